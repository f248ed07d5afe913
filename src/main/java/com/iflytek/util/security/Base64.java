package com.iflytek.util.security;

/**
 * Base64 编码
 */
public class Base64
{
    
    /**
     * 编码为不换行的 Base64 文本
     */
    public static String encode(byte[] data)
    {
        // NO_WRAP leaves out all line breaks, including the final one, so the output is a single
        // line.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
