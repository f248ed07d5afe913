package com.iflytek.inputmethod.speech;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.AsrManager;

/**
 * Offers the keyboard's speech recognition to other applications through SpeechRecognizer.
 */
public class SpeechService extends Service
{
    AsrInput speechEngine;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set up in onCreate, which runs before onBind, so the engine is ready before any client's
        // first call.
        speechEngine = AsrManager.getInstance(getApplicationContext());
        // The same values the keyboard starts its speech input with.
        speechEngine.initSpeechRecognize(15000, 16000);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Every bind returns a new binder tied to this service.
        return new SpeechRecognizerBinder(this);
    }
}
