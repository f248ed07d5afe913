/*
 * Builds and drives the class dictionary page: a list of local and network dictionaries with a
 * footer that fetches more network entries page by page. dictList and dictMap are kept in step by
 * addDict, which decides by id and version which entry is shown. The handler, adapter row
 * callbacks, dialog buttons and the network result callback all feed entries through it. The
 * constructor registers a download-finished receiver and queues a full rebuild. onLogin cancels
 * any pending request, unregisters that receiver and drops a queued rebuild.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkClassDictInfoItem;
import com.iflytek.business.operation.entity.NetworkClassDictsInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ClassDictView implements ClassDictListener, LexiconPage, View.OnClickListener,
        AdapterView.OnItemClickListener, OnOperationResultListener, ContentPanel {

    /**
     * 类词库操作消息
     */
    final Handler handler = new ClassDictHandler(this);

    /**
     * Holds the one info dialog; onItemClick dismisses the previous dialog before building a new
     * one.
     */
    private AlertDialog dialog;

    /**
     * 占位符添加标志
     */
    int loadFlags;

    /**
     * 网络类词库开始请求的起始index
     */
    private static final int INITIAL_NETWORK_DICT_INDEX = 0;

    /**
     * 布局view
     */
    private View contentView;

    /**
     * 类词库view
     */
    private ListView listView;

    /**
     * listview尾view
     */
    View footerView;
    /**
     * 进度
     */
    private ProgressBar footerProgress;
    /**
     * 内容显示区域
     */
    private TextView footerText;

    ClassDictAdapter adapter;
    // 上下文环境
    Context context;
    // 默认词库处理类
    private DecoderHost inputProvider;


    /**
     * Engine interface used to read, load and unload dictionaries; it stays null when the decode
     * host provides none, and list rebuilds are then skipped.
     */
    KeystokeInput keystokeInput;

    /**
     * Passed back into every showToastTip call and replaced by its return value, so successive
     * tips share one toast.
     */
    Toast toast;

    /**
     * Dictionary id to the entry currently shown for it; addDict looks here to find the entry a
     * newcomer competes with.
     */
    Map dictMap;
    /**
     * 展现列表
     */
    List dictList;
    /**
     * 网络返回的词库信息
     */
    private List networkItems;
    /**
     * 请求任务id
     */
    private long taskId;

    /**
     * keystokeInput is read from the provider after its reset; if the provider or its decoder is
     * absent it stays null.
     */
    public ClassDictView(Context ctx, DecoderHost provider) {
        context = ctx;
        inputProvider = provider;
        if (inputProvider != null) {
            inputProvider.reset();
            InputDecode inputDecode = inputProvider.getInputDecode();
            if (inputDecode != null) {
                keystokeInput = inputDecode.getKeystokeInput();
            }
        }

        // The receiver is registered before the list is built, so a download finishing while the
        // page is open starts an install.
        context.registerReceiver(downloadReceiver, new IntentFilter(
                "com.iflytek.download.finished"));
        // Phones use initHeader, which adds the footer as a list footer that starts unclickable.
        // Other devices use a footer inside the layout that is clickable at once, and create the
        // map and list here.
        if (AppPlatform.isPhone()) {
            this.initHeader(context);
        } else {
            contentView = LayoutInflater.from(context).inflate(
                    LayoutIds.S, null);

            listView = (ListView) contentView
                    .findViewById(ViewIds.bd);

            footerView = contentView.findViewById(ViewIds.dd);
            footerProgress = (ProgressBar) footerView
                    .findViewById(ViewIds.de);
            footerText = (TextView) footerView.findViewById(ViewIds.di);
            footerView.setClickable(true);
            footerView.setOnClickListener(this);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(ResourceIds.dn);

            adapter = new ClassDictAdapter(context);
            adapter.setListener(this);
            listView.setScrollingCacheEnabled(false);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);

            dictMap = new HashMap();
            dictList = new ArrayList();
            taskId = -1;

        }

        // 1: 刷新词库列表
        handler.removeMessages(1);
        // Removing any pending rebuild first keeps at most one queued.
        handler.sendEmptyMessage(1);
    }

    /**
     * 下载广播监听，在收到网络下装类词库更新广播后，更新类词库展现界面
     */
    private BroadcastReceiver downloadReceiver = new DownloadFinishedReceiver2(this);

    /**
     * 下载管理器
     */
    private DownloadProcessor downloadProcessor;

    /**
     * The download processor is created once and reused. Type 2 is the only type the
     * download-finished receiver accepts, so files downloaded here come back to this page.
     */
    void startDownload(String lexiconUrl, String lexiconName) {
        // 发起下载
        if (downloadProcessor == null) {
            downloadProcessor = new DownloadProcessor(context, new DialogLauncher());
            downloadProcessor.progressListener = this;
            downloadProcessor.callbackId = -1;
        }

        downloadProcessor.start(2, lexiconName, null, lexiconUrl, false);
    }

    private void addPlaceholder(boolean isLocalPlaceholder) {
        // Adds at most one header of each kind: a local header (state 254) only while the low four
        // flag bits are zero, and a network header (state 255) only while the high four bits are
        // zero. Example: with flags 0, a local call adds 254 and flags become 0x0f; a later
        // network call adds 255 and flags become 0xff; further calls add nothing.
        if ((loadFlags & 0xf) == 0 && isLocalPlaceholder) {
            ClassDictInfo cdi = new ClassDictInfo();
            cdi.setState(254);
            dictList.add(cdi);
            loadFlags |= 0xf;
        } else if ((loadFlags & 0xf0) == 0 && !isLocalPlaceholder) {
            ClassDictInfo cdi = new ClassDictInfo();
            cdi.setState(255);
            dictList.add(cdi);
            loadFlags |= 0xf0;
        }
    }

    final void addNetworkItems() {
        // Runs every fetched network item through addDict again, so items already shown are
        // ignored and items whose competing entry was removed reappear.
        if (networkItems != null && (!networkItems.isEmpty())) {
            Iterator items = networkItems.iterator();
            while (items.hasNext()) {
                addDict((NetworkClassDictInfoItem) items.next(), false);
            }
        }
    }

    /**
     * 网络类词库列表请求
     *
     * @param start 请求开始序号
     */
    private void requestNetworkDicts(int start) {
        ImeEnvironment environment = ImeEnvironment.getInstance();
        BlcController controller = BlcController.newInstance(context,
                environment, environment.getAppConfig()
        );
        DebugLog.i("ClassDictView", "startIndex: " + start);
        // The manager is kept so onLogin can cancel the request whose id lands in taskId; the
        // reply arrives in onResult.
        operationManager = controller.obtain(this, true);

        // Resource type 5 is requested from the given start index.
        taskId = operationManager.getDownRes(5, String.valueOf(start),
                null, null, null, -1);
    }

    /**
     * @param isLocalDict 如果是默认显示内置词库文件夹，需要先添加文件夹
     */
    final void addDict(ClassDictInfo dict, boolean isLocalDict) {
        // Null or invalid entries never reach the list or map.
        if (dict == null || dict.isInvalidDict()) {
            return;
        }
        String key = dict.getDictId();
        ClassDictInfo bootDict = (ClassDictInfo) dictMap.get(key);
        DebugLog.i("ClassDictView", "net info:" + dict.getDictName() + " " +
                dict.getDictVersion() + " " + dict.getDictId() + "  " + dict.getState());

        if (bootDict != null) {
            DebugLog.i("ClassDictView", "oldInfo:" + bootDict.getDictName() + " " +
                    bootDict.getDictVersion() + " " + bootDict.getDictId() + "  " + bootDict.getState());

        }
        // For an unknown id a header may be added first. An entry arriving in state 33 is switched
        // to 32 and is neither listed nor mapped; an entry in any other state is listed and
        // mapped.
        if (bootDict == null) {// 列表中没有该词库信息
            addPlaceholder(isLocalDict);

            if (dict.getState() == 33) {
                dict.setState(32);
            } else {// 网络下载的类词库，或是安装过但未加载的类词库
                dictMap.put(key, dict);
                dictList.add(dict);
            }
        } else {
            // 如果为内置词库文件夹，后续添加的词库则为网络词库，则——添加占位符
            if (bootDict.isLocalDict() && dict.isNetWorkDict() && bootDict.getDictVersion() < dict.getDictVersion()) {
                addPlaceholder(isLocalDict);
                // 网络下载的为新版本词库，需要下载
                dict.setState(33);
                dictList.remove(bootDict);
            } else if (bootDict.isNetWorkDict() && dict.isNetWorkDict()
                    && bootDict.getDictVersion() < dict.getDictVersion()) {
                addPlaceholder(isLocalDict);
                dictList.remove(bootDict);
                dict.setState(bootDict.getState());
            } else if (bootDict.isLocalDict() && dict.isLocalDict()
                    && bootDict.getDictVersion() < dict.getDictVersion()) {
                addPlaceholder(isLocalDict);
                dictList.remove(bootDict);
            } else if (bootDict.isNetWorkDict() && dict.isLocalDict() &&
                    bootDict.getDictVersion() == dict.getDictVersion()) {
                dictMap.put(key, dict);
                dictList.add(dictList.indexOf(bootDict), dict);
                dictList.remove(bootDict);
                return;
            } else {
                return;
            }
            // Replacements from the first three branches are appended after the old row is
            // removed, so they move to the end of the list.
            dictMap.put(key, dict);
            dictList.add(dict);
        }
    }

    /**
     * 展现类词库界面
     */
    @Override
    public final void initHeader(final Context context) {
        // Phone layout: the footer is a separate view added as a list footer, so positions past
        // the last entry belong to it. It stays unclickable until the first rebuild enables it.
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(
                LayoutIds.S, null);
        listView = (ListView) contentView
                .findViewById(ViewIds.bd);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(2);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setDivider(context.getResources().getDrawable(
                DrawableIds.bx));

        // 加载尾view
        footerView = inflater.inflate(
                LayoutIds.T, null);
        footerProgress = (ProgressBar) footerView
                .findViewById(ViewIds.de);
        footerText = (TextView) footerView.findViewById(ViewIds.di);
        listView.addFooterView(footerView);
        footerView.setClickable(false);
        footerView.setOnClickListener(this);
        footerView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerText.setText(ResourceIds.dn);

        adapter = new ClassDictAdapter(context);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // Map and list are created here for the phone path.
        dictMap = new HashMap();
        dictList = new ArrayList();
        taskId = -1;

    }

    /**
     * 下载网络类词库
     */
    @Override
    public final void onDictClick(ClassDictInfo dict) {
        // Only network items carry a download URL; any other entry is ignored.
        if (dict instanceof NetworkClassDictInfoItem) {
            startDownload(((NetworkClassDictInfoItem) dict).getDownloadUrl(), dict.getDictName());
        }
    }

    /**
     * 加载或卸载类词库，加载失败时提示并返回false
     */
    @Override
    public final boolean onDictLoadChanged(ClassDictInfo dict, boolean load) {
        boolean result = true;
        if (load) {
            // Codes 1 and 21 count as success. Any other code shows a tip and makes the method
            // return false, so the caller knows the load failed.
            int code = ClassDictLoader.loadClassDict(dict, keystokeInput);
            if (code != 1 && code != 21) {
                // A missing file outside the assets is reported first, whatever the code.
                // Otherwise codes 20, 18 and 19 each select their own message, and any other code
                // a general one.
                if (!dict.isInAssets() && !new File(dict.getDictPath()).exists()) {
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(ResourceIds.ak));
                } else if (code == 20) {
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(ResourceIds.ap));
                } else if (code == 18) {
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(ResourceIds.aq));
                } else if (code == 19) {
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(ResourceIds.ar));
                } else {
                    toast = DisplayUtils.showToastTip(context, toast, context.getString(ResourceIds.aj));
                }
                result = false;
            }
        } else {
            // Unloading always reports true.
            ClassDictLoader.unloadClassDict(dict, keystokeInput);
        }
        return result;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void loadData() {
    }

    /**
     * 容器删除词库页面
     */
    @Override
    public final void onLogin() {
        // A request is pending while taskId is not -1; onResult resets it to -1 when a reply
        // arrives.
        if (taskId != -1 && operationManager != null) {
            operationManager.cancel(taskId);
        }
        // Removes the receiver registered in the constructor and drops any queued rebuild, so no
        // list update is posted after the page is removed.
        context.unregisterReceiver(downloadReceiver);

        handler.removeMessages(1);
    }

    /**
     * 输入管理器变更
     */
    @Override
    public final void onLogout() {
        // When the decoder changes, keystokeInput is refreshed and a rebuild is queued. Without a
        // provider or decoder the old input is kept and nothing is queued.
        if (inputProvider != null) {
            InputDecode inputDecode = inputProvider.getInputDecode();
            if (inputDecode != null) {
                keystokeInput = inputDecode.getKeystokeInput();
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public final int getPageType() {
        return 9;
    }

    @Override
    public final void onClick(View v) {
        // The footer is disabled while loading so repeated taps send no extra requests; onResult
        // re-enables it.
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(ResourceIds.ru);
        footerView.setClickable(false);
        // Paging starts at 0 before any network page has arrived, otherwise at the index of the
        // last fetched item.
        int startIndex = INITIAL_NETWORK_DICT_INDEX;
        if (networkItems != null && !networkItems.isEmpty()) {
            NetworkClassDictInfoItem item = (NetworkClassDictInfoItem) networkItems.get(networkItems.size() - 1);
            startIndex = item.getIndex();
        }
        requestNetworkDicts(startIndex);
    }

    private OperationManager operationManager;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions at or past the list size, such as the phone footer's, are ignored; isEnabled
        // already keeps title rows from being clicked.
        if (dictList == null || position >= dictList.size()) {
            return;
        }
        ClassDictInfo dict = (ClassDictInfo) dictList.get(position);
        if (dict == null || dict.isInvalidDict()) {
            return;
        }
        // Dismissing the previous dialog keeps a single info dialog on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dictInfoView = inflater.inflate(
                LayoutIds.f, null);

        TextView dictName = (TextView) dictInfoView
                .findViewById(ViewIds.O);
        TextView dictAuthor = (TextView) dictInfoView
                .findViewById(ViewIds.L);
        TextView dictDesc = (TextView) dictInfoView
                .findViewById(ViewIds.M);
        TextView dictExample = (TextView) dictInfoView
                .findViewById(ViewIds.N);
        TextView dictSize = (TextView) dictInfoView
                .findViewById(ViewIds.P);

        builder.setTitle(ResourceIds.ah);
        // Null text fields are shown as empty strings inside their localized templates.
        dictName.setText(String.format(context.getString(ResourceIds.am),
                dict.getDictName() == null ? "" : dict.getDictName()));
        dictAuthor.setText(String.format(context.getString(ResourceIds.af),
                dict.getDictCategory() == null ? "" : dict.getDictCategory()));
        dictDesc.setText(String.format(context.getString(ResourceIds.ag),
                dict.getDictDescription() == null ? "" : dict.getDictDescription()));
        dictExample.setText(String.format(context.getString(ResourceIds.ai),
                dict.getDictExamples() == null ? "" : dict.getDictExamples()));
        dictSize.setText(String.format(context.getString(ResourceIds.ao),
                dict.getDictSize()));

        builder.setView(dictInfoView);
        builder.setNegativeButton(ResourceIds.w, null);

        // 设置对话框
        if (dict.isLocalDict() && !dict.isInAssets()) {
            builder.setNeutralButton(ResourceIds.L,
                    new DeleteDictListener(this, dict));
        } else if (dict.isNetWorkDict()) {
            DownloadDictListener ddl = new DownloadDictListener(
                    this, dict);
            int buttonText = (dict.getState() & 1) == 1 ?
                    ResourceIds.an : ResourceIds.A;
            builder.setNeutralButton(buttonText, ddl);
        }
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public final View getView() {
        return contentView;
    }

    @Override
    public final void onResult(int resultid, OperationInfo operationInfo,
                               long callID, int flag) {
        // taskId is cleared first, so a later cancel check sees no pending task.
        NetworkClassDictsInfo dictsInfo = (NetworkClassDictsInfo) operationInfo;
        taskId = -1;

        // On failure the footer returns to its idle tap-to-load state and a tip is shown.
        if (resultid != 0 || dictsInfo == null) { // 请求失败
            footerProgress.setVisibility(View.GONE);
            footerView.setClickable(true);
            footerText.setText(ResourceIds.dn);
            toast = DisplayUtils.showToastTip(
                    context,
                    toast,
                    context.getString(ResourceIds.gz)
            );
            return;
        }
        int oldsize = dictList.size();
        List<NetworkClassDictInfoItem> newDictInfos = dictsInfo
                .getDictInfoList();
        // A null page list ends paging: the footer is removed from the list for good.
        if (newDictInfos == null) {
            footerProgress.setVisibility(View.GONE);
            footerView.setClickable(true);
            footerText.setText(ResourceIds.dn);
            footerView.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
            toast = DisplayUtils.showToastTip(
                    context,
                    toast,
                    context.getString(ResourceIds.gG)
            );

        } else {
            // Every item is kept in networkItems even when addDict does not list it, so later
            // rebuilds and the next page index can use it.
            if (newDictInfos != null && !newDictInfos.isEmpty()) {
                if (networkItems == null) {
                    networkItems = new ArrayList();
                }
                Iterator items = newDictInfos.iterator();
                while (items.hasNext()) {
                    NetworkClassDictInfoItem item = (NetworkClassDictInfoItem)
                            items.next();
                    networkItems.add(item);
                    addDict(item, false);
                }
            }
            int totalSize = networkItems == null ? 0 : networkItems.size();
            // Paging stops once the server total is reached; with a total of 30, it ends when 30
            // items have been fetched in all.
            if (dictsInfo.getTotal() <= totalSize) {
                // 列表展现完毕
                footerView.setVisibility(View.GONE);
                listView.removeFooterView(footerView);

                // Compares list size with its size before this page. A page whose items only
                // replaced or duplicated entries leaves the size unchanged, so even a replacement
                // (one removal, one append) counts as nothing new.
                if (oldsize >= dictList.size()) {// 未添加新词库，完毕
                    toast = DisplayUtils.showToastTip(
                            context,
                            toast,
                            context.getString(ResourceIds.gG)
                    );
                } else {// 有新的网络词库下载信息
                    adapter.setDictList(dictList);
                }
            } else if (oldsize >= dictList.size()) { // 继续加载下一页网络词库
                requestNetworkDicts(
                        newDictInfos.get(newDictInfos.size() - 1)
                                .getIndex()
                );
            } else {
                // New rows arrived and more remain, so the footer returns to idle for the next tap
                // and the list redraws.
                footerProgress.setVisibility(View.GONE);
                footerView.setClickable(true);
                footerText.setText(ResourceIds.dn);
                adapter.setDictList(dictList);
            }
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    @Override
    public final void onDownloadRequested(int num) {
    }

}
