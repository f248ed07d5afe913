/*
 * Extends Logging with two static helpers. One installs a process-wide handler that appends crash
 * reports to a fixed file on external storage. The other switches debug logging in Logging and in
 * Settings together, so both flags stay in step.
 */
package com.iflytek.util;

import android.os.Process;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.mmp.core.webcore.Settings;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 此类替代<code>Logging</code>，增加处理调试相关问题
 * 
 */
public final class DebugLog extends Logging
{
    
    /**
     * 捕获未处理异常，记录到sdcard
     * 
     * @param appConfig
     */
    public static void logUncaughtException(final AppConfig appConfig)
    {
        // Replaces any earlier default handler without calling it. Each crash appends a timestamp
        // and, when appConfig is given, the version, the OSID and download-from id joined by '|',
        // and the user agent, followed by the stack trace and two blank lines.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            
            @Override
            public final void uncaughtException(Thread thread, Throwable error)
            {
                File file = new File("/sdcard/FlyIMEUncaughtException.log");
                
                try
                {
                    // Opened in append mode, so reports from earlier crashes are kept.
                    FileOutputStream fos = new FileOutputStream(file, true);
                    
                    // 记录发生时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = sdf.format(Calendar.getInstance().getTime());
                    fos.write(time.getBytes());
                    fos.write('\n');
                    
                    // 保存额外的信息
                    if (appConfig != null)
                    {
                        // 版本
                        fos.write(appConfig.getVersion().getBytes());
                        fos.write('\n');
                        
                        // 保存OSID/渠道 号码
                        String osidInfo = appConfig.getOSID() + "|" + appConfig.getDownloadFromId();
                        fos.write(osidInfo.getBytes());
                        fos.write('\n');
                        
                        // 当前的 UA
                        fos.write(appConfig.getUserAgent().getBytes());
                        fos.write('\n');
                    }
                    
                    // 记录异常
                    PrintStream ps = new PrintStream(fos);
                    error.printStackTrace(ps);
                    
                    // 追加换行
                    fos.write('\n');
                    fos.write('\n');
                    fos.close();
                }
                catch (FileNotFoundException e)
                {
                }
                catch (IOException e)
                {
                }
                finally
                {
                    // Runs whether or not writing succeeded, and ends the handler with
                    // Process.killProcess given the value from Process.myTid.
                    Process.killProcess(Process.myTid());
                }
            }
        });
    }
    
    /**
     * 设置 LOG 的调试状态
     * 
     * @param enabled true 调试状态，false 非调试状态
     */
    public static void setDebugLogging(boolean enabled)
    {
        Logging.setDebugLogging(enabled);
        Settings.setLogEnabled(enabled);
    }
    
}
