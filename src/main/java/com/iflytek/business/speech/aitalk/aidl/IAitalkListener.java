package com.iflytek.business.speech.aitalk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callbacks from the offline recognizer service to its client, across a binder.
 */
public interface IAitalkListener extends IInterface
{
    void onInitFinish(int errorCode) throws RemoteException;

    void onBuildFinish(int nameSpace, int errorCode) throws RemoteException;

    void onAddLexiconFinish(int nameSpace, int errorCode) throws RemoteException;

    void onBeginOfSpeech() throws RemoteException;

    void onResults(List<AitalkResult> results, int status) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    String onGetMark() throws RemoteException;

    void onBind() throws RemoteException;

    void onDestroyFinish() throws RemoteException;

    /**
     * Receiving side; transaction codes 1 to 9 follow the order of the methods above.
     */
    public static abstract class Stub extends Binder implements IAitalkListener
    {
        /**
         * Both ends must use this exact string. enforceInterface rejects calls written with
         * another token.
         */
        static final String DESCRIPTOR = "com.iflytek.business.speech.aitalk.aidl.IAitalkListener";

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAitalkListener asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            // In the same process the local object is returned and calls are direct. Otherwise
            // they go through a Proxy.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IAitalkListener)
            {
                return (IAitalkListener) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            if (code == INTERFACE_TRANSACTION)
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Unknown codes go to Binder's default handling, so the switch only sees 1 to 9.
            if (code < 1 || code > 9)
            {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the token written by Proxy.args before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            String mark = null;
            switch (code)
            {
                case 1:
                    this.onInitFinish(data.readInt());
                    break;
                case 2:
                    this.onBuildFinish(data.readInt(), data.readInt());
                    break;
                case 3:
                    this.onAddLexiconFinish(data.readInt(), data.readInt());
                    break;
                case 4:
                    this.onBeginOfSpeech();
                    break;
                case 5:
                    // Results are read before status, mirroring Proxy.onResults.
                    List<AitalkResult> results = data.createTypedArrayList(AitalkResult.CREATOR);
                    this.onResults(results, data.readInt());
                    break;
                case 6:
                    this.onError(data.readInt());
                    break;
                case 7:
                    mark = this.onGetMark();
                    break;
                case 8:
                    this.onBind();
                    break;
                // Only code 9 can reach here after the range check.
                default:
                    this.onDestroyFinish();
                    break;
            }
            // Every handled code writes the no-exception marker, which Proxy.call checks with
            // readException. Only code 7 adds a value after it.
            reply.writeNoException();
            if (code == 7)
            {
                reply.writeString(mark);
            }
            return true;
        }

        /**
         * Sending side for a listener in another process.
         */
        private static class Proxy implements IAitalkListener
        {
            private final IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            /**
             * Takes ownership of data and always recycles it. On success the caller must recycle
             * the returned reply; on failure the reply is recycled here and the exception
             * rethrown. Flags 0 makes a blocking two-way call, so the sender waits for each
             * callback to finish.
             */
            private Parcel call(int code, Parcel data) throws RemoteException
            {
                Parcel reply = Parcel.obtain();
                try
                {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                }
                catch (RemoteException e)
                {
                    reply.recycle();
                    throw e;
                }
                finally
                {
                    data.recycle();
                }
                return reply;
            }

            /**
             * The interface token goes first, then the ints in argument order, which is the order
             * onTransact reads them.
             */
            private static Parcel args(int... values)
            {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                for (int value : values)
                {
                    data.writeInt(value);
                }
                return data;
            }

            @Override
            public void onInitFinish(int errorCode) throws RemoteException
            {
                call(1, args(errorCode)).recycle();
            }

            @Override
            public void onBuildFinish(int nameSpace, int errorCode) throws RemoteException
            {
                call(2, args(nameSpace, errorCode)).recycle();
            }

            @Override
            public void onAddLexiconFinish(int nameSpace, int errorCode) throws RemoteException
            {
                call(3, args(nameSpace, errorCode)).recycle();
            }

            @Override
            public void onBeginOfSpeech() throws RemoteException
            {
                call(4, args()).recycle();
            }

            @Override
            public void onResults(List<AitalkResult> results, int status) throws RemoteException
            {
                // The list is written before status, matching the read order in onTransact.
                Parcel data = args();
                data.writeTypedList(results);
                data.writeInt(status);
                call(5, data).recycle();
            }

            @Override
            public void onError(int errorCode) throws RemoteException
            {
                call(6, args(errorCode)).recycle();
            }

            @Override
            public String onGetMark() throws RemoteException
            {
                // The mark is read after call has already consumed the no-exception marker.
                Parcel reply = call(7, args());
                String mark = reply.readString();
                reply.recycle();
                return mark;
            }

            @Override
            public void onBind() throws RemoteException
            {
                call(8, args()).recycle();
            }

            @Override
            public void onDestroyFinish() throws RemoteException
            {
                call(9, args()).recycle();
            }
        }
    }
}
