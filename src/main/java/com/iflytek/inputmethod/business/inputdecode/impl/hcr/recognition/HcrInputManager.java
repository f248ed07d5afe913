/*
 * Coordinates handwriting recognition on a local engine and a cloud engine and merges their
 * answers for the listener. addHcrMotionEvent builds strokes and queues them for
 * LocalStrokeThread, MspStrokeThread or both according to the engine-mode bits; those threads feed
 * the engines and call handleResult. Each side keeps a state value under its own lock, changed by
 * the threads, setHcrTimeout and the clear methods. The threads use the engines, so initialize has
 * to run before startHcrWork.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.Coordinate;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 手写输入管理器负责本地识别与云识别，当网络识别失败了用本地结果
 * 
 */
public class HcrInputManager implements HcrInput {
	static final String TAG = HcrInputManager.class.getSimpleName();

	private Context context;
	private HcrInputListener listener;
	private HcrCallback callback;
	/**
	 * Null until initialize runs and again after releaseHcrEngine, so the setters below check
	 * before use.
	 */
	HandwritingRecognizer localEngine;
	CloudRecognizer mspEngine;

	/**
	 * One queue per engine, filled by addHcrMotionEvent and drained by the matching stroke thread.
	 */
	LinkedBlockingQueue<Coordinate> localStrokes;
	LinkedBlockingQueue<Coordinate> mspStrokes;
	LinkedBlockingQueue<MspStrokeThread> mspThreads;
	private Coordinate currentStroke;

	private List<HcrResult> results;

	// 识别状态：1 初始，16 开始识别，256 超时，4096 取结果
	int localState;
	int mspState;
	/**
	 * Zero-length arrays serve only as monitors for localState and mspState; reads go through
	 * getLocalState or getMspState and writes happen inside the matching block.
	 */
	byte[] localStateLock = new byte[0];
	byte[] mspStateLock = new byte[0];
	private LocalStrokeThread localThread;
	private MspStrokeThread mspThread;

	// 引擎模式：1 本地，2 云端，3 本地和云端
	private int engineMode;
	/**
	 * Starts true and selects whether local recognition runs on LocalStrokeThread or synchronously
	 * inside setHcrTimeout.
	 */
	private boolean localEnabled = true;

	/**
	 * Read once from the callback at construction; when true, mode 3 merges local and cloud
	 * candidates, otherwise only local results are shown.
	 */
	private boolean netComposeFlag = false;
	/**
	 * Counts results accepted for the current stroke group in mode 3: the first is held or shown,
	 * the second ends the group. Only clearMspStrokes resets it to zero.
	 */
	private int resultCount = 0;// resultCount tag handle net component
								// hcr with
								// local hcr

	private static HcrInputManager instance = null;

	private HcrInputManager(Context context, HcrCallback callback) {
		this.context = context;
		this.callback = callback;
		this.netComposeFlag = callback.getNetHcrComposeFlag();
		localStrokes = new LinkedBlockingQueue<Coordinate>();
		mspStrokes = new LinkedBlockingQueue<Coordinate>();
		mspThreads = new LinkedBlockingQueue<MspStrokeThread>();

		engineMode = 0;

		synchronized (localStateLock) {
			localState = 1;
		}

		synchronized (mspStateLock) {
			mspState = 1;
		}
	}

	@Override
	public void initialize() {
		// Engines are created here, not in the constructor; the stroke threads dereference them,
		// so this must run before startHcrWork.
		localEngine = new HandwritingRecognizer(callback);
		mspEngine = new CloudRecognizer(context, callback);
	}

	public static HcrInputManager getInstance(Context context, HcrCallback callback) {
		// Later calls return the existing instance and ignore their arguments; releaseHcrEngine
		// nulls it so the next call builds a fresh one.
		if (instance == null) {
			instance = new HcrInputManager(context, callback);
		}
		return instance;
	}

	/**
	 * Synchronized, so the two stroke threads deliver one at a time. Mode 1 passes only local
	 * results and mode 2 only cloud results; any other combination outside mode 3 is dropped.
	 */
	synchronized void handleResult(List<HcrResult> result, boolean isLocal) {
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "hasResult __1__ local = " + isLocal);
		}
		// 只使用本地识别结果
		if (engineMode == 1 && isLocal) {
			clearLocalStrokes();
			if (listener != null) {
				listener.onResult(result, true);
			}
			return;
		} else if (engineMode == 2 && !isLocal) {
			clearMspStrokes();
			if (listener != null) {
				listener.onResult(result, true);
			}
			return;
		} else if (engineMode == 3) { // 本地和网络识别结果同时存在
			if (netComposeFlag) { // 合成标志为真
				// Accepts a result only while its side is in state 4096, or, for the cloud side,
				// also 256; anything else is logged and dropped.
				if ((isLocal && getLocalState() == 4096)
						|| (!isLocal && (getMspState() == 4096 || getMspState() == 256))) {
					resultCount++;
					if (Logging.isDebugLogging()) {
						Logging.i(TAG, "hasResult __3__ mResultCntNo = " + resultCount + ", local = " + isLocal);
					}
					if (resultCount == 1) {// 只显示该组轨迹的识别结果
						if (isLocal) {
							synchronized (localStateLock) {
								localState = 1;
							}
						} else {
							synchronized (mspStateLock) {
								mspState = 1;
							}
						}
						if (result != null && result.size() != 0) {
							// This local resultCount is the list size and shadows the field.
							int resultCount = result.size();
							// A copy is kept so the empty placeholder inserted below into the
							// caller's list does not end up in the stored candidates.
							this.results = new ArrayList<HcrResult>(resultCount);
							for (int j = 0; j < resultCount; j++) {
								this.results.add(result.get(j));
							}
							if (isLocal) {// 第一次收到本地结果，则显示null+本地结果（本地在上边）
								HcrResult null_result = new HcrResult();
								null_result.setResult("");
								// For local [A, B, C] the listener gets [A, "", B, C]; index 1 is
								// where the merge later puts the cloud's top candidate.
								result.add(1, null_result);
								if (this.listener != null) {
									this.listener.onResult(result, true);
								}
							}
							return;
						} else {
							this.results = null;
							if (isLocal) {// 第一次收到空的本地结果则显示本地错误码给用户
								stopMspThread();
								listener.onError(1);
							}
							return;
						}
					} else if (resultCount == 2) { // 第二次收到新轨迹识别结果则重新显示
						clearLocalStrokes();// 显示第二组结果后则清除该轨迹
						clearMspStrokes();

						HcrResult remoteRet = null;
						List<HcrResult> destResult = null;

						// Whichever side arrives second supplies the list, and the cloud's top
						// candidate, fresh or stored, is merged into it.
						if (result != null && !result.isEmpty()) {
							/* 查找第一候选 */
							if (isLocal) {
								destResult = result;
								if (this.results != null && !this.results.isEmpty()) {
									remoteRet = this.results.get(0);
								}
							} else {
								destResult = this.results;
								remoteRet = result.get(0);
							}
							if (destResult != null && remoteRet != null) {
								if (callback.getCodeConvertType() == 1) {// 设置的是繁体的转化为繁体
									String convertResult = LocalEngine.nativeSmartUtilChineseConvert(remoteRet.getResult()
											.toCharArray(), 1);
									remoteRet.setResult(convertResult);
								}
								/* 处理重复结果的情况 */
								boolean isSameResult = false;
								// Example with cloud top X: [A, B, X] loses X at index 2 and
								// becomes [A, X, B]; [X, A] or [A, X] stays as is; [A, B] becomes
								// [A, X, B].
								for (int i = 0; i < destResult.size(); i++) {
									if (destResult.get(i).getResult().equals(remoteRet.getResult())) {
										if (i <= 1) {// 已经是候选1或者候选2了，则不再调整
											isSameResult = true;
										} else {
											destResult.remove(i);
											isSameResult = false;
										}
										break;
									}
								}
								if (isSameResult == false) {// 结果合并，插入为第二候选
									destResult.add(1, remoteRet);
								}
							}
						} else {
							// With an empty second result the stored first list is shown unmerged,
							// or error 1 is reported if there was none.
							destResult = this.results;
						}

						if (destResult == null) {
							listener.onError(1);
						} else {
							if (listener != null) {
								if (isLocal) {
									listener.onResult(destResult, true);
								} else {
									listener.onResult(destResult, false);
								}
							}
						}
					}
				} else {
					Logging.i(TAG, "hasResult __4__ not deal");
				}
			} else {
				// Without merging, only results in state 4096 count, and only non-empty local ones
				// are shown; cloud results just advance the count.
				if ((isLocal && getLocalState() == 4096)
						|| (!isLocal && getMspState() == 4096)) {
					resultCount++;
					if (Logging.isDebugLogging()) {
						Logging.i(TAG, "hasResult __3__ mResultCntNo = " + resultCount + ", local = " + isLocal);
					}
					if (resultCount == 1) {
						if (isLocal) {
							synchronized (localStateLock) {
								localState = 1;
							}
						} else {
							synchronized (mspStateLock) {
								mspState = 1;
							}
						}
					} else if (resultCount == 2) {
						// The second result ends the group, so both queues are cleared and the
						// count returns to zero.
						clearLocalStrokes();
						clearMspStrokes();
					}
					if (result != null && result.size() != 0) {
						if (isLocal) {
							if (listener != null) {
								this.listener.onResult(result, true);
							}
						}
					}
				} else {
					Logging.i(TAG, "hasResult __4__ not deal");
				}
			}
		}
	}

	@Override
	public synchronized void addHcrMotionEvent(MotionEvent event) {
		int x = (int) (event.getX());
		int y = (int) (event.getY());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentStroke = new Coordinate();
			break;
		case MotionEvent.ACTION_UP:
			// 增加一个点得坐标(-1, -1)标记笔画结束
			if (currentStroke == null) {// 未收到按下事件时补建笔画
				currentStroke = new Coordinate();
			}
			currentStroke.addPoint(x, y);
			currentStroke.addPoint(-1, -1);

			// 分别将笔画放入对应的识别队列中
			if ((engineMode & 1) != 0) {
				localStrokes.add(currentStroke);
			}
			if ((engineMode & 2) != 0) {
				mspStrokes.add(currentStroke);
			}
			return; // 点已添加，跳过后面的addPoint操作
		default:
			if (currentStroke == null) {// 未收到按下事件时补建笔画
				currentStroke = new Coordinate();
			}
			break;
		}
		currentStroke.addPoint(x, y);
	}

	final int getLocalState() {
		synchronized (localStateLock) {
			return localState;
		}
	}

	final int getMspState() {
		synchronized (mspStateLock) {
			return mspState;
		}
	}

	@Override
	public synchronized void setHcrTimeout() {
		synchronized (localStateLock) {
			localState = 256;
		}
		synchronized (mspStateLock) {
			mspState = 256;
		}
		// With local recognition off the thread path, all queued local strokes are merged and
		// recognized here on the caller's thread; the result goes straight to the listener,
		// bypassing handleResult.
		if (!localEnabled) {
			Coordinate localCoord = localStrokes.poll();
			Coordinate mLocalHanzi = new Coordinate();
			while (localCoord != null) {
				mLocalHanzi.addPoint(localCoord.getXList(), localCoord.getYList());
				localCoord = localStrokes.poll();
			}
			synchronized (localStateLock) {
				localState = 4096;
			}
			localEngine.recognize(mLocalHanzi.getXArray(), mLocalHanzi.getYArray());
			List<HcrResult> result = localEngine.getResults();
			synchronized (localStateLock) {
				localState = 1;
			}
			if (listener != null) {
				listener.onResult(result, true);
			}
		}
		listener.onHcrBegin();
	}

	@Override
	public void setHcrWorkListener(HcrInputListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized void startHcrWork() {
		// Clearing first resets both states and the result count, so a new session never starts
		// mid-group.
		clearLocalStrokes();
		clearMspStrokes();
		engineMode = this.callback.getHcrEngineMode();
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "startHcrWork| mHcrEngineMode change To " + engineMode);
		}

		// 根据识别引擎选择情况开启对应线程，或者关闭对应线程
		if ((engineMode & 1) != 0) {
			if (localEnabled && localThread == null) {
				localThread = new LocalStrokeThread(this);
				localThread.setName(LocalStrokeThread.class.getSimpleName());
				localThread.startThread();
			}
		} else if (localThread != null) {
			localThread.stopThread();
			localThread = null;
		}
		if ((engineMode & 2) != 0) {
			// An existing cloud thread is kept rather than replaced; restartStroke only releases
			// it from a cancel wait.
			if (mspThread == null) {
				mspThread = new MspStrokeThread(this);
				mspThread.setName(MspStrokeThread.class.getSimpleName());
				mspThread.startThread();
			} else {
				mspThread.restartStroke();
			}
		} else if (mspThread != null) {
			mspThread.stopThread();
			mspThread = null;
		}
	}

	@Override
	public synchronized void stopHcrWork() {
		if (localThread != null) {
			localThread.stopThread();
			localThread = null;
		}
		clearLocalStrokes();
		stopMspThread();
	}

	private synchronized void clearLocalStrokes() {
		// isEmpty and remove are separate steps, so a stroke thread polling in between can empty
		// the queue and make remove throw; the catch treats that as done.
		try {
			while (!localStrokes.isEmpty()) {
				localStrokes.remove();
			}
		} catch (NoSuchElementException e) {
			// Ignore, make queue empty
		}
		synchronized (localStateLock) {
			localState = 1;
		}
		if (currentStroke != null) {
			currentStroke.clearPoints();
			currentStroke = null;
		}
	}

	private synchronized void stopMspThread() {
		if (mspThread != null) {
			mspThread.stopThread();
			mspThread = null;
		}
		clearMspStrokes();
	}

	private synchronized void clearMspStrokes() {
		try {
			while (!mspStrokes.isEmpty()) {
				mspStrokes.remove();
			}
		} catch (NoSuchElementException e) {
			// Ignore, make queue empty
		}
		synchronized (mspStateLock) {
			mspState = 1;
		}
		// This is the only place resultCount returns to zero, so any cloud-side clear also starts
		// a new mode-3 group.
		resultCount = 0;
		if (currentStroke != null) {
			currentStroke.clearPoints();
			currentStroke = null;
		}
	}

	@Override
	public void setHcrRecogManner(int recogManner) {
		Logging.d(TAG, "recogManner = " + recogManner);
		if (localEngine != null) {
			localEngine.setRecogMode(recogManner);
		}
		if (mspEngine != null) {
			mspEngine.setLanguageType(recogManner);
		}
	}

	@Override
	public void releaseHcrEngine() {
		if (localEngine != null) {
			HandwritingRecognizer.exitEngine();
			localEngine = null;
		}
		if (mspEngine != null) {
			mspEngine.reset();
			mspEngine = null;
		}
		if (instance != null) {
			instance = null;
		}
	}

	@Override
	public void setGestureEnable(boolean isGestureEnable) {
		if (localEngine != null) {
			localEngine.setGestureEnable(isGestureEnable);
		}
		if (mspEngine != null) {
			mspEngine.setGestureEnable(isGestureEnable);
		}
	}

	@Override
	public void setWritingArea(int left, int top, int right, int bottom) {
		if (localEngine != null) {
			HandwritingRecognizer.setWritingArea(left, top, right, bottom);
		}
		if (mspEngine != null) {
			mspEngine.setWritingArea(left, top, right, bottom);
		}
	}

	@Override
	public void cancelCurrentRecog() {
		clearLocalStrokes();
		clearMspStrokes();

		// cancelStroke parks the cloud thread at the top of its loop until startHcrWork calls
		// restartStroke.
		if (null != mspThread) {
			mspThread.cancelStroke();
		}
	}
}
