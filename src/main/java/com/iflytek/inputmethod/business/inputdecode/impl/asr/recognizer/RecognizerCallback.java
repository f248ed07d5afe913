/*
 * Receives online MSC recognition callbacks and parses result bytes according to manager.mscType.
 * Parsed results are posted to manager.handler as code 5 or 6, with arg1 set to 1 on the final
 * packet. The final packet also triggers usage reporting, log upload, an abort and clearing of
 * buffered audio. In offline mode, onBegin and isReady post code 11 and retry with argument 1.
 * Otherwise onBegin is handled as an error through onError. Traffic progress goes to config, and
 * grammar-id strings go to the handler as code 4.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import com.iflytek.business.speech.msc.callback.RecognizerListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateKeyWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.log.Logging;

final class RecognizerCallback implements RecognizerListener {

    final AsrManager manager;

    RecognizerCallback(AsrManager paramAsrManager) {
        manager = paramAsrManager;
    }

    @Override
    public final void onAudioData(byte[] paramArrayOfByte, boolean isOver) {
        if (Logging.isDebugLogging()) {
            Logging.i(AsrManager.TAG, "mAsrType = " + manager.mscType + ", isOver = " + isOver);
        }
        // url and keyword types produce an AsrResult sent as code 5, and sms, contact and other
        // produce an SmsResult sent as code 6. Any other type parses nothing, but the isOver
        // cleanup below still runs.
        switch (manager.mscType) {
            default:
                break;
            case url:
                AsrResult urlResult = ResultParser.parseUrlResult(paramArrayOfByte);
                // An empty candidate marks the end when the final packet carries no result
                if ((urlResult == null) && (isOver)) {
                    urlResult = new AsrResult();
                    CandidateKeyWord keyWord = new CandidateKeyWord();
                    keyWord.aKeyWord = new String[]{""};
                    keyWord.nScore = 90;
                    urlResult.result.add(keyWord);
                }
                // The length of the first candidate's first keyword is collected under "1003" only
                // when that candidate has a non-empty keyword array. For the synthesized end
                // marker that length is 0.
                if (urlResult != null) {
                    if ((urlResult.result != null) && (urlResult.result.size() != 0) && (urlResult.result.get(0).aKeyWord != null) && (urlResult.result.get(0).aKeyWord.length != 0)) {
                        IFlyLogger.collect(3, "1003", urlResult.result.get(0).aKeyWord[0].length());
                    }
                    // isOver becomes arg1 1 or 0, which MessageDispatcher uses to choose
                    // notifyUiLastShow or notifyUiFirstShow in MSC mode.
                    manager.handler.sendMessage(manager.handler.obtainMessage(5, isOver ? 1 : 0, 0, urlResult));
                }
                break;
            case sms:
            case contact:
            case other:
                // The SMS parser receives isOver itself. A null return posts nothing, and no empty
                // result is synthesized as in the url and keyword cases.
                SmsResult smsResult = ResultParser.parseSmsResult(paramArrayOfByte, isOver);
                if (smsResult != null) {
                    if (smsResult.sSentence != null) {
                        IFlyLogger.collect(3, "1003", smsResult.sSentence.length());
                    }
                    manager.handler.sendMessage(manager.handler.obtainMessage(6, isOver ? 1 : 0, 0, smsResult));
                }
                break;
            case keyword:
                AsrResult asrResult = ResultParser.parseAsrResult(paramArrayOfByte);
                // As in the url case, a final packet with no parseable result still yields one
                // empty candidate scored 90, so listeners receive a last result.
                if ((asrResult == null) && (isOver)) {
                    asrResult = new AsrResult();
                    CandidateKeyWord keyWord = new CandidateKeyWord();
                    keyWord.aKeyWord = new String[]{""};
                    keyWord.nScore = 90;
                    asrResult.result.add(keyWord);
                }
                if (asrResult != null) {
                    if ((asrResult.result != null) && (asrResult.result.size() != 0) && (asrResult.result.get(0).aKeyWord != null) && (asrResult.result.get(0).aKeyWord.length != 0)) {
                        IFlyLogger.collect(3, "1003", asrResult.result.get(0).aKeyWord[0].length());
                    }
                    manager.handler.sendMessage(manager.handler.obtainMessage(5, isOver ? 1 : 0, 0, asrResult));
                }
                break;
        }
        // Cleanup runs after the result message is posted, so the final result is already queued
        // when abortSpeechRecognize runs.
        if (isOver) {
            manager.reportUseLog();
            IFlyLogger.uploadLogByAsr();
            manager.abortSpeechRecognize();
            if (manager.audioChunks != null) {
                manager.audioChunks.clear();
            }
        }
    }

    @Override
    public final void onBegin(int paramInt) {
        // In offline mode a begin notice is not treated as an error: code 11 is posted and
        // retrySpeechRecognize(1) starts. Otherwise paramInt is passed to onError as the error
        // code.
        if (AsrManager.isAitalkMode(manager)) {
            manager.handler.sendMessage(manager.handler.obtainMessage(11));
            manager.retrySpeechRecognize(1);
            return;
        }
        onError(paramInt);
    }

    @Override
    public final void onEnd() {
        if (manager.config != null) {
            manager.config.setLastUsedBeginTime();
        }
        // The end of recording stamps config's last-used begin time and the use log's start time
        // with the current millis, and counts one "1001" event.
        manager.useLog.setStartTime(System.currentTimeMillis());
        IFlyLogger.collect(3, "1001", 1L);
    }

    @Override
    public final void onError(final int errorCode) {
        // The recognition thread's queue is cleared, AUDIOERROR is posted, and then the error code
        // goes to the handler as an Integer under code 1.
        manager.recognizeThread.clearMessages();
        PendingEvent event = new PendingEvent(manager);
        event.type = RecognizeEvent.AUDIOERROR;
        manager.recognizeThread.postMessage(event);
        manager.handler.sendMessage(manager.handler.obtainMessage(1, Integer.valueOf(errorCode)));
    }

    @Override
    public final boolean isReady() {
        // Returns true only in offline mode, after posting code 11 and starting the retry;
        // otherwise it returns false with no side effect.
        if (AsrManager.isAitalkMode(manager)) {
            manager.handler.sendMessage(manager.handler.obtainMessage(11));
            manager.retrySpeechRecognize(1);
            return true;
        }
        return false;
    }

    @Override
    public final void onProgress(int currentTraffic, int totalTraffic) {
        // Traffic figures are stored only when a config exists.
        if (manager.config != null)
            manager.config.setLastTrafficFlow(currentTraffic, totalTraffic);
    }

    @Override
    public final void onResult(String result) {
        // The string goes out as code 4, which MessageDispatcher saves as the contact grammar id.
        manager.handler.sendMessage(manager.handler.obtainMessage(4, result));
    }
}
