/*
 * Checks expression packages (zip archives) and reads their metadata. A package, given as a file
 * path or a stream, is scanned for its first non-directory entry whose name ends with info.ini,
 * and that entry is parsed as an INI file. The INFO section becomes an ExpressionInfo, whose
 * version is checked against the open range held in minVersion and maxVersion and against the
 * version already cached for the same resId. The result is a status code: 1 when the package can't
 * be read or has no INFO section, 4 or 5 when the version is rejected, and 0 when it is accepted.
 */
package com.iflytek.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AppConfig2;
import unnamed.ExpressionInfo;
import unnamed.ExpressionInfoParser;
import unnamed.IniFile2;
import unnamed.IniSectionReader;
import unnamed.InputHost;
import unnamed.SectionReader;

public class ExpressionUtil
{
    /**
     * Exclusive lower bound of accepted versions; a version equal to it is rejected.
     */
    private static float minVersion = 0.0F;
    /**
     * Exclusive upper bound; 2.0 itself counts as too high.
     */
    private static float maxVersion = 2.0F;

    /**
     * A null info yields 1, the same code used for unreadable packages; otherwise the result is
     * checkVersion's code.
     */
    public static int checkExpressionPackage(ExpressionInfo expressionInfo, Context context)
    {
        if (expressionInfo == null)
            return 1;
        else
            return checkVersion(expressionInfo.version, expressionInfo.resId, context);
    }

    public static int checkExpressionPackage(String zipPath, Context context)
    {
        FileInputStream fileStream = null;
        ZipInputStream zipStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        IniFile2 iniFile = null;
        try
        {
            // A missing or unreadable file throws a subclass of IOException here, so the method
            // returns 1; the finally block still runs first.
            fileStream = new FileInputStream(zipPath);
            zipStream = new ZipInputStream(fileStream);
            ZipEntry zipEntry;
            // Look for the info.ini entry inside the package
            while ((zipEntry = zipStream.getNextEntry()) != null)
            {
                if (!zipEntry.isDirectory() && zipEntry.getName().endsWith("info.ini"))
                {
                    // The reader wraps the zip stream positioned at this entry, so IniFile2 must
                    // consume it before the stream advances; the loop stops at the first match.
                    reader = new InputStreamReader(zipStream, "utf-8");
                    bufferedReader = new BufferedReader(reader, 8192);
                    iniFile = new IniFile2(bufferedReader);
                    break;
                }
            }
        }
        catch (IOException e)
        {
            return 1;
        }
        finally
        {
            // Each close has its own try, so a failing close does not skip the remaining ones.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e) { }
            }
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e) { }
            }
            if (zipStream != null)
            {
                try
                {
                    zipStream.close();
                }
                catch (IOException e) { }
            }
            if (fileStream != null)
            {
                try
                {
                    fileStream.close();
                }
                catch (IOException e) { }
            }
        }
        SectionReader sectionReader = new IniSectionReader();
        AppConfig2.getInstance().isScreenLandscape();
        // When no INFO section comes back, the package is treated like an unreadable one.
        TreeMap map = sectionReader.getSection(iniFile, "INFO");
        if (map == null)
            return 1;
        ExpressionInfo expressionInfo = (ExpressionInfo)new ExpressionInfoParser(iniFile, "").build(map, null);
        return checkExpressionPackage(expressionInfo, context);
    }

    /**
     * Only the first cached entry for resId is compared. Example: version 1.5 with cached 1.5
     * gives 5, with cached 1.2 gives 0, and with no entry gives 0. Version 2.0 gives 4, and 0.0 or
     * a negative value gives 5.
     */
    public static int checkVersion(float version, String resId, Context context)
    {
        int i;
        if (version > minVersion && version < maxVersion)
        {
            // The table fetched by id 8 is cast to ExpressionCache.
            ExpressionCache expressionCache = (ExpressionCache)CacheManager.getInstance(context).getCacheTable(8);
            List<CacheData> list = expressionCache.queryInfo(resId);
            // An equal version counts as not newer, so reinstalling the same version gives 5.
            if (list != null && !list.isEmpty() && version <= ((ExpressionInfoCacheData)list.get(0)).getVersion())
                i = 5;
            else
                i = 0;
        }
        else
        {
            // A version at or above the upper bound gives 4; anything else outside the range gives
            // 5. NaN fails every comparison, so it also gives 5.
            i = version >= maxVersion ? 4 : 5;
        }
        return i;
    }

    /**
     * Parses a package the same way as checkExpressionPackage(String), but from the caller's
     * stream, and returns null when reading fails or there is no INFO section. The finally block
     * closes inputStream, so callers can't reuse it afterwards.
     */
    public static ExpressionInfo getExpressionInfo(InputStream inputStream, Context context)
    {
        ExpressionInfo expressionInfo = null;
        ZipInputStream zipStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        IniFile2 iniFile = null;
        try
        {
            zipStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry;
            // Look for the info.ini entry inside the package
            while ((zipEntry = zipStream.getNextEntry()) != null)
            {
                if (!zipEntry.isDirectory() && zipEntry.getName().endsWith("info.ini"))
                {
                    reader = new InputStreamReader(zipStream, "utf-8");
                    bufferedReader = new BufferedReader(reader, 8192);
                    iniFile = new IniFile2(bufferedReader);
                    break;
                }
            }
        }
        catch (IOException e)
        {
            return expressionInfo;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e) { }
            }
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e) { }
            }
            if (zipStream != null)
            {
                try
                {
                    zipStream.close();
                }
                catch (IOException e) { }
            }
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e) { }
            }
        }
        SectionReader sectionReader = new IniSectionReader();
        AppConfig2.getInstance().isScreenLandscape();
        TreeMap map = sectionReader.getSection(iniFile, "INFO");
        if (map != null)
            expressionInfo = (ExpressionInfo)new ExpressionInfoParser(iniFile, "").build(map, null);
        return expressionInfo;
    }

    /**
     * Looks up the package of the editor that currently has focus in the input method service, and
     * returns null if the package manager doesn't know that name.
     */
    public static String getPackageName(Context context, InputHost inputHost)
    {
        String str = null;
        PackageInfo packageInfo;
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(inputHost.getInputMethodService().getCurrentInputEditorInfo().packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return str;
        }
        str = packageInfo.packageName;
        return str;
    }

    /**
     * The same open-range test as checkVersion, without the cache lookup: 1.99 passes, while 2.0
     * and 0.0 fail.
     */
    public static boolean isVersionOk(float version)
    {
        return version > minVersion && version < maxVersion;
    }
}
