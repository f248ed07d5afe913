package com.iflytek.http.interfaces;

import java.io.InputStream;

/**
 * 处理同步 GET 请求得到的数据
 */
public interface SimpleGetObjectExecutor {

    /**
     * 读取应答内容
     */
    void execute(InputStream in);

    /**
     * 请求失败
     */
    void occurError(int code, String message);
}
