package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;

/**
 * 拼音云请求处理接口
 */
public interface PinyinCloudProcessor
{
    /**
     * 设置请求参数（1：输入模式，2：模糊规则，3：编码转换类型，4：延迟发送时间）
     */
    void setParam(int type, int value);

    void setConfig(String baseUrl, AppConfig appConfig, PinyinCloudCallback callback);

    void setOnPinyinCloudResultListener(OnPinyinCloudResultListener resultListener);

    /**
     * One request: page mode, the phoneme string and the raw keys.
     */
    void send(char pageMode, String inputPhoneme, String raw);

    /**
     * Drops a request that is still pending.
     */
    void cancel();

    void release();
}
