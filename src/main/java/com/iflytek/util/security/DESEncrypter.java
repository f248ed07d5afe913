package com.iflytek.util.security;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（ECB，PKCS5 填充），密钥取前 8 个字节
 */
public class DESEncrypter
{
    
    private static byte[] doFinal(int mode, byte[] data, byte[] key)
    {
        if (data == null || key == null)
        {
            return null;
        }
        try
        {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec takes the first 8 bytes of key. A shorter key throws InvalidKeyException,
            // and the method returns null.
            cipher.init(mode, factory.generateSecret(new DESKeySpec(key)));
            // PKCS5 pads to whole 8-byte blocks, e.g. 10 bytes encrypt to 16. Data with bad
            // padding fails to decrypt and gives null.
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException e)
        {
            return null;
        }
    }
    
    /**
     * 加密，失败时为 null
     */
    public static byte[] desEncrypt(byte[] data, byte[] key)
    {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }
    
    /**
     * 解密，失败时为 null
     */
    public static byte[] desDecrypt(byte[] data, byte[] key)
    {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }
}
