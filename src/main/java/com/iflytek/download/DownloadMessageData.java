/*
 * Plain holder for a download outcome passed as a message payload.
 */
package com.iflytek.download;

final class DownloadMessageData {

    int code;
    String path;
    long bytes;
    int state;
    
    public DownloadMessageData()
    {

    }
    
}
