package com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces;

import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.speech.aidl.SpeechListener;

/**
 * 语音输入接口：云端识别（MSC）与本地点触识别（Aitalk）
 */
public interface AsrInput
{
    void initialize();

    void setAsrCallBack(AsrCallback callback);

    void initSpeechRecognize(int bufferSize, int sampleRate);

    /**
     * Methods named Aitalk act on the local engine, as the type comment divides the two engines.
     */
    void createAitalkRecognize(AitalkInputListener aitalkListener);

    int checkAitalkResource(String filePath, int resourceId, int engineType);

    void setAitalkInputListener(AitalkInputListener aitalkListener);

    void initAitalkRecognize(String path, int resourceId, int engineType, AitalkInputListener aitalkListener);

    boolean loadAitalkLibrary(String path, int engineType);

    boolean isAitalkInited();

    int getAitalkSubVer();

    int setAitalkRecoMode(int recoMode);

    void setAitalkParam(int paramId, int paramValue);

    /**
     * Two forms: this one also names the resource and engine type to load, the other passes only
     * the words.
     */
    void addLexicon(String path, int resourceId, int engineType, String[] lexicon);

    void addLexicon(String[] lexicon);

    void releaseAitalkRecognize();

    void releaseAsrEngine();

    void releaseLock(int timeout);

    void setListener(AsrInputListenner listener);

    void setSpeechListener(SpeechListener listener);

    void startSpeechRecognize(MscType type);

    /**
     * mode 0 云端, 1 本地, 2 云端与本地
     */
    void startSpeechRecognize(MscType type, int mode);

    void retrySpeechRecognize();

    void retrySpeechRecognize(int count);

    void stopSpeechRecognize();

    void abortSpeechRecognize();

    void recycle();

    /**
     * Returns whether the upload was accepted.
     */
    boolean uploadContact(String[] contacts);

    boolean uploadUserWord(String type, String[] words);

    void collectErrorLogWithDetail();
}
