/*
 * Builds the process-wide cache: one table object per cache type, all sharing a single static lock
 * and backed by one database helper. The constructor registers the tables in a SparseArray keyed
 * by CacheType and passes them to the helper in key order. It then forces the database open at
 * once, so every table has its handle before getCacheTable returns it. getInstance and
 * releaseInstance create and tear down the single instance under the same lock the tables use for
 * their database work.
 */
package com.iflytek.cache.manager;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.cache.database.CacheDatabaseHelper;
import com.iflytek.cache.entity.CacheType;
import com.iflytek.cache.table.AppCache;
import com.iflytek.cache.table.CacheTable;
import com.iflytek.cache.table.EmailCache;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.cache.table.PluginCache;
import com.iflytek.cache.table.PrivacyCache;
import com.iflytek.cache.table.SymbolCache;
import com.iflytek.cache.table.ThemeClassCache;

import java.util.ArrayList;
import java.util.List;

public class CacheManager
{

    private static final byte[] LOCK = new byte[0];
    private static CacheManager instance = null;

    private CacheDatabaseHelper dbHelper;
    private SparseArray<CacheTable<?>> tables;

    private CacheManager(Context context)
    {
        SparseArray<CacheTable<?>> tables = new SparseArray<CacheTable<?>>();

        // SKIN has no table here, so getCacheTable(CacheType.SKIN) returns null.
        tables.put(CacheType.EMAIL, new EmailCache(LOCK));
        tables.put(CacheType.PRIVACY, new PrivacyCache(LOCK));
        tables.put(CacheType.SYMBOL, new SymbolCache(LOCK));
        tables.put(CacheType.APP, new AppCache(LOCK));
        tables.put(CacheType.PLUGIN, new PluginCache(LOCK));
        tables.put(CacheType.THEME_CLASS, new ThemeClassCache(LOCK));
        tables.put(CacheType.EXPRESSION, new ExpressionCache(LOCK));
        this.tables = tables;

        List<CacheTable<?>> tableList = new ArrayList<CacheTable<?>>();
        // valueAt walks the SparseArray in ascending key order, so the tables are created PRIVACY
        // first and EXPRESSION last, whatever the put order above.
        final int size = tables.size();
        for (int i = 0; i < size; i++)
        {
            tableList.add(tables.valueAt(i));
        }

        dbHelper = new CacheDatabaseHelper(context, tableList);

        // Opening here runs onCreate or onUpgrade and then onOpen, which hands the database to
        // each table.
        dbHelper.getWritableDatabase();
    }

    public static CacheManager getInstance(Context context)
    {
        synchronized (LOCK)
        {
            if (instance == null)
            {
                // The context only matters on this first call; later calls return the existing
                // instance and ignore it.
                instance = new CacheManager(context);
            }

            return instance;
        }
    }

    public static void releaseInstance()
    {
        synchronized (LOCK)
        {
            if (instance != null)
            {
                if (instance.dbHelper != null)
                {
                    instance.dbHelper.close();
                    // Nulling tables makes getCacheTable return null when it is called on a
                    // reference kept from before the release.
                    instance.tables = null;
                }

                instance = null;
            }
        }
    }

    public CacheTable<?> getCacheTable(int type)
    {
        CacheTable<?> ret = null;
        synchronized (LOCK)
        {
            if (tables != null)
            {
                ret = tables.get(type);
            }
        }

        return ret;
    }

}
