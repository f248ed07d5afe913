package com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;

import java.util.List;

/**
 * 手写识别过程监听
 */
public interface HcrInputListener
{
    /**
     * 识别结果；isLocal为true表示结果来自本地引擎或已与本地结果合并
     */
    void onResult(List<HcrResult> results, boolean isLocal);

    /**
     * A recognition failure, reported by code rather than as results.
     */
    void onError(int errorCode);

    /**
     * 书写超时后开始取识别结果
     */
    void onHcrBegin();

    /**
     * 笔迹淡出的区域
     */
    void onFade(int[] area);
}
