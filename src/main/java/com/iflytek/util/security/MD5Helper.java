package com.iflytek.util.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Helper
{
    
    /**
     * 文本（UTF-8）的 MD5 摘要，32 位小写十六进制；text 为 null 时为 null
     */
    public static String md5Encode(String text)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest)
            {
                // Two hex digits per byte, high nibble first. Masking handles negative bytes, e.g.
                // -1 gives "ff", and leading zeros are kept, so the result is always 32
                // characters.
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }
}
