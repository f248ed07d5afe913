package com.iflytek.util.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.iflytek.util.log.Logging;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 以指定文件保存的 SharedPreferences，文件格式与系统的 shared_prefs 相同（&lt;map&gt; 下每个值一个元素），
 * 所以可以直接读写 shared_prefs 下的文件，也可以读取备份下载回来的配置文件
 */
public class SharedPreferencesImpl implements SharedPreferences
{
    
    private static final String TAG = "SharedPreferencesImpl";
    
    /**
     * Placeholder value, so that mListeners works as a set of weakly held listeners.
     */
    private static final Object CONTENT = new Object();
    
    private final File mFile;
    
    private final HashMap<String, Object> mMap = new HashMap<String, Object>();
    
    /**
     * Held weakly, so a listener with no other reference may stop being called.
     */
    private final WeakHashMap<OnSharedPreferenceChangeListener, Object> mListeners =
            new WeakHashMap<OnSharedPreferenceChangeListener, Object>();
    
    /**
     * 应用 shared_prefs 目录下的配置文件
     */
    public static File getSharedPrefsFile(Context context, String name)
    {
        // The name is used as given; no .xml is appended.
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        return new File(dir, name);
    }
    
    public SharedPreferencesImpl(Context context, String name)
    {
        this(context, getSharedPrefsFile(context, name));
    }
    
    public SharedPreferencesImpl(Context context, File file)
    {
        mFile = file;
        // Loads on the constructing thread. A missing file gives empty preferences.
        load();
    }
    
    private void load()
    {
        if (!mFile.exists())
        {
            return;
        }
        FileInputStream in = null;
        try
        {
            in = new FileInputStream(mFile);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            String setName = null;
            Set<String> set = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)
            {
                if (event == XmlPullParser.START_TAG)
                {
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    if ("string".equals(tag))
                    {
                        String text = parser.nextText();
                        // A string inside a set has no name and belongs to that set. Outside a set
                        // it needs a name.
                        if (set != null)
                        {
                            set.add(text);
                        }
                        else if (name != null)
                        {
                            mMap.put(name, text);
                        }
                    }
                    else if ("int".equals(tag))
                    {
                        // A missing or malformed value throws, and the catch below stops loading
                        // but keeps the entries read so far.
                        mMap.put(name, Integer.valueOf(value));
                    }
                    else if ("long".equals(tag))
                    {
                        mMap.put(name, Long.valueOf(value));
                    }
                    else if ("float".equals(tag))
                    {
                        mMap.put(name, Float.valueOf(value));
                    }
                    else if ("boolean".equals(tag))
                    {
                        mMap.put(name, Boolean.valueOf(value));
                    }
                    else if ("set".equals(tag))
                    {
                        setName = name;
                        set = new HashSet<String>();
                    }
                }
                else if (event == XmlPullParser.END_TAG && "set".equals(parser.getName()))
                {
                    // The set is stored under the name from its opening tag once the set closes.
                    mMap.put(setName, set);
                    set = null;
                }
                event = parser.next();
            }
        }
        catch (Exception e)
        {
            Logging.e(TAG, "load " + mFile + " failed", e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
    
    private boolean write(Map<String, Object> map)
    {
        File dir = mFile.getParentFile();
        // Creates missing parent folders so a new file can be written.
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try
        {
            // Opening the stream empties the file before the new content is written.
            out = new FileOutputStream(mFile);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "utf-8");
            serializer.startDocument("utf-8", Boolean.TRUE);
            serializer.startTag(null, "map");
            for (Map.Entry<String, Object> entry : map.entrySet())
            {
                Object value = entry.getValue();
                if (value instanceof String)
                {
                    serializer.startTag(null, "string");
                    serializer.attribute(null, "name", entry.getKey());
                    serializer.text((String) value);
                    serializer.endTag(null, "string");
                }
                else if (value instanceof Set)
                {
                    serializer.startTag(null, "set");
                    serializer.attribute(null, "name", entry.getKey());
                    for (Object item : (Set<?>) value)
                    {
                        serializer.startTag(null, "string");
                        // Set items carry no name attribute, which matches what load expects
                        // inside a set.
                        serializer.text(String.valueOf(item));
                        serializer.endTag(null, "string");
                    }
                    serializer.endTag(null, "set");
                }
                else if (value != null)
                {
                    // Only Integer, Long, Float and Boolean values come from the editor, so the
                    // fallback tag is boolean.
                    String tag = value instanceof Integer ? "int" : value instanceof Long ? "long"
                            : value instanceof Float ? "float" : "boolean";
                    serializer.startTag(null, tag);
                    serializer.attribute(null, "name", entry.getKey());
                    serializer.attribute(null, "value", String.valueOf(value));
                    serializer.endTag(null, tag);
                }
            }
            serializer.endTag(null, "map");
            serializer.endDocument();
            serializer.flush();
            return true;
        }
        catch (IOException e)
        {
            Logging.e(TAG, "write " + mFile + " failed", e);
            return false;
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
    
    @Override
    public synchronized Map<String, ?> getAll()
    {
        // Returns a new map, so later edits do not change it.
        return new HashMap<String, Object>(mMap);
    }
    
    @Override
    public synchronized String getString(String key, String defValue)
    {
        Object v = mMap.get(key);
        // A value stored under another type throws ClassCastException.
        return v != null ? (String) v : defValue;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public synchronized Set<String> getStringSet(String key, Set<String> defValues)
    {
        Object v = mMap.get(key);
        return v != null ? (Set<String>) v : defValues;
    }
    
    @Override
    public synchronized int getInt(String key, int defValue)
    {
        Object v = mMap.get(key);
        return v != null ? ((Integer) v).intValue() : defValue;
    }
    
    @Override
    public synchronized long getLong(String key, long defValue)
    {
        Object v = mMap.get(key);
        return v != null ? ((Long) v).longValue() : defValue;
    }
    
    @Override
    public synchronized float getFloat(String key, float defValue)
    {
        Object v = mMap.get(key);
        return v != null ? ((Float) v).floatValue() : defValue;
    }
    
    @Override
    public synchronized boolean getBoolean(String key, boolean defValue)
    {
        Object v = mMap.get(key);
        return v != null ? ((Boolean) v).booleanValue() : defValue;
    }
    
    @Override
    public synchronized boolean contains(String key)
    {
        return mMap.containsKey(key);
    }
    
    @Override
    public Editor edit()
    {
        // Each editor collects its own changes. None of them is visible until commit.
        return new EditorImpl();
    }
    
    @Override
    public synchronized void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
        mListeners.put(listener, CONTENT);
    }
    
    @Override
    public synchronized void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener)
    {
        mListeners.remove(listener);
    }
    
    private final class EditorImpl implements Editor
    {
        
        private final HashMap<String, Object> mModified = new HashMap<String, Object>();
        
        private boolean mClear = false;
        
        @Override
        public synchronized Editor putString(String key, String value)
        {
            // A null value removes the key on commit, the same as remove.
            mModified.put(key, value);
            return this;
        }
        
        @Override
        public synchronized Editor putStringSet(String key, Set<String> values)
        {
            // The set is copied, so later changes to the caller's set are not stored. Null removes
            // the key.
            mModified.put(key, values == null ? null : new HashSet<String>(values));
            return this;
        }
        
        @Override
        public synchronized Editor putInt(String key, int value)
        {
            mModified.put(key, Integer.valueOf(value));
            return this;
        }
        
        @Override
        public synchronized Editor putLong(String key, long value)
        {
            mModified.put(key, Long.valueOf(value));
            return this;
        }
        
        @Override
        public synchronized Editor putFloat(String key, float value)
        {
            mModified.put(key, Float.valueOf(value));
            return this;
        }
        
        @Override
        public synchronized Editor putBoolean(String key, boolean value)
        {
            mModified.put(key, Boolean.valueOf(value));
            return this;
        }
        
        @Override
        public synchronized Editor remove(String key)
        {
            // 以 null 表示删除
            mModified.put(key, null);
            return this;
        }
        
        @Override
        public synchronized Editor clear()
        {
            mClear = true;
            return this;
        }
        
        @Override
        public boolean commit()
        {
            List<String> changedKeys = new ArrayList<String>();
            List<OnSharedPreferenceChangeListener> listeners;
            boolean result;
            synchronized (SharedPreferencesImpl.this)
            {
                // Lock order is the preferences, then the editor. Taking them in the other order
                // elsewhere could deadlock.
                synchronized (this)
                {
                    // Clear runs before this editor's puts, so clear().putInt(k, v) keeps k.
                    if (mClear)
                    {
                        changedKeys.addAll(mMap.keySet());
                        mMap.clear();
                        mClear = false;
                    }
                    for (Map.Entry<String, Object> entry : mModified.entrySet())
                    {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value == null)
                        {
                            // Removing an absent key, or putting null for one, reports no change.
                            if (mMap.remove(key) == null)
                            {
                                continue;
                            }
                        }
                        else
                        {
                            Object old = mMap.put(key, value);
                            // An equal value is stored but not reported as changed.
                            if (value.equals(old))
                            {
                                continue;
                            }
                        }
                        changedKeys.add(key);
                    }
                    mModified.clear();
                }
                // The whole map is written even when nothing changed. Memory is already updated,
                // so after a failed write the new values stay in memory but not on disk. The
                // result reports only the write.
                result = write(mMap);
                // Copied under the lock, so listeners may register or unregister during the
                // callbacks.
                listeners = new ArrayList<OnSharedPreferenceChangeListener>(mListeners.keySet());
            }
            // Listeners run after both locks are released, on the committing thread, once per
            // changed key.
            for (String key : changedKeys)
            {
                for (OnSharedPreferenceChangeListener listener : listeners)
                {
                    listener.onSharedPreferenceChanged(SharedPreferencesImpl.this, key);
                }
            }
            return result;
        }
        
        @Override
        public void apply()
        {
            // Writes synchronously, the same as commit; the result is dropped.
            commit();
        }
    }
}
