/*
 * Carries a RecognizeEvent type and optional payload posted to manager.recognizeThread.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

final class PendingEvent
{
    public Object payload;
    public RecognizeEvent type;
    final AsrManager manager;

    PendingEvent(AsrManager manager)
    {
        this.manager = manager;
    }
}
