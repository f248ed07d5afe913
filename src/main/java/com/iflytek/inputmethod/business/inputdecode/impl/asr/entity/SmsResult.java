package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import com.iflytek.business.speech.msc.impl.MscResultStatus;

import java.util.ArrayList;

/**
 * 短信识别结果：一句话及其分词，每个词带候选
 */
public class SmsResult
{
    public int nSentenceID;
    public boolean bLastResult;
    public String sSentence;
    /**
     * 有多个候选的词数
     */
    public int nMultiCandCnt;
    /**
     * Starts as an empty list rather than null, so callers can iterate without checking.
     */
    public ArrayList<SplittedWord> aWords = new ArrayList<SplittedWord>();
    public MscResultStatus rStatus;
}
