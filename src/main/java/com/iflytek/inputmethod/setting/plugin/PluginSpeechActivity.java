/*
 * Runs the settings screen for the offline speech plugin. It shows one of three states (not
 * installed, installed, ready), chosen from a stored flag and from the engine files on disk, and
 * its main button downloads resources, starts the engine or releases it depending on that state.
 * In onCreate it binds the decoder service, and once the decoder reports ready it keeps the
 * AsrInput used to start, release and sync the engine. A download first sends a resource query
 * through the operation manager; the reply comes back in onResult, which shows an update dialog or
 * hands the URL to the download processor. The static accessors at the end let the helper listener
 * and handler classes built with this activity read and change its private state.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AitalkInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.PreferenceHelper;
import unnamed.IconSettingItem;
import unnamed.SpeechInstallReceiver;
import unnamed.OfflineSpeechClickListener;
import unnamed.AitalkCallbackAdapter;
import unnamed.NetModeClickListener;
import unnamed.SdCardConfirmListener;
import unnamed.SpeechActionListener;
import unnamed.SpeechSecondActionListener;
import unnamed.SpeechTaskCancelListener;
import unnamed.SpeechTaskCancelOnCancelListener;
import unnamed.PluginSpeechHandler;
import unnamed.DismissDialogListener;
import unnamed.SpeechServiceConnection;
import unnamed.ArrayRes;
import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.InstallCallback;
import unnamed.DialogLauncher;
import unnamed.ImeEnvironment;
import unnamed.DecoderBinder;
import unnamed.DecoderReadyListener;
import unnamed.AitalkContactLexiconSync;
import unnamed.ImportResultCallback;
import unnamed.AitalkResourceHelper;
import unnamed.IntentUtils;

public class PluginSpeechActivity extends MiuiActivity
    implements android.view.View.OnClickListener, OnOperationResultListener, InstallCallback, DecoderReadyListener, ImportResultCallback
{

    /**
     * netMode starts at 2, the level with the lowest free-memory threshold (30) in
     * initAitalkRecognize. The receiver, handler and engine listener are built here with this
     * activity, so they exist before onStart registers the receiver.
     */
    public PluginSpeechActivity()
    {
        lastClickTime = 0L;
        userTriggered = false;
        updateChecking = false;
        destroyed = false;
        netMode = 2;
        serviceBound = false;
        installReceiver = new SpeechInstallReceiver(this);
        handler = new PluginSpeechHandler(this);
        inputListener = new AitalkCallbackAdapter(this);
    }

    /**
     * Linear search that returns the index of the first element equal to s. It returns 0 when s is
     * null or has no match, so callers always get index 0 as a fallback. For example, s "1" in
     * {"0","1","2"} gives 1, and s "9" gives 0.
     */
    private static int indexOfString(String s, String as[])
    {
        int i = 0;
        do
        {
            if (i >= as.length)
                return 0;
            if (s != null && s.equals(as[i]))
                break;
            i++;
        } while (true);
        return i;
    }

    /**
     * On a non-WiFi network this asks the user to confirm, putting a size figure into the message:
     * "15" for mode 2 and "50" for any other mode. The confirm listener is given the mode. On WiFi
     * it goes straight to downloadOrSelect with no prompt.
     */
    private void confirmDownload(int i)
    {
        if (!ImeEnvironment.getInstance().isWifiNetworkType(this))
        {
            String s;
            switch (i)
            {
            case 2: // '\002'
                s = "15";
                break;

            default:
                s = "50";
                break;
            }
            s = String.format(getString(ResourceIds.non_wifi_download_message), new Object[] {
                s
            });
            DialogBuilder.createDecisionDialog(this, getString(ResourceIds.non_wifi_download_title), s, new SpeechSecondActionListener(this, i)).show();
        } else
        {
            downloadOrSelect(i);
        }
    }

    /**
     * If the download manager already holds an entry of type 13 and its first item is not null,
     * that download is restarted from its stored URL. An empty list, a null list or a null first
     * item falls through to a fresh server query for this mode.
     */
    private void downloadOrSelect(int i)
    {
        boolean flag = true;
        DebugLog.d("PluginSpeech", (new StringBuilder("childType = ")).append(i).toString());
        ArrayList arraylist = DownloadManager.getInstance().query(13);
        if (arraylist != null && !arraylist.isEmpty())
        {
            DownloadInfo downloadinfo = (DownloadInfo)arraylist.get(0);
            if (downloadinfo == null)
                flag = false;
            if (flag)
            {
                startDownload(downloadinfo.getUrl());
                return;
            }
        }
        startOperation(i);
    }

    /**
     * Acts only when the intent carries extra_update set to true. It then posts message 5 with the
     * update description as obj, so the handler receives the text.
     */
    private void handleUpdateIntent(Intent intent)
    {
        if (intent != null && intent.getBooleanExtra("extra_update", false))
        {
            String s = intent.getStringExtra("extra_update_desc");
            Message message = Message.obtain();
            message.obj = s;
            message.what = 5;
            handler.sendMessage(message);
        }
    }

    /**
     * Stores whether the contact-sync item (true) or the primary button (false) started this. It
     * does nothing when no AsrInput is bound yet or a dialog is already showing, so two engine
     * starts cannot overlap.
     */
    private void initAitalkRecognize(boolean flag)
    {
        userTriggered = flag;
        if (asrInput != null && (currentDialog == null || !currentDialog.isShowing()))
        {
            // Free memory required before loading the engine, by performance level
            int i = 50;
            switch (netMode)
            {
            case 0: // '\0'
                i = 60;
                break;

            case 1: // '\001'
                i = 40;
                break;

            case 2: // '\002'
                i = 30;
                break;
            }
            // The threshold depends on netMode: 0→60, 1→40, 2→30, and any other value keeps 50.
            // For example, with netMode 1 and getLeftRam returning 35, the check 35 < 40 shows the
            // low-memory toast and the engine is not started.
            if (CPUUtils.getLeftRam(this) < (long)i)
            {
                toast = DisplayUtils.showToastTip(this, toast, getString(ResourceIds.low_memory_tip));
            } else
            {
                if (AitalkResourceHelper.verifyAitalkResource(this, asrInput))
                {
                    // The progress dialog stays open after this method returns. Closing it is left
                    // to the code that handles inputListener callbacks from createAitalkRecognize.
                    currentDialog = DialogBuilder.createIndeterminateProgressDlg(this, getString(ResourceIds.plugin_speech_title), getString(ResourceIds.initializing_engine_message), null);
                    currentDialog.show();
                    asrInput.createAitalkRecognize(inputListener);
                    return;
                }
                // When the resources fail verification, the enable flag is cleared and the screen
                // drops to the not-installed state, so the next primary click offers a download.
                if (currentDialog != null && currentDialog.isShowing())
                    currentDialog.dismiss();
                toast = DisplayUtils.showToastTip(this, toast, getString(ResourceIds.resource_invalid_tip));
                PreferenceHelper.settingsStore.put("offline_speech_enable", Boolean.valueOf(false), true);
                showNotInstalledState();
                return;
            }
        }
    }

    /**
     * Returns true only when a release has actually started. It refuses when there is no AsrInput
     * or a dialog is showing. flag only decides whether to toast when the engine was never
     * initialized: onClick passes true and the static wrapper passes false.
     */
    private boolean releaseOfflineEngine(boolean flag)
    {
        boolean flag1;
        if (asrInput == null || currentDialog != null && currentDialog.isShowing())
        {
            flag1 = false;
        } else
        if (asrInput.isAitalkInited())
        {
            currentDialog = DialogBuilder.createIndeterminateProgressDlg(this, getString(ResourceIds.plugin_speech_title), getString(ResourceIds.releasing_engine_message), null);
            currentDialog.show();
            // The listener is set again before the release so that the result of the release
            // reaches inputListener.
            asrInput.setAitalkInputListener(inputListener);
            asrInput.releaseAitalkRecognize();
            // Deletes the engine library copy in the app files directory. A SecurityException is
            // swallowed so the release and the true result still go ahead.
            try
            {
                (new File((new StringBuilder()).append(getFilesDir()).append(AitalkResourceHelper.getCurrentLibName()).toString())).delete();
            }
            catch (SecurityException securityexception) { }
            flag1 = true;
        } else
        {
            // The engine is not running, so the stored flag and the screen are corrected to
            // installed instead of ready.
            PreferenceHelper.settingsStore.put("offline_speech_enable", Boolean.valueOf(false), true);
            showInstalledState();
            flag1 = false;
            if (flag)
            {
                toast = DisplayUtils.showToastTip(this, toast, getString(ResourceIds.engine_not_initialized_tip));
                flag1 = false;
            }
        }
        return flag1;
    }

    /**
     * The stored value is a millisecond timestamp read as a Long. Only a positive value replaces
     * the summary, formatted as "yyyy-MM-dd HH:mm" in the default locale; otherwise the default
     * summary set in onCreate stays.
     */
    private void showLastSyncTime()
    {
        long l = ((Long)PreferenceHelper.settingsStore.get("last_syn_aitalk_contact_time")).longValue();
        if (l > 0L)
        {
            String s = (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())).format(new Date(l));
            s = (new StringBuilder()).append(getString(ResourceIds.last_sync_time_prefix)).append(s).toString();
            lastSyncItem.setSummary(s);
        }
    }

    /**
     * A cancelable dialog whose only button is an OK negative button with no listener, which just
     * closes it.
     */
    private void showMessageDialog(String s, String s1)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(s);
        builder.setNegativeButton(ResourceIds.button_ok, null);
        builder.setMessage(s1);
        builder.create().show();
    }

    /**
     * Creates the operation manager on first use. getDownRes(13, i) returns a request id, and both
     * cancel listeners are bound to that id so cancelling stops this request only. A progress
     * dialog that is already showing is dismissed and reused rather than stacked. The returned id
     * is what onClick stores in pendingOperationId.
     */
    private long startOperation(int i)
    {
        if (operationManager == null)
        {
            ImeEnvironment imeenvironment = ImeEnvironment.getInstance();
            operationManager = BlcController.newInstance(this, imeenvironment, imeenvironment.getAppConfig()).obtain(this, true);
        }
        long l = operationManager.getDownRes(13, i);
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
        } else
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog.setIcon(0);
        progressDialog.setTitle(ResourceIds.plugin_speech_title);
        progressDialog.setMessage(getString(ResourceIds.querying_resource_message));
        progressDialog.setButton(getString(ResourceIds.button_cancel), new SpeechTaskCancelListener(this, l));
        progressDialog.setOnCancelListener(new SpeechTaskCancelOnCancelListener(this, l));
        progressDialog.show();
        return l;
    }

    /**
     * Creates the processor on first use. callbackFlags and config are reset on every call, before
     * starting a type-13 download of the given URL.
     */
    private void startDownload(String s)
    {
        if (downloadProcessor == null)
            downloadProcessor = new DownloadProcessor(this, new DialogLauncher());
        downloadProcessor.callbackFlags = null;
        downloadProcessor.config = this;
        downloadProcessor.start(13, getString(ResourceIds.plugin_speech_title), null, s, false);
    }

    /**
     * Any open dialog, such as the init progress dialog, is dismissed first. Contact sync needs
     * engine sub-version 2 or higher; a lower version only shows a toast. The sync object is made
     * once and reused, and it reports back through onImportFinished.
     */
    private void startAitalkUpdater()
    {
        if (currentDialog != null && currentDialog.isShowing())
            currentDialog.dismiss();
        if (asrInput.getAitalkSubVer() < 2)
        {
            toast = DisplayUtils.showToastTip(this, toast, getString(ResourceIds.contact_sync_unsupported_tip));
            return;
        }
        if (aitalkUpdater == null)
        {
            aitalkUpdater = new AitalkContactLexiconSync(this, new DialogLauncher(), asrInput);
            aitalkUpdater.setResultCallback(this);
        }
        aitalkUpdater.startImport();
    }

    /**
     * Skipped while another dialog is showing, so it never stacks over a progress or result
     * dialog. Only the confirm button has a listener.
     */
    private void showUpdateDialog(String s)
    {
        if (currentDialog == null || !currentDialog.isShowing())
        {
            currentDialog = (AlertDialog)DialogBuilder.createAlertDialog(this, getString(ResourceIds.update_dialog_title), s, getString(ResourceIds.update_dialog_confirm), new OfflineSpeechClickListener(this), getString(ResourceIds.update_dialog_cancel), null);
            currentDialog.show();
        }
    }

    /**
     * Checks run in order: network, then SD card, then free memory. The first failing check shows
     * a message and stops. netMode is refreshed from the device performance level before both
     * branches.
     */
    private void checkDownloadPrerequisites()
    {
        if (!ImeEnvironment.getInstance().isNetworkAvailable(this))
        {
            showMessageDialog(getString(ResourceIds.plugin_speech_title), getString(ResourceIds.network_unavailable_message));
            return;
        } else
        {
            if (!SDCardHelper.checkSDCardStatus())
            {
                showMessageDialog(getString(ResourceIds.plugin_speech_title), getString(ResourceIds.sdcard_unavailable_message));
                return;
            } else
            {
                netMode = AitalkResourceHelper.getPerformanceLevel(this);
                long l = CPUUtils.getLeftRam(this);
                int mode = netMode;
                // Below 50 free memory the user must confirm before going on; the listener
                // receives the mode so it can continue the flow. Otherwise confirmDownload runs at
                // once.
                if (l < 50L)
                {
                    DialogBuilder.createDecisionDialog(this, getString(ResourceIds.plugin_speech_title), getString(ResourceIds.low_memory_download_message), new SpeechActionListener(this, mode)).show();
                    return;
                } else
                {
                    confirmDownload(netMode);
                    return;
                }
            }
        }
    }

    /**
     * The stored enable flag alone selects ready. Otherwise, both the resource file and the
     * library file for the detected engine type must exist to show installed; if either is
     * missing, not installed is shown. It runs on resume and on new intents, so files added or
     * removed elsewhere are picked up.
     */
    private void refreshState()
    {
        if (((Boolean)PreferenceHelper.settingsStore.get("offline_speech_enable")).booleanValue())
        {
            showReadyState();
            return;
        }
        int i = AitalkResourceHelper.detectAitalkType();
        File file = new File(AitalkResourceHelper.getResPath(i));
        File file1 = new File(AitalkResourceHelper.getLibPath(i));
        if (file.exists() && file1.exists())
        {
            showInstalledState();
            return;
        } else
        {
            showNotInstalledState();
            return;
        }
    }

    /**
     * Each of the three state methods sets speechState (0, 1 or 2 here), which the primary-button
     * switch and the link check in onClick read. Visibility 0 is View.VISIBLE and 8 is View.GONE.
     * Only the ready state shows the option container.
     */
    private void showNotInstalledState()
    {
        primaryButton.setText(ResourceIds.not_installed_button);
        primaryButton.setEnabled(true);
        secondaryButton.setVisibility(8);
        statusText.setText(ResourceIds.not_installed_status);
        statusText.setTextColor(getResources().getColor(ColorRes.status_normal));
        statusIcon.setImageResource(DrawableIds.status_icon_normal);
        speechState = 0;
        hintText.setVisibility(0);
        hintText.setText(ResourceIds.not_installed_hint);
        linkText.setVisibility(8);
        optionContainer.setVisibility(8);
    }

    private void showInstalledState()
    {
        primaryButton.setText(ResourceIds.installed_button);
        primaryButton.setEnabled(true);
        secondaryButton.setVisibility(0);
        statusText.setText(ResourceIds.installed_status);
        statusText.setTextColor(getResources().getColor(ColorRes.status_normal));
        statusIcon.setImageResource(DrawableIds.status_icon_normal);
        speechState = 1;
        hintText.setVisibility(8);
        linkText.setVisibility(0);
        linkText.setText(ResourceIds.update_link);
        optionContainer.setVisibility(8);
    }

    private void showReadyState()
    {
        primaryButton.setText(ResourceIds.ready_button);
        primaryButton.setEnabled(true);
        secondaryButton.setVisibility(0);
        statusText.setText(ResourceIds.ready_status);
        statusText.setTextColor(getResources().getColor(ColorRes.status_ready));
        statusIcon.setImageResource(DrawableIds.status_icon_ready);
        speechState = 2;
        // The language hint is shown only when the stored speech language is not 0.
        if (((Integer)PreferenceHelper.themeStore.get("speech_language_key")).intValue() != 0)
        {
            hintText.setVisibility(0);
            hintText.setText(ResourceIds.ready_language_hint);
        } else
        {
            hintText.setVisibility(8);
        }
        linkText.setVisibility(0);
        linkText.setText(ResourceIds.update_link);
        optionContainer.setVisibility(0);
    }

    /**
     * Called by the contact sync object once the import finishes, so the summary shows the new
     * sync time.
     */
    @Override
    public final void onImportFinished()
    {
        showLastSyncTime();
    }

    /**
     * Only a third argument of 0 switches to the installed state; any other value leaves the
     * screen unchanged.
     */
    @Override
    public final void onInstalled(long l, int i, int j, String s, String s1)
    {
        if (j == 0)
            showInstalledState();
    }

    /**
     * A null decoder keeps the AsrInput seen before. The screen moves to ready only if the engine
     * is already initialized; otherwise the state from refreshState stays.
     */
    @Override
    public final void onDecoderReady(InputDecode inputdecode)
    {
        if (inputdecode != null)
            asrInput = inputdecode.getAsrInput();
        if (asrInput != null && asrInput.isAitalkInited())
            showReadyState();
    }

    @Override
    public void onClick(View view)
    {
        long l = System.currentTimeMillis();
        // Ignore clicks within one second of the previous one
        if (l - lastClickTime >= 1000L)
        {
            // The time is updated only for accepted clicks, so the window counts from the last
            // accepted click. Clicks at 0, 600 and 1100 ms: the one at 600 is dropped and the one
            // at 1100 passes.
            lastClickTime = l;
            int i = view.getId();
            if (i == ViewIds.link_text)
            {
                // Only the installed and ready states run an update check here. In the
                // not-installed state the trailing else opens the plugin web link instead.
                if (speechState == 1 || speechState == 2)
                    if (!ImeEnvironment.getInstance().isNetworkAvailable(this))
                    {
                        showMessageDialog(getString(ResourceIds.plugin_speech_title), getString(ResourceIds.network_unavailable_message));
                    } else
                    if (!SDCardHelper.checkSDCardStatus())
                    {
                        showMessageDialog(getString(ResourceIds.plugin_speech_title), getString(ResourceIds.sdcard_unavailable_message));
                    } else
                    {
                        // When the resources need repair, message 5 is sent and no server query is
                        // made.
                        if (AitalkResourceHelper.needsResourceRepair())
                        {
                            handler.sendEmptyMessage(5);
                            return;
                        }
                        netMode = AitalkResourceHelper.getPerformanceLevel(this);
                        // Storing the id makes onResult treat this reply as an update check, not
                        // as a download.
                        pendingOperationId = startOperation(netMode);
                    }
                else
                    IntentUtils.openUrl(this, getString(ResourceIds.plugin_speech_link_url));
            } else
            if (view == netModeItem.getView())
            {
                // The net mode is stored as an integer, so it is turned into a string to match the
                // values array. An unknown value selects index 0.
                String s = String.valueOf(((Integer)PreferenceHelper.themeStore.get("aitalk_net_mode")).intValue());
                Resources resources = getResources();
                String as[] = resources.getStringArray(ArrayRes.net_mode_values);
                int j = indexOfString(s, as);
                String as1[] = resources.getStringArray(ArrayRes.net_mode_entries);
                String as2[] = resources.getStringArray(ArrayRes.net_mode_summaries);
                AlertDialog alertdialog = (AlertDialog)DialogBuilder.createSingleChoiceDialog(this, getString(ResourceIds.net_mode_title), ArrayRes.net_mode_entries, j, new NetModeClickListener(this, as, s, as1, as2));
                alertdialog.show();
            } else
            if (view == lastSyncItem.getView())
            {
                // Nothing happens while no decoder is bound. Otherwise the sync runs at once if
                // the engine is up, is refused if the resource version is below 2, and otherwise
                // the engine is started first with userTriggered set.
                if (asrInput != null)
                    if (asrInput.isAitalkInited())
                        startAitalkUpdater();
                    else
                    if (AitalkResourceHelper.getResourceVersion() < 2)
                        toast = DisplayUtils.showToastTip(this, toast, getString(ResourceIds.contact_sync_unsupported_tip));
                    else
                        initAitalkRecognize(true);
            } else
            if (i == ViewIds.primary_button)
            {
                // Any speechState outside 0 to 2 makes the primary button do nothing.
                switch (speechState)
                {
                default:
                    return;

                case 0: // '\0'
                    checkDownloadPrerequisites();
                    return;

                case 1: // '\001'
                    initAitalkRecognize(false);
                    return;

                case 2: // '\002'
                    releaseOfflineEngine(true);
                    return;
                }
            } else
            if (i == ViewIds.secondary_button)
                DialogBuilder.createDecisionDialog(this, getString(ResourceIds.plugin_speech_title), getString(ResourceIds.secondary_action_confirm_message), new SdCardConfirmListener(this)).show();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The bind runs only once. Flag 1 is Context.BIND_AUTO_CREATE. serviceBound holds
        // bindService's result, so onDestroy unbinds only when the bind succeeded.
        if (!serviceBound)
        {
            if (decoderConnection == null)
                decoderConnection = new SpeechServiceConnection(this, (byte)0);
            Intent intent = new Intent(this, ImeDecoderService.class);
            serviceBound = bindService(intent, decoderConnection, 1);
        }
        setContentView(LayoutIds.plugin_speech);
        titleText = (TextView)findViewById(ViewIds.title_text);
        statusIcon = (ImageView)findViewById(ViewIds.status_icon);
        statusText = (TextView)findViewById(ViewIds.status_text);
        versionText = (TextView)findViewById(ViewIds.version_text);
        hintText = (TextView)findViewById(ViewIds.hint_text);
        linkText = (TextView)findViewById(ViewIds.link_text);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, which underlines the link text.
        linkText.getPaint().setFlags(8);
        linkText.setOnClickListener(this);
        primaryButton = (Button)findViewById(ViewIds.primary_button);
        primaryButton.setOnClickListener(this);
        secondaryButton = (Button)findViewById(ViewIds.secondary_button);
        secondaryButton.setOnClickListener(this);
        titleText.setText(ResourceIds.plugin_speech_title);
        versionText.setText(ResourceIds.plugin_speech_version);
        optionContainer = (LinearLayout)findViewById(ViewIds.option_container);
        netModeItem = new IconSettingItem(this, ResourceIds.net_mode_title);
        String s = String.valueOf(((Integer)PreferenceHelper.themeStore.get("aitalk_net_mode")).intValue());
        String as[] = getResources().getStringArray(ArrayRes.net_mode_values);
        String as1[] = getResources().getStringArray(ArrayRes.net_mode_entries);
        int i = indexOfString(s, as);
        // This relies on the entries and values arrays lining up by index, with index 0 used when
        // the stored mode has no match.
        netModeItem.setSummary(as1[i]);
        netModeItem.setBackgroundRes(DrawableIds.setting_item_background);
        netModeItem.setOnClickListener(this);
        optionContainer.addView(netModeItem.getView());
        // The divider is made visible on this first item, which separates it from the sync item
        // added below it.
        netModeItem.getView().findViewById(ViewIds.item_divider).setVisibility(0);
        lastSyncItem = new IconSettingItem(this, ResourceIds.contact_sync_title);
        lastSyncItem.setSummary(getString(ResourceIds.contact_sync_summary));
        lastSyncItem.setBackgroundRes(DrawableIds.setting_item_background);
        lastSyncItem.setOnClickListener(this);
        // This runs after the default summary is set, so a stored sync time replaces it.
        showLastSyncTime();
        optionContainer.addView(lastSyncItem.getView());
        // A pending resource repair takes priority; the update extras of the starting intent are
        // handled only when no repair is needed.
        if (AitalkResourceHelper.needsResourceRepair())
            handler.sendEmptyMessage(5);
        else
            handleUpdateIntent(getIntent());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The destroyed flag can be read by helper classes through wasDestroyed, so late callbacks
        // can tell that the screen is gone.
        destroyed = true;
        if (serviceBound)
        {
            if (decoderConnection != null)
            {
                // The decoder listener is removed before unbinding so that onDecoderReady is not
                // called on a destroyed activity.
                if (offlineManager != null)
                    offlineManager.removeDecoderListener(this);
                unbindService(decoderConnection);
                serviceBound = false;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // The activity is reused for the new intent, so its update extras are handled and the
        // state is shown again.
        super.onNewIntent(intent);
        handleUpdateIntent(intent);
        refreshState();
    }

    @Override
    public void onResult(int i, OperationInfo operationinfo, long l, int j)
    {
        // The query progress dialog is closed before every outcome, success or failure.
        progressDialog.dismiss();
        // Any failure leads to the query-failed dialog: a non-zero status, null info, an
        // unsuccessful reply or a missing download URL.
        if (i == 0 && operationinfo != null)
        {
            AitalkInfo aitalkinfo = (AitalkInfo)operationinfo;
            if (aitalkinfo.isSuccessful() && aitalkinfo.getDownUrl() != null)
            {
                // A reply whose id matches pendingOperationId is a user update check: it shows the
                // update dialog or a "no update" notice, unless another dialog is open. Any other
                // id, such as a query from downloadOrSelect, starts the download right away.
                // pendingOperationId starts at 0.
                if (pendingOperationId == l)
                {
                    if (AitalkResourceHelper.needsUpdate(aitalkinfo))
                    {
                        showUpdateDialog(aitalkinfo.getUpdateDesc());
                        return;
                    }
                    if (currentDialog != null && currentDialog.isShowing())
                        return;
                    currentDialog = (AlertDialog)DialogBuilder.createAlertDialog(this, getString(ResourceIds.update_dialog_title), getString(ResourceIds.no_update_message), getString(ResourceIds.button_ok), new DismissDialogListener(this), null, null);
                    currentDialog.show();
                    return;
                }
                startDownload(aitalkinfo.getDownUrl());
                return;
            }
        }
        showMessageDialog(getString(ResourceIds.plugin_speech_title), getString(ResourceIds.query_failed_message));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshing on every resume keeps the buttons in step with changes made while the screen
        // was hidden.
        refreshState();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.iflytek.inputmethod.action.install_complete");
        // Registered in onStart and unregistered in onStop, so install-complete broadcasts reach
        // the screen only while it is visible.
        registerReceiver(installReceiver, intentfilter);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The download notifier stops watching when the screen stops; the download processor
        // itself is kept for reuse.
        if (downloadProcessor != null && downloadProcessor.notifier != null)
            downloadProcessor.notifier.cancelWatch();
        unregisterReceiver(installReceiver);
    }

    /**
     * Deletes the library file and then the resource file for the detected engine type, ignoring
     * both delete results. It is static, so it can run without an instance.
     */
    public static void deleteOfflineResources()
    {
        int i = AitalkResourceHelper.detectAitalkType();
        File file = new File(AitalkResourceHelper.getResPath(i));
        (new File(AitalkResourceHelper.getLibPath(i))).delete();
        file.delete();
    }

    /**
     * This and the static methods below let the helper classes built with this activity reach its
     * private fields and methods.
     */
    public static Handler getHandler(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.handler;
    }

    public static Toast setToast(PluginSpeechActivity pluginspeechactivity, Toast toast1)
    {
        pluginspeechactivity.toast = toast1;
        return toast1;
    }

    public static DecoderBinder setOfflineManager(PluginSpeechActivity pluginspeechactivity, DecoderBinder decoderbinder)
    {
        pluginspeechactivity.offlineManager = decoderbinder;
        return decoderbinder;
    }

    public static void confirmDownload(PluginSpeechActivity pluginspeechactivity, int i)
    {
        pluginspeechactivity.confirmDownload(i);
    }

    public static void showAlert(PluginSpeechActivity pluginspeechactivity, String s)
    {
        pluginspeechactivity.showUpdateDialog(s);
    }

    public static void downloadOrSelect(PluginSpeechActivity pluginspeechactivity, int i)
    {
        pluginspeechactivity.downloadOrSelect(i);
    }

    public static boolean setUpdateChecking(PluginSpeechActivity pluginspeechactivity, boolean flag)
    {
        pluginspeechactivity.updateChecking = flag;
        return flag;
    }

    /**
     * Passes false, so an engine that was never initialized produces no toast.
     */
    public static boolean releaseOfflineEngine(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.releaseOfflineEngine(false);
    }

    public static DecoderBinder getOfflineManager(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.offlineManager;
    }

    public static IconSettingItem getNetModeItem(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.netModeItem;
    }

    public static Toast getToast(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.toast;
    }

    public static OperationManager getOperationManager(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.operationManager;
    }

    public static boolean wasDestroyed(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.destroyed;
    }

    public static Dialog getCurrentDialog(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.currentDialog;
    }

    public static boolean isUserTriggered(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.userTriggered;
    }

    /**
     * Always returns false, the value just stored.
     */
    public static boolean clearUserTriggered(PluginSpeechActivity pluginspeechactivity)
    {
        pluginspeechactivity.userTriggered = false;
        return false;
    }

    public static void startAitalkUpdater(PluginSpeechActivity pluginspeechactivity)
    {
        pluginspeechactivity.startAitalkUpdater();
    }

    public static void refreshState(PluginSpeechActivity pluginspeechactivity)
    {
        pluginspeechactivity.refreshState();
    }

    /**
     * Always passes false, so an engine start from a helper is not marked as user-triggered.
     */
    public static void initAitalkRecognize(PluginSpeechActivity pluginspeechactivity)
    {
        pluginspeechactivity.initAitalkRecognize(false);
    }

    public static boolean isUpdateChecking(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.updateChecking;
    }

    public static void checkDownloadPrerequisites(PluginSpeechActivity pluginspeechactivity)
    {
        pluginspeechactivity.checkDownloadPrerequisites();
    }

    public static AsrInput getAsrInput(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.asrInput;
    }

    public static AitalkInputListener getInputListener(PluginSpeechActivity pluginspeechactivity)
    {
        return pluginspeechactivity.inputListener;
    }

    public static void showNotInstalledState(PluginSpeechActivity pluginspeechactivity)
    {
        pluginspeechactivity.showNotInstalledState();
    }

    public static void showReadyState(PluginSpeechActivity pluginspeechactivity)
    {
        pluginspeechactivity.showReadyState();
    }

    /**
     * Time of the last accepted click, used by the one-second filter in onClick.
     */
    private long lastClickTime;
    private boolean updateChecking;
    private boolean userTriggered;
    private AsrInput asrInput;
    private AitalkContactLexiconSync aitalkUpdater;
    private Button primaryButton;
    /**
     * The single tracked dialog. Many actions do nothing while it is showing, so dialogs do not
     * stack.
     */
    private Dialog currentDialog;
    private DownloadProcessor downloadProcessor;
    private boolean destroyed;
    private SpeechServiceConnection decoderConnection;
    /**
     * Device performance level used to choose the download mode and the free-memory threshold; 0,
     * 1 and 2 are handled explicitly.
     */
    private int netMode;
    private IconSettingItem netModeItem;
    private DecoderBinder offlineManager;
    private LinearLayout optionContainer;
    private ProgressDialog progressDialog;
    /**
     * Id of the last update-check query, compared in onResult to tell an update check from a
     * download query.
     */
    private long pendingOperationId;
    private Button secondaryButton;
    private boolean serviceBound;
    /**
     * Current screen state: 0 not installed, 1 installed, 2 ready.
     */
    private int speechState;
    private TextView statusText;
    private ImageView statusIcon;
    private Toast toast;
    private TextView versionText;
    private TextView hintText;
    private TextView linkText;
    private IconSettingItem lastSyncItem;
    private OperationManager operationManager;
    private BroadcastReceiver installReceiver;
    private Handler handler;
    private TextView titleText;
    private AitalkInputListener inputListener;


}
