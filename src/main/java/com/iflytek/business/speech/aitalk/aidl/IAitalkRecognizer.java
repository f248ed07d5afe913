package com.iflytek.business.speech.aitalk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The offline recognizer service's interface, across a binder.
 */
public interface IAitalkRecognizer extends IInterface
{
    /**
     * The declaration order here matches transaction codes 1 to 15 in Stub and Proxy. Adding or
     * moving a method means renumbering both sides together.
     */
    int getPid() throws RemoteException;

    boolean isInited() throws RemoteException;

    int getAitalkSubVer() throws RemoteException;

    void createEngine(int subVersion, String storagePath, int resourceId) throws RemoteException;

    void initEngine(int subVersion, String storagePath, int resourceId, IAitalkListener listener)
            throws RemoteException;

    void setAitalkListener(IAitalkListener listener) throws RemoteException;

    boolean loadLibrary(String path) throws RemoteException;

    void destroy() throws RemoteException;

    boolean startTalk(IAitalkListener listener, String cmd) throws RemoteException;

    void stopTalk() throws RemoteException;

    /**
     * The whole array crosses the binder. len travels as a separate int and does not trim what is
     * sent.
     */
    int appendData(byte[] audio, int len) throws RemoteException;

    int endData() throws RemoteException;

    void setAitalkParam(int id, int value) throws RemoteException;

    int setAitalkRecoMode(int recoMode) throws RemoteException;

    int addLexicon(String[] wordList) throws RemoteException;

    /**
     * Receiving side; transaction codes 1 to 15 follow the order of the methods above, and every
     * reply carries an int (booleans as 0/1, 0 for void methods).
     */
    public static abstract class Stub extends Binder implements IAitalkRecognizer
    {
        /**
         * Proxy writes this string as the interface token, and onTransact checks it with
         * enforceInterface. Both ends must carry the identical string.
         */
        static final String DESCRIPTOR = "com.iflytek.business.speech.aitalk.aidl.IAitalkRecognizer";

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null.
         */
        public static IAitalkRecognizer asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            // In the same process this returns the Stub itself, so calls run directly without
            // Parcels. Otherwise a Proxy wraps the binder.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IAitalkRecognizer)
            {
                return (IAitalkRecognizer) iInterface;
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
            // The descriptor query carries no interface token, so it is answered before
            // enforceInterface.
            if (code == INTERFACE_TRANSACTION)
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 15 go to Binder's default handling. That is why the switch's
            // default branch can only be code 15.
            if (code < 1 || code > 15)
            {
                return super.onTransact(code, data, reply, flags);
            }
            // A Parcel whose token differs from DESCRIPTOR makes this throw instead of reaching
            // any method.
            data.enforceInterface(DESCRIPTOR);
            int ret = 0;
            switch (code)
            {
                case 1:
                    ret = this.getPid();
                    break;
                case 2:
                    ret = this.isInited() ? 1 : 0;
                    break;
                case 3:
                    ret = this.getAitalkSubVer();
                    break;
                case 4:
                    // Arguments are evaluated left to right, so the reads run int, String, int.
                    // This is the order Proxy.createEngine writes them.
                    this.createEngine(data.readInt(), data.readString(), data.readInt());
                    break;
                case 5:
                    // Read into locals so the order int, String, int, binder matches
                    // Proxy.initEngine.
                    int subVersion = data.readInt();
                    String storagePath = data.readString();
                    int resourceId = data.readInt();
                    this.initEngine(subVersion, storagePath, resourceId,
                            IAitalkListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 6:
                    this.setAitalkListener(IAitalkListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 7:
                    ret = this.loadLibrary(data.readString()) ? 1 : 0;
                    break;
                case 8:
                    this.destroy();
                    break;
                case 9:
                    // The listener binder is read before cmd, matching the write order in
                    // Proxy.startTalk.
                    IAitalkListener listener = IAitalkListener.Stub.asInterface(data.readStrongBinder());
                    ret = this.startTalk(listener, data.readString()) ? 1 : 0;
                    break;
                case 10:
                    this.stopTalk();
                    break;
                case 11:
                    // The array comes before the length, as Proxy.appendData writes them.
                    byte[] audio = data.createByteArray();
                    ret = this.appendData(audio, data.readInt());
                    break;
                case 12:
                    ret = this.endData();
                    break;
                case 13:
                    this.setAitalkParam(data.readInt(), data.readInt());
                    break;
                case 14:
                    ret = this.setAitalkRecoMode(data.readInt());
                    break;
                default:
                    ret = this.addLexicon(data.createStringArray());
                    break;
            }
            // Written first so Proxy's readException finds no exception and its readInt gets ret.
            reply.writeNoException();
            reply.writeInt(ret);
            return true;
        }

        /**
         * Sending side for a recognizer service in another process.
         */
        private static class Proxy implements IAitalkRecognizer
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
             * Every request starts with the interface token. call recycles the Parcel.
             */
            private static Parcel args()
            {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Flags 0 make this a blocking two-way call. Both reply and data are recycled here, so
             * callers must not touch data afterwards. readException rethrows an exception the
             * remote side wrote.
             */
            private int call(int code, Parcel data) throws RemoteException
            {
                Parcel reply = Parcel.obtain();
                try
                {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null listener is sent as a null binder, and Stub.asInterface on the receiving side
             * turns it back into null.
             */
            private static IBinder binderOf(IAitalkListener listener)
            {
                return listener != null ? listener.asBinder() : null;
            }

            @Override
            public int getPid() throws RemoteException
            {
                return call(1, args());
            }

            @Override
            public boolean isInited() throws RemoteException
            {
                // Any nonzero reply is true, matching the 1/0 the Stub writes.
                return call(2, args()) != 0;
            }

            @Override
            public int getAitalkSubVer() throws RemoteException
            {
                return call(3, args());
            }

            @Override
            public void createEngine(int subVersion, String storagePath, int resourceId) throws RemoteException
            {
                Parcel data = args();
                data.writeInt(subVersion);
                data.writeString(storagePath);
                data.writeInt(resourceId);
                call(4, data);
            }

            @Override
            public void initEngine(int subVersion, String storagePath, int resourceId, IAitalkListener listener)
                    throws RemoteException
            {
                Parcel data = args();
                data.writeInt(subVersion);
                data.writeString(storagePath);
                data.writeInt(resourceId);
                data.writeStrongBinder(binderOf(listener));
                call(5, data);
            }

            @Override
            public void setAitalkListener(IAitalkListener listener) throws RemoteException
            {
                Parcel data = args();
                data.writeStrongBinder(binderOf(listener));
                call(6, data);
            }

            @Override
            public boolean loadLibrary(String path) throws RemoteException
            {
                Parcel data = args();
                data.writeString(path);
                return call(7, data) != 0;
            }

            @Override
            public void destroy() throws RemoteException
            {
                call(8, args());
            }

            @Override
            public boolean startTalk(IAitalkListener listener, String cmd) throws RemoteException
            {
                Parcel data = args();
                data.writeStrongBinder(binderOf(listener));
                data.writeString(cmd);
                return call(9, data) != 0;
            }

            @Override
            public void stopTalk() throws RemoteException
            {
                call(10, args());
            }

            @Override
            public int appendData(byte[] audio, int len) throws RemoteException
            {
                Parcel data = args();
                data.writeByteArray(audio);
                data.writeInt(len);
                return call(11, data);
            }

            @Override
            public int endData() throws RemoteException
            {
                return call(12, args());
            }

            @Override
            public void setAitalkParam(int id, int value) throws RemoteException
            {
                Parcel data = args();
                data.writeInt(id);
                data.writeInt(value);
                call(13, data);
            }

            @Override
            public int setAitalkRecoMode(int recoMode) throws RemoteException
            {
                Parcel data = args();
                data.writeInt(recoMode);
                return call(14, data);
            }

            @Override
            public int addLexicon(String[] wordList) throws RemoteException
            {
                Parcel data = args();
                data.writeStringArray(wordList);
                return call(15, data);
            }
        }
    }
}
