/*
 * Shows the plugins in two sections, installed and available, built by merging a plugin list
 * fetched from the network with the local plugin map reported by the bound plugin service.
 * onCreate shows a loading panel, binds the service and registers two broadcast receivers.
 * requestPluginData starts both requests, either directly or through the static loadPluginData
 * accessor. The callbacks onListLoaded, onListFailed and onMapLoaded set the netLoaded and
 * localLoaded flags and post messages 0 to 3 to the handler. refreshList sorts entries into the
 * two maps, and rebuildDisplayList flattens them, with header rows, into the list the adapter
 * shows.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import unnamed.PluginHandler;
import unnamed.PluginRegisterReceiver;
import unnamed.PluginInstallClickListener;
import unnamed.PluginDismissClickListener;
import unnamed.PluginDismissCancelListener;
import unnamed.PackageChangeReceiver;
import unnamed.PluginServiceConnection;
import unnamed.PluginListAdapter;
import unnamed.OnPluginClickListener;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.PluginManager;
import unnamed.PluginListListener;
import unnamed.PluginInstallCallback;
import unnamed.PluginMapCallback;
import unnamed.PluginServiceBinder;
import unnamed.PluginUtils;
import unnamed.SpeechDialogShower;

/**
 * Also serves as the callback target for adapter clicks, the net list request, the local map
 * request and install results, so most state changes arrive through the interface methods near the
 * end.
 */
public class PluginActivity extends MiuiActivity implements OnPluginClickListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        PluginListListener, PluginInstallCallback, PluginMapCallback, SpeechDialogShower {
    /**
     * Request code for the detail screen; onActivityResult reacts only to results carrying this
     * code.
     */
    private static final int REQUEST_DETAIL = 1;

    /**
     * MANAGER is the mode in which the adapter shows per-row controls (setShowInstalled(true)); a
     * root touch, an item tap or a key press returns to NORMAL.
     */
    private enum ActivitState {
        NORMAL, MANAGER
    }

    /**
     * Reset to NORMAL by every rebuildDisplayList, so a list refresh always leaves manager mode.
     */
    private ActivitState state = ActivitState.NORMAL;

    private Handler handler = new PluginHandler(this);

    /**
     * Flattened rows for the adapter: header rows with show type 1 followed by plugin summaries;
     * the adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList displayList;
    /**
     * Keyed by plugin id; being TreeMaps, both sections list their plugins in key order.
     */
    private TreeMap installedSummaries;
    private TreeMap notInstalledSummaries;
    /**
     * Null until the first non-empty net list arrives; later lists add to it by id instead of
     * replacing it.
     */
    private TreeMap netPluginSummaries;
    /**
     * Local PluginInfo records by id; handlePluginAction refuses any id missing from here unless
     * it can uninstall a type 2 package directly.
     */
    private TreeMap localPluginInfos;

    private BasePluginSummary selectedSummary;

    private PluginServiceConnection serviceConnection;
    private PluginServiceBinder pluginManager;

    private ListView listView;
    private Button manageButton;
    private PluginListAdapter pluginAdapter;

    private LinearLayout loadLayout;
    private ProgressBar progressBar;
    private TextView statusText;
    private ImageView errorIcon;
    private LinearLayout touchLayout;

    /**
     * netLoaded and localLoaded record which of the two requests has answered; cancelled makes a
     * late net answer be discarded; interrupted is set by install status 3 and gates
     * onPluginUninstalled.
     */
    private boolean netLoaded, localLoaded, cancelled, interrupted;
    /**
     * Handle returned by fetchAllPlugins and passed to cancelRequest.
     */
    private long registrationId;
    private Dialog progressDialog;
    /**
     * Both receivers are set to null in onDestroy after unregistering, so they are used at most
     * once per activity instance.
     */
    protected BroadcastReceiver pluginRegisterReceiver = new PluginRegisterReceiver(this);
    protected BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
    /**
     * The three flags guard against double registration and let onDestroy undo only what was
     * actually done.
     */
    private boolean packageReceiverRegistered;
    private boolean pluginReceiverRegistered;
    private boolean serviceBound;

    private Toast toast;

    // Accessors used by the helper classes of this activity.

    public static PluginServiceBinder setPluginService(PluginActivity activity, PluginServiceBinder binder) {
        activity.pluginManager = binder;
        return binder;
    }

    /**
     * If the net list has not arrived yet and local plugins exist, the local list is shown after a
     * 3 second delay via message 0, which onListLoaded removes if the net list arrives first. With
     * no local plugins nothing is scheduled and the screen waits for the net answer.
     */
    public static void handleLocalPluginsLoaded(PluginActivity activity) {
        if (!activity.netLoaded) {
            if (activity.localPluginInfos != null && !activity.localPluginInfos.isEmpty()) {
                // give the net list some time before falling back to the local plugins
                activity.handler.sendEmptyMessageDelayed(0, 3000L);
            }
        } else {
            activity.refreshList(activity.localPluginInfos);
        }
    }

    /**
     * Reinstalls one plugin from its local record while a progress dialog is shown; the result
     * comes back through onInstallStatus. Requires a mounted SD card.
     */
    public static void handlePluginAction(PluginActivity activity, BasePluginSummary summary) {
        if (!SDCardHelper.checkSDCardStatus()) {
            activity.toast = DisplayUtils.showToastTip(activity, activity.toast, ResourceIds.tip_sdcard_unavailable);
            return;
        }
        if (activity.pluginManager == null) {
            activity.toast = DisplayUtils.showToastTip(activity, activity.toast, ResourceIds.tip_plugin_operation_failed);
        }
        final String id = summary.getId();
        // A type 2 plugin without a local record is handled by asking the system to uninstall its
        // package instead.
        if (summary.getType() == 2 && (activity.localPluginInfos == null || activity.localPluginInfos.isEmpty() || activity.localPluginInfos.get(id) == null)) {
            PluginUtils.uninstallPackage(activity, id);
            return;
        }
        if (activity.localPluginInfos == null || activity.localPluginInfos.isEmpty() || activity.localPluginInfos.get(id) == null) {
            activity.toast = DisplayUtils.showToastTip(activity, activity.toast, ResourceIds.tip_plugin_operation_failed);
            return;
        }
        final String name = summary.getName();
        String installingText = activity.getString(ResourceIds.plugin_processing_message);
        // The dialog is created once and reused until onInstallStatus or removePlugin dismisses it
        // and sets it to null.
        if (activity.progressDialog == null) {
            activity.progressDialog = DialogBuilder.createIndeterminateProgressDlg(activity, name, installingText, null);
        }
        if (!activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
        activity.pluginManager.getPluginManager().reinstallPlugin((PluginInfo) activity.localPluginInfos.get(id), activity);
    }

    public static PluginServiceBinder getPluginService(PluginActivity activity) {
        return activity.pluginManager;
    }

    public static PluginListAdapter getPluginAdapter(PluginActivity activity) {
        return activity.pluginAdapter;
    }

    public static void loadPluginData(PluginActivity activity) {
        activity.requestPluginData();
    }

    public static void notifyLoadFailed(PluginActivity activity) {
        activity.showLoadFailed();
    }

    public static Handler getHandler(PluginActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be looked up before showLoading and before the service is bound, since the
        // loading and list callbacks touch them.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_plugin);

        displayList = new ArrayList();
        notInstalledSummaries = new TreeMap();
        installedSummaries = new TreeMap();

        pluginAdapter = new PluginListAdapter(this);
        pluginAdapter.setItemClickListener(this);
        pluginAdapter.setItems(displayList);

        listView = (ListView) findViewById(ViewIds.plugin_list);
        listView.setAdapter(pluginAdapter);
        listView.setOnItemClickListener(this);

        touchLayout = (LinearLayout) findViewById(ViewIds.plugin_root_layout);
        touchLayout.setOnTouchListener(this);

        manageButton = (Button) findViewById(ViewIds.plugin_manage_button);
        manageButton.setOnClickListener(this);

        loadLayout = (LinearLayout) findViewById(ViewIds.plugin_load_layout);
        loadLayout.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(ViewIds.plugin_load_progress);
        statusText = (TextView) findViewById(ViewIds.plugin_load_text);
        errorIcon = (ImageView) findViewById(ViewIds.plugin_load_error_icon);
        showLoading();

        bindPluginService();
        registerPackageReceiver();

        if (!pluginReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("apk_plugin_register");
            // Registered with a permission, so only senders holding that permission can deliver
            // the register broadcast.
            registerReceiver(pluginRegisterReceiver, intentFilter, "com.iflytek.inputmethod.permission.PLUGIN_REGISTER", null);
            pluginReceiverRegistered = true;
        }
    }

    /**
     * The panel is made unclickable while loading so a tap cannot start a second request.
     */
    private void showLoading() {
        listView.setVisibility(View.GONE);
        statusText.setText(ResourceIds.plugin_loading);
        loadLayout.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);
    }

    /**
     * Does nothing once the list is visible, so a failure after a successful load keeps the shown
     * list. Otherwise the panel becomes clickable and a tap retries through onClick.
     */
    private void showLoadFailed() {
        if (loadLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            statusText.setText(ResourceIds.plugin_load_failed);
            loadLayout.setClickable(true);
            errorIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guarded by visibility so repeated calls after the first are no-ops.
     */
    private void hideLoading() {
        if (loadLayout.getVisibility() == View.VISIBLE) {
            loadLayout.setVisibility(View.GONE);
            loadLayout.setClickable(false);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void bindPluginService() {
        // On a repeat call with the service already connected (as from onNewIntent), the data is
        // requested again instead of rebinding.
        if (serviceBound && pluginManager != null) {
            requestPluginData();
        } else {
            if (serviceConnection == null) {
                // The connection object is reused across calls so onDestroy unbinds the same
                // instance that was bound.
                serviceConnection = new PluginServiceConnection(this, (byte) 0);
            }
            serviceBound = bindService(new Intent(this, PluginService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void requestPluginData() {
        if (pluginManager != null) {
            // The request id is kept so onDestroy and cancelNetRequest can cancel it. Each
            // call overwrites it, so only the latest request can be cancelled.
            registrationId = pluginManager.getDownloader().fetchAllPlugins(this);
            // The net list answers through onListLoaded or onListFailed, the local map through
            // onMapLoaded.
            pluginManager.getPluginManager().requestPluginMap(this);
        }
    }

    /**
     * Rebuilds both sections from the net list and the given local map. With no net list, local
     * plugins alone are shown, or the failure panel if there are none either. With a net list,
     * local plugins are placed first and each net entry then decides a state: 0 for not installed,
     * 1 for installed and current, 8193 (1 plus bit 13) for installed with a higher net version.
     */
    private void refreshList(final TreeMap pluginHashMap) {
        displayList.clear();
        notInstalledSummaries.clear();
        installedSummaries.clear();
        if (this.netPluginSummaries == null || this.netPluginSummaries.isEmpty()) {
            if (pluginHashMap == null || pluginHashMap.isEmpty()) {
                showLoadFailed();
                return;
            }
            // Local summaries of custom kind go to the installed section, all others to the
            // available section.
            addLocalPlugins(pluginHashMap);
            displayList.clear();
            rebuildDisplayList();
            hideLoading();
            return;
        }
        if (pluginHashMap != null && !pluginHashMap.isEmpty()) {
            addLocalPlugins(pluginHashMap);
        }
        Iterator iterator = netPluginSummaries.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            final String id = (String) entry.getKey();
            final BasePluginSummary netSummary = (BasePluginSummary) entry.getValue();
            // The net plugin has no local record, so it is available unless it is a type 2 plugin
            // whose package is already installed on the device.
            if (pluginHashMap == null || pluginHashMap.isEmpty() || pluginHashMap.get(id) == null) {
                if (netSummary.getType() != 2) {
                    netSummary.setPluginState(0);
                    this.notInstalledSummaries.put(id, netSummary);
                } else {
                    final PluginInfo info = PluginUtils.getPluginInfoFromPackage(this, id);
                    if (info != null) {
                        final PluginSummary installedSummary = info.getPluginSummary();
                        // Example: package version 1.0 and net version 1.2 give state 1 | 1 << 13,
                        // which is 8193, and take the net description.
                        if (installedSummary.getVersion() < netSummary.getVersion()) {
                            installedSummary.setPluginState(1 | 1 << 13);
                            installedSummary.setDesc(netSummary.getDesc());
                        } else if (installedSummary.getDesc() == null || TextUtils.isEmpty(installedSummary.getDesc())) {
                            installedSummary.setDesc(netSummary.getDesc());
                        }
                        installedSummary.setShareText(netSummary.getShareText());
                        // The installed package is enabled and recorded in localPluginInfos so
                        // later actions on it find a local record.
                        this.pluginManager.getPluginManager().enablePlugin(id);
                        this.installedSummaries.put(id, installedSummary);
                        if (this.localPluginInfos == null) {
                            this.localPluginInfos = new TreeMap();
                        }
                        this.localPluginInfos.put(id, info);
                    } else {
                        netSummary.setPluginState(0);
                        this.notInstalledSummaries.put(id, netSummary);
                    }
                }
            } else {
                final PluginInfo localPluginInfo = (PluginInfo) pluginHashMap.get(id);
                final PluginSummary localSummary = localPluginInfo.getPluginSummary();
                // localVersion holds the net version and installedVersion the local one; for a
                // type 2 plugin whose package is installed, the package's version is used instead.
                float localVersion = netSummary.getVersion();
                float installedVersion = localSummary.getVersion();
                if (netSummary.getType() == 2) {
                    if (PluginUtils.isPackageInstalled(this, id)) {
                        final PluginInfo localPackagePluginInfo = PluginUtils.getPluginInfoFromPackage(this, id);
                        if (localPackagePluginInfo.getPluginSummary() != null) {
                            installedVersion = localPackagePluginInfo.getPluginSummary().getVersion();
                        }
                    } else if (!SkinUtils.fileExists(PluginUtils.getPluginInstallDir() + id + ".zip")) {
                        this.pluginManager.getPluginManager().disablePlugin(id);
                        this.installedSummaries.remove(id);
                        this.notInstalledSummaries.put(id, netSummary);
                        continue;
                    }
                }
                if (localVersion > installedVersion) {
                    localSummary.setDesc(netSummary.getDesc());
                    localSummary.setPluginState(1 | 1 << 13);
                } else {
                    localSummary.setPluginState(1);
                }
                // The share text always comes from the net entry, whatever the version comparison
                // gave.
                localSummary.setShareText(netSummary.getShareText());
            }
        }
        rebuildDisplayList();
        hideLoading();
    }

    /**
     * Appends rows to displayList, so callers clear it first. Example: 2 installed and 3 available
     * plugins give 7 rows, a header and 2 rows, then a header and 3 rows. An empty section gets no
     * header.
     */
    private void rebuildDisplayList() {
        if (!installedSummaries.isEmpty()) {
            BasePluginSummary headerSummary = new BasePluginSummary();
            headerSummary.setName(getString(ResourceIds.header_installed_plugins));
            headerSummary.setShowType(1);
            displayList.add(headerSummary);
            Iterator item = installedSummaries.entrySet().iterator();
            while (item.hasNext()) {
                displayList.add(((Map.Entry) item.next()).getValue());
            }
        }
        if (!notInstalledSummaries.isEmpty()) {
            BasePluginSummary localBasePluginSummary = new BasePluginSummary();
            localBasePluginSummary.setName(getString(ResourceIds.header_available_plugins));
            localBasePluginSummary.setShowType(1);
            displayList.add(localBasePluginSummary);
            Iterator headerSummary = notInstalledSummaries.entrySet().iterator();
            while (headerSummary.hasNext()) {
                displayList.add(((Map.Entry) headerSummary.next()).getValue());
            }
        }
        // Runs after the rows are added because the button state depends on the new rows.
        updateManageButton();
        state = ActivitState.NORMAL;
        pluginAdapter.setShowInstalled(false);
        pluginAdapter.notifyDataSetChanged();
    }

    /**
     * Keys entries by the summary's own id rather than the map key, and skips entries whose
     * summary has no id.
     */
    private void addLocalPlugins(TreeMap pluginHashMap) {
        Iterator localIterator = pluginHashMap.entrySet().iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                return;
            }
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            if (((PluginInfo) localEntry.getValue()).getPluginSummary().getId() != null) {
                PluginSummary localObject = ((PluginInfo) localEntry.getValue()).getPluginSummary();
                if (localObject.isCustomKind()) {
                    this.installedSummaries.put(((PluginSummary) localObject).getId(), (BasePluginSummary) localObject);
                } else {
                    this.notInstalledSummaries.put(((PluginSummary) localObject).getId(), (BasePluginSummary) localObject);
                }
            }
        }
    }

    /**
     * Enables the manage button only if some row has bit 0 of its state set, as the installed
     * states 1 and 8193 do; an empty list disables it.
     */
    private void updateManageButton() {
        int index = 0;
        int size2 = this.displayList.size();
        // Empty loop body; the loop only advances index to the first matching row, or to size2 if
        // none match.
        for (; (index < size2 && (((BasePluginSummary) this.displayList.get(index)).getPluginState() & 1) != 1); index++)
            ;
        if (index == size2) {
            this.manageButton.setEnabled(false);
            return;
        }
        this.manageButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the failure panel retries: the loading flags are cleared so the new answers are
        // handled as a fresh load.
        if (id == ViewIds.plugin_load_layout) {
            this.showLoading();
            this.netLoaded = false;
            this.localLoaded = false;
            this.cancelled = false;
            this.requestPluginData();
        }
        // Toggles between NORMAL and MANAGER, changing the adapter mode and the button label
        // together.
        if (id == ViewIds.plugin_manage_button) {
            if (this.state == ActivitState.NORMAL) {
                this.pluginAdapter.setShowInstalled(true);
                this.state = ActivitState.MANAGER;
                this.manageButton.setText(this.getString(ResourceIds.button_finish_manage));
            } else {
                this.pluginAdapter.setShowInstalled(false);
                this.state = ActivitState.NORMAL;
                this.manageButton.setText(this.getString(ResourceIds.button_manage));
            }
            this.pluginAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!SDCardHelper.checkSDCardStatus()) {
            this.toast = DisplayUtils.showToastTip(this, this.toast, ResourceIds.tip_sdcard_unavailable);
            return;
        }
        if (this.state != ActivitState.NORMAL) {
            this.pluginAdapter.setShowInstalled(false);
            this.pluginAdapter.notifyDataSetChanged();
            this.state = ActivitState.NORMAL;
            this.manageButton.setText(this.getString(ResourceIds.button_manage));
            return;
        }
        this.selectedSummary = (BasePluginSummary) this.pluginAdapter.getItem(position);
        if (this.selectedSummary.getShowType() == 1) {
            return;
        }
        final String id2 = this.selectedSummary.getId();
        final PluginManager localPluginManager = this.pluginManager.getPluginManager();
        final PluginInfo info = localPluginManager.getPluginInfo(id2);
        // When the plugin manager has a record, its summary replaces the row's one, but the row's
        // share text and update flag are carried over, since they were set from the net list.
        if (info != null) {
            final PluginSummary summary = info.getPluginSummary();
            summary.setShareText(this.selectedSummary.getShareText());
            if ((this.selectedSummary.getPluginState() & 1 << 13) == (1 << 13)) {
                this.selectedSummary = summary;
                this.selectedSummary.setPluginState(summary.getPluginState() | 1 << 13);
            } else {
                this.selectedSummary = summary;
            }
        }
        final Intent intent = new Intent(this, PluginDetailActivity.class);
        intent.setFlags(603979776);
        intent.putExtra("ID", this.selectedSummary.getId());
        intent.putExtra("plugin_summary", this.selectedSummary);
        // The net summary is attached as update info only when bit 13 marks a higher net version
        // and the net list has an entry for the id.
        if ((this.selectedSummary.getPluginState() & 1 << 13) == (1 << 13) && this.netPluginSummaries != null && !this.netPluginSummaries.isEmpty() && this.netPluginSummaries.get(this.selectedSummary.getId()) != null) {
            intent.putExtra("plugin_update_info", (Parcelable) this.netPluginSummaries.get(this.selectedSummary.getId()));
        }
        // The detail screen reports back through onActivityResult with REQUEST_DETAIL.
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == ViewIds.plugin_root_layout) {
            if (this.state != ActivitState.NORMAL) {
                this.pluginAdapter.setShowInstalled(false);
                this.pluginAdapter.notifyDataSetChanged();
                this.state = ActivitState.NORMAL;
                this.manageButton.setText(this.getString(ResourceIds.button_manage));
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.showLoading();
        if (this.displayList == null) {
            this.displayList = new ArrayList();
        } else {
            this.displayList.clear();
        }
        if (this.notInstalledSummaries == null) {
            this.notInstalledSummaries = new TreeMap();
        } else {
            this.notInstalledSummaries.clear();
        }
        if (this.installedSummaries == null) {
            this.installedSummaries = new TreeMap();
        } else {
            this.installedSummaries.clear();
        }
        if (this.localPluginInfos != null && !this.localPluginInfos.isEmpty()) {
            this.localPluginInfos.clear();
        }
        this.netLoaded = false;
        this.localLoaded = false;
        this.cancelled = false;
        this.interrupted = false;
        this.pluginAdapter.notifyDataSetChanged();
        this.bindPluginService();
        this.registerPackageReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK. The plugin is looked up again in the manager so its section
        // and state reflect what the detail screen did.
        if (resultCode == -1 && REQUEST_DETAIL == requestCode) {
            final String id = intent.getStringExtra("ID");
            if (this.pluginManager == null) {
                return;
            }
            this.updatePluginState(id, this.pluginManager.getPluginManager().getPluginInfo(id));
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.serviceBound) {
            this.unbindService(this.serviceConnection);
            this.serviceBound = false;
        }
        if (this.packageReceiverRegistered) {
            this.unregisterReceiver(this.packageReceiver);
            this.packageReceiver = null;
            this.packageReceiverRegistered = false;
        }
        if (this.pluginReceiverRegistered) {
            this.unregisterReceiver(this.pluginRegisterReceiver);
            this.pluginRegisterReceiver = null;
            this.pluginReceiverRegistered = false;
        }
        if (this.pluginManager != null) {
            this.pluginManager.getDownloader().cancelRequest(this.registrationId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.state == ActivitState.MANAGER) {
            this.pluginAdapter.setShowInstalled(false);
            this.pluginAdapter.notifyDataSetChanged();
            this.state = ActivitState.NORMAL;
            this.manageButton.setText(this.getString(ResourceIds.button_manage));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves one plugin between the sections according to the fresh PluginInfo: custom kind goes to
     * installed, any other kind to available. Both use state 8193 if the selected row had bit 13
     * and the net version is still higher, else 1. Reads selectedSummary, so it expects a row to
     * have been selected first.
     */
    private void updatePluginState(String id, PluginInfo info) {
        displayList.clear();
        final BasePluginSummary notInstalledSummary = (BasePluginSummary) notInstalledSummaries.get(id);
        // Header rows, a missing service and a missing record leave the sections as they are; the
        // display list is still rebuilt.
        if (notInstalledSummary != null && notInstalledSummary.getShowType() != 1 && pluginManager != null && info != null) {
            PluginSummary summary = info.getPluginSummary();
            if (localPluginInfos == null) {
                localPluginInfos = new TreeMap();
            }
            localPluginInfos.put(id, info);
            final BasePluginSummary netSummary = getNetSummary(id);
            if (summary.isCustomKind()) {
                if ((selectedSummary.getPluginState() & 1 << 13) == (1 << 13) && netSummary != null && netSummary.getVersion() > summary.getVersion()) {
                    notInstalledSummary.setPluginState(1 | 1 << 13);
                } else {
                    notInstalledSummary.setPluginState(1);
                }
                installedSummaries.put(id, notInstalledSummary);
                notInstalledSummaries.remove(id);
            } else {
                // A non-custom plugin stays available but is shown with the manager's summary
                // instead of the net one.
                notInstalledSummaries.put(id, summary);
            }
        }
        BasePluginSummary installedSummary = (BasePluginSummary) installedSummaries.get(id);
        // A plugin moved into installedSummaries by the block above is seen here again; with the
        // same info it takes the custom-kind branch and gets the same state again.
        if (installedSummary != null && installedSummary.getShowType() != 1 && this.pluginManager != null && info != null) {
            PluginSummary summary = info.getPluginSummary();
            if (this.localPluginInfos == null) {
                this.localPluginInfos = new TreeMap();
            }
            this.localPluginInfos.put(id, info);
            BasePluginSummary netSummary = this.getNetSummary(id);
            if (!summary.isCustomKind()) {
                if ((this.selectedSummary.getPluginState() & 1 << 13) == (1 << 13) && netSummary != null && netSummary.getVersion() > summary.getVersion()) {
                    installedSummary.setPluginState(1 | 1 << 13);
                } else {
                    installedSummary.setPluginState(1);
                }
                this.notInstalledSummaries.put(id, installedSummary);
                this.installedSummaries.remove(id);
            } else {
                if ((this.selectedSummary.getPluginState() & 1 << 13) == (1 << 13) && netSummary != null && netSummary.getVersion() > summary.getVersion()) {
                    installedSummary.setPluginState(1 | 1 << 13);
                } else {
                    installedSummary.setPluginState(1);
                }
                this.installedSummaries.put(id, installedSummary);
            }
        }
        this.rebuildDisplayList();
    }

    /**
     * The "package" data scheme is needed because package broadcasts carry a package: URI; a
     * filter without it would match none of them.
     */
    private void registerPackageReceiver() {
        if (!this.packageReceiverRegistered) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addDataScheme("package");
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            this.registerReceiver(this.packageReceiver, intentFilter);
            this.packageReceiverRegistered = true;
        }
    }

    /**
     * Returns null when no net list has loaded or it has no entry for the id.
     */
    private BasePluginSummary getNetSummary(String id) {
        if (this.netPluginSummaries != null && !this.netPluginSummaries.isEmpty() && this.netPluginSummaries.get(id) != null) {
            return (BasePluginSummary) this.netPluginSummaries.get(id);
        }
        return null;
    }

    /**
     * Drops the first plugin row with the id, leaving headers in place, and removes the id from
     * both maps. Manager mode stays on if some manageable row remains, otherwise the screen
     * returns to NORMAL.
     */
    private void removePlugin(String id) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        int count = 0;
        final int size = displayList.size();
        while (count < size) {
            final BasePluginSummary summary = (BasePluginSummary) displayList.get(count);
            final String listItemId = summary.getId();
            // Show type 0 marks plugin rows, so header rows are never matched.
            if (summary.getShowType() == 0 && listItemId.equals(id)) {
                break;
            }
            count++;
        }
        if (count != size) {
            displayList.remove(count);
        }
        updateManageButton();
        if (manageButton.isEnabled()) {
            pluginAdapter.setShowInstalled(true);
            state = ActivitState.MANAGER;
            manageButton.setText(getString(ResourceIds.button_finish_manage));
        } else {
            pluginAdapter.setShowInstalled(false);
            state = ActivitState.NORMAL;
            manageButton.setText(getString(ResourceIds.button_manage));
        }
        if (this.notInstalledSummaries != null && !this.notInstalledSummaries.isEmpty() && this.notInstalledSummaries.get(id) != null) {
            this.notInstalledSummaries.remove(id);
        }
        if (this.installedSummaries != null && !this.installedSummaries.isEmpty() && this.installedSummaries.get(id) != null) {
            this.installedSummaries.remove(id);
        }
        pluginAdapter.notifyDataSetChanged();
    }

    @Override
    public final void showDialog(Context context, Dialog dialog) {
        if (context != this) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.token = this.getWindow().getAttributes().token;
        }
        dialog.show();
    }

    @Override
    public final void launchActivity(Context context, Class cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        this.startActivity(intent);
    }

    /**
     * Applies an updated package's version, minimum app version and interface to the selected
     * plugin. The broadcast is ignored unless its package id matches the selected summary; missing
     * int extras read as 0.
     */
    public final void handlePluginUpdateResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            String id = bundle.getString("key_apk_package");
            if (selectedSummary == null || id == null || !id.equals(selectedSummary.getId())) {
                return;
            }
            PluginInfo info = PluginUtils.getPluginInfoFromPackage(this, id);
            if (info == null) {
                return;
            }
            int version = bundle.getInt("key_apk_version");
            info.getPluginSummary().setVersion(version);
            int minAppVersion = bundle.getInt("key_apk_support_ime_version");
            info.getPluginSummary().setMinAppVersion(minAppVersion);
            int interfaceId = bundle.getInt("apk_plugin_type");
            PluginInterface pluginInterface = info.getPluginInterface();
            if (pluginInterface == null) {
                pluginInterface = new PluginInterface();
            }
            pluginInterface.setInterfaceId(interfaceId);
            pluginInterface.setInterfaceName(bundle.getString("apk_plugin_main_activity"));
            info.setPluginInterface(pluginInterface);
            // The version and interface read from the package are copied onto the manager's own
            // record so that record stays current. Nothing is applied if the manager holds no
            // record for the id.
            PluginInfo pluginInfo = pluginManager.getPluginManager().getPluginInfo(id);
            if (pluginInfo == null) {
                return;
            }
            pluginInfo.getPluginSummary().setVersion(info.getPluginSummary().getVersion());
            pluginInfo.getPluginSummary().setMinAppVersion(info.getPluginSummary().getMinAppVersion());
            pluginInfo.setPluginInterface(pluginInterface);
            updatePluginState(id, pluginInfo);
        }
    }

    @Override
    public final void onPluginClick(BasePluginSummary summary) {
        DialogBuilder.createDecisionDialog(this, getString(ResourceIds.plugin_dialog_title),
                getString(ResourceIds.plugin_dialog_message),
                new PluginInstallClickListener(this, summary), getString(ResourceIds.plugin_dialog_confirm),
                new PluginDismissClickListener(this), getString(ResourceIds.plugin_dialog_negative),
                new PluginDismissCancelListener(this)).show();
    }

    @Override
    public final void onInstallStatus(int status, String pluginId, String appName, int type) {
        switch (status) {
            case 3:
                interrupted = true;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
            case 49:
                removePlugin(pluginId);
                break;
            case 50:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                toast = DisplayUtils.showToastTip(this, toast, ResourceIds.tip_plugin_operation_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only after a status 3 has set interrupted, which only onNewIntent clears again. The row
     * is removed before the manager is asked to uninstall the plugin.
     */
    public final void onPluginUninstalled(String pluginId) {
        if (interrupted) {
            removePlugin(pluginId);
            if (pluginManager != null) {
                final PluginManager manager = pluginManager.getPluginManager();
                if (manager != null) {
                    manager.uninstallPlugin(this, pluginId);
                }
            }
        }
    }

    @Override
    public final void onListLoaded(ArrayList pluginSummaries) {
        this.netLoaded = true;
        if (!this.cancelled) {
            this.handler.removeMessages(0);
            if (pluginSummaries != null && !pluginSummaries.isEmpty()) {
                if (this.netPluginSummaries == null) {
                    this.netPluginSummaries = new TreeMap();
                }
                final Iterator iterator = pluginSummaries.iterator();
                while (iterator.hasNext()) {
                    final NetPluginSummary localNetPluginSummary = (NetPluginSummary) iterator.next();
                    if (localNetPluginSummary.getId() != null) {
                        this.netPluginSummaries.put(localNetPluginSummary.getId(), localNetPluginSummary);
                    }
                }
            }
            if (this.netPluginSummaries != null) {
                int size = this.netPluginSummaries.size();
                // One fixed id is removed from the net list whenever hasSgaSkinDirectory returns
                // false.
                if (!PluginUtils.hasSgaSkinDirectory() && size > 0 && this.netPluginSummaries.get("d10ba3a0-03e2-11e3-8ffd-0800200c9a66") != null) {
                    this.netPluginSummaries.remove("d10ba3a0-03e2-11e3-8ffd-0800200c9a66");
                }
            }
            this.handler.sendEmptyMessage(2);
        } else {
            this.netPluginSummaries = null;
        }
    }

    @Override
    public final void onListFailed() {
        this.netLoaded = true;
        this.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onMapLoaded(TreeMap infos) {
        if (infos != null) {
            this.localPluginInfos = new TreeMap();
            Iterator entryIter = infos.entrySet().iterator();
            while (entryIter.hasNext()) {
                Map.Entry entry = (Map.Entry) entryIter.next();
                this.localPluginInfos.put(entry.getKey(), new PluginInfo((PluginInfo) entry.getValue()));
            }
        }
        this.localLoaded = true;
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Refreshes only once the local map has arrived, so an early call cannot show an empty local
     * list as a failure.
     */
    public final void refreshIfLocalLoaded() {
        if (this.localLoaded) {
            this.refreshList(this.localPluginInfos);
        }
    }

    /**
     * Cancels the latest net request and marks it cancelled so a late answer is discarded. If the
     * net list has not arrived, the local plugins are shown at once.
     */
    public final void cancelNetRequest() {
        if (this.pluginManager != null) {
            this.pluginManager.getDownloader().cancelRequest(this.registrationId);
        }
        this.cancelled = true;
        if (!this.netLoaded) {
            this.refreshList(this.localPluginInfos);
        }
    }
}
