package com.iflytek.http.download;

import com.iflytek.http.interfaces.SimpleGetObjectExecutor;
import com.iflytek.http.interfaces.SimpleHttpGet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * 同步 GET 请求：在调用线程中等待下载结束，再把内容交给执行者
 */
public class SimpleGetRequest implements SimpleHttpGet, OnHttpTransListener {

    private UsernamePasswordCredentials userPasswordCred;

    private HttpHost httpHost;

    private DownloadTask task;

    private ByteArrayOutputStream buffer;

    private volatile boolean cancelled;

    private int errorCode;

    private String errorDesc;

    public void setUserPasswordCred(UsernamePasswordCredentials userPasswordCred) {
        this.userPasswordCred = userPasswordCred;
    }

    public void setHttpHost(HttpHost httpHost) {
        this.httpHost = httpHost;
    }

    @Override
    public void getSynchro(String url, SimpleGetObjectExecutor executor) {
        DownloadTask current;
        // Resetting and starting under the lock lets a concurrent cancel see the new task.
        synchronized (this) {
            cancelled = false;
            // This stays -1 unless onFinish sets it to 0, so a transfer that ends without onFinish
            // is reported as an error.
            errorCode = -1;
            errorDesc = null;
            buffer = new ByteArrayOutputStream();
            task = new DownloadTask(null, this);
            task.setProxyHost(httpHost);
            task.setCredentials2(userPasswordCred);
            current = task;
            current.startGet(url);
        }
        try {
            // Waiting happens outside the lock so cancel can still enter and stop the task.
            current.join();
        } catch (InterruptedException e) {
            // Interrupting the calling thread cancels the transfer and suppresses any executor
            // callback.
            current.cancel();
            cancelled = true;
        }
        // Nothing is reported after a cancel or when there is no executor.
        if (cancelled || executor == null) {
            return;
        }
        if (errorCode == 0) {
            executor.execute(new ByteArrayInputStream(buffer.toByteArray()));
        } else {
            executor.occurError(errorCode, errorDesc);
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
        errorCode = 0;
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }

    @Override
    public void onError(int errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }
}
