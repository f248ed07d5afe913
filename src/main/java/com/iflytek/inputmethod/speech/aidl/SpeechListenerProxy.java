package com.iflytek.inputmethod.speech.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of a listener in another process; writes each call as SpeechListenerStub reads it.
 */
final class SpeechListenerProxy implements SpeechListener
{
    private final IBinder remote;

    SpeechListenerProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    /**
     * Flag 0 makes the call synchronous: it waits for the other side, then readException rethrows
     * any exception written back.
     */
    private void call(int code, Parcel data) throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(code, data, reply, 0);
            reply.readException();
        }
        finally
        {
            // Both parcels are recycled even when transact throws, so callers must not use data
            // after call returns.
            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel args()
    {
        Parcel data = Parcel.obtain();
        // Must equal the descriptor the receiving stub checks, or the other side rejects the call.
        data.writeInterfaceToken("com.iflytek.inputmethod.speech.aidl.ISpeechListener");
        return data;
    }

    @Override
    public void onVolumeChanged(int volume) throws RemoteException
    {
        Parcel data = args();
        data.writeInt(volume);
        // Codes 1 to 5 and the order of the arguments must stay in step with SpeechListenerStub.
        call(1, data);
    }

    @Override
    public void onBeginOfSpeech() throws RemoteException
    {
        call(2, args());
    }

    @Override
    public void onEndOfSpeech() throws RemoteException
    {
        call(3, args());
    }

    @Override
    public void onResult(SpeechResult resultObj) throws RemoteException
    {
        Parcel data = args();
        if (resultObj != null)
        {
            // A leading 1 or 0 tells the reader whether a result follows, which lets a null result
            // be sent.
            data.writeInt(1);
            resultObj.writeToParcel(data, 0);
        }
        else
        {
            data.writeInt(0);
        }
        call(4, data);
    }

    @Override
    public void onError(int errorCode) throws RemoteException
    {
        Parcel data = args();
        data.writeInt(errorCode);
        call(5, data);
    }
}
