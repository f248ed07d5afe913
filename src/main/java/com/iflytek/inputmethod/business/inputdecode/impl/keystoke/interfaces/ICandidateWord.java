package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

/**
 * 一个候选词：文字和描述其来源与类型的信息位
 */
public interface ICandidateWord
{
    String getWord();

    /**
     * Several flags share this int, so test single bits rather than the whole value.
     */
    int getInfo();
}
