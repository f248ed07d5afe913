/*
 * Adapts IAitalkAccessor to the static Aitalk5_2 engine calls and passes most results straight
 * back. initEngine creates the engine and loads the sms.irf network, and destroy stops
 * recognition, unloads that network and frees the engine, in that order. The ASR-service and
 * engine-parameter calls do nothing here. getAitalkSubVer and the two-argument addLexicon return
 * fixed values.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Aitalk5_2;
import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.util.log.Logging;

public final class Aitalk52Accessor
  implements IAitalkAccessor
{
  @Override
  public final int addLexicon(String lexiconName, String[] words, String[] wordIds, int wordCount, String[] dependGrammars)
  {
    // The result is the value addLexiconItem returns, logged as ret_size. It becomes -1 if the
    // grammar step below is skipped or fails.
    int i = Aitalk5_2.addLexiconItem(lexiconName, words, wordIds, wordCount);
    Logging.d("SPEECH_Aitalk5Accessor", new StringBuilder().append("addLexiconItem ret_size=").append(i).toString());
    if ((dependGrammars == null) || (dependGrammars.length == 0))
    {
      Logging.e("SPEECH_Aitalk5Accessor", "addLexiconItem dependGrammars NULL");
      i = -1;
    }
    else
    {
      int j = dependGrammars.length;
      // Grammars are updated in array order, and the loop stops at the first non-zero code. For
      // example, with three grammars where the second returns 5, the first is updated, the third
      // is not, and the method returns -1.
      for (int k = 0; k < j; k++)
      {
        String str = dependGrammars[k];
        int ret = Aitalk5_2.updateGrammar(str);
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
    // No engine call is made, and the result is always -1.
    return -1;
  }

  @Override
  public final int appendData(byte[] data, int length)
  {
    return Aitalk5_2.appendData(data, length);
  }

  @Override
  public final int buildGrammar(byte[] grammar)
  {
    int i;
    // A null grammar returns -1 without reaching the engine.
    if (grammar == null)
    {
      Logging.e("SPEECH_Aitalk5Accessor", "buildGrammar NULL grammar ");
      i = -1;
    }
    else
    {
      i = Aitalk5_2.buildGrammar(grammar, grammar.length);
    }
    return i;
  }

  @Override
  public final void destroy()
  {
    Aitalk5_2.stop();
    Aitalk5_2.unloadNetwork("sms.irf");
    Aitalk5_2.destory();
  }

  @Override
  public final int endData()
  {
    return Aitalk5_2.endData();
  }

  @Override
  public final int getAitalkSubVer()
  {
    return 0;
  }

  @Override
  public final int initEngine(Context context, RecognizerLanguage language, String resourcePath, int engineMode)
  {
    int i = Aitalk5_2.creatAitalk(context, language, resourcePath, engineMode);
    // The network is loaded only when engine creation returned 0; otherwise creation's code is
    // returned as is.
    if (i == 0)
      i = Aitalk5_2.loadNetwork("sms.irf");
    return i;
  }

  @Override
  public final void setAitalkParam(int paramId, int paramValue)
  {
  }

  @Override
  public final int setHotWords(String sceneName, String[] words)
  {
    int i;
    // A null scene, or null or empty words, returns 0 without calling the engine.
    if ((sceneName == null) || (words == null) || (words.length <= 0))
    {
      Logging.e("SPEECH_Aitalk5Accessor", "setHotWords NULL words.");
      i = 0;
    }
    else
    {
      i = Aitalk5_2.setHotWords(sceneName, words, words.length);
    }
    return i;
  }

  @Override
  public final int setInputType(int inputType)
  {
    int i;
    // 0 calls setInputVav, and any other value calls setInputFeature.
    if (inputType == 0)
      i = Aitalk5_2.setInputVav();
    else
      i = Aitalk5_2.setInputFeature();
    return i;
  }

  @Override
  public final int setPitchEnable(boolean enabled)
  {
    return Aitalk5_2.setPitchEnable(enabled);
  }

  @Override
  public final int setRecoMode(int recoMode)
  {
    return Aitalk5_2.setRecoMode(recoMode);
  }

  @Override
  public final void setTempSceneItem(String sceneName, String[] words, String itemTag)
  {
    Aitalk5_2.setTempSceneItem(sceneName, words, itemTag);
  }

  @Override
  public final void startAsrService()
  {
  }

  @Override
  public final void startTalk(String sceneName, RecognitionListener listener)
  {
    Aitalk5_2.start(sceneName, listener);
  }

  @Override
  public final void stopAsrService()
  {
  }

  @Override
  public final void stopTalk()
  {
    Aitalk5_2.stop();
  }
}
