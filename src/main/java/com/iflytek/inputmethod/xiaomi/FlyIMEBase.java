/*
 * Runs the input method service. onCreate sets up the shared environment, lets the subclass build
 * its parts through initComponents, registers the subclass's broadcast actions and a call-state
 * listener, and binds the adapter, decoder and plugin services. A decoder reaches applyInputDecode
 * either through onDecoderReady or by being pulled from inputSession in onStartInputView, and it
 * is installed into viewManager and imeStateManager only once. Editor, key, selection and
 * configuration callbacks are passed on to viewManager, while update and dismissal events are
 * posted as numbered messages to handler. onDestroy removes the listeners, receivers and service
 * bindings that onCreate set up.
 */
package com.iflytek.inputmethod.xiaomi;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.inputmethod.adapter.ImeAdapterService;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.CheckDialog;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DialogOnCheckListener;
import com.iflytek.util.ImeServiceHelper;

import unnamed.HardKeyboardConstants;
import unnamed.PreferenceHelper;
import unnamed.ImeBroadcastReceiver;
import unnamed.PackageRestartClickListener;
import unnamed.InstallTipCheckListener;
import unnamed.ImeServiceConnection;
import unnamed.ImeEngineConnection;
import unnamed.ImeHandler;
import unnamed.CallStateListener;
import unnamed.ImeDecoderConnection;
import unnamed.StringRes;
import unnamed.AdapterHolder;
import unnamed.DownloadReceiverRegistrar;
import unnamed.MenuManager;
import unnamed.UpdateListener;
import unnamed.SymbolManager;
import unnamed.OperationHandler;
import unnamed.UpdateCallback;
import unnamed.PluginServiceBinder;
import unnamed.PreTestManager;
import unnamed.ImeEnvironment;
import unnamed.DecoderBinder;
import unnamed.DecoderReadyListener;
import unnamed.InputMethodController;

/**
 * Input Method Service
 *
 */
abstract public class FlyIMEBase extends InputMethodService implements DialogOnCheckListener,
        UpdateListener, UpdateCallback, DecoderReadyListener {
    /**
     * Session that supplies a decoder and enables or disables input. It is set from outside
     * through setInputSession and may be null, so every use outside applyInputDecode is
     * null-checked.
     */
    private DecoderBinder     inputSession;

    /** input ui management */
    public InputMethodController viewManager = null;

    /** input decoder set */
    public InputDecode decoder = null;

    /** broadcast receiver for system broadcast */
    protected BroadcastReceiver screenReceiver;

    /** call state listener */
    protected CallStateListener phoneStateListener;

    /** decoder service binder */
    private ImeServiceConnection        decoderConnection = null;

    /**
     * Read and written only through the static accessors below; onDestroy releases it when
     * present.
     */
    private AdapterHolder coreHelper;
    protected PreTestManager serviceHelper = null;

    /** adapter service binder */
    private ImeEngineConnection adapterConnection = null;

    /** plugin service binder */
    private ImeDecoderConnection pluginConnection = null;
    /** message handler */
    public ImeHandler handler;

    /** input method state manager */
    public OperationHandler imeStateManager = null;

    public PluginServiceBinder keyboardHelper;

    /**
     * Its receiver is registered in onCreate and unregistered in onDestroy.
     */
    protected DownloadReceiverRegistrar lifecycleHelper;

    /**
     * Obtained in onCreate; it holds the last applied Configuration, which onConfigurationChanged
     * compares against.
     */
    protected ImeEnvironment environment;

    /**
     * Only screenReceiver is built here, with this instance passed to it. All other state and
     * every binding wait for onCreate.
     */
    public FlyIMEBase()
    {
        viewManager = null;
        decoder = null;
        inputSession = null;
        decoderConnection = null;
        coreHelper = null;
        serviceHelper = null;
        adapterConnection = null;
        pluginConnection = null;
        screenReceiver = new ImeBroadcastReceiver(this);
        imeStateManager = null;
    }

    /**
     * These static accessors let helper classes reach private fields. Each setter returns the
     * value it stored so it can be used inside an expression.
     */
    public static AdapterHolder setCoreHelper(FlyIMEBase base, AdapterHolder holder)
    {
        base.coreHelper = holder;
        return holder;
    }

    public static DecoderBinder setInputSession(FlyIMEBase base, DecoderBinder session)
    {
        base.inputSession = session;
        return session;
    }

    /**
     * Shows a cancelable authority dialog through viewManager, passing this service as the
     * DialogOnCheckListener.
     */
    public static void showAuthorityDialog(FlyIMEBase base)
    {
        AlertDialog dialog = DialogBuilder.createAuthority(base, true, base);
        base.viewManager.showDialogCancelable(dialog, true);
    }

    public static DecoderBinder getInputSession(FlyIMEBase base)
    {
        return base.inputSession;
    }

    public static AdapterHolder getCoreHelper(FlyIMEBase base)
    {
        return base.coreHelper;
    }

    /**
     * Installs a decoder at most once. The guard skips the call when a decoder is already set or
     * viewManager is still null, so a second delivery changes nothing. A null argument still
     * reaches viewManager and imeStateManager but leaves decoder null, so a later call can try
     * again. imeStateManager and inputSession are used without checks, so this has to run after
     * onCreate and after a session is set.
     */
    private void applyInputDecode(InputDecode decoder2)
    {
        if (decoder == null && viewManager != null)
        {
            decoder = decoder2;
            viewManager.setDecoder(decoder);

            if (decoder != null)
            {
                // Speech input is initialised once, together with the decoder that owns it.
                AsrInput asrModule = decoder.getAsrInput();

                if (asrModule != null)
                {
                    asrModule.initSpeechRecognize(15000, 16000);
                }

                KeystokeInput keyModule = decoder.getKeystokeInput();

                if (keyModule != null)
                {
                    // The traditional-Chinese setting maps to conversion type 1 when on and 0 when
                    // off.
                    boolean traditional = ((Boolean) PreferenceHelper.themeStore.getSetting("setting_traditional_chinese")).booleanValue();
                    keyModule.setCodeConvertType(traditional ? 1 : 0);
                }
            }

            imeStateManager.attach(inputSession, decoder, this);

            // If the input view is already visible when the decoder arrives, input is enabled now
            // rather than waiting for the next onStartInputView.
            if (isInputViewShown())
            {
                inputSession.enableInput();
            }
        }
    }

    /**
     * A NameNotFoundException yields false. From API 8 the external-storage flag decides. Below
     * API 8, any sourceDir outside /data/app/ counts as external and a null sourceDir counts as
     * internal. Example: on API 7 a sourceDir of /mnt/x.apk returns true.
     */
    private boolean isInstalledOnSdcard() {
        boolean bFlag = false;
        ApplicationInfo aInfo;
        try
        {
            aInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return bFlag;
        }

        if (DebugLog.isDebugLogging())
        {
            DebugLog.d("FlyIMEBase", "sourceDir : " + aInfo.sourceDir);
            DebugLog.d("FlyIMEBase", "flags : " + aInfo.flags);
        }

        int sdkLevel = ImeEnvironment.clearProxySettings().getSdkVersion();

        if (sdkLevel >= 8)
        {
            if (((aInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0))
            {
                bFlag = true;

                if (DebugLog.isDebugLogging())
                {
                    DebugLog.d("FlyIMEBase", "install on sdcard, api level : " + sdkLevel);
                }
            }
        }
        else if (aInfo.sourceDir != null)
        {
            if (!aInfo.sourceDir.startsWith("/data/app/"))
            {
                bFlag = true;
            }
        }
        return bFlag;
    }

    public abstract void handleIntent(Context paramContext, Intent paramIntent);

    /**
     * Subclasses add their broadcast actions to the filter, and onCreate registers screenReceiver
     * with it right afterwards.
     */
    protected abstract void registerActions(IntentFilter paramIntentFilter);

    /**
     * Ignored until onCreate has obtained imeStateManager.
     */
    @Override
    public final void onUpdateAvailable()
    {
        if (imeStateManager != null)
            imeStateManager.onInit();
    }

    /**
     * Set to true once onStartInputView has shown the hard-keyboard toast. That check is then
     * skipped on later starts until hideWindow or onCreate clears the flag.
     */
    protected boolean hardKeyboardShown;

    /**
     * The landscape state is read before environment takes the new configuration, so resetState
     * receives the old orientation. Speech is cancelled and popups are dismissed before the
     * platform's own handling, which runs last.
     */
    public final void applyConfiguration(Configuration newConfig, int infoFlags)
    {
        boolean oldLand = environment.isScreenLandscape();
        environment.onConfigurationChanged(newConfig, getApplication());
        viewManager.onSpeechCancel();
        viewManager.resetState(infoFlags, oldLand);
        viewManager.isSpeechRunning();
        viewManager.dismissPopups();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The UpdateInfo travels as the message object, so it is handled later from handler's queue
     * rather than inside this callback.
     */
    @Override
    public final void onUpdate(UpdateInfo updateInfo)
    {
        Message msg = Message.obtain();
        msg.what = 33;
        msg.obj = updateInfo;
        handler.sendMessage(msg);
    }

    @Override
    public final void onDecoderReady(InputDecode decoder2)
    {
        applyInputDecode(decoder2);
    }

    public abstract void handleServiceMessage(FlyIMEBase pinyinIME, Message msg);

    /**
     * Chooses the app-details intent by API level. From 9 it uses the standard details action with
     * a package URI. Below 9 it uses the InstalledAppDetails activity, with the package under the
     * extra key pkg on API 8 and under the longer key on earlier versions. Example: API 8 and
     * package p give ACTION_VIEW with the extra pkg=p.
     */
    public final void openAppSettings(String packageName)
    {
        Intent settings = new Intent();
        String settingsLabel = "com.android.settings.ApplicationPkgName";
        int sdkLevel = ImeEnvironment.clearProxySettings().getSdkVersion();

        if (sdkLevel >= 9)
        {
            settings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settings.setData(Uri.fromParts("package", packageName, null));
        }
        else
        {
            if (sdkLevel == 8)
            {
                settingsLabel = "pkg";
            }

            settings.setAction(Intent.ACTION_VIEW);
            settings.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            settings.putExtra(settingsLabel, packageName);
        }

        viewManager.startActivitySafely(settings);
    }

    @Override
    public final void onDismiss2()
    {
        handler.sendEmptyMessage(32);
    }

    protected abstract void initComponents();

    protected abstract void refreshInputState();

    /**
     * Set in onCreate for an external-storage install whose tip-shown setting is false; cleared by
     * showSetupDialog.
     */
    protected boolean showInstallTip;
    /**
     * The flag is cleared before the dialog is built, so the dialog appears at most once per
     * service creation even if this is called again. The positive button and the checkbox use
     * listeners that hold this service, while cancel gets no listener.
     */
    protected final void showSetupDialog()
    {
        if (showInstallTip)
        {
            showInstallTip = false;

            CheckDialog dlg = new CheckDialog(this);
            dlg.setTitle(StringRes.install_tip_title);
            dlg.setMessage(getString(StringRes.install_sdcard_tip));
            dlg.setCheckText(StringRes.install_tip_check);
            dlg.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringRes.install_tip_button), new PackageRestartClickListener(this));
            dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringRes.button_cancel), (DialogInterface.OnClickListener) null);
            dlg.setOnCheckedChangeListener(new InstallTipCheckListener(this));
            viewManager.showDialog(dlg);
        }
    }
    /**
     * Pending messages 8 and 2 are dropped first so they do not act on a window that is being
     * hidden. If hard-keyboard mode is active while the device reports no hardware keyboard, the
     * keyboard type is set to 2. onConfigurationChanged is then re-run with a fresh Configuration,
     * so the comparison against environment's stored values and the view reset happen again.
     */
    @Override
    public void hideWindow()
    {
        if (DebugLog.isDebugLogging())
        {
            DebugLog.i("FlyIMEBase", "hideWindow");
        }

        handler.removeMessages(8);
        handler.removeMessages(2);
        super.hideWindow();
        viewManager.resetAll();

        if (!ImeEnvironment.clearProxySettings().hasHardwareKeyboard() && ImeEnvironment.clearProxySettings().isHardKeyboardActive())
        {
            hardKeyboardShown = false;
            ImeEnvironment.clearProxySettings().setKeyboardType(2);
            onConfigurationChanged(new Configuration());
        }

        SymbolManager.getInstance().refreshStrategy();
    }

    @Override
    public void onCheck()
    {
        viewManager.isSpeechRunning();
    }

    /**
     * Outside fullscreen, the content top is moved to the visible top, so the editing app is
     * resized to end where the visible part of the input window begins.
     */
    @Override
    public void onComputeInsets(Insets outInsets)
    {
        super.onComputeInsets(outInsets);

        if (!isFullscreenMode())
        {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * Builds bit flags from what differs against environment's stored configuration: 1 for
     * orientation, 2 for the hard keyboard's hidden state and 4 for the touchscreen. Example:
     * rotating while sliding out a keyboard gives 1|2 = 3. The comparison has to happen here,
     * before applyConfiguration stores newConfig in environment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Configuration oldConfig = environment.getConfiguration();
        int infoflags = 0;

        if (oldConfig.orientation != newConfig.orientation)
        {
            infoflags |= 1;
            // The suggestion panel is released only on rotation, before the views are reset.
            viewManager.releaseSuggestionPanel();
        }

        if (oldConfig.hardKeyboardHidden != newConfig.hardKeyboardHidden)
        {
            infoflags |= 2;
        }

        if (oldConfig.touchscreen != newConfig.touchscreen)
        {
            infoflags |= 4;
        }

        applyConfiguration(newConfig, infoflags);
    }

    /**
     * handler and environment exist before initComponents runs. imeStateManager is then wired to
     * viewManager, and only after that are the receivers, the call-state listener and the three
     * service bindings set up.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        Context appContext = getApplicationContext();

        lifecycleHelper = new DownloadReceiverRegistrar(appContext);
        lifecycleHelper.registerReceiver();

        handler = new ImeHandler(this);
        environment = ImeEnvironment.clearProxySettings();
        Configuration config = getResources().getConfiguration();
        environment.onConfigurationChanged(config, getApplication());
        environment.networkConnectionChange(this);
        MenuManager.getInstance().setUpdateListener((UpdateListener) this);

        initComponents();

        imeStateManager = environment.getListener();
        imeStateManager.setResultListener(this);
        imeStateManager.setDialogHelper(viewManager);
        IntentFilter filter = new IntentFilter();
        registerActions(filter);
        registerReceiver(screenReceiver, filter);
        phoneStateListener = new CallStateListener(this);
        // Call-state changes go to phoneStateListener until onDestroy passes LISTEN_NONE for the
        // same listener.
        TelephonyManager telManager = (TelephonyManager) getSystemService("phone");
        int flags = PhoneStateListener.LISTEN_CALL_STATE;
        telManager.listen(phoneStateListener, flags);

        if (adapterConnection == null)
        {
            adapterConnection = new ImeEngineConnection(this, (byte) 0);
        }

        bindService(new Intent(this, ImeAdapterService.class), adapterConnection, Service.BIND_AUTO_CREATE);

        hardKeyboardShown = false;

        // The decoder service is bound only while no decoder is installed.
        if (decoder == null)
        {
            if (decoderConnection == null)
            {
                decoderConnection = new ImeServiceConnection(this, (byte) 0);
            }

            bindService(new Intent(this, ImeDecoderService.class),
                    decoderConnection, Service.BIND_AUTO_CREATE);
        }

        if (pluginConnection == null)
        {
            pluginConnection = new ImeDecoderConnection(this, (byte) 0);
        }

        bindService(new Intent(this, PluginService.class),
                pluginConnection, Service.BIND_AUTO_CREATE);

        // The install tip is armed only for an external-storage install whose tip-shown setting is
        // false; showSetupDialog shows it later.
        showInstallTip = false;

        if (isInstalledOnSdcard())
        {
            boolean installTipShown = (Boolean) PreferenceHelper.settingsStore.getSetting("install_sdcard_tip_shown");

            if (!installTipShown)
            {
                showInstallTip = true;
            }
        }

        IFlyLogger.collectCrashLog();
    }

    /**
     * Create the view that is used for the candidates.
     */
    @Override
    public View onCreateCandidatesView()
    {
        return viewManager.getCandidatesView();
    }

    @Override
    public View onCreateInputView()
    {
        return viewManager.createInputView();
    }

    /**
     * Pending messages are dropped and views released first. User words are saved through the
     * keystroke module when a decoder exists, then logs and menu data are saved. After that the
     * receiver, the decoder listener, the service bindings and the telephony listener are removed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        handler.removeMessages(2);
        handler.removeMessages(8);
        viewManager.releaseAll();

        if (decoder != null)
        {
            KeystokeInput keyModule = decoder.getKeystokeInput();

            if (keyModule != null)
            {
                keyModule.saveUserWordsToDictionary();
            }
        }

        if (imeStateManager != null)
            imeStateManager.release();

        IFlyLogger.saveAllLog();
        MenuManager.getInstance().saveMenuData();
        CacheManager.releaseInstance();
        unregisterReceiver(screenReceiver);

        // The decoder listener is removed before the decoder service is unbound.
        if (inputSession != null)
            inputSession.removeDecoderListener(this);

        unbindService(decoderConnection);

        if (coreHelper != null)
            coreHelper.release();

        unbindService(adapterConnection);
        unbindService(pluginConnection);
        lifecycleHelper.unregisterReceiver();
        TelephonyManager telManager = (TelephonyManager) getSystemService("phone");
        telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
    }

    @Override
    public void onDismiss()
    {
        viewManager.isSpeechRunning();
    }

    /**
     * Fullscreen is off while caps lock is on, while a hard keyboard is active, or when the
     * platform reports it unsupported. Otherwise the editor's IME_FLAG_NO_EXTRACT_UI vetoes it
     * only when the system would choose fullscreen. After that, landscape follows the
     * setting_land_keyboard_full preference and portrait follows the system's choice. Example:
     * landscape, system false, preference true and no flags give true.
     */
    @Override
    public boolean onEvaluateFullscreenMode()
    {
        boolean full = false;

        if (!viewManager.getStateManager().isCapsLocked())
        {
            boolean platformLimited = AppPlatform.isFullscreenUnsupported();

            if (!environment.isHardKeyboardActive() && !platformLimited)
            {
                boolean systemFull = super.onEvaluateFullscreenMode();

                if (systemFull)
                {
                    EditorInfo info = getCurrentInputEditorInfo();
                    if (info != null && (info.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0)
                    {
                        return full;
                    }
                }

                full = environment.isScreenLandscape()
                        ? ((Boolean) PreferenceHelper.themeStore.getSetting("setting_land_keyboard_full")).booleanValue()
                        : systemFull;
            }
        }

        return full;
    }

    /**
     * Always true, so the input view is shown even while a hardware keyboard is present.
     */
    @Override
    public boolean onEvaluateInputViewShown()
    {
        return true;
    }

    @Override
    public void onFinishInput()
    {
        viewManager.resetAndHideIcon();
        super.onFinishInput();
    }

    /**
     * Drops pending messages 1, 8 and 2, then disables input on the session if one exists;
     * onStartInputView enables it again.
     */
    @Override
    public void onFinishInputView(boolean finishingInput)
    {
        handler.removeMessages(1);
        handler.removeMessages(8);
        handler.removeMessages(2);
        viewManager.onSystemUpdate();
        super.onFinishInputView(finishingInput);

        if (inputSession != null)
        {
            inputSession.disableInput();
        }
    }

    /**
     * viewManager sees every key first, and the platform handles the event only when viewManager
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return viewManager.onKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return viewManager.onKeyEvent(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onShowInputRequested(int flags, boolean configChange)
    {
        return super.onShowInputRequested(flags, configChange);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting)
    {
        super.onStartInput(attribute, restarting);
        viewManager.onEditorInfoChanged(attribute);
        viewManager.clearCandidates();
        imeStateManager.scheduleConfigAlarm();

        if (AppPlatform.isNotificationAlarmEnabled())
        {
            MenuManager.getInstance().scheduleNotificationAlarm();
        }
    }

    /**
     * This is the main point where we do our initialization of the input method
     * to begin operating on an application. At this point we have been bound to
     * the client, and are now receiving all of the detailed information about
     * the target of our edits.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting)
    {
        super.onStartInputView(info, restarting);
        AppConfig appConfig = environment.getAppConfig();
        if (appConfig != null)
        {
            appConfig.setTopActivity(AppConfig.getCurTopActivity());
        }

        // The hard-keyboard check is skipped when the editor info is invalid or the toast has
        // already been shown.
        boolean disable = (!ImeServiceHelper.isEditorInfoValid(info)) || (hardKeyboardShown);

        if (!disable)
        {
            boolean hasAdapter = ImeEnvironment.clearProxySettings().isHardKeyboardSupported();
            boolean dismiss = (!hasAdapter) || (ImeEnvironment.clearProxySettings().isSessionReady());

            int support = ((Integer) PreferenceHelper.themeStore.getSetting("hardkeyboard_support")).intValue();
            int total = HardKeyboardConstants.HARDKEYBOARD_SUPPORT;
            // The readiness test counts only when hardkeyboard_support is neither
            // HARDKEYBOARD_SUPPORT nor HARDKEYBOARD_ADAPT. In that case it is true when hard
            // keyboards are unsupported or the session is ready. An active hard keyboard triggers
            // the toast in every case. Example: support equal to HARDKEYBOARD_ADAPT with no active
            // hard keyboard shows nothing.
            if ((((support == total) || (support == HardKeyboardConstants.HARDKEYBOARD_ADAPT)) ? false : dismiss)
                    || ImeEnvironment.clearProxySettings().isHardKeyboardActive())
            {
                viewManager.showToast2(ImeEnvironment.clearProxySettings().getCurrentName());
                hardKeyboardShown = true;
            }
        }

        // A decoder the session already holds is pulled and installed here; applyInputDecode
        // ignores it if one is already set.
        if (decoder == null && inputSession != null)
        {
            applyInputDecode(inputSession.getDecoder());
        }
        imeStateManager.scheduleDailyTasks();
        MenuManager.getInstance().checkNoticeHighlight();
        viewManager.onStartInput(info);
        refreshInputState();

        if (inputSession != null) {
            inputSession.enableInput();
        }

        // Usage counting runs only while the declaration state is anything other than 1.
        int showNoticeState = ((Integer) PreferenceHelper.settingsStore.getSetting("is_show_agree_decl_key")).intValue();
        if (showNoticeState != 1)
        {
            long lastUseTime = ((Long) PreferenceHelper.settingsStore.getSetting("last_use_ime_time_key")).longValue();

            // A stored last-use time of 0 marks the first use, so message 11 is posted after 800
            // ms.
            if (lastUseTime == 0)
            {
                handler.sendEmptyMessageDelayed(11, 800L);
            }

            int day = (Integer) PreferenceHelper.settingsStore.getSetting("ime_used_day_count_key");
            long curTime = System.currentTimeMillis();
            // A day is counted when more than 86,400,000 ms have passed since the stored time.
            // Example: a stored 0 makes any current time qualify, so the first start raises the
            // count and stamps the time. Starts within the next 24 hours then add nothing.
            if (curTime - (Long) PreferenceHelper.settingsStore.getSetting( "last_use_ime_time_key")>((long) 24) * 60 * 60 * 1000)
            {
                PreferenceHelper.settingsStore.setImeUsedDayCount(day + 1);
                PreferenceHelper.settingsStore.setLastUseTime(curTime);
            }
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd, int candidatesStart,
                                  int candidatesEnd)
    {
        // The platform sees the selection change first, then viewManager updates for the new
        // cursor and candidate range.
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        viewManager.onCursorChanged(oldSelStart, oldSelEnd, newSelStart,
                newSelEnd, candidatesStart, candidatesEnd);
    }
}
