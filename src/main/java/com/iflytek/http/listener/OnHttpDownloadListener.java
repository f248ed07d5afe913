package com.iflytek.http.listener;

import com.iflytek.http.interfaces.HttpDownload;

/**
 * 下载过程回调，在下载线程中调用
 */
public interface OnHttpDownloadListener {

    /**
     * 开始接收数据
     * 
     * @param totalLength 文件总长度
     * @param mimeType 内容类型
     * @param filePath 保存路径
     * @param etag 服务器给出的 ETag
     */
    void onStart(long totalLength, String mimeType, String filePath, String etag, HttpDownload download);

    /**
     * @param currentLength 已下载长度
     * @param percent 百分比
     */
    void onProgress(long currentLength, int percent, HttpDownload download);

    /**
     * Not called after cancel. filePath is the resolved path, which may use the file name the
     * server gave.
     */
    void onFinish(String filePath, HttpDownload download);

    void onError(int errorCode, String errorDesc, HttpDownload download);
}
