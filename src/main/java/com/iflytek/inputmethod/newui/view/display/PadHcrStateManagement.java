/*
 * Holds the pad input state in one public field, starting at Idle.
 */
package com.iflytek.inputmethod.newui.view.display;

public final class PadHcrStateManagement {
  public PadHcrStateManagement$PadInputState inputState;
  
  public PadHcrStateManagement() {
    this.inputState = PadHcrStateManagement$PadInputState.Idle;
  }
}
