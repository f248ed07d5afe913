package com.iflytek.download;

import java.util.Collection;

/**
 * 下载通知栏
 */
public interface IDownloadNotification
{
    /**
     * Removes every download notification at once, unlike cancelNotification, which removes one.
     */
    void cancelAllNotification();
    
    void cancelNotification(long id);
    
    void updateNotification(DownloadInfo info);
    
    void updateNotification(Collection infos);
}
