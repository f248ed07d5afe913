package com.iflytek.util.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

/**
 * 设置存储的基类，对 SharedPreferences 的读写做一层封装；写入时 commit 为 false 的修改暂存在
 * Editor 中，由 save() 统一提交
 */
public abstract class BaseSettings
{
    
    protected static final Object INSTANCE_LOCK = new Object();
    
    protected Context mContext;
    
    private SharedPreferences mPreferences;
    
    /**
     * Null while nothing is pending. Created by the first put and cleared by save or
     * recoverPreferences.
     */
    private SharedPreferences.Editor mEditor;
    
    public BaseSettings(Context context, SharedPreferences preferences)
    {
        mContext = context;
        mPreferences = preferences;
    }
    
    /**
     * 子类按自己的规则取得设置值
     */
    public abstract Object getSetting(String key);
    
    /**
     * getSetting 的另一个名字
     */
    public Object get(String key)
    {
        return getSetting(key);
    }
    
    /**
     * getSetting 的另一个名字
     */
    public Object getValue(String key)
    {
        return getSetting(key);
    }
    
    /**
     * 换用另一份 SharedPreferences，未提交的修改丢弃
     */
    public void recoverPreferences(SharedPreferences preferences)
    {
        synchronized (this)
        {
            // Reads go to the new preferences at once.
            mPreferences = preferences;
            mEditor = null;
        }
    }
    
    public boolean contains(String key)
    {
        // Getters and contains see committed values only; puts still pending in mEditor are not
        // visible.
        return mPreferences.contains(key);
    }
    
    public String getString(String key, String defValue)
    {
        return mPreferences.getString(key, defValue);
    }
    
    public boolean getBoolean(String key, boolean defValue)
    {
        return mPreferences.getBoolean(key, defValue);
    }
    
    public int getInt(String key, int defValue)
    {
        return mPreferences.getInt(key, defValue);
    }
    
    public long getLong(String key, long defValue)
    {
        return mPreferences.getLong(key, defValue);
    }
    
    public float getFloat(String key, float defValue)
    {
        return mPreferences.getFloat(key, defValue);
    }
    
    private synchronized SharedPreferences.Editor editor()
    {
        if (mEditor == null)
        {
            mEditor = mPreferences.edit();
        }
        return mEditor;
    }
    
    private synchronized void commitIf(boolean commit)
    {
        if (commit)
        {
            save();
        }
    }
    
    public void putString(String key, String value, boolean commit)
    {
        // With commit false the value stays pending until a later put with commit true, or save().
        editor().putString(key, value);
        commitIf(commit);
    }
    
    public void putString(String key, String value)
    {
        // Only putString has a two-argument form, and it always commits.
        putString(key, value, true);
    }
    
    public void putBoolean(String key, boolean value, boolean commit)
    {
        editor().putBoolean(key, value);
        commitIf(commit);
    }
    
    public void putInt(String key, int value, boolean commit)
    {
        editor().putInt(key, value);
        commitIf(commit);
    }
    
    public void putLong(String key, long value, boolean commit)
    {
        editor().putLong(key, value);
        commitIf(commit);
    }
    
    public void putFloat(String key, float value, boolean commit)
    {
        editor().putFloat(key, value);
        commitIf(commit);
    }
    
    public void remove(String key, boolean commit)
    {
        editor().remove(key);
        commitIf(commit);
    }
    
    /**
     * 提交暂存的修改
     */
    public synchronized void save()
    {
        if (mEditor != null)
        {
            // commit writes on the calling thread. Its result is not checked, and the editor is
            // dropped either way.
            mEditor.commit();
            mEditor = null;
        }
    }
    
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
        // Registers on the current preferences; listeners added before recoverPreferences stay on
        // the old ones.
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }
    
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
