/*
 * Bridges events from the offline recognition service's IAitalkListener stub into AsrManager. Most
 * callbacks become messages on manager.handler, keyed by integer codes that MessageDispatcher
 * switches on. Speech start and errors also post PendingEvent objects to manager.recognizeThread.
 * An error clears that thread's queue before posting AUDIOERROR. A final result (status 2) aborts
 * recognition and clears the buffered audio chunks.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.vad.Vad2;

import java.util.List;

final class  AitalkCallback
        extends IAitalkListener.Stub
{
    final AsrManager manager;

    AitalkCallback(AsrManager paramAsrManager) {
        manager = paramAsrManager;
    }

    @Override
    public final void onAddLexiconFinish(final int paramInt1, final int paramInt2)
    {
        // Only the second argument reaches the dispatcher, as arg1 of code 14, which is forwarded
        // to aitalkListener.onAitalkAddLexicon; the first argument is dropped.
        manager.handler.sendMessage(manager.handler.obtainMessage(14, paramInt2, 0));
    }

    @Override
    public final void onBeginOfSpeech()
    {
        PendingEvent localPendingEvent = new PendingEvent(manager);
        // Speech start from the offline engine reaches only the recognition thread, as a
        // RETRY_AITALK_REAL event; no handler message is sent.
        localPendingEvent.type = RecognizeEvent.RETRY_AITALK_REAL;
        manager.recognizeThread.postMessage(localPendingEvent);
    }

    @Override
    public final void onBind()
    {
        manager.handler.sendEmptyMessage(12);
    }

    @Override
    public final void onBuildFinish(final int paramInt1, final int paramInt2)
    {
    }

    @Override
    public final void onDestroyFinish()
    {
        // Unbinding and releasing run only while a recognizer exists, but code 13 is sent either
        // way so aitalkListener.onAitalkDestroy still fires.
        if (manager.aitalkRecognizer != null)
        {
            manager.aitalkRecognizer.unBindAitalkService();
            manager.releaseAitalkResources();
        }
        manager.handler.sendEmptyMessage(13);
    }

    @Override
    public final void onError(final int paramInt)
    {
        // The recognition thread's queue is cleared before AUDIOERROR is posted, and the error
        // code then goes to the handler as an Integer under code 1, the same sequence
        // RecognizerCallback.onError uses.
        manager.recognizeThread.clearMessages();
        PendingEvent localPendingEvent = new PendingEvent(manager);
        localPendingEvent.type = RecognizeEvent.AUDIOERROR;
        manager.recognizeThread.postMessage(localPendingEvent);
        manager.handler.sendMessage(manager.handler.obtainMessage(1, Integer.valueOf(paramInt)));
    }

    @Override
    public final String onGetMark()
    {
        // The mark handed back to the service is the decimal string of Vad2.getAppParam().
        return String.valueOf(Vad2.getAppParam());
    }

    @Override
    public final void onInitFinish(final int paramInt)
    {
        // The init status travels as arg1 of code 8 to aitalkListener.onAitalkInit.
        manager.handler.sendMessage(manager.handler.obtainMessage(8, paramInt, 0));
    }

    @Override
    public final void onResults(final List<AitalkResult> paramList, final int paramInt)
    {
        // The result list and its status are posted as code 7 before the final-result check, so
        // the last batch is still queued for listeners before recognition is aborted.
        manager.handler.sendMessage(manager.handler.obtainMessage(7, paramInt, 0, paramList));
        // 2 marks the final result
        if (paramInt == 2)
        {
            manager.abortSpeechRecognize();
            // audioChunks may be null here, so it is cleared only when present.
            if (manager.audioChunks != null)
                manager.audioChunks.clear();
        }
    }
}
