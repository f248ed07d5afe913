/*
 * Calls a client makes on the recognition service: start with a listener for callbacks, stop, or
 * abort.
 */
package com.iflytek.inputmethod.speech.aidl;

import android.os.IInterface;

public interface SpeechRecognizer extends IInterface {
  void startRecognition(SpeechListener listener);

  void stopRecognition();

  void abortRecognition();
}
