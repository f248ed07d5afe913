/*
 * A preference screen for the user account that swaps between a logged-in layout and a logged-out
 * layout each time it resumes. When logged in, it backs up and restores the user dictionary
 * through an OperationManager, and it starts personalized-voice requests. Each request shows an
 * indeterminate progress dialog, and the outcome arrives later in onResult, keyed by operation
 * type. Restores do not finish in onResult: it registers a DownloadWatcher callback and then
 * starts a download. In parallel, onCreate binds the decoder service, and the InputDecode it
 * delivers is needed before a downloaded dictionary can be copied in and reloaded. Static
 * accessors give helper classes reach into the private state.
 */
package com.iflytek.inputmethod.setting.usercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.DownResInfo;
import com.iflytek.business.operation.entity.UploadPersonalizedVoiceUserDataInfo;
import com.iflytek.business.operation.entity.UserDictInfo;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.impl.ProtocolParams;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.mmp.core.webcore.Settings;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.FileUtils;
import com.iflytek.viafly.mmp.MmpActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DecodeServiceConnection;
import unnamed.DecoderBinder;
import unnamed.DecoderReadyListener;
import unnamed.DialogLauncher;
import unnamed.DimenIds;
import unnamed.DownloadCancelListener;
import unnamed.DownloadWatcher;
import unnamed.ImeEnvironment;
import unnamed.LoginResultCallback;
import unnamed.LogoutClickListener;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.ServerConfig;
import unnamed.SettingsFileRestorer;
import unnamed.SettingsManager;
import unnamed.SettingsUpdateCallback;
import unnamed.SyncCancelListener;
import unnamed.UploadCancelListener;

/**
 * Acts as its own click listener, operation-result listener and decoder-ready listener, so every
 * asynchronous answer comes back to this one object.
 */
public class UserCenterActivity extends MiuiPreferenceActivity implements
        Preference.OnPreferenceClickListener, OnOperationResultListener, DecoderReadyListener
{

    /**
     * The ImeEnvironment singleton. It supplies login state, network availability, the app config
     * and the version code.
     */
    private ImeEnvironment loginManager;
    /**
     * Cached by refreshPreferences. onPreferenceClick uses it to pick which set of bound
     * preferences a click is compared with.
     */
    private boolean loggedIn = false;
    /**
     * Created in onCreate and recreated in onResult if it is null. onPause stops it watching.
     */
    private DownloadWatcher downloadManager;
    /**
     * These preference references are fetched again on every refresh, because removeAll discards
     * the old objects. A click is matched by identity with them.
     */
    private Preference nickNamePref;
    private Preference restoreDictPref;
    private Preference restoreDictPref2;
    private Preference backupDictPref;
    private CheckBoxPreference autoBackupPref;
    private Preference syncPref;
    private Preference clearPref;
    private Preference voicePref;
    private Preference termsPref;
    private Preference privacyPref;
    /**
     * Touched only through the static setDecodeHelper and getDecodeHelper accessors.
     */
    private DecoderBinder decodeHelper;
    /**
     * Created once in onCreate and bound on the application context. onDestroy unbinds it on the
     * same context.
     */
    private DecodeServiceConnection serviceConnection;
    /**
     * The one progress dialog for the network request in flight. onResult or cancelDialog
     * dismisses it and sets it to null.
     */
    private Dialog dialog;
    /**
     * Dismissed and cleared in onPause if it is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once, on the first refresh while logged in. The personalized-voice request obtains
     * its manager from it.
     */
    private BlcController blcController;
    /**
     * Obtained lazily by the first backup, restore or logout that needs it, then reused for every
     * later request.
     */
    private OperationManager operationManager;
    /**
     * The last dictionary-address result from operation type 8.
     */
    private UserDictInfo userDictInfo;
    /**
     * The URL most recently handed to downloadManager.watchFinish.
     */
    private String downloadUrl;
    /**
     * The last settings-address result from operation type 27.
     */
    private DownResInfo downSettingsInfo;
    private Object lock = new Object();
    /**
     * Reset to false when a dictionary backup starts and set to true by cancelDialog. While it is
     * true, the type 9 result shows no alert and records no backup time.
     */
    private boolean cancelled;
    /**
     * Taken from inputDecode in onDecoderReady. It is used to flush user words before a backup.
     */
    private KeystokeInput keystokeInput;
    /**
     * Static, so it counts live instances across the whole process. onCreate increments it and
     * onDestroy decrements it.
     */
    private static int instanceCount = 0;
    /**
     * Stays null until the decoder service answers through onDecoderReady, and clearInputDecode
     * sets it back to null. copyAndLoadDictionary does nothing while it is null.
     */
    private InputDecode inputDecode;


    /**
     * Rebuilds the whole screen from scratch for the current login state and rewires the click
     * listeners. onResume and logout call it.
     */
    private void refreshPreferences()
    {
        // Read fresh on every call, so a login or logout made elsewhere shows up on the next
        // resume.
        loggedIn = loginManager.getAppConfig().isLogined();
        final PreferenceScreen preferenceScreen = getPreferenceScreen();
        if (preferenceScreen != null)
        {
            // Cleared before inflating, so the logged-in and logged-out layouts never stack on
            // each other.
            preferenceScreen.removeAll();
        }

        if (loggedIn)
        {
            addPreferencesFromResource(DimenIds.userCenterLoggedIn);

            nickNamePref = findPreference(getString(ResourceIds.nickNameKey));
            nickNamePref.setOnPreferenceClickListener(this);
            restoreDictPref = findPreference(getString(ResourceIds.restoreDictKey));
            backupDictPref = findPreference(getString(ResourceIds.backupDictKey));
            backupDictPref.setOnPreferenceClickListener(this);
            restoreDictPref2 = findPreference(getString(ResourceIds.restoreDict2Key));
            restoreDictPref2.setOnPreferenceClickListener(this);
            // The cast result is null-checked, because findPreference returns null when the key is
            // not in the inflated layout.
            autoBackupPref = (CheckBoxPreference)findPreference(getString(ResourceIds.autoBackupKey));
            
            if (autoBackupPref != null)
            {
			
                // Stored as an Integer, 1 or 0, by the click handler. Zero unchecks the box and
                // any other value checks it.
                int checked = (Integer)PreferenceHelper.themeStore.getSetting("dic_auto_back_up_selected");
                if (checked == 0)
                {
                    autoBackupPref.setChecked(false);
                }else{
                    autoBackupPref.setChecked(true);
                }
                autoBackupPref.setOnPreferenceClickListener(this);
            }
            syncPref = findPreference(getString(ResourceIds.syncKey));
            clearPref = findPreference(getString(ResourceIds.clearKey));


            // onResult writes this as a formatted date string after a successful upload. A null or
            // blank value means no backup has been made yet, so restoring is disabled.
            String time = (String) PreferenceHelper.settingsStore
                    .getSetting("last_backup_dict_net_time");
            if (time == null || time.trim().length() == 0)
            {
                String backupdict = getString(ResourceIds.noBackupSummary);
                backupDictPref.setSummary(backupdict);
                restoreDictPref2.setEnabled(false);
                String restoredict2 = getString(ResourceIds.noRestoreSummary);
                restoreDictPref2.setSummary(restoredict2);
            } else
            {
                String backupdict = getString(ResourceIds.lastBackupPrefix);
                backupDictPref.setSummary(backupdict + time);
            }
    		String nickString = (String)PreferenceHelper.settingsStore.getSetting("user_nick_name");
    		// The trimmed value is assigned back, so the summary shows it without padding. For
    		// example, "  abc " becomes the prefix followed by "abc", and an all-space name gives
    		// an empty summary.
    		if (nickString == null || (nickString = nickString.trim()).length() == 0) {
				nickNamePref.setSummary("");
			}else{
				String nicksMmary = getString(ResourceIds.nickNamePrefix)+ nickString;
				nickNamePref.setSummary(nicksMmary);
			}
            // Kept across refreshes. Only the first logged-in refresh creates it.
            if (blcController == null)
            {
                ImeEnvironment loginManager = ImeEnvironment
                        .getInstance();
                blcController = BlcController.newInstance(this,
                        loginManager, loginManager.getAppConfig());
            }
        } else
        {
            // In the logged-out layout, only the terms and privacy entries get click listeners.
            addPreferencesFromResource(DimenIds.userCenterLoggedOut);
            
    		termsPref = findPreference(getText(ResourceIds.termsKey));
    		termsPref.setOnPreferenceClickListener(this);
    		privacyPref = findPreference(getText(ResourceIds.privacyKey));
    		privacyPref.setOnPreferenceClickListener(this);
        }

    }

    /**
     * Formats the millisecond time in the default time zone as yyyy-MM-dd HH:mm:ss, for example
     * 2021-03-04 05:06:07. Only the dictionary summary is written; a false flag changes nothing on
     * screen.
     */
    private void updateBackupSummary(long currentTimeMillis, boolean dict)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = dateFormat.format(new Date(currentTimeMillis));
        if (dict)
        {
            String backupString = getString(ResourceIds.lastBackupPrefix);
            backupDictPref.setSummary(backupString + date);
        }
    }

    /**
     * Static bridge for collaborators outside the class. It returns the helper it just assigned.
     */
    public static  DecoderBinder setDecodeHelper(UserCenterActivity activity, DecoderBinder decodeHelper){
    	return activity.decodeHelper = decodeHelper;
    }
    
    public static DecoderBinder getDecodeHelper(UserCenterActivity activity){
    	return activity.decodeHelper;
    }
    
    /**
     * Static bridge to the private copyAndLoadDictionary. It returns true only when the copy and
     * the reload both succeeded.
     */
    public static boolean importDictionary(UserCenterActivity activity, String path)
    {
        return activity.copyAndLoadDictionary(path);
    }

    /**
     * Always returns null, the value just assigned. After this, dictionary loading is skipped
     * until onDecoderReady runs again.
     */
    public static InputDecode clearInputDecode(UserCenterActivity activity){
    	return activity.inputDecode = null;
    }
    /**
     * Replaces the user dictionary file with the file at path and asks the keystroke input to
     * reload it. It returns false when the decoder is not bound, the path or the dictionary path
     * is null, the source is missing or unreadable, or an IOException occurs.
     */
    private boolean copyAndLoadDictionary(String path)
    {
        boolean result = false;
        try
        {
            // Without a connected decoder nothing is touched, and the source file is left in
            // place.
            if (inputDecode != null)
            {
                String userDictPath = SettingsManager.getUserDictPath(UserCenterActivity.this);
                boolean copyResult = false;
                if (path != null)
                {
                    File localFile = new File(path);
                    // When the source cannot be used, the else branch deletes it anyway, so any
                    // non-null path handed in here is consumed either way.
                    if (userDictPath != null && localFile.exists() && localFile.canRead())
                    {
                        File userFile = new File(userDictPath);
                        // The old dictionary is deleted before the new stream is opened. The copy
                        // then starts from an empty target file.
                        userFile.delete();
                        FileInputStream fis = new FileInputStream(path);
                        FileOutputStream fos = new FileOutputStream(userDictPath);
                        int len = 0;
                        // A 2 MiB buffer. A 5 MiB file is copied in three reads of 2, 2 and 1 MiB.
                        byte[] buffer = new byte[2 * 1024 * 1024];
                        while ((len = fis.read(buffer)) != -1)
                        {
                            fos.write(buffer, 0, len);
                        }
                        fis.close();
                        fos.flush();
                        fos.close();
                        // The source is deleted only after the output has been flushed and closed.
                        localFile.delete();
                        copyResult = true;
                    } else
                    {
                        localFile.delete();
                    }
                }
                if (copyResult)
                {
                    // The reload is requested only when the copy finished, so a failed copy never
                    // triggers it.
                    result = inputDecode.getKeystokeInput().loadUserDictionary();
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hands the file at value to a SettingsFileRestorer, which confirms a restore against the
     * current version code. The file is deleted as soon as confirmRestore returns.
     */
    public final void uploadDictFile(String value)
    {
        SettingsFileRestorer restorer = new SettingsFileRestorer(this, value);
        restorer.confirmRestore(loginManager.getVersionCode());
        FileUtils.deleteFile(value);
    }
    /**
     * The server is told to log out only when the network is up. Local login state is always
     * cleared and the screen rebuilt, so logging out works offline too.
     */
    public static void logout(UserCenterActivity activity){
    	if (DebugLog.isDebugLogging()) {
			DebugLog.d("UserCenterActivity", "start log out, login = "
					+ (Boolean) PreferenceHelper.settingsStore.getSetting("setting_user_login")
					+ ", username = "+(String)PreferenceHelper.settingsStore.getSetting("setting_user_account")+
					", sid = "+ImeEnvironment.getInstance().getAppConfig().getLoginSid());
		}
		if (activity.loginManager.isNetworkAvailable(activity))
        {
            // Obtained here in the same way as in the click handler, because a logout can come
            // before any backup or restore.
            if (activity.operationManager == null)
            {
                activity.operationManager = BlcController
                        .newInstance(activity, activity.loginManager,
                                activity.loginManager.getAppConfig())
                        .obtain(activity, true);
            }
            activity.operationManager.logout((String)PreferenceHelper.settingsStore.getSetting("setting_user_account"),(String)PreferenceHelper.settingsStore.getSetting("terminal_login_sid"));
        }
		// The account name and user id are kept while the login flag and the other two login
		// values are blanked. ImeEnvironment is updated to match.
		String username = (String)PreferenceHelper.settingsStore.getSetting("setting_user_account");
        String userid = (String)PreferenceHelper.settingsStore.getSetting("setting_user_id");
		PreferenceHelper.settingsStore.saveUserLogin(false,username,userid,"", "", false);
        ImeEnvironment.getInstance().updateLoginInfo(false,"", "", "");
		// Because the login flag is now false, the refresh inflates the logged-out layout.
		activity.refreshPreferences();
    }

    public static OperationManager getOperationManager(UserCenterActivity activity){ 
    	return activity.operationManager;
    }
    
    /**
     * The flag is set before the dismiss, so a type 9 result that arrives afterwards is silently
     * dropped.
     */
    public static void cancelDialog(UserCenterActivity activity){
    	activity.cancelled = true;
    	if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            activity.dialog = null;
	  }
    }
   

    /**
     * Binds to ImeDecoderService on the application context unless a decoder is already present.
     * The decoder itself arrives later through onDecoderReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		instanceCount++;
        
        loginManager = ImeEnvironment
                .getInstance();
        
        if (inputDecode == null) {
        	if (serviceConnection == null)
            {
                serviceConnection = new DecodeServiceConnection(this, (byte) 0);
            }
            Intent intent = new Intent(this, ImeDecoderService.class);
            getApplicationContext().bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
		}
        // Created here so that onPause can always call cancelWatch on a non-null watcher.
        downloadManager = new DownloadWatcher(this);

    }

    /**
     * Called by the service connection. A null decoder leaves keystokeInput at its previous value.
     */
    @Override
    public void onDecoderReady(InputDecode inputDecode)
    {
        this.inputDecode = inputDecode;
        if (this.inputDecode != null)
        {
            keystokeInput = this.inputDecode.getKeystokeInput();
        }

    }

    /**
     * Unbinds on the application context, which must match the context used for bindService in
     * onCreate.
     */
    @Override
    protected void onDestroy()
    {
        getApplicationContext().unbindService(serviceConnection);
		instanceCount--;
		DebugLog.d("TabTest", "UserCenterLogined onDestroy");
		super.onDestroy();
    }

    /**
     * Dismisses the progress dialog and stops watching downloads before the activity leaves the
     * foreground.
     */
    @Override
    public void onPause()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        downloadManager.cancelWatch();
        super.onPause();
    }

    /**
     * Matches the clicked preference by identity against the preferences currently bound for the
     * login state. It returns true when the click is handled. The auto-backup branch falls through
     * and returns false.
     */
    @Override
    public boolean onPreferenceClick(final Preference preference)
    { 
            
        if (loggedIn)
        {
            if (preference == nickNamePref)
            {
                DialogBuilder.createDecisionDialog(this,
                        getString(ResourceIds.logoutTitle),
                        getString(ResourceIds.logoutMessage), new LogoutClickListener(this)).show();
                return true;
            } else if (preference == backupDictPref)
            {
                if(keystokeInput != null){
                // Saves pending user words into the dictionary file first, so the upload includes
                // the newest entries.
                keystokeInput.saveUserWordsToDictionary();
                }
                boolean valid = loginManager.isNetworkAvailable(this);
                // Cleared for each new backup, so a cancel from an earlier backup does not hide
                // this result.
                cancelled = false;
                if (!valid)
                {
                    DialogBuilder.createAlertDialog(
                            this,
                            getString(ResourceIds.backupDictTitle),
                            getString(ResourceIds.networkUnavailableMessage)).show();
                    return true;
                }
                if (operationManager == null)
                {
                    operationManager = BlcController.newInstance(this, loginManager, loginManager.getAppConfig()).obtain(this, true);
                }
                // The returned task id goes to the cancel listener, so cancelling targets this
                // upload. Completion arrives in onResult as operation type 9.
                long currentTaskId =operationManager.uploadUserDict(SettingsManager.getUserDictPath(this), (String)PreferenceHelper.settingsStore.getSetting("setting_user_account"),(String)PreferenceHelper.settingsStore.getSetting("setting_user_password"));
                dialog = DialogBuilder.createIndeterminateProgressDlg(
                        this, getString(ResourceIds.backupDictTitle),
                        getString(ResourceIds.backupDictProgress),new SyncCancelListener(this, currentTaskId));
                dialog.show();
                return true;
            } else if (preference == restoreDictPref2)
            { 
                boolean valid = loginManager.isNetworkAvailable(this);
                if (!valid)
                {
                    DialogBuilder.createAlertDialog(
                            this,
                            getString(ResourceIds.restoreDictTitle),
                            getString(ResourceIds.networkUnavailableMessage)).show();
                    return true;
                }
                if (operationManager == null)
                {
                    operationManager = BlcController.newInstance(this, loginManager, loginManager.getAppConfig()).obtain(this, true);
                }
                // Requests the dictionary download address. onResult handles it as operation type
                // 8, where the actual download starts.
                long currentTaskId =operationManager.getUserDict((String)PreferenceHelper.settingsStore.getSetting("setting_user_account"),(String)PreferenceHelper.settingsStore.getSetting("setting_user_password"));
                dialog = DialogBuilder.createIndeterminateProgressDlg(
                        this, getString(ResourceIds.restoreDictTitle),
                        getString(ResourceIds.restoreDictProgress),new UploadCancelListener(this, currentTaskId));
                dialog.show();
                return true;
            } else if (preference == voicePref)
            {
                // The task id goes to the cancel listener, and the progress dialog stays up until
                // onResult dismisses it.
                long currentTaskId =blcController.obtain(this, true).applyForPersonalizedVoice((String)PreferenceHelper.settingsStore.getSetting("setting_user_account"));
                dialog = DialogBuilder.createIndeterminateProgressDlg(
                        this, getString(ResourceIds.personalizedVoiceTitle),
                        getString(ResourceIds.personalizedVoiceProgress),new DownloadCancelListener(this, currentTaskId));
                dialog.show();
                return true;
            }else if (preference == autoBackupPref)
            {
            	// CheckBoxPreference toggles itself before the click listener runs, so isChecked
            	// is already the new state. It is stored as 1 or 0 for refreshPreferences to read.
            	int checked = autoBackupPref.isChecked()? 1 : 0;
                PreferenceHelper.themeStore.put("dic_auto_back_up_selected", checked);
            }
        } else
        {
            if (preference == termsPref)
    		{
                // Back-key listening in the web core is turned off before the web page activity
                // starts.
                Settings.setListenBackKeyEvent(false);
                // Opens ServerConfig.loginUrl with the stored account added as parameters. The
                // privacy branch opens registerUrl without an account.
                String url = ProtocolParams.buildUrlParams(ServerConfig.loginUrl,(String)PreferenceHelper.settingsStore.getSetting("setting_user_account"), ImeEnvironment.getInstance().getAppConfig());
                final Intent intent = new Intent(this, MmpActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
    		}
            else if (preference == privacyPref)
    		{
                Settings.setListenBackKeyEvent(false);
                String url = ProtocolParams.buildUrlParams(ServerConfig.registerUrl, null, ImeEnvironment.getInstance().getAppConfig());
                final Intent intent = new Intent(this, MmpActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
    		}
        }
        return false;
    }

    /**
     * Receives the results of the requests started on this screen. Types 28, 8, 27 and 9 are
     * handled, and any other type is ignored. Every handled case first dismisses the progress
     * dialog.
     */
    @Override
    public void onResult(int errorCode, OperationInfo operationResult, long taskId,
            int operationType)
    {
        if (DebugLog.isDebugLogging())
        {
            DebugLog.i("UserCenterActivity", "errorCode: " + errorCode + " requestType: "
                    + operationType);
        }
        Dialog alertDialog = null;
        BasicInfo result = null;

		switch (operationType)
        {
            // personalized voice data upload finished
            case 28:
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                    dialog = null;
                }

                // Success needs both errorCode 0 and a result that reports success. Any non-zero
                // code shows the failure alert.
                if (errorCode == 0)
                {
                    result = (UploadPersonalizedVoiceUserDataInfo) operationResult;
                    if (result != null && result.isSuccessful())
                    {
                        alertDialog = DialogBuilder
                                .createAlertDialog(
                                        this,
                                        getString(ResourceIds.backupSettingsTitle),
                                        getString(ResourceIds.backupSettingsSuccessMessage));

                    } else
                    {
                        alertDialog = DialogBuilder
                                .createAlertDialog(
                                        this,
                                        getString(ResourceIds.backupSettingsTitle),
                                        getString(ResourceIds.backupSettingsFailedMessage));
                    }
                } else
                {
                    alertDialog = DialogBuilder
                            .createAlertDialog(
                                    this,
                                    getString(ResourceIds.backupSettingsTitle),
                                    getString(ResourceIds.backupSettingsFailedMessage));
                    result = null;
                }

                alertDialog.show();
                // On success, three records are saved: the interface time and the local time as
                // milliseconds, and the net time as a formatted string. The summary call with
                // false changes no visible text.
                if (result != null && result.isSuccessful())
                {
                    long currentTimeMillis = System.currentTimeMillis();
                    PreferenceHelper.settingsStore.saveSetting("last_backup_settings_interface_time",
                            Long.valueOf(currentTimeMillis), true);
                    currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String backupDate = df.format(new Date(currentTimeMillis));
                    PreferenceHelper.settingsStore.saveSetting("last_backup_settings_net_time",
                            backupDate, true);
                    PreferenceHelper.settingsStore.saveSetting("last_backup_settings_local_time",
                            Long.valueOf(currentTimeMillis), true);
                    updateBackupSummary(currentTimeMillis, false);
                }
                break;

            // user dictionary download address received
            case 8:
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                    dialog = null;
                }
                if (errorCode == 0)
                {
                    UserDictInfo setResult = (UserDictInfo) operationResult;
                    userDictInfo = setResult;

                    if (userDictInfo != null && userDictInfo.isSuccessful()
                            && userDictInfo.getDictUrl() != null)
                    {
                        // The download needs mounted external storage. Otherwise the user sees an
                        // SD card alert and nothing is downloaded.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED))
                        {
                            LoginResultCallback callback = new LoginResultCallback(this);
                            userDictInfo.setDesc(null);
                            downloadUrl = userDictInfo.getDictUrl();
                            if (downloadManager == null)
                                downloadManager = new DownloadWatcher(this);
                            // The watcher is registered for download type 4 before the download
                            // starts, so the finish is not missed. LoginResultCallback receives
                            // the completed download.
                            downloadManager.watchFinish(4, downloadUrl,
                                    getString(ResourceIds.restoreDictTitle), false, callback, new DialogLauncher());
                            DownloadProcessor.downloadToTemp(userDictInfo.getDictUrl());

                        } else
                        {
                            alertDialog = DialogBuilder.createAlertDialog(this,
                                    getString(ResourceIds.restoreDictTitle),
                                    getString(ResourceIds.sdcardUnavailableMessage));
                            alertDialog.show();
                        }

                    } else
                    {
                        alertDialog = DialogBuilder.createAlertDialog(this,
                                getString(ResourceIds.restoreDictTitle),
                                getString(ResourceIds.restoreDictFailedMessage));
                        alertDialog.show();
                    }
                } else
                {
                    alertDialog = DialogBuilder.createAlertDialog(this,
                            getString(ResourceIds.restoreDictTitle),
                            getString(ResourceIds.restoreDictFailedMessage));
                    alertDialog.show();
                }
                break;
            // settings download address received
            case 27:
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                    dialog = null;
                }
                if (errorCode == 0)
                {
                    DownResInfo downResult = (DownResInfo) operationResult;
                    downSettingsInfo = downResult;

                    if (DebugLog.isDebugLogging())
                    {
                        DebugLog.i("UserCenterActivity", "mDownSettingsResult: "
                                + downSettingsInfo.getDownloadUrl());
                    }
                    if ((downSettingsInfo != null && downSettingsInfo.isSuccessful())
                            && downSettingsInfo.getDownloadUrl() != null)
                    {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED))
                        {
                            SettingsUpdateCallback callback = new SettingsUpdateCallback(this);
                            downloadUrl = downSettingsInfo.getDownloadUrl();
                            if (downloadManager == null)
                                downloadManager = new DownloadWatcher(this);
                            // The same pattern as the dictionary restore, but with download type
                            // 10 and a SettingsUpdateCallback.
                            downloadManager.watchFinish(10, downloadUrl,
                                    getString(ResourceIds.restoreSettingsTitle), false, callback, new DialogLauncher());
                            DownloadProcessor.downloadToTempWithType10(downSettingsInfo.getDownloadUrl());

                        } else
                        {
                            alertDialog = DialogBuilder.createAlertDialog(this,
                                    getString(ResourceIds.restoreSettingsTitle),
                                    getString(ResourceIds.sdcardUnavailableMessage));
                            alertDialog.show();
                        }

                    } else
                    {
                        alertDialog = DialogBuilder.createAlertDialog(this,
                                getString(ResourceIds.restoreSettingsTitle),
                                getString(ResourceIds.restoreSettingsFailedMessage));
                        alertDialog.show();
                    }
                } else
                {
                    alertDialog = DialogBuilder.createAlertDialog(this,
                            getString(ResourceIds.restoreSettingsTitle),
                            getString(ResourceIds.restoreSettingsFailedMessage));
                    alertDialog.show();
                }
                break;
            // user dictionary upload finished
            case 9:
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                    dialog = null;
                }

                if (errorCode == 0)
                {
                    result = (UserDictInfo) operationResult;

                    if (result != null && result.isSuccessful())
                    {
                        alertDialog = DialogBuilder.createAlertDialog(this,
                                getString(ResourceIds.backupDictTitle),
                                getString(ResourceIds.backupDictSuccessMessage));
                    } else
                    {
                        alertDialog = DialogBuilder.createAlertDialog(this,
                                getString(ResourceIds.backupDictTitle),
                                getString(ResourceIds.backupDictFailedMessage));
                    }
                } else
                {
                    alertDialog = DialogBuilder.createAlertDialog(this,
                            getString(ResourceIds.backupDictTitle),
                            getString(ResourceIds.backupDictFailedMessage));
                    result = null;
                }
                // After a cancel, even a successful upload shows nothing and records no backup
                // time, so the summary keeps its old date.
                if (!cancelled)
                {
                    alertDialog.show();
                    if (result != null && result.isSuccessful())
                    {
                        long currentTimeMillis = System.currentTimeMillis();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String backupDate = df.format(new Date(currentTimeMillis));
                        PreferenceHelper.settingsStore.saveSetting("last_backup_dict_net_time",
                                backupDate, true);
                        updateBackupSummary(currentTimeMillis, true);
                        // Re-enables restoring, which refreshPreferences disabled while no backup
                        // time was stored.
                        restoreDictPref2.setEnabled(true);
                        String restoredict3 = getString(ResourceIds.restoreDictSummary);
                        restoreDictPref2.setSummary(restoredict3);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the screen on every resume, so returning from the web pages or a login flow shows
     * the current login state.
     */
    @Override
    public void onResume()
    {
        refreshPreferences();

        super.onResume();
   }

}
