package com.iflytek.business.speech.aitalk.aidl.impl;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.iflytek.aitalk.AitalkResource;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.business.speech.aitalk.aidl.IAitalkRecognizer;
import com.iflytek.business.speech.aitalk.impl.AitalkService;
import com.iflytek.util.log.Logging;

/**
 * Client of the offline recognizer service: binds AitalkService on creation and forwards each call
 * to it. Until the service is connected (mAitalkListener.onBind) calls do nothing and report
 * failure.
 */
public class AitalkRecognizerImpl
{
    private static final String TAG = "AitalkRecognizerImpl";

    /**
     * Null until the service is connected, and again after unBindAitalkService. Every method
     * checks it and falls back to false, -1 or doing nothing.
     */
    IAitalkRecognizer mAitalkRecognizer;
    IAitalkListener mAitalkListener;
    private Context mContext;
    private AitalkRecognizerImpl$1 mConnection;
    private boolean mBound;

    public AitalkRecognizerImpl(Context context, IAitalkListener listener)
    {
        mContext = context;
        mAitalkListener = listener;
        mConnection = new AitalkRecognizerImpl$1(this);
        // When binding fails mBound stays false, so unBindAitalkService will not call
        // unbindService for this connection.
        mBound = mContext.bindService(new Intent(mContext, AitalkService.class), mConnection,
                Context.BIND_AUTO_CREATE);
        Logging.d(TAG, "bindService " + mBound);
    }

    /**
     * Checks the resource package the engine will load; 800016 when it is missing or not the
     * resource resId names.
     */
    public static int checkResouce(String filePath, int resId)
    {
        // The resource is opened only for this check and closed before the result is returned.
        AitalkResource resource = new AitalkResource();
        int ret = resource.checkResourceFile(filePath, resId);
        resource.close();
        return ret;
    }

    public void unBindAitalkService()
    {
        // unbindService throws IllegalArgumentException for a connection that was never bound,
        // hence the mBound guard.
        if (mBound)
        {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        // Cleared even when not bound, so later calls take their fallback path.
        mAitalkRecognizer = null;
    }

    public boolean loadLibrary(String path)
    {
        try
        {
            return mAitalkRecognizer != null && mAitalkRecognizer.loadLibrary(path);
        }
        catch (RemoteException e)
        {
            return false;
        }
    }

    /**
     * A RemoteException is dropped, so the caller cannot tell whether the engine was created.
     */
    public void createEngine(int engineType, String path, int resourceId)
    {
        try
        {
            if (mAitalkRecognizer != null)
            {
                mAitalkRecognizer.createEngine(engineType, path, resourceId);
            }
        }
        catch (RemoteException e)
        {
        }
    }

    public void initEngine(int engineType, String path, int resourceId, IAitalkListener listener)
    {
        try
        {
            if (mAitalkRecognizer != null)
            {
                mAitalkRecognizer.initEngine(engineType, path, resourceId, listener);
            }
        }
        catch (RemoteException e)
        {
        }
    }

    public void setInitListener(IAitalkListener listener)
    {
        try
        {
            if (mAitalkRecognizer != null)
            {
                mAitalkRecognizer.setAitalkListener(listener);
            }
        }
        catch (RemoteException e)
        {
        }
    }

    public boolean isInited()
    {
        try
        {
            return mAitalkRecognizer != null && mAitalkRecognizer.isInited();
        }
        catch (RemoteException e)
        {
            return false;
        }
    }

    /**
     * -1 means either not connected or a failed remote call.
     */
    public int getAitalkSubVer()
    {
        try
        {
            return mAitalkRecognizer != null ? mAitalkRecognizer.getAitalkSubVer() : -1;
        }
        catch (RemoteException e)
        {
            return -1;
        }
    }

    public int setAitalkRecoMode(int recoMode)
    {
        try
        {
            return mAitalkRecognizer != null ? mAitalkRecognizer.setAitalkRecoMode(recoMode) : -1;
        }
        catch (RemoteException e)
        {
            return -1;
        }
    }

    public void setAitalkParam(int paramId, int paramValue)
    {
        try
        {
            if (mAitalkRecognizer != null)
            {
                mAitalkRecognizer.setAitalkParam(paramId, paramValue);
            }
        }
        catch (RemoteException e)
        {
        }
    }

    /**
     * The service's return value is discarded here.
     */
    public void addLexicon(String[] lexicon)
    {
        try
        {
            if (mAitalkRecognizer != null)
            {
                mAitalkRecognizer.addLexicon(lexicon);
            }
        }
        catch (RemoteException e)
        {
        }
    }

    public boolean startTalk(IAitalkListener listener, String scene)
    {
        try
        {
            return mAitalkRecognizer != null && mAitalkRecognizer.startTalk(listener, scene);
        }
        catch (RemoteException e)
        {
            return false;
        }
    }

    public int appendData(byte[] data, int length)
    {
        try
        {
            return mAitalkRecognizer != null ? mAitalkRecognizer.appendData(data, length) : -1;
        }
        catch (RemoteException e)
        {
            return -1;
        }
    }

    public int endData()
    {
        try
        {
            return mAitalkRecognizer != null ? mAitalkRecognizer.endData() : -1;
        }
        catch (RemoteException e)
        {
            return -1;
        }
    }

    public void stopTalk()
    {
        try
        {
            if (mAitalkRecognizer != null)
            {
                mAitalkRecognizer.stopTalk();
            }
        }
        catch (RemoteException e)
        {
        }
    }

    public void destroy()
    {
        try
        {
            if (mAitalkRecognizer != null)
            {
                mAitalkRecognizer.destroy();
            }
        }
        catch (RemoteException e)
        {
        }
    }
}
