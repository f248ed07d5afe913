package com.iflytek.aitalk;

import android.content.Context;

import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper around the native recognizer; all state is process-wide, so only one recognition
 * session exists at a time.
 */
public class Aitalk5 {
	private static final String TAG = "SPEECH_Aitalk5";
	private static String mGrammarPath;
	private static String mCurrentScene;
	private static String mTmpScene;
	private static String mTmpLexName;
	private static String[] mTmpLexItem;
	private static RecognitionListener mCallback = null;
	private static List<AitalkResult> mResult;
	private static boolean mStopAppendData = false;
	private static AitalkResource mRes;
	private static int mErrorCode = 0;

	private static native int JniSetParam(int type, int value);

	private static native int JniDestroy();

	private static native void JniStart(String jbnfPath);

	private static native int JniStop();

	private static native int JniRunTask();

	private static native int JniBeginLexicon(String sLexName);

	private static native int JniAddLexiconItem(String sItem, int userIndex);

	private static native int JniAddLexiconItemPhoneme(String sItem, String sPhoneme,
			int userIndex);

	private static native int JniEndLexicon(String sLexName);

	private static native int JniUpdateGrammar(String jbnfPath);

	private static native int JniLoadNetwork(String dfaFileName);

	private static native int JniUnLoadNetwork(String dfaFileName);

	private static native int JniBuildGrammar(byte[] buffer, int dataLen);

	private static native int JniGetResCount();

	private static native int JniGetEngineState();

	private static native int JniGetConfidence(int resIndex);

	private static native int JniGetSlotNumber(int resIndex);

	private static native int JniGetSlotConfidence(int resIndex, int slotIndex);

	private static native String JniGetSlotName(int resIndex, int slotIndex);

	private static native int JniGetItemNumber(int resIndex, int slotIndex);

	private static native int JniGetItemId(int resIndex, int slotIndex, int itemIndex);

	private static native String JniGetItemText(int resIndex, int slotIndex, int itemIndex);

	private static native int JniAppendData(byte[] buffer, int dataLen);

	private static native int JniEndData();

	/**
	 * Returns 800016 for a resource error, otherwise the native create result; the grammar
	 * directory is chosen by language under the app files dir.
	 */
	public static int creatAitalk(Context context,
			RecognizerLanguage languageType, String resourcePath, int resourceFlag) {
		Logging.d(TAG, "creatAitalk");
		int ret;
		mGrammarPath = context.getApplicationContext().getFilesDir()
				.getAbsolutePath()
				+ File.separatorChar;

		AitalkResource res = new AitalkResource();
		mRes = res;
		ret = res.checkResourceFile(resourcePath, resourceFlag);
		if (800016 == ret) {
			Logging.e(TAG, "creatAitalk resource ERROR ");
			return ret;
		}

		// Language codes passed to the engine: 3 Cantonese, 0 ChineseSms, 2 for any other value.
		int languageCode = 2;
		if (RecognizerLanguage.Cantonese == languageType) {
			languageCode = 3;
			mGrammarPath += "ai5_cant/";
		} else if (RecognizerLanguage.ChineseSms == languageType) {
			languageCode = 0;
			mGrammarPath += "ai5_cnsms/";
		} else {
			mGrammarPath += "ai5_cn/";
		}
		File dir = new File(mGrammarPath);
		dir.mkdirs();
		ret = JniCreate(mGrammarPath, languageCode);
		Logging.d(TAG,
				"ASR Create path=" + mGrammarPath + " code=" + languageCode
						+ " ret=" + ret);

		// VAD is switched off right after creation.
		setVAD(0);
		return ret;
	}

	public static void destory() {
		int ret = JniDestroy();
		if (null != mRes) {
			mRes.close();
		}
		mResult = null;
		Logging.d(TAG, " ASR engine destoryed! ret=" + ret);
	}

	public static void stop() {
		Logging.d(TAG, " ASR stop begin!");
		int ret = JniStop();
		mStopAppendData = true;
		Logging.d(TAG, " ASR stop end! ret=" + ret);
	}

	/**
	 * Blocks in JniRunTask until the task ends, then reports exactly one result or error to cb.
	 */
	public static void start(String sceneName, RecognitionListener cb) {
		// A temporary scene set by setTempSceneItem overrides sceneName on every start until
		// replaced; empty or null names fall back to "sms.irf".
		if (null != mTmpScene) {
			sceneName = mTmpScene;
		} else if (null == sceneName || 0 == sceneName.length()) {
			sceneName = "sms.irf";
		}
		mCurrentScene = sceneName;

		if (Logging.isDebugLogging()) {
			Logging.i(TAG, "start_1_ sceneName=" + sceneName);
		}
		// The stop flag is cleared after JniStart, so an earlier stop does not suppress this run.
		JniStart(sceneName);
		mStopAppendData = false;
		mCallback = cb;
		if (null == mResult) {
			mResult = new ArrayList();
		} else {
			mResult.clear();
		}
		Logging.i(TAG, "start_1_ sceneName=" + sceneName);
		// Temporary lexicon items get ids 0, 1, 2... in array order before the grammar is rebuilt.
		if ((null != mTmpScene) && null != mTmpLexName && null != mTmpLexItem) {
			int ret = JniBeginLexicon(mTmpLexName);
			Logging.i(TAG,
					"start_1.1_ BeginLexicon=" + mTmpLexName + " ret=" + ret);
			int id = 0;
			for (String item : mTmpLexItem) {
				ret = JniAddLexiconItem(item, id);
				Logging.i(TAG, "start_1.2_ AddLexiconItem name=" + item
						+ " ret=" + ret);
				id++;
			}

			ret = JniEndLexicon(mTmpLexName);
			Logging.i(TAG, "start_1.3_ JniEndLexicon ret=" + ret);

			ret = JniUpdateGrammar(mTmpScene);
			Logging.i(TAG, "start_1.4_ UpdateGrammar " + mTmpScene + " ret="
					+ ret);
		}
		mErrorCode = 0;
		// stop() from another thread between here and the reset above skips JniRunTask.
		if (mStopAppendData) {
			Logging.i(TAG, "start_2.0_ is stopped.");
		} else {
			Logging.i(TAG, "start_2_ JniRunTask.");
			mErrorCode = JniRunTask();
			if (0 != mErrorCode) {
				Logging.i(TAG, "start_2.2_ RunTask ERROR=" + mErrorCode);
			}

			// On error 28 the grammar of the current scene is rebuilt, but the error is still
			// reported below.
			if (28 == mErrorCode) {
				int ret = JniUpdateGrammar(mCurrentScene);
				Logging.i(TAG, "start_2.3_ ERROR! UpdateGrammar=" + ret);
			}
			Logging.i(TAG, "start_3_ JniRunTask Finish");
		}
		// Negative codes are treated as success and deliver the results.
		if (0 < mErrorCode) {
			errorCallback(800014);
		} else {
			resultCallback(2);
		}
	}

	/**
	 * Engine message codes; unknown values are only logged.
	 */
	private static void handleMessage(int paramInt) {
		switch (paramInt) {
		case 1280:
			Logging.d(TAG, "MSG_HAVE_RESULT FROM MSGHANDER");
			resultCallback(2);
			return;
		case 784:
			Logging.d(TAG, "MSG_START_RECORD");
			if (null != mCallback) {
				mCallback.onRecordStart();
			}
			return;
		case 785:
			Logging.d(TAG, "MSG_STOP_RECORD");
			return;
		case 1025:
			Logging.d(TAG, "MSG_SPEECH_START");
			return;
		case 1026:
			Logging.d(TAG, "MSG_SPEECH_END");
			return;
		case 1039:
			Logging.d(TAG, "MSG_SPEECH_NO_DETECT");
			return;
		case 1040:
			Logging.d(TAG, "MSG_RESPONSE_TIMEOUT");
			errorCallback(800017);
			return;
		case 1041:
			Logging.d(TAG, "MSG_SPEECH_TIMEOUT");
			errorCallback(800017);
			return;
		case 1042:
			Logging.d(TAG, "MSG_END_BY_USER");
			return;
		case 1541:
			int state = JniGetEngineState();
			Logging.d(TAG, "MSG_ENGINE_STATE state=" + state);
			// States 0, 29 and 31 count as a good start; any other state is stored as the error
			// code and stops the engine.
			if (0 == state || 29 == state || 31 == state) {
				Logging.d(TAG, "MSG_ENGINE_STATE Start OK");
				return;
			}
			Logging.d(TAG, "MSG_ENGINE_STATE error,will stop." + state);
			mErrorCode = state;
			stop();
			return;
		case 1027:
			Logging.d(TAG, "MSG_SPEECH_FLUSH_END");
			return;
		}
		Logging.e(TAG, "unkown  message: " + paramInt);
	}

	public static int onCallMessage(int paramInt) {
		handleMessage(paramInt);
		return 0;
	}

	/**
	 * Rebuilds mResult from the engine and delivers it; each slot keeps at most 10 items.
	 */
	public static int onCallResult() {
		int i;
		if (null == mResult) {
			mResult = new ArrayList();
		} else {
			mResult.clear();
		}
		i = JniGetResCount();
		Logging.d(TAG, "onCallResult: result count: " + i);
		int confidence, resId, slotNumber, ret = 0;
		for (int j = 0; j < i; j++) {
			resId = j;
			slotNumber = JniGetSlotNumber(j);
			confidence = JniGetConfidence(j);
			Logging.d(TAG, (new StringBuilder("onCallResult res:"))
					.append(resId + 1).append(" sentenceId:").append(0)
					.append("  confidence:").append(confidence)
					.append(" SlotCount:").append(slotNumber).toString());
			AitalkResult aitalkResult = new AitalkResult(0, confidence,
					slotNumber);

			for(int k = 0;k < slotNumber;k++){
				int slotId = k;
				int iItemCount = JniGetItemNumber(j, slotId);
				if (iItemCount <= 10)
					ret = iItemCount;
				else{
					Logging.e(TAG, "Error iItemCount "+iItemCount+"> MAX =>10");
					ret = 10;
				}
				// Slots with no items are left out of the result, so the slot count given to
				// AitalkResult can exceed the slots added.
				if (ret <= 0) {
					Logging.e(TAG, "Error iItemCount < 0");
					continue;
				}
				int itemIds[] = new int[ret];
				String itemTexts[] = new String[ret];
				String slotName = JniGetSlotName(j, k);
				int slotConfidence = JniGetSlotConfidence(j, k);
				
				Logging.d(TAG, "onCallResult slot:" + (k + 1)
						+ " iItemCount:" + ret + " slotName:" + slotName
						+ " slot_cm=" + slotConfidence);
				
				for (int l = 0; l < ret; l++) {
					int itemIndex = l;
					itemIds[l] = JniGetItemId(j, k, itemIndex);
					itemTexts[l] = JniGetItemText(j, k, itemIndex);
					// Null item text is stored as an empty string.
					if (itemTexts[l] == null) {
						itemTexts[l] = "";
					}
					Logging.d(TAG, "onCallResult slot item:" + (itemIndex + 1)
							+ " itemTexts:" + itemTexts[l] + " itemIds "
							+ itemIds[l]);
				}
				
				aitalkResult.AddSlot(slotName, ret, itemIds, itemTexts,
						slotConfidence);
			}
			
			mResult.add(aitalkResult);
		}

		resultCallback(2);
		Logging.d(TAG, "MSG_HAVE_RESULT");
		return 0;
	}

	/**
	 * Each callback fires at most once per start: the listener is cleared after an error or
	 * result, and listener exceptions are swallowed.
	 */
	public static void errorCallback(int ret) {
		if (null != mCallback) {
			try {
				mCallback.onError(ret);
			} catch (Exception e) {
			}
			mCallback = null;
			Logging.v(TAG, "IRecognitionListener : hava error");
		} else {
			Logging.v(TAG, "errorCallback cb is null");
		}
	}

	public static void resultCallback(int hasGram) {
		if (null != mCallback) {
			try {
				mCallback.onResult(mResult, hasGram);
			} catch (Exception e) {
			}
			mCallback = null;
			Logging.v(TAG, "IRecognitionListener : have result");
		} else {
			Logging.v(TAG, "resultCallback cb is null");
		}
	}

	public static int appendData(byte[] audioData, int audioLen) {
		// After stop or endData, audio is dropped and 0 is returned.
		if (mStopAppendData) {
			Logging.e(TAG, "appendData is StopAppendData");
			return 0;
		}
		int ret = JniAppendData(audioData, audioLen);
		return ret;
	}

	public static int endData() {
		mStopAppendData = true;
		int ret = JniEndData();
		Logging.i(TAG, "endData ret=" + ret);
		return ret;
	}

	/**
	 * Returns how many items the engine accepted; ids run from startItemId upward, one per word,
	 * counting rejected words too.
	 */
	public static int addLexiconItem(String lexiconName, String[] words,
			String[] phoneme, int startItemId) {
		int ret;
		if (null == lexiconName) {
			Logging.e(TAG, "addLexiconItem lexiconName null.");
			return 0;
		}
		if (null == words || 0 == words.length) {
			Logging.e(TAG, "addLexiconItem words size 0.");
			return 0;
		}
		boolean hasPhoneme = false;
		// Phonemes are used only when there is one per word; otherwise they are all ignored.
		if (null != phoneme && phoneme.length == words.length) {
			Logging.d(TAG, "addLexiconItem use Phoneme");
			hasPhoneme = true;
		}
		ret = JniBeginLexicon(lexiconName);
		int id = startItemId;
		int count = 0;
		for (int i = 0; i < words.length; i++) {
			if (hasPhoneme) {
				ret = JniAddLexiconItemPhoneme(words[i], phoneme[i], id);
			} else {
				ret = JniAddLexiconItem(words[i], id);
			}
			if (0 == ret) {
				count++;
			} else {
				Logging.d(TAG, "addLexiconItem ERROR ret=" + ret + " I=" + i);
			}
			id++;
		}
		ret = JniEndLexicon(lexiconName);
		return count;
	}

	public static int updateGrammar(String sceneName) {
		int ret = JniUpdateGrammar(sceneName);
		return ret;
	}

	public static int buildGrammar(byte[] data, int dataLen) {
		int ret = JniBuildGrammar(data, dataLen);
		return ret;
	}

	public static int loadNetwork(String grammarName) {
		int ret = JniLoadNetwork(grammarName);
		return ret;
	}

	public static int unloadNetwork(String grammarName) {
		int ret = JniUnLoadNetwork(grammarName);
		return ret;
	}

	public static List<AitalkResult> getRecognitionResults(long paramLong) {
		if (null == mResult) {
			mResult = new ArrayList();
		}
		return mResult;
	}

	public static int setRefuseConfidence(int cm) {
		int ret = JniSetParam(1, cm);
		return ret;
	}

	public static int setResponseTimeout(int timeout) {
		int ret = JniSetParam(2, timeout);
		return ret;
	}

	public static int setSpeechTimeout(int timeout) {
		int ret = JniSetParam(3, timeout);
		return ret;
	}

	public static int setVAD(int mode) {
		int ret = JniSetParam(6, mode);
		return ret;
	}

	public static int setInputVav() {
		int ret = JniSetParam(15, 0);
		return ret;
	}

	public static int setInputFeature() {
		int ret = JniSetParam(15, 1);
		return ret;
	}

	public static int setPitchEnable(boolean bEnable) {
		int enableValue = 0;
		if (bEnable) {
			enableValue = 1;
		}
		int ret = JniSetParam(16, enableValue);
		return ret;
	}

	public static int setHotWords(String name, String[] lexiconItems, int type) {
		int ret = JniSetHotWords(name, lexiconItems, type);
		return ret;
	}

	private static native int JniSetHotWords(String name, String[] lexiconItems,
			int type);

	public static void setTempSceneItem(String lexName, String[] lexItems,
			String sceneName) {
		mTmpScene = sceneName;
		mTmpLexName = lexName;
		mTmpLexItem = lexItems;
	}

	public static int onJniOpenFile(String filename) {
		return mRes.openFile(filename);
	}

	/**
	 * Offsets passed to the engine are relative to iOffset, e.g. readlen 2500 reads 1024, 1024,
	 * 452 at 0, 1024, 2048.
	 */
	public static int onJniReadFile(int fileDesc, int iOffset, int readlen) {
		// Reads the requested range in blocks of at most 1024 bytes and hands each block to the engine
		int totalReadLen = 0;
		int alen = 0, iReadRest = 0;
		while (iReadRest < readlen) {
			if (readlen - iReadRest < 1024) {
				alen = readlen - iReadRest;
			} else {
				alen = 1024;
			}

			try {
				byte[] datas = mRes.readFile(fileDesc, iOffset + iReadRest, alen);
				totalReadLen += JniOnReadResource(datas, iReadRest, alen);
				iReadRest = iReadRest + alen;
			} catch (IOException e) {
				Logging.e(TAG, "onJniReadFile IOException");
				break;
			}

		}

		return totalReadLen;
	}

	private static native int JniOnReadResource(byte[] data, int readedlen,
			int iBufferLen);

	/**
	 * Returns an empty string when no listener is set.
	 */
	public static String onJniGetMark() {
		String ret = "";
		if (null != mCallback) {
			ret = mCallback.getMark();
		}
		return ret;
	}

	private static native int JniCreate(String filePath, int language);
}
