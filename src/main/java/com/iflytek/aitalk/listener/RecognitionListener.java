package com.iflytek.aitalk.listener;

import com.iflytek.business.speech.aitalk.aidl.AitalkResult;

import java.util.List;

/**
 * Callbacks from the offline engines (Aitalk5, Aitalk5_2, Aitalk5_3) to the session that started
 * them; they run on the thread that called start.
 */
public interface RecognitionListener
{
    void onRecordStart();

    void onError(int errorCode);

    /**
     * status 0 is a quick result, 1 a result, 2 the final one.
     */
    void onResult(List<AitalkResult> results, int status);

    String getMark();
}
