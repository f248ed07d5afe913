/*
 * Holds process-wide platform flags as static state. The target kind is written only by reset,
 * which sets PHONE; the built-in flag is read by init from the application's system flag. Each
 * feature query is a fixed function of one of the two: the phone and pad checks, full-screen,
 * handwriting and scaling support follow the target, while white backgrounds and notification
 * alarms follow the built-in flag. Queries on the built-in flag report a non-built-in app until
 * init has run.
 */
package com.iflytek.inputmethod.xiaomi;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 标识目前应用所处于的平台
 *
 */
public final class AppPlatform {

  private static AppTarget target = AppTarget.PHONE;

  /**
   * Set by init: the application is installed in the system image, that is, it is the platform's
   * built-in input method.
   */
  private static boolean builtIn;

  public static void reset() {
    target = AppTarget.PHONE;
  }

  public static void init(Context context) {
    // FLAG_SYSTEM is set for apps installed in the system image, including ones updated after
    // install.
    builtIn = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
  }

  public static boolean isPhone() {
    return target == AppTarget.PHONE;
  }

  public static boolean isPad() {
    return target == AppTarget.PAD;
  }

  /**
   * 作为平台内置输入法运行
   */
  public static boolean isPlatformBuild() {
    return builtIn;
  }

  public static boolean isPlatformMode() {
    return builtIn;
  }

  public static boolean isBuiltIn() {
    return builtIn;
  }

  /**
   * 平台内置版本的页面使用白色背景
   */
  public static boolean useWhiteBackground() {
    return builtIn;
  }

  /**
   * 只有非内置版本定时提醒菜单通知
   */
  public static boolean isNotificationAlarmEnabled() {
    // The inverse of the built-in flag, so it returns true until init has run.
    return !builtIn;
  }

  /**
   * Pad 屏幕较大，不使用全屏输入
   */
  public static boolean isFullscreenUnsupported() {
    return target == AppTarget.PAD;
  }

  /**
   * 手机上支持手写板方式与皮肤的键盘缩放
   */
  public static boolean supportsHandwritePad() {
    return target == AppTarget.PHONE;
  }

  public static boolean isScaleAdjustable() {
    return target == AppTarget.PHONE;
  }

  /**
   * 应用目标平台：手机、Pad、或者电视
   *
   */
  public enum AppTarget {
    PHONE, PAD, TV
  }

}
