package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

/**
 * 一条自定义短语：编码、短语文字和它所属的输入法类型，与加入时（nativeSmartAddCustomPhrase）给出的相同
 */
public class CustomPhrases
{
    /**
     * All fields are final, so a phrase entry does not change once built.
     */
    public final String code;
    public final String phrase;
    public final int methodIndex;

    public CustomPhrases(String code, String phrase, int methodIndex)
    {
        this.code = code;
        this.phrase = phrase;
        this.methodIndex = methodIndex;
    }
}
