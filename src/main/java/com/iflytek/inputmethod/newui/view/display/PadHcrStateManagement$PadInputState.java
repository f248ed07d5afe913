package com.iflytek.inputmethod.newui.view.display;

/**
 * Where the touches of the pad handwriting view go: Idle until a gesture decides, PinyinInput to
 * the keyboard, HcrInput to handwriting.
 */
public enum PadHcrStateManagement$PadInputState {
  /**
   * Idle means no target is chosen yet, so touches go to neither side.
   */
  Idle,
  PinyinInput,
  HcrInput
}
