package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;

import java.util.List;

/**
 * 拼音云请求结果监听
 */
public interface OnPinyinCloudResultListener
{
    void onResult(List<PinyinCloudResult> results);

    /**
     * Reports a failed request with a code and a readable description.
     */
    void onError(int errorCode, String errorDesc);
}
