/*
 * Server side of the recognizer interface. It registers itself under its descriptor, so in-process
 * lookups get this object directly. Binder transactions 1, 2 and 3 become startRecognition,
 * stopRecognition and abortRecognition calls on the subclass. For a start call it rebuilds the
 * caller's listener, using the local object when the binder lives in this process and a proxy
 * otherwise.
 */
package com.iflytek.inputmethod.speech.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SpeechRecognizerStub extends Binder implements SpeechRecognizer {
  public SpeechRecognizerStub() {
    // Lets queryLocalInterface with this descriptor return this object, so callers in the same
    // process skip parcelling.
    this.attachInterface(this, "com.iflytek.inputmethod.speech.aidl.ISpeechRecognizer");
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean result;
    switch (code) {
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.iflytek.inputmethod.speech.aidl.ISpeechRecognizer");
        result = true;
        break;
      }
      case 1:
      case 2:
      case 3: {
        data.enforceInterface("com.iflytek.inputmethod.speech.aidl.ISpeechRecognizer");
        switch (code) {
          case 1: {
            // An optional Intent is read and discarded; it still has to be consumed so the
            // listener binder after it is read from the right position.
            if (0 != data.readInt()) {
              Intent.CREATOR.createFromParcel(data);
            }
            IBinder listenerBinder = data.readStrongBinder();
            SpeechListener listener;
            // A null binder passes a null listener to startRecognition.
            if (null == listenerBinder) {
              listener = null;
            } else {
              IInterface iInterface = listenerBinder.queryLocalInterface("com.iflytek.inputmethod.speech.aidl.ISpeechListener");
              // A local object means the listener lives in this process and is called directly;
              // otherwise calls go through a proxy over the binder.
              if (null != iInterface && iInterface instanceof SpeechListener) {
                listener = (SpeechListener) iInterface;
              } else {
                listener = new SpeechListenerProxy(listenerBinder);
              }
            }
            this.startRecognition(listener);
            break;
          }
          case 2: {
            this.stopRecognition();
            break;
          }
          // Only code 3 reaches this branch.
          default: {
            this.abortRecognition();
          }
        }
        // The reply carries nothing beyond the no-exception marker.
        reply.writeNoException();
        result = true;
        break;
      }
      default: {
        result = super.onTransact(code, data, reply, flags);
      }
    }
    return result;
  }
}
