/*
 * Turns the integer codes posted by AitalkCallback and RecognizerCallback into listener calls.
 * Delivery branches prefer manager.speechListener, a remote SpeechListener whose RemoteException
 * is swallowed. They fall back to the in-process manager.callback, or to aitalkListener for
 * offline results. The offline-only codes 8, 12, 13 and 14 go straight to aitalkListener. Result
 * branches also append to MscLog, and in MSC mode tell mscRecognizer whether a partial or final
 * result was shown.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.speech.aidl.SpeechListener;
import com.iflytek.inputmethod.speech.aidl.SpeechResult;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;

final class MessageDispatcher extends Handler {

    final AsrManager manager;

    MessageDispatcher(AsrManager paramAsrManager) {
        manager = paramAsrManager;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        // Messages still queued after the static instance is gone are dropped without any listener
        // being told.
        if (AsrManager.instance == null)
            return;
        switch (paramMessage.what) {
            // Codes without a case are ignored.
            default:
                return;
            // volume changed
            case 3:
                // obj must be an Integer volume; manager.callback is tried only when no remote
                // speechListener is set.
                if (manager.speechListener != null) {
                    try {
                        manager.speechListener.onVolumeChanged(((Integer) paramMessage.obj).intValue());
                        return;
                    } catch (RemoteException e) {
                        return;
                    }
                }
                if (manager.callback != null) {
                    manager.callback.onVolumeChanged((Integer) paramMessage.obj);
                    return;
                }
                break;
            // recording started
            case 10:
                if (manager.speechListener != null) {
                    try {
                        manager.speechListener.onBeginOfSpeech();
                        return;
                    } catch (RemoteException e) {
                        return;
                    }
                }
                if (manager.callback != null) {
                    manager.callback.onStartRecord();
                    return;
                }
                break;
            // end of speech
            case 2:
                // Unlike the branches above, this one does not return early, so "onSpeechEnd" is
                // logged whichever listener handled it, even when neither is set.
                if (manager.speechListener != null) {
                    try {
                        manager.speechListener.onEndOfSpeech();
                    } catch (RemoteException e) {
                    }
                } else if (manager.callback != null) {
                    manager.callback.onSpeechEnd();
                }
                MscLog.appendLog("onSpeechEnd");
                return;
            // recognition result, arg1 is 1 for the last one
            case 5:
                // obj is an AsrResult converted for the remote listener; arg1 is 0 for a partial
                // result and 1 for the final packet, as set in RecognizerCallback.
                if (manager.speechListener != null) {
                    try {
                        manager.speechListener.onResult(SpeechResultConverter.asrToSpeechResult((AsrResult) paramMessage.obj));
                    } catch (RemoteException e) {
                    }
                } else if (manager.callback != null) {
                    manager.callback.onAsrResult((AsrResult) paramMessage.obj);
                }
                MscLog.appendLog("onAsrResult");
                if (AsrManager.isMscMode(manager)) {
                    // Each partial result (arg1 0) calls notifyUiFirstShow; any other value calls
                    // notifyUiLastShow. For example, two partials then a final packet give two
                    // first-show calls and one last-show call.
                    if (paramMessage.arg1 == 0) {
                        manager.mscRecognizer.notifyUiFirstShow();
                        return;
                    }
                    manager.mscRecognizer.notifyUiLastShow();
                }
                break;
            // sentence result, arg1 is 1 for the last one
            case 6:
                if (manager.speechListener != null) {
                    try {
                        SpeechListener obj = manager.speechListener;
                        SmsResult smsResult = (SmsResult) paramMessage.obj;
                        SpeechResult speechResult = new SpeechResult();
                        // A null result or null sentence becomes empty text, and a null result
                        // counts as not last, so the remote listener still receives a
                        // SpeechResult.
                        speechResult.setResultText((smsResult != null) && (smsResult.sSentence != null) ? smsResult.sSentence : "");
                        speechResult.setIsLast(smsResult != null ? smsResult.bLastResult : false);
                        obj.onResult(speechResult);
                    } catch (RemoteException e) {
                    }
                } else if (manager.callback != null) {
                    manager.callback.onSmsResult((SmsResult) paramMessage.obj);
                }
                MscLog.appendLog("onSmsResult");
                if (AsrManager.isMscMode(manager)) {
                    if (paramMessage.arg1 == 0) {
                        manager.mscRecognizer.notifyUiFirstShow();
                        return;
                    }
                    manager.mscRecognizer.notifyUiLastShow();
                }
                break;
            // error, obj holds the error code
            case 1:
                // obj is the Integer error code sent by either callback's onError. The code is
                // appended, the MSC log ended and its text kept in errorDetail before reportError
                // runs and any listener is told.
                int msgCode = ((Integer) paramMessage.obj).intValue();
                MscLog.appendLog(String.valueOf(msgCode));
                MscLog.endLog();
                manager.errorDetail = MscLog.toLogString();
                if (Logging.isDebugLogging()) {
                    Logging.i(AsrManager.TAG, "handleMessage MSG_ERROR: " + manager.errorDetail);
                }
                manager.reportError(msgCode);
                if (manager.speechListener != null) {
                    try {
                        manager.speechListener.onError(msgCode);
                        return;
                    } catch (RemoteException e) {
                        return;
                    }
                }
                if (manager.callback != null) {
                    manager.callback.onError(msgCode);
                }
                break;
            // offline recognition result
            case 7:
                // obj is the result list from AitalkCallback.onResults, and arg1 carries its
                // status, where 2 marks the final result.
                ArrayList aitalkResults = (ArrayList) paramMessage.obj;
                if (manager.speechListener != null) {
                    try {
                        manager.speechListener.onResult(SpeechResultConverter.aitalkToSpeechResult(aitalkResults, paramMessage.arg1));
                    } catch (RemoteException e) {
                    }
                } else if (manager.aitalkListener != null) {
                    manager.aitalkListener.onAitalkResult(aitalkResults, paramMessage.arg1);
                }
                MscLog.appendLog("onAitalkResult");
                return;
            // contact grammar id
            case 4:
                // The grammar id string from RecognizerCallback.onResult is saved only when a
                // config exists.
                if (manager.config != null)
                    manager.config.saveContactGrammarID((String) paramMessage.obj);
                return;
            case 11:
                // Code 11 comes from RecognizerCallback when the manager is in offline mode and a
                // retry is started; only the in-process callback hears of it.
                if (manager.callback != null)
                    manager.callback.onMscMaybeTimeOut();
                return;
            case 8:
                if (manager.aitalkListener != null)
                    manager.aitalkListener.onAitalkInit(paramMessage.arg1);
                return;
            case 12:
                if (manager.aitalkListener != null)
                    manager.aitalkListener.onAitalkBind();
                return;
            case 13:
                if (manager.aitalkListener != null)
                    manager.aitalkListener.onAitalkDestroy();
                return;
            case 14:
                if (manager.aitalkListener != null)
                    manager.aitalkListener.onAitalkAddLexicon(paramMessage.arg1);
                return;
            // Code 9 releases the manager's lock with argument 0 and notifies no listener.
            case 9:
                manager.releaseLock(0);
                return;
        }
    }

}
