package com.iflytek.http.interfaces;

import com.iflytek.http.listener.OnHttpRequestListener;

/**
 *         http简单请求的接口
 */
public interface HttpSimpleRequest extends HttpRequest {

    /**
     * 设置Http请求回调接口
     */
    void setOnHttpRequestListener(OnHttpRequestListener requestListener);

    /**
     * 发送Byte数组数据
     */
    void post(String url, byte[] dataBufferArray);

    /**
     * 发送DataReader中的数据
     */
    void post(String url, DataReader dataReader);

    /**
     * 发送Get请求
     */
    void get(String url);

}
