/*
 * Receiving side of the listener interface: it decodes incoming binder transactions and dispatches
 * them to the callback methods a subclass implements. Codes 1 to 5 map in order to volume change,
 * begin of speech, end of speech, result and error, and must match the codes the caller writes.
 */
package com.iflytek.inputmethod.speech.aidl;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SpeechListenerStub extends Binder implements SpeechListener {
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean result;
    switch (code) {
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.iflytek.inputmethod.speech.aidl.ISpeechListener");
        result = true;
        break;
      }
      case 1:
      case 2:
      case 3:
      case 4:
      case 5: {
        // A parcel whose interface token does not match makes enforceInterface throw
        // SecurityException.
        data.enforceInterface("com.iflytek.inputmethod.speech.aidl.ISpeechListener");
        switch (code) {
          case 1: {
            int volume = data.readInt();
            this.onVolumeChanged(volume);
            break;
          }
          case 2: {
            this.onBeginOfSpeech();
            break;
          }
          case 3: {
            this.onEndOfSpeech();
            break;
          }
          case 4: {
            SpeechResult resultObj;
            // A leading nonzero int marks a result parcel that follows; zero means the result is
            // null.
            if (0 != data.readInt()) {
              resultObj = (SpeechResult) SpeechResult.CREATOR.createFromParcel(data);
            } else {
              resultObj = null;
            }
            this.onResult(resultObj);
            break;
          }
          // Only code 5 reaches this branch, since the outer case admits just 1 to 5.
          default: {
            int errorCode = data.readInt();
            this.onError(errorCode);
          }
        }
        reply.writeNoException();
        result = true;
        break;
      }
      default: {
        // Every other code goes to Binder's default handling.
        result = super.onTransact(code, data, reply, flags);
      }
    }
    return result;
  }
}
