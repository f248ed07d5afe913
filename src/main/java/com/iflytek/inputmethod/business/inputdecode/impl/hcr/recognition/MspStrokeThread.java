/*
 * Runs the cloud side of handwriting recognition on its own thread in the same pattern as the
 * local thread: queued strokes are batched, the first batch of a group opens a cloud session, and
 * the timeout state triggers a fetch passed to handleResult. A cancel flag with a wait/notify
 * handshake on waitLock lets cancelStroke park the loop and restartStroke release it. When its
 * loop ends, it empties the owner's thread registry.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.Coordinate;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.util.log.Logging;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * 在线识别处理线程，负责处理在线识别的情况
 */
class MspStrokeThread extends Thread {
	private volatile boolean running;
	/**
	 * Volatile so a cancel or stop set from the manager's thread is seen by the loop without
	 * locking.
	 */
	private volatile boolean cancelled;
	private Coordinate pendingStroke;

	final HcrInputManager owner;
	private byte[] waitLock = new byte[0];

	MspStrokeThread(HcrInputManager recogManager) {
		owner = recogManager;
	}

	public final void startThread() {
		owner.mspThreads.add(this);
		running = true;
		cancelled = false;
		start();
	}

	public final void stopThread() {
		running = false;
		interrupt();
		if (Logging.isDebugLogging()) {
			Logging.d(HcrInputManager.TAG, "MspHandlerStrokeThread| stopHandlerStroke and interrupt");
		}
	}

	public final void cancelStroke() {
		cancelled = true;
		if (Logging.isDebugLogging()) {
			Logging.d(HcrInputManager.TAG, "MspHandlerStrokeThread| cancelHandlerStroke");
		}
	}

	public final void restartStroke() {
		synchronized (waitLock) {
			// notifyAll happens only when cancelled was set, so a restart with no pending cancel
			// does nothing.
			if (cancelled) {
				if (Logging.isDebugLogging()) {
					Logging.d(HcrInputManager.TAG, "MspHandlerStrokeThread| restartHandlerStroke");
				}
				cancelled = false;
				waitLock.notifyAll();
			}
		}
	}

	@Override
	public void run() {
		while (running) {
			synchronized (waitLock) {
				// The flag is checked under waitLock, the same monitor restartStroke uses, so its
				// reset and notify cannot slip in between the check and the wait.
				if (cancelled) {
					try {
						if (Logging.isDebugLogging()) {
							Logging.d(HcrInputManager.TAG, "MspHandlerStrokeThread| cancel and wait");
						}
						waitLock.wait();
					} catch (InterruptedException e) {
						if (Logging.isDebugLogging()) {
							Logging.d(HcrInputManager.TAG, "MspHandlerStrokeThread| wait interrupted");
						}
					}
				}
			}
			if (pendingStroke == null) {
				pendingStroke = owner.mspStrokes.poll();											//removed from queue
			}
			Coordinate currentPoints = new Coordinate();
			while (null != pendingStroke) {
				currentPoints.addPoint(pendingStroke.getXList(), pendingStroke.getYList());
				pendingStroke = owner.mspStrokes.poll();											//removed from queue
			}
			if (!currentPoints.isEmpty()) {
				if (owner.getMspState() == 1) {
					synchronized (owner.mspStateLock) {
						owner.mspState = 16;
					}
					owner.mspEngine.cancelStroke();
					// If no session opens, the group is closed with a null result under state
					// 4096, and the thread cancels itself until the next restartStroke.
					if (!owner.mspEngine.beginSession()) {
						synchronized (owner.mspStateLock) {
							owner.mspState = 4096;
						}
						owner.handleResult(null, false);
						cancelled = true;
						if (Logging.isDebugLogging()) {
							Logging.d(HcrInputManager.TAG, "MspHandlerStrokeThread| cancelHandlerStroke");
						}
						continue;
					}
				}
				owner.mspEngine.addPoints(currentPoints.getXArray(), currentPoints.getYArray());
			} else {
				if (owner.getMspState() == 256) {
					Logging.d(HcrInputManager.TAG, "MspHandlerStrokeThread __3 Timeout...");
					synchronized (owner.mspStateLock) {
						owner.mspState = 4096;
					}
					List<HcrResult> results = owner.mspEngine.fetchResult();
					if (running) {
						owner.handleResult(results, false);
					}
					// The cloud stroke is cancelled after each fetch and before each blocking take
					// in state 1, so each new group starts from a cancelled stroke.
					owner.mspEngine.cancelStroke();
					try {
						pendingStroke = owner.mspStrokes.take();
					} catch (InterruptedException e) {
					}
				} else {
					if (owner.getMspState() == 1) {
						owner.mspEngine.cancelStroke();
						try {
							pendingStroke = owner.mspStrokes.take();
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

		// Every entry is removed, not only this thread's own.
		try {
			while (!owner.mspThreads.isEmpty()) {
				owner.mspThreads.remove();
			}
		} catch (NoSuchElementException e) {
			// ignore remove mThread error
		}
		Logging.d(HcrInputManager.TAG, "MspHandlerStrokeThread 7 removeDeadMspHcrThread");
	}
}
