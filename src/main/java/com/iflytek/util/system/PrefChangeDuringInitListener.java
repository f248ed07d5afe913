package com.iflytek.util.system;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

/**
 * 记录初始化期间设置是否被修改过
 */
public class PrefChangeDuringInitListener implements OnSharedPreferenceChangeListener
{
    
    private boolean mChanged = false;
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Once set, the flag stays true for the listener's lifetime. Any key counts.
        mChanged = true;
    }
    
    public boolean isChanged()
    {
        return mChanged;
    }
}
