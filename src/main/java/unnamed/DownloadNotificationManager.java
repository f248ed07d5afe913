/*
 * Turns download state reports into status bar notifications. The update methods sort each
 * DownloadInfo: visible downloads in states 0 to 2 are kept in mDownloadInfos by id, and hidden
 * ones have their notification cancelled. Visible finished or failed downloads leave the map and
 * get a one-off notification of their own. After each report the active map is rebuilt into
 * mItems, one DownloadNotificationItem per notification id, and each item is posted through
 * NotificationController. buildNotificationItem picks title, text, icon and tap intent from status
 * and type, and postNotificationItem renders an item as an ongoing progress notification or a
 * plain one.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.IDownloadNotification;
import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.PadDownloadActivity;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.notification.NotificationController;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public class DownloadNotificationManager implements IDownloadNotification {
    /**
     * Used as the log tag and also passed as the tag with every post, cancel and removal through
     * the controller.
     */
    private static final String TAG = DownloadNotificationManager.class.getSimpleName();
    
    /**
     * 通知管理器
     */
    private NotificationController mNotificationController;
    /**
     * 通知items
     */
    private TreeMap<Long, DownloadNotificationItem> mItems;
    /**
     * 下载的信息
     */
    private TreeMap<Long, DownloadInfo> mDownloadInfos;
    
    /**
     * Supplies string resources and intents. Its application context is used for the notification
     * builder and for every PendingIntent.
     */
    private Context mContext;
    
    /**
     * Both maps are TreeMaps, so downloads are scanned and items posted in ascending id order.
     */
    public DownloadNotificationManager(Context context) {
        mContext = context;
        mNotificationController = NotificationController.newInstance(context);
        mItems = new TreeMap<Long, DownloadNotificationItem>();
        mDownloadInfos = new TreeMap<Long, DownloadInfo>();
    }
    
    /**
     * 获取和更新正在下载中的通知
     */
    private void updateActiveNotifications() {
        // When no download is active, nothing happens: mItems keeps its previous entries and
        // nothing is reposted.
        if (!mDownloadInfos.isEmpty()) {
            List<DownloadInfo> activeInfos = new ArrayList<DownloadInfo>();
            
            //分类出真正在下载中的下载信息
            Collection<DownloadInfo> downloadInfos = mDownloadInfos.values();
            // Applies the same test as updateNotification: only visible downloads in states 0, 1
            // or 2 count as active. A stored DownloadInfo whose status has since changed is left
            // out here but stays in the map.
            for (DownloadInfo downloadInfo : downloadInfos) {
                boolean downloading = false;
                if (downloadInfo.isVisibility()) {
                    switch (downloadInfo.getStatus()) {
                        case 0:
                        case 1:
                        case 2:
                            //下载中的加入到活动列表中
                            downloading = true;
                            break;
                        default:
                            downloading = false;
                            break;
                    }
                } else {
                    //不可见则不处理
                    downloading = false;
                }
                if (downloading) {
                    activeInfos.add(downloadInfo);
                }
            }
            
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "active download size : " + activeInfos.size());
            }
            // Each call rebuilds every item from scratch, so all active downloads are reposted,
            // not only the one that reported.
            updateNotificationItems(activeInfos);
        }
    }
    
    /**
     * 发布通知
     * @param item
     * 
     */
    private void postNotificationItem(DownloadNotificationItem item) {
        // buildNotificationItem returns null for hidden downloads and unhandled statuses, and
        // callers pass its result straight in.
        if (item != null) {
            // titles[0] is set for every item made by buildNotificationItem. Two titles become "A,
            // B", and with more than two the text becomes "A, B..." to mark the rest.
            StringBuilder stringBuilder = new StringBuilder(item.titles[0]);
            if (item.titleCount > 1) {
                stringBuilder.append(", ");
                stringBuilder.append(item.titles[1]);
                if (item.titleCount > 2) {
                    stringBuilder.append("...");
                }
            }
            
            // A running item whose total size is unknown gets the running text, which replaces the
            // paused or pending text chosen in buildNotificationItem.
            if (item.running && item.totalBytes <= 0) {
                item.description = mContext.getString(ResourceIds.downloadRunningDescription);
            }
            
            String string = stringBuilder.toString();
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "NotificationItem title : " + string
                        + " , description : " + item.description
                        + " , id : " + item.notificationId
                        + ", running : " + item.running);
            }
            
            Notification notification = null;
            if (item.running) {
                // Build.VERSION.SDK is the API level as a string. From level 14 the framework
                // builder draws the progress bar; below it a custom RemoteViews layout does.
                if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
                    Notification.Builder builder = new Notification.Builder(mContext.getApplicationContext());
                    builder.setSmallIcon(item.icon);
                    builder.setWhen(0);
                    if (item.totalBytes > 0) {
                        // The percentage comes from summed bytes, multiplied before dividing in
                        // long arithmetic: 300 of 1200 bytes gives 30000 / 1200 = 25. An unknown
                        // total shows an indeterminate bar instead.
                        int percent = (int) (item.currentBytes * 100 / item.totalBytes);
                        builder.setContentInfo(percent + "%");
                        builder.setProgress(100, percent, false);
                    } else {
                        builder.setProgress(100, 0, true);
                    }
                    builder.setContentText(item.description);
                    builder.setContentTitle(string);
                    // An item without a tap target gets an empty Intent, so a content intent is
                    // still set. Request code 0 and flags 0 are used for every item.
                    Intent contentIntent = item.contentIntent == null ? new Intent() : item.contentIntent;
                    builder.setContentIntent(PendingIntent.getActivity(mContext.getApplicationContext(), 0, contentIntent, 0));
                    if (item.deleteIntent != null) {
                        builder.setDeleteIntent(PendingIntent.getActivity(mContext.getApplicationContext(), 0, item.deleteIntent, 0));
                    }
                    // The notification is ongoing and not auto-cancelled, so a download in
                    // progress cannot be swiped away and stays after a tap.
                    builder.setAutoCancel(false);
                    builder.setOngoing(true);
                    notification = builder.getNotification();
                } else {
                    RemoteViews views = new RemoteViews(mContext.getPackageName(), LayoutIds.downloadNotification);
                    views.setTextViewText(ViewIds.notificationTitle, string);
                    // The legacy layout takes its title and percent text colours from the
                    // controller's default notification colours.
                    views.setTextColor(ViewIds.notificationTitle,
                            NotificationController.getInstance().getDefNotificationTitleColor());
                    views.setImageViewResource(ViewIds.notificationIcon, item.icon);
                    if (item.totalBytes > 0) {
                        int percent = (int) (item.currentBytes * 100 / item.totalBytes);
                        views.setTextViewText(ViewIds.notificationProgressText, percent + "%");
                        views.setProgressBar(ViewIds.notificationProgressBar, 100, percent, false);
                    } else {
                        views.setProgressBar(ViewIds.notificationProgressBar, 100, 0, true);
                    }
                    views.setTextColor(ViewIds.notificationProgressText,
                            NotificationController.getInstance().getDefNotificationContentColor());
                    notification = new Notification(item.icon, item.description, 0);
                    Intent contentIntent = item.contentIntent == null ? new Intent() : item.contentIntent;
                    notification.contentIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, contentIntent, 0);
                    notification.contentView = views;
                    if (item.deleteIntent != null) {
                        notification.deleteIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, item.deleteIntent, 0);
                    }
                    // Keeps the legacy notification ongoing, matching setOngoing(true) on the
                    // builder path.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                }
            } else {
                // Items that are not running (finished, failed or install states) are built by
                // NotificationHelper from the title and description text, with no progress bar.
                notification = NotificationHelper.buildNotification(mContext,
                        item.icon,
                        item.contentIntent,
                        item.deleteIntent,
                        string,
                        item.description);
            }
            
            // Posted with TAG and the item's id. The cancel and remove methods use the same pair.
            mNotificationController.postNotification(TAG, item.notificationId, notification);
        }
    }
    
    /**
     * mItems is cleared and refilled only when the list is non-empty.
     */
    private void updateNotificationItems(Collection<DownloadInfo> downloadInfos) {
        if (!downloadInfos.isEmpty()) {
            mItems.clear();
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "DownloadInfo type : " + downloadInfo.getType()
                            + " , visibility : " + downloadInfo.isVisibility()
                            + " , status : " + downloadInfo.getStatus());
                }
                
                DownloadNotificationItem item = buildNotificationItem(downloadInfo);
                if (item != null) {
                    long notificationId = item.notificationId;
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.e(TAG, "create download item id : " + notificationId);
                    }
                    // Entries with the same notification id are merged: the new item's first title
                    // and this download's byte counts are added to the existing item, so one
                    // notification shows combined progress.
                    if (mItems.containsKey(notificationId)) {
                        DownloadNotificationItem exitingItem = mItems.get(notificationId);
                        exitingItem.addTitleAndProgress(item.titles[0],
                                downloadInfo.getCurrentBytes(),
                                downloadInfo.getTotleBytes());
                    } else {
                        mItems.put(notificationId, item);
                    }
                }
            }
            
            // Every item is posted in ascending id order, whether or not its values changed.
            Collection<DownloadNotificationItem> items = mItems.values();
            for (DownloadNotificationItem item : items) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.e(TAG, "update download item id : " + item.notificationId);
                }
                postNotificationItem(item);
            }
        }
    }
    
    /**
     * 构建通知item
     * @param info
     * 
     */
    private DownloadNotificationItem buildNotificationItem(DownloadInfo info) {
        DownloadNotificationItem item = null;
        // Hidden downloads yield null, and so does any status without a case below.
        if (info.isVisibility()) {
            long notificationId = info.getId();
            
            String title = info.getTitle();
            // A download without its own title gets one by type. Type 7 shares type 1's title, and
            // any type not listed uses the default title.
            if (title == null) {
                Context context = mContext;
                switch (info.getType()) {
                    case 1:
                        title = context.getString(ResourceIds.downloadTitleType1);
                        break;
                    case 2:
                        title = context.getString(ResourceIds.downloadTitleType2);
                        break;
                    case 3:
                        title = context.getString(ResourceIds.downloadTitleType3);
                        break;
                    case 4:
                        title = context.getString(ResourceIds.downloadTitleType4);
                        break;
                    case 5:
                        title = context.getString(ResourceIds.downloadTitleType5);
                        break;
                    case 6:
                        title = context.getString(ResourceIds.downloadTitleType6);
                        break;
                    case 7:
                        title = context.getString(ResourceIds.downloadTitleType1);
                        break;
                    case 8:
                        title = context.getString(ResourceIds.downloadTitleType8);
                        break;
                    case 9:
                        title = context.getString(ResourceIds.downloadTitleType9);
                        break;
                    case 13:
                        title = context.getString(ResourceIds.downloadTitleType13);
                        break;
                    case 14:
                        title = context.getString(ResourceIds.downloadTitleType14);
                        break;
                    case 15:
                        title = context.getString(ResourceIds.downloadTitleType15);
                        break;
                    default:
                        title = context.getString(ResourceIds.defaultDownloadTitle);
                        break;
                }
            }
            // The app icon is the default; active downloads switch to the system download icon.
            int icon = DrawableIds.downloadNotificationIcon;
            int status = info.getStatus();
            boolean active = false;
            boolean running = false;
            if (info.isVisibility()) {
                switch (info.getStatus()) {
                    case 0:
                    case 1:
                    case 2:
                        active = true;
                        break;
                    default:
                        active = false;
                        break;
                }
            } else {
                active = false;
            }
            
            String description  = null;
            Intent intent = null;
            // Statuses 0, 1 and 2 are ongoing downloads. 2 (running) shows the running text, 1
            // (waiting for a network or a free slot) the paused text and 0 (pending) the pending
            // text. Tapping opens the download screen, which is the pad or phone variant.
            if (active) {
                running = true;
                if (status == 2) {
                    description = mContext.getString(ResourceIds.downloadRunningDescription);
                } else if (status == 1) {
                    description = mContext.getString(ResourceIds.downloadPausedDescription);
                } else {
                    description = mContext.getString(ResourceIds.downloadPendingDescription);
                }
                intent = new Intent(mContext, AppPlatform.isPad()
                        ? PadDownloadActivity.class : DownloadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                icon = android.R.drawable.stat_sys_download;
            } else if (status == 3) {
                running = false;
                description = mContext.getString(ResourceIds.downloadCompleteDescription);
                // A completed download of type 3 or 8 gets an intent that opens the file as an APK
                // package. Other completed types have no tap target.
                if (info.getType() == 3
                        || info.getType() == 8) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + info.getFilePath()),
                            "application/vnd.android.package-archive");
                }
            } else if (status == 100) {
                // Status 100 is set by updateStartInstallNotification and 101 by
                // updateFinishInstallNotification. Both texts come from InstallManager for the
                // download type.
                running = false;
                description = InstallManager.instance.getFormattedMessage(ResourceIds.installStartMessage, info.getType());
            } else if (status == 101) {
                running = false;
                int errorCode = info.getErrorCode();
                // Error code 0 is the success path. Types 1, 7, 2 and 13 open their settings
                // screen, and other types have no tap target.
                if (errorCode == 0) {
                    switch (info.getType()) {
                        case 1:
                        case 7:
                            intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(info.getType(), mContext, true);
                            break;
                        
                        case 2:
                            intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(info.getType(), mContext, true);
                            break;
                            
                        case 13:
                            intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(info.getType(), mContext, true);
                            break;
                            
                        default:
                            break;
                    }
                    description = InstallManager.instance.getFormattedMessage(ResourceIds.installFinishMessage, info.getType());
                    //高频词个性化更新另外的提示语
                    if (info.getType() == 6) {
                        // An empty or missing stored text keeps the install finish message.
                        String desc = (String) PreferenceHelper.settingsStore.get("hot_word_updating_desc_key");
                        if (!TextUtils.isEmpty(desc)) {
                            description = desc;
                        }
                    }
                } else {
                    description = InstallManager.instance.getErrorMessage(errorCode, info.getType());
                }
            } else if (status == 5 || status == 4) {
                // States 4 and 5 take their text from DownloadProcessor's message for the error
                // code. Tapping opens the download screen, as it does for an active download.
                running = false;
                int errorCode = info.getErrorCode();
                description = DownloadProcessor.getErrorMessage(mContext, errorCode);
                intent = new Intent(mContext, AppPlatform.isPad()
                        ? PadDownloadActivity.class : DownloadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // Any other status returns null here, and callers skip it.
                return item;
            }
            
            // The item id is the download id, so merging in updateNotificationItems only joins
            // downloads reported under the same id.
            item = new DownloadNotificationItem();
            item.notificationId = notificationId;
            item.icon = icon;
            item.description = description;
            item.contentIntent = intent;
            item.deleteIntent = null;
            item.running = running;
            // Seeds the item with this download's title and sizes. The byte totals stay 0 when the
            // total size is not positive.
            item.addTitleAndProgress(title, info.getCurrentBytes(), info.getTotleBytes());
        }
        return item;
    }
    
    /**
     * Unlike cancelNotification, this goes through the controller's removeNotificationId. Both
     * drop the download from the active map, so later refreshes no longer show it.
     */
    public final void removeNotification(long notificationId) {
        //移除通知
        mNotificationController.removeNotificationId(TAG, notificationId);
        //移除下载信息
        mDownloadInfos.remove(notificationId);
    }
    
    @Override
    public void cancelAllNotification() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "cancelAllNotification");
        }
        //清除所有通知
        mNotificationController.cancelAllNotifications();
        // The active map is cleared too, so the next update starts from an empty set. mItems stays
        // as it is until the next rebuild.
        mDownloadInfos.clear();
    }

    @Override
    public void cancelNotification(long notificationId) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "cancelNotification id = " + notificationId);
        }
        //移除通知
        mNotificationController.cancelNotification(TAG, notificationId);
        // Removing the entry keeps the next refresh from reposting the cancelled download.
        mDownloadInfos.remove(notificationId);
    }

    /**
     * Handles one report and ignores null. It is synchronized like the other update methods, since
     * all of them read and write mDownloadInfos and mItems.
     */
    @Override
    public synchronized void updateNotification(DownloadInfo downloadInfo) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateNotification");
        }
        
        //下载的信息
        if (downloadInfo != null) {
            boolean active = false;
            if (downloadInfo.isVisibility()) {
                switch (downloadInfo.getStatus()) {
                    case 0:
                    case 1:
                    case 2:
                        active = true;
                        break;
                    default:
                        active = false;
                        break;
                }
            }
            
            //下载中的放到下载信息集合中
            if (active) {
                mDownloadInfos.put(downloadInfo.getId(), downloadInfo);
                //修改通知栏item
                updateActiveNotifications();
            } else {
                //不可见直接移除
                if (!downloadInfo.isVisibility()) {
                    cancelNotification(downloadInfo.getId());
                } else {
                    //可见则修改
                    mDownloadInfos.remove(downloadInfo.getId());
                    // The remaining active downloads are reposted first, and then this one gets
                    // its own item built from its final state. When it was the last active
                    // download, the refresh does nothing.
                    updateActiveNotifications();
                    //更新通知
                    postNotificationItem(buildNotificationItem(downloadInfo));
                }
            }
        }
    }

    /**
     * Sorts reports the same way as the single version, but runs the active refresh once after the
     * whole batch and then posts each visible inactive download on its own. The raw Collection is
     * cast, so any element that is not a DownloadInfo throws ClassCastException.
     */
    @Override
    public synchronized void updateNotification(Collection downloadInfos) {
        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            List<DownloadInfo> needUpdateInfos = new ArrayList<DownloadInfo>();
            for (DownloadInfo downloadInfo : (Collection<DownloadInfo>) downloadInfos) {
                boolean active = false;
                if (downloadInfo.isVisibility()) {
                    switch (downloadInfo.getStatus()) {
                        case 0:
                        case 1:
                        case 2:
                            active = true;
                            break;
                        default:
                            active = false;
                            break;
                    }
                }                
                //下载中的放到下载信息集合中
                if (active) {
                    mDownloadInfos.put(downloadInfo.getId(), downloadInfo);
                } else {
                    //不可见直接移除
                    if (!downloadInfo.isVisibility()) {
                        cancelNotification(downloadInfo.getId());
                    } else {
                        //可见则加入到需要更新的集合中
                        mDownloadInfos.remove(downloadInfo.getId());
                        needUpdateInfos.add(downloadInfo);
                    }
                }
            }
            updateActiveNotifications();
            
            for (DownloadInfo downloadInfo : needUpdateInfos) {
                postNotificationItem(buildNotificationItem(downloadInfo));
            }
        }
    }

    /**
     * The active refresh runs before the status changes. The caller's DownloadInfo is then set to
     * status 100, so buildNotificationItem uses the install start text and posts under the same
     * id. The entry stays in mDownloadInfos but no longer counts as active in later refreshes.
     */
    public final synchronized void updateStartInstallNotification(DownloadInfo downloadInfo) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateStartInstallNotification");
        }
        updateActiveNotifications();
        downloadInfo.setStatus(100);
        postNotificationItem(buildNotificationItem(downloadInfo));
    }

    /**
     * Works like the start variant but with status 101. The error code then decides, in
     * buildNotificationItem, between the success text with a settings intent and InstallManager's
     * error message.
     */
    public final synchronized void updateFinishInstallNotification(DownloadInfo downloadInfo, int errorCode) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateFinishInstallNotification");
        }
        updateActiveNotifications();
        downloadInfo.setStatus(101);
        downloadInfo.setErrorCode(errorCode);
        postNotificationItem(buildNotificationItem(downloadInfo));
    }
}
