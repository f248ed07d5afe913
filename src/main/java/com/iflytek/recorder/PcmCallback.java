package com.iflytek.recorder;

/**
 * Receives recorder events; every method may be called from the audio callback, timer or pool
 * thread.
 */
public interface PcmCallback {
	void onVoiceDetected();
	void onSilenceTimeout();
	void onAudioData(byte[] buffer, int readSize);
}
