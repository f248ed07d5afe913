package com.iflytek.http.interfaces;

import com.iflytek.http.listener.OnHttpDownloadListener;

/**
 * 下载一个文件
 */
public interface HttpDownload extends HttpRequest {

    /**
     * Set this before start; its callbacks run on the download thread.
     */
    void setOnHttpDownloadListener(OnHttpDownloadListener listener);

    /**
     * 开始下载
     * 
     * @param url 地址
     * @param fileDir 保存目录，filePath 为空时在此目录下按服务器给出的文件名保存
     * @param filePath 保存路径，可以为空
     * @param resume 是否从已下载的部分继续
     * @param etag 已下载部分的 ETag，继续下载时校验
     */
    void start(String url, String fileDir, String filePath, boolean resume, String etag);
}
