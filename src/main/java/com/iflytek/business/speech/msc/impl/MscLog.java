/*
 * Keeps a small static record of recognizer events across threads. startLog opens an entry with a
 * header, appendLog adds pieces each followed by "-", and endLog (or the next startLog) closes the
 * entry into a ring of at most two. toLogString concatenates the stored entries and clears
 * everything. Every method synchronizes on the class.
 */
package com.iflytek.business.speech.msc.impl;

import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.Iterator;

public class MscLog
{
  private static int logIndex = 0;

  private static ArrayList<String> logs = null;

  private static StringBuffer logBuffer = null;

  public static synchronized ArrayList<String> getLogs()
  {
    return logs;
  }

  /**
   * Below two entries the log is appended. After that, entries overwrite in turn at index 0, then
   * 1, then 0 again: a third entry replaces the first, and a fourth replaces the second.
   */
  private static synchronized void addLog(String log) {
    if (logs == null) {
      logs = new ArrayList();
    }
    if (logs.size() >= 2) {
      logs.set(logIndex, log);
      logIndex += 1;
      if (logIndex >= 2)
        logIndex = 0;
    }
    else {
      logs.add(log);
    }
  }

  public static synchronized void reset()
  {
    logIndex = 0;
    logs = null;
    logBuffer = null;
  }

  public static synchronized void startLog(String header)
  {
    if (header == null) {
      return;
    }

    if (logBuffer != null) {
      addLog(logBuffer.toString());
      logBuffer = null;
    }

    logBuffer = new StringBuffer();
    logBuffer.append(header);
    logBuffer.append("-");
  }

  public static synchronized void appendLog(String log) {
    if (log == null) {
      return;
    }

    // appendLog without a preceding startLog opens an entry that has no header.
    if (logBuffer == null) {
      logBuffer = new StringBuffer();
    }

    logBuffer.append(log);
    logBuffer.append("-");
  }

  public static synchronized void endLog() {
    if (logBuffer != null) {
      addLog(logBuffer.toString());
      logBuffer = null;
    }
  }

  public static synchronized String toLogString() {
    if (Logging.isDebugLogging()) {
      Logging.d("MscLog", "mLogs.size() = " + (logs == null ? 0 : logs.size()));
    }

    if ((logs == null) || (logs.isEmpty())) {
      return null;
    }

    // Entries are joined with no separator in list order. After three entries, the list reads
    // third then second.
    StringBuffer strHead = new StringBuffer();
    Iterator i =logs.iterator();
    while (i.hasNext()){
      strHead.append(i.next());
    }
    // Also drops any unfinished entry in logBuffer.
    reset();
    return strHead.toString();
  }
}
