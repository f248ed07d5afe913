package com.iflytek.inputmethod.adapter.entity.data;

import unnamed.ModeState;

/**
 * One hard-key input event. By default the code is read as a key code with value 0.
 */
public final class HKInputData
{
    public Object value;
    public ModeState keyData;
    
    public AdapterKey.ActionType actionType;
    public HKInputData.PressType pressType;
    
    public HKInputData.CodeType codeType;
    public int code;
    
    /**
     * pressType and actionType start null here, unlike AdapterKey, which defaults them to CLICK
     * and BOTH_SUIT.
     */
    public HKInputData()
    {
        codeType = HKInputData.CodeType.KEY_CODE;
        code = 0;
    }
    

    /**
     * How the key was pressed.
     */
    public static enum PressType
    {
        CLICK, LONG_PRESS, DOUBLE_CLICK
    }
    
    /**
     * What the code field holds: a scan code, a key code or a mapped code.
     */
    public static enum CodeType
    {
        SCAN_CODE, KEY_CODE, MAP_CODE
    }
    
}
