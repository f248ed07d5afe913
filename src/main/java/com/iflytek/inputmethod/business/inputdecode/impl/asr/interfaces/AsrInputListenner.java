/*
 * Callback contract for a speech-input client: recording progress (start, volume, end of speech),
 * recognition and SMS results, integer error codes, a possible-timeout notice and the session id.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;

/**
 * 传入名需要知道的回调函数
 */

public interface AsrInputListenner {
    void onVolumeChanged( int volume );

    void onStartRecord( );

    void onSpeechEnd( );

    void onAsrResult( AsrResult result );
    
    void onSmsResult(SmsResult sms_result);

    void onError( int error_code );
    
    void onMscMaybeTimeOut();
    
    /**
     * 第一包网络数据回来，并且与此包对应的session_id得到
     * @param session_id
     */
    void onHasSessionId(String session_id);

}
