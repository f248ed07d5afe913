/*
 * Kinds of menu window, used to tag a TypePopupWindow.
 */
package com.iflytek.util;

public enum MenuWindowType {
    MENU_PANEL,
    SWITCH_MENU,
    EDIT_MENU,
    POP_MENU,
    EMAIL_PENEL,
    GIF_PENEL,
    REF_MENU
}
