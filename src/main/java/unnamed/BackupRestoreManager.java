/*
 * Runs the account and cloud backup actions that a user picks from a menu. handleMenuAction starts
 * uploads or downloads through a lazily created OperationManager, which registers this object as
 * its result listener, and shows a cancellable progress dialog. onResult closes that dialog and
 * reports the outcome by type code. For restores it hands a finish callback to a DownloadWatcher,
 * and that callback calls back into restoreUserDictionary or restoreFromFile. The dialog field is
 * shared by the request methods, cancelBackup and onResult, and the cancelled flag set by
 * cancelBackup hides the dictionary-backup result. BackupCallback is told to redraw its header
 * after logout or a settings restore, and it receives each recorded backup time.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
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
import com.iflytek.mmp.core.webcore.Settings;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.FileUtils;
import com.iflytek.util.system.SharedPreferencesImpl;
import com.iflytek.viafly.mmp.MmpActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据备份恢复管理类
 * 
 */
public final class BackupRestoreManager implements OnOperationResultListener
{
    /**
     * Context
     */
    Context context;
    
    /**
     * 对话框
     */
    Dialog dialog;
    
    /**
     * 解码宿主
     */
    private DecoderHost inputContext;
    
    
    /**
     * KeystokeInput模块
     */
    KeystokeInput keystrokeInput;
    
    /**
     * SystemInfo
     */
    ImeEnvironment systemInfo;

    /**
     * 备份恢复回调
     */
    BackupCallback callback;

    /**
     * 业务操作管理器
     */
    OperationManager operationManager;

    /**
     * 取消备份
     */
    boolean cancelled;

    /**
     * 进度对话框
     */
    private ProgressDialog progressDialog;

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 下载管理器
     */
    private DownloadWatcher downloader;

    /**
     * 构造函数
     * 
     * @param context
     *            Context
     * @param callback
     *            备份恢复回调
     * @param inputContext
     *            解码宿主
     */
    public BackupRestoreManager(Context context, BackupCallback callback, DecoderHost inputContext)
    {
        super();
        this.context = context;
        // A shared singleton that later provides the network checks, the app config and the
        // version code.
        this.systemInfo = ImeEnvironment.getInstance();
        this.callback = callback;
        this.inputContext = inputContext;
        
        // With a null decoder host, keystrokeInput stays null. Dictionary backup then skips
        // flushing cached words, and restoreUserDictionary never copies anything.
        if (null != this.inputContext)
        {
        	 //连接服务
            inputContext.reset();

            // The host may not have a decoder yet. keystrokeInput then stays null until
            // refreshKeystrokeInput finds one.
            InputDecode input = inputContext.getInputDecode();
            if (null != input)
            {
                this.keystrokeInput = input.getKeystokeInput();
            }
        }
    }

    /**
     * 恢复下载的用户词库
     * 
     * @param manager
     *            备份恢复管理类
     * @param filename
     *            下载的词库文件
     * @return 是否恢复成功
     */
    static boolean restoreUserDictionary(BackupRestoreManager manager, String filename)
    {
        // 拷贝用户词库
        boolean copyResult = false;
        // Without a keystroke module, the downloaded file is only deleted and the result stays
        // false.
        if (null != manager.keystrokeInput)
        {
            // 将用户词库缓存拷贝到用户词库
            String usrDictName = SettingsManager
                    .getUserDictPath(manager.context);

            // Overwrites the file at SettingsManager.getUserDictPath with the downloaded one.
            copyResult = FileUtils.copyFile(filename, usrDictName, true);
            // 拷贝成功，重新加载用户词库
            if (true == copyResult)
            {
                // Reloads the dictionary so the decoder picks up the restored words. A failed
                // reload turns the result into false even though the file has already been
                // replaced.
                boolean isOK = manager.keystrokeInput
                        .loadUserDictionary();

                if (!isOK)
                {
                    copyResult = false;
                }
            }
        }
        // 清除临时文件
        FileUtils.deleteFile(filename);
        // True only when both the copy and the reload succeeded. The temporary file has been
        // deleted in either case.
        return copyResult;
    }

    /**
     * 标记备份已取消并关闭对话框
     * 
     * @param manager
     *            备份恢复管理类
     */
    static void cancelBackup(BackupRestoreManager manager)
    {
        // Set before the dialog closes so that a dictionary-backup result (onResult type 9)
        // arriving later shows no alert and records no time.
        manager.cancelled = true;
        if (null != manager.dialog && manager.dialog.isShowing())
        {
            // Dismissing and nulling here makes the dismiss check in onResult skip this dialog.
            manager.dialog.dismiss();
            manager.dialog = null;
        }
    }

    /**
     * 注销账号
     * 
     * @param manager
     *            备份恢复管理类
     */
    static void logout(BackupRestoreManager manager)
    {
        // The server is told about the logout only when online. The local login state below is
        // cleared either way.
        if (manager.systemInfo.isNetworkAvailable(manager.context))
        {
            if (null == manager.operationManager)
            {
                // Same lazy creation as the other request paths. Passing this manager makes
                // onResult the receiver of the operation's outcome.
                manager.operationManager = BlcController.newInstance(
                        manager.context, manager.systemInfo,
                        manager.systemInfo.getAppConfig()).obtain(manager, true);
            }
            // Uses the stored account and session id to identify the session being ended.
            manager.operationManager.logout(
                    (String) PreferenceHelper.settingsStore.getValue("setting_user_account"),
                    (String) PreferenceHelper.settingsStore.getValue("terminal_login_sid"));
        }
        // The account and user id are read back and saved again with the login flag set to false,
        // while the other fields are blanked.
        String account = (String) PreferenceHelper.settingsStore.getValue("setting_user_account");
        String userId = (String) PreferenceHelper.settingsStore.getValue("setting_user_id");
        PreferenceHelper.settingsStore.saveUserLogin(false, account, userId, "", "", false);
        // Clears the login info held by ImeEnvironment as well, so both stores agree that nobody
        // is logged in.
        ImeEnvironment.getInstance().updateLoginInfo(false, "", "", "");
        // Lets the owner redraw its header for the logged-out state.
        manager.callback.initHeader(manager.context);
    }

    /**
     * 请求恢复配置文件
     * 
     * @param manager
     *            备份恢复管理类
     */
    static void requestSettingsRestore(BackupRestoreManager manager)
    {
        // When offline, only an alert is shown and no request is made.
        if (false == manager.systemInfo.isNetworkAvailable(manager.context))
        {
            DialogBuilder.createAlertDialog(manager.context,
                    manager.context.getString(ResourceIds.settings_restore_title),
                    manager.context.getString(ResourceIds.network_unavailable)).show();
        }
        else
        {
            if (null == manager.operationManager)
            {
                manager.operationManager = BlcController.newInstance(
                        manager.context, manager.systemInfo,
                        manager.systemInfo.getAppConfig()).obtain(manager, true);
            }
            // The returned task id is the handle that the cancel listener uses to stop this
            // request.
            long taskID = manager.operationManager.getSettingFile();
            // Stored in the shared field so that onResult or a cancel can dismiss it later.
            // Cancelling it runs SettingsDownloadCancelListener with this task id.
            manager.dialog = DialogBuilder.createIndeterminateProgressDlg(
                    manager.context,
                    manager.context.getString(ResourceIds.settings_restore_title),
                    manager.context.getString(ResourceIds.settings_downloading),
                    new SettingsDownloadCancelListener(manager, taskID));
            manager.dialog.show();
        }
    }

    /**
     * 取消进度窗口
     * 
     * @return 是否消失
     */
    private boolean dismissProgressDialog()
    {
        // Returns true only if the dialog was showing and got dismissed. Nulling it makes a
        // repeated call return false.
        boolean dismissed = false;

        if (null != this.progressDialog && this.progressDialog.isShowing())
        {
            this.progressDialog.dismiss();
            this.progressDialog = null;
            dismissed = true;
        }

        return dismissed;
    }

    /**
     * 取消下载
     */
    public final void cancelOperation()
    {
        // Closes the progress dialog first, then stops watching the download if a DownloadWatcher
        // was ever created.
        dismissProgressDialog();
        if (null != this.downloader)
        {
            this.downloader.cancelWatch();
        }
    }

    /**
     * 菜单事件
     * 
     * @param id
     *            MENU 1 : 注册 2 : 登陆 3 : 注销 4 : 备份用户词库 5 : 恢复用户词库 6 : 备份配置文件 7 : 恢复配置文件 8 : 不处理
     */
    public final void handleMenuAction(int id)
    {
        // Id 8 does nothing. Ids outside 1 to 8 match no branch and also do nothing.
        if (8 == id)
        {
            return;
        }
        // Dictionary backup. Cached user words are written into the dictionary before its file is
        // read for upload, so they are included.
        if (4 == id)
        {
            // 备份用户词库
            if (null != this.keystrokeInput)
            {
                // 保存缓存中的个人词汇
                this.keystrokeInput.saveUserWordsToDictionary();
            }
            boolean networkAvailable = this.systemInfo.isNetworkAvailable(this.context);
            // Cleared at the start of each dictionary backup so that an earlier cancellation
            // cannot hide this upload's result.
            this.cancelled = false;
            if (false == networkAvailable)
            {
                DialogBuilder.createAlertDialog(this.context,
                        this.context.getString(ResourceIds.dict_backup_title),
                        this.context.getString(ResourceIds.network_unavailable)).show();
            }
            else
            {
                if (null == this.operationManager)
                {
                    // Created on first use and then reused for every later request, with this
                    // manager as the result listener.
                    this.operationManager = BlcController.newInstance(
                            this.context, this.systemInfo,
                            this.systemInfo.getAppConfig()).obtain(this, true);
                }
                OperationManager oper = this.operationManager;
                Context ctx = this.context;
                String userDictPath = SettingsManager.getUserDictPath(ctx);
                String userAccount = (String) PreferenceHelper.settingsStore
                        .getValue("setting_user_account");
                String userPwd = (String) PreferenceHelper.settingsStore
                        .getValue("setting_user_password");
                
                // Uploads the dictionary file together with the stored account and password. The
                // task id lets UserDictCancelListener cancel it.
                long taskID = oper.uploadUserDict(userDictPath, userAccount,
                        userPwd);
                // Cancelling this dialog goes through UserDictCancelListener, which marks the
                // backup cancelled and cancels the task.
                this.dialog = DialogBuilder.createIndeterminateProgressDlg(
                        this.context,
                        this.context.getString(ResourceIds.dict_backup_title),
                        this.context.getString(ResourceIds.dict_uploading),
                        new UserDictCancelListener(this, taskID));
                this.dialog.show();
            }
        }
        else if (5 == id)
        {
            // 恢复用户词库
            boolean networkAvailable = this.systemInfo.isNetworkAvailable(this.context);
            // Dictionary restore. This branch does not reset the cancelled flag.
            if (false == networkAvailable)
            {
                DialogBuilder.createAlertDialog(this.context,
                        this.context.getString(ResourceIds.dict_restore_title),
                        this.context.getString(ResourceIds.network_unavailable)).show();
            }
            else
            {
                if (null == this.operationManager)
                {
                    this.operationManager = BlcController.newInstance(
                            this.context, this.systemInfo,
                            this.systemInfo.getAppConfig()).obtain(this, true);
                }
                // Asks the server for the user's dictionary with the stored credentials. onResult
                // receives the answer, including the download URL.
                long taskID = this.operationManager
                        .getUserDict((String) PreferenceHelper.settingsStore
                                .getValue("setting_user_account"), (String) PreferenceHelper.settingsStore
                                .getValue("setting_user_password"));
                // The cancel listener used here only cancels the task and leaves the cancelled
                // flag untouched.
                this.dialog = DialogBuilder.createIndeterminateProgressDlg(
                        this.context,
                        this.context.getString(ResourceIds.dict_restore_title),
                        this.context.getString(ResourceIds.dict_downloading),
                        new UserDictUploadCancelListener(this, taskID));
                this.dialog.show();
            }
        }
        else if (2 == id)
        {
            // 登陆
            Settings.setListenBackKeyEvent(false);
            // Login. The stored account name is built into the login URL, which MmpActivity then
            // opens through the "url" extra.
            String name = (String) PreferenceHelper.settingsStore
                    .getValue("setting_user_account");
            String loginUrl = ProtocolParams.buildUrlParams(
                    ServerConfig.loginUrl, name, ImeEnvironment.getInstance().getAppConfig());
            Intent intent = new Intent(this.context, MmpActivity.class);
            intent.putExtra("url", loginUrl);
            this.context.startActivity(intent);
        }
        else if (3 == id)
        {
            // 注销
            DialogBuilder.createDecisionDialog(this.context,
                    this.context.getString(ResourceIds.logout_title),
                    this.context.getString(ResourceIds.logout_message),
                    new FirstConfirmClickListener(this)).show();
        }
        else if (1 == id)
        {
            // 注册
            Settings.setListenBackKeyEvent(false);
            // Registration builds its URL with a null name because no account is known yet.
            String registerUrl = ProtocolParams.buildUrlParams(
                    ServerConfig.registerUrl, null, ImeEnvironment.getInstance().getAppConfig());
            Intent intent = new Intent(this.context, MmpActivity.class);
            intent.putExtra("url", registerUrl);
            this.context.startActivity(intent);
        }
        else if (6 == id)
        {
            // 备份配置文件
            boolean networkAvailable = this.systemInfo.isNetworkAvailable(this.context);
            // Settings backup. It runs only when online and when the settings changed after the
            // last backup.
            if (false == networkAvailable)
            {
                DialogBuilder.createAlertDialog(this.context,
                        this.context.getString(ResourceIds.settings_backup_title),
                        this.context.getString(ResourceIds.network_unavailable)).show();
            }
            else
            {
                String[] paths = { "preferences.xml" };
                // Finds the on-disk file behind the "preferences.xml" shared preferences.
                File preferencesFile = SharedPreferencesImpl.getSharedPrefsFile(this.context,paths[0]);
                // A missing preferences file is reported as unchanged settings, and nothing is
                // uploaded.
                if (false == preferencesFile.exists())
                {
                    Toast.makeText(this.context,
                            this.context.getString(ResourceIds.settings_unchanged),
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    long modifyTime = (Long) PreferenceHelper.settingsStore
                            .getValue("settings_update_key");
                    // A modification time of 0 means the settings were never marked as changed.
                    if (0 == modifyTime)
                    {
                        Toast.makeText(this.context,
                                this.context.getString(ResourceIds.settings_unchanged),
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        long lastBackupTime = (Long) PreferenceHelper.settingsStore
                                .getValue("last_backup_settings_local_time");
                        // Example: modified at 1000 and last backed up at 1000 gives "unchanged".
                        // Last backed up at 900 gives an upload. onResult type 28 writes the
                        // backup time compared here.
                        if (lastBackupTime >= modifyTime)
                        {
                            Toast.makeText(this.context,
                                    this.context.getString(ResourceIds.settings_unchanged),
                                    Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            int versionCode = this.systemInfo.getVersionCode();
                            // Writes the running version code under setting_last_version.
                            // SettingsFileRestorer.confirmRestore reads the same key from a
                            // restored file and asks the user when that version is newer than the
                            // running one.
                            PreferenceHelper.themeStore.put(
                                    "setting_last_version", Integer.valueOf(versionCode));
                            // 开始上传
                            if (null == this.operationManager)
                            {
                                this.operationManager = BlcController
                                        .newInstance(this.context,this.systemInfo,
                                                this.systemInfo.getAppConfig()).obtain(this, true);
                            }
                            // Uploads the preferences file by its absolute path. The task id goes
                            // to the dialog's cancel listener.
                            long taskID = this.operationManager
                                    .uploadSettingFile(
                                    preferencesFile.getAbsolutePath());
                            this.dialog = DialogBuilder
                                    .createIndeterminateProgressDlg(this.context,this.context.getString(ResourceIds.settings_backup_title),
                                            this.context.getString(ResourceIds.settings_uploading),
                                            new DownloadCancelListener2(this, taskID));
                            this.dialog.show();
                        }
                    }
                }
            }
        }
        else if (7 == id)
        {
            // 恢复配置文件
            DialogBuilder
                    .createDecisionDialog(
                            this.context,
                            this.context.getString(ResourceIds.settings_restore_title),
                            this.context.getString(ResourceIds.settings_restore_message),
                            new SecondConfirmClickListener(this)).show();
        }
    }

    /**
     * 从文件恢复
     * 
     * @param fileName
     *            文件名
     */
    protected final void restoreFromFile(String fileName)
    {
        // Opens the downloaded file as a SharedPreferences source.
        SettingsFileRestorer settingsFileRestorer = new SettingsFileRestorer(
                this.context, fileName);
        int versionCode = this.systemInfo.getVersionCode();
        // Either applies the settings at once or shows a decision dialog when the file's version
        // is newer. This method does not wait for that choice before it deletes the file and
        // refreshes the header.
        settingsFileRestorer.confirmRestore(versionCode);
        // 清除缓存文件
        FileUtils.deleteFile(fileName);
        // 更新显示
        this.callback.initHeader(this.context);
    }

    /**
     * 处理取消下载
     */
    public final void cancelDownload()
    {
        // Same steps as cancelOperation: close the progress dialog, then stop the download watch
        // if a watcher exists.
        dismissProgressDialog();
        if (null != this.downloader)
        {
            this.downloader.cancelWatch();
        }
    }

    /**
     * 刷新输入法
     */
    public final void refreshKeystrokeInput()
    {
        // Fetches the keystroke module again, for a decoder that became available after
        // construction. The old value stays when no InputDecode is found.
        if (null != this.inputContext)
        {
            InputDecode input = this.inputContext.getInputDecode();
            if (null != input)
            {
                this.keystrokeInput = input.getKeystokeInput();
            }
        }
    }

    /**
     * Receives the outcome of every operation started through operationManager. Types other than
     * 28, 27, 9 and 8 are ignored. A success code of 0 only means a reply arrived, and
     * retInfo.isSuccessful then decides.
     */
    @Override
    public final void onResult(int success, OperationInfo retInfo, long opID,
            int type)
    {
        // 操作结果回调
        switch (type)
        {
            // 上传用户配置文件
            case 28:
            {
                // Closes the progress dialog opened by the matching request before any alert is
                // shown.
                if (null != this.dialog && this.dialog.isShowing())
                {
                    this.dialog.dismiss();
                    this.dialog = null;
                }
                Dialog tempDialog;
                UploadPersonalizedVoiceUserDataInfo retUserDictInfo = null;
                // Success needs all three: code 0, a non-null retInfo and isSuccessful(). Anything
                // else shows the failure alert.
                if (0 == success)
                {
                    // 成功
                    retUserDictInfo = (UploadPersonalizedVoiceUserDataInfo) retInfo;
                    if (null == retUserDictInfo || false == retUserDictInfo.isSuccessful())
                    {
                        tempDialog = DialogBuilder.createAlertDialog(
                                this.context, this.context
                                        .getString(ResourceIds.settings_backup_title),
                                this.context.getString(ResourceIds.settings_backup_failed));
                    }
                    else
                    {
                        tempDialog = DialogBuilder.createAlertDialog(
                                this.context, this.context
                                        .getString(ResourceIds.settings_backup_title),
                                this.context.getString(ResourceIds.settings_backup_success));
                    }
                }
                else
                {
                    tempDialog = DialogBuilder.createAlertDialog(this.context,
                            this.context.getString(ResourceIds.settings_backup_title),
                            this.context.getString(ResourceIds.settings_backup_failed));
                }
                tempDialog.show();
                // Backup times are recorded only for a confirmed success. Unlike type 9, this case
                // does not check the cancelled flag.
                if (null != retUserDictInfo && retUserDictInfo.isSuccessful())
                {
                    long currentTime = System.currentTimeMillis();
                    PreferenceHelper.settingsStore.setValue(
                            "last_backup_settings_interface_time",
                            Long.valueOf(currentTime), true);

                    // The local time in milliseconds is what handleMenuAction compares against
                    // settings_update_key. Any settings change after this moment lets the next
                    // backup upload again.
                    long netUseTime = System.currentTimeMillis();
                    Date date = new Date(netUseTime);
                    String timeStr = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss").format(date);
                    PreferenceHelper.settingsStore
                            .setValue("last_backup_settings_net_time",
                                    timeStr, true);
                    PreferenceHelper.settingsStore
                            .setValue("last_backup_settings_local_time",
                                    Long.valueOf(netUseTime), true);
                    // Passes 6, the same code that handleMenuAction uses for settings backup.
                    this.callback.onBackupRecorded(timeStr, 6);
                }
                break;
            }
            // 配置文件外网下载
            case 27:
            {
                if (null != this.dialog && this.dialog.isShowing())
                {
                    this.dialog.dismiss();
                    this.dialog = null;
                }
                // Settings download info. It fails on a non-zero code, a null or unsuccessful
                // reply, or a missing download URL.
                if (0 == success)
                {
                    DownResInfo userDictInfo = (DownResInfo) retInfo;
                    if (null == userDictInfo || false == userDictInfo.isSuccessful() || null == userDictInfo.getDownloadUrl())
                    {
                        DialogBuilder.createAlertDialog(this.context,
                                this.context.getString(ResourceIds.settings_restore_title),
                                this.context.getString(ResourceIds.settings_restore_failed)).show();
                    }
                    else
                    {
                        // The file is downloaded only when external storage is mounted. Otherwise
                        // an alert is shown.
                        String state = Environment.getExternalStorageState();
                        if (false == state.equals(Environment.MEDIA_MOUNTED))
                        {
                            DialogBuilder.createAlertDialog(
                                    this.context,
                                    this.context.getString(ResourceIds.settings_restore_title),
                                    this.context.getString(ResourceIds.sdcard_unavailable))
                                    .show();
                        }
                        else
                        {
                            // When the download finishes, this callback restores the settings
                            // through restoreFromFile.
                            SettingsRestoreResultCallback resultCallback = new SettingsRestoreResultCallback(this);
                            this.downloadUrl = userDictInfo.getDownloadUrl();
                            // One watcher is created lazily and reused, which lets cancelOperation
                            // and cancelDownload reach the current download.
                            if (null == this.downloader)
                            {
                                this.downloader = new DownloadWatcher(this.context);
                            }
                            this.downloader.watchFinish(10, this.downloadUrl,
                                    this.context.getString(ResourceIds.settings_restore_title),
                                            false, resultCallback, new DialogLauncher());
                            // The URL is also registered with DownloadProcessor as the settings
                            // download.
                            DownloadProcessor
                                    .registerSettingsUrl(userDictInfo.getDownloadUrl());
                        }
                    }
                }
                else
                {
                    DialogBuilder.createAlertDialog(this.context,
                            this.context.getString(ResourceIds.settings_restore_title),
                            this.context.getString(ResourceIds.settings_restore_failed)).show();
                }
                break;
            }
            // 备份用户词库
            case 9:
            {
                // Dictionary upload result, handled like type 28 except for the cancelled check.
                if (null != this.dialog && this.dialog.isShowing())
                {
                    this.dialog.dismiss();
                    this.dialog = null;
                }
                Dialog tempDialog;
                UserDictInfo retUserDictInfo = null;
                if (0 == success)
                {
                    retUserDictInfo = (UserDictInfo) retInfo;
                    if (null == retUserDictInfo || false == retUserDictInfo.isSuccessful())
                    {
                        tempDialog = DialogBuilder.createAlertDialog(
                                this.context, this.context
                                        .getString(ResourceIds.dict_backup_title),
                                this.context.getString(ResourceIds.dict_backup_failed));
                    }
                    else
                    {
                        tempDialog = DialogBuilder.createAlertDialog(
                                this.context, this.context
                                        .getString(ResourceIds.dict_backup_title),
                                this.context.getString(ResourceIds.dict_backup_success));
                    }
                }
                else
                {
                    // 请求失败
                    tempDialog = DialogBuilder.createAlertDialog(this.context,
                            this.context.getString(ResourceIds.dict_backup_title),
                            this.context.getString(ResourceIds.dict_backup_failed));
                }
                // After a user cancel (cancelBackup), the alert built above is dropped and no
                // backup time is saved.
                if (false == this.cancelled)
                {
                    tempDialog.show();
                    if (null != retUserDictInfo && retUserDictInfo.isSuccessful())
                    {
                        long currentTime = System.currentTimeMillis();
                        Date date = new Date(currentTime);
                        String timeStr = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss").format(date);
                        PreferenceHelper.settingsStore
                                .setValue("last_backup_dict_net_time",
                                        timeStr, true);
                        // Passes 4, the menu id of dictionary backup. Only the net time string is
                        // stored for dictionaries.
                        this.callback.onBackupRecorded(timeStr, 4);
                    }
                }
                break;
            }
            // 用户词库外网下载
            case 8:
            {
                if (null != this.dialog && this.dialog.isShowing())
                {
                    this.dialog.dismiss();
                    this.dialog = null;
                }
                if (0 == success)
                {
                    // The same three checks as type 27, but on the dictionary URL.
                    UserDictInfo userDictInfo = (UserDictInfo) retInfo;
                    if (null == userDictInfo || false == userDictInfo.isSuccessful() || null == userDictInfo.getDictUrl())
                    {
                        DialogBuilder.createAlertDialog(this.context,
                                this.context.getString(ResourceIds.dict_restore_title),
                                this.context.getString(ResourceIds.dict_restore_failed)).show();
                    }
                    else
                    {
                        String state = Environment.getExternalStorageState();
                        if (false == state.equals(Environment.MEDIA_MOUNTED))
                        {
                            DialogBuilder.createAlertDialog(
                                    this.context,
                                    this.context.getString(ResourceIds.dict_restore_title),
                                    this.context.getString(ResourceIds.sdcard_unavailable))
                                    .show();
                        }
                        else
                        {
                            DictRestoreResultCallback resultCallback = new DictRestoreResultCallback(this);
                            // Clears the reply's description before the URL is read.
                            userDictInfo.setDesc(null);
                            this.downloadUrl = userDictInfo.getDictUrl();
                            if (null == this.downloader)
                            {
                                this.downloader = new DownloadWatcher(
                                        this.context);
                            }
                            // When the download finishes, DictRestoreResultCallback calls
                            // restoreUserDictionary with the downloaded file.
                            this.downloader.watchFinish(
                                    4,
                                    this.downloadUrl,
                                    this.context.getString(ResourceIds.dict_restore_title),
                                    false, resultCallback, new DialogLauncher());
                            // The dictionary URL is registered with DownloadProcessor.
                            DownloadProcessor.registerUserDictUrl(userDictInfo
                                    .getDictUrl());
                        }
                    }
                }
                else
                {
                    // 失败
                    DialogBuilder.createAlertDialog(this.context,
                            this.context.getString(ResourceIds.dict_restore_title),
                            this.context.getString(ResourceIds.dict_restore_failed)).show();
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }
}
