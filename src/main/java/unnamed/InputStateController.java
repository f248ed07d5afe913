/*
 * Declares the input-state operations the layout code relies on: mode and feature flags, shift and
 * composing state, candidate and hint display, the current ModeState, and registration of key-code
 * and mode listeners.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;

public interface InputStateController {

	boolean isComposing();

	boolean isKeyboardVisible();

	boolean isTouchEnabled();

	boolean isHintShown();

	boolean isDoubleClickEnabled();

	boolean isLongPressEnabled();

	boolean isSwipeEnabled();

	boolean isVoiceEnabled();

	boolean isGestureEnabled();

	boolean isAutoCorrect();

	boolean isPredictionEnabled();

	boolean isSoundEnabled();

	boolean isVibrateEnabled();

	boolean isEnglishMode();

	boolean isChineseMode();

	boolean isHandwriteMode();

	boolean isFullScreenMode();

	boolean isEmojiMode();

	boolean isCapsLocked();

	boolean isPunctuationMode();

	boolean isEnterKeyEnabled();

	boolean isDeleteKeyEnabled();

	boolean isCandidateActive();

	boolean isAutoCapable(boolean editorReady);

	boolean checkEditorInfo(EditorInfo editorInfo,
			boolean dismissHandwrite);

	boolean isModeActive(byte modeValue);

	void setPendingMode(byte panelMode);

	void clearPending();

	void showCandidates();

	void hideCandidates();

	void refreshCandidates();

	void resetShift();

	void toggleShift();

	void flushInput();

	void resetState();

	/**
	 * Returns the byte stored for one InputModeType, the same kind of value ModeState.getState
	 * reads.
	 */
	byte getModeState(InputModeType type);

	void saveState();

	void restoreState();

	void reloadState();

	void switchInputMode(ModeState inputType);

	void setInputMode(ModeState modeState);

	void setShowMode(byte mode);

	void setStateByte(byte modeMask);

	void setModeValue(byte modeValue);

	void setModeValueWithFlag(byte modeValue, boolean remove);

	void clearModeValue(byte modeValue);

	/**
	 * InputLayoutManager passes the locked flag of a newly chosen layout's merged renderer here
	 * before loading it.
	 */
	void setAutoCap(boolean locked);

	void setEditorAction(IntPairListener listener);

	void setFlagState(boolean inputActivated);

	void clearModeFlag(byte modeMask);

	void setLayoutState(byte layoutType);

	void clearComposing();

	void commitComposing();

	void setSelectionState(int selection, boolean hardEvent);

	/**
	 * InputLayoutManager matches this mode against layout cache entries and switch groups.
	 */
	ModeState getInputMode();

	/**
	 * The listeners take the IntListener and ModeStateListener callbacks that InputLayoutManager
	 * implements.
	 */
	void addKeyListener(IntListener listener);

	void addModeListener(ModeStateListener listener);

	/**
	 * 用户已按下一次Shift，下一个字母大写
	 */
	boolean isShiftActive();

	void hideHint();

	boolean isInputAvailable();

	/**
	 * 输入法当前是否处理按键
	 */
	boolean isImeEnabled();

	/**
	 * 拼音串中的分隔符（'）是否在组合串中隐藏
	 */
	boolean isSeparatorHidden();

	boolean isHcrEnabled();

	boolean isRecognizing();

	void setState(byte state);

	void stopSpeechInput();
}
