package com.iflytek.util;

import android.content.Context;

import dalvik.system.DexClassLoader;

/**
 * 从 apk 或 dex 文件加载类
 */
public class MyClassLoader
{
    
    /**
     * @param path apk 或 dex 文件路径
     * @param className 类名
     * @return 加载失败时为 null
     */
    public static Class load(Context context, String path, String className)
    {
        try
        {
            // Optimized dex goes to the app's private "dex" directory. The app class loader is the
            // parent, so classes it already has are taken from it.
            DexClassLoader loader = new DexClassLoader(path, context.getDir("dex", Context.MODE_PRIVATE)
                    .getAbsolutePath(), null, context.getClassLoader());
            return loader.loadClass(className);
        }
        catch (ClassNotFoundException e)
        {
            LogUtil.e("MyClassLoader", "load " + className + " from " + path + " failed", e);
            return null;
        }
    }
}
