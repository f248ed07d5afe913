package com.iflytek.business.speech.msc.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.speech.msc.callback.RecognizerListener;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Front end that queues commands to a single worker thread; public state changes are synchronized
 * on this object.
 */
public class MscRecognizer
{
  public static final int GET_RESULT_MAYBE_TIMEOUT_2G = 4000;
  public static final int GET_RESULT_MAYBE_TIMEOUT_3G = 2500;
  public static final int SLEEP_TIME_INTERVAL = 200;
  RecognizerListener listener = null;

  int timeout = 10000;
  int getResultTimeout = 4000;
  MscRecognitionThread processThread = null;
  private MscRecognizer.AsrStatus status = MscRecognizer.AsrStatus.UNINIT;
  boolean sessionStopped = false;
  boolean acceptingAudio = true;
  String initParam = null;
  String errDetail = null;
  int sampleRate = 16000;
  MscEngine engine;
  MscSessionInfo sessionInfo = new MscSessionInfo(0);
  private byte[] lock = new byte[0];

  int resultSleepTime = 200;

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
   * The worker thread is created once and reused on later calls.
   */
  public synchronized void initialize(String initParam, int timeout) {
    this.initParam = initParam;
    this.timeout = timeout;

    if (this.processThread == null) {
      this.processThread = new MscRecognitionThread();
      this.processThread.start();
      this.processThread.setName("MscProcessThread");
    }
    // Status becomes INITED before the engine init runs; a failed init later resets it to UNINIT.
    setStatus(MscRecognizer.AsrStatus.INITED);

    MscMessage msg = new MscMessage();
    msg.type = MscAction.INIT;
    this.processThread.enqueue(msg);

    MscLog.appendLog("Initialize");
  }

  public synchronized void uninitialize() {
    if ((this.processThread == null) || (MscRecognizer.AsrStatus.UNINIT == getStatus())) {
      MscLog.appendLog("NoNeedUninit");
      return;
    }

    // Aborts any running session before the UNINIT message is queued.
    abortRecognize();
    setStatus(MscRecognizer.AsrStatus.UNINIT);

    MscMessage msg = new MscMessage();
    msg.type = MscAction.UNINIT;
    this.processThread.enqueue(msg);

    MscLog.appendLog("Uninitialize");
  }

  /**
   * Only valid from INITED; reports 801007 otherwise and 801006 if the queue is full.
   */
  public synchronized boolean beginRecognize(String strType, String grammar, int sampleRate)
  {
    boolean retVal = false;
    MscLog.appendLog("BeginRecognize");

    // Timing info is reset even when the call is rejected.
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

    this.sampleRate = sampleRate;
    this.sessionStopped = false;
    this.acceptingAudio = true;
    this.errDetail = null;
    setStatus(MscRecognizer.AsrStatus.SESSBEGIN);

    MscMessage msg = new MscMessage();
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
      setStatus(MscRecognizer.AsrStatus.INITED);
    } else {
      retVal = true;
    }
    return retVal;
  }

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

    setStatus(MscRecognizer.AsrStatus.AUDIOEND);

    MscMessage msg = new MscMessage();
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
    // Nothing to abort when idle or already aborting.
    if ((this.status == MscRecognizer.AsrStatus.INITED) || (this.status == MscRecognizer.AsrStatus.ABORT))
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

    // Drops queued work except pending session starts before queuing ABORT.
    this.processThread.clearQueue();
    setStatus(MscRecognizer.AsrStatus.ABORT);

    MscMessage msg = new MscMessage();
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
   * Uses a separate lock so uploads do not block the synchronized recognition calls.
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
   * Audio outside an open session is dropped silently, including when the queue is full.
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

    MscMessage msg = new MscMessage();
    msg.type = MscAction.AUDIOWRITE;
    msg.data = audio;
    msg.extra = len;
    this.processThread.enqueue(msg);
  }

  final synchronized MscRecognizer.AsrStatus getStatus() {
    return this.status;
  }

  final synchronized void setStatus(MscRecognizer.AsrStatus status) {
    this.status = status;
  }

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

  static enum AsrStatus
  {
    UNINIT, INITED,ABORT, SESSBEGIN,AUDIOEND, CHECK_WRITABLE;
  }

  private class MscRecognitionThread extends Thread
  {
    private boolean preempt = true;
    private boolean pause = false;
    private ArrayList<MscMessage> msgList = new ArrayList();
    private byte[] lock = new byte[0];
    private MscRecognizer.AsrStatus tempStatus;

    private MscRecognitionThread()
    {
    }

    /**
     * Returns false for null or when 25 messages are already queued.
     */
    public boolean enqueue(MscMessage msg)
    {
      if (msg == null) {
        return false;
      }

      synchronized (this.lock) {
        if (this.msgList.size() >= 25) {
          return false;
        }

        // a session start goes to the head of the queue, everything else is appended
        int abortIndex = this.msgList.size();
        // SESSBEGIN is inserted at index 0 so it runs before queued audio.
        if (MscAction.SESSBEGIN == msg.type)
          abortIndex = 0;
        else if (MscAction.AUDIOEND == msg.type)
          abortIndex = this.msgList.size();
        else if (MscAction.ABORT == msg.type)
          abortIndex = this.msgList.size();
        else if (MscAction.AUDIOWRITE == msg.type) {
          abortIndex = this.msgList.size();
        }
        this.msgList.add(abortIndex, msg);
        lock.notify();

        return true;
      }
    }

    public void run() {
        while (this.preempt) {
        MscMessage msg = null;

        synchronized (this.lock) {
          // An interrupt leaves the loop; an empty queue would then make remove(0) throw.
          while ((!this.preempt) || (this.pause) || (this.msgList.isEmpty())) {
            try {
              if (Logging.isDebugLogging()) {
                Logging.d("MscRecognitionThread", "Wait");
              }
              lock.wait();
            } catch (InterruptedException e) {
              break;
            }

          }

          msg = (MscMessage)this.msgList.remove(0);
        }

        // release() may clear preempt while a message is taken; the thread then exits without
        // handling it.
        if (!this.preempt) {
          break;
        }

        if (Logging.isDebugLogging()) {
          Logging.d("MscRecognitionThread", "Process message: " + msg.type);
        }

        if (MscAction.INIT == msg.type) {
          if (Logging.isDebugLogging()) {
            Logging.d("MscRecognitionThread", "engine.init begin");
          }
          int ret = MscRecognizer.this.engine.init(MscRecognizer.this.initParam, MscRecognizer.this.timeout);
          if (ret != 0) {
            if (Logging.isDebugLogging()) {
              Logging.d("MscRecognitionThread", "engine.init ret = " + ret);
            }
            if (ret == MscError.E_NET_TIMEOUT)
            {
              MscResult.unVisibleResult((byte)0);
            } else {
              MscRecognizer.this.setStatus(MscRecognizer.AsrStatus.UNINIT);
            }
          }
        } else if (MscAction.UNINIT == msg.type) {
          if (Logging.isDebugLogging()) {
            Logging.d("MscRecognitionThread", "engine.uninit begin");
          }
          MscRecognizer.this.engine.uninit();
        } else if (MscAction.SESSBEGIN == msg.type) {
          // Resets the success code passed to onBegin.
          MscError.E_APP_OK = 0;
          if (MscRecognizer.this.sessionStopped) {
            if (Logging.isDebugLogging()) {
              Logging.d("MscRecognitionThread", "sessBegin canceled through mSessionStopped true");
            }
            continue;
          }
          if (Logging.isDebugLogging()) {
            Logging.d("MscRecognitionThread", "sessBegin param: " + (String)msg.data);
          }

          String session = MscRecognizer.this.engine.sessBegin((String)msg.data, (String)msg.extra, MscRecognizer.this.sampleRate);

          // A stop during the blocking sessBegin call ends the newly opened session.
          if (MscRecognizer.this.sessionStopped) {
            if (Logging.isDebugLogging()) {
              Logging.d("MscRecognitionThread", "sessBegin canceled through mSessionStopped true after sessBegin");
            }
            if (session != null) {
              MscRecognizer.this.engine.sessEnd(0, true);
            }
            continue;
          }

          if (session == null) {
            MscLog.appendLog("SessBeginFailure");
            if (Logging.isDebugLogging()) {
              Logging.d("MscRecognitionThread", "sessionBegin is null ");
            }
            int ret = MscRecognizer.this.engine.getErrorCode();
            // Network and gateway errors are routed to MscResult rather than to the listener.
            if ((ret == MscError.E_NET_TIMEOUT) || (ret == MscError.E_GW_ALLOC_FAIL) || (ret == MscError.E_GW_MESSAGE) || (ret == MscError.E_GW_CONNECT) || (ret == MscError.E_GW_NOT_READY))
            {
              MscResult.unVisibleResult((byte)0);
            } else {
              MscRecognizer.this.errDetail = ("beginRecognize.mSession=" + session + ",ErrCode=" + ret);
              if (MscRecognizer.this.listener != null) {
                if (Logging.isDebugLogging()) {
                  Logging.d("MscRecognitionThread", "listener.error----" + ret);
                }
                MscRecognizer.this.listener.onError(ret);
                MscRecognizer.this.setStatus(MscRecognizer.AsrStatus.INITED);
              }
            }
          } else {
            MscLog.appendLog("SessBeginSucc");
            if (Logging.isDebugLogging()) {
              Logging.d("MscRecognitionThread", "sessionBegin succ ");
            }
            if (Logging.isDebugLogging()) {
              Logging.d("MscRecognitionThread", "listener.begin " + session);
            }

            MscRecognizer.this.sessionInfo.markSessBegin();
            if (MscRecognizer.this.listener != null) {
              MscRecognizer.this.listener.onBegin(MscError.E_APP_OK);
            }
            else
              MscRecognizer.this.engine.sessEnd(0, true);
          }
        }
        else if (MscAction.AUDIOWRITE == msg.type)
        {
          // Audio queued before a stop or abort is discarded once status changes.
          if (MscRecognizer.AsrStatus.SESSBEGIN != MscRecognizer.this.getStatus()) {
            continue;
          }

          byte[] audio = (byte[])msg.data;
          int len = ((Integer)msg.extra).intValue();

          int ret = MscRecognizer.this.engine.audioWrite(true, audio, len);
          MscRecognizer.this.sessionInfo.addUpFlow(len);

          if (ret != 0) {
            this.tempStatus = MscRecognizer.this.getStatus();
            // CHECK_WRITABLE marks the writability probe; status is restored afterward.
            MscRecognizer.this.setStatus(MscRecognizer.AsrStatus.CHECK_WRITABLE);

            if (!MscRecognizer.this.engine.audioWriteable(true, audio, len)) {
              MscRecognizer.this.errDetail = ("putRecordData.audioWriteable=false,ErrCode=" + ret);
              MscLog.appendLog("Write-Limit");

              MscRecognizer.this.setStatus(this.tempStatus);
              if ((MscRecognizer.this.listener != null) && (MscRecognizer.AsrStatus.SESSBEGIN == MscRecognizer.this.getStatus())) {
                if (Logging.isDebugLogging()) {
                  Logging.d("MscRecognitionThread", "AUDIOWRITE error----" + ret);
                }
                MscRecognizer.this.sessionInfo.addAudioWait();
                MscRecognizer.this.listener.onError(ret);
                MscRecognizer.this.setStatus(MscRecognizer.AsrStatus.INITED);
              }
              MscRecognizer.this.engine.sessEnd(3, true);
            } else {
              if (Logging.isDebugLogging()) {
                Logging.d("MscRecognitionThread", "AUDIOWRITE fail, but can write.");
              }
              MscRecognizer.this.setStatus(this.tempStatus);
            }
          }

        }
        else if (MscAction.ABORT == msg.type)
        {
          if (Logging.isDebugLogging()) {
            Logging.d("MscRecognitionThread", "engine.sessEnd begin");
          }

          MscRecognizer.this.engine.sessEnd(2, true);
        } else if (MscAction.AUDIOEND == msg.type) {
          if (Logging.isDebugLogging()) {
            Logging.d("MscRecognitionThread", "audioWrite endpoint begin");
          }

          // Sends the end marker: 10 characters plus NUL gives 11 bytes.
          int ret = MscRecognizer.this.engine.audioWrite(true, "normal end\000".getBytes(), 11);

          if (ret != 0) {
            MscRecognizer.this.errDetail = ("stopRecognize.audioWrite=" + ret);
            MscLog.appendLog("Write-EndPoint");
            if (MscRecognizer.this.listener != null) {
              if (Logging.isDebugLogging()) {
                Logging.d("MscRecognitionThread", "AUDIOEND error----" + ret);
              }
              MscRecognizer.this.listener.onError(ret);
              MscRecognizer.this.setStatus(MscRecognizer.AsrStatus.INITED);
            }

            MscRecognizer.this.engine.sessEnd(0, true);
          } else {
            // poll until the session ends or the timeout runs out
            int idx = MscRecognizer.this.timeout;
            while ((!MscRecognizer.this.acceptingAudio) && (MscRecognizer.this.processThread.preempt) && (!MscRecognizer.this.processThread.pause))
            {
              if (Logging.isDebugLogging())
                Logging.d("MscRecognitionThread", "Idle wait for session end! ");
              if (idx <= 0) {
                break;
              }
              try {
                Thread.sleep(MscRecognizer.SLEEP_TIME_INTERVAL);
              }
              catch (InterruptedException ignored)
              {
              }
              idx -= MscRecognizer.SLEEP_TIME_INTERVAL;
            }

            if (MscRecognizer.AsrStatus.SESSBEGIN == MscRecognizer.this.getStatus())
            {
              MscRecognizer.this.setStatus(MscRecognizer.AsrStatus.INITED);

              // Still accepting audio after the wait means no session end was seen, reported as a
              // timeout.
              if (MscRecognizer.this.acceptingAudio) {
                if (Logging.isDebugLogging()) {
                  Logging.d("MscRecognitionThread", "audioWrite endpoint fail, notify error.");
                }
                if (MscRecognizer.this.listener != null) {
                  MscRecognizer.this.listener.onError(MscError.E_REC_TIMEOUT);
                }

                MscRecognizer.this.engine.sessEnd(0, true);
                MscRecognizer.this.errDetail = "EndPointTimeOut";
                MscLog.appendLog("Write-EndPointTimeOut");
              }
            }
          }
        } else if (MscAction.NOTIFY_ERROR == msg.type) {
          if (Logging.isDebugLogging()) {
            Logging.d("MscRecognitionThread", "listener.error begin");
          }
          if (MscRecognizer.this.listener != null) {
            if (Logging.isDebugLogging()) {
              Logging.d("MscRecognitionThread", "listener.error begin-----" + ((AudioTrack)msg.data).getErrorCode());
            }
            MscRecognizer.this.listener.onError(((AudioTrack)msg.data).getErrorCode());
          }
        }
      }
      MscLog.appendLog("Thread exit");
    }

    /**
     * Resuming wakes the worker; pausing takes effect at its next wait check.
     */
    public void pause(boolean pause) {
      synchronized (this.lock) {
        this.pause = pause;
        if (!pause)
          this.lock.notify();
      }
    }

    /**
     * preempt is set outside the lock; notify wakes a waiting worker so it can exit.
     */
    public void release() {
      this.preempt = false;
      synchronized (this.lock) {
        this.lock.notify();
      }
    }

    public void clearQueue() {
      synchronized (this.lock) {
        ArrayList<MscMessage> tempMsgList = new ArrayList<MscMessage>();
        Iterator iterator = this.msgList.iterator();
        while (iterator.hasNext()) {
          MscMessage msg = (MscMessage)iterator.next();
          if (MscAction.SESSBEGIN == msg.type) {
            if (Logging.isDebugLogging()) {
              Logging.d("MscRecognitionThread", "clearQueue.RemoveMSGType=" + msg.type);
            }
            tempMsgList.add(msg);
          }
        }

        this.msgList.clear();
        for (MscMessage msg : tempMsgList){
          msgList.add(msg);
        }

        if (!this.msgList.isEmpty())
        {
          if (Logging.isDebugLogging()) {
            Logging.d("MscRecognitionThread", "MsgQueue:");
            for (MscMessage msg: msgList){
              Logging.d("MscRecognitionThread", "with Msg type: " + msg.type);}
          }
        }
        else if (Logging.isDebugLogging())
          Logging.d("MscRecognitionThread", "MsgQueue is empty.");
      }
    }
  }
}
