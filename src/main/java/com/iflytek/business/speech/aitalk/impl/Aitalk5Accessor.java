/*
 * Adapts IAitalkAccessor to the static Aitalk5 engine calls and passes most results straight back.
 * initEngine creates the engine and loads the sms.irf network, and destroy stops recognition,
 * unloads that network and frees the engine, in that order. The ASR-service and parameter calls do
 * nothing. getAitalkSubVer, setRecoMode and the two-argument addLexicon return fixed values
 * without reaching the engine.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.content.Context;

import com.iflytek.aitalk.Aitalk5;
import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.business.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.util.log.Logging;

public final class Aitalk5Accessor
  implements IAitalkAccessor
{
  @Override
  public final int addLexicon(String lexiconName, String[] words, String[] wordIds, int wordCount, String[] dependGrammars)
  {
    // The result is the value addLexiconItem returns, logged as ret_size. It becomes -1 when
    // dependGrammars is null or empty, or when any grammar update fails.
    int i = Aitalk5.addLexiconItem(lexiconName, words, wordIds, wordCount);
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
      // example, with grammars A, B and C where B returns 3, A stays updated, C is never tried,
      // and -1 is returned.
      for (int k = 0; k < j; k++)
      {
        String str = dependGrammars[k];
        int ret = Aitalk5.updateGrammar(str);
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
    return Aitalk5.appendData(data, length);
  }

  @Override
  public final int buildGrammar(byte[] grammar)
  {
    int i;
    // A null grammar returns -1 without reaching the engine. Otherwise the array's full length is
    // passed as the size.
    if (grammar == null)
    {
      Logging.e("SPEECH_Aitalk5Accessor", "buildGrammar NULL grammar ");
      i = -1;
    }
    else
    {
      i = Aitalk5.buildGrammar(grammar, grammar.length);
    }
    return i;
  }

  @Override
  public final void destroy()
  {
    Aitalk5.stop();
    Aitalk5.unloadNetwork("sms.irf");
    Aitalk5.destory();
  }

  @Override
  public final int endData()
  {
    return Aitalk5.endData();
  }

  @Override
  public final int getAitalkSubVer()
  {
    return 0;
  }

  @Override
  public final int initEngine(Context context, RecognizerLanguage language, String resourcePath, int engineMode)
  {
    int i = Aitalk5.creatAitalk(context, language, resourcePath, engineMode);
    // The network is loaded only after creation returned 0, so a creation error code is returned
    // unchanged.
    if (i == 0)
      i = Aitalk5.loadNetwork("sms.irf");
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
      i = Aitalk5.setHotWords(sceneName, words, words.length);
    }
    return i;
  }

  @Override
  public final int setInputType(int inputType)
  {
    int i;
    // 0 calls setInputVav, and any other value calls setInputFeature.
    if (inputType == 0)
      i = Aitalk5.setInputVav();
    else
      i = Aitalk5.setInputFeature();
    return i;
  }

  @Override
  public final int setPitchEnable(boolean enabled)
  {
    return Aitalk5.setPitchEnable(enabled);
  }

  @Override
  public final int setRecoMode(int recoMode)
  {
    // The mode is not passed on, and 0 is returned for every value.
    return 0;
  }

  @Override
  public final void setTempSceneItem(String sceneName, String[] words, String itemTag)
  {
    Aitalk5.setTempSceneItem(sceneName, words, itemTag);
  }

  @Override
  public final void startAsrService()
  {
  }

  @Override
  public final void startTalk(String sceneName, RecognitionListener listener)
  {
    Aitalk5.start(sceneName, listener);
  }

  @Override
  public final void stopAsrService()
  {
  }

  @Override
  public final void stopTalk()
  {
    Aitalk5.stop();
  }
}
