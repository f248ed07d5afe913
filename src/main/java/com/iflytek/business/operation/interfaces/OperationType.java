/*
 * Integer codes for each kind of operation, from UNDEFINE at 0 up to 45. Every value is distinct,
 * and 17 has no constant. The constants are sorted by name, so the numeric order is scattered and
 * a new code must be checked against the whole list to avoid a clash.
 */
package com.iflytek.business.operation.interfaces;

public abstract interface OperationType
{
  public static final int APPLY_PERSONALIZED_VOICE = 24;
  public static final int CHECK_VERSION = 4;
  public static final int FEED_BACK = 5;
  public static final int FORWARD_FRIENDS = 7;
  public static final int GET_ABOUT_INFO = 15;
  public static final int GET_ADAPTER = 36;
  public static final int GET_AITALK_SO = 37;
  public static final int GET_CONFIG = 1;
  public static final int GET_CUSTOMIZE_INFO = 14;
  public static final int GET_DOWN_RES = 26;
  public static final int GET_EXPRESSION = 44;
  public static final int GET_FEE_INFO = 6;
  public static final int GET_HOT_WORD = 19;
  public static final int GET_HOT_WORD_DETAILS = 42;
  public static final int GET_LAYOUT = 32;
  public static final int GET_LAYOUT_CLASS = 31;
  public static final int GET_LX_MSG = 43;
  public static final int GET_MORE_CLASSDICT = 25;
  public static final int GET_MORE_CLASS_THEME = 29;
  public static final int GET_MORE_SKIN = 18;
  public static final int GET_MORE_THEME = 30;
  public static final int GET_NOTICE = 20;
  public static final int GET_PLUGIN = 38;
  public static final int GET_RECOMMEND_BANNER_INFO = 41;
  public static final int GET_RECOMMEND_CLASS_INFO = 40;
  public static final int GET_RECOMMEND_INFO = 13;
  public static final int GET_RECOMMEND_THEME = 34;
  public static final int GET_SETTING = 27;
  public static final int GET_SMS = 35;
  public static final int GET_SMS_CATEGORY = 39;
  public static final int GET_STROKE_URL = 16;
  public static final int GET_TOAST = 45;
  public static final int GET_USER_DICT = 8;
  public static final int LOGIN = 2;
  public static final int LOGOUT = 23;
  public static final int REGISTER = 3;
  /**
   * 0 is also the default of an uninitialised int field, so an operation type that was never set
   * reads as UNDEFINE.
   */
  public static final int UNDEFINE = 0;
  /**
   * UPLOAD_ERROR_LOG at 11 and UPLOAD_STATISTICS_LOG at 12 are operation codes separate from the
   * generic UPLOAD_LOG at 33. They are also separate from the LogType categories, which use their
   * own numbering.
   */
  public static final int UPLOAD_ERROR_LOG = 11;
  public static final int UPLOAD_LOG = 33;
  public static final int UPLOAD_PERSONALIZED_VOICE_DATA_CONTACT = 21;
  public static final int UPLOAD_PERSONALIZED_VOICE_DATA_USER_WORD = 22;
  public static final int UPLOAD_SETTING = 28;
  public static final int UPLOAD_STATISTICS_LOG = 12;
  public static final int UPLOAD_USER_DICT = 9;
  public static final int UPLOAD_USER_LOG = 10;
}
