package com.iflytek.http.interfaces;

/**
 * 可以取消的 HTTP 请求
 */
public interface HttpRequest {

    /**
     * 取消请求，之后不再回调结果
     */
    void cancel();
}
