/*
 * Mutable holder for one hardware keyboard adapter configuration: tip text and its flag, three
 * sorted maps for scan codes, key codes and actions, layout and keyboard objects, and the timing
 * style for clicks and long presses. The constructor creates empty maps, so they are not null on a
 * fresh object.
 */
package com.iflytek.inputmethod.adapter.entity.data;

import java.util.TreeMap;

import unnamed.ComposingState;
import unnamed.ExpressionHolder;
import unnamed.StringPair;

public final class HKAdapterData extends StringPair
{
    // tip
    public String hardKeyboardTip;
    public int kbTipEffective;
    
    public TreeMap scanCodeMap;
    public TreeMap keyCodeMap;
    public TreeMap actionMap;
    public ExpressionHolder adapterLayoutData;
    public ComposingState adapterKeyboard;
    
    public HKAdapterData.RESPONSE_STYLE responseStyle;
    
    public HKAdapterData()
    {
        // Default when nothing else sets it: both a click and a long press take effect on key up.
        responseStyle = HKAdapterData.RESPONSE_STYLE.CLICK_UP_LONG_UP;
        scanCodeMap = new TreeMap();
        keyCodeMap = new TreeMap();
        actionMap = new TreeMap();
    }
    
    @Override
    public final String toString()
    {
        return "HKAdapterData [mHardKeyBoardTip=" + hardKeyboardTip
                + ", mKBTipEffictive=" + kbTipEffective
                + ", mScanCodeMap=" + scanCodeMap + ", mKeyCodeMap="
                + keyCodeMap + ", mActionMap=" + actionMap
                + ", mAdapterLayoutData=" + adapterLayoutData
                + ", mAdapterKeyboard=" + adapterKeyboard + ", mResponseStyle="
                + responseStyle + "]";
    }
    

    /**
     * When a click and a long press take effect: on key down or on key up.
     */
    public static enum RESPONSE_STYLE
    {
        CLICK_UP_LONG_UP, CLICK_UP_LONG_DOWN, CLICK_DOWN_LONG_DOWN
    }
    
}
