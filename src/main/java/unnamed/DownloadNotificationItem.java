/*
 * Holds one status bar notification's data, which may cover several downloads that share an id. It
 * keeps summed byte counts, up to two titles with a count of all titles added, and the icon, text
 * and intents.
 */
package unnamed;

import android.content.Intent;

/**
 * 通知栏条目
 *
 */
final class DownloadNotificationItem {
    
    /**
     * 通知id
     */
    long notificationId;
    
    /**
     * 当前下载的字节数
     */
    long currentBytes = 0;
    
    /**
     * 总大小
     */
    long totalBytes = 0;
    
    /**
     * 下载的标题个数
     */
    int titleCount = 0;
    
    /**
     * 缓存的文件标题
     */
    String[] titles = new String[2];
    
    /**
     * icon
     */
    int icon;
    
    /**
     * 描述
     */
    String description;
    
    /**
     * 点击通知打开的activity
     */
    Intent contentIntent;
    
    /**
     * 删除通知打开的activity
     */
    Intent deleteIntent;
    
    /**
     * 是否正在执行中
     */
    boolean running;
    
    String pendingText = null;
    
    /**
     * Sizes are added only when max is positive, so an unknown size leaves the totals unchanged.
     * The first two distinct titles are kept. A second title equal to the first, ignoring case, is
     * skipped and not counted. Later titles are only counted, so titleCount may exceed two.
     */
    final void addTitleAndProgress(String title, long progress, long max) {
        if (max > 0) {
            totalBytes += max;
            currentBytes += progress;
        }
        
        if (titleCount < 2) {
            boolean same = false;
            if (titleCount > 0) {
                String otherStr = titles[0];
                same = otherStr.equalsIgnoreCase(title);
            }
            if (!same) {
                titles[titleCount] = title;
            } else {
                return;
            }
        }
        titleCount++;
    }
}
