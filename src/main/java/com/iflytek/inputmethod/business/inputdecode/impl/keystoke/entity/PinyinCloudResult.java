package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

/**
 * 一条拼音云结果：词、拼音编码、动作与链接
 */
public class PinyinCloudResult
{
    /**
     * There is no constructor taking values; fields stay null or 0 until their setters are called.
     */
    private String word;
    private String code;
    private int action;
    private String link;

    public String getWord()
    {
        return word;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setAction(int action)
    {
        this.action = action;
    }

    public void setLink(String link)
    {
        this.link = link;
    }
}
