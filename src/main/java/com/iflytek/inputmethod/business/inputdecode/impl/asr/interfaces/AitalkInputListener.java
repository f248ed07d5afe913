package com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces;

import java.util.ArrayList;

/**
 * 本地点触识别的回调
 */
public interface AitalkInputListener
{
    void onAitalkBind();

    void onAitalkInit(int errorCode);

    void onAitalkAddLexicon(int errorCode);

    /**
     * status 2 为最后结果
     */
    void onAitalkResult(ArrayList results, int status);

    void onAitalkDestroy();
}
