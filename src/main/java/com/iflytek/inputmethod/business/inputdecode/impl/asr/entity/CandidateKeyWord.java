package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

/**
 * 候选关键词及其得分
 */
public class CandidateKeyWord
{
    /**
     * One candidate holds several keywords that share the single score in nScore.
     */
    public String[] aKeyWord;
    public int nScore;
}
