/*
 * Handles hardware keyboard input on top of InputHandler2. A key event first reaches a lazily
 * built KeyEventHandler when hardkeyboard_support is 2, then the modifier tracking, and finally
 * the superclass. setKeyboardListener has to run before key events, because it builds the
 * InputKeyHandler that the KeyEventHandler uses as its default handler. The modifier listener made
 * in the constructor is also published through MetaKeyListenerHolder, and onKeyEvent reads it back
 * from there. Handwriting strokes, the tip bar, the candidate selection keys and key -1007 are
 * handled here as well.
 */
package unnamed;

import android.view.KeyEvent;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.process.impl.BaseModifiedMetaKeyListener;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.VibratorManager;

import java.util.List;

/**
 * 硬键版本；
 */
public final class HardKeyboardHandler extends InputHandler2 {

    /**
     * Null until the first key event takes the adapter path; built once and reused after that.
     */
    protected KeyEventHandler hardKeyHandler;
    /**
     * Rebuilt on every setKeyboardListener call with a non-null view; a null view leaves the
     * previous one in place.
     */
    private InputKeyHandler keyHandler;
    /**
     * May be null; each use below checks it before going on.
     */
    protected AdapterHolder inputView;
    /**
     * Caps lock state toggled by key 93 on the device that has no caps lock key of its own.
     */
    private boolean capsLocked;

    public HardKeyboardHandler(InputHost controller) {
        super(controller);
        // The same instance goes into the superclass field and into the static holder that
        // onKeyEvent reads.
        metaKeyListener = new ModifierMetaKeyListener();
        MetaKeyListenerHolder.listener = metaKeyListener;
    }

    @Override
    public void setKeyboardListener(AdapterHolder input) {
        // The view is stored even when null, which turns off the adapter path, the tip bar and the
        // selection key check.
        inputView = input;
        if (inputView != null) {
            // The new handler gets the current decoder, candidate handler, state and focus
            // manager. A KeyEventHandler that already exists keeps the default handler it was
            // given when it was built.
            keyHandler = new InputKeyHandler(host, decoder, candidateHandler);
            keyHandler.inputView = inputView;
            keyHandler.inputStatus = imeState;
            keyHandler.speechKeyHandler.setInputStateManager(imeState);
            keyHandler.speechDecoder.setSelectionState(imeState);
            keyHandler.focusManager = focusManager;
        }
    }

    @Override
    public void setStrokes(List hcrResultList, boolean recogFinish) {
        // When recognition finishes, onSpeechCancel and releaseSuggestionPanel run on the host
        // before any result is applied.
        if (recogFinish) {
            if (imeState.isSwipeEnabled() &&
                    imeState.getModeState(InputModeType.Input_Layout) == 2) {
                // This counts once here and once more below when results are present, so a
                // finished, non-empty recognition with swipe enabled in layout 2 adds 2 to
                // scrollCounter.
                scrollCounter++;
            }

            host.onSpeechCancel();
            host.releaseSuggestionPanel();
        }

        // Only results that the gesture filter rejects reach the decoder. A null or empty list
        // still goes to setPreeditList but sets no preedit text.
        boolean filterResult = filterGestureResults(hcrResultList, recogFinish);
        if (!filterResult) {
            decoder.setPreeditList(hcrResultList);
            if (recogFinish && hcrResultList != null
                    && hcrResultList.size() > 0) {
                if (imeState.isSwipeEnabled() &&
                        imeState.getModeState(InputModeType.Input_Layout) == 2) {
                    scrollCounter++;
                }

                // The first result's text is set as preedit text with cursor flag 4194304.
                host.setPreeditTextWithCursor(((HcrResult) hcrResultList.get(0)).getResult(),
                        4194304);
            }
        }
    }

    /**
     * Handles the key events of the hard keyboard.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Stays false when the IME is disabled, so such events return false untouched.
        boolean result = false;

        int action = event.getAction();
        if (imeState.isImeEnabled()) {
            if ((action == KeyEvent.ACTION_DOWN)
                    && imeState.getInputMode().isKeyboardTypeSet()) {
                // On key down with a keyboard type set, the editor info is checked again before
                // the key is handled.
                imeState.checkEditorInfo(host.getEditorInfo(), false);
            }
            // This path needs a view, an adapter and hardkeyboard_support equal to 2. The
            // HandleType result decides the outcome: NO_HANDLE returns true, SYSTEM_HANDLE returns
            // false, and any other value goes on to the modifier handling below.
            if (inputView != null && (Integer)PreferenceHelper.themeStore.get("hardkeyboard_support") == 2) {
                DataAdapter adapter = inputView.getAdapter();
                if (adapter != null) {
                    if (hardKeyHandler == null) {
                        // Built once with this handler's focus manager, state, decoder and gesture
                        // handler. keyHandler, as it is at that moment, becomes its default
                        // handler.
                        hardKeyHandler = new KeyEventHandler(host);
                        hardKeyHandler.focusManager = focusManager;
                        hardKeyHandler.inputMode = imeState;
                        hardKeyHandler.candidates = decoder;
                        hardKeyHandler.editor = this;
                        hardKeyHandler.keyEventSender = gestureHandler;
                        hardKeyHandler.setDefaultHandler(keyHandler);
                    }
                    AdapterKey.HandleType handleFlag = hardKeyHandler.handleKeyEvent(event,
                            adapter, keyCode);
                    switch (handleFlag) {
                    case NO_HANDLE:
                        return true;
                    case SYSTEM_HANDLE:
                        return false;
                    default:
                        break;
                    }
                }
            }
            BaseModifiedMetaKeyListener listener = MetaKeyListenerHolder.listener;
            byte input_mode = imeState.getModeState(InputModeType.Input_Method);
            byte input_panel = imeState.getModeState(InputModeType.Input_Panel);

            // Modifier keys update the shared listener and resend the meta state before the shift
            // handling.
            if (BaseModifiedMetaKeyListener.isModifierKey(keyCode)) {
                listener.updateOnKeyDown(keyCode, event);
                sendModifierMetaKeys();
                if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                    // With voice enabled, the updated case state picks a function key: LOWER sends
                    // -1016, UPPER -1017 and CAP_LOCK -1018.
                    if (imeState.isVoiceEnabled()) {
                        switch (listener.getCaseState()) {
                        case LOWER:
                            keyDispatcher.handleFunctionKey(-1016, 0);
                            break;
                        case UPPER:
                            keyDispatcher.handleFunctionKey(-1017, 0);
                            break;
                        case CAP_LOCK:
                            keyDispatcher.handleFunctionKey(-1018, 0);
                            break;
                        }
                    } else {
                        // Without voice, only a shift release with input method 1 and panel 1
                        // sends input 39 to the gesture handler.
                        if (action == KeyEvent.ACTION_UP && input_mode == 1 && input_panel == 1) {
                            gestureHandler.handleInput(39, null);
                        }
                    }
                }
            }

            // On the device reported by isMotoA953, key 93 toggles caps. If the listener is caps
            // locked, its state is set to OFF; otherwise it is fed a down and an up for the key
            // and capsLocked becomes true.
            if (action == KeyEvent.ACTION_DOWN && TelephoneMessageUtils.isMotoA953() && keyCode == 93) {
                if (listener.isCapsLocked()) {
                    listener.setMetaState(BaseModifiedMetaKeyListener.ModifiedMetaState.OFF.ordinal());
                    capsLocked = false;
                } else {
                    listener.updateOnKeyDown(keyCode, event);
                    listener.updateOnKeyUp(keyCode, event);
                    capsLocked = true;
                }
            }
            // Every event that gets past the adapter path, modifier or not, also reaches the
            // superclass, and its result is returned.
            result = super.onKeyEvent(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean commitKey(int keyCode, LayoutParams layoutParam) {
        // collectStatLog records the key before the superclass commits it.
        collectStatLog(keyCode);
        return super.commitKey(keyCode, layoutParam);
    }

    /**
     * Shows the tip of the hard keyboard the adapter data was loaded for.
     */
    @Override
    public void showTipBar() {
        // Only a HardKeyboardQuery adapter that reports available and has a non-null tip shows
        // anything; any other adapter leaves the tip bar as it is.
        if (inputView != null && inputView.getAdapter() instanceof HardKeyboardQuery) {
            HardKeyboardQuery query = (HardKeyboardQuery) inputView.getAdapter();
            if (query.isAvailable() && query.getKeyboardTip() != null) {
                host.showTip(query.getKeyboardTip());
            }
        }
    }

    /**
     * Focus mode (number keys choose the focused item) is on while a hard keyboard is in use.
     */
    @Override
    public boolean isEnabled() {
        // Read from the environment on every call rather than cached here.
        return ImeEnvironment.getInstance().isHardKeyboardActive();
    }

    @Override
    public void hideTipBar() {
        floatingPanel.dismissMenus();
    }

    /**
     * Consumes the candidate selection keys while the supported hard keyboard is enabled.
     */
    @Override
    public boolean selectRange(int start, int end) {
        // start is recorded with collectStatLog whether or not the key is taken below.
        collectStatLog(start);
        boolean select = false;
        if (inputView != null
                && (Integer)PreferenceHelper.themeStore.get("hardkeyboard_support") == 2
                && ImeEnvironment.getInstance().isHardKeyboardSupported()) {
            // With the support setting 2, a supported keyboard and a view, the codes -1057, -1058
            // and -1059 return true without reaching the superclass. Every other case goes to
            // super.selectRange.
            if (start == -1057
                    || start == -1058
                    || start == -1059) {
                select = true;
            }
        }
        if (select) {
            return true;
        }
        return super.selectRange(start, end);
    }

    @Override
    public boolean hasKey(int k) {
        // Only -1007 is claimed, calling forceVibrate(-1) and returning true; every other code
        // returns false.
        if (k == -1007) {
            VibratorManager.getInstance(context).forceVibrate(-1);
            return true;
        }
        return false;
    }
}
