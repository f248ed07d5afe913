/*
 * Callbacks that a recognition session sends back to its caller across a binder: input volume,
 * speech start and end, a parcelled result, and an error code.
 */
package com.iflytek.inputmethod.speech.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface SpeechListener extends IInterface {
  void onVolumeChanged(int volume) throws RemoteException;

  void onBeginOfSpeech() throws RemoteException;

  void onEndOfSpeech() throws RemoteException;

  void onResult(SpeechResult resultObj) throws RemoteException;

  void onError(int errorCode) throws RemoteException;
}
