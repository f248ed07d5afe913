package com.iflytek.inputmethod.xiaomi;

/**
 * 标识目前应用所处于的平台
 *
 */
public final class AppPlatform {

  /**
   * Only reset writes this field, so isPad never returns true here.
   */
  private static AppTarget target = AppTarget.PHONE;

  public static void reset() {
    target = AppTarget.PHONE;
  }

  public static boolean isPhone() {
    return target == AppTarget.PHONE;
  }

  public static boolean isPad() {
    return target == AppTarget.PAD;
  }

  /**
   * 应用目标平台：手机、Pad、或者电视
   *
   */
  public enum AppTarget {
    PHONE, PAD, TV
  }

}
