/*
 * Lists classified input dictionaries, merging local dictionary files with pages of network
 * entries, and lets the user load or unload, inspect, delete and download them. onCreate binds to
 * ImeDecoderService, and onDecoderReady receives the decoder whose KeystokeInput drives loading,
 * unloading and the local scans; the scans and refresh skip their work while it is null. onStart
 * and sendRefreshMessage post message 1 to the handler, and the public static helpers let the
 * handler, receiver, connection and task classes reach the private state. Every row passes through
 * addDictInfo, which keeps dictMap and dictList in step.
 */
package com.iflytek.inputmethod.setting.lexicon.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.iflytek.inputmethod.miui.MiuiListActivity;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DebugLog;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ClassDictAdapter;
import unnamed.ClassDictDeleteConfirmListener;
import unnamed.ClassDictListener;
import unnamed.ClassDictLoader;
import unnamed.ClassifiedDictHandler;
import unnamed.ClassifiedDictServiceConnection;
import unnamed.ContentPanel;
import unnamed.DecoderReadyListener;
import unnamed.DialogLauncher;
import unnamed.DictDownloadReceiver;
import unnamed.DictInstallTask;
import unnamed.DictPaths;
import unnamed.ImeEnvironment;
import unnamed.InstallManager;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class ClassifiedDictActivity extends MiuiListActivity implements
        ClassDictListener, View.OnClickListener, OnOperationResultListener,
        ContentPanel, DecoderReadyListener
{
    /**
     * True only when bindService reported success; onDestroy unbinds only in that case and then
     * clears it.
     */
    private boolean serviceBound;

    private ClassDictAdapter adapter;
    private InputDecode inputDecode;
    private KeystokeInput keystokeInput;

    private DownloadProcessor downloadProcessor;

    /**
     * Every network entry received so far, in arrival order across pages; kept apart from dictList
     * so addAllNetworkDicts can merge them again after a delete.
     */
    private List networkDicts;
    /**
     * Dict id to the entry currently shown for that id; addDictInfo compares versions against it.
     */
    private Map dictMap;
    /**
     * Rows handed to the adapter in display order, including separator entries with state 254 or
     * 255.
     */
    private List dictList;

    private View loadMoreView;
    private ProgressBar progressBar;
    private TextView loadingText;
    private Toast toast;
    /**
     * Message 1 is the refresh request posted by onStart and sendRefreshMessage and removed in
     * onDestroy.
     */
    private Handler handler = new ClassifiedDictHandler(this);
    // id of network request for cancel
    private long downloadTaskId;
    /**
     * Replaced on each loadNetworkDicts call; onDestroy cancels the pending task through the
     * latest one.
     */
    private OperationManager operationManager;

    private BroadcastReceiver downloadReceiver = new DictDownloadReceiver(this);

    // flags of separators already added: 0x0F local, 0xF0 network
    private int separatorState;

    /**
     * The same instance is passed to bindService and unbindService, as Android requires for
     * unbinding.
     */
    private ClassifiedDictServiceConnection serviceConnection;

    /**
     * The info dialog currently open, if any; onListItemClick dismisses it before building a new
     * one.
     */
    private AlertDialog dialog;

    @Override
    public final void onDownloadRequested(int index) {
    }

    @Override
    public final void onDictClick(final ClassDictInfo dictInfo) {
        // Only network entries start a download; clicks on other entries are ignored here.
        if (dictInfo instanceof NetworkClassDictInfoItem) { // on network dict
            final String downloadUrl= ((NetworkClassDictInfoItem) dictInfo)
                    .getDownloadUrl();

            String title = dictInfo.getDictName();

            // The processor is created on first use and reused for later downloads, with this
            // activity as its progress listener.
            if (downloadProcessor == null) {
                downloadProcessor = new DownloadProcessor(
                        this, new DialogLauncher());
                downloadProcessor.progressListener = this;
                downloadProcessor.callbackId = -1;
            }

            downloadProcessor.start(2,
                    title, null, downloadUrl, false);
        }
    }
    
    @Override
    public final void onDecoderReady(InputDecode decoder) {
        // A null decoder is stored as null but leaves keystokeInput as it was; clearKeystokeInput
        // is what resets it.
        inputDecode = decoder;
        if (null != inputDecode) {
            keystokeInput = inputDecode.getKeystokeInput();
        }
    }
   
    @Override
    public final boolean onDictLoadChanged(
            ClassDictInfo info, boolean loaded) {
         // Returns false only when a load fails, so the caller can tell whether the toggle took
         // effect; unloading always reports true.
         boolean success = true;
        if (loaded) { // load local dict
            // Codes 1 and 21 count as success. The missing-file check runs first, so a deleted
            // non-asset file gets that message whatever the failure code; otherwise 20, 18 and 19
            // pick their own message and any other code the generic one. Example: code 18 with the
            // file present shows the platform-limit toast and returns false.
            int result = ClassDictLoader.loadClassDict(info, keystokeInput);
            // show toast
            if (result != 1 && result != 21) {
                if (!info.isInAssets() && !new File(info.getDictPath()).exists()) {
                    showToast(getString(ResourceIds.dict_file_missing));
                } else if (result == 20) {
                    showToast(getString(ResourceIds.dict_load_count_limit));
                } else if (result == 18) {
                    showToast(getString(ResourceIds.dict_platform_limit));
                } else if (result == 19) {
                    showToast(getString(ResourceIds.dict_language_limit));
                } else {
                    showToast(getString(ResourceIds.dict_load_failed));
                }
                success = false;
            }
        } else { // unload local dict
            ClassDictLoader.unloadClassDict(info, keystokeInput);
        }
        return success;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // The row is disabled while a request runs so a second click cannot start another;
        // onResult enables it again.
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(ResourceIds.loading);
        loadMoreView.setClickable(false);
        // Paging resumes from the getIndex of the last network entry received, or 0 before any
        // page; a last entry with index 40 requests from 40.
        int startIndex =0;
        if(null!=networkDicts&&!networkDicts.isEmpty()){
            startIndex = ((NetworkClassDictInfoItem) (networkDicts
                .get(networkDicts.size() - 1))).getIndex();
        }
        loadNetworkDicts(startIndex);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is requested once per instance; keystokeInput stays null until onDecoderReady
        // supplies a decoder.
        if (!serviceBound) {
            if (null == serviceConnection) {
                serviceConnection = new ClassifiedDictServiceConnection(this, (byte) 0);
            }
            serviceBound = bindService(new Intent(this, ImeDecoderService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        }
        setContentView(LayoutIds.classified_dict_activity);
        // Registered for the download-finished action and unregistered in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(
                "com.iflytek.download.finished"));
        loadMoreView = findViewById(ViewIds.load_more);
        progressBar = (ProgressBar) findViewById(ViewIds.load_more_progress);
        loadingText = (TextView) findViewById(ViewIds.load_more_text);
        loadMoreView.setClickable(true);
        loadMoreView.setOnClickListener(this);
        progressBar.setVisibility(View.GONE);
        loadingText.setText(ResourceIds.load_more);
        adapter = new ClassDictAdapter(this);
        adapter.setListener(this);
        setListAdapter(adapter);
        // The map and list are created here, so methods that read them must not run before
        // onCreate.
        dictMap = new HashMap();
        dictList = new ArrayList();
        // -1 means no network request is pending.
        downloadTaskId = -1;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a request still in flight is cancelled; onResult resets the id to -1 when one
        // completes.
        if (downloadTaskId != -1 && null != operationManager) {
            operationManager.cancel(downloadTaskId);
        }
        if(serviceBound){
            unbindService(serviceConnection);
            serviceBound = false;
        }
        unregisterReceiver(downloadReceiver);
        // Drops a queued refresh so it cannot run against the destroyed activity.
        handler.removeMessages(1);
    }

    /*
     * (non-Javadoc)
     * @see android.app.ListActivity#onListItemClick(android.widget.ListView,
     * android.view.View, int, long)
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Clicks past the end of dictList, or on null or invalid entries, open nothing.
        if (dictList == null || position >= dictList.size()) {
            return;
        }

        ClassDictInfo info = (ClassDictInfo) (dictList.get(position));

        if (info == null || info.isInvalidDict()) {
            return;
        }

        // At most one info dialog is shown: an open one is dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);

        View vContent = inflater.inflate(LayoutIds.dict_info_dialog, null);

        TextView dictName = (TextView) vContent.findViewById(ViewIds.dict_name);
        TextView dictCategory = (TextView) vContent.findViewById(ViewIds.dict_category);
        TextView dictDesc = (TextView) vContent.findViewById(ViewIds.dict_description);
        TextView dictExamples = (TextView) vContent.findViewById(ViewIds.dict_examples);
        TextView dictSize = (TextView) vContent.findViewById(ViewIds.dict_size);

        builder.setTitle(ResourceIds.dict_info_title);

        String tempName = getString(ResourceIds.dict_name_format);
        String strName = info.getDictName();
        // Each null field is shown as an empty string inside its format text.
        dictName.setText(String.format(tempName, null == strName ? ""
                : strName));

        tempName = getString(ResourceIds.dict_category_format);
        strName = info.getDictCategory();
        dictCategory.setText(String.format(tempName, null == strName ? ""
                : strName));

        tempName = getString(ResourceIds.dict_description_format);
        strName = info.getDictDescription();
        dictDesc.setText(String.format(tempName, null == strName ? ""
                : strName));

        tempName = getString(ResourceIds.dict_examples_format);
        strName = info.getDictExamples();
        dictExamples.setText(String.format(tempName, null == strName ? ""
                : strName));

        tempName = getString(ResourceIds.dict_size_format);
        Object size = info.getDictSize();
        dictSize.setText(String.format(tempName, null == size ? "" : size));

        builder.setView(vContent);

        builder.setNegativeButton(ResourceIds.cancel, null);

        // delete dict if is local
        if (info.isLocalDict() && !info.isInAssets()) {
            // Dicts inside assets are excluded, so only dictionary files on storage can be
            // deleted.
            builder.setNeutralButton(ResourceIds.delete,
                    new ClassDictDeleteConfirmListener(this, info));
        }
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onResult(int resultID, OperationInfo data, long lTaskId , int nPos) {
        // Every callback clears downloadTaskId, success or not, so onDestroy never cancels a
        // finished task.
        NetworkClassDictsInfo netInfo = (NetworkClassDictsInfo) data;
        downloadTaskId = -1;
        // Success needs result 0 and non-null data; anything else restores the row and shows the
        // load-failed toast.
        if (resultID == 0 && null != netInfo) {
            int oldCount = dictList.size();
            List dictInfoList = netInfo.getDictInfoList();
            // A null list is treated as the end of the data and the load-more row is hidden.
            if (dictInfoList == null) {
                progressBar.setVisibility(View.GONE);
                loadMoreView.setClickable(true);
                loadingText.setText(ResourceIds.load_more);
                loadMoreView.setVisibility(View.GONE);
                showToast(getString(ResourceIds.no_more_dicts));

            } else {
                if (null != dictInfoList && !dictInfoList.isEmpty()) {
                    if (networkDicts == null) {
                        networkDicts = new ArrayList();
                    }
                    Iterator itr = dictInfoList.iterator();
                    while (itr.hasNext()) {
                        ClassDictInfo info = (ClassDictInfo) itr.next();
                        networkDicts.add(info);
                        // Each entry is merged as a network entry; addDictInfo may drop it when an
                        // equal or newer version is shown, so dictList can grow by less than the
                        // page size.
                        addDictInfo(info, false);
                    }
                }
                // Compares the server total with all network entries received so far. Example:
                // total 30 with 30 received hides the load-more row; the toast then appears only
                // if this page added no row, otherwise the adapter is refreshed.
                int dictNum = (networkDicts == null) ? 0 : networkDicts.size();
                if (netInfo.getTotal() <= dictNum) { // not more
                    loadMoreView.setVisibility(View.GONE);
                    if (oldCount >= dictList.size()) {
                        showToast(getString(ResourceIds.no_more_dicts));
                    } else {
                        adapter.setDictList(dictList);
                    }
                } else { // more
                    if (oldCount >= dictList.size()) { // no dict to show on
                        // current page
                        int startIndex = ((NetworkClassDictInfoItem) dictInfoList
                                .get(dictInfoList.size() - 1)).getIndex();
                        // The next page is requested at once from this page's last index, so pages
                        // that add no visible row are skipped until one does or the total is
                        // reached; the row stays disabled meanwhile.
                        loadNetworkDicts(startIndex);
                    } else { // dict to show on current page
                        progressBar.setVisibility(View.GONE);
                        loadMoreView.setClickable(true);
                        loadingText.setText(ResourceIds.load_more);
                        adapter.setDictList(dictList);
                    }
                }
            }

        } else {
            progressBar.setVisibility(View.GONE);
            loadMoreView.setClickable(true);
            loadingText.setText(ResourceIds.load_more);
            showToast(getString(ResourceIds.load_failed));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing before sending keeps at most one refresh message queued.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    private void loadNetworkDicts(int startIndex) {
        // Each call builds a fresh controller and OperationManager, passing this activity as the
        // result listener, and records the new task id for cancelling.
        ImeEnvironment env = ImeEnvironment.clearProxySettings();
        BlcController blc=BlcController.newInstance(this,
                env,env.getAppConfig());

        DebugLog.i("ClassifiedDictActivity", "startIndex: " + startIndex);

        operationManager = blc.obtain(this, true);
        // The start index is sent as a decimal string.
        downloadTaskId = operationManager.getDownRes(0x05, String
                .valueOf(startIndex), null, null, null, -1);
    }

    private void addDictInfo(ClassDictInfo info, boolean localMode) {
        // Merges one entry by comparing it with the entry shown for the same id; localMode picks
        // which section's separator may be added. Null and invalid entries are ignored.
        if (info == null || info.isInvalidDict()) {
            return;
        }
        String dictId = info.getDictId();
        ClassDictInfo oldInfo = (ClassDictInfo) dictMap.get(dictId);
        DebugLog.i("ClassifiedDictActivity", "net info:" + info.getDictName()
                + " " + info.getDictVersion() + " " + info.getDictId() + "  "
                + info.getState());

        if (oldInfo != null) {
            DebugLog.i("ClassifiedDictActivity", "oldInfo:"
                    + oldInfo.getDictName() + " " + oldInfo.getDictVersion()
                    + " " + oldInfo.getDictId() + "  " + oldInfo.getState());

        }
        // No entry yet for this id: the row is appended, and a state of 33 is reset to 32.
        if (oldInfo == null) {
            addSeparator(localMode);
            if (info.getState() == 33) {
                info.setState(32);
            }
        } else if (oldInfo.isLocalDict() && info.isNetWorkDict()
                && oldInfo.getDictVersion() < info.getDictVersion()) {
            // A newer network version of a shown local dict is appended with state 33 and takes
            // the map slot, while the local row stays. Example: local v2 shown, network v3
            // arrives; both rows remain and the map points to v3.
            addSeparator(localMode);
            info.setState(33);
        } else if (oldInfo.isNetWorkDict() && info.isNetWorkDict()
                && oldInfo.getDictVersion() < info.getDictVersion()) {
            addSeparator(localMode);
            // A newer network version replaces the old network row, and the old row's state
            // carries over.
            dictList.remove(oldInfo);
            info.setState(oldInfo.getState());
        } else if (oldInfo.isLocalDict() && info.isLocalDict()
                && oldInfo.getDictVersion() < info.getDictVersion()) {
            addSeparator(localMode);
            // A newer local version replaces the old local row.
            dictList.remove(oldInfo);
        } else {
            // Every other case, such as an equal or lower version, changes nothing.
            return;
        }

        // The map entry and the appended row are updated together, so the map names the row just
        // added.
        dictMap.put(dictId, info);
        dictList.add(info);
    }

    /**
     * Runs the install task for the given dict path in background.
     * 
     * @param dictPath the dict path
     */
    public static void loadDictInBackground(ClassifiedDictActivity activity,
            String dictPath) {
        // The task is handed to a background worker, so this returns before installation finishes.
        WorkThreadManager.executeTaskInBackground(new DictInstallTask(
                activity, dictPath));
    }

    /**
     * refresh current dict list
     */
    public static void refreshDictList(ClassifiedDictActivity activity) {

        // Without a KeystokeInput nothing is scanned and the adapter is not refreshed.
        if (null != activity.keystokeInput) {

            // get all bins dicts
            Map tempMap = new HashMap();
            String[] dictArray = SkinUtils.listSkinFiles(activity,
                    "dicts", ".bin", 4);

            if (dictArray != null) {
                for (int i = 0; i < dictArray.length; i++) {
                    String dictPath = DictPaths.DICT_DIR + dictArray[i];

                    ClassDictInfo dictInfo = activity.keystokeInput.getClassDictInfo(
                            dictPath, false);

                    if (null == dictInfo || dictInfo.isInvalidDict()) {
                        continue;
                    }
                    String dictID = dictInfo.getDictId();

                    ClassDictInfo oldInfo = (ClassDictInfo) tempMap.get(dictID);

                    // Among .bin files with the same id, the highest version wins.
                    if (oldInfo == null
                            || dictInfo.getDictVersion() > oldInfo.getDictVersion()) {
                        tempMap.put(dictID, dictInfo);
                    }
                }
            }

            // replace listed dicts by the ones found on disk, up to the first separator from the end
            int size = activity.dictList.size();
            // The walk goes from the last row down to index 1; row 0 is never examined.
            for (int j = size - 1; j > 0; j--) {
                boolean isLocal = true;
                ClassDictInfo info = (ClassDictInfo) activity.dictList.get(j);
                int state = info.getState();
                // Separator states 254 and 255 both have 0xF in the upper nibble, so either
                // separator ends the walk.
                if ((state & 0xF0) == 0xF0) {
                    break;
                }
                String dictID = info.getDictId();
                ClassDictInfo dictInfo = (ClassDictInfo) tempMap.get(dictID);

                if (null != dictInfo) {
                    if (state == 33) { // reset state and changed location
                        // With the map entry removed, addDictInfo sees no previous entry and
                        // appends the disk version as a local row.
                        activity.dictList.remove(info);
                        activity.dictMap.remove(dictID);
                        activity.addDictInfo(dictInfo, isLocal);
                        // if dict loaded,unload it and load again for update it
                        if (info.isLoaded()) {
                            ClassDictLoader.unloadClassDict(dictInfo, activity.keystokeInput);
                            ClassDictLoader.loadClassDict(dictInfo, activity.keystokeInput);
                        }
                        // Only one such row is handled per call.
                        break;
                    }
                    // Any other row found on disk is replaced in place and loaded through
                    // ClassDictLoader, whether or not the old one was loaded.
                    activity.dictList.set(j, dictInfo);
                    activity.dictMap.put(dictID, dictInfo);
                    ClassDictLoader.loadClassDict(dictInfo, activity.keystokeInput);
                }
            }

            // update
            activity.adapter.setDictList(activity.dictList);

        }
    }

    /**
     * delete dict
     * 
     * @param info ClassDictInfo
     */
    public static void deleteDict(ClassifiedDictActivity activity,
            ClassDictInfo info) {
        KeystokeInput inputDecode = activity.keystokeInput;
        // unload it first
        if (null != inputDecode) {
            // Unloading happens before the file is removed; only a successful unload sets state 2
            // and saves the remaining loaded ids.
            boolean unloaded = inputDecode.unloadClassDict(info.getDictId());
            if (unloaded) {
                info.setState(2);
                // save
                Collection list = inputDecode.getLoadedClassDictList();
                ClassDictLoader.saveLoadedDictIds(list);
            }
        }
        // delete dict file
        InstallManager installManager = InstallManager.instance;
        String dictPath = info.getDictPath();
        // The file is deleted under installDictLock, so it cannot overlap with other code holding
        // the same lock.
        synchronized (installManager.installDictLock) {
            FileUtils.deleteFile(new File(dictPath));
        }

        // delete it from dict list
        String dictID = info.getDictId();
        // Only the first row with this id is removed; the loop breaks right after list.remove,
        // since advancing the iterator after a direct removal would throw
        // ConcurrentModificationException.
        Iterator itr = activity.dictList.iterator();
        while (itr.hasNext()) {
            ClassDictInfo dict = (ClassDictInfo) itr.next();
            if (dictID.equals(dict.getDictId())) {
                activity.dictList.remove(dict);
                activity.dictMap.remove(dictID);
                break;
            }
        }

        // re-add network dict
        activity.addAllNetworkDicts();
        // addAllNetworkDicts has appended again any network entry for the deleted id, since its
        // map slot is empty; ids shown at an equal or newer version were skipped.
        activity.adapter.setDictList(activity.dictList);
    }

    /*
     * show toast many times
     */
    public static void showToastFor(ClassifiedDictActivity activity,
            String text) {
        activity.showToast(text);
    }

    /*
     * show toast many times
     */
    private void showToast(String text) {
        // A single Toast is reused; each call replaces its text and shows it again, and below
        // Honeycomb the old one is cancelled first.
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            // cancel previous toast
            if (ImeEnvironment.clearProxySettings().getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
                toast.cancel();
            }
            toast.setText(text);
        }
        toast.show();
    }

    private void addSeparator(boolean localMode) {
        // Adds at most one separator per section until markSeparatorShown clears the flags: local
        // mode uses state 254 and flag 0x0F, network mode 255 and 0xF0. Example: flags 0, a local
        // call adds 254 (flags 0x0F), a network call adds 255 (flags 0xFF), later calls add
        // nothing.
        if ((separatorState & 0x0F) == 0 && localMode) {
            ClassDictInfo separatorInfo = new ClassDictInfo();
            separatorInfo.setState(254);
            dictList.add(separatorInfo);
            separatorState |= 0x0F;
        } else if ((separatorState & 0x00F0) == 0 && !localMode) {
            ClassDictInfo separatorInfo = new ClassDictInfo();
            separatorInfo.setState(255);
            dictList.add(separatorInfo);
            separatorState |= 0x00F0;
        }
    }

    /**
     * get KeystokeInput
     * 
     * @param activity ClassifiedDictActivity
     * @return the keystoke input, may be null
     */
    public static KeystokeInput getKeystokeInput(ClassifiedDictActivity activity) {
        return activity.keystokeInput;
    }

    private void addAllNetworkDicts() {
        // Each stored network entry goes back through addDictInfo, which skips ids already shown
        // at an equal or newer version.
        if (networkDicts != null && !networkDicts.isEmpty()) {
            Iterator itr = networkDicts.iterator();
            while (itr.hasNext()) {
                ClassDictInfo info = (ClassDictInfo) itr.next();
                addDictInfo(info, false);
            }
        }
    }

    /**
     * Returns the field itself, so changes by the caller act on this activity's map.
     */
    public static Map getDictMap(ClassifiedDictActivity activity) {
        return activity.dictMap;
    }

    public static Handler getHandler(ClassifiedDictActivity activity) {
        return activity.handler;
    }

    public static View getLoadMoreView(ClassifiedDictActivity activity) {
        return activity.loadMoreView;
    }

    public static List getDictList(ClassifiedDictActivity activity) {
        return activity.dictList;
    }

    public static void refreshNetworkDicts(ClassifiedDictActivity activity) {
        activity.addAllNetworkDicts();
    }

    public static int markSeparatorShown(ClassifiedDictActivity activity) {
        // The list is rebuilt from scratch, so both sections get their separator again.
        return activity.separatorState = 0;
    }

    public static void loadLocalDicts(ClassifiedDictActivity activity) {
        // Scans two sources while a KeystokeInput exists: files under "dict", prefixed with "dict"
        // and File.separator, then .bin files under DictPaths.DICT_DIR. All are merged in local
        // mode, so the first one added brings the local separator unless it already exists.
        if (null != activity.keystokeInput) {
            // dict directory Files
            String[] dictArray = SkinUtils.listSkinFiles(activity,
                    "dict", null, 1);
            if (dictArray != null) {
                String prefix = "dict" + File.separator;
                for (int i = 0, size = dictArray.length; i < size; ++i) {
                    String dictPath = prefix + dictArray[i];
                    activity.addDictInfo(activity.keystokeInput
                            .getClassDictInfo(dictPath, true), true);
                }
            }

            // bin files
            dictArray = SkinUtils.listSkinFiles(activity,
                    "dicts", ".bin", 4);
            if (dictArray != null) {
                for (int i = 0, length = dictArray.length; i < length; ++i) {
                    String dictPath = DictPaths.DICT_DIR + dictArray[i];

                    activity.addDictInfo(activity.keystokeInput
                            .getClassDictInfo(dictPath, false), true);
                }
            }
        }
    }

    public static void refreshAdapter(ClassifiedDictActivity activity) {
        activity.adapter.setDictList(activity.dictList);
    }

    public static void sendRefreshMessage(ClassifiedDictActivity activity) {
        // Same remove-then-send pair as onStart, keeping one refresh queued.
        activity.handler.removeMessages(1);
        activity.handler.sendEmptyMessage(1);
    }

    public static KeystokeInput clearKeystokeInput(ClassifiedDictActivity activity) {
        // Returns null; afterwards loadLocalDicts and refreshDictList skip their work and
        // deleteDict skips the unload step.
        return activity.keystokeInput = null;
    }
}
