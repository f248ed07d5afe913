package com.iflytek.inputmethod.business.inputdecode.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;

/**
 * 输入转码时各种回调接口；某种输入方式的回调为null时，该输入方式不被支持
 */
public interface InputCallback
{
    /**
     * Each getter is read on its own, so one input method can be off while the others work.
     */
    KeystokeCallback getKeystokeCallback();

    HcrCallback getHcrCallback();

    AsrCallback getAsrCallback();
}
