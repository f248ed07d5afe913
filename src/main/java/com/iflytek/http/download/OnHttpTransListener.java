package com.iflytek.http.download;

/**
 * DownloadTask 的传输回调；onStart 与 onData 返回非 0 时中止传输
 */
interface OnHttpTransListener {

    int onStart(long length, String contentType, String url, String etag, String contentDisposition,
            String contentLocation);

    /**
     * Only the first count bytes of data are valid.
     */
    int onData(byte[] data, int count);

    String getErrorMessage();

    void onFinish();

    void onCancel();

    void onError(int errorCode, String errorDesc);
}
