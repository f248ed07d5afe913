package com.iflytek.http.interfaces;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * HTTP 请求所需的环境：上下文、代理主机与代理认证
 */
public interface HttpContext {

    /**
     * Handed to each DownloadTask that a request creates.
     */
    Context getContext();

    /**
     * 代理主机，不使用代理时为 null
     */
    HttpHost getHttpHost();

    /**
     * 代理认证，不需要时为 null
     */
    UsernamePasswordCredentials getUserPasswordCred();
}
