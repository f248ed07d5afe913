package com.iflytek.download;

import java.io.Serializable;

/**
 * 一个下载任务
 */
public class DownloadInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * -1 marks an info that is not stored yet; DownloadManager.add returns mId after the insert.
     */
    long mId = -1;
    
    String mUrl;
    
    String mTitle;
    
    /**
     * 调用者指定的保存位置：目录，或 mIsFilePath 为 true 时的文件路径
     */
    String mSpecifiedPath;
    
    /**
     * 实际保存的文件，开始接收数据后才确定
     */
    String mFilePath;
    
    String mMimeType;
    
    /**
     * Passed to the download request on start. A restart clears it, together with both byte
     * counts.
     */
    String mETag;
    
    long mTotalBytes;
    
    /**
     * A value above 0, together with an existing file, lets startTask resume instead of starting
     * from 0.
     */
    long mCurrentBytes;
    
    int mStatus = DownloadStatus.STATUS_PENDING;
    
    int mErrorCode;
    
    int mType;
    
    /**
     * 是否在通知栏与下载列表中显示
     */
    boolean mVisibility;
    
    /**
     * 由前台界面自己处理下载结果，不交给下载处理服务安装
     */
    boolean mForeground;
    
    /**
     * 目标文件已存在时覆盖
     */
    boolean mReplace;
    
    /**
     * 只在 WIFI 下下载
     */
    boolean mWifiOnly;
    
    /**
     * With this flag, startTask takes mSpecifiedPath as the file only if it is not a directory and
     * its name has a dot; otherwise it is used as a folder.
     */
    boolean mIsFilePath;
    
    public DownloadInfo()
    {
    }
    
    /**
     * Copies every field. A new field must be added here too, or the copies given to messages and
     * the handler binder lose it.
     */
    public DownloadInfo(DownloadInfo info)
    {
        mId = info.mId;
        mUrl = info.mUrl;
        mTitle = info.mTitle;
        mSpecifiedPath = info.mSpecifiedPath;
        mFilePath = info.mFilePath;
        mMimeType = info.mMimeType;
        mETag = info.mETag;
        mTotalBytes = info.mTotalBytes;
        mCurrentBytes = info.mCurrentBytes;
        mStatus = info.mStatus;
        mErrorCode = info.mErrorCode;
        mType = info.mType;
        mVisibility = info.mVisibility;
        mForeground = info.mForeground;
        mReplace = info.mReplace;
        mWifiOnly = info.mWifiOnly;
        mIsFilePath = info.mIsFilePath;
    }
    
    public long getId()
    {
        return mId;
    }
    
    public String getUrl()
    {
        return mUrl;
    }
    
    public void setUrl(String url)
    {
        mUrl = url;
    }
    
    public String getTitle()
    {
        return mTitle;
    }
    
    public String getSpecifiedPath()
    {
        return mSpecifiedPath;
    }
    
    public String getFilePath()
    {
        return mFilePath;
    }
    
    public void setFilePath(String filePath)
    {
        mFilePath = filePath;
    }
    
    public String getMimeType()
    {
        return mMimeType;
    }
    
    public long getTotleBytes()
    {
        return mTotalBytes;
    }
    
    public void setTotleBytes(long totalBytes)
    {
        mTotalBytes = totalBytes;
    }
    
    public long getCurrentBytes()
    {
        return mCurrentBytes;
    }
    
    public void setCurrentBytes(long currentBytes)
    {
        mCurrentBytes = currentBytes;
    }
    
    /**
     * DownloadStatus 中的状态，安装中为 100，安装结束为 101
     */
    public int getStatus()
    {
        return mStatus;
    }
    
    public void setStatus(int status)
    {
        mStatus = status;
    }
    
    public int getErrorCode()
    {
        return mErrorCode;
    }
    
    public void setErrorCode(int errorCode)
    {
        mErrorCode = errorCode;
    }
    
    public int getType()
    {
        return mType;
    }
    
    public boolean isVisibility()
    {
        return mVisibility;
    }
    
    public boolean isForeground()
    {
        return mForeground;
    }
}
