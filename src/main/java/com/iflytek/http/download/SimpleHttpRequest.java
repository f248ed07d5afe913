package com.iflytek.http.download;

import com.iflytek.http.interfaces.DataReader;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;

import java.io.ByteArrayOutputStream;

/**
 * 简单请求：发送数据并把整个应答读入内存，结束后在请求线程中回调 OnHttpRequestListener
 */
public class SimpleHttpRequest implements HttpSimpleRequest, OnHttpTransListener {

    /**
     * 网络读写失败（DownloadTask 的错误码）
     */
    private static final int ERROR_IO = 801702;

    private final long requestType;

    /**
     * This is used only as the initial capacity of the response buffer; 0 or less uses the
     * default.
     */
    private final int uploadCacheCount;

    private final boolean needReconnect;

    private final HttpContext config;

    private OnHttpRequestListener listener;

    private DownloadTask task;

    private ByteArrayOutputStream buffer;

    private volatile boolean cancelled;

    private boolean reconnected;

    private String url;

    private byte[] postData;

    private DataReader dataReader;

    public SimpleHttpRequest(int uploadCacheCount, HttpContext config) {
        this(0, uploadCacheCount, false, config);
    }

    public SimpleHttpRequest(int uploadCacheCount, boolean needReconnect, HttpContext config) {
        this(0, uploadCacheCount, needReconnect, config);
    }

    public SimpleHttpRequest(long requestType, int uploadCacheCount, HttpContext config) {
        this(requestType, uploadCacheCount, false, config);
    }

    /**
     * @param requestType 请求类型，由调用者自行区分
     * @param uploadCacheCount 应答缓存的初始大小，0 表示使用默认大小
     * @param needReconnect 网络读写失败时是否重新发送一次
     */
    public SimpleHttpRequest(long requestType, int uploadCacheCount, boolean needReconnect, HttpContext config) {
        this.requestType = requestType;
        this.uploadCacheCount = uploadCacheCount;
        this.needReconnect = needReconnect;
        this.config = config;
    }

    @Override
    public void setOnHttpRequestListener(OnHttpRequestListener requestListener) {
        this.listener = requestListener;
    }

    @Override
    public void post(String url, byte[] dataBufferArray) {
        this.url = url;
        this.postData = dataBufferArray;
        this.dataReader = null;
        // Each public call resets the retry flag, so every new request gets its own single retry.
        reconnected = false;
        send();
    }

    @Override
    public void post(String url, DataReader dataReader) {
        this.url = url;
        this.postData = null;
        this.dataReader = dataReader;
        reconnected = false;
        send();
    }

    @Override
    public void get(String url) {
        this.url = url;
        this.postData = null;
        this.dataReader = null;
        reconnected = false;
        send();
    }

    /**
     * Buffer and task are rebuilt on every call, so a retry starts with an empty response instead
     * of appending to the failed one.
     */
    private synchronized void send() {
        cancelled = false;
        buffer = uploadCacheCount > 0 ? new ByteArrayOutputStream(uploadCacheCount) : new ByteArrayOutputStream();
        task = new DownloadTask(config == null ? null : config.getContext(), this);
        if (config != null) {
            task.setProxyHost(config.getHttpHost());
            task.setCredentials2(config.getUserPasswordCred());
        }
        // dataReader takes precedence over postData; with neither set, a GET is sent.
        if (dataReader != null) {
            task.startPostReader(url, dataReader, false);
        } else if (postData != null) {
            task.startPostBytes(url, postData, false);
        } else {
            task.startGet(url);
        }
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public int onStart(long length, String contentType, String url, String etag, String contentDisposition,
            String contentLocation) {
        return 0;
    }

    @Override
    public int onData(byte[] data, int count) {
        buffer.write(data, 0, count);
        return 0;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public void onFinish() {
        // After cancel no result is delivered, even if the transfer completed.
        if (cancelled || listener == null) {
            return;
        }
        listener.onResult(buffer.toByteArray(), this);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int errorCode, String errorDesc) {
        if (cancelled) {
            return;
        }
        // A retry happens once, only for network I/O errors and only when needReconnect is set. A
        // second failure goes to the listener.
        if (errorCode == ERROR_IO && needReconnect && !reconnected) {
            reconnected = true;
            // This runs inside the failed task's error callback and starts a fresh task.
            send();
            return;
        }
        if (listener != null) {
            listener.onError(errorCode, errorDesc, this);
        }
    }
}
