package com.iflytek.inputmethod.newui.view.display;

/**
 * Size of the enlarged handwriting view: INIT is its normal size, ENLARGE the enlarged one.
 */
public enum HcrEnlargeView$SizeMode {
  /**
   * There is no size in between; the view is always in one of these two.
   */
  INIT,
  ENLARGE
}
