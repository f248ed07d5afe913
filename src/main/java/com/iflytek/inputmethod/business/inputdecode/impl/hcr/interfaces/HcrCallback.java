package com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces;

import com.iflytek.business.operation.entity.AppConfig;

/**
 * 手写识别所需的设置与配置
 */
public interface HcrCallback
{
    AppConfig getAppConfig();

    /**
     * @return 1:繁体 0:简体
     */
    int getCodeConvertType();

    /**
     * @return 引擎模式：1 本地，2 云端，3 本地和云端
     */
    int getHcrEngineMode();

    /**
     * 本地与云端结果是否合并显示
     */
    boolean getNetHcrComposeFlag();

    /**
     * Matches the flag that HcrInput.setGestureEnable sets.
     */
    boolean isGestureEnable();
}
