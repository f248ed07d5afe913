/*
 * Binder-side implementation of IAitalkRecognizer that forwards each remote call to the
 * AitalkRecognizer held in the service's recognizer field. createEngine and initEngine create that
 * recognizer lazily, using subVersion as its accessor type code. Every other call checks for null
 * first and, when the recognizer is absent, returns false or -1 or does nothing. initEngine
 * forwards nativePointL as the recognizer's nsamplerate argument.
 */
package com.iflytek.business.speech.aitalk.impl;

import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.business.speech.aitalk.aidl.IAitalkRecognizer;
import com.iflytek.util.log.Logging;

final class RecognizerStub extends IAitalkRecognizer.Stub {
    final AitalkService service;

    RecognizerStub(AitalkService service) {
        this.service = service;
    }

    @Override
    public final int getPid() {
        int pid = android.os.Process.myPid();
        Logging.d("AitalkService", "pid = " + pid);
        return pid;
    }

    @Override
    public final boolean isInited() {
        return this.service.recognizer == null ? false
                : this.service.recognizer.isInited();
    }

    @Override
    public final int getAitalkSubVer() {
        return this.service.recognizer == null ? -1
                : this.service.recognizer.getAitalkSubVer();
    }

    /**
     * Only the first call builds the recognizer. Later calls keep the existing one even if
     * subVersion differs, and storagePath and nativePointL are not used.
     */
    @Override
    public final void createEngine(int subVersion, String storagePath, int nativePointL) {
        if (this.service.recognizer == null) {
            this.service.recognizer = new AitalkRecognizer(
                this.service, subVersion);
        }
    }

    /**
     * Creates the recognizer if needed, then queues init. A later subVersion cannot change the
     * accessor of an existing recognizer.
     */
    @Override
    public final void initEngine(int subVersion, String storagePath, int nativePointL,
                                 IAitalkListener listener) {
        if (this.service.recognizer == null) {
            this.service.recognizer = new AitalkRecognizer(
                this.service, subVersion);
        }
        this.service.recognizer.initEngine(storagePath, nativePointL, listener);
    }

    @Override
    public final void setAitalkListener(IAitalkListener listener) {
        if (this.service.recognizer != null) {
            this.service.recognizer.setListener(listener);
        }
    }

    /**
     * Loads a native library by absolute path through System.load. Returns false on
     * UnsatisfiedLinkError and prints its trace only when debug logging is on.
     */
    @Override
    public final boolean loadLibrary(String path) {
        boolean loadSuc = true;
        try
        {
            if (Logging.isDebugLogging())
            {
                Logging.d("AitalkService", "loadLibrary libPath = " + path);
            }
            System.load(path);
        }
        catch (UnsatisfiedLinkError ule)
        {
            loadSuc = false;
            if (Logging.isDebugLogging())
            {
                ule.printStackTrace();
            }
        }

        return loadSuc;
    }

    /**
     * Queues destroy. The recognizer object stays in service.recognizer, and a later initEngine
     * starts a new worker for it.
     */
    @Override
    public final void destroy() {
        if (this.service.recognizer != null) {
            this.service.recognizer.destroy();
        }
    }

    /**
     * Without a recognizer this returns false, and the listener gets no error callback.
     */
    @Override
    public final boolean startTalk(IAitalkListener listener, String cmd) {
        return this.service.recognizer == null ? false
                : this.service.recognizer.startTalk(listener, cmd);
    }

    @Override
    public final void stopTalk() {
        if (this.service.recognizer != null) {
            this.service.recognizer.stopTalk();
        }
    }

    @Override
    public final int appendData(byte[] audio, int len) {
        return this.service.recognizer == null ? -1
                : this.service.recognizer.appendData(audio, len);
    }

    @Override
    public final int endData() {
        return this.service.recognizer == null ? -1 : this.service.recognizer
                .endData();
    }

    @Override
    public final void setAitalkParam(int id, int iSpeechMode) {
        if (this.service.recognizer != null) {
            this.service.recognizer.setAitalkParam(id, iSpeechMode);
        }
    }

    @Override
    public final int setAitalkRecoMode(int speechType) {
        int ret = 0;
        if (this.service.recognizer == null) {
            ret = -1;
        } else {
            ret = this.service.recognizer.setRecoMode(speechType);
        }
        return ret;
    }

    /**
     * Returns 0 once the job is handed over, even if it is dropped for lack of a worker, and -1
     * only when there is no recognizer. The real outcome arrives later through onAddLexiconFinish.
     */
    @Override
    public final int addLexicon(String[] wordList) {
        int ret = 0;
        if (this.service.recognizer == null) {
            ret = -1;
        } else {
            this.service.recognizer.addLexicon(wordList);
        }
        return ret;
    }
}
