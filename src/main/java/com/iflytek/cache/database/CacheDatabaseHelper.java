/*
 * Opens the single SQLite file shared by the cache tables it is given, and hands each lifecycle
 * step to every one of them. The constructor first removes a file whose stored schema version is
 * higher than this helper's, so a later open builds it from scratch. On a new file onCreate asks
 * each table to create itself, and on an older file onUpgrade forwards both versions. onOpen runs
 * after either one and gives each table the open database handle it uses for all later reads and
 * writes.
 */
package com.iflytek.cache.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.cache.table.CacheTable;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.util.Collection;

public final class CacheDatabaseHelper extends SQLiteOpenHelper
{

    // database version
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "ime_cache.db";
    // the tables created and opened with this database
    private Collection<CacheTable<?>> tables;

    /**
     * constructor function
     * 
     * @param context a contex instance
     * @param tables the tables created and opened with this database
     */
    public CacheDatabaseHelper(Context context, final Collection<CacheTable<?>> tables)
    {
        super(context, DB_NAME, null, DB_VERSION);

        // an existing database left by a newer version is deleted, so that it is created again
        File dbFile = context.getDatabasePath(DB_NAME);
        if (dbFile.exists())
        {
            // The file is opened directly, outside the helper, only to read its user version, and
            // it is closed before the helper opens it.
            SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, SQLiteDatabase.OPEN_READWRITE, null);
            int version = database.getVersion();
            database.close();

            // Example: a file stamped 3 against DB_VERSION 2 is deleted, a file stamped 1 is kept
            // and reaches onUpgrade, and a file stamped 2 opens as it is.
            if (DB_VERSION < version)
            {
                if (Logging.isDebugLogging())
                {
                    Logging.d("CacheDatabaseHelper", "delete db");
                }
                context.deleteDatabase(DB_NAME);
            }
        }

        this.tables = tables;
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        if (Logging.isDebugLogging())
        {
            Logging.d("CacheDatabaseHelper", "onCreate db");
        }
        for (CacheTable<?> table : tables)
        {
            table.onCreateTable(db);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (Logging.isDebugLogging())
        {
            Logging.d("CacheDatabaseHelper", "onUpgrade db, oldVersion : " + oldVersion + ", newVersion : " + newVersion);
        }
        for (CacheTable<?> table : tables)
        {
            table.onUpdateTable(db, oldVersion, newVersion);
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db)
    {
        if (Logging.isDebugLogging())
        {
            Logging.d("CacheDatabaseHelper", "onOpen db");
        }
        for (CacheTable<?> table : tables)
        {
            // Tables whose creation did not run for this object, as when the file already existed,
            // run their create statement from here.
            table.setCacheDb(db);
        }
    }

}
