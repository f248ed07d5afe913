/*
 * Drives a native speech recognizer through static JNI methods and keeps all session state in
 * static fields shared by every caller. A caller creates the engine with creatAitalk, optionally
 * tunes it through the setters and the lexicon and grammar calls, then calls start, which runs the
 * native task and ends it with a final result or an error on the registered RecognitionListener.
 * Audio goes in through appendData until endData or stop sets the flag that blocks further data.
 * onCallMessage, onCallResult and onCallQuickResult turn engine message codes and result sets into
 * listener calls. onJniOpenFile and onJniReadFile read through the AitalkResource that creatAitalk
 * creates, so they need creatAitalk to have run first.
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

/**
 * Every member is static, so a process has one recognition session at a time, and all callers
 * share the listener, the result list and the flags below.
 */
public class Aitalk5_2 {
    private static final String TAG = "SPEECH_Aitalk5_2";

    /**
     * Listener for the current session, set by start. It is cleared after an error or a final
     * result (type 2), after which later callbacks for that session are dropped.
     */
    private static RecognitionListener mCallback = null;
    /**
     * Scene passed to JniStart by the latest start; it is reused for a grammar update when
     * JniRunTask returns 28.
     */
    private static String mCurrentScene;
    /**
     * Zero means no error. It is set from JniRunTask or from an engine state that handleMessage
     * rejects.
     */
    private static int mErrorCode = 0;
    /**
     * Rebuilt by each creatAitalk call as the app files directory plus a language-specific
     * subfolder.
     */
    private static String mGrammarPath;
    /**
     * Stays null until creatAitalk runs; the file callbacks at the end of the class depend on it.
     */
    private static AitalkResource mRes;
    /**
     * Cleared rather than replaced when it already exists, so a list returned earlier by
     * getRecognitionResults shows later results.
     */
    private static List<AitalkResult> mResult;
    /**
     * True after stop or endData, and appendData drops data while it is set. start clears it
     * again.
     */
    private static boolean mStopAppendData = false;
    /**
     * Stored by setTempSceneItem and left as is by start and destory, so the lexicon override
     * applies to every later start until it is replaced.
     */
    private static String[] mTmpLexItem;
    private static String mTmpLexName;
    private static String mTmpScene;

    private static native int JniAddLexiconItem(String str, int i);

    private static native int JniAddLexiconItemPhoneme(String str, String str2, int i);

    private static native int JniAppendData(byte[] bArr, int i);

    private static native int JniBeginLexicon(String str);

    private static native int JniBuildGrammar(byte[] bArr, int i);

    private static native int JniCreate(String str, int i);

    private static native int JniDestroy();

    private static native int JniEndData();

    private static native int JniEndLexicon(String str);

    private static native int JniGetConfidence(int i);

    private static native int JniGetEngineState();

    private static native int JniGetItemId(int i, int i2, int i3);

    private static native int JniGetItemNumber(int i, int i2);

    private static native String JniGetItemText(int i, int i2, int i3);

    private static native int JniGetResCount();

    private static native int JniGetSlotConfidence(int i, int i2);

    private static native String JniGetSlotName(int i, int i2);

    private static native int JniGetSlotNumber(int i);

    private static native int JniLoadNetwork(String str);

    private static native int JniOnReadResource(byte[] bArr, int i, int i2);

    private static native int JniRunTask();

    private static native int JniSetHotWords(String str, String[] strArr, int i);

    private static native int JniSetParam(int i, int i2);

    private static native void JniStart(String str);

    private static native int JniStop();

    private static native int JniUnLoadNetwork(String str);

    private static native int JniUpdateGrammar(String str);

    /**
     * Most codes are only logged. 1280, 1283 and 1282 forward mResult with result types 1, 0 and
     * 2. 1040 and 1041 report error 800017, which also ends the session.
     */
    private static void handleMessage(int msg) {
        switch (msg) {
            case 784:
                Logging.d(TAG, "MSG_START_RECORD");
                if (mCallback != null) {
                    mCallback.onRecordStart();
                    return;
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
            case 1027:
                Logging.d(TAG, "MSG_SPEECH_FLUSH_END");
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
            case 1280:
                Logging.d(TAG, "MSG_HAVE_RESULT FROM MSGHANDER");
                resultCallback(1);
                return;
            // Leaves the switch, so the code after it reports the final result, type 2.
            case 1282:
                break;
            case 1283:
                Logging.d(TAG, "MSG_HAVE_QUICK_RESULT FROM MSGHANDER");
                resultCallback(0);
                return;
            case 1541:
                int state = JniGetEngineState();
                Logging.d(TAG, "MSG_ENGINE_STATE state=" + state);
                // States 0, 29 and 31 are accepted. Any other state is stored in mErrorCode and
                // stops the engine; stop makes no listener call.
                if (!(state == 0 || 29 == state || 31 == state)) {
                    Logging.d(TAG, "MSG_ENGINE_STATE error,will stop." + state);
                    mErrorCode = state;
                    stop();
                    return;
                }
                Logging.d(TAG, "MSG_ENGINE_STATE Start OK");
                return;
            default:
                Logging.e(TAG, "unkown  message: " + msg);
                return;
        }
        // Only case 1282 reaches this point, because every other case returns.
        Logging.d(TAG, "MSG_RESULT_END");
        resultCallback(2);
    }

    /**
     * Reports at most one error per session: an exception thrown by the listener is swallowed, and
     * the listener is then dropped.
     */
    public static void errorCallback(int errorType) {
        if (mCallback == null) {
            Logging.v(TAG, "errorCallback cb is null");
            return;
        }
        try {
            mCallback.onError(errorType);
        } catch (Exception e) {
        }
        mCallback = null;
        Logging.v(TAG, "IRecognitionListener : hava error");
    }

    /**
     * Types 0 and 1 keep the listener for further results, while type 2 is final and clears it.
     * The shared mResult list is passed directly.
     */
    public static void resultCallback(int resultType) {
        if (mCallback == null) {
            Logging.v(TAG, "resultCallback cb or mResult is null");
            return;
        }
        try {
            mCallback.onResult(mResult, resultType);
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                e.printStackTrace();
            }
        }
        if (resultType == 2) {
            mCallback = null;
        }
        Logging.v(TAG, "IRecognitionListener : have result");
    }

    /**
     * Returns 800016 without creating the engine when checkResourceFile reports it; otherwise
     * returns the JniCreate result. Cantonese maps to engine type 3 and ChineseSms to type 0, and
     * any other language maps to type 2.
     */
    public static int creatAitalk(Context context, RecognizerLanguage lang, String resPath, int isDatPath) {
        int iRet = 0;
        Logging.d(TAG, "creatAitalk");
        // Reset on every call, so repeated creation does not stack subfolder names.
        mGrammarPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separatorChar;
        mRes = new AitalkResource();
        int type = mRes.checkResourceFile(resPath, isDatPath);
        if (800016 == type) {
            iRet = type;
            Logging.e(TAG, "creatAitalk resource ERROR ");
        } else {
            int type2 = 2;
            if (RecognizerLanguage.Cantonese == lang) {
                type2 = 3;
                mGrammarPath += "ai5_cant/";
            } else if (RecognizerLanguage.ChineseSms == lang) {
                type2 = 0;
                mGrammarPath += "ai5_cnsms/";
            } else {
                mGrammarPath += "ai5_cn/";
            }
            // Creates the language folder before JniCreate receives the path. If the folder
            // already exists, the ignored mkdirs result causes no harm.
            new File(mGrammarPath).mkdirs();
            int iRet2 = JniCreate(mGrammarPath, type2);
            iRet = iRet2;
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "ASR Create path=" + mGrammarPath + " code=" + type2 + " ret=" + iRet2);
            }
        }
        return iRet;
    }

    /**
     * Frees the native engine and the resource and drops the result list. mCallback and the
     * temporary scene fields keep their values.
     */
    public static void destory() {
        int ret = JniDestroy();
        if (mRes != null) {
            mRes.close();
        }
        mResult = null;
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "ASR engine destoryed! ret=" + ret);
        }
    }

    /**
     * Also blocks later appendData calls. The listener is not notified here.
     */
    public static void stop() {
        int ret = JniStop();
        mStopAppendData = true;
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "ASR stop end! ret=" + ret);
        }
    }

    public static void start(String sceneName, RecognitionListener cb) {
        // A stored temporary scene overrides the argument, and a null or empty argument falls back
        // to sms.irf.
        if (mTmpScene != null) {
            sceneName = mTmpScene;
        } else if (sceneName == null || sceneName.length() == 0) {
            sceneName = "sms.irf";
        }
        mCurrentScene = sceneName;
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "start_1_ sceneName=" + sceneName);
        }
        JniStart(sceneName);
        mStopAppendData = false;
        // Registers the listener before the lexicon work and the task, so messages handled during
        // them can reach it.
        mCallback = cb;
        if (mResult == null) {
            mResult = new ArrayList();
        } else {
            mResult.clear();
        }
        if (Logging.isDebugLogging()) {
            Logging.i(TAG, "start_1_ sceneName=" + sceneName);
        }
        // Rebuilds the temporary lexicon only when the scene, the lexicon name and the items are
        // all set, and then updates that scene's grammar.
        if (!(mTmpScene == null || mTmpLexName == null || mTmpLexItem == null)) {
            int ret = JniBeginLexicon(mTmpLexName);
            if (Logging.isDebugLogging()) {
                Logging.i(TAG, "start_1.1_ BeginLexicon=" + mTmpLexName + " ret=" + ret);
            }
            // Items receive IDs from 0 in array order.
            int i = 0;
            for (String aMTmpLexItem : mTmpLexItem) {
                int ret2 = JniAddLexiconItem(aMTmpLexItem, i);
                if (Logging.isDebugLogging()) {
                    Logging.i(TAG, "start_1.2_ AddLexiconItem name=" + aMTmpLexItem + " ret=" + ret2);
                }
                i++;
            }
            int ret3 = JniEndLexicon(mTmpLexName);
            if (Logging.isDebugLogging()) {
                Logging.i(TAG, "start_1.3_ JniEndLexicon ret=" + ret3);
            }
            int ret4 = JniUpdateGrammar(mTmpScene);
            if (Logging.isDebugLogging()) {
                Logging.i(TAG, "start_1.4_ UpdateGrammar " + mTmpScene + " ret=" + ret4);
            }
        }
        // Cleared here so that an error left from an earlier session does not fail this one.
        mErrorCode = 0;
        // When stop or endData has set the flag since it was cleared above, the task is skipped,
        // mErrorCode stays 0, and the session ends with a final result.
        if (mStopAppendData) {
            Logging.i(TAG, "start_2.0_ is stopped.");
        } else {
            Logging.i(TAG, "start_2_ JniRunTask.");
            mErrorCode = JniRunTask();
            if (mErrorCode != 0) {
                Logging.i(TAG, "start_2.2_ RunTask ERROR=" + mErrorCode);
            }
            // A return of 28 also triggers a grammar update for the current scene, but the session
            // still ends with an error.
            if (28 == mErrorCode) {
                Logging.i(TAG, "start_2.3_ ERROR! UpdateGrammar=" + JniUpdateGrammar(mCurrentScene));
            }
            Logging.i(TAG, "start_3_ JniRunTask Finish");
        }
        // Only positive codes count as failure. Zero or a negative code gives a final
        // resultCallback(2), which does nothing if an earlier error or final result already
        // cleared the listener.
        if (mErrorCode > 0) {
            errorCallback(800014);
        } else {
            resultCallback(2);
        }
    }

    /**
     * Always returns 0, whatever the message.
     */
    public static int onCallMessage(int msg) {
        handleMessage(msg);
        return 0;
    }

    public static int onCallQuickResult() {
        return handeCallResult(0);
    }

    public static int onCallResult() {
        return handeCallResult(1);
    }

    /**
     * Rebuilds mResult from the engine's current result set, with one AitalkResult per result and
     * sentence ID 0, holding that result's confidence, slot count and slots. Then it reports the
     * list with the given type and returns 0.
     */
    private static int handeCallResult(int resultType) {
        if (mResult == null) {
            mResult = new ArrayList();
        } else {
            mResult.clear();
        }
        int ret = JniGetResCount();
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "onCallResult: result count: " + ret);
        }
        for (int res = 0; res < ret; res++) {
            int slot = JniGetSlotNumber(res);
            int iConf = JniGetConfidence(res);
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "onCallResult res:" + (res + 1) + " sentenceId:0  confidence:" + iConf + " SlotCount:" + slot);
            }
            AitalkResult result = new AitalkResult(0, iConf, slot);
            for (int s = 0; s < slot; s++) {
                int iItemCount = JniGetItemNumber(res, s);
                // Caps the items read per slot at 10. For example, a reported count of 12 reads
                // item indices 0 to 9 only.
                if (iItemCount > 10) {
                    if (Logging.isDebugLogging()) {
                        Logging.e(TAG, "Error iItemCount " + iItemCount + "> MAX =>10");
                    }
                    iItemCount = 10;
                }
                // Slots with no items are skipped, but they are still counted in the slot number
                // that AitalkResult was given.
                if (iItemCount <= 0) {
                    Logging.e(TAG, "Error iItemCount < 0");
                } else {
                    int[] slot_itemId = new int[iItemCount];
                    String[] itemText = new String[iItemCount];
                    String slotName = JniGetSlotName(res, s);
                    int slotConf = JniGetSlotConfidence(res, s);
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, "onCallResult slot:" + (s + 1) + " iItemCount:" + iItemCount + " slotName:" + slotName + " slot_cm=" + slotConf);
                    }
                    for (int i = 0; i < iItemCount; i++) {
                        slot_itemId[i] = JniGetItemId(res, s, i);
                        itemText[i] = JniGetItemText(res, s, i);
                        // Replaces null texts with empty strings, so listeners never receive a
                        // null item text.
                        if (itemText[i] == null) {
                            itemText[i] = "";
                        }
                        if (Logging.isDebugLogging()) {
                            Logging.d(TAG, "onCallResult slot item:" + (i + 1) + " itemTexts:" + itemText[i] + " itemIds " + slot_itemId[i]);
                        }
                    }
                    result.AddSlot(slotName, iItemCount, slot_itemId, itemText, slotConf);
                }
            }
            mResult.add(result);
        }
        resultCallback(resultType);
        Logging.d(TAG, "MSG_HAVE_RESULT");
        return 0;
    }

    /**
     * While stopped, the data is dropped and 0 is returned without a call to the engine.
     */
    public static int appendData(byte[] data, int size) {
        if (mStopAppendData) {
            Logging.e(TAG, "appendData is StopAppendData");
            return 0;
        }
        return JniAppendData(data, size);
    }

    public static int endData() {
        // Sets the flag before JniEndData, so appendData calls made after this are dropped.
        mStopAppendData = true;
        int ret = JniEndData();
        Logging.i(TAG, "endData ret=" + ret);
        return ret;
    }

    /**
     * Returns how many words the engine accepted, meaning return 0. A null name or an empty word
     * list returns 0 without a call to the engine. IDs are consecutive from id, so words {a,b,c}
     * with id 5 get 5, 6 and 7. A rejected word still uses up its ID.
     */
    public static int addLexiconItem(String lexiconName, String[] words, String[] phoneme, int id) {
        if (lexiconName == null) {
            Logging.e(TAG, "addLexiconItem lexiconName null.");
            return 0;
        } else if (words == null || words.length == 0) {
            Logging.e(TAG, "addLexiconItem words size 0.");
            return 0;
        } else {
            boolean isUsePhoneme = false;
            // Phonemes are used only when the array has one entry per word; otherwise they are
            // ignored silently.
            if (phoneme != null && phoneme.length == words.length) {
                Logging.d(TAG, "addLexiconItem use Phoneme");
                isUsePhoneme = true;
            }
            JniBeginLexicon(lexiconName);
            int index = 0;
            int success = 0;
            while (index < words.length) {
                int ret;
                if (!isUsePhoneme) {
                    ret = JniAddLexiconItem(words[index], id);
                } else {
                    ret = JniAddLexiconItemPhoneme(words[index], phoneme[index], id);
                }
                if (ret == 0) {
                    success++;
                } else {
                    Logging.d(TAG, "addLexiconItem ERROR ret=" + ret + " I=" + index);
                }
                index++;
                id++;
            }
            JniEndLexicon(lexiconName);
            return success;
        }
    }

    public static int updateGrammar(String sceneName) {
        return JniUpdateGrammar(sceneName);
    }

    public static int buildGrammar(byte[] data, int size) {
        return JniBuildGrammar(data, size);
    }

    public static int loadNetwork(String networkName) {
        return JniLoadNetwork(networkName);
    }

    public static int unloadNetwork(String networkName) {
        return JniUnLoadNetwork(networkName);
    }

    /**
     * Ignores serial and returns the live shared list, creating an empty one if none exists.
     */
    public static List<AitalkResult> getRecognitionResults(long serial) {
        if (mResult == null) {
            mResult = new ArrayList();
        }
        return mResult;
    }

    /**
     * Each setter writes one fixed key through JniSetParam and returns the engine's result.
     */
    public static int setRefuseConfidence(int negative) {
        return JniSetParam(1, negative);
    }

    public static int setResponseTimeout(int timeout) {
        return JniSetParam(2, timeout);
    }

    public static int setSpeechTimeout(int timeout) {
        return JniSetParam(3, timeout);
    }

    public static int setVAD(int vad) {
        return JniSetParam(6, vad);
    }

    /**
     * setInputVav and setInputFeature both write key 15, with values 0 and 1, so whichever is
     * called last decides the value.
     */
    public static int setInputVav() {
        return JniSetParam(15, 0);
    }

    public static int setInputFeature() {
        return JniSetParam(15, 1);
    }

    public static int setPitchEnable(boolean enable) {
        if (enable) {
            return JniSetParam(16, 1);
        }
        return JniSetParam(16, 0);
    }

    public static int setVadEndPos(int vadEndPos) {
        return JniSetParam(111, vadEndPos);
    }

    /**
     * Writes keys 109 and 108 as a pair: mode 1 gives (1,0), mode 2 gives (0,1), mode 3 gives
     * (0,0), and any other mode gives (1,1). Only the result of the 108 write is returned.
     */
    public static int setRecoMode(int mode) {
        switch (mode) {
            case 1:
                JniSetParam(109, 1);
                return JniSetParam(108, 0);
            case 2:
                JniSetParam(109, 0);
                return JniSetParam(108, 1);
            case 3:
                JniSetParam(109, 0);
                return JniSetParam(108, 0);
            default:
                JniSetParam(109, 1);
                return JniSetParam(108, 1);
        }
    }

    public static int setHotWords(String hostWordsFilePath, String[] lexicNames, int indexBase) {
        return JniSetHotWords(hostWordsFilePath, lexicNames, indexBase);
    }

    /**
     * Only stores the values; they take effect at the next start. A null sceneName turns off both
     * the scene override and the lexicon rebuild.
     */
    public static void setTempSceneItem(String lexiconName, String[] item, String sceneName) {
        mTmpScene = sceneName;
        mTmpLexName = lexiconName;
        mTmpLexItem = item;
    }

    /**
     * Needs mRes from creatAitalk. The returned handle is what onJniReadFile receives as hFile.
     */
    public static int onJniOpenFile(String fileName) {
        return mRes.openFile(fileName);
    }

    /**
     * Each chunk is read from file position pos plus its offset and is passed with that offset.
     * The return is the sum of JniOnReadResource results. For readLen 2500, the chunks are 1024 at
     * offset 0, 1024 at 1024 and 452 at 2048.
     */
    public static int onJniReadFile(int hFile, int pos, int readLen) {
        int nLoop = 0;
        int readOffSet = 0;
        int temp = 0;
        // feeds the resource to the engine in chunks of at most 1024 bytes
        while (readOffSet < readLen) {
            // The last chunk shrinks to the remaining bytes. A readLen of zero or less skips the
            // loop and returns 0.
            if (readLen - readOffSet < 1024) {
                temp = readLen - readOffSet;
            } else {
                temp = 1024;
            }
            // An IOException ends the loop and returns the sum for the chunks already passed on.
            try {
                nLoop += JniOnReadResource(mRes.readFile(hFile, pos + readOffSet, temp), readOffSet, temp);
                readOffSet += temp;
            } catch (IOException e) {
                Logging.e(TAG, "onJniReadFile IOException");
                break;
            }
        }
        return nLoop;
    }

    /**
     * Returns an empty string when no session listener is registered.
     */
    public static String onJniGetMark() {
        if (mCallback != null) {
            return mCallback.getMark();
        }
        return "";
    }
}
