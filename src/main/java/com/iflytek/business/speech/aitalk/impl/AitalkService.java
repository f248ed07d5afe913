package com.iflytek.business.speech.aitalk.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the offline recognizer; RecognizerStub creates it on the first createEngine/initEngine.
 */
public class AitalkService extends Service
{
    AitalkRecognizer recognizer;

    /**
     * One stub lives as long as the service and is returned to every client that binds.
     */
    private final RecognizerStub binder = new RecognizerStub(this);

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
}
