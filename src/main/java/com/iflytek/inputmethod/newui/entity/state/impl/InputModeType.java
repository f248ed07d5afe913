/*
 * Lists the input-mode categories and gives the fixed number of slots each category code holds.
 */
package com.iflytek.inputmethod.newui.entity.state.impl;

public enum InputModeType {
    Edit_Property,
    Edit_Action,
    Keyboard_Type,
    Lock_State,
    Select_State,
    Input_Method,
    Input_Panel,
    Input_Layout,
    Input_State,
    Input_Type,
    Other_Method,
    Other_Layout,
    Notice_State,
    Assist_Type,
    Associative_Word_Key_State_Type;

    /**
     * Fifteen, the number of constants.
     */
    public static int getCount() {
        return values().length;
    }

    // 返回指定类型对应的槽位数
    public static int getSlotCount(int type) {
        // The cases cover codes 0 to 14, the same range as the ordinals of the fifteen constants;
        // any other code, negatives included, yields 0. Example: 9 gives 21, 15 gives 0.
        int count = 0;
        switch (type) {
            case 0x00:
                count = 9;
                break;
            case 0x01:
                count = 6;
                break;
            case 0x05:
                count = 10;
                break;
            case 0x06:
                count = 10;
                break;
            case 0x07:
                count = 4;
                break;
            case 0x08:
                count = 7;
                break;
            case 0x09:
                count = 21;
                break;
            case 0x0D:
                count = 3;
                break;
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x0A:
            case 0x0B:
            case 0x0C:
            case 0x0E:
                count = 2;
                break;
            default:
                count = 0;
                break;
        }

        return count;
    }
}
