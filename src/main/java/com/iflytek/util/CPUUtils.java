package com.iflytek.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 处理器与内存信息
 */
public class CPUUtils
{
    
    /**
     * Returns the first line starting with prefix, or the very first line when prefix is null.
     * Null when no line matches or the file cannot be read.
     */
    private static String readFirstLine(String path, String prefix)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (prefix == null || line.startsWith(prefix))
                {
                    return line;
                }
            }
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return null;
    }
    
    /**
     * 当前主频，单位 kHz；读不到时为 0
     */
    public static int getCurCpuFreq()
    {
        String line = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", null);
        try
        {
            // The file holds a bare number, e.g. 1200000 for 1.2 GHz.
            return line == null ? 0 : Integer.parseInt(line.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
    
    public static int getCoresNum()
    {
        return Runtime.getRuntime().availableProcessors();
    }
    
    /**
     * 可用内存，单位 MB
     */
    public static long getLeftRam(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes, e.g. 536870912 / 1048576 = 512 MB.
        return info.availMem / (1024 * 1024);
    }
    
    /**
     * 总内存，单位 MB；读不到时为 0
     */
    public static long getTotalRam()
    {
        String line = readFirstLine("/proc/meminfo", "MemTotal");
        if (line == null)
        {
            return 0;
        }
        // A line like "MemTotal: 2048000 kB" keeps only its digits, 2048000 kB, and 2048000 / 1024
        // = 2000 MB.
        String digits = line.replaceAll("[^0-9]", "");
        try
        {
            return digits.length() == 0 ? 0 : Long.parseLong(digits) / 1024;
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
    
    /**
     * 处理器型号，例如 "ARMv7 Processor rev 2 (v7l)"；读不到时为 null
     */
    public static String getCpuMode()
    {
        String line = readFirstLine("/proc/cpuinfo", "Processor");
        if (line == null)
        {
            // Falls back to a "model name" line, as x86 kernels write, when there is no
            // "Processor" line.
            line = readFirstLine("/proc/cpuinfo", "model name");
        }
        if (line == null)
        {
            return null;
        }
        int index = line.indexOf(':');
        // Keeps the text after the first colon, e.g. "model name : X" gives "X". Without a colon,
        // the whole trimmed line is returned.
        return index < 0 ? line.trim() : line.substring(index + 1).trim();
    }
}
