package com.iflytek.recorder;

import com.iflytek.thread.WorkTask;

/**
 * Polls the recorder every 20 ms while it is recording, then clears taskRunning.
 */
final class ReadWorkTask extends WorkTask {
	final PcmRecorder recorder;

	ReadWorkTask(PcmRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	protected final void execute() {
		// Only a live, recording AudioRecord is read; a non-null one that is not recording is
		// reported as a silence timeout instead.
		if ((recorder.audioRecord == null)
				|| (recorder.audioRecord.getRecordingState() == 3)) {
			while ((recorder.audioRecord != null)
					&& recorder.audioRecord.getRecordingState() == 3) {
				synchronized (recorder.lock) {
					recorder.readRecordData();
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
			}
		} else {
			// callback must be non-null here or this throws before taskRunning is cleared.
			recorder.callback.onSilenceTimeout();
		}
		recorder.taskRunning = false;
	}
}
