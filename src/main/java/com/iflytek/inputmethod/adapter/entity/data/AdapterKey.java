package com.iflytek.inputmethod.adapter.entity.data;

import java.util.Arrays;

/**
 * Key mapping entry. The defaults are a plain click that applies to both action types.
 */
public final class AdapterKey {
	public AdapterKey.HandleType handleType;
	public String keyName;
	public HKInputData.PressType pressType;
	public AdapterKey.ActionType actionType;
	public String[] textInput;
	public String engineSequence;
	private String mExtraValue;
	public int mapKeyCode;

	public AdapterKey() {
		pressType = HKInputData.PressType.CLICK;
		actionType = AdapterKey.ActionType.BOTH_SUIT;
	}

	@Override
	public final String toString() {
		// mHandleType, mKeyName and mActionType are not printed, so two keys can log identically.
		return "AdapterKeyCode [mPressType=" + pressType + ", mTextInput="
				+ Arrays.toString(textInput) + ", mEngineSequence="
				+ engineSequence + ", mExtraValue=" + mExtraValue + ", mMapKeyCode="
				+ mapKeyCode + "]";
	}

	/**
	 * Who handles the key: the system, the input method as mapped (default) or nobody.
	 */
	public static enum HandleType {
		SYSTEM_HANDLE, DEFAULT_HANDLE, NO_HANDLE
	}

	/**
	 * Which key action an entry applies to: the key going down, coming up, or both.
	 */
	public static enum ActionType {
		DOWN_SUIT, UP_SUIT, BOTH_SUIT
	}

}
