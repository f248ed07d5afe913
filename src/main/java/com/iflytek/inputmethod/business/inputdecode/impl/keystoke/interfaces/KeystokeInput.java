package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;

/**
 * 点触输入接口：本地引擎的全部操作，加上拼音云请求
 */
public interface KeystokeInput extends LocalKeystokeInput
{
    /**
     * 设置拼音云结果监听
     */
    void setOnPinyinCloudResultListener(OnPinyinCloudResultListener listener);

    /**
     * 取消正在进行的拼音云请求
     */
    void cancelPinyinCloudRequest();

    /**
     * 设置拼音云请求的延迟发送时间
     */
    void setPinyinCloudTimeout(int timeout);

    /**
     * 设置拼音云服务地址、应用配置与回调
     */
    void setPinyinCloudConfig(String scene, AppConfig config, PinyinCloudCallback callback);

    /**
     * 以当前按键串发送拼音云请求
     */
    void sendPinyinCloudKeys(String keys);
}
