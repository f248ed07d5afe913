package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.ICandidateWord;

/**
 * 引擎输出的一个候选：文字、对应的编码（拼音或按键）以及信息位
 */
public class SmartResult implements ICandidateWord
{
    private String word;
    private String code;
    /**
     * Info bits as returned through ICandidateWord.getInfo.
     */
    private int info;

    @Override
    public String getWord()
    {
        return word;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    /**
     * code is not part of ICandidateWord, so only holders of the concrete type can read it.
     */
    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    @Override
    public int getInfo()
    {
        return info;
    }

    public void setInfo(int info)
    {
        this.info = info;
    }
}
