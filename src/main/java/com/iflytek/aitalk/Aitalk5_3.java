/*
 * Static Java front end to a native speech recognizer. creatAitalk checks the resource and creates
 * the engine in a per-language grammar directory. start picks a scene and registers a
 * RecognitionListener. appendData feeds audio until endData, stop or stopAsrService sets the stop
 * flag. Native code calls back through onCallMessage, onCallResult, onCallQuickResult and the file
 * hooks, which fill the shared mResult list and forward it to the listener. All state is static
 * and shared. The listener is dropped after one error or a final result, so later callbacks do
 * nothing until the next start.
 */
package com.iflytek.aitalk;

import android.content.Context;

import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Aitalk5_3 {
	private static final String TAG = "SPEECH_Aitalk5_3";

	/**
	 * Any positive code from the native service counts as a failure and is reported as error
	 * 800014, which also drops the listener.
	 */
	public static void startAsrService() {
		mErrorCode = JniRunService();
		if(mErrorCode > 0) {
			Logging.i(TAG, "runAsrService ERROR=" + mErrorCode);
			errorCallback(800014);
		}
	}

	/**
	 * Also sets the stop flag, so later appendData calls return 0 without reaching native code.
	 */
	public static void stopAsrService() {
		int ret = JniExitService();
		mStopAppendData = true;
		if(Logging.isDebugLogging())
			Logging.d(TAG, "ASR stopAsrService end! ret=" + ret);
	}

	/**
	 * Set by start and cleared by errorCallback or a final resultCallback; while it is null,
	 * result, error and mark callbacks do nothing.
	 */
	private static RecognitionListener mCallback = null;

	private static AitalkResource mRes;
	
	private static String mGrammarPath;
	/**
	 * True after stop, endData or stopAsrService; only start resets it to false.
	 */
	private static boolean mStopAppendData = false;
	/**
	 * Last failure code from JniStart, JniRunService or an engine state message.
	 */
	private static int mErrorCode = 0;
	/**
	 * One list instance reused across recognitions and cleared in place, so a listener holding an
	 * earlier reference sees its contents change.
	 */
	private static List<AitalkResult> mResult;
	
	/**
	 * These three are set together by setTempSceneItem and cleared by destory; of them only
	 * mTmpScene changes behaviour, by overriding the scene name given to start.
	 */
	private static String mTmpLexName;
	private static String[] mTmpLexItem;
	private static String mTmpScene;
	private static String mCurrentScene;

	/**
	 * Dispatches native message codes: result messages map to resultCallback status 0 (quick), 1
	 * (result) or 2 (end), both timeouts map to error 800017, and most others are only logged.
	 */
	private static void handleMessage(int msg) {
		switch (msg) {
		case 1280:
			Logging.d(TAG, "MSG_HAVE_RESULT FROM MSGHANDER");
			Aitalk5_3.resultCallback(1);
			break;
		case 1283:
			Logging.d(TAG, "MSG_HAVE_QUICK_RESULT FROM MSGHANDER");
			Aitalk5_3.resultCallback(0);
			break;
		case 1025:
			Logging.d(TAG, "MSG_SPEECH_START");
			break;
		case 1026:
			Logging.d(TAG, "MSG_SPEECH_END");
			break;
		case 1040:
			Logging.d(TAG, "MSG_RESPONSE_TIMEOUT");
			Aitalk5_3.errorCallback(800017);
			break;
		case 1041:
			Logging.d(TAG, "MSG_SPEECH_TIMEOUT");
			Aitalk5_3.errorCallback(800017);
			break;
		case 1027:
			Logging.d(TAG, "MSG_SPEECH_FLUSH_END");
			break;
		case 1039:
			Logging.d(TAG, "MSG_SPEECH_NO_DETECT");
			break;
		case 1282:
			Logging.d(TAG, "MSG_RESULT_END");
			Aitalk5_3.resultCallback(2);
			break;
		case 1042:
			Logging.d(TAG, "MSG_END_BY_USER");
			break;
		case 784:
			Logging.d(TAG, "MSG_START_RECORD");
			if (mCallback != null) {
				mCallback.onRecordStart();
			}
			break;
		case 785:
			Logging.d(TAG, "MSG_STOP_RECORD");
			break;

		case 1541:
			// States 0, 29 and 31 are accepted; 9 reports error 800016 without stopping the
			// engine, and any other state calls stop().
			int state = JniGetEngineState();
			Logging.d(TAG, "MSG_ENGINE_STATE state=" + state);
			if (0 != state && 29 != state && 31 != state) {
				Logging.d(TAG, "MSG_ENGINE_STATE error,will stop." + state);
				mErrorCode = state;
				if(9 == state)
					errorCallback(800016);
				else
					Aitalk5_3.stop();
			}
			else {
				Logging.d(TAG, "MSG_ENGINE_STATE Start OK");
			}
			break;
		default:
			Logging.e(TAG, "unkown  message: " + msg);
			break;
		}
	}
	
	/**
	 * Returns 800016 without creating the engine if the resource check fails; otherwise it returns
	 * JniCreate's code. For example, Chinese gives network 2 and the directory "<files
	 * dir>/ai5_cn/".
	 */
	public static int creatAitalk(Context appContext,
			RecognizerLanguage language, String resPath, int resId)
	{
		Logging.d(TAG, "creatAitalk");

		// Rebuilt from scratch on each call so that repeated calls do not stack language suffixes.
		mGrammarPath = appContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separatorChar;
		
		mRes = new AitalkResource();
		int ret = mRes.checkResourceFile(resPath, resId);
		if(800016 == ret)
			Logging.e(TAG, "creatAitalk resource ERROR ");
		else
		{
			int speechNet = 0;
			if (RecognizerLanguage.Cantonese == language) {
				speechNet = 3;
				mGrammarPath += "ai5_cant/";
			} else if (RecognizerLanguage.ChineseSms == language) {
				speechNet = 0;
				mGrammarPath += "ai5_cnsms/";
			}
			else {
				speechNet = 2;
				mGrammarPath += "ai5_cn/";
			}
			// The grammar directory must exist before JniCreate is given its path.
			new File(mGrammarPath).mkdirs();
			ret = JniCreate(mGrammarPath, speechNet);
			if (Logging.isDebugLogging()) {
				Logging.d(TAG, "ASR Create path=" + mGrammarPath + " code="
						+ speechNet + " ret=" + ret);
			}
		}
		return ret;
	}
	
	public static int getAitalkSubVer()
	{
		// Returns -1 before creatAitalk or after destory.
		return (mRes != null)?mRes.getSubVersion():-1;
	}

	/**
	 * Frees the native engine, then closes the resource, which onJniOpenFile and onJniReadFile
	 * need; those hooks must not run after this.
	 */
	public static void destory() {
		int ret = JniDestroy();
		if(mRes != null) {
			mRes.close();
			mRes = null;
		}
		mResult = null;
		mTmpLexItem = null;
		mTmpLexName = null;
		mTmpScene = null;
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "ASR engine destoryed! ret=" + ret);
		}
	}

	public static void stop() {
		int ret = JniStop();
		mStopAppendData = true;
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "ASR stop end! ret=" + ret);
		}
	}

	public static void start(String name, RecognitionListener cb) {
		// Scene resolution: a temporary scene always wins, and an empty or null name becomes
		// "sms.irf". The combined "sms.irf,hotword.irf" falls back to "sms.irf" when the resource
		// sub version is below 2.
		if (mTmpScene != null)
			name = mTmpScene;
		else if(name == null || name.length() == 0)
			name = "sms.irf";
		if("sms.irf,hotword.irf".equals(name)) {
			if(mRes != null && mRes.getSubVersion() < 2)
				name = "sms.irf";
		}
		
		mCurrentScene = name;
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "start_1_ sceneName=" + name);
		}
		// The flag and listener are set before JniStart so that a failed start reaches cb through
		// errorCallback.
		mStopAppendData = false;
		mCallback = cb;
		if(null == mResult)
			mResult = new ArrayList<AitalkResult>();
		else
			mResult.clear();
		
		// A positive code is treated as a failure and reported as 800014.
		mErrorCode = JniStart(name);
		if(mErrorCode > 0)
		{
			Logging.i(TAG, "JniStart mErrorCode = " + mErrorCode);
			errorCallback(800014);
		}
	}

	/**
	 * Returns 0 and drops the buffer once data input has been stopped.
	 */
	public static int appendData(byte[] buffer, int size) {
		int ret = 0;
		if (mStopAppendData) {
			Logging.e(TAG, "appendData is StopAppendData");
			return ret;
		}
		ret = JniAppendData(buffer, size);
		return ret;
	}

	public static int endData() {
		// The flag is raised before JniEndData so no audio is appended after the end.
		mStopAppendData = true;
		int ret = JniEndData();
		Logging.i(TAG, "endData ret=" + ret);
		return ret;
	}
	
	/**
	 * The listener hears at most one onError per start; exceptions it throws are swallowed, and it
	 * is released afterwards either way.
	 */
	public static void errorCallback(int error)
	{
		if(null == mCallback) {
			Logging.v(TAG, "errorCallback cb is null");
			return;
		}
		
		try
		{
			mCallback.onError(error);
		}
		catch (Exception e){}
		mCallback = null;
		Logging.v(TAG, "IRecognitionListener : hava error");
	}

	public static void resultCallback(int status) {
		if (null == mCallback) {
			Logging.v(TAG, "resultCallback cb or mResult is null");
			return;
		}
		
		try
		{
			mCallback.onResult(mResult, status);
		}
		catch(Exception e)
		{
			if(Logging.isDebugLogging())
				e.printStackTrace();
		}

		// status 2 is the final result; the listener is released afterwards
		if (2 == status) {
			mCallback = null;
		}
		Logging.v(TAG, "IRecognitionListener : have result");
	}

	/**
	 * Rebuilds mResult from the native getters, walking each result, then each of its slots, then
	 * each slot's items, and then delivers it with the given status.
	 */
	private static int handeCallResult(int status) {
		if(null == mResult)
			mResult = new ArrayList<AitalkResult>();
		else
			mResult.clear();
		int iResult = JniGetResCount();
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "onCallResult: result count: " + iResult);
		}
		final int MAX_ITEM_COUNT = 10;
		for (int i = 0; i < iResult; i++) {
			int nSlotCount = JniGetSlotNumber(i);
			int nResConfidece = JniGetConfidence(i);

			if (Logging.isDebugLogging()) {
				Logging.d(TAG, "onCallResult res:" + (i + 1)
						+ " sentenceId:" + 0 + "  confidence:"
						+ nResConfidece + " SlotCount:" + nSlotCount);
			}
			
			// The sentence id is always 0, and the slot count is the native value even if some
			// slots are skipped below.
			AitalkResult result = new AitalkResult(0, nResConfidece, nSlotCount);
			for (int j = 0; j < nSlotCount; j++) {
				int iItemCount = JniGetItemNumber(i, j);
				// Caps items per slot: for example, 14 reported items means only the first 10 are
				// read.
				if (iItemCount > MAX_ITEM_COUNT) {
					if (Logging.isDebugLogging()) {
						Logging.e(TAG, "Error iItemCount " + iItemCount
								+ "> MAX =>" + MAX_ITEM_COUNT);
					}
					iItemCount = MAX_ITEM_COUNT;
				}
				// Slots with zero or negative item counts are skipped, so a result can hold fewer
				// slots than nSlotCount.
				if (iItemCount <= 0) {
					Logging.e(TAG, "Error iItemCount < 0");
					continue;
				}
				int[] itemIds = new int[iItemCount];
				String[] itemTexts = new String[iItemCount];
				String slotName = JniGetSlotName(i, j);
				int slot_cm = JniGetSlotConfidence(i, j);
				if (Logging.isDebugLogging()) {
					Logging.d(TAG, "onCallResult slot:" + (j + 1)
							+ " iItemCount:" + iItemCount + " slotName:"
							+ slotName + " slot_cm=" + slot_cm);
				}

				for (int k = 0; k < iItemCount; k++) {
					itemIds[k] = JniGetItemId(i, j, k);
					itemTexts[k] = JniGetItemText(i, j, k);
					// Null item texts become empty strings, so listeners never see null text.
					if (itemTexts[k] == null)
						itemTexts[k] = "";

					if (Logging.isDebugLogging()) {
						Logging.d(TAG, "onCallResult slot item:" + (k + 1)
								+ " itemTexts:" + itemTexts[k] + " itemIds "
								+ itemIds[k]);
					}
				}

				result.AddSlot(slotName, iItemCount, itemIds, itemTexts,
						slot_cm);
			}
			mResult.add(result);
		}
		Aitalk5_3.resultCallback(status);
		Logging.d(TAG, "MSG_HAVE_RESULT");
		return 0;
	}
	
	/**
	 * Native hook for partial results; the listener is kept.
	 */
	public static int onCallQuickResult() {
		return handeCallResult(0);
	}
	
	/**
	 * Native hook for a full result; status 1 keeps the listener, unlike the status 2 end message.
	 */
	public static int onCallResult() {
		return handeCallResult(1);
	}

	/**
	 * Entry point for native engine messages; always returns 0.
	 */
	public static int onCallMessage(int msg) {
		handleMessage(msg);
		return 0;
	}
	
	/**
	 * Requires creatAitalk to have run first, since mRes is used directly.
	 */
	public static int onJniOpenFile(String filePath){
		return mRes.openFile(filePath);
	}
	
    // Reads the requested range in chunks of at most 1024 bytes and hands them to the engine
    public static int onJniReadFile(int fileHandle, int offset, int len) {
        // The total is the sum of JniOnReadResource returns. For example, len 2500 reads chunks of
        // 1024, 1024 and 452 at n = 0, 1024 and 2048; an IOException ends the loop and returns the
        // partial total.
        int total = 0;
        int n = 0;
        while (n < len) {
            int length;
            if (len - n < 1024)
                length = len - n;
            else
                length = 1024;
            try {
				byte[] data = mRes.readFile(fileHandle, offset + n, length);
				total += JniOnReadResource(data, n, length);
	            n += length;
			} catch (IOException e) {
				Logging.e(TAG, "onJniReadFile IOException");
				break;
			}
        }
        return total;
    }
	
    public static String onJniGetMark() {
        // Returns an empty mark when no listener is registered.
        return mCallback != null ? mCallback.getMark() : "";
    }

	/**
	 * Phonemes are used only when their count equals the word count. Ids rise by one per word even
	 * when a word fails, so word i always gets startId + i; for example, startId 100 with three
	 * words gives ids 100, 101 and 102. A null name or empty word list returns 0.
	 */
	public static int addLexiconItem(String lexiconName, String[] words,
			String[] phonemes, int startId) {
		int count = 0;
		if (lexiconName == null) {
			Logging.e(TAG, "addLexiconItem lexiconName null.");
		} else if (words != null && words.length != 0) {
			boolean usePhoneme;
			if (phonemes != null && phonemes.length == words.length) {
				Logging.d(TAG, "addLexiconItem use Phoneme");
				usePhoneme = true;
			} else {
				usePhoneme = false;
			}
			JniBeginLexicon(lexiconName);
			for (int i = 0; i < words.length; i++) {
				int ret;
				if (!usePhoneme) {
					ret = JniAddLexiconItem(words[i], startId);
				} else {
					ret = JniAddLexiconItemPhoneme(words[i], phonemes[i], startId);
				}
				if (ret == 0) {
					count++;
				} else if (Logging.isDebugLogging()) {
					Logging.d(TAG, "addLexiconItem ERROR ret=" + ret + " I=" + i);
				}
				startId++;
			}
			JniEndLexicon(lexiconName);
		} else {
			Logging.e(TAG, "addLexiconItem words size 0.");
		}
		// number of items added successfully
		return count;
	}

	/**
	 * Returns -1 on bad input, or the first non-zero native code; a failed item returns at once
	 * without calling JniEndLexicon. Ids start at 0. On success it loads "hotword.irf", ignores
	 * that result and returns 0.
	 */
	public static int addLexiconItem(String sOpenLexName,
			String[] sLexItem) {
		if (sLexItem == null || sLexItem.length <= 0 || sOpenLexName == null)
			return -1;

		int ret = JniBeginLexicon(sOpenLexName);
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "start_1.1_ BeginLexicon=" + mTmpLexName
					+ " ret=" + ret);
		}
		if (0 != ret) {
			return ret;
		}

		int id = 0;
		for (String str : sLexItem) {
			ret = JniAddLexiconItem(str, id);
			if (Logging.isDebugLogging()) {
				Logging.i(TAG, "start_1.2_ AddLexiconItem name=" + str
						+ " ret=" + ret);
			}
			if (0 != ret) {
				return ret;
			}
			++id;
		}

		ret = JniEndLexicon(sOpenLexName);
		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "start_1.3_ JniEndLexicon ret=" + ret);
		}
		if (0 != ret) {
			return ret;
		}

		loadNetwork("hotword.irf");

		return ret;
	}

	/**
	 * Native engine calls; callers treat 0 as success, and start and the service treat positive
	 * codes as errors.
	 */
	private native static int JniCreate(String sAppFile, int nCode);

	private native static int JniDestroy();

	private native static int JniStart(String grammarName);

	private native static int JniAppendData(byte[] buffer, int size);

	private native static int JniEndData();

	private native static int JniStop();
	
	private native static int JniBeginLexicon(String name);

	private native static int JniEndLexicon(String lexicon_name);
	
	private native static int JniUpdateGrammar(String name);
	
	private native static int JniBuildGrammar(byte[] buffer, int size);
	
	private native static int JniExitService();
	
	private native static int JniRunService();

	private native static int JniAddLexiconItem(String name, int id);

	private static native int JniAddLexiconItemPhoneme(String name, String phoneme, int id);

	private native static int JniLoadNetwork(String name);

	private native static int JniUnLoadNetwork(String name);

	private native static int JniGetSlotNumber(int result_index);

	private native static int JniGetItemNumber(int result_index, int karch_index);

	private native static int JniGetResCount();

	private native static int JniGetConfidence(int result_index);

	private native static String JniGetSlotName(int result_index, int slot_index);

	private native static int JniGetItemId(int result_index, int slot_index, int item_index);

	private native static String JniGetItemText(int result_index, int slot_index,
			int item_index);

	private native static int JniSetParam(int nParamID, int nParamValue);

	private native static int JniGetSlotConfidence(int result_index, int slot_index);
	
	private native static int JniOnReadResource(byte[] buffer, int offset, int len);
	
	private native static int JniGetEngineState();


	public static int loadNetwork(String sIrfName) {
		return JniLoadNetwork(sIrfName);
	}

	public static int unloadNetwork(String sIrfName) {
		return JniUnLoadNetwork(sIrfName);
	}

	public static int updateGrammar(String sFileName) {
		return JniUpdateGrammar(sFileName);
	}
	
	public static int buildGrammar(byte[] buffer, int size) {
		return JniBuildGrammar(buffer, size);
	}

	/**
	 * record_id is ignored; returns the shared list, creating it if needed.
	 */
	public static List<AitalkResult> getRecognitionResults(long record_id) {
		if(null == mResult)
			mResult = new ArrayList<AitalkResult>();
		return mResult;
	}


	/**
	 * Setters here pass a fixed parameter id to JniSetParam; setSentenceEndParam and
	 * setAitalkParam discard its return code.
	 */
	public static int setRefuseConfidence(int nValue) {
		return JniSetParam(1, nValue);
	}

	public static int setResponseTimeout(int nValue) {
		return JniSetParam(2, nValue);
	}

	public static int setSpeechTimeout(int nValue) {
		return JniSetParam(3, nValue);
	}

	public static int setVAD(int nValue) {
		return JniSetParam(6, nValue);
	}

	/**
	 * setInputVav and setInputFeature both write parameter 15 (0 or 1), so the later call wins.
	 */
	public static int setInputVav() {
		return JniSetParam(15, 0);
	}

	public static void setSentenceEndParam(int nValue) {
		JniSetParam(112, nValue);
	}

	public static void setAitalkParam(int nParamID, int nParamValue) {
		JniSetParam(nParamID, nParamValue);
	}

	public static int setInputFeature() {
		return JniSetParam(15, 1);
	}

	public static int setPitchEnable(boolean enable) {
		return enable ? JniSetParam(16, 1) : JniSetParam(16, 0);
	}

	public static int setVadEndPos(int nValue) {
		return JniSetParam(111, nValue);
	}

	// Each mode sets parameters 109 and 108 on or off
	public static int setRecoMode(int mode) {
		// Only the second call's code is returned; any mode other than 1 to 3 turns both on.
		int ret;
		switch (mode) {
		case 1:
			JniSetParam(109, 1);
			ret = JniSetParam(108, 0);
			break;
		case 2:
			JniSetParam(109, 0);
			ret = JniSetParam(108, 1);
			break;
		case 3:
			JniSetParam(109, 0);
			ret = JniSetParam(108, 0);
			break;
		default:
			JniSetParam(109, 1);
			ret = JniSetParam(108, 1);
			break;
		}
		return ret;
	}

	public static int setHotWords(String name, String[] ppWdList, int iListNum) {
		return JniSetHotWords(name, ppWdList, iListNum);
	}

	/**
	 * The scene persists across starts until destory or another call replaces it; passing null
	 * restores the name given to start.
	 */
	public static void setTempSceneItem(String lexName, String[] lexItem, String scene) {
		mTmpScene = scene;
		mTmpLexName = lexName;
		mTmpLexItem = lexItem;
	}

	private native static int JniSetHotWords(
			String name,
			String[] ppWdList, int iListNum);
}
