package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import java.util.ArrayList;

/**
 * 句中的一个词：nIndex 为当前选中的候选，nPosition 为它在句中的字符位置
 */
public class SplittedWord
{
    public int nIndex;
    public int nPosition;
    public ArrayList<CandidateWord> aCandidate = new ArrayList<CandidateWord>();
}
