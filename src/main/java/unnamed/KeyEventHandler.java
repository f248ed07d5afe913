/*
 * Turns hardware key events into input, asking a DataAdapter what each key maps to. handleKeyEvent
 * queries the response style first and acts only on CLICK_UP_LONG_DOWN. In that style, a down for
 * a code already held takes the long-press path, and a first down only advances the multi-text
 * candidate index. The up then shows the current candidate and posts a 700 ms message to
 * KeyTimerHandler, which commits it. handleKey decides how a resolved AdapterKey is output.
 * pressedKeys, pendingKey, candidateIndex and longPressHandled carry state between events, so a
 * missing up leaves the key counted as held.
 */
package unnamed;

import android.os.Handler;
import android.view.KeyEvent;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.adapter.entity.data.HKAdapterData;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 按键处理
 */
public final class KeyEventHandler {
    /**
     * 非法值
     */
    private final int noKey = -9999;

    /**
     * 键盘状态操作
     */
    public InputStateController inputMode;

    /**
     * 候选管理
     */
    public CandidateManager candidates;

    /**
     * 联想
     */
    public KeyInputHandler keyEventSender;

    /**
     * 键盘同屏器
     */
    public KeyboardViewCallback editor;

    /**
     * 键盘数据中间件
     */
    private InputMethodUiController keyboardContext;

    /**
     * 焦点管理
     */
    public ViewFocusManager focusManager;

    /**
     * 待执行输出的key
     */
    private AdapterKey pendingKey;

    /**
     * 当前按下的keycode
     */
    private int pressedKeyCode;

    /**
     * 是否长按
     */
    private boolean longPressHandled;

    /**
     * 已按下的按键
     */
    private ArrayList pressedKeys;

    /**
     * 输出的候选位置
     */
    private int candidateIndex = -1;

    /**
     * 输入参数
     */
    private HKInputData inputData;

    /**
     * Fallback for the six special control codes and for keys that are neither a click nor a long
     * press. setDefaultHandler must have been called before such a key arrives.
     */
    protected InputKeyHandler defaultHandler;

    /**
     * Its what=4 messages carry the AdapterKey whose candidate is committed after the delay. Every
     * down event removes any still-pending one.
     */
    private Handler handler = new KeyTimerHandler(this);

    public KeyEventHandler(InputMethodUiController keyController) {
        keyboardContext = keyController;
    }

    /**
     * 设置去除候选
     */
    private void clearFocusedItem() {
        // Commits the focused candidate view and resets candidateIndex to -1. This happens only
        // when preinput is off and either the bits of getCursorPosition2 under mask 0x00F00000
        // differ from 2097152 or the space-select setting is on; otherwise nothing changes.
        int cursorPosition;
        boolean preinput;
        cursorPosition = candidates.getCursorPosition2();
        preinput = candidates.isPreinputEnabled();
        if (!preinput && ((cursorPosition & 0x00F00000) != 2097152 // 空格选字
                || (Boolean) PreferenceHelper.themeStore.get("setting_space_select_candidate_enable"))) {
            // Only a focused TouchStateController commits, but the index is reset even when
            // nothing is focused.
            if (focusManager.focusedView != null // 当前已经聚焦焦点
                    && focusManager.focusedView instanceof TouchStateController) {
                // 直接提交
                ((TouchStateController) focusManager.focusedView).commitKey();
            }
            candidateIndex = -1;
        }
    }

    /**
     * 按键
     */
    private void fillKeyData(int keyCode, int action, boolean longPress) {
        // Rewrites the shared inputData in place for a key query: code 0, the current input mode,
        // the key code as value, the press type from longPress, and UP_SUIT or DOWN_SUIT from the
        // action. Any other action keeps the previous actionType, because the object is reused
        // across calls.
        HKInputData.PressType pressType;
        pressType = longPress ? HKInputData.PressType.LONG_PRESS : HKInputData.PressType.CLICK;
        if (inputData == null) {
            inputData = new HKInputData();
        }
        // 按键code
        inputData.code = 0;
        inputData.keyData = inputMode.getInputMode();
        inputData.value = keyCode;
        inputData.pressType = pressType;
        inputData.codeType = HKInputData.CodeType.KEY_CODE;
        if (action == KeyEvent.ACTION_UP) {
            inputData.actionType = AdapterKey.ActionType.UP_SUIT;
        } else if (action == KeyEvent.ACTION_DOWN) {
            inputData.actionType = AdapterKey.ActionType.DOWN_SUIT;
        }
    }

    /**
     * 请求数据驱动
     */
    private boolean isKeyAccepted(DataAdapter adapter, int keycode, int action, boolean longPress) {
        fillKeyData(keycode, action, longPress);
        // 调用数据驱动，如果有值返回
        ResultHolder holder = (ResultHolder) adapter.query(inputData);
        // A null holder, or one whose valid flag is false, counts as not accepted, and callers
        // then answer DEFAULT_HANDLE.
        if (holder != null && holder.valid) {
            return true;
        }
        return false;
    }

    /**
     * 按键处理
     */
    private AdapterKey.HandleType handleKey(AdapterKey key) {
        // Chooses the output for an already resolved key, in this order. The special control codes
        // go to the default handler. An active focus group turns the code into a focus index. A
        // keyName is committed as text. Code -1070 is sent as input 39. A text list shows one
        // entry. Otherwise the engine sequence is handled by press type.
        boolean isDualControl = false;
        boolean candidateVisible = false; // 候选显示标志
        String engineSequence;
        byte inputType;
        byte layoutType;
        byte methodType;
        int mapKeyCode;
        AdapterKey.HandleType handleType = AdapterKey.HandleType.DEFAULT_HANDLE; // 默认处理
        HKInputData.PressType pressType;
        mapKeyCode = key.mapKeyCode;
        // 特殊控制按键处理
        isDualControl = mapKeyCode == -2006
                || mapKeyCode == -2005
                || mapKeyCode == -1200
                || mapKeyCode == -2003
                || mapKeyCode == -2004
                || mapKeyCode == -2001;
        if (isDualControl) {
            handleType = defaultHandler.handleKey(key.mapKeyCode);
        } else if (editor.isEnabled()
                && (focusManager.focusGroup != null ? focusManager.focusedView : null) != null) {
            // 如果当前支持焦点模式，则返回选择
            int focusIndex = mapKeyCode == 48 ? 9 : mapKeyCode - 49;
            // Code 48 maps to index 9 and any other code to code minus 49; for example, 49 gives 0
            // and 57 gives 8.
            focusManager.clickItem(focusIndex);
            candidates.clearCandidates();
            return AdapterKey.HandleType.NO_HANDLE;
        } else if (key.keyName != null) {
            engineSequence = key.keyName;
            editor.commitText(engineSequence);
            handleType = AdapterKey.HandleType.NO_HANDLE;
        } else if (mapKeyCode == -1070) {
            keyEventSender.handleInput(39, null);
            handleType = AdapterKey.HandleType.NO_HANDLE;
        } else if (key.textInput != null && key.textInput.length > 0) {
            String[] texts = key.textInput;
            // An index below 0 is raised to 0, so the first text is used. An index past the end
            // falls back to texts[0].
            if (candidateIndex < 0) {
                candidateIndex = 0;
            }
            if (texts != null && texts.length > candidateIndex) {
                editor.setText(texts[candidateIndex], false);
                handleType = AdapterKey.HandleType.NO_HANDLE;
            } else {
                editor.setText(texts[0], false);
                handleType = AdapterKey.HandleType.NO_HANDLE;
            }
        } else {
            engineSequence = key.engineSequence;
            // 获取当前按键按下类型
            pressType = key.pressType;
            // A click with an engine sequence repeats the focus check first. Panel state 3 only
            // resets shift. State 2 resets shift for layout states 3 to 6 and swallows the key
            // otherwise. Method 5 with panel 1, or panel 5, commits the code's character with its
            // case set by the input type.
            if (pressType == HKInputData.PressType.CLICK && engineSequence != null) {
                mapKeyCode = key.mapKeyCode;

                // 当前候选是否显示
                candidateVisible = keyboardContext.isCandidateVisible();
                methodType = inputMode.getModeState(InputModeType.Input_Method);
                inputType = inputMode.getModeState(InputModeType.Input_Panel);
                if (editor.isEnabled()
                        && (focusManager.focusGroup != null ? focusManager.focusedView : null) != null) {
                    // 如果当前支持焦点模式，则返回选择
                    int focusIndex = mapKeyCode == 48 ? 9 : mapKeyCode - 49;
                    focusManager.clickItem(focusIndex);
                    candidates.clearCandidates();
                    return AdapterKey.HandleType.NO_HANDLE;
                } else if (inputType == 3) {
                    inputMode.resetShift();
                    handleType = AdapterKey.HandleType.NO_HANDLE;
                } else {
                    if (inputType == 2) {
                        layoutType = inputMode.getModeState(InputModeType.Input_State);
                        if (layoutType == 3 || layoutType == 4
                                || layoutType == 5 || layoutType == 6) {
                            inputMode.resetShift();
                        } else {
                            return AdapterKey.HandleType.NO_HANDLE;
                        }
                    }
                    // 按输入类型的大小写输出字母
                    else if ((methodType == 5 && inputType == 1)
                            || inputType == 5) {
                        layoutType = inputMode.getModeState(InputModeType.Input_Type);
                        // Input type 1 gives lower case and any other value upper case; for
                        // example, code 97 with type 2 commits "A".
                        char caseChar = (char) (layoutType == 1 ? Character.toLowerCase(mapKeyCode)
                                : Character.toUpperCase(mapKeyCode));
                        String value = String.valueOf(caseChar);
                        editor.commitText(value);
                        return AdapterKey.HandleType.NO_HANDLE;
                    }
                    // This applies when double click, long press, or voice in layout 1 is enabled
                    // and the keyboard is visible. The sequence then goes to the key input handler
                    // if candidates are visible, or if a hard keyboard is active while recording.
                    // If neither holds, the key is left to default handling.
                    if (((inputMode.isDoubleClickEnabled() || inputMode.isLongPressEnabled())
                            || (inputMode.isVoiceEnabled() && inputMode.getModeState(InputModeType.Input_Layout) == 1))
                            && inputMode.isKeyboardVisible()) {
                        if (engineSequence != null) {
                            if (candidateVisible || (ImeEnvironment.clearProxySettings().isHardKeyboardActive() && keyboardContext.isRecording())) {
                                keyEventSender.handleInput(mapKeyCode, engineSequence);
                                return AdapterKey.HandleType.NO_HANDLE;
                            }
                            return AdapterKey.HandleType.DEFAULT_HANDLE;
                        } else if (mapKeyCode == 39
                                && inputMode.isDoubleClickEnabled()
                                && !candidates.isComposingBufferEmpty()) {
                            keyEventSender.handleInput(mapKeyCode, null);
                            return AdapterKey.HandleType.NO_HANDLE;
                        }
                    }
                    char chr = (char)mapKeyCode;
                    // While composing without touch, the character is swapped for its symbol from
                    // SymbolManager; otherwise the character itself is committed.
                    engineSequence = inputMode.isComposing() && !inputMode.isTouchEnabled() ? SymbolManager.getInstance()
                            .getSymbol(chr) : String.valueOf(chr);
                    editor.commitText(engineSequence);
                    handleType = AdapterKey.HandleType.NO_HANDLE;
                }
            } else if (pressType == HKInputData.PressType.LONG_PRESS && engineSequence != null) {
                // A long press commits the sequence directly and falls back to default handling
                // only when commitText returns false.
                handleType = editor.commitText(engineSequence) ? AdapterKey.HandleType.NO_HANDLE
                        : AdapterKey.HandleType.DEFAULT_HANDLE;
            } else {
                handleType = defaultHandler.handleKey(key.mapKeyCode);
            }
        }
        return handleType;
    }

    /**
     * 处理有值logic按键
     */
    public final AdapterKey.HandleType handleKeyEvent(KeyEvent event, DataAdapter adapter, int keyCode) {
        // The style query puts code 1 and a setting name into the shared inputData. The later key
        // queries set code back to 0 on the same object, so the style is asked first on every
        // event.
        int action;
        boolean hasMessage;
        AdapterKey adapterKey;
        HKAdapterData.RESPONSE_STYLE responseStyle;
        AdapterKey.HandleType handleType = AdapterKey.HandleType.DEFAULT_HANDLE;
        action = event.getAction();
        if (inputData == null) {
            inputData = new HKInputData();
        }
        inputData.code = 1;
        inputData.value = "keyboard_response_style";
        final ResultHolder holder = (ResultHolder) adapter.query(inputData);
        responseStyle = (HKAdapterData.RESPONSE_STYLE) (holder).value;
        switch (responseStyle) {
            case CLICK_UP_LONG_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    // A new down cancels the commit posted by the last up, so pressing again
                    // within 700 ms keeps the candidate open for cycling.
                    handler.removeMessages(4); // 去除等待提交的候选
                    hasMessage = false;
                    // 判断该按键是否已经按下
                    if (pressedKeys == null || pressedKeys.isEmpty()) {
                        // A down whose code is already in pressedKeys is taken as the key being
                        // held and goes down the long-press path. The first down only records the
                        // code.
                        pressedKeys = new ArrayList();
                        pressedKeys.add(keyCode);
                    } else {
                        for (Iterator iterator = pressedKeys.iterator(); iterator.hasNext(); ) {
                            int pressedKey = ((Integer) iterator.next()).intValue();
                            if (keyCode == pressedKey) {
                                hasMessage = true;
                                break;
                            }
                        }
                        if (!hasMessage) {
                            pressedKeys.add(keyCode);
                        }
                    }
                    // longPressHandled is set so the matching up is swallowed. A key without its
                    // own handleType is output once, and later repeats of the same code return
                    // NO_HANDLE because pressedKeyCode already holds it.
                    if (hasMessage) {
                        // 请求数据驱动
                        if (!isKeyAccepted(adapter, keyCode, action, true)) {
                            handleType = AdapterKey.HandleType.DEFAULT_HANDLE;
                        } else {
                            // 获取长按数据
                            fillKeyData(keyCode, action, true);
                            adapterKey = (AdapterKey) ((ResultHolder) adapter.query(inputData)).value;
                            longPressHandled = true;
                            if (adapterKey.handleType != null) {
                                handleType = adapterKey.handleType;
                            } else {
                                if (pressedKeyCode == keyCode) {
                                    return AdapterKey.HandleType.NO_HANDLE;
                                }
                                pressedKeyCode = keyCode;
                                handleKey(adapterKey);
                                handleType = AdapterKey.HandleType.NO_HANDLE;
                            }
                        }
                    } else {
                        // 数据驱动
                        if (!isKeyAccepted(adapter, keyCode, action, false)) {
                            handleType = AdapterKey.HandleType.DEFAULT_HANDLE;
                        } else {
                            fillKeyData(keyCode, action, false);
                            adapterKey = (AdapterKey) ((ResultHolder) adapter.query(inputData)).value;
                            // Pressing a different key while a candidate is pending commits that
                            // candidate first, so cycling continues only on the same mapKeyCode.
                            if (pendingKey != null && pendingKey.mapKeyCode != adapterKey.mapKeyCode) {
                                commitCandidate(pendingKey);
                            }
                            hasMessage = adapterKey.textInput != null && adapterKey.textInput.length > 0;
                            if (hasMessage) {
                                pendingKey = adapterKey;
                                if (adapterKey.textInput != null && adapterKey.textInput.length > 0) {
                                    // Each further down advances the index modulo the text count.
                                    // For example, with 3 texts and starting at -1, the downs give
                                    // 0, 1, 2, then 0 again.
                                    candidateIndex = (candidateIndex + 1) % adapterKey.textInput.length;
                                }
                            } else {
                                pendingKey = null;
                            }
                            handleType = AdapterKey.HandleType.NO_HANDLE;
                        }
                    }
                } else {
                    // 抬起时触发其他方案
                    handler.removeMessages(1);
                    // The cast to Integer makes remove drop the value rather than the element at
                    // that index. Resetting pressedKeyCode to noKey lets the next hold of this key
                    // output again.
                    if (pressedKeys != null && !pressedKeys.isEmpty() && pressedKeys.contains(keyCode)) {
                        pressedKeys.remove((Integer) keyCode);
                    }
                    pressedKeyCode = noKey; // 重置按键
                    // An up that follows a long press only clears the flag, so the key is not
                    // output a second time.
                    if (longPressHandled) {
                        longPressHandled = false;
                        return AdapterKey.HandleType.NO_HANDLE;
                    }

                    // 请求数据驱动
                    if (!isKeyAccepted(adapter, keyCode, action, false)) {
                        handleType = AdapterKey.HandleType.DEFAULT_HANDLE;
                    } else {
                        fillKeyData(keyCode, action, false);
                        adapterKey = (AdapterKey) ((ResultHolder) adapter.query(inputData)).value;
                        if (adapterKey.handleType != null) {
                            return adapterKey.handleType;
                        }

                        // 判断是否有候选
                        if (adapterKey.textInput == null || adapterKey.textInput.length <= 0) {
                            // Keys without a text list are output at once through handleKey.
                            return handleKey(adapterKey);
                        }

                        // 去除候选
                        int selectedIndex = candidateIndex;
                        // clearFocusedItem may reset candidateIndex to -1, so the index chosen by
                        // the downs is saved around the call.
                        clearFocusedItem();
                        candidateIndex = selectedIndex;

                        int mapKeyCode = adapterKey.mapKeyCode;

                        // 判断焦点模式
                        if (editor.isEnabled()
                                && (focusManager.focusGroup != null ? focusManager.focusedView : null) != null) {
                            // 如果当前支持焦点模式，则返回选择
                            int focusIndex = mapKeyCode == 48 ? 9 : mapKeyCode - 49;
                            // In focus mode the code picks a focus item instead, and no candidate
                            // is left pending.
                            focusManager.clickItem(focusIndex);
                            candidates.clearCandidates();
                            candidateIndex = -1;
                        } else {
                            String[] texts = adapterKey.textInput;
                            if (candidateIndex < 0) {
                                candidateIndex = 0;
                            }

                            // 获取候选
                            if (texts != null && texts.length > candidateIndex) {
                                // The current text is shown, and a what=4 message carrying the key
                                // is posted. If no down removes it within 700 ms, KeyTimerHandler
                                // commits it.
                                editor.setText(texts[candidateIndex], false);
                            }

                            // 0.7s后如果没有按下更新或者长按，则提交候选
                            handler.sendMessageDelayed(handler.obtainMessage(4, adapterKey), 700L); // 700ms后如果还有效，提交
                        }
                        return AdapterKey.HandleType.NO_HANDLE;
                    }
                }
                break;
            default:
                return AdapterKey.HandleType.DEFAULT_HANDLE;
        }
        return handleType;
    }

    /**
     * 提交候选
     */
    protected final void commitCandidate(AdapterKey key) {
        // Commits the text at candidateIndex with setText(..., true), then resets the index to -1.
        // The index is saved around clearFocusedItem so that call cannot lose it. An index of -1,
        // or one past the end, commits nothing but still resets.
        int selectedIndex = candidateIndex;
        clearFocusedItem();
        candidateIndex = selectedIndex;
        String[] inputs = key.textInput;
        if (inputs != null && candidateIndex >= 0 && inputs.length > candidateIndex) {
            editor.setText(inputs[candidateIndex], true);
        }
        candidateIndex = -1;
    }

    /**
     * 设置默认处理
     */
    public final void setDefaultHandler(InputKeyHandler keyHandler) {
        this.defaultHandler = keyHandler;
    }

}
