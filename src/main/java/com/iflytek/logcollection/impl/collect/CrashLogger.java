/*
 * Installs itself as the process-wide default uncaught-exception handler and appends each crash as
 * a text record to one crash file. It then ends the process. The same file is later read back into
 * ExceptionLog objects, checked for size, or deleted. The reader depends on the record layout the
 * writer produces. The public file methods, and the private writer and delete helper, are
 * synchronized on the single instance.
 */
package com.iflytek.logcollection.impl.collect;

import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.log.BaseLog;
import com.iflytek.business.operation.entity.log.ExceptionLog;
import com.iflytek.logcollection.LogConstants;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.util.log.Logging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CrashLogger implements Thread.UncaughtExceptionHandler {

    private static final String logTag = CrashLogger.class.getSimpleName();

    private final String openBracket = "[";

    private final String closeBracket = "]";

    private final String startMarker = "log_start";

    private final String endMarker = "log_end";

    private final boolean enabled = true;

    /**
     * Reader buffer size in chars for readCrashLogs.
     */
    private final int bufferSize = 8192;

    /**
     * Holds the handler that was installed before init replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Supplies the header lines of each record. It is null until init is called.
     */
    private AppConfig appConfig;

    private static CrashLogger instance;

    private CrashLogger() {
    }

    /**
     * Creates the single instance lazily on first call.
     */
    public static CrashLogger getInstance() {
        if (null == instance)
            instance = new CrashLogger();
        return instance;
    }

    public final void init(AppConfig appConfig) {
        // The previous handler must be read before the replacement below, or it is lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

        this.appConfig = appConfig;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            writeCrashLog(ex);
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Record layout: a timestamp line, then (only when appConfig is set) version,
     * "OSID|downloadFromId" and user agent lines, then the stack trace and a blank line.
     * readCrashLogs parses exactly this layout.
     */
    private synchronized void writeCrashLog(Throwable ex) {
        File file = new File(LogConstants.CRASH_LOG_FILE_PATH);

        FileOutputStream fos = null;
        try {
            // Append mode keeps earlier crash records in the same file.
            fos = new FileOutputStream(file, true);
            Calendar cal = Calendar.getInstance();
            String date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(cal.getTime());

            fos.write(date.getBytes());
            fos.write('\n');
            if (appConfig != null) {
                fos.write(appConfig.getVersion().getBytes());
                fos.write('\n');
                // The two values are joined with "|" so readCrashLogs can split them back into two
                // fields.
                fos.write((new StringBuilder().append(appConfig.getOSID()).append("|")
                        .append(appConfig.getDownloadFromId()).toString()).getBytes());
                fos.write('\n');
                fos.write(appConfig.getUserAgent().getBytes());
                fos.write('\n');
            }
            ex.printStackTrace(new PrintStream(fos));
            fos.write('\n');
            // The second newline leaves an empty line, which readCrashLogs treats as the end of a
            // record.
            fos.write('\n');
        } catch (FileNotFoundException e) {
            //do nothing
        } catch (IOException e) {
            //do nothing
        } finally {
            // Runs in finally, so the throwable reaches the log output even when the file write
            // failed.
            Logging.e(logTag, "", ex);
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // Do nothing.
            }
            android.os.Process.killProcess(android.os.Process.myTid());
        }
    }

    /**
     * 是否存在奔溃日志
     */
    public final synchronized boolean hasCrashLog() {
        File file = new File(LogConstants.CRASH_LOG_FILE_PATH);
        if (file.exists()) {
            long fileSize = LogUtils.getFileSizes(file);
            final long maxSize = 1048576L;
            if (fileSize >= maxSize) {
                file.delete();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * clear crash log
     */
    public final synchronized boolean clearCrashLog() {
        if (Logging.isDebugLogging()) {
            return false;
        }
        File file = new File(LogConstants.CRASH_LOG_FILE_PATH);

        if (!file.exists()) {
            return false;
        }

        return deleteWithRetries(file);
    }

    /**
     * Retries delete up to ten times and stops at the first success. It returns false only when
     * all ten fail.
     */
    private synchronized boolean deleteWithRetries(File dbFile) {
        boolean bFileDeleted = false;
        for (int i = 0; i < 10 && !bFileDeleted; i++) {
            bFileDeleted = dbFile.delete();
        }
        return bFileDeleted;
    }

    /**
     * Parses the crash file with a line-state counter. State 0 skips blank lines and takes the
     * first non-blank line as the create time. States 1–3 take version, "OSID|df" and user agent.
     * Later lines are trimmed and gathered as the stack until an empty line or "/n" closes the
     * record.
     */
    public final synchronized List<BaseLog> readCrashLogs() {

        List<BaseLog> errors = new ArrayList<BaseLog>();

        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            is = new FileInputStream(LogConstants.CRASH_LOG_FILE_PATH);
            // A missing file or a read error ends parsing early, and the records completed so far
            // are still returned.
            isr = new InputStreamReader(is, "utf-8");
            br = new BufferedReader(isr, bufferSize);

            String temp;

            int status = 0;
            StringBuffer stack = new StringBuffer();
            ExceptionLog mEntity = null;
            while ((temp = br.readLine()) != null) {
                temp = temp.trim();
                if (status == 0) {
                    if (!TextUtils.isEmpty(temp)) {
                        mEntity = new ExceptionLog();
                        status++;
                        mEntity.setCreateTime(temp);
                    }
                    continue;
                } else if (status == 1) {
                    // States 1 to 3 take the next line whatever it holds, so they only line up
                    // when all three header lines were written.
                    mEntity.setVersion(temp);
                    status++;
                    continue;
                } else if (status == 2) {
                    String[] arr = LogUtils.splitString(temp, "|");
                    // The OSID and df fields are set only when the line splits into exactly two
                    // parts. Otherwise both stay unset.
                    if (arr != null && arr.length == 2) {
                        mEntity.setOSID(arr[0]);
                        mEntity.setDf(arr[1]);
                    }
                    status++;
                    continue;
                } else if (status == 3) {
                    mEntity.setUserAgent(temp);
                    status++;
                    continue;
                } else {
                    if (temp.equals("/n") || temp.length() == 0) {
                        // The gathered stack passes through patternFilter before it is stored. The
                        // buffer is then emptied for the next record.
                        mEntity.setException(LogUtils.patternFilter(stack.toString()));
                        stack.delete(0, stack.length());
                        errors.add(mEntity);
                        status = 0;
                        continue;
                    } else {
                        // Trimming drops the indentation of "at ..." lines. A record that has no
                        // blank line before end of file is never added.
                        stack.append(temp);
                        stack.append('\n');
                        status++;
                        continue;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            //do nothing
        } catch (UnsupportedEncodingException e) {
            //do nothing
        } catch (IOException e) {
            //do nothing
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and stream, so the two
                // later closes find them closed already.
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                // Do nothing.
            }
            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                // Do nothing.
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // Do nothing.
            }
        }

        return errors;
    }
}
