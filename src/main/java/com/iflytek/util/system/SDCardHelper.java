package com.iflytek.util.system;

import android.os.Environment;

/**
 * SD 卡状态与路径
 */
public class SDCardHelper
{
    
    /**
     * SD 卡是否已挂载可读写
     */
    public static boolean checkSDCardStatus()
    {
        // A read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    /**
     * SD 卡根目录的路径，不带结尾的分隔符
     */
    public static String getExternalStorageDirectory()
    {
        // Does not check whether a card is mounted.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
