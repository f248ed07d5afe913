package com.iflytek.http.listener;

import com.iflytek.http.interfaces.HttpSimpleRequest;

/**
 * 简单请求的结果回调，在请求线程中调用
 */
public interface OnHttpRequestListener {

    /**
     * resultData holds the whole response body, read into memory.
     */
    void onResult(byte[] resultData, HttpSimpleRequest request);

    void onError(int errorCode, String errorDesc, HttpSimpleRequest request);
}
