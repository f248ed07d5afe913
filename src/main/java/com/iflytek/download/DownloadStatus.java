package com.iflytek.download;

/**
 * 下载任务的状态
 */
public final class DownloadStatus
{
    /**
     * 已加入，等待开始
     */
    public static final int STATUS_PENDING = 0;
    
    /**
     * 等待网络（仅 WIFI 下载的任务）或等待空闲的下载位置
     */
    public static final int STATUS_WAITING = 1;
    
    public static final int STATUS_RUNNING = 2;
    
    public static final int STATUS_FINISHED = 3;
    
    /**
     * 已暂停
     */
    public static final int STATUS_STOPPED = 4;
    
    /**
     * isStatusStopped counts this as stopped too, so a failed task waits for the user to start it
     * again.
     */
    public static final int STATUS_ERROR = 5;
    
    private DownloadStatus()
    {
    }
    
    /**
     * 暂停或出错，需要用户再次开始
     */
    public static boolean isStatusStopped(int status)
    {
        return status == STATUS_STOPPED || status == STATUS_ERROR;
    }
    
    /**
     * 尚未结束：等待、排队或正在下载
     */
    public static boolean isStatusActive(int status)
    {
        // FINISHED is the one state that is neither active nor stopped, so neither check matches a
        // completed task.
        return status == STATUS_PENDING || status == STATUS_WAITING || status == STATUS_RUNNING;
    }
}
