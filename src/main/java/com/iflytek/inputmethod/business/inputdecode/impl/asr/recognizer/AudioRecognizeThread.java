/*
 * Runs speech recognition on one worker thread. Callers post events to a blocking queue, and
 * threadProc handles them one at a time. Each event drives the recorder, the Vad2 endpoint
 * detector and either the MSC or the Aitalk recognizer, all reached through the shared AsrManager
 * session. AUDIOBEGIN configures VAD and the engine and opens the recorder; each AUDIOWRITE chunk
 * goes through processAudio to VAD and on to the engine; AUDIOEND or a VAD finish ends recognition
 * and releases the recorder. Audio fed to the engine is also kept in session.audioChunks so RETRY
 * can replay it. Outcomes reach the session as session.handler messages.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import android.os.SystemClock;

import com.iflytek.recorder.PcmRecorder;
import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.thread.BaseThread;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.ApnAccessorType;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.NetworkType;
import com.iflytek.vad.Vad2;
import com.iflytek.vad.VadDebugRecorder;
import com.iflytek.vad.VadResult;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Audio recognition worker thread.
 */
public final class AudioRecognizeThread extends BaseThread {
    /**
     * Owner of all shared state: recorder, recognizers, config, handler and per-utterance flags
     * are read and written through it.
     */
    final AsrManager session;

    /**
     * Set on abort; stops replaying recorded audio.
     */
    private boolean stopped;

    /**
     * Output from the VAD.
     */
    private VadResult vadData = new VadResult();

    /**
     * Event queue for the worker thread.
     */
    private LinkedBlockingQueue<PendingEvent> messageQueue = new LinkedBlockingQueue<PendingEvent>();

    /**
     * Recognition worker thread (MSC/Aitalk).
     */
    public AudioRecognizeThread(AsrManager session) {
        this.session = session;
    }

    /**
     * Posts an event to the worker thread.
     *
     * @param e event
     * @return true on success, false otherwise.
     */
    public final boolean postMessage(PendingEvent e) {
        // The queue is created without a capacity, so add returns true unless Integer.MAX_VALUE
        // events are pending; threadProc takes the event later on the worker thread.
        return messageQueue.add(e);
    }

    /**
     * Clears all events from the thread queue.
     */
    public final void clearMessages() {
        // remove() throws NoSuchElementException on an empty queue, which can happen if the head
        // is taken between the isEmpty check and the remove; catching it just ends the clearing.
        try {
            while (!messageQueue.isEmpty()) {
                messageQueue.remove();
            }
        } catch (NoSuchElementException e) {
        }
    }

    @Override
    protected final void threadProc() {
        setPriority(Thread.MAX_PRIORITY);
        // take blocks while the queue is empty; an interrupt only restarts the loop, which
        // re-reads running before waiting again.
        while (running) {
            // Message pump.
            PendingEvent event;
            try {
                event = messageQueue.take();
                if (event == null)
                    continue;
            } catch (InterruptedException e) {
                continue;
            }

            if (Logging.isDebugLogging()) {
                Logging.d(AsrManager.TAG, "Message: " + event.type);
            }

            switch (event.type) {
                case AUDIOBEGIN:
                    // Start of audio input
                    session.retryState = 0;
                    // Clearing audioEnded reopens the AUDIOWRITE path. The chunk list is emptied
                    // so a later RETRY replays only this utterance.
                    session.audioEnded = false;
                    if (session.audioChunks == null) {
                        session.audioChunks = new ArrayList<byte[]>();
                    } else {
                        session.audioChunks.clear();
                    }
                    MscLog.appendLog("onMessage.AudioBegin");
                    // Vad2 carries state between utterances, so it is reset before any audio of
                    // the new one.
                    Vad2.reset();

                    if (null != session.config) {
                        final int vadSpeechTail = session.config.getVadSpeechTailParam();
                        // Endpoint settings are pushed only when the configured speech tail
                        // differs from the cached session.vadTailParam. The MSC end-of-speech
                        // timeout is the tail plus 1000, e.g. a tail of 700 gives 1800, and Aitalk
                        // gets the same tail only in Aitalk mode.
                        if (session.vadTailParam != vadSpeechTail) {
                            session.vadTailParam = vadSpeechTail;
                            Vad2.setEndPointParam(vadSpeechTail);
                            session.mscRecognizer.setVadEos(vadSpeechTail + 1000);

                            if (session.aitalkRecognizer != null && AsrManager.isAitalkMode(session)) {
                                session.aitalkRecognizer
                                        .setAitalkParam(110, vadSpeechTail);
                            }
                        }
                        // Unlike the tail, language and multi-candidate settings are applied on
                        // every begin.
                        final int lang = session.config.getLanguage();
                        session.mscRecognizer.setLanguage(lang);
                        session.mscRecognizer.setSpeechMultiCand(session.config.isSpeechMultiCand());
                    }

                    if (AsrManager.isAitalkMode(session)) {
                        AsrManager.resetFeatureFlags(session);
                        session.mscRecognizer.setFeatureAue(false);
                        Vad2.setFeatrueDisable();
                    } else {
                        // Fast network support (MSC).
                        ApnAccessorType apnType = session.appConfig.getAllApnType();
                        ConnectionManager cm = new ConnectionManager(session.context);
                        // Early start and a 2500 ms result timeout are used only when the APN is
                        // neither cmwap nor cmnet and the network subtype counts as fast; any
                        // other case gets early start off and a 4000 ms timeout.
                        if ((apnType != ApnAccessorType.cmwap && apnType != ApnAccessorType.cmnet)
                                && NetworkType.isFastNetwork(cm.getNetSubType())) {
                            Vad2.setEarlyStartEnable();

                            // Result timeout of 2.5 seconds.
                            session.mscRecognizer.setGetResultMaybeTimeOut(2500);
                        } else {
                            Vad2.setEarlyStartDisable();

                            // Result timeout of 4 seconds.
                            session.mscRecognizer.setGetResultMaybeTimeOut(4000);
                        }
                        // Both branches end with compressed feature output turned off in MSC and
                        // in Vad2.
                        AsrManager.resetFeatureFlags(session);
                        session.mscRecognizer.setFeatureAue(false);
                        Vad2.setFeatrueDisable();
                    }

                    if (Logging.isDebugLogging()) {
                        Logging.d(AsrManager.TAG, "mFeatureAue = " + session.featureAue);
                    }

                    // The recorder is built first because ensureRecorder may change
                    // session.sampleRate, and beginRecognize must get the rate the recorder really
                    // uses. Recording starts only if the engine began; with no config, Aitalk uses
                    // the scene "sms.irf".
                    if (ensureRecorder()) {
                        if (AsrManager.isMscMode(session)) {
                            final String string = session.mscType.toString();

                            if (session.mscRecognizer
                                    .beginRecognize(string, string, session.sampleRate)) {
                                startRecording();
                            }
                        } else {
                            boolean result = session.aitalkRecognizer.startTalk(session.aitalkCallback,
                                    null == session.config ? "sms.irf"
                                            : session.config.getAitalkScene());
                            if (result) {
                                startRecording();
                            }
                        }
                    }
                    break;

                // Chunks that arrive after the end or an abort are ignored, because audioEnded is
                // set by then.
                case AUDIOWRITE:
                    // Audio received; send for decoding.
                    if (!session.audioEnded) {
                        // The payload must be a byte array, and its whole length is processed.
                        final byte[] wave = (byte[]) event.payload;
                        processAudio(wave, wave.length);
                    }
                    break;

                case AUDIOEND:
                    // End of audio marker.
                    if (!session.audioEnded) {
                        // Setting the flag makes a second AUDIOEND a no-op. Pending recorder
                        // buffers are drained, then processAudio(null, 0) tells VAD the data has
                        // ended and finishes recognition.
                        session.audioEnded = true;
                        if (session.recorder != null) {
                            session.recorder.drainBuffers();
                        }
                        processAudio(null, 0);
                    }
                    break;

                // Second stage of an Aitalk retry: replays the saved chunks once RETRY has
                // restarted Aitalk and set retryState to 1.
                case RETRY_AITALK_REAL:
                    retryAitalkRecognize();
                    break;
                case RETRY:
                    // Clears the abort flag so the replay loops can run. The payload is an
                    // Integer: 1 selects Aitalk, and any other value selects MSC.
                    stopped = false;
                    final int retryAitalk = (Integer) event.payload;
                    if (retryAitalk == 1) {
                        // Retry with Aitalk.
                        if (session.audioChunks == null || session.audioChunks.isEmpty()
                                || session.aitalkRecognizer == null) {
                            // With nothing to replay or no Aitalk engine, the handler gets message
                            // 1 with code 801010 instead.
                            MscLog.appendLog("retryAitalkRecognizeSelf no data");
                            session.handler.sendMessage(session.handler.obtainMessage(
                                    1, Integer.valueOf(801010)));
                            break;
                        }
                        // This only starts Aitalk. The chunks are fed when a RETRY_AITALK_REAL
                        // event arrives, which retryAitalkRecognize accepts only while retryState
                        // is 1.
                        session.engineType = session.aitalkType;
                        session.retryState = 1;
                        session.aitalkRecognizer.startTalk(session.aitalkCallback,
                                null == session.config ? "sms.irf" : session.config.getAitalkScene());
                    } else {
                        // Retry with MSC.
                        retryMscRecognize();
                    }
                    break;

                case ABORT:
                    // End of all workflow.
                    abortAll();
                    break;

                // An audio error ends the session exactly as an abort does.
                case AUDIOERROR:
                    abortAll();
                    break;
            }
        }
    }

    /**
     * Replays audio chunks to msc.
     */
    private void retryMscRecognize() {
        // Fails with message 1 and code 801010 when there is no saved audio or no MSC engine.
        if (session.audioChunks == null || session.audioChunks.isEmpty() || session.mscRecognizer == null) {
            MscLog.appendLog("retryMscRecognizeSelf no data" + System.currentTimeMillis());
            session.handler.sendMessage(session.handler.obtainMessage(
                    1, Integer.valueOf(801010)));
            return;
        }
        // Marks MSC as the engine, with engineType 0, and marks the session as a retry before
        // restarting it.
        session.engineType = 0;
        session.retryState = 1;

        final String string = session.mscType.toString();
        if (!session.mscRecognizer.beginRecognize(string, string, session.sampleRate)) {
            return;
        }

        final int n = session.audioChunks.size();
        for (int i = 0; i < n; i++) {
            // stopped is set by abortAll; once set, the replay ends without calling stopRecognize.
            if (stopped) {
                return;
            }

            final byte[] data = session.audioChunks.get(i);
            session.mscRecognizer.putRecordData(data, data.length);
        }
        // Stopping after the last chunk tells MSC that no more data follows, so it can produce its
        // final result.
        session.mscRecognizer.stopRecognize();
    }

    /**
     * Replays audio chunks to Aitalk.
     */
    private void retryAitalkRecognize() {
        // Runs only after RETRY has switched to Aitalk, which sets retryState to 1.
        if (session.audioChunks == null || session.retryState != 1) {
            return;
        }

        final int n = session.audioChunks.size();
        boolean reachTail = false;
        for (int i = 0; i < n; i++) {
            if (stopped) {
                return;
            }

            final byte[] data = session.audioChunks.get(i);
            // Feeding stops early once appendData returns 4; endData is still called either way.
            reachTail = session.aitalkRecognizer.appendData(data, data.length) == 4;

            if (reachTail == true)
                break;
        }
        int result = session.aitalkRecognizer.endData();
        // A non-zero endData result is reported as message 1 with code 800011.
        if (result != 0) {
            MscLog.appendLog("retryAitalkRecognizeSelf aitalk err");
            session.handler.sendMessage(session.handler.obtainMessage(
                    1, Integer.valueOf(800011)));
        }
    }

    /**
     * Creates and initializes an audio recorder with the given sample rate.
     *
     * @param sampleRate Audio sample rate.
     * @return the recorder, or null on error.
     */
    private PcmRecorder newRecorder(int sampleRate) {
        if (Logging.isDebugLogging()) {
            Logging.i(AsrManager.TAG, "getRecorder, sampleRate is " + sampleRate);
        }
        PcmRecorder recorder = null;
        try {
            // Audio source 1 is used when there is no config. Any exception is logged by its type
            // and yields null.
            recorder = new PcmRecorder((null == session.config ? 1
                            : session.config.getAudioSource()),
                    sampleRate, session.recordCacheCount);
            recorder.setListener(session);
        } catch (Exception e) {
            if (Logging.isDebugLogging()) {
                e.printStackTrace();
            }
            if (e instanceof SecurityException) {
                MscLog.appendLog("getRecorderSecurityException");
            } else if (e instanceof IllegalStateException) {
                MscLog.appendLog("getRecorderIllegalStateException");
            } else if (e instanceof IllegalArgumentException) {
                MscLog.appendLog("getRecorderIllegalArgumentException");
            } else {
                MscLog.appendLog("getRecorderOtherException");
            }
            // The recorder is non-null here only if the constructor succeeded and setListener
            // threw, so it is released before null is returned.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
        return recorder;
    }

    private boolean ensureRecorder() {
        // Under recorderLock, any old recorder is released and a new one is built. It tries the
        // session rate, then 16000, then 8000, storing each tried rate in session.sampleRate. E.g.
        // if 44100 fails, 16000 is tried next; if the rate was already 16000, that step is skipped
        // and 8000 is tried. If all fail, message 1 with code 800001 is sent and false is
        // returned.
        synchronized (session.recorderLock) {
            if (session.recorder != null) {
                session.recorder.release();
                session.recorder = null;
            }
            session.recorder = newRecorder(session.sampleRate);
            MscLog.appendLog("createDefRecorder");
            if (session.recorder == null) {
                if (session.sampleRate != 16000) {
                    session.sampleRate = 16000;
                    session.recorder = newRecorder(session.sampleRate);
                    MscLog.appendLog("create16KRecorder");
                }
                if (session.recorder == null && session.sampleRate != 8000) {
                    session.sampleRate = 8000;
                    session.recorder = newRecorder(session.sampleRate);
                    MscLog.appendLog("create8KRecorder");
                }
            }
            if (session.recorder == null) {
                MscLog.appendLog("createRecorder=null");
                session.handler.sendMessage(session.handler.obtainMessage(
                        1, Integer.valueOf(800001)));

                return false;
            }
        }

        return true;
    }

    /**
     * Starts audio recorder
     */
    private void startRecording() {
        // MSC is notified of the record opening before start, and of readiness only after start
        // succeeds. A failed start sends message 1 with code 800001, the same as a missing
        // recorder.
        synchronized (session.recorderLock) {
            if (session.recorder == null) {
                MscLog.appendLog("createRecorder=null");
                session.handler.sendMessage(session.handler.obtainMessage(
                        1, Integer.valueOf(800001)));
                return;
            }
            if (AsrManager.isMscMode(session)) {
                session.mscRecognizer.notifyRecordOpen();
            }
            if (session.recorder.start()) {
                VadDebugRecorder.start(session.sampleRate);
                // elapsedRealtime is monotonic and feeds the duration computed in releaseRecorder;
                // wall-clock time goes only to the logs.
                session.recordStartTime = SystemClock.elapsedRealtime();
                long currentTimeMillis = System.currentTimeMillis();
                MscLog.appendLog("startRecording" + currentTimeMillis);
                if (AsrManager.isMscMode(session)) {
                    session.mscRecognizer.notifyRecordReady();
                }
                session.useLog.setRecordStart(currentTimeMillis);
            } else {
                MscLog.appendLog("startRecording error");
                session.handler.sendMessage(session.handler.obtainMessage(
                        1, Integer.valueOf(800001)));
            }
        }
    }

    private void releaseRecorder() {
        if (Logging.isDebugLogging()) {
            Logging.i(AsrManager.TAG, "releaseRecorder mRecorder = " + session.recorder);
        }
        synchronized (session.recorderLock) {
            // Only an existing recorder triggers the close notification and the duration report,
            // so a second release does nothing.
            if (session.recorder != null) {
                session.recorder.release();
                session.recorder = null;
                if (AsrManager.isMscMode(session)) {
                    session.mscRecognizer.notifyRecordClose();
                }
                long currentTimeMillis = System.currentTimeMillis();
                session.useLog.setRecordEnd(currentTimeMillis);
                MscLog.appendLog("releaseRecorder" + currentTimeMillis);
                // The duration is in whole seconds by integer division, e.g. 4700 ms gives 4. It
                // is reported only if a start time was ever recorded.
                int recordDuration = (int) ((SystemClock.elapsedRealtime() - session.recordStartTime) / 1000);
                if (session.recordStartTime != 0) {
                    if (session.config != null) {
                        session.config.setLastUsedTime(recordDuration);
                    }
                    IFlyLogger.collect(3, "1002", recordDuration);
                }
            }
        }
    }

    private void finishRecognition() {
        // Marks audio ended and tells the active engine no more data follows. It then passes the
        // VAD speech start, end, quality and first-out values to MSC, sends handler message 2,
        // drops queued events and releases the recorder.
        session.audioEnded = true;
        if (AsrManager.isMscMode(session)) {
            session.mscRecognizer.stopRecognize();
        } else {
            if (session.aitalkRecognizer != null)
                session.aitalkRecognizer.endData();
        }
        // Vad2 fills vadData with the final speech positions; MSC receives them only in MSC mode.
        Vad2.getVadAudioInfo(vadData);
        if (Logging.isDebugLogging()) {
            Logging.d(AsrManager.TAG, "lastSpeechStart =" + vadData.speechPosStart + ", lastSpeechEnd = "
                    + vadData.speechPosEnd + ", lastSpeechQuality = " + vadData.speechQuality
                    + ", fisrtOut = " + vadData.firstOut);
        }
        if (AsrManager.isMscMode(session)) {
            session.mscRecognizer.setVadSpeechParam(vadData.speechPosStart,
                    vadData.speechPosEnd, vadData.speechQuality, vadData.firstOut);
        }
        session.handler.sendMessage(session.handler.obtainMessage(2));
        // Clearing the queue drops AUDIOWRITE events still pending, so nothing is fed after the
        // end.
        session.recognizeThread.clearMessages();
        releaseRecorder();
        VadDebugRecorder.stop();
    }

    private void abortAll() {
        // stopped halts any replay loop, and audioEnded makes later AUDIOWRITE and AUDIOEND events
        // no-ops.
        session.audioEnded = true;
        stopped = true;

        if (AsrManager.isMscMode(session)) {
            session.mscRecognizer.abortRecognize();
        }

        if (AsrManager.isAitalkMode(session) && session.aitalkRecognizer != null) {
            session.aitalkRecognizer.stopTalk();
        }

        session.recognizeThread.clearMessages();
        releaseRecorder();
        VadDebugRecorder.stop();
    }

    private void processAudio(byte[] waveData, int length) {
        // Process audio with VAD.
        if (AsrManager.isMscMode(session)) {
            // MSC is told the length of every input, including 0 at the end of data.
            session.mscRecognizer.notifyVadAppend(length);
        }
        // A null or zero-length call means end of data: Vad2 is told to flush, and the check at
        // the bottom of this method finishes recognition.
        if (waveData == null || length == 0) {
            Vad2.endData();
            MscLog.appendLog("Vad2.endData");
        } else {
            Vad2.checkVAD(waveData, length, vadData);
            final long now = System.currentTimeMillis();
            // Volume is sent as handler message 3 at most once per 200 ms. E.g. chunks at 0, 120
            // and 250 ms report at 0 and 250.
            if (now - session.lastVadReportTime >= 200) {
                session.handler.sendMessage(session.handler.obtainMessage(
                        3, Integer.valueOf(vadData.volume)));
                session.lastVadReportTime = now;
            }
        }

        VadDebugRecorder.write(waveData);

        // fixFetchData fills vadData with the next output and returns the status the switch below
        // acts on.
        vadData.status = Vad2.fixFetchData(vadData);
        // Compressed feature output is used when featureAue is on and features exist; otherwise
        // the plain wave output is used. The output goes to the active engine and is stored in
        // audioChunks for retries. In MSC mode the stored copy is the wave data if Aitalk mode
        // also holds, else the features.
        if (session.featureAue && null != vadData.cmpFeatureData && vadData.cmpFeatureData.length > 0) {
            if (Logging.isDebugLogging()) {
                Logging.d(AsrManager.TAG, "mVadData.cmpFeaData.length = "
                        + vadData.cmpFeatureData.length + ", mVadData2.volumeLevel = " + vadData.volume);
            }
            if (AsrManager.isMscMode(session)) {
                session.mscRecognizer.notifyVadOut(vadData.cmpFeatureData.length);
                session.mscRecognizer.putRecordData(vadData.cmpFeatureData, vadData.cmpFeatureData.length);
                if (AsrManager.isAitalkMode(session)) {
                    session.audioChunks.add(vadData.wavData);
                } else {
                    session.audioChunks.add(vadData.cmpFeatureData);
                }
            } else {
                if (session.aitalkRecognizer != null)
                    session.aitalkRecognizer.appendData(vadData.wavData, vadData.wavData.length);
                session.audioChunks.add(vadData.wavData);
            }
        } else if (null != vadData.wavData && vadData.wavData.length > 0) {
            if (Logging.isDebugLogging()) {
                Logging.d(AsrManager.TAG, "mVadData.wavData.length = "
                        + vadData.wavData.length + ", mVadData2.volumeLevel = " + vadData.volume);
            }
            if (AsrManager.isMscMode(session)) {
                session.mscRecognizer.notifyVadOut(vadData.wavData.length);
                session.mscRecognizer.putRecordData(vadData.wavData, vadData.wavData.length);
            } else {
                if (session.aitalkRecognizer != null)
                    session.aitalkRecognizer.appendData(vadData.wavData, vadData.wavData.length);
            }
            session.audioChunks.add(vadData.wavData);
        }
        if (Logging.isDebugLogging()) {
            Logging.d(AsrManager.TAG, "mVadData.status = " + vadData.status + ", len = " + length);
        }

        // Status 0 calls onVadOk once per utterance, guarded by session.started. Status 10 aborts
        // and reports code 801010, and status 8 finishes. Both 10 and 8 act here only for non-zero
        // length, since a zero-length call finishes below and would otherwise finish twice.
        switch (vadData.status) {
            case 0: // Vad OK.
                if (!session.started) {
                    AsrManager.onVadOk(session);

                    MscLog.appendLog("VadStatus2.ivVAD_OK" + System.currentTimeMillis());
                }
                break;

            case 10:
                // Vad error!
                if (length != 0) {
                    MscLog.appendLog("vad error no data" + System.currentTimeMillis());

                    //stop record and result
                    abortAll();

                    session.handler.sendMessage(session.handler.obtainMessage(
                            1, Integer.valueOf(801010)));
                }
                break;

            case 8:
                // Vad Finished!
                MscLog.appendLog("vad check finish");

                if (length != 0)
                    finishRecognition();

                break;

            default:
                break;
        }

        // End-of-data calls always finish recognition here, whatever the VAD status.
        if (length == 0) {
            finishRecognition();
        }
    }

}
