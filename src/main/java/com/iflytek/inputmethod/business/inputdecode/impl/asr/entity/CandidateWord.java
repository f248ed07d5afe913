package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

/**
 * 词的一个候选及其得分
 */
public class CandidateWord
{
    public String sWord;
    public int nScore;
}
