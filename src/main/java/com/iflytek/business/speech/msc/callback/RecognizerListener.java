/*
 * Callbacks through which a recognizer reports a session (its start, audio, progress, text
 * results, end and numeric error codes) and asks the receiver whether it is ready.
 */
package com.iflytek.business.speech.msc.callback;

public abstract interface RecognizerListener
{
  public abstract void onBegin(int code);

  public abstract void onAudioData(byte[] data, boolean flag);

  public abstract void onProgress(int progress, int total);

  public abstract void onResult(String result);

  public abstract void onEnd();

  public abstract void onError(int errorCode);

  public abstract boolean isReady();
}
