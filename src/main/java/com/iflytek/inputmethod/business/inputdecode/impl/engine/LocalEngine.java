/*
 * Static JNI bridge into one native library, covering handwriting recognition through the Hcr
 * methods and keystroke decoding and dictionaries through the Smart methods. The library loads in
 * a static initializer the first time the class is touched, so no instance is ever needed. Model
 * and dictionary loaders that take a file descriptor also take an offset and a length, so they can
 * read a region inside a larger file rather than a whole file.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.engine;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.CustomPhrases;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.util.log.Logging;

import java.io.FileDescriptor;

/**
 * 本地引擎，用于从本地底层取数据
 *
 */
public class LocalEngine {
	private static final String LOG_TAG = LocalEngine.class.getSimpleName();
	static {
		try {
			// The name is mapped to the platform's shared-library file name, with the lib prefix
			// and .so suffix on Android, and searched on the app's native library path.
			System.loadLibrary("smartaiwrite-jni-v9");

		} catch (UnsatisfiedLinkError e) {
			// Only logging here lets class initialization finish; any native method below then
			// throws UnsatisfiedLinkError when first called.
			Logging.e(LOG_TAG, "ERROR: Could not load smartawrite_jni library.");
		}
	}

	public static native int nativeHcrGetParam(int hcrParam);

	public static native int nativeHcrGetStrokeBound(int[] strokeBound);

	/**
	 * Descriptor plus offset and length lets the model be read from a slice of a file; options is
	 * passed straight to native code.
	 */
	public static native int nativeHcrInit(FileDescriptor hcrModelFd, long hcrModelFdOffset, long hcrModelFdLen, short options);

	public static native int nativeHcrInitRealTimeRecog();

	public static native int nativeHcrExitRealTimeRecog();

	public static native int nativeHcrExit();

	public static native int nativeHcrProcessPoints(int[] dataX, int[] dataY);

	public static native int nativeHcrGetRecogResult(short[] results);

	public static native int nativeHcrUpdateRecogResult(int selected);

	public static native int nativeHcrSetParam(int hcrParam, int value);

	public static native int nativeHcrSetWritingArea(int x, int y, int width, int height);

	/**
	 * Takes the points and an output buffer in one call, unlike the separate point-processing and
	 * result-fetching calls above.
	 */
	public static native int nativeHcrRecognize(int[] dataX, int[] dataY, short[] results);

	public static native boolean nativeSmartLoadMainDict(FileDescriptor fd, long dictOffset, long dictLen);

	public static native boolean nativeSmartLoadUserDict(String filepath);

	public static native ClassDictInfo nativeSmartLoadClassDict(String filepath, boolean isResetPosAfterLoad);

	public static native ClassDictInfo nativeSmartLoadInternalClsDict(FileDescriptor fd, long dictOffset, long dictLen, boolean hasHeader);

	public static native boolean nativeSmartLoadHotDict(String filepath);
	
	public static native boolean nativeSmartLoadMapping(FileDescriptor fd, long dictOffset, long dictLen);

	public static native boolean nativeSmartLoadSymbols(FileDescriptor fd, long dictOffset, long dictLen);

	public static native boolean nativeSmartLoadAuxiDict(FileDescriptor fd, long dictOffset, long dictLen);

	public static native boolean nativeSmartInitEngine();

	public static native void nativeSmartReleaseEngine();

	public static native void nativeSmartSetInputMethod(int methodId, int smsType);

	/**
	 * The int[] parameter is a Java array, so native code can write values back into it for the
	 * caller to read after the call.
	 */
	public static native int nativeSmartProcessInputKeys(String path, int[] length, char lastKey);

	public static native char[] nativeSmartGetParsedKeys();

	public static native char[] nativeSmartGetEmitKeys(int itemNo);

	public static native char[] nativeSmartGetCombinationKeys(int itemNo);

	public static native int nativeSmartGetCombinationKeysCount();

	public static native int nativeSmartGetOutputStringCount(boolean isMatch);

	public static native int nativeSmartGetMoreOutputStringCount();

	public static native SmartResult nativeSmartGetEmitStrings(int itemNo);

	public static native boolean nativeSmartSaveUserWords(String filepath, int type);

	/**
	 * Overloaded by parameter list: the one-argument form returns boolean, the two-argument form
	 * adds a type and returns int.
	 */
	public static native boolean nativeSmartImportUserDirs(String dirPath);

	public static native int nativeSmartImportUserDirs(String dirPath, int type);

	public static native int nativeSmartGetUserWordsCount(int itemNo);

	public static native void nativeSmartBeginKeyProcessingSession(int methodId);

	public static native void nativeSmartSetCodeConvertType(int type);

	/**
	 * Two overloads share this name: one returns an EngineWord by item number, the other a char
	 * array from a filter index and a method index.
	 */
	public static native EngineWord nativeSmartGetUserWord(int itemNo);

	public static native char[] nativeSmartGetUserWord(int indexFilter, int methodIndex);

	public static native boolean nativeSmartDeleteUserWord(char[] code, boolean toNumKey);

	public static native boolean nativeSmartDeleteUserWords(int methodIndex);

	public static native boolean nativeSmartAddUserWord(char[] code, int type);

	public static native boolean nativeSmartSaveCustomPhrases(String filepath, int methodIndex);

	public static native int nativeSmartLoadCustomDict(String filepath, int methodIndex, boolean asFrequentDict);

	public static native int nativeSmartGetCustomPhraseCnt();

	public static native boolean nativeSmartSetCustomPhrasesPos(int itemIndex);

	public static native CustomPhrases nativeSmartGetCustomPhrase(int itemIndex);

	public static native boolean nativeSmartAddCustomPhrase(char[] code, char[] phrase, int methodIndex);

	public static native boolean nativeSmartDelCustomPhrase(char[] code, char[] phrase);

	public static native int nativeSmartGetWordAssociation(char[] code, boolean isEnglish);

	public static native int nativeSmartQueryWordInfo(char[] code, boolean isEnglish, boolean toChinese);

	public static native String nativeSmartToVisibleString(char[] code);

	/**
	 * HcrInputManager calls this with codeType 1 when the callback's code convert type is 1,
	 * replacing a recognition candidate's text with the returned string.
	 */
	public static native String nativeSmartUtilChineseConvert(char[] code, int codeType);

	public static native boolean nativeSmartDetachClassDict(String clsDictPath);

	public static native boolean nativeSmartAddUserCode(char[] code, int methodIndex);

	public static native void nativeSmartSetFuzzyPinyinRules(int rules);

	public static native boolean nativeSmartSetLogFile(String logFileName);

	public static native String nativeSmartUnicodeToPinyin(char[] pinyin);
	
	/**
	 * Like nativeSmartLoadCustomDict, but reads from a descriptor region instead of a path and
	 * takes an ime type plus a flag.
	 */
	public static native int nativeSmartLoadInternalCustomDict(FileDescriptor fd, long dictOffset, long dictLen, int imeType, boolean asCommondictEnable);
}
