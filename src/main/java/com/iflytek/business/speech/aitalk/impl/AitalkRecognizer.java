/*
 * Wraps a recognition engine accessor chosen by a type code and drives it through one worker
 * EngineThread. Init, lexicon updates, recognition starts and teardown are packed into
 * EngineMessage jobs and queued to that worker. Audio feeding, stopping and parameter calls go
 * straight to the accessor on the caller's thread. A shared EngineStatus, changed only through
 * changeStatus, decides which requests are accepted, and the worker moves it between Initiating,
 * Idle, Building and Running as jobs finish. Results and errors reach the client IAitalkListener
 * kept in listener, which the worker and EngineCallback both read.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.content.Context;
import android.os.RemoteException;

import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.util.log.Logging;

public final class AitalkRecognizer {
    IAitalkAccessor accessor;
    IAitalkListener listener;
    Context context;
    /**
     * Current engine state. It is written only by changeStatus and read directly by startTalk,
     * appendData and endData to decide whether to proceed.
     */
    private EngineStatus status = EngineStatus.Uninit;
    RecognizerLanguage language = RecognizerLanguage.Chinese;
    /**
     * Empty array used only as a monitor. It guards creation and clearing of thread and the
     * listener hand-off between callers and the worker.
     */
    byte[] lock = new byte[0];

    EngineThread thread;
    /**
     * A single EngineCallback that is passed to accessor.startTalk for every recognition and
     * forwards engine events to listener.
     */
    RecognitionListener callback = new EngineCallback(this);

    public AitalkRecognizer(Context context, int type) {
        this.context = context;
        status = EngineStatus.Uninit;
        // Types 4, 5 and 6 pick Aitalk5Accessor, Aitalk52Accessor and Aitalk53Accessor. Any other
        // value falls back to Aitalk5Accessor.
        if (4 == type) {
            this.accessor = new Aitalk5Accessor();
        } else if (5 == type) {
        	this.accessor = new Aitalk52Accessor();
        } else if (6 == type) {
        	this.accessor = new Aitalk53Accessor();
        } else {
        	this.accessor = new Aitalk5Accessor();
        }
        // The worker is started here so that queued jobs have a consumer. initEngine repeats the
        // null check because the destroy job sets thread back to null.
        synchronized (lock) {
            Logging.d("AitalkRecognizer", "createThread");
            if (thread == null) {
                thread = new EngineThread(this);
                thread.setName("Aitalk4RunThread");
                thread.start();
            }
        }
    }

    /**
     * Queues an init job (type 1) instead of running it. The worker later calls
     * accessor.initEngine, sets the status to Idle or back to Uninit, and reports onInitFinish.
     * The language is always ChineseSms here, and nsamplerate travels in arg1 as the accessor's
     * fourth argument.
     */
    public final void initEngine(String filePath, int nsamplerate, IAitalkListener extendListener) {
        RecognizerLanguage iflyLanguage;
        iflyLanguage = RecognizerLanguage.ChineseSms;
        synchronized (lock) {
            Logging.d("AitalkRecognizer", "initEngine");
            // Recreates the worker if an earlier destroy job stopped it and cleared thread.
            if (thread == null) {
                thread = new EngineThread(this);
                thread.setName("Aitalk4RunThread");
                thread.start();
            }
            // The listener is stored before enqueueing, so the worker reports onInitFinish to this
            // listener.
            listener = extendListener;
            EngineMessage msg = new EngineMessage(this);
            msg.type = 1;
            msg.payload1 = iflyLanguage;
            msg.payload2 = filePath;
            msg.arg1 = nsamplerate;
            thread.enqueue(msg);
        }
    }

    public final void setListener(IAitalkListener extendListener) {
        synchronized (this.lock) {
            this.listener = extendListener;
        }
    }

    /**
     * Queues a type 5 job. The worker destroys the accessor, reports onDestroyFinish, drops
     * pending jobs and clears thread. Does nothing when no worker exists.
     */
    public final void destroy() {
    	synchronized (lock) {
           Logging.d("AitalkRecognizer", "destroy");
    	    if (thread != null) {
    	        EngineMessage msg = new EngineMessage(this);
                msg.type = 5;
                thread.enqueue(msg);
            }
        }
    }

    /**
     * Queues a type 6 job that adds the words to the lexicon file hotword.irf. It is silently
     * dropped when there is no worker; otherwise the result arrives through onAddLexiconFinish
     * with namespace 2.
     */
    public final void addLexicon(String[] word_list_text) {
        synchronized (lock) {
            if (thread != null) {
                EngineMessage msg = new EngineMessage(this);
                msg.type = 6;
                msg.payload1 = "hotword.irf";
                msg.payload2 = word_list_text;
                thread.enqueue(msg);
            }
        }
    }

    /**
     * Accepts a recognition only when the status is Idle: it moves to Running, stores the listener
     * and queues a type 4 job, after which the worker returns to Idle. Other states report an
     * error code to the passed listener and return false. For example, a call during Building or
     * Initiating gets 800014, during Running gets 800011 and also stops the current talk, and
     * before init gets 800016. Returns true whenever a worker exists, even if the status change
     * then fails.
     */
    public final boolean startTalk(IAitalkListener listener, String cmd) {
        boolean startThread = false;

        if ((EngineStatus.Building == this.status)
                || (EngineStatus.Initiating == this.status)) {
            Logging.i("AitalkRecognizer", "startTalk ERROR");
            try {
                listener.onError(800014);
            } catch (RemoteException re) {
            }
        } else if (EngineStatus.Running == this.status) {
            Logging.i("AitalkRecognizer", "startTalk ERROR_AITALK_BUSY");
            try {
                listener.onError(800011);
            } catch (RemoteException be) {
            }
            this.accessor.stopTalk();
        } else if (EngineStatus.Uninit == status) {
            Logging.i("AitalkRecognizer", "startTalk ERROR_AITALK_RES");
            try {
                listener.onError(800016);
            } catch (RemoteException be) {
            }
        } else {
            synchronized (this.lock) {
                if (this.thread == null) {
                    try {
                        listener.onError(800011);
                    } catch (RemoteException be) {
                    }
                } else {
                    // changeStatus rechecks the state under its own monitor, since the status may
                    // have moved after the checks above. On failure the error goes to the
                    // previously stored listener, not the one passed in.
                    if (changeStatus(EngineStatus.Running)) {
                        this.listener = listener;
                        EngineMessage msg = new EngineMessage(this);
                        msg.type = 4;
                        msg.payload1 = cmd;
                        this.thread.enqueue(msg);
                    } else if (this.listener != null) {
                        try {
                            this.listener.onError(800014);
                        } catch (RemoteException be) {
                        }
                    }
                    startThread = true;
                }
            }
        }

        return startThread;
    }

    /**
     * True in every state except Uninit, including while init is still in progress (Initiating).
     */
    public final boolean isInited() {
        return EngineStatus.Uninit != this.status;
    }

    public final int getAitalkSubVer() {
        return this.accessor.getAitalkSubVer();
    }

    public final void stopTalk() {
        if (this.accessor == null) {
            Logging.e("AitalkRecognizer", "stopTalk NULL mAitalkAccessor");
        } else {
            this.accessor.stopTalk();
        }
    }

    public final int setRecoMode(int RecoMode) {
        int ret = 0;
        if (this.accessor == null) {
            Logging.e("AitalkRecognizer", "setInputType NULL mAitalkAccessor");
            ret = -1;
        } else {
            ret = this.accessor.setRecoMode(RecoMode);
        }
        return ret;
    }

    /**
     * Audio is forwarded only while Running, that is, between an accepted startTalk and the
     * worker's return to Idle; otherwise the method returns -1. A nonzero accessor result is
     * logged and returned unchanged.
     */
    public final int appendData(byte[] audio, int len) {
        int ret;
        if (EngineStatus.Running == status) {
        	ret = this.accessor.appendData(audio, len);
        	if (ret != 0) {
        		Logging.e("AitalkRecognizer", "appendData  ret" + ret);
        	}
        } else {
            Logging.e("AitalkRecognizer", "appendData  mStatus error." + status);
            ret = -1;
        }
        return ret;
    }

    /**
     * End of audio is signalled only while Running. The method returns the accessor's result, or
     * -1 in any other state.
     */
    public final int endData() {
        int ret;
        if (EngineStatus.Running == status) {
            ret = this.accessor.endData();
            Logging.e("AitalkRecognizer", "endData ret=" + ret);
        } else {
            Logging.e("AitalkRecognizer", "endData  mStatus error." + status);
            ret = -1;
        }
        return ret;
    }

    /**
     * The only place status changes, synchronized on this object rather than on lock. Initiating
     * is allowed only from Idle or Uninit, Running only from Idle, and Building only from Uninit
     * or Idle. Idle is allowed from anything except Uninit, and a change to Uninit is always
     * allowed. Example: Idle to Running succeeds; a second Running request then returns false and
     * leaves the status unchanged.
     */
    synchronized boolean changeStatus(EngineStatus newStatus) {
        boolean bRet = false;
        Logging.d("AitalkRecognizer", "changeStatus " + this.status + " ==>"
              + newStatus);
        if ((newStatus == EngineStatus.Initiating) && (status != EngineStatus.Idle)
            && (status != EngineStatus.Uninit)) {
            Logging.d("AitalkRecognizer", " changeStatus error " + status);
        } else if ((newStatus == EngineStatus.Running)
            && (status != EngineStatus.Idle)) {
            Logging.d("AitalkRecognizer", " changeStatus error " + status);
        } else if ((newStatus == EngineStatus.Building)
            && ((status != EngineStatus.Uninit) && (status != EngineStatus.Idle))) {
            Logging.d("AitalkRecognizer", " changeStatus error " + status);
        } else if ((newStatus == EngineStatus.Idle)
                && (status == EngineStatus.Uninit)) {
        	Logging.d("AitalkRecognizer", " changeStatus error " + status);
        } else {
            bRet = true;
            this.status = newStatus;
        }
        return bRet;
    }

    public final void setAitalkParam(int id, int iSpeechMode) {
    	if (this.accessor != null) {
    		this.accessor.setAitalkParam(id, iSpeechMode);
    	}
    }
}
