package com.iflytek.business.speech.aitalk.interfaces;

import android.content.Context;

import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.aitalk.listener.RecognitionListener;

/**
 * One offline engine version (Aitalk5, Aitalk5_2, Aitalk5_3) as AitalkRecognizer drives it.
 */
public interface IAitalkAccessor
{
    int initEngine(Context context, RecognizerLanguage language, String resourcePath, int resourceId);

    void destroy();

    int getAitalkSubVer();

    int buildGrammar(byte[] grammar);

    /**
     * Adds words (with phonemes, ids from startId) to a lexicon and updates the grammars that
     * depend on it.
     */
    int addLexicon(String lexiconName, String[] words, String[] phonemes, int startId,
            String[] dependGrammars);

    /**
     * Shorter overload that passes only the lexicon name and the words, with no phonemes, start id
     * or dependent grammars.
     */
    int addLexicon(String lexiconName, String[] words);

    int setHotWords(String sceneName, String[] words);

    void setTempSceneItem(String lexiconName, String[] words, String sceneName);

    int setInputType(int inputType);

    int setPitchEnable(boolean enabled);

    int setRecoMode(int recoMode);

    void setAitalkParam(int paramId, int paramValue);

    void startAsrService();

    void stopAsrService();

    /**
     * Runs one recognition on the calling thread; results and errors reach the listener.
     */
    void startTalk(String sceneName, RecognitionListener listener);

    void stopTalk();

    int appendData(byte[] data, int length);

    int endData();
}
