/*
 * Front end of speech recognition that callers drive through initialize, beginRecognize,
 * putRecordData, stopRecognize and abortRecognize. Each call checks and sets AsrStatus under this
 * object's monitor, then queues an MscMessage for a single MscRecognitionThread created on the
 * first initialize. Status moves from INITED to SESSBEGIN on begin, to AUDIOEND on stop, and to
 * ABORT on abort. A failed enqueue falls back to INITED and reports 801006 to the listener.
 * Uploads skip the queue and call the engine directly under a separate lock. The notify methods
 * only record timing marks in sessionInfo.
 */
package com.iflytek.business.speech.msc.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.speech.msc.callback.RecognizerListener;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.Iterator;

public class MscRecognizer
{
  /**
   * Candidate values for getResultTimeout, which starts at the 2G value and changes through
   * setGetResultMaybeTimeOut.
   */
  public static final int GET_RESULT_MAYBE_TIMEOUT_2G = 4000;
  public static final int GET_RESULT_MAYBE_TIMEOUT_3G = 2500;
  public static final int SLEEP_TIME_INTERVAL = 200;
  RecognizerListener listener = null;

  /**
   * Replaced by initialize, together with initParam.
   */
  int timeout = 10000;
  int getResultTimeout = 4000;
  MscRecognitionThread processThread = null;
  private MscRecognizer.AsrStatus status = MscRecognizer.AsrStatus.UNINIT;
  /**
   * Both flags are reset by beginRecognize. handleFinalResult and stopRecording set
   * sessionStopped, and handleLr clears acceptingAudio.
   */
  boolean sessionStopped = false;
  boolean acceptingAudio = true;
  String initParam = null;
  String errDetail = null;
  int sampleRate = 16000;
  MscEngine engine;
  /**
   * A single object reused by every session and reset at each beginRecognize.
   */
  MscSessionInfo sessionInfo = new MscSessionInfo(0);
  /**
   * Uploads lock on this object instead of the recognizer, whose monitor they take only briefly
   * through getStatus.
   */
  private byte[] lock = new byte[0];

  int resultSleepTime = 200;

  /**
   * The engine is built here, but the worker thread is only started by initialize.
   */
  public MscRecognizer(Context context, RecognizerListener listener, AppConfig appConfig)
  {
    this.engine =new MscEngine(context,appConfig);
    this.listener = listener;
  }

  public String getErrDetail()
  {
    return this.errDetail;
  }

  public MscSessionInfo getMscSessionInfo() {
    return this.sessionInfo;
  }

  /**
   * Setting forwarders: none checks status, so they can be called at any time, mid-session
   * included.
   */
  public void setAppConfig(AppConfig appConfig) {
    if (engine != null) {
      engine.setAppConfig(appConfig);
    }
  }

  public void setVadEos(int eos)
  {
    if (engine != null) {
      engine.setVadEos(eos);
    }
  }

  public void setLanguage(int language) {
    if (engine != null) {
      engine.setLanguage(language);
    }
  }

  public void setFeatureAue(boolean feature) {
    if (engine != null) {
      engine.setFeatureAue(feature);
    }
  }

  public void setSpeechMultiCand(boolean multicand) {
    if (engine != null) {
      engine.setSpeechMultiCand(multicand);
    }
  }

  public void setGetResultMaybeTimeOut(int timeout)
  {
    this.getResultTimeout = timeout;
  }

  /**
   * A repeat call keeps the existing thread but stores the new parameters and queues another INIT.
   * Status becomes INITED before the worker has handled INIT.
   */
  public synchronized void initialize(String initParam, int timeout) {
    this.initParam = initParam;
    this.timeout = timeout;

    if (this.processThread == null) {
      this.processThread = new MscRecognitionThread(this);
      this.processThread.start();
      this.processThread.setName("MscProcessThread");
    }
    setStatus(MscRecognizer.AsrStatus.INITED);

    MscMessage msg = new MscMessage(this);
    msg.type = MscAction.INIT;
    this.processThread.enqueue(msg);

    MscLog.appendLog("Initialize");
  }

  /**
   * Aborting first means a running session gets its ABORT queued before UNINIT. Both methods hold
   * the same monitor, so the re-entrant call is allowed.
   */
  public synchronized void uninitialize() {
    if ((this.processThread == null) || (MscRecognizer.AsrStatus.UNINIT == getStatus())) {
      MscLog.appendLog("NoNeedUninit");
      return;
    }

    abortRecognize();
    setStatus(MscRecognizer.AsrStatus.UNINIT);

    MscMessage msg = new MscMessage(this);
    msg.type = MscAction.UNINIT;
    this.processThread.enqueue(msg);

    MscLog.appendLog("Uninitialize");
  }

  /**
   * Allowed only from INITED, so a second begin during a session fails with 801007. sessionInfo is
   * reset and started even when the call is refused. Returns true only when SESSBEGIN was queued.
   */
  public synchronized boolean beginRecognize(String strType, String grammar, int sampleRate)
  {
    boolean retVal = false;
    MscLog.appendLog("BeginRecognize");

    this.sessionInfo.reset();
    this.sessionInfo.markStart();
    this.sessionInfo.setCallerAppId(this.initParam);

    if (getStatus() != MscRecognizer.AsrStatus.INITED) {
      this.errDetail = ("beginRecognize.mStatus=" + getStatus());
      MscLog.appendLog(this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801007);
      }
      return retVal;
    }

    if (this.processThread == null) {
      this.errDetail = "beginRecognize.mMessageProcess=null";
      MscLog.appendLog(this.errDetail);

      if (this.listener != null) {
        this.listener.onError(801008);
      }
      return retVal;
    }

    // Flags are reset before the message is queued, so the worker starts the session from clean
    // state.
    this.sampleRate = sampleRate;
    this.sessionStopped = false;
    this.acceptingAudio = true;
    this.errDetail = null;
    setStatus(MscRecognizer.AsrStatus.SESSBEGIN);

    MscMessage msg = new MscMessage(this);
    msg.type = MscAction.SESSBEGIN;
    msg.data = strType;
    msg.extra = grammar;

    boolean ret = this.processThread.enqueue(msg);

    if (!ret) {
      this.errDetail = "AddBeginMessage failure";
      MscLog.appendLog(this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801006);
      }
      // Falling back to INITED lets a later beginRecognize be tried again.
      setStatus(MscRecognizer.AsrStatus.INITED);
    } else {
      retVal = true;
    }
    return retVal;
  }

  /**
   * Outside SESSBEGIN this only logs: nothing is queued and the listener is not told. The stop
   * time is marked in every case.
   */
  public synchronized void stopRecognize() {
    this.sessionInfo.markStop();
    MscLog.appendLog("StopRecognize");
    if (getStatus() != MscRecognizer.AsrStatus.SESSBEGIN)
    {
      MscLog.appendLog("stopRecognize-mStatus=" + getStatus());
      return;
    }
    if (this.processThread == null) {
      this.errDetail = "stopRecognize.mMessageProcess=null";
      MscLog.appendLog(this.errDetail);

      if (this.listener != null) {
        this.listener.onError(801008);
      }
      return;
    }

    // Status changes before the enqueue, so putRecordData refuses audio from this point on.
    setStatus(MscRecognizer.AsrStatus.AUDIOEND);

    MscMessage msg = new MscMessage(this);
    msg.type = MscAction.AUDIOEND;
    boolean ret = this.processThread.enqueue(msg);
    if (!ret) {
      this.errDetail = "AddStopMessage failure";
      MscLog.appendLog(this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801006);
      }
      setStatus(MscRecognizer.AsrStatus.INITED);
    }
  }

  public synchronized void abortRecognize() {
    MscLog.appendLog("AbortRecognize");
    // Nothing to abort when uninitialized, idle or already aborting.
    if ((this.status == MscRecognizer.AsrStatus.UNINIT) || (this.status == MscRecognizer.AsrStatus.INITED) || (this.status == MscRecognizer.AsrStatus.ABORT))
    {
      MscLog.appendLog("NoNeedAbortRecognize");
      return;
    }

    if (this.processThread == null) {
      this.errDetail = "abortRecognize.mMessageProcess=null";
      MscLog.appendLog(this.errDetail);

      if (this.listener != null) {
        this.listener.onError(801008);
      }
      return;
    }

    // ABORT is added to a freshly cleared queue. The status change makes putRecordData and
    // stopRecognize refuse further calls.
    this.processThread.clearQueue();
    setStatus(MscRecognizer.AsrStatus.ABORT);

    MscMessage msg = new MscMessage(this);
    msg.type = MscAction.ABORT;
    boolean ret = this.processThread.enqueue(msg);
    if (!ret) {
      this.errDetail = "AddAbortMessage failure";
      MscLog.appendLog(this.errDetail);
      if (this.listener != null)
        this.listener.onError(801006);
      setStatus(MscRecognizer.AsrStatus.INITED);
    }
  }

  /**
   * Refused only when UNINIT. Otherwise it runs on the caller's thread through the engine, even
   * during a session.
   */
  public boolean uploadContact(String[] contacts)
  {
    synchronized (this.lock) {
      if (getStatus() == MscRecognizer.AsrStatus.UNINIT) {
        return false;
      }
      return this.engine.uploadContact(contacts);
    }
  }

  public boolean uploadUserWord(String	topinc, String[] userwords) {
    synchronized (this.lock) {
      if (getStatus() == MscRecognizer.AsrStatus.UNINIT) {
        return false;
      }
      return this.engine.uploadUserWord(topinc, userwords);
    }

  }

  /**
   * Audio outside SESSBEGIN is dropped without notice, and the enqueue result is ignored. len
   * travels in extra next to the array.
   */
  public synchronized void putRecordData(byte[] audio, int len)
  {
    if (this.status != MscRecognizer.AsrStatus.SESSBEGIN)
    {
      return;
    }

    if (this.processThread == null) {
      return;
    }

    MscMessage msg = new MscMessage(this);
    msg.type = MscAction.AUDIOWRITE;
    msg.data = audio;
    msg.extra = len;
    this.processThread.enqueue(msg);
  }

  /**
   * Synchronizes on the same monitor as the public session methods.
   */
  final synchronized MscRecognizer.AsrStatus getStatus() {
    return this.status;
  }

  final synchronized void setStatus(MscRecognizer.AsrStatus status) {
    this.status = status;
  }

  /**
   * Starts at SLEEP_TIME_INTERVAL.
   */
  public void setGetResultSleepTime(int time) {
    this.resultSleepTime = time;
  }

  public String getMspSid()
  {
    if (this.engine != null) {
      return this.engine.getMspSid();
    }
    return null;
  }

  /**
   * Timing hooks from the recorder, VAD and UI. Each only records into sessionInfo and takes no
   * lock here.
   */
  public void notifyVadAppend(int index)
  {
    this.sessionInfo.markVad();
  }

  public void notifyVadOut(int index)
  {
    this.sessionInfo.addVadWait(index);
  }

  public void notifyRecordOpen()
  {
    this.sessionInfo.markRecOpen();
  }

  public void notifyRecordReady()
  {
    this.sessionInfo.markRecReady();
  }

  public void notifyRecordClose()
  {
    this.sessionInfo.markRecClose();
  }

  public void notifyRecordData()
  {
    this.sessionInfo.markRecStart();
  }

  public void notifyRecordStop(int time)
  {
    this.sessionInfo.setRecUserStop(time);
  }

  public void notifyUiFirstShow()
  {
    this.sessionInfo.markUiFrs();
  }

  public void notifyUiLastShow()
  {
    this.sessionInfo.markUiLrs();
  }

  public void setVadSpeechParam(int speechStartTime, int speechStopTime, int time, int oldestSpeechTime)
  {
    this.sessionInfo.setVadPositions(speechStartTime, speechStopTime, oldestSpeechTime);
  }

  /**
   * A result (or the wait for one) has come: later failures of this session are errors, no
   * longer a reason to start over (onBegin).
   */
  final void handleLr()
  {
    this.acceptingAudio = false;
  }

  /**
   * The last result is in: the worker stops polling and drops further audio of the session.
   */
  final void handleFinalResult()
  {
    this.sessionStopped = true;
  }

  /**
   * Stops taking audio: queued audio is dropped and no session goes on.
   */
  final void stopRecording()
  {
    this.sessionStopped = true;
  }

  /**
   * UNINIT until initialize. INITED between sessions. SESSBEGIN while audio is accepted. AUDIOEND
   * after stopRecognize. ABORT after abortRecognize.
   */
  static enum AsrStatus
  {
    UNINIT, INITED,ABORT, SESSBEGIN,AUDIOEND, CHECK_WRITABLE;
  }
}
