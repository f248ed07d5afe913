package com.iflytek.inputmethod.business.inputdecode.impl.asr.entity;

import java.util.ArrayList;

/**
 * 关键词/网址识别结果：候选关键词列表
 */
public class AsrResult
{
    /**
     * Starts as an empty list rather than null, so callers can iterate without checking.
     */
    public ArrayList<CandidateKeyWord> result = new ArrayList<CandidateKeyWord>();
}
