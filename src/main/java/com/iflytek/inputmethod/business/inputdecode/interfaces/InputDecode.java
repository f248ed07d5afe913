package com.iflytek.inputmethod.business.inputdecode.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;

/**
 * 输入解码接口：点触、手写与语音三种输入方式的统一入口
 */
public interface InputDecode
{
    /**
     * 初始化输入转码引擎，加载各引擎资源
     */
    void initialize();

    /**
     * 是否已经初始化
     */
    boolean isInitialized();

    /**
     * 释放输入解码相关资源
     */
    void release();

    /**
     * 获取点触输入法接口，如果返回为null，表示未支持
     */
    KeystokeInput getKeystokeInput();

    /**
     * 获取手写输入法接口，如果返回为null，表示未支持
     */
    HcrInput getHcrInput();

    /**
     * 获取语音识别交换接口，如果返回为null，表示未支持
     */
    AsrInput getAsrInput();
}
