package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

/**
 * 模糊模式下一个按键对应的按键序列及每个字符的属性
 */
public class KeySequence
{
    public String keySequence;
    /**
     * keyProp[i] holds the property of keySequence.charAt(i).
     */
    public int[] keyProp;

    public KeySequence(String keySequence, int[] keyProp)
    {
        this.keySequence = keySequence;
        this.keyProp = keyProp;
    }
}
