/*
 * Static factory that builds the HTTP request objects behind the package interfaces, so callers
 * get a HttpSimpleRequest, SimpleGetRequest or HttpDownload without naming the concrete classes.
 * The post-style and download overloads hand the HttpContext to the constructors, while the GET
 * variant copies values out of it itself.
 */
package com.iflytek.http.factory;

import com.iflytek.http.download.HttpDownloadRequest;
import com.iflytek.http.download.SimpleGetRequest;
import com.iflytek.http.download.SimpleHttpRequest;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.interfaces.HttpSimpleRequest;

public class HttpRequestFactory {

    /**
     * 创建简单的请求类，直接发送数据
     */
    public static HttpSimpleRequest newSimpleRequestInstance(int uploadCacheCount, HttpContext config) {
        return new SimpleHttpRequest(uploadCacheCount, config);
    }

    /**
     * needReconnect is passed on to SimpleHttpRequest; the overloads without it leave that choice
     * to the constructor.
     */
    public static HttpSimpleRequest newSimpleRequestInstance(int uploadCacheSize, boolean needReconnect, HttpContext config) {
        return new SimpleHttpRequest(uploadCacheSize, needReconnect, config);
    }

    public static HttpSimpleRequest newSimpleRequestInstance(long requestType, int uploadCacheCount, HttpContext config) {
        return new SimpleHttpRequest(requestType, uploadCacheCount, config);
    }

    public static HttpSimpleRequest newSimpleRequestInstance(long requestType, int uploadCacheCount, boolean needReconnect, HttpContext config) {
        return new SimpleHttpRequest(requestType, uploadCacheCount, needReconnect, config);
    }

    /**
     * 创建简单的Get请求类
     */
    public static SimpleGetRequest newSimpleGetInstance(HttpContext config) {
        // SimpleGetRequest takes no context in its constructor, so the credentials and host are
        // read from config once, here, at creation.
        final SimpleGetRequest request = new SimpleGetRequest();
        request.setUserPasswordCred(config.getUserPasswordCred());
        request.setHttpHost(config.getHttpHost());
        return request;
    }

    public static HttpDownload newDownloadRequestInstance(int requestType, HttpContext config) {
        return new HttpDownloadRequest(config);
    }

    public static HttpDownload newDownloadRequestInstance(long requestType, int requestCode, HttpContext config) {
        return new HttpDownloadRequest(requestType, requestCode, config);
    }

}
