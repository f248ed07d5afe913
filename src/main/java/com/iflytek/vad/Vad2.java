/*
 * Wraps a native voice-activity-detection engine from the vadLib-v5 library behind static methods,
 * and all of them share one engine handle. initialize creates the engine at 16000 Hz and pushes
 * default timing and enable parameters through setParam. Callers then feed audio with checkVAD,
 * pull results into a VadResult with fixFetchData and getVadAudioInfo, and mark the end of audio
 * with endData. reset clears engine state but keeps the handle, and uninitialize releases it.
 * Because the state is static, every caller in the process uses the same engine.
 */
package com.iflytek.vad;

import com.iflytek.util.log.Logging;

/**
 * 端点检测接口类
 * 
 */
public class Vad2 {
	private static final String TAG = "Vad2";
	/**
	 * 串识别最大录音时长
	 */
	public static final int MAX_RECORD_TIME_AITALK = 20000;
	/**
	 * 整个录音的最大录音时长
	 */
	public static final int MAX_RECORD_TIME = 30000;
	/**
	 * Native engine handle, where zero means not initialized. setParam, endData and checkVAD
	 * return 0 and reset does nothing while it is zero.
	 */
	private static int mVadHandle = 0;

	/**
	 * Parameter ids passed to JniSetParam. The numbering skips 2, and the app key id is read
	 * through JniGetParam instead.
	 */
	private static final int VAD_PARAM_RESPONSETIMEOUT = 0;
	private static final int VAD_PARAM_SPEECHTAIL = 1;
	private static final int VAD_PARAM_SPEECHTIMEOUT = 3;
	private static final int VAD_PARAM_VADENABLE = 4;
	private static final int VAD_PARAM_FEATUREENABLE = 5;
	private static final int VAD_PARAM_EARLYSTARTENABLE = 6; 
	private static final int VAD_PARAM_APP_KEY = 0x100;
	
	static {
		// Loaded in the static initializer, so the first use of any member of this class needs the
		// native library to be present.
		System.loadLibrary("vadLib-v5");
	}

	private static final int VAD_DEF_SAMPLE = 16000;

	public static void initialize() {
		mVadHandle = JniInitialize(VAD_DEF_SAMPLE);
		if (mVadHandle != 0) {
			// Default timings: a 3 * 1000 = 3000 ms begin-point timeout, a 3 * 500 = 1500 ms
			// speech tail, and MAX_RECORD_TIME = 30000 ms in all. They are applied only when a
			// nonzero handle came back.
			setBeginPointParam(3 * 1000);
			setEndPointParam(3 * 500);
			setSpeechTimeout(MAX_RECORD_TIME);
			setFeatrueEnable();
			setVadEnable();
			setEarlyStartEnable();
		}
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "initialize leave handle=" + mVadHandle);
		}
	}

	public static int setBeginPointParam(int msec) {
		return setParam(VAD_PARAM_RESPONSETIMEOUT, msec);
	}
	
	public static int setEndPointParam(int msec) {
		return setParam(VAD_PARAM_SPEECHTAIL, msec);
	}
	
	public static int setSpeechTimeout(int msec) {
		return setParam(VAD_PARAM_SPEECHTIMEOUT, msec);
	}
	
	public static int setFeatrueEnable() {
		return setParam(VAD_PARAM_FEATUREENABLE, 1);
	}
	
	public static int setFeatrueDisable() {
		return setParam(VAD_PARAM_FEATUREENABLE, 0);
	}

	
	public static int setVadEnable() {
		return setParam(VAD_PARAM_VADENABLE, 1);
	}
	
	public static int setVadDisable() {
		return setParam(VAD_PARAM_VADENABLE, 0);
	}
	
	public static int setEarlyStartEnable() {
		return setParam(VAD_PARAM_EARLYSTARTENABLE, 1);
	}
	
	public static int setEarlyStartDisable() {
		return setParam(VAD_PARAM_EARLYSTARTENABLE, 0);
	}

	public static void uninitialize() {
		if (mVadHandle != 0) {
			JniUninitialize(mVadHandle);
		}
		// Cleared even when it is already zero, so a second uninitialize is a no-op and
		// isInitialized reports false afterwards.
		mVadHandle = 0;
	}

	/**
	 * 状态重置
	 */
	public static void reset() {
		if (mVadHandle != 0) {
			JniReset(mVadHandle);
		}
	}

	private final static native int JniInitialize(int freq);

	private final static native void JniUninitialize(int engine);

	private final static native int JniSetParam(int engine, int param, int value);

	private final static native void JniReset(int engine);

	private final static native int JniAppendData(int engine, byte[] data,
			int data_len);

	private final static native int JniEndAudioData(int engine);

	private final static native int JniFixFetchData(int engine);

	private final static native byte[] JniGetWavData();

	private final static native byte[] JniGetFeatureData();

	private final static native byte[] JniGetCmpFeatureData();

	private final static native int JniCalcVolum();

	private final static native int JniGetLastSpeechPosStart(int engine);

	private final static native int JniGetLastSpeechPosEnd(int engine);

	private final static native int JniGetLastSpeechQuality(int engine);

	private final static native int JniGetLastSpeechFirstOut(int engine);

	private final static native long JniGetParam(int param);

	private final static native int JniCheckNeonCpu();

	/**
	 * Appends len bytes to the engine and returns the append result. Volume is read after the
	 * append, so it reflects the data just passed. With no handle it returns 0 and leaves
	 * vadResult untouched.
	 */
	public static int checkVAD(byte[] data, int len, VadResult vadResult) {
		int result = 0;
		if (mVadHandle == 0)
			return result;
		result = JniAppendData(mVadHandle, data, len);
		vadResult.volume = JniCalcVolum();
		return result;
	}

	/**
	 * For status 11 the three data arrays are set to null; for any other status each one is
	 * refreshed from the engine. Either way, arrays from an earlier call do not survive.
	 */
	public static int fixFetchData(VadResult vadResult) {
		vadResult.status = JniFixFetchData(mVadHandle);
		if (11 != vadResult.status) 
		{
			vadResult.wavData = JniGetWavData();
			vadResult.featureData = JniGetFeatureData();
			vadResult.cmpFeatureData = JniGetCmpFeatureData();
		} 
		else 
		{
			vadResult.wavData = null;
			vadResult.featureData = null;
			vadResult.cmpFeatureData = null;
		}
		return vadResult.status;
	}

	/**
	 * Copies the start, end, quality and first-out values of the last speech segment into
	 * vadResult.
	 */
	public static void getVadAudioInfo(VadResult vadResult) {
		vadResult.speechPosStart = JniGetLastSpeechPosStart(mVadHandle);
		vadResult.speechPosEnd = JniGetLastSpeechPosEnd(mVadHandle);
		vadResult.speechQuality = JniGetLastSpeechQuality(mVadHandle);
		vadResult.firstOut = JniGetLastSpeechFirstOut(mVadHandle);
	}

	/**
	 * 设置VAD参数
	 */
	public static int setParam(int param, int value) {
		// Returns 0 without touching the engine when it is not initialized, so a result of 0 can
		// mean either no engine or an engine result of 0.
		int ret = 0;
		if (mVadHandle == 0)
			return ret;
		ret = JniSetParam(mVadHandle, param, value);
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "setParam " + param + " ret=" + ret);
		}
		return ret;
	}

	/**
	 * vad结束，通知声学缓冲区
	 */
	public static int endData() {
		int ret = 0;
		if (mVadHandle == 0)
			return ret;
		ret = JniEndAudioData(mVadHandle);
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "JniEndAudioData leave ret=" + ret);
		}
		return ret;
	}

	public static boolean isInitialized() {
		return mVadHandle != 0;
	}

	/**
	 * Reads parameter 0x100 through JniGetParam, which is called without an engine handle.
	 */
	public static long getAppParam() {
		return JniGetParam(VAD_PARAM_APP_KEY);
	}

	public static int checkNeonCpu() {
		return JniCheckNeonCpu();
	}
}
