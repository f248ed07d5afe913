/*
 * Runs the input method's periodic background server work and turns the replies into local state
 * and menu prompts. The scheduling methods compare timestamps kept in
 * PreferenceHelper.settingsStore against the current time and set alarms through AlarmScheduler.
 * The task methods such as fetchNotifyInfo, checkNewVersion, checkDownRes and the backups write
 * those same timestamps and send requests through the OperationManager. Replies come back to
 * onResult, which saves settings, updates login state, sends broadcasts or adds MenuManager items
 * and then calls resultListener.onDismiss2. attach must supply the decoder objects before
 * syncContacts or the dictionary flush can reach them, and release drops them again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AdapterResultInfo;
import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.business.operation.entity.AitalkInfo;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.CommonMsgInfo;
import com.iflytek.business.operation.entity.HotWordInfo;
import com.iflytek.business.operation.entity.LoginInfo;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.business.operation.entity.NotifyInfo;
import com.iflytek.business.operation.entity.NotifyItem;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.impl.CommonAlarmManager;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.contact.manager.ContactManager;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DebugLog;
import com.iflytek.util.ImeServiceHelper;
import com.iflytek.util.StringUtils;
import com.iflytek.util.system.DateHelper;
import com.iflytek.util.system.SharedPreferencesImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class OperationHandler implements OnOperationResultListener,
        PluginListListener, SpeechDialogShower {
    private static final String TAG = OperationHandler.class.getSimpleName();

    /**
     * Time units in milliseconds, each built from the one before: half an hour is 1,800,000, an
     * hour 3,600,000 and a day 86,400,000.
     */
    private static long minuteMillis = 60000L;

    private static long halfHourMillis = minuteMillis * 30;

    public static long hourMillis = 2 * halfHourMillis;

    public static long dayMillis = 24 * hourMillis;

    /**
     * Obtained in the constructor with this object as listener, so every request sent through it
     * reports back to onResult.
     */
    private OperationManager operationManager;

    /**
     * A scratch calendar shared by the scheduling methods; scheduleAlarmIfDue moves it to a past
     * timestamp, so callers read day, hour and minute from it before passing it in.
     */
    private Calendar calendar;

    protected Context context;

    private AlarmScheduler alarmScheduler;

    private ImeEnvironment systemInfo;

    private AppConfig appConfig;

    /**
     * Set only when fetchNotifyInfo is blocked for lack of network, and cleared when it gets
     * through; while set, onNetworkChanged retries the fetch on any network instead of only on
     * Wi-Fi.
     */
    private boolean notYetGetNotice = false;

    private ContactManager contactManager;

    protected InputMethodUiController dialogHelper;

    /**
     * Receives each item of a successful adapter result; while null those items are dropped.
     */
    private AdapterHolder adapterResultHandler;

    private PluginServiceBinder pluginManagerHolder;

    /**
     * Snapshot of installed plugins, refreshed by checkDownRes just before it asks for the online
     * list; onListLoaded compares the online versions against it.
     */
    private Collection installedPlugins;

    /**
     * Notified through onDismiss2 after a notice, plugin, skin or offline-speech item is added to
     * the menu.
     */
    protected UpdateCallback resultListener;

    /**
     * Set by attach and cleared by release; syncContacts does nothing while it is null.
     */
    private DecoderBinder inputViewHolder;
    /**
     * Decided when the contact-sync alarm is set and read later by syncContacts when the alarm
     * fires.
     */
    private boolean syncLocal;
    private boolean syncNet;

    /**
     * Used by backupDictionary to write pending user words to the dictionary file before uploading
     * it; cleared by release.
     */
    private InputDecode inputDecoder;

    protected InputMethodService inputMethodService;

    public OperationHandler(Context context, AppConfig appConfig) {
        this.context = context;
        systemInfo = ImeEnvironment.getInstance();
        this.appConfig = appConfig;

        calendar = Calendar.getInstance();
        // Passing this registers the handler as the result listener for all requests made through
        // the manager.
        operationManager = BlcController.newInstance(context, systemInfo,
                appConfig).obtain(this, false);

        alarmScheduler = new AlarmScheduler(context, this);
        // The contact observer is registered in attach and unregistered in release; its change
        // time decides whether a contact sync is due.
        contactManager = new ContactManager(context);
    }

    /**
     * Counts one usage event for selected request results. Notice results (type 20) are counted by
     * typeId, and typeId 1014 only with actionId 3010. Any other combination logs nothing. For
     * example, (20, 1014, 3010) logs one "1081" event, while (20, 1014, 3011) logs none.
     */
    protected static void collectStatistics(int requestType, int typeId, int actionId) {
        switch (requestType) {
            case 4:
                IFlyLogger.collect(3, "1070", 1L);
                break;
            case 19:
                IFlyLogger.collect(3, "1071", 1L);
                break;
            case 20:
                switch (typeId) {
                    case 1001:
                        IFlyLogger.collect(3, "1068", 1L);
                        break;
                    case 1005:
                        IFlyLogger.collect(3, "1072", 1L);
                        break;
                    case 1009:
                        IFlyLogger.collect(3, "1069", 1L);
                        break;
                    case 1014: {
                        if (actionId == 3010) {
                            IFlyLogger.collect(3, "1081", 1L);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes each item to the handler in list order; a null or empty list, or no handler set, does
     * nothing.
     */
    private void handleAdapterResult(AdapterResultInfo adapterResultInfo) {
        ArrayList<AdapterResultInfoItem> list = adapterResultInfo
                .getAdapterResultInfo();
        if (list != null && !list.isEmpty() && adapterResultHandler != null) {
            for (AdapterResultInfoItem item : list) {
                adapterResultHandler.onResultReceived(item);
            }
        }
    }

    /**
     * Returns true only for null info; otherwise it logs the fields in debug builds and returns
     * false. onResult ignores the result, so subclasses overriding it decide what a hot-word reply
     * does.
     */
    protected boolean handleHotWordInfo(HotWordInfo hotWordInfo) {
        if (hotWordInfo == null) {
            return true;
        }
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onGetHotWordInfo with suc = "
                    + hotWordInfo.isSuccessful() + " time = "
                    + hotWordInfo.getTime() + " url = "
                    + hotWordInfo.getLinkUrl() + ", updateInfo = "
                    + hotWordInfo.getUpgradeInfo());
        }

        return false;
    }

    /**
     * Returns true exactly when no update info arrived; onResult does not use the return value.
     */
    protected boolean handleUpdateInfo(UpdateInfo updateInfo) {
        return updateInfo == null;
    }

    /**
     * For a successful notice reply, each item becomes a NOTIFY menu sub-item and is added to
     * MenuManager. The listener is notified at most once, after the loop, and only if at least one
     * item passed the show check.
     */
    private void handleNotifyInfo(NotifyInfo notifyInfo) {
        if (notifyInfo.isSuccessful()) {
            final ArrayList<NotifyItem> subItemList = notifyInfo
                    .getSubItemList();
            if (subItemList != null) {
                boolean refresh = false;
                for (NotifyItem notifyItem : subItemList) {
                    ListMenuData$SubItem subItem = new ListMenuData$SubItem();
                    subItem.setPrompt(notifyItem.getPrompt());
                    // Every notice item shares the same fixed sort order, so their relative
                    // position against the other menu item types stays the same.
                    subItem.setSortOrder(-16);
                    subItem.setDownUrl(notifyItem.getDownUrl());
                    subItem.setItemType(ListMenuData.ListMenuDataType.NOTIFY);
                    subItem.setMsgId(notifyItem.getMsgId());

                    int typeId = notifyItem.getTypeId();
                    int actionId = notifyItem.getActionId();
                    subItem.setTypeId(typeId);
                    subItem.setActionId(notifyItem.getActionId());

                    subItem.setEndTime(notifyItem.getEndTime());
                    subItem.setStartTime(notifyItem.getStartTime());

                    // A show id of 0 counts as unset and falls back to 2002, the same id the
                    // refresh check below tests against.
                    int showId = notifyItem.getShowId();
                    if (showId == 0) {
                        showId = 2002;
                    }
                    subItem.setShowId(showId);
                    subItem.setTitle(notifyItem.getTitle());
                    subItem.setOpenUrl(notifyItem.getOpenUrl());
                    subItem.setPicUrl(notifyItem.getPicUrl());
                    subItem.setFocus(notifyItem.getFocus());
                    MenuManager.getInstance().addMenuItem(subItem);

                    // Once one item qualifies, the check is skipped for the rest, but every item
                    // is still added and counted.
                    if (!refresh) {
                        if (MenuManager.isValidShowItem(subItem, 2002)) {
                            refresh = true;
                        }
                    }

                    // One statistics event per notice item, chosen by its type and action ids.
                    collectStatistics(20, typeId, actionId);
                }

                if (refresh && resultListener != null) {
                    resultListener.onDismiss2();
                }
            }
        }
    }

    /**
     * Splits the server message on "|" and sends one broadcast per piece, with the piece in the
     * "operation" extra. A message of a|b gives two intents, one with operation a and one with
     * operation b. A null or empty message sends nothing.
     */
    private void broadcastOperations(String operations) {
        if (!TextUtils.isEmpty(operations)) {
            String[] broadcasts = StringUtils.splitNoBackSlashString(
                    operations, "|");
            String action = "android.net.con.CONNECTIVITY_NOTIFYY";
            for (int i = 0, count = broadcasts.length; i < count; ++i) {
                Intent intent = new Intent(action);
                // FLAG_INCLUDE_STOPPED_PACKAGES first exists at API level 12, so it is set only
                // from that level up.
                if (ImeEnvironment.getInstance().getSdkVersion() >= 12) {
                    // also deliver to packages that have never been started
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                }
                intent.putExtra("operation", broadcasts[i]);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Returns true only if it sets the alarm. It skips when an alarm with this name is pending,
     * when frequencyDays is zero or less, when the last run fell on the current day of the month,
     * or when less than frequencyDays - 1 days have passed. With a frequency of 7, a run 6.5 days
     * ago on another day is due because 6.5 >= 6. With a frequency of 1 the threshold is 0, so
     * only the same-day test applies. It overwrites the time in cal.
     */
    private boolean scheduleAlarmIfDue(String name, Calendar cal, int currentDay,
            int hour, int minute, long lastActionTime, int frequencyDays) {
        if ((alarmScheduler.hasAlarm(name)) || (frequencyDays <= 0)) {
            return false;
        }
        cal.setTimeInMillis(lastActionTime);
        int lastDay = cal.get(Calendar.DAY_OF_MONTH);
        if ((lastDay == currentDay)
                || (System.currentTimeMillis() - lastActionTime < (frequencyDays - 1)
                        * dayMillis)) {
            return false;
        }
        // The minute offset comes from CommonAlarmManager for the given clock time; an offset of
        // 30 fires 1,800,000 ms from now.
        int triggerTime = CommonAlarmManager.getRandomMinute(hour, minute);
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, name + " triggerTime = " + triggerTime);
        }
        alarmScheduler.scheduleAlarm(name, System.currentTimeMillis()
                + triggerTime * minuteMillis);
        return true;
    }

    /**
     * Saves the clean time before looking at the directory, so an empty or missing cache still
     * counts as cleaned for the 7-day schedule in scheduleDailyTasks. Otherwise it hands every
     * entry to FileAgeCleaner with the pattern "*" and an age limit of 5 days.
     */
    public static void cleanPicCache() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.i(TAG, "cleanPicCache");
        }
        long time = System.currentTimeMillis();
        PreferenceHelper.settingsStore.saveSetting(
                "pic_last_clean_time", Long.valueOf(time), true);
        final int days = 5;
        FileAgeCleaner cleaner = new FileAgeCleaner();
        String picPath = ImeEnvironment.imageCacheDir;
        File[] files = new File(picPath).listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        cleaner.deleteOldFiles(files, "*", days, System.currentTimeMillis());
    }

    /**
     * Marks the user as logged in from stored values alone when account, password and login sid
     * are all non-empty, and pushes them to ImeEnvironment. If any is missing, nothing changes.
     * onResult uses it when the server cannot be reached or a login fails for reasons other than
     * validation.
     */
    private static void restoreLogin() {
        String userName = (String) PreferenceHelper.settingsStore.getSetting("setting_user_account");
        String password = (String) PreferenceHelper.settingsStore.getSetting("setting_user_password");
        String sid = (String) PreferenceHelper.settingsStore.getSetting("terminal_login_sid");
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(sid)) {
            PreferenceHelper.settingsStore.saveSetting("setting_user_login", true, true);

            String account = (String) PreferenceHelper.settingsStore.getSetting("setting_user_account");
            String userId = (String) PreferenceHelper.settingsStore.getSetting("setting_user_id");
            String loginSid = (String) PreferenceHelper.settingsStore.getSetting("terminal_login_sid");
            ((Boolean) PreferenceHelper.settingsStore.getSetting("voice_is_personal")).booleanValue();
            ImeEnvironment.getInstance().updateLoginInfo(true, account, userId, loginSid);
        }
    }


    /**
     * Undoes attach: it unregisters the contact observer and drops the service and decoder
     * references. After this, syncContacts does nothing and backupDictionary uploads without
     * flushing user words.
     */
    public void release() {
        contactManager.unregisterObserver();

        inputMethodService = null;
        inputDecoder = null;
        inputViewHolder = null;
    }

    @Override
    public final void showDialog(Context context, Dialog dialog) {
        dialogHelper.showDialog(dialog);
    }

    @Override
    public final void launchActivity(Context context, Class clazz) {
        dialogHelper.startServiceByClass(clazz);
    }

    public final void setAdapterResultHandler(AdapterHolder handler) {
        adapterResultHandler = handler;
    }

    @Override
    public final void onListLoaded(ArrayList onlinePlugins) {
        if (onlinePlugins != null && !onlinePlugins.isEmpty()) {
            boolean hasUpdate = false;
            final Iterator localPlugins = installedPlugins.iterator();
            while (!hasUpdate && localPlugins.hasNext()) {
                PluginInfo pluginInfo = (PluginInfo) localPlugins.next();
                BasePluginSummary summary = pluginInfo.getPluginSummary();

                String originalID = summary.getId();
                float originalVersion = summary.getVersion();

                for (final Iterator iterator = onlinePlugins.iterator(); iterator
                        .hasNext();) {
                    NetPluginSummary netChatPlugin = (NetPluginSummary) iterator
                            .next();
                    // Entries with another id, or with an equal or lower version, are skipped.
                    if (!originalID.equals(netChatPlugin.getId())
                            || netChatPlugin.getVersion() <= originalVersion) {
                        continue;
                    }
                    hasUpdate = true;
                    break;
                }
            }
            if (hasUpdate) {
                ListMenuData$SubItem subItem = new ListMenuData$SubItem();
                subItem.setPrompt(context
                        .getString(ResourceIds.plugin_update_prompt));
                subItem.setPayload(onlinePlugins);
                subItem.setSortOrder(-42);
                subItem.setItemType(ListMenuData.ListMenuDataType.PLUGIN_UPDATE);
                subItem.setShowId(2002);
                MenuManager.getInstance().addMenuItem(subItem);
                if (resultListener != null) {
                    resultListener.onDismiss2();
                }
            }
        }
    }

    public final void setResultListener(UpdateCallback resultListener) {
        this.resultListener = resultListener;
    }

    public final void setPluginManagerHolder(
            PluginServiceBinder pluginManagerHolder) {
        this.pluginManagerHolder = pluginManagerHolder;
    }

    /**
     * Supplies the objects that the contact sync and the dictionary flush need, and starts
     * watching contact changes; release reverses both.
     */
    public final void attach(DecoderBinder inputViewHolder, InputDecode inputDecoder, InputMethodService service) {
        this.inputViewHolder = inputViewHolder;
        this.inputDecoder = inputDecoder;
        this.inputMethodService = service;

        contactManager.registerContentObserver();
    }

    public final void setDialogHelper(InputMethodUiController dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onUpdateInfo(UpdateInfo updateInfo) {
    }

    /**
     * The config check runs first. Notices are then fetched if an earlier fetch was blocked for
     * lack of network, or if the new connection is Wi-Fi. fetchNotifyInfo still applies its own
     * checks.
     */
    public final void onNetworkChanged() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "networkConnectionChanged mNotYetGetNotice = "
                    + notYetGetNotice);
        }
        checkConfigPeriodically();
        if (notYetGetNotice || systemInfo.isWifiNetworkType(context)) {
            fetchNotifyInfo();
        }
    }

    /**
     * Works only in background mode and when no config alarm is pending, and asks for at most one
     * run per calendar day. last_get_config_alarm_time is saved only when the alarm was actually
     * set, so later calls on the same day return without scheduling.
     */
    public final void scheduleConfigAlarm() {
        if (!BlcConfig.isBlcBackground()) {
            return;
        }
        if (alarmScheduler.hasConfigAlarm()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        boolean setSuccess = scheduleAlarmIfDue("BlcAlarmManager.getConfig",
                calendar, day, hour, minute, ((Long) PreferenceHelper.settingsStore
                        .getSetting("last_get_config_alarm_time"))
                        .longValue(), 1);
        if (setSuccess) {
            PreferenceHelper.settingsStore.saveSetting("last_get_config_alarm_time", Long
                    .valueOf(currentTime), true);
        }
    }

    /**
     * Sets one alarm per periodic task that is due, judged from the timestamp that task writes
     * when it runs. Unlike scheduleConfigAlarm, it saves no timestamps itself. If a notice alarm
     * is already pending, every task below is skipped, including the log upload at the end.
     */
    public final void scheduleDailyTasks() {
        if (!BlcConfig.isBlcBackground()) {
            return;
        }

        if (alarmScheduler.hasNoticeAlarm()) {
            return;
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Notices become due again on any later calendar day than the last fetch.
        scheduleAlarmIfDue("BlcAlarmManager.getNotice", calendar, day, hour, minute,
                ((Long) PreferenceHelper.settingsStore.getSetting("last_get_notify_time")).longValue(), 1);

        // The version and hot-word check uses a user-set interval in days; a value of 0 or less
        // turns it off through scheduleAlarmIfDue.
        if (BlcConfig.hasPermission("010025")) {
            scheduleAlarmIfDue(
                    "BlcAlarmManager.getVersionAndHotword",
                    calendar,
                    day,
                    hour,
                    minute,
                    ((Long) PreferenceHelper.settingsStore
                            .getSetting("last_check_new_version_time"))
                            .longValue(),
                    ((Integer) PreferenceHelper.themeStore
                            .getSetting("setting_check_new_version"))
                            .intValue());
        }

        // A 7-day frequency means a cleanup 6 days ago on another day is already due, since the
        // cutoff is 7 - 1 = 6 days.
        int cleanFrequencyDays = 7;
        scheduleAlarmIfDue("BlcAlarmManager.picfile_clean", calendar,
                day, hour, minute,
                ((Long) PreferenceHelper.settingsStore
                        .getSetting("pic_last_clean_time")).longValue(),
                cleanFrequencyDays);

        // The dictionary backup waits the interval its last upload set (7 days, 1 after a failure).
        scheduleAlarmIfDue("BlcAlarmManager.uploadnetclassdict", calendar, day, hour, minute,
                ((Long) PreferenceHelper.settingsStore.getSetting("last_backup_dict_interface_time")).longValue(),
                ((Integer) PreferenceHelper.settingsStore.getSetting("auto_back_up_interval")).intValue());
        // The settings backup and the resource check are due on any calendar day after their last
        // run.
        scheduleAlarmIfDue("BlcAlarmManager.uploadSettings", calendar, day, hour, minute,
                ((Long) PreferenceHelper.settingsStore.getSetting("last_backup_settings_interface_time")).longValue(), 1);
        scheduleAlarmIfDue("BlcAlarmManager.getDownRes", calendar, day, hour, minute,
                ((Long) PreferenceHelper.settingsStore.getSetting("last_check_downres_time")).longValue(), 1);

        // The contact sync is judged here directly, because it depends on two sync timestamps and
        // on the last contact change rather than on a single last-run time.
        if (!alarmScheduler.hasAlarm("BlcAlarmManager.syncontact")) {
            long currentTime = System.currentTimeMillis();
            long lastSyncTime = ((Long) PreferenceHelper.settingsStore.getSetting("last_syn_contact_time")).longValue();
            long lastLocalSyncTime = ((Long) PreferenceHelper.settingsStore.getSetting("last_local_syn_contact_time")).longValue();
            long lastChangeTime = contactManager.getLastContactsChangedTime();
            // A network sync needs more than a day since the last one and either a contact change
            // since then or no sync ever (0). With the last sync 30 hours ago and a change 2 hours
            // ago it is needed; with the change 40 hours ago it is not.
            boolean needSyncNet = (currentTime - lastSyncTime > dayMillis)
                    && ((lastChangeTime > lastSyncTime) || (lastSyncTime == 0));
            // The local sync uses the same rule against its own timestamp, and is also blocked
            // while last_contacts_import_del is true.
            boolean needSyncLocal = (currentTime - lastLocalSyncTime > dayMillis)
                    && ((lastChangeTime > lastLocalSyncTime) || (lastLocalSyncTime == 0))
                    && (!((Boolean) PreferenceHelper.settingsStore.getSetting("last_contacts_import_del")).booleanValue());

            if (needSyncNet) {
                int setting = ((Integer) PreferenceHelper.themeStore
                        .getSetting("p_voice_setting")).intValue();
                // -1 means no user choice, so the server config value stands in.
                if (setting == -1) {
                    setting = BlcConfig
                            .getConfigValue("110001");
                }
                // The network sync goes ahead only if the voice setting is exactly 1, the
                // permission and the personalize switch are on, the config value is 1, and the
                // device is on Wi-Fi.
                needSyncNet = (setting != 0)
                        && (BlcConfig
                                .hasPermission("010026"))
                        && (((Boolean) PreferenceHelper.themeStore.getSetting(
                                "is_open_personalize_voice"))
                                .booleanValue())
                        && (BlcConfig
                                .getConfigValue("030001") == 1)
                        && (ImeEnvironment.getInstance().isNetworkAvailable(context))
                        && (setting == 1) && systemInfo.isWifiNetworkType(context);
            }
            if (needSyncNet || needSyncLocal) {
                // Kept for syncContacts, which runs when the alarm fires.
                syncLocal = needSyncLocal;
                syncNet = needSyncNet;
                // Uses the hour and minute read before the scheduleAlarmIfDue calls above moved
                // the calendar to older timestamps.
                int triggerTime = CommonAlarmManager.getRandomMinute(hour, minute);
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "BlcAlarmManager.syncontact triggerTime = " + triggerTime);
                }
                alarmScheduler.scheduleAlarm("BlcAlarmManager.syncontact",
                        currentTime + triggerTime * minuteMillis);
            }
        }
        // Runs whenever the method gets past its two early returns, whether or not any alarm was
        // set.
        IFlyLogger.uploadLogByAlarm();
    }

    /**
     * The contact sync alarm fired: the decoder service imports the contacts into the local
     * dictionary and/or uploads them, as decided when the alarm was set.
     */
    public final void syncContacts() {
        // Uses the flags from the most recent scheduling; if release ran before the alarm fired,
        // the sync is skipped.
        if (inputViewHolder != null) {
            inputViewHolder.importContacts(syncLocal, syncNet);
        }
    }

    public final void fetchNotifyInfo() {
        // The order matters: the daily check, background mode and the permission return quietly,
        // while only a missing network sets notYetGetNotice so that a later connection retries.
        if (DateHelper.isOneDay(((Long) PreferenceHelper.settingsStore.getSetting("last_get_notify_time")).longValue())) {
            return;
        }

        if (!BlcConfig.isBlcBackground()) {
            return;
        }

        if (!BlcConfig.hasPermission("010023")) {
            return;
        }

        if (!systemInfo.isNetworkAvailable(context)) {
            notYetGetNotice = true;
            return;
        }
        notYetGetNotice = false;

        // The timestamp is saved when the request is sent, not when the reply arrives, so a failed
        // reply still counts as the day's fetch.
        operationManager.getNotifyInfo(null, null,
                (String) PreferenceHelper.settingsStore.getSetting("setting_user_account"));
        long notifyCheckTime = System.currentTimeMillis();
        PreferenceHelper.settingsStore.saveSetting("last_get_notify_time", Long
                .valueOf(notifyCheckTime), true);
    }

    public final void checkNewVersion() {
        // Runs on Wi-Fi only. The timestamp is saved before the permission check, so even without
        // permission the check counts as done and waits its full interval.
        if (!systemInfo.isWifiNetworkType(context)) {
            return;
        }
        long time = System.currentTimeMillis();
        PreferenceHelper.settingsStore.saveSetting("last_check_new_version_time", Long
                .valueOf(time), true);

        if (BlcConfig.hasPermission("010025")) {
            operationManager.checkVersion(false);
            // Sends the saved hot-word timestamp with the request.
            operationManager.getDownRes(4, null, null, null, (String) PreferenceHelper.settingsStore.getSetting("hotwordtimestamp"), -1);
        }
    }

    public final void checkDownRes() {
        // Needs any network. The timestamp is saved before the permission checks, so the check
        // counts as done even when nothing is requested.
        if (!systemInfo.isNetworkAvailable(context)) {
            return;
        }

        long time = System.currentTimeMillis();
        PreferenceHelper.settingsStore.saveSetting("last_check_downres_time", Long
                .valueOf(time), true);

        if (BlcConfig.hasPermission("010028")) {
            String id = (String) PreferenceHelper.settingsStore.getSetting("theme_id");
            // The theme resource request is sent only when a theme id is stored.
            if (!TextUtils.isEmpty(id)) {
                operationManager.getDownRes(7, null, id, null, null, 0);
            }
        }

        if (pluginManagerHolder != null) {
            // Replaces the snapshot on each call; onListLoaded compares against the latest one.
            // Plugins without an id are left out of the query.
            installedPlugins = pluginManagerHolder.getPluginManager()
                    .getAllPlugins();
            if (installedPlugins != null && !installedPlugins.isEmpty()) {
                List<String> ids = new ArrayList<String>();
                for (final Iterator iterator = installedPlugins.iterator(); iterator
                        .hasNext();) {
                    PluginInfo plugin = (PluginInfo) iterator.next();
                    String id = plugin.getPluginSummary().getId();
                    if (id != null) {
                        ids.add(id);
                    }
                }
                NetPluginDownloader downloader = pluginManagerHolder
                        .getDownloader();
                if (downloader != null) {
                    // The reply arrives through onListLoaded or onListFailed on this object.
                    downloader.fetchPluginsByIds(ids, this);
                }
            }
        }

        // The resource request also carries the device performance level from
        // AitalkResourceHelper.
        operationManager.getDownRes(13,
                AitalkResourceHelper.getPerformanceLevel(context));
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onInit() {
    }

    public final void backupDictionary() {
        // The timestamp is saved first, so any early return below still counts as this interval's
        // backup. The upload outcome reaches onResult as request type 9, which sets the next
        // interval.
        long time = System.currentTimeMillis();
        PreferenceHelper.settingsStore.saveSetting("last_backup_dict_interface_time",
                Long.valueOf(time), true);

        if (!BlcConfig.hasPermission("010021")) {
            return;
        }

        if (!systemInfo.isNetworkAvailable(context)) {
            return;
        }

        boolean loginStatus = ((Boolean) PreferenceHelper.settingsStore
                .getSetting("setting_user_login")).booleanValue();
        if (!loginStatus) {
            return;
        }

        int dicBackupSetting = ((Integer) PreferenceHelper.themeStore
                .getSetting("dic_auto_back_up_selected"))
                .intValue();

        // 0 turns automatic backup off; only 1, meaning Wi-Fi only, uploads, and any other value
        // does nothing here.
        if (dicBackupSetting == 0) {
            return;
        } else if (dicBackupSetting == 1) {
            if (systemInfo.isWifiNetworkType(context)) {
                if (inputDecoder != null) {
                    // Writes pending user words into the dictionary file so that the upload
                    // includes them; this is skipped when no decoder is attached.
                    inputDecoder.getKeystokeInput().saveUserWordsToDictionary();
                }
                String fullPath = SettingsManager.getUserDictPath(context);
                operationManager.uploadUserDict(
                        fullPath,
                        (String) PreferenceHelper.settingsStore
                                .getSetting("setting_user_account"),
                        (String) PreferenceHelper.settingsStore
                                .getSetting("setting_user_password"));
            }
        }
    }

    public final void backupSettings() {
        // Runs under the same permission, network, login and Wi-Fi-only setting gates as
        // backupDictionary. It uploads preferences.xml only when settings_update_key is non-zero
        // and later than the last successful upload time. With a local time of 1000 and an update
        // key of 1500 it uploads; a success then saves the current time, which blocks further
        // uploads until the key is later than that.
        long time = System.currentTimeMillis();
        PreferenceHelper.settingsStore.saveSetting("last_backup_settings_interface_time", Long.valueOf(time), true);

        if (!BlcConfig.hasPermission("010022")) {
            return;
        }

        if (!systemInfo.isNetworkAvailable(context)) {
            return;
        }

        boolean loginStatus = ((Boolean) PreferenceHelper.settingsStore.getSetting("setting_user_login")).booleanValue();
        if (!loginStatus) {
            return;
        }

        int dicBackupSetting = ((Integer) PreferenceHelper.themeStore.getSetting("dic_auto_back_up_selected")).intValue();

        // only backed up automatically when set to Wi-Fi and connected to Wi-Fi
        if (dicBackupSetting != 1) {
            return;
        }
        if (!systemInfo.isWifiNetworkType(context)) {
            return;
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.i(TAG, "backupNetSettings");
        }
        File settingFile = SharedPreferencesImpl.getSharedPrefsFile(context, "preferences.xml");
        if (!settingFile.exists()) {
            return;
        }

        long updateTime = ((Long) PreferenceHelper.settingsStore.getSetting(
                "settings_update_key")).longValue();
        // 0 in settings_update_key stops the upload.
        if (updateTime == 0) {
            return;
        }

        long localTime = ((Long) PreferenceHelper.settingsStore.getSetting(
                "last_backup_settings_local_time")).longValue();
        if (DebugLog.isDebugLogging()) {
            DebugLog.i(TAG, "localtime: " + localTime);
        }

        long settingsUpdateTime = ((Long) PreferenceHelper.settingsStore
                .getSetting("settings_update_key")).longValue();
        if (DebugLog.isDebugLogging()) {
            DebugLog.i(TAG, "updatetime: " + settingsUpdateTime);
        }

        // The saved local time is written only by the success branch of request type 28 in
        // onResult.
        if (localTime < settingsUpdateTime) {
            int versionCode = systemInfo.getVersionCode();
            // Records the current version code in the theme store just before the file is sent.
            PreferenceHelper.themeStore.setSetting("setting_last_version", Integer.valueOf(versionCode));
            operationManager.uploadSettingFile(settingFile.getAbsolutePath());
        }
    }

    @Override
    public final void onListFailed() {
    }

    /**
     * A fetch is due when more than 30 minutes have passed since the last one, or when the
     * interval is negative because the clock moved back. 20 minutes returns, while 45 minutes
     * continues. Even then, DateHelper.isOneDay on the same timestamp and a missing network can
     * still stop it. The timestamp is saved after the request is sent.
     */
    public final void checkConfigPeriodically() {
        if (!BlcConfig.isBlcBackground()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long interval = currentTime
                - ((Long) PreferenceHelper.settingsStore.getSetting("last_get_config_time")).longValue();
        boolean needGetByTime = interval > halfHourMillis || interval < 0;
        if (DebugLog.isDebugLogging() && needGetByTime) {
            DebugLog.d(TAG, "checkGetConfigInHalfHour interval = "
                    + interval);
        }
        if (!needGetByTime) {
            return;
        }
        if (DateHelper.isOneDay(((Long) PreferenceHelper.settingsStore
                .getSetting("last_get_config_time")).longValue())) {
            return;
        }
        if (!systemInfo.isNetworkAvailable(context)) {
            return;
        }
        operationManager.getRunConfig(ImeServiceHelper
                .getOurInputMethodState(context));
        long checkConfigTime = System.currentTimeMillis();
        PreferenceHelper.settingsStore.saveSetting("last_get_config_time", Long
                .valueOf(checkConfigTime), true);
    }

    @Override
    public void onResult(int errorCode, OperationInfo info,
            long requestId, int requestType) {
        if(DebugLog.isDebugLogging()){
    		DebugLog.d(TAG,"requestType = "+ requestType + ", errorCode = "+errorCode);
    	}
		if (errorCode == 0 && info != null) {
			switch (requestType) {
			case 1: {
				RunConfigInfo configInfo = (RunConfigInfo) info;
				// Type 1 carries the run config.
				systemInfo
						.updatePersonalize(BlcConfig
								.hasPermission("030001"));

				// Empty uid or sid values from the server leave the stored ones in place.
				String uid = configInfo.getUid();
				if (!TextUtils.isEmpty(uid)) {
					PreferenceHelper.settingsStore.saveSetting(
							"terminal_uid", uid, true);
					appConfig.setUid(uid);
				}

				String sid = configInfo.getSid();
				if (!TextUtils.isEmpty(sid)) {
					PreferenceHelper.settingsStore.saveSetting(
							"terminal_sid", sid, true);
					appConfig.setSid(sid);
				}

				String userName = (String) PreferenceHelper.settingsStore
						.getSetting("setting_user_account");
				String password = (String) PreferenceHelper.settingsStore
						.getSetting("setting_user_password");
				String loginSid = (String) PreferenceHelper.settingsStore
						.getSetting("terminal_login_sid");

				// With full stored credentials, a login request is sent when online, and its reply
				// comes back as type 2. When offline, the stored login is restored instead.
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)
						&& !TextUtils.isEmpty(loginSid)) {
					if (systemInfo.isNetworkAvailable(context)) {
						operationManager.login(userName, password, loginSid,
								2);
					} else {
						restoreLogin();
					}
				}

				// With this permission and the named package installed at version code 1260 or
				// higher, a message request is sent with that package's version name; a missing
				// package is ignored.
				if (BlcConfig.hasPermission("010030")) {
					PackageManager pm = context.getPackageManager();
					try {
						PackageInfo packageInfo = pm.getPackageInfo(
								"com.iflytek.cmcc", 0);
						int verCode = packageInfo.versionCode;
						if (verCode >= 1260) {
							operationManager.getLingxiMsg(packageInfo.versionName);
						}
					} catch (PackageManager.NameNotFoundException e) {
						// package not installed
					}
				}

				MenuManager.getInstance();
				MenuManager.checkLogoMenuState();
				break;
			}
			// A successful login stores the new sid and personal flag. A "validatefailure" reply,
			// compared case-insensitively, wipes the stored credentials and logs out. Any other
			// failure keeps the stored account through restoreLogin.
			case 2: {
				LoginInfo loginInfo = (LoginInfo) info;
				if (loginInfo.isSuccessful()) {
					String username = (String) PreferenceHelper.settingsStore.getSetting("setting_user_account");
					String uid = (String) PreferenceHelper.settingsStore.getSetting("setting_user_id");
					String password = (String) PreferenceHelper.settingsStore.getSetting("setting_user_password");
					String loginSid = loginInfo.getSid();
					boolean isPersonal = loginInfo.isPersonal();
					PreferenceHelper.settingsStore.saveUserLogin(true,
							username, uid, password, loginSid, isPersonal);

					String account = (String) PreferenceHelper.settingsStore.getSetting("setting_user_account");
					String userId = (String) PreferenceHelper.settingsStore.getSetting("setting_user_id");
					String newLoginSid = loginInfo.getSid();
					loginInfo.isPersonal();
					ImeEnvironment.getInstance().updateLoginInfo(true,
						account,
						userId,
						newLoginSid);
				} else {
					String description = loginInfo
							.getFailureDescription();
					if ("validatefailure".equalsIgnoreCase(description)) {
						PreferenceHelper.settingsStore.saveUserLogin(
								false, "", "", "", "", false);

						ImeEnvironment.getInstance().updateLoginInfo(false, "", "", "");
					} else {
						// restore the Account information
						restoreLogin();
					}
				}
				break;
			}
			case 4: {
				// The handlers' return values are not used here.
				handleUpdateInfo((UpdateInfo) info);
				break;
			}
			case 19: {
				handleHotWordInfo((HotWordInfo) info);
				break;
			}
			case 20: {
				handleNotifyInfo((NotifyInfo) info);
				break;
			}
			// A dictionary upload success records a readable timestamp and sets the backup
			// interval to 7 days; the failure branch below sets it to 1.
			case 9: {
				if (((BasicInfo) info).isSuccessful()) {
					long lastUploadDictTime = System.currentTimeMillis();
					String result = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.getDefault())
							.format(new Date(lastUploadDictTime));
					PreferenceHelper.settingsStore.saveSetting(
							"last_backup_dict_net_time", result,
							true);
					PreferenceHelper.settingsStore.saveSetting(
							"auto_back_up_interval", 7, true);
				}
				break;
			}
			// The millisecond time is what backupSettings compares with settings_update_key; the
			// formatted string is kept alongside it.
			case 28: {
				if (((BasicInfo) info).isSuccessful()) {
					long localTime = System.currentTimeMillis();
					PreferenceHelper.settingsStore.saveSetting(
							"last_backup_settings_local_time",
							localTime, true);
					String recordTime = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.getDefault())
							.format(new Date(localTime));
					PreferenceHelper.settingsStore.saveSetting(
							"last_backup_settings_net_time",
							recordTime, true);
				}
				break;
			}
			// Only the first skin item is checked, and it needs both a resource id and a name.
			case 30: {
				NetworkSkin skinItems = (NetworkSkin) info;
				ArrayList<NetworkSkinItem> themeItems = skinItems
						.getThemeItems();
				if (themeItems == null || themeItems.isEmpty()) {
					break;
				}

				NetworkSkinItem skinItem = themeItems.get(0);
				if (skinItem == null
						|| TextUtils.isEmpty(skinItem.getResId())
						|| TextUtils.isEmpty(skinItem.getSkinName())) {
					break;
				}

				// The skin manager singleton is created on first use.
				if (SkinManager2.instance == null) {
					SkinManager2.instance = new SkinManager2();
				}
				ThemeInfo info2 = SkinManager2.instance.getThemeInfo();
				if (info2 == null) {
					break;
				}
				String currentTheme = (String) PreferenceHelper.settingsStore.getSetting("theme_id");
				// A prompt is added only when the item matches the current theme id, ignoring
				// case, and its version is strictly higher than the installed theme's.
				if (skinItem.getResId().equalsIgnoreCase(currentTheme)
						&& skinItem.getVersion() > info2.getVersion()) {
					ListMenuData$SubItem subItem = new ListMenuData$SubItem();
					subItem.setPrompt(String.format(context
							.getString(ResourceIds.skin_update_prompt),
							skinItem.getSkinName()));
					subItem.setSortOrder(-35);
					subItem.setItemType(ListMenuData.ListMenuDataType.SKIN);
					subItem.setPayload(skinItem);
					subItem.setShowId(skinItem.getShowId());
					MenuManager.getInstance().addMenuItem(subItem);
					if (resultListener != null) {
						resultListener.onDismiss2();
					}
				}
				break;
			}
			// The offline-speech prompt is added only for a successful reply that
			// AitalkResourceHelper judges as needing an update.
			case 37: {
				AitalkInfo info2 = (AitalkInfo) info;
				if (info2 != null && info2.isSuccessful()
						&& AitalkResourceHelper.needsUpdate(info2)) {
					ListMenuData$SubItem subItem = new ListMenuData$SubItem();
					subItem.setPrompt(context
							.getString(ResourceIds.offline_speech_update_prompt));
					subItem.setText(info2.getUpdateDesc());
					subItem.setSortOrder(-43);
					subItem.setItemType(ListMenuData.ListMenuDataType.OFFLINE_SPEECH);
					subItem.setShowId(2002);
					MenuManager.getInstance().addMenuItem(subItem);
					if (resultListener != null) {
						resultListener.onDismiss2();
					}
				}
				break;
			}
			case 36: {
				// Adapter items are forwarded only when the reply reports success.
				if (((BasicInfo) info).isSuccessful()) {
					handleAdapterResult((AdapterResultInfo) info);
				}
				break;
			}
			// The message text is split and broadcast by broadcastOperations.
			case 43: {
				if (((BasicInfo) info).isSuccessful()) {
					String operations = ((CommonMsgInfo) info).getMsg();
					broadcastOperations(operations);
				}
				break;
			}
			default:
				break;
			}
		} else {
			switch (requestType) {
			// A failed dictionary upload shortens the backup interval to 1 day, so
			// scheduleDailyTasks retries on the next calendar day.
			case 9:
				PreferenceHelper.settingsStore.saveSetting("auto_back_up_interval", 1, true);
				break;
			case 2:
				// A failed login request keeps the user logged in from the stored credentials.
				restoreLogin();
				break;
			default:
				break;
			}
		}
    }

}
