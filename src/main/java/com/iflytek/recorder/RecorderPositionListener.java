package com.iflytek.recorder;

import android.media.AudioRecord;

/**
 * Drives reads from AudioRecord periodic notifications, one per 40 ms frame.
 */
final class RecorderPositionListener implements
		AudioRecord.OnRecordPositionUpdateListener {

	final PcmRecorder recorder;

	RecorderPositionListener(PcmRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onMarkerReached(AudioRecord track) {

	}

	@Override
	public final void onPeriodicNotification(AudioRecord track) {
		// Skips reading once the pool loop owns reading, so the two paths do not both consume
		// frames.
		if ((this.recorder.audioRecord != null)
				&& (!this.recorder.taskRunning)) {
			synchronized (this.recorder.lock) {
				this.recorder.readRecordData();
			}
		}
	}
}
