/*
 * Integer codes for log categories. The constants take every value from 0 to 10, with USER_EXP_LOG
 * set apart at 255, and they are declared in name order rather than value order.
 */
package com.iflytek.business.operation.interfaces;

public abstract interface LogType
{
  public static final int ASR_ERR_LOG = 5;
  public static final int CRASH_LOG = 4;
  public static final int DOWNLOAD_APP_LOG = 8;
  public static final int ERR_LOG = 2;
  public static final int IMPROVE_UEA_LOG = 9;
  public static final int IMPROVE_UE_LOG = 6;
  public static final int OP_LOG = 1;
  public static final int PINYIN_LOG = 10;
  public static final int STAT_LOG = 3;
  public static final int SYMBOL_LOG = 7;
  public static final int USER_EXP_LOG = 255;
  public static final int USE_LOG = 0;
}
