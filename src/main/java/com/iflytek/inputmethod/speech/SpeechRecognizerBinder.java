/*
 * Serves the recognizer binder interface inside the speech service by forwarding each incoming
 * call to the service's speech engine.
 */
package com.iflytek.inputmethod.speech;

import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.speech.aidl.SpeechListener;
import com.iflytek.inputmethod.speech.aidl.SpeechRecognizerStub;

final class SpeechRecognizerBinder extends SpeechRecognizerStub {
    final SpeechService speechService;

    SpeechRecognizerBinder(SpeechService service) {
        super();
        speechService = service;
    }

    @Override
    public final void stopRecognition() {
        speechService.speechEngine.stopSpeechRecognize();
    }

    @Override
    public final void startRecognition(final SpeechListener listener) {
        // The listener is installed before recognition starts, so callbacks from this run go to
        // the caller that started it.
        speechService.speechEngine.setSpeechListener(listener);
        speechService.speechEngine.startSpeechRecognize(MscType.sms);
    }

    @Override
    public final void abortRecognition() {
        // Unlike stopRecognition, this also detaches the caller's listener.
        speechService.speechEngine.setSpeechListener(null);
        speechService.speechEngine.abortSpeechRecognize();
    }
}
