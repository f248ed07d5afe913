package com.iflytek.inputmethod.business.inputdecode.impl.engine;

/**
 * 引擎用户词库中的一个词条：词和它的词频，与加入时（nativeSmartAddUserWord）给出的相同
 */
public class EngineWord
{
    /**
     * Both fields are final, so an entry is a fixed snapshot of the word.
     */
    public final String word;
    public final int frequency;

    public EngineWord(String word, int frequency)
    {
        this.word = word;
        this.frequency = frequency;
    }
}
