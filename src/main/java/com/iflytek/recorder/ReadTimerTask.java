package com.iflytek.recorder;

import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.log.Logging;

import java.util.TimerTask;

/**
 * Fallback fired 80 ms after start; hands reading to the pool loop in ReadWorkTask.
 */
final class ReadTimerTask extends TimerTask {
	final PcmRecorder recorder;

	ReadTimerTask(PcmRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		Logging.d("PcmRecorder", "startReadTimer");
		MscLog.appendLog("startReadTimer");
		// Set before submission so the listener stops reading at once.
		recorder.taskRunning = true;
		WorkThreadManager.executeTaskInPool(recorder.readTask);
	}
}
