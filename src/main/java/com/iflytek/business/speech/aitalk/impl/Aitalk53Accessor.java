/*
 * Adapts IAitalkAccessor to the static Aitalk5_3 engine and also manages its ASR service.
 * startAsrService launches AsrStartTask on a new thread unless asrStarted is already set, and both
 * initEngine and startTalk call it. stopAsrService and destroy stop the service only when the flag
 * is set, clearing it under the static lock. startTalk blocks its caller after starting
 * recognition until stopTalk sets talkStopped and notifies on this object, so the two calls must
 * come from different threads.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Aitalk5_3;
import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.util.log.Logging;

public final class Aitalk53Accessor
  implements IAitalkAccessor
{
  /**
   * Static, so the check-and-set of asrStarted in every instance of this class goes through one
   * shared monitor.
   */
  private static final byte[] lock = new byte[0];
  /**
   * Set to true by AsrStartTask on its own thread, and cleared under lock by stopAsrService or
   * destroy.
   */
  boolean asrStarted;
  /**
   * Paired with this object's monitor: startTalk clears it and waits while it is false, and
   * stopTalk sets it before notifying.
   */
  private volatile boolean talkStopped;

  @Override
  public final int addLexicon(String lexiconName, String[] words, String[] wordIds, int wordCount, String[] dependGrammars)
  {
    int i = Aitalk5_3.addLexiconItem(lexiconName, words, wordIds, wordCount);
    Logging.d("SPEECH_Aitalk5Accessor", new StringBuilder().append("addLexiconItem ret_size=").append(i).toString());
    if ((dependGrammars == null) || (dependGrammars.length == 0))
    {
      Logging.e("SPEECH_Aitalk5Accessor", "addLexiconItem dependGrammars NULL");
      i = -1;
    }
    else
    {
      int j = dependGrammars.length;
      for (int k = 0; k < j; k++)
      {
        String str = dependGrammars[k];
        int ret = Aitalk5_3.updateGrammar(str);
        if (ret != 0)
        {
          Logging.e("SPEECH_Aitalk5Accessor", new StringBuilder("addLexiconItem updateGrammar ERROR:").append(str).append(" code=").append(ret).toString());
          i = -1;
          break;
        }
        Logging.d("SPEECH_Aitalk5Accessor", new StringBuilder("addLexiconItem updateGrammar OK :").append(str).toString());
      }
    }
    return i;
  }

  @Override
  public final int addLexicon(String lexiconName, String[] words)
  {
    // Unlike in the other two accessors, the two-argument form is passed on to the engine.
    return Aitalk5_3.addLexiconItem(lexiconName, words);
  }

  @Override
  public final int appendData(byte[] data, int length)
  {
    return Aitalk5_3.appendData(data, length);
  }

  @Override
  public final int buildGrammar(byte[] grammar)
  {
    int i;
    if (grammar == null)
    {
      Logging.e("SPEECH_Aitalk5Accessor", "buildGrammar NULL grammar ");
      i = -1;
    }
    else
    {
      i = Aitalk5_3.buildGrammar(grammar, grammar.length);
    }
    return i;
  }

  @Override
  public final void destroy()
  {
    // Recognition is stopped before the ASR service and the network are released, and the engine
    // is destroyed last.
    Aitalk5_3.stop();
    synchronized (lock)
    {
      if (this.asrStarted)
      {
        this.asrStarted = false;
        Aitalk5_3.stopAsrService();
      }
    }
    Aitalk5_3.unloadNetwork("sms.irf");
    Aitalk5_3.destory();
  }

  @Override
  public final int endData()
  {
    return Aitalk5_3.endData();
  }

  @Override
  public final int getAitalkSubVer()
  {
    return Aitalk5_3.getAitalkSubVer();
  }

  @Override
  public final int initEngine(Context context, RecognizerLanguage language, String resourcePath, int engineMode)
  {
    int i = Aitalk5_3.creatAitalk(context, language, resourcePath, engineMode);
    if (i == 0)
      i = Aitalk5_3.loadNetwork("sms.irf");
    // Runs even when engine creation or network loading failed, and it does not change the
    // returned code.
    startAsrService();
    return i;
  }

  @Override
  public final void setAitalkParam(int paramId, int paramValue)
  {
    Aitalk5_3.setAitalkParam(paramId, paramValue);
  }

  @Override
  public final int setHotWords(String sceneName, String[] words)
  {
    int i;
    if ((sceneName == null) || (words == null) || (words.length <= 0))
    {
      Logging.e("SPEECH_Aitalk5Accessor", "setHotWords NULL words.");
      i = 0;
    }
    else
    {
      i = Aitalk5_3.setHotWords(sceneName, words, words.length);
    }
    return i;
  }

  @Override
  public final int setInputType(int inputType)
  {
    int i;
    if (inputType == 0)
      i = Aitalk5_3.setInputVav();
    else
      i = Aitalk5_3.setInputFeature();
    return i;
  }

  @Override
  public final int setPitchEnable(boolean enabled)
  {
    return Aitalk5_3.setPitchEnable(enabled);
  }

  @Override
  public final int setRecoMode(int recoMode)
  {
    return Aitalk5_3.setRecoMode(recoMode);
  }

  @Override
  public final void setTempSceneItem(String sceneName, String[] words, String itemTag)
  {
    Aitalk5_3.setTempSceneItem(sceneName, words, itemTag);
  }

  @Override
  public final void startAsrService()
  {
    synchronized (lock)
    {
      // The flag is only read here. AsrStartTask sets it once its thread runs, so the service
      // start happens off the calling thread.
      if (!this.asrStarted)
        new Thread(new AsrStartTask(this)).start();
    }
  }

  @Override
  public final void startTalk(String sceneName, RecognitionListener listener)
  {
    startAsrService();
    // Cleared before the engine starts, so a stop left over from an earlier talk does not end this
    // wait at once.
    talkStopped = false;
    Aitalk5_3.start(sceneName, listener);
    // blocks until stopTalk() wakes this thread
    synchronized (this)
    {
      try
      {
        // A stopTalk that comes before this wait (an engine that refuses the start) is kept.
        while (!talkStopped)
          wait();
      }
      catch (InterruptedException interrupted)
      {
      }
    }
  }

  @Override
  public final void stopAsrService()
  {
    synchronized (lock)
    {
      if (this.asrStarted)
      {
        this.asrStarted = false;
        Aitalk5_3.stopAsrService();
      }
    }
  }

  @Override
  public final void stopTalk()
  {
    // The flag is set and the waiter is woken before Aitalk5_3.stop() runs, and the stop call is
    // made outside the monitor.
    synchronized (this)
    {
      talkStopped = true;
      notify();
    }
    Aitalk5_3.stop();
  }
}
