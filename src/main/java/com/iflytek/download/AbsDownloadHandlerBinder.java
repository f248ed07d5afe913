package com.iflytek.download;

import android.os.Binder;

/**
 * 下载处理服务的接口：更新通知栏与安装下载完的文件，由 DownloadService 在下载状态变化时调用
 */
public abstract class AbsDownloadHandlerBinder extends Binder implements IDownloadNotification
{
    /**
     * 安装下载完成的文件
     */
    public abstract void install(DownloadInfo info);
}
