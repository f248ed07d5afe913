/*
 * Pairs a download's info with the HTTP download that performs it.
 */
package com.iflytek.download;

import com.iflytek.http.interfaces.HttpDownload;

final class DownloadTask {

    DownloadInfo info;

    HttpDownload httpDownload;
    
    public DownloadTask()
    {

    }
    
}
