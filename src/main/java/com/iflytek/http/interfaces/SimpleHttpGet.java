package com.iflytek.http.interfaces;

/**
 * 同步的 GET 请求
 */
public interface SimpleHttpGet extends HttpRequest {

    /**
     * 在当前线程中请求 url，结果交给 executor
     */
    void getSynchro(String url, SimpleGetObjectExecutor executor);
}
