/*
 * Runs the local side of handwriting recognition on its own thread. It drains every stroke queued
 * by HcrInputManager into one point batch and feeds it to the recognizer; in the timeout state it
 * fetches candidates and passes them to handleResult. Between batches it blocks on the queue or
 * polls every 200 ms, depending on the state.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.Coordinate;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.util.log.Logging;

import java.util.List;

/**
 * 离线识别处理线程，负责处理离线识别
 */
public class LocalStrokeThread extends Thread {
	private boolean running;
	private Coordinate pendingStroke;

	final HcrInputManager owner;

	public LocalStrokeThread(HcrInputManager recogManager) {
		owner = recogManager;
	}

	public final void startThread() {
		running = true;
		start();
	}

	/**
	 * Interrupting wakes a blocked take or sleep; the swallowed exception lets the loop reach its
	 * running check and end.
	 */
	public final void stopThread() {
		running = false;
		interrupt();
		if (Logging.isDebugLogging()) {
			Logging.d(HcrInputManager.TAG, "LocalHandlerStrokeThread| stopHandlerStroke and interrupt");
		}
	}

	@Override
	public void run() {
		// while循环处理笔画队列的点
		while (running) {
			if (pendingStroke == null) {
				pendingStroke = owner.localStrokes.poll();
			}
			Coordinate currentPoints = new Coordinate();
			while (null != pendingStroke) {
				currentPoints.addPoint(pendingStroke.getXList(), pendingStroke.getYList());
				pendingStroke = owner.localStrokes.poll();// 取出队列中的点，加以处理后返回识别结果
			}
			if (!currentPoints.isEmpty()) {
				// Only a batch seen in state 1 restarts real-time recognition and moves the state
				// to 16; later batches in state 16 keep adding to the same session.
				if (owner.getLocalState() == 1) {
					synchronized (owner.localStateLock) {
						owner.localState = 16;
					}

					int exitCode = HandwritingRecognizer.exitRealTimeRecog();// 结束实时识别
					int initCode = HandwritingRecognizer.initRealTimeRecog();// 初始化实时识别
					if (Logging.isDebugLogging()) {
						Logging.e(HcrInputManager.TAG, " LocalHandlerStrokeThread __2_exitCode = " + exitCode
								+ ", initCode = " + initCode);
					}
				}

				int recogStatus = HandwritingRecognizer.processPoints(currentPoints.getXArray(),
						currentPoints.getYArray());

				// Only a status of -1 reports a null result.
				if (recogStatus == -1) {
					owner.handleResult(null, true);
				}
			} else {
				// An empty queue in state 256 means the group is finished; the state goes to 4096
				// before the fetch, which is the state handleResult checks for.
				if (owner.getLocalState() == 256) {
					if (Logging.isDebugLogging()) {
						Logging.d(HcrInputManager.TAG, " LocalHandlerStrokeThread __6_ timeout");
					}
					synchronized (owner.localStateLock) {
						owner.localState = 4096;
					}

					owner.localEngine.fetchResult();
					List<HcrResult> results = owner.localEngine.getResults();
					if (Logging.isDebugLogging()) {
						Logging.d(HcrInputManager.TAG, "LocalHandlerStrokeThread __6.1_ send result size : "
								+ results.size());
					}
					if (running) {
						owner.handleResult(results, true);
					}
					try {
						// Blocks until the next stroke; handleResult or a clear has to move the
						// state back to 1 for that stroke to restart recognition.
						pendingStroke = owner.localStrokes.take();
					} catch (InterruptedException e) {
					}
				} else {
					if (owner.getLocalState() == 1) {
						// 从队列里取出元素
						try {
							pendingStroke = owner.localStrokes.take();
						} catch (InterruptedException e) {
						}
					} else {
						try {
							sleep(200);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		}
		if (Logging.isDebugLogging()) {
			Logging.d(HcrInputManager.TAG, "LocalHandlerStrokeThread 8 while over");
		}
	}
}
