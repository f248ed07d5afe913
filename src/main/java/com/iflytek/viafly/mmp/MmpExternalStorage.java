/*
 * Serves as the external store behind SharedPreferencesComponents. Writes with a nonempty key go
 * into one static map shared by all instances, and the map is created on the first such write.
 * Reads always return null. clearResult empties the map and drops it.
 */
package com.iflytek.viafly.mmp;

import android.text.TextUtils;

import com.iflytek.mmp.components.database.SharedPreferencesComponents;

import java.util.HashMap;

public class MmpExternalStorage implements
        SharedPreferencesComponents.ExternalSharedPreferences
{
    private static HashMap mResult;

    public static void clearResult()
    {
        if (mResult != null)
        {
            mResult.clear();
            mResult = null;
        }
    }

    public static HashMap getResult()
    {
        return mResult;
    }

    @Override
    public String getString(String key, String def)
    {
        return null;
    }

    @Override
    public void putString(String key, String value)
    {
        if (!TextUtils.isEmpty(key))
        {
            if (mResult == null)
            {
                mResult = new HashMap();
            }
            mResult.put(key, value);
        }
    }
}
