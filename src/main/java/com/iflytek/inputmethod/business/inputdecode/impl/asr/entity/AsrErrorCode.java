/*
 * Adds two recorder failure codes to the inherited error codes, plus a check that flags four fixed
 * numeric codes as one group.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import com.iflytek.business.speech.msc.impl.MscErrorCode;

/**
 * ASR nvoice 异常出来
 */

public class AsrErrorCode extends MscErrorCode {

    public static final int RECORDER_CREATE_ERROR = 800001; // 录音机对象创建失败
    public static final int RECORDER_GETDATA_ERROR = 801011; // 录音机取数据失败

    /**
     * Exact matches only; any other value returns false.
     */
    public static boolean isAitalkError(int mscError) {
        return (mscError == 800011
                || mscError == 800014
                || mscError == 800016
                || mscError == 800017
        ) ? true : false;
    }

}
