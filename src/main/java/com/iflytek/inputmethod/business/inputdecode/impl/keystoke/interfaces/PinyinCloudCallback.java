package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import com.iflytek.http.interfaces.HttpContext;

/**
 * 拼音云请求所需的外部信息
 */
public interface PinyinCloudCallback
{
    /**
     * 当前是否可以使用拼音云
     */
    boolean canUsePinyinCloud();

    /**
     * The HTTP context that cloud requests are sent through.
     */
    HttpContext getHttpContext();

    /**
     * 网络状态：0 未连接，1 WIFI，其他为移动网络
     */
    int getNetworkState();

    /**
     * 拼音云设置：-2 本地未设置，1 仅WIFI，2 所有网络
     */
    int getPinyinCloudSettings();
}
