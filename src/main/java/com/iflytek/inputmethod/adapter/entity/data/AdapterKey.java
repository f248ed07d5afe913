package com.iflytek.inputmethod.adapter.entity.data;

import java.util.Arrays;

/**
 * Key mapping entry. The defaults are a plain click that applies to both action types.
 */
public final class AdapterKey {
	public AdapterKey$HandleType mHandleType;
	public String mKeyName;
	public HKInputData$PressType mPressType;
	public AdapterKey$ActionType mActionType;
	public String[] mTextInput;
	public String mEngineKey;
	private String mExtraValue;
	public int mMapKeyCode;

	public AdapterKey() {
		mPressType = HKInputData$PressType.CLICK;
		mActionType = AdapterKey$ActionType.BOTH_SUIT;
	}

	@Override
	public final String toString() {
		// mHandleType, mKeyName and mActionType are not printed, so two keys can log identically.
		return "AdapterKeyCode [mPressType=" + mPressType + ", mTextInput="
				+ Arrays.toString(mTextInput) + ", mEngineSequence="
				+ mEngineKey + ", mExtraValue=" + mExtraValue + ", mMapKeyCode="
				+ mMapKeyCode + "]";
	}

}
