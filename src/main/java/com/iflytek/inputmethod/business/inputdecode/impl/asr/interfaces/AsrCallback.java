package com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces;

import com.iflytek.business.operation.entity.AppConfig;

/**
 * 语音识别向外取得的设置与回写的使用记录
 */
public interface AsrCallback
{
    AppConfig getAppConfig();

    boolean isNeedVadLog();

    int getGetResultSleepTime();

    int getRecordCacheCnt();

    int getAudioSource();

    int getLanguage();

    int getVadSpeechTailParam();

    boolean isSpeechMultiCand();

    int getSpeechUploadType();

    String getAitalkScene();

    String getContactGrammarID();

    /**
     * Counterpart of getContactGrammarID: the id is handed back here for storage.
     */
    void saveContactGrammarID(String contactGrammarID);

    void setLastTrafficFlow(int upflow, int downflow);

    /**
     * Marks the start of a use; setLastUsedTime later records how long it lasted.
     */
    void setLastUsedBeginTime();

    void setLastUsedTime(int usedTime);
}
