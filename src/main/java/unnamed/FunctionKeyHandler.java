/*
 * Turns key codes from the input method's keyboard into editing, candidate, mode and speech
 * actions. handleKeyInput commits the text decoded for a typed key. handleFunctionKey sorts
 * negative function codes by value range into cursor moves, mode switches, settings screens and
 * commit logic. commitCandidate commits a chosen candidate. In every commit path, the candidate
 * manager's preinput support value decides whether text goes out as a status message, as preedit
 * text, or by rewriting the text before the cursor. The needSpace flag is set by the space key and
 * consumed by addAutoSpace, and one preference flag keeps the screen-key dialog to a single
 * showing across two paths. setInputState and setFocusManager must be called before keys arrive,
 * because most branches use those fields without null checks.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.LayoutData$PreinputTextSupport;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.inputmethod.process.impl.SpeechKeyHandler;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;
import com.iflytek.inputmethod.xiaomi.FlyIMEBase;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DialogOnCheckListener;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.system.SDCardHelper;

import java.util.List;

/**
 * Implements DialogOnCheckListener so it can serve as the listener of the authority dialog shown
 * for key -1006; confirming that dialog runs onCheck, which opens the entry settings.
 */
public final class FunctionKeyHandler implements DialogOnCheckListener {
    /**
     * Read from imeService in the constructor; used only to build dialogs, read their strings and
     * start contact lookup.
     */
    private Context context = null;
    private InputMethodUiController imeService;
    /**
     * Optional listener; every use is guarded by a null check. When it is absent, direction keys
     * fall back to moving the cursor and repeated direction keys report unhandled.
     */
    private KeyActionHandler eventListener;
    /**
     * Chosen once in the constructor and shared with speechKeyHandler, so both move the cursor and
     * edit the selection through the same object.
     */
    private TextEditAction directionHandler;
    private CandidateManager candidateManager;
    private ExpressionManager expressionManager;
    /**
     * Supplied by setFocusManager; its focusedView and focusGroup decide whether space, enter and
     * centre keys commit through TouchStateController.commitKey.
     */
    private ViewFocusManager focusManager;
    /**
     * Supplied by setInputState and also passed to speechKeyHandler and directionHandler there, so
     * all three read the same mode state.
     */
    private InputStateController inputSwitch;
    /**
     * One-shot flag: the space key sets it in one branch, and the next addAutoSpace call that
     * passes its swipe-and-keyboard check appends a space and clears it.
     */
    private boolean needSpace = false;
    private SpeechKeyHandler speechKeyHandler;

    /**
     * imeService must be non-null, because its context is read immediately. The remaining
     * collaborators arrive later through the setters.
     */
    public FunctionKeyHandler(InputMethodUiController imeService, CandidateManager candidateManager, ExpressionManager expressionManager) {
        this.imeService = imeService;
        this.context = this.imeService.getContext();
        this.candidateManager = candidateManager;
        // A ShiftSelectAction is used only when the SDK level is 8 or lower and isMoto returns
        // false; every other device gets a CursorSelectAction.
        this.directionHandler = ImeEnvironment.clearProxySettings().getSdkVersion() <= 8 && !TelephoneMessageUtils.isMoto() ? new ShiftSelectAction(this.imeService) : new CursorSelectAction(this.imeService);
        this.expressionManager = expressionManager;
        // Built after directionHandler is assigned, because the speech handler receives that same
        // instance.
        this.speechKeyHandler = new SpeechKeyHandler(this.imeService, this.directionHandler);
    }

    /**
     * Appends a trailing space only while swipe input is enabled and the keyboard is visible;
     * otherwise the text comes back unchanged. A pending needSpace wins over the setting and is
     * cleared on use.
     */
    private String addAutoSpace(String text) {
        if(inputSwitch.isSwipeEnabled() && inputSwitch.isKeyboardVisible()) {
            if(needSpace) {
                needSpace = false;
                text = (new StringBuilder()).append(text).append(" ").toString();
            } else if(((Boolean)PreferenceHelper.themeStore.getValue("setting_auto_add_space_enable")).booleanValue() && text.length() > 1 && text.matches("[a-zA-Z]+")) {
                text = (new StringBuilder()).append(text).append(" ").toString();
            }
        }
        return text;
    }

    /**
     * Forwards a direction and an optional target string to the key action listener. It does
     * nothing at all when no listener is set.
     */
    private void dispatchDirectionTarget(OnKeyActionListener.Direction direction, String target) {
        if (this.eventListener != null) {
            DebugLog.d("FunctionKeyHandler", (new StringBuilder()).append("target: ").append(target).toString());
            this.eventListener.handleKeyAction(direction, target);
            // The first forwarded action in full input mode shows the screen-key dialog. The flag
            // is saved before the dialog is shown, and key -1048 checks the same flag, so the
            // dialog appears at most once across both paths.
            if (!((Boolean) PreferenceHelper.settingsStore.getValue("handwrite_screen_key_dialog")).booleanValue() && this.inputSwitch != null && this.inputSwitch.getInputMode() != null && this.inputSwitch.getInputMode().isFullInputMode()) {
                PreferenceHelper.settingsStore.saveValue("handwrite_screen_key_dialog", Boolean.valueOf(true), true);
                android.app.AlertDialog dialog = (AlertDialog) DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.screenKeyDialogTitle), this.context.getString(ResourceIds.screenKeyDialogMessage), null, this.context.getString(ResourceIds.dialogButtonText));
                this.imeService.showDialogCancelable(dialog, false);
            }
        }
        return;
    }

    /**
     * Commits hint text with the given flags according to preinput support. NONSUPPORT always
     * commits, DEFAULT commits conditionally, and SUPPORT or any other value commits nothing.
     */
    private void commitPreinputText(String text, int length) {
        LayoutData$PreinputTextSupport support = this.candidateManager.getPreinputTextSupport();
        switch (support) {
            case DEFAULT: {
                // DEFAULT skips the commit only when nothing is composing and the Input_Layout
                // state is 2.
                if (this.inputSwitch.isComposing() || this.inputSwitch.getModeState(InputModeType.Input_Layout) != 2) {
                    this.imeService.setStatusMessage(text, length);
                }
                break;
            }
            case NONSUPPORT: {
                this.imeService.setStatusMessage(text, length);
                break;
            }
            default: {
                break;
            }
        }
        return;
    }

    /**
     * CENTER commits the focused key when it is a TouchStateController. Other directions ask the
     * listener whether it takes them, and anything not taken moves the cursor. The method returns
     * true in every case.
     */
    private boolean handleDirectionKey(OnKeyActionListener.Direction direction) {
        boolean handled;
        handled = false;
        if (direction == OnKeyActionListener.Direction.CENTER) {
            if (this.focusManager.focusedView != null && this.focusManager.focusedView instanceof TouchStateController) {
                ((TouchStateController) this.focusManager.focusedView).commitKey();
                handled = true;
            }
        } else if (this.eventListener != null) {
            handled = this.eventListener.isDirectionEnabled(direction);
        }

        if (handled == false) {
            this.directionHandler.moveCursor(direction);
        }

        return true;
    }

    /**
     * Handles a held direction key. Repeat step 1 forwards the direction with a null target. Later
     * steps ask isDirectionEnabledFor and report false when it refuses or when no listener exists.
     */
    private boolean handleDirectionRepeat(OnKeyActionListener.Direction direction, int step) {
        boolean handled = true;
        if (this.eventListener != null) {
            // Candidates are reset on every repeat step before the listener is consulted, but only
            // while a listener is set.
            this.candidateManager.resetCandidates();
            if (step == 1) {
                this.dispatchDirectionTarget(direction, null);
            } else if (!this.eventListener.isDirectionEnabledFor(direction, step)) {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Rewrites the length characters before the cursor to text. If the existing text is a prefix
     * of text, only the rest is sent. Example: "he" before the cursor and text "hello" send just
     * "llo". Otherwise the length characters are deleted and the whole text is sent. A null text
     * does nothing.
     */
    private void replaceTextBeforeCursor(String text, int length) {
        if (text != null) {
            // Candidate 1 is selected before the text before the cursor is read, so the comparison
            // below sees the editor after that selection.
            imeService.selectCandidate(1);
            String textBeforeCursor = imeService.getInputConnection().getTextBeforeCursor(length, 0).toString();
            if (text.startsWith(textBeforeCursor)) {
                text = text.substring(textBeforeCursor.length());
                imeService.showTimedMessage(text, 1179648);
            } else {
                imeService.getInputConnection().deleteSurroundingText(length, 0);
                imeService.showTimedMessage(text, 1179648);
            }
        }
    }

    /**
     * Handles keys -1090 to -1094 by jumping to an item in the current skin layout's item list. It
     * returns false only when no layout cache is available.
     */
    private boolean selectCandidateByKey(int keyCode) {
        boolean handled = false;
        this.imeService.onSpeechCancel();
        // The SkinManager2 singleton is created on first use here if nothing has set it yet.
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        SkinDataSource skinDataSource = SkinManager2.instance.getLayoutCache();
        if (skinDataSource != null) {
            // The layout cache holds separate entries for landscape and portrait, so orientation
            // picks which group list is searched.
            AnimationHolder animationHolder = skinDataSource.getLayoutIndex(ImeEnvironment.clearProxySettings().isScreenLandscape());
            ModeState modeState = this.inputSwitch.getInputMode();
            // falls back to the first group when none matches the current mode
            int groupIndex = 0;
            List<EntryList> groups = animationHolder.releaseFrames;
            int index = 0;
            while (index < groups.size()) {
                if (groups.get(index).root.contains(modeState)) {
                    groupIndex = index;
                    break;
                }
                ++index;
            }
            List<String> items = groups.get(groupIndex).items;
            // indexOf returns -1 when the composing text is not in the list, so any valid target
            // then counts as a change.
            int currentIndex = items.indexOf(this.imeService.getComposingText());
            // Maps the key code onto a list position: -1090 gives 0 and -1092 gives 2.
            int targetIndex = -1090 - keyCode;
            // Both branches forward the same item. Only a target equal to the current index sends
            // nothing, which avoids re-sending the item already composing.
            if (targetIndex > currentIndex) {
                this.dispatchDirectionTarget(OnKeyActionListener.Direction.NONE, items.get(targetIndex));
            } else if (targetIndex < currentIndex) {
                this.dispatchDirectionTarget(OnKeyActionListener.Direction.NONE, items.get(targetIndex));
            }
            handled = true;
        }
        return handled;
    }

    public final SpeechKeyHandler getSpeechKeyHandler() {
        return this.speechKeyHandler;
    }

    /**
     * Only forwarded; this class keeps no reference to the decoder itself.
     */
    public final void setInputDecode(InputDecode inputDecode) {
        this.speechKeyHandler.setInputDecode(inputDecode);
    }

    public final void setFocusManager(ViewFocusManager viewFocusManager) {
        this.focusManager = viewFocusManager;
    }

    /**
     * Must run before any key handling. It also hands the same state object to the speech handler
     * and the direction handler so they stay in step with this class.
     */
    public final void setInputState(InputStateController inputStateManager) {
        this.inputSwitch = inputStateManager;
        this.speechKeyHandler.setInputStateManager(this.inputSwitch);
        this.directionHandler.setSelectionState(this.inputSwitch);
    }

    public final void setKeyActionListener(KeyActionHandler actionListener) {
        this.eventListener = actionListener;
    }

    /**
     * Handles a typed key. It asks the candidate manager for the key's text, adds any auto space,
     * then commits according to preinput support. Every branch returns true, so callers never see
     * the key as unhandled.
     */
    public final boolean handleKeyInput(int keyCode) {
        String pinyinCandidate = null;
        // pinyinCandidate stays null when getPinyinText returns null. The SUPPORT path and the
        // DEFAULT preinput path then skip the trailing-space check.
        String pinyin = this.candidateManager.getPinyinText(keyCode);
        if (pinyin != null) {
            pinyinCandidate = addAutoSpace(pinyin);
        }
        // The switch order does not matter for enums; values other than the three named ones fall
        // to default and commit nothing.
        LayoutData$PreinputTextSupport support = this.candidateManager.getPreinputTextSupport();
        switch (support) {
            default: {
                return true;
            }
            case NONSUPPORT: {
                // NONSUPPORT commits the spaced text straight away as a status message, even when
                // no pinyin was produced for the key.
                this.imeService.setStatusMessage(pinyinCandidate, 1114112);
                return true;
            }
            case SUPPORT: {
                // With SUPPORT, output happens only on the swipe layout, meaning swipe enabled and
                // Input_Layout state 2. Any other combination returns without writing.
                if (!this.inputSwitch.isSwipeEnabled() || this.inputSwitch.getModeState(InputModeType.Input_Layout) != 2) {
                    return true;
                }

                InputMethodUiController imeService = this.imeService;
                String inputText = this.candidateManager.getInputText();
                DecodeHelperImpl.PreinputType preinputType = DecodeHelperImpl.PreinputType.NORMAL;
                // The current input text is shown as preedit first. The pinyin itself replaces it
                // only when getMaxCandidates reports zero.
                imeService.setPreeditTextWithCursor(inputText, 1179648);

                if (this.candidateManager.getMaxCandidates() != 0) {
                    return true;
                }
                imeService = this.imeService;
                preinputType = DecodeHelperImpl.PreinputType.NORMAL;
                imeService.setPreeditTextWithCursor(pinyin, 1179648);
                this.imeService.onSpeechCancel();
                // In preedit mode the unspaced pinyin is shown, and a space added by addAutoSpace
                // is sent afterwards as a separate message.
                if (pinyinCandidate != null && pinyinCandidate.charAt(pinyinCandidate.length() - 1) == ' ') {
                    this.imeService.showTimedMessage(" ", 0);
                }
                return true;
            }
            case DEFAULT: {
                // On the swipe layout, DEFAULT support rewrites the text before the cursor instead
                // of sending a status message. Candidate 0 is selected first.
                if (this.inputSwitch.isSwipeEnabled() && this.inputSwitch.getModeState(InputModeType.Input_Layout) == 2) {
                    this.imeService.selectCandidate(0);
                    // With preinput enabled, the pinyin replaces as many characters as it has
                    // itself; a null pinyin gives length 0.
                    if (this.candidateManager.isPreinputEnabled()) {
                        this.replaceTextBeforeCursor(pinyin, pinyin == null ? 0 : pinyin.length());
                        if (pinyinCandidate != null && pinyinCandidate.charAt(pinyinCandidate.length() - 1) == ' ') {
                            this.imeService.showTimedMessage(" ", 0);
                        }
                        return true;
                    }
                    // Without preinput, the input text replaces the same number of characters
                    // before the cursor; empty or null input text leaves the editor alone.
                    String inputText = this.candidateManager.getInputText();
                    if (TextUtils.isEmpty(inputText)) return true;
                    this.replaceTextBeforeCursor(inputText, inputText.length());
                    return true;
                }
                // Outside the swipe layout, DEFAULT behaves like NONSUPPORT but skips a null text.
                if (pinyinCandidate == null) return true;
                this.imeService.setStatusMessage(pinyinCandidate, 1114112);
                return true;
            }
        }
    }

    /**
     * Dispatches negative function key codes, first by range and then by exact value. It returns
     * true unless the code is unknown or a helper reports it unhandled. repeat matters only for
     * the repeating direction keys -1012 to -1015.
     */
    public final boolean handleFunctionKey(int keyCode, int repeat) {
        String inputText;
        boolean handled = true;
        // Codes -1064 to -1068, plus -1095 and -1111 to -1114, belong to the speech handler and
        // are passed on unchanged.
        if ((keyCode < -1063 && keyCode > -1069 || keyCode == -1095 || keyCode == -1111 || keyCode == -1112 || keyCode == -1113 || keyCode == -1114)) {
            this.speechKeyHandler.onSpecialKey(keyCode);
        } else if ((keyCode < -1027 && keyCode > -1041)) {
            this.candidateManager.clearCandidates();
            this.imeService.onSpeechCancel();
            this.directionHandler.performEditAction(keyCode);
        } else if (keyCode == -1076) {
            if (!this.inputSwitch.isHandwriteMode()) {
                if (this.inputSwitch.isFullScreenMode()) {
                    handled = this.candidateManager.isPinyinMode();
                } else {
                    handled = this.candidateManager.switchToRawInput();
                }
            }
        } else if (keyCode == -1047) {
            this.imeService.onSpeechCancel();
            if (!this.candidateManager.isComposingBufferEmpty()) {
                // A focused view counts only while a focus group exists; it is assumed to be a
                // TouchStateController.
                TouchStateController touchStateController = (TouchStateController) (this.focusManager.focusGroup != null ? this.focusManager.focusedView : null);
                if (touchStateController != null) {
                    inputText = this.candidateManager.getCandidateHint(touchStateController.getKeyIndex());
                } else {
                    inputText = null;
                }
                if (inputText != null) {
                    int cursorInfo = this.candidateManager.getCursorPosition2();
                    this.commitPreinputText(inputText, cursorInfo);
                }
            }
            this.candidateManager.clearCandidates();
            this.inputSwitch.restoreState();
        } else if (keyCode <= -1200 && keyCode > -1300) {
            String inputText2 = null;
            byte state;
            this.imeService.onSpeechCancel();
            if (!this.candidateManager.isComposingBufferEmpty()) {
                TouchStateController touchStateController = (TouchStateController) (this.focusManager.focusGroup != null ? this.focusManager.focusedView : null);
                if (touchStateController != null) {
                    inputText2 = this.candidateManager.getCandidateHint(touchStateController.getKeyIndex());
                } else {
                    inputText2 = null;
                }
                if (inputText2 != null) {
                    int cursorInfo = this.candidateManager.getCursorPosition2();
                    this.commitPreinputText(inputText2, cursorInfo);
                }
            }
            this.candidateManager.clearCandidates();
            // -1200 picks 2 while composing and 3 otherwise; -1215 picks 13 or 14 the same way.
            if (keyCode == -1200) {
                if (this.inputSwitch.isComposing()) {
                    state = 2;
                } else {
                    state = 3;
                }
            } else if (-1215 == keyCode) {
                if (this.inputSwitch.isComposing()) {
                    state = 13;
                } else {
                    state = 14;
                }
            } else if (-1216 == keyCode) {
                // -1216 toggles Input_Type between 13 and 14; any current value other than 13
                // moves to 13.
                if (this.inputSwitch.getModeState(InputModeType.Input_Type) == 13) {
                    state = 14;
                } else {
                    state = 13;
                }
            } else {
                // Any other code in the range maps by distance from -1201: -1201 gives 1 and -1203
                // gives 3. Codes down to -1299 give at most 99, which fits the byte.
                state = (byte)(Math.abs(-1201 - keyCode) + 1);
            }
            this.inputSwitch.setStateByte(state);
        } else if (keyCode <= -1053 && keyCode > -1062 || keyCode <= -1080 && keyCode >= -1083) {
            boolean enabled = false;
            this.imeService.onSpeechCancel();
            DebugLog.d("FunctionKeyHandler", (new StringBuilder()).append("keycode: ").append(keyCode).toString());
            switch (keyCode) {
                case -1083:
                case -1082:
                case -1061:
                case -1060:
                case -1057:
                case -1056: {
                    // These codes act only when nothing is composing and pass true to
                    // isAutoCapable; while composing they return true with no change.
                    if (this.inputSwitch.isComposing()) {
                        return handled;
                    }
                    enabled = true;
                    break;
                }
                case -1081:
                case -1080:
                case -1059:
                case -1058:
                case -1055:
                case -1054: {
                    // These codes act only while composing and pass false; when not composing they
                    // return true with no change.
                    if (!this.inputSwitch.isComposing()) {
                        return handled;
                    }
                    break;
                }
                case -1053: {
                    // -1053 acts in both states, passing true only when nothing is composing.
                    enabled = !this.inputSwitch.isComposing();
                    break;
                }
                default: {
                    return false;
                }
            }
            this.candidateManager.clearCandidates();
            // Only when isAutoCapable accepts the flag are status code 193 sent and the shared
            // meta key state reset and cleared.
            if (this.inputSwitch.isAutoCapable(enabled)) {
                this.imeService.setStatusCode(193);
                MetaKeyListenerHolder.listener.resetAll();
                MetaKeyListenerHolder.listener.clearState();
            }
        } else if (keyCode <= -1090 && keyCode >= -1094) {
            handled = this.selectCandidateByKey(keyCode);
        } else {
            switch (keyCode) {
                case -1110: {
                    // Starts a contact lookup with -1 and the current language tag, then drops the
                    // candidates.
                    new ContactSelectionHandler(this.context, this.candidateManager, this.imeService).lookupContact(-1, this.candidateManager.getLanguageTag());
                    this.candidateManager.clearCandidates();
                    break;
                }
                case -1100: {
                    // The hard keyboard state is toggled only when the hardkeyboard_support
                    // setting is neither always nor never. The service then reapplies its current
                    // configuration with argument 2.
                    if (((Integer)PreferenceHelper.themeStore.getValue("hardkeyboard_support")).intValue() != HardKeyboardConstants.SUPPORT_ALWAYS && ((Integer)PreferenceHelper.themeStore.getValue("hardkeyboard_support")).intValue() != HardKeyboardConstants.SUPPORT_NEVER) {
                        ImeEnvironment.clearProxySettings().toggleHardKeyboardState();
                        FlyIMEBase base = (FlyIMEBase)this.imeService.getInputMethodService();
                        base.applyConfiguration(base.getApplicationContext().getResources().getConfiguration(), 2);
                    }
                    break;
                }
                case -1096: {
                    // When the delete key is enabled, this key does nothing. Otherwise it flips
                    // the associative-word preference and sets pending mode 1 when turning it off
                    // or 2 when turning it on.
                    if (this.inputSwitch.isDeleteKeyEnabled()) {
                        break;
                    }
                    if (((Boolean)PreferenceHelper.settingsStore.getValue("is_show_associative_word_open_up")).booleanValue()) {
                        this.inputSwitch.setPendingMode((byte)1);
                        PreferenceHelper.settingsStore.saveValue("is_show_associative_word_open_up", Boolean.valueOf(false), true);
                        break;
                    }
                    this.inputSwitch.setPendingMode((byte)2);
                    PreferenceHelper.settingsStore.saveValue("is_show_associative_word_open_up", Boolean.valueOf(true), true);
                    break;
                }
                case -1309: {
                    // Swaps the display style between 1 and 2. Any other stored value, such as 0,
                    // stays as it is, but popups are hidden either way.
                    if (((Integer)PreferenceHelper.themeStore.getValue("setting_input_display_style_key")).intValue() == 1) {
                        PreferenceHelper.themeStore.put("setting_input_display_style_key", Integer.valueOf(2));
                    } else if (((Integer)PreferenceHelper.themeStore.getValue("setting_input_display_style_key")).intValue() == 2) {
                        PreferenceHelper.themeStore.put("setting_input_display_style_key", Integer.valueOf(1));
                    }
                    this.imeService.hidePopups();
                    break;
                }
                case -1308: {
                    // Resets the display style to 0 and shows a tip.
                    PreferenceHelper.themeStore.put("setting_input_display_style_key", Integer.valueOf(0));
                    this.imeService.setInputMode2(ResourceIds.displayStyleResetTip);
                    this.imeService.hidePopups();
                    break;
                }
                case -1302: {
                    this.imeService.startServiceByClass(SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.LayoutSettings));
                    this.imeService.onEditorChanged();
                    break;
                }
                case -1079: {
                    // Flips the stored digit-display preference, passing show mode 1 when it was
                    // on and 2 when it was off.
                    if (((Boolean)PreferenceHelper.settingsStore.getValue("is_show_ab_digit")).booleanValue()) {
                        this.inputSwitch.setShowMode((byte)1);
                        PreferenceHelper.settingsStore.saveValue("is_show_ab_digit", Boolean.valueOf(false), true);
                    } else {
                        this.inputSwitch.setShowMode((byte)2);
                        PreferenceHelper.settingsStore.saveValue("is_show_ab_digit", Boolean.valueOf(true), true);
                    }
                    break;
                }
                case -1078: {
                    this.handleDirectionKey(OnKeyActionListener.Direction.CENTER);
                    break;
                }
                case -1077: {
                    // Clears pending input, then shows the on or off tip according to
                    // isCandidateActive.
                    this.imeService.onSpeechCancel();
                    this.candidateManager.clearCandidates();
                    if (this.inputSwitch.isCandidateActive()) {
                        this.imeService.setInputMode2(ResourceIds.toggleOnTip);
                        break;
                    }
                    this.imeService.setInputMode2(ResourceIds.toggleOffTip);
                    break;
                }
                case -1072: {
                    // With an active hard keyboard and Input_Panel state 2, only shift is reset.
                    // The code first forwards -1066 to the speech handler, one of its own special
                    // keys, when gestures are enabled.
                    if (ImeEnvironment.clearProxySettings().isHardKeyboardActive() && this.inputSwitch.getModeState(InputModeType.Input_Panel) == 2) {
                        if (this.inputSwitch.isGestureEnabled()) {
                            this.speechKeyHandler.onSpecialKey(-1066);
                        }
                        this.inputSwitch.resetShift();
                        break;
                    }
                    // Otherwise visible candidates trigger onEditorChanged, and when none are
                    // visible message code 4 is sent.
                    if (this.imeService.isCandidateVisible()) {
                        this.imeService.onEditorChanged();
                        break;
                    }
                    this.imeService.showMessage(4);
                    break;
                }
                case -1071: {
                    // Space key. cursorInfo is read once and both selects the branch and travels
                    // as flags with any committed preedit.
                    int cursorInfo = this.candidateManager.getCursorPosition2();
                    if (!this.candidateManager.isPreinputEnabled()) {
                        if (((Boolean)PreferenceHelper.themeStore.getValue("setting_space_select_candidate_enable")).booleanValue()) {
                            // With space-select on, any value other than 2097152 in the bits
                            // masked by 15728640 commits the focused key when it is a
                            // TouchStateController, and no space is typed.
                            if ((cursorInfo & 15728640) != 2097152) {
                                if (this.focusManager.focusedView != null && this.focusManager.focusedView instanceof TouchStateController) {
                                    ((TouchStateController) this.focusManager.focusedView).commitKey();
                                }
                                break;
                            }
                            // When those bits equal 2097152, an even cursorInfo still commits the
                            // focused key; an odd one falls through to type a plain space.
                            if ((cursorInfo & 1) == 0) {
                                if (this.focusManager.focusedView != null && this.focusManager.focusedView instanceof TouchStateController) {
                                    ((TouchStateController) this.focusManager.focusedView).commitKey();
                                }
                                break;
                            }
                        } else if ((cursorInfo & 15728640) != 2097152) {
                            this.needSpace = true;
                            if (this.focusManager.focusedView != null && this.focusManager.focusedView instanceof TouchStateController) {
                                ((TouchStateController) this.focusManager.focusedView).commitKey();
                            }
                            break;
                        }
                    } else {
                        // With preinput enabled, a non-empty composing buffer commits its preedit
                        // string and clears it without typing a space.
                        if (!this.candidateManager.isComposingBufferEmpty()) {
                            inputText = this.candidateManager.getPreeditString();
                            if (inputText != null) {
                                this.imeService.setStatusMessage(inputText, cursorInfo);
                            }
                            this.candidateManager.clearCandidates();
                            break;
                        }
                        // With an empty buffer, a focused view inside a focus group takes the
                        // space as a key commit. Without a focus group the space is typed.
                        if ((this.focusManager.focusGroup != null ? this.focusManager.focusedView : null) != null) {
                            if (this.focusManager.focusedView != null && this.focusManager.focusedView instanceof TouchStateController) {
                                ((TouchStateController) this.focusManager.focusedView).commitKey();
                            }
                            break;
                        }
                    }
                    // Each fall-through path clears candidates first, then sends one space with
                    // flags 0.
                    this.candidateManager.clearCandidates();
                    this.imeService.setStatusMessage(" ", 0);
                    break;
                }
                case -1069: {
                    // Only DEFAULT support on the swipe layout deletes the input text already
                    // written before the cursor.
                    if (this.inputSwitch.isSwipeEnabled() && this.inputSwitch.getModeState(InputModeType.Input_Layout) == 2) {
                        LayoutData$PreinputTextSupport support = this.candidateManager.getPreinputTextSupport();
                        switch (support) {
                            default: {
                                break;
                            }
                            case DEFAULT: {
                                String inputText3 = this.candidateManager.getText();
                                if (inputText3 != null) {
                                    // An empty replacement makes replaceTextBeforeCursor delete
                                    // getText's length of characters: for "abc", three are removed
                                    // unless the text before the cursor is empty.
                                    this.replaceTextBeforeCursor("", inputText3.length());
                                    this.candidateManager.clearCandidates();
                                }
                                break;
                            }
                        }
                    }
                    // Every path then sends an empty message and clears candidates, even when
                    // nothing was deleted.
                    this.imeService.showTimedMessage("", 0);
                    this.candidateManager.clearCandidates();
                    break;
                }
                case -1062: {
                    // Passes layout 1 to isModeActive and ignores its boolean result; -1063 does
                    // the same with 2.
                    this.inputSwitch.isModeActive((byte)1);
                    break;
                }
                case -1063: {
                    this.inputSwitch.isModeActive((byte)2);
                    break;
                }
                case -1052: {
                    // Input is flushed only in English or Chinese mode; in any other mode the key
                    // is a no-op.
                    if (!this.inputSwitch.isEnglishMode()) {
                        if (!this.inputSwitch.isChineseMode()) {
                            break;
                        }
                    }
                    this.inputSwitch.flushInput();
                    break;
                }
                case -1051: {
                    // Cancels speech and drops candidates before hiding them, so no pending
                    // composition survives the hide.
                    this.imeService.onSpeechCancel();
                    this.candidateManager.clearCandidates();
                    this.inputSwitch.hideCandidates();
                    break;
                }
                case -1049: {
                    ExpressionManager manager = this.expressionManager;
                    // Without a usable SD card, only a tip is shown and no expressions load.
                    if (!SDCardHelper.checkSDCardStatus()) {
                        manager.imeService.setInputMode2(ResourceIds.sdCardUnavailableTip);
                        break;
                    }
                    if (manager.loadExpressions(ImeEnvironment.clearProxySettings())) {
                        // The panel restarts from the first expression package on each start.
                        manager.expressionData.currentResId = 0;
                        this.inputSwitch.restoreState();
                    }
                    break;
                }
                case -1048: {
                    byte layout;
                    // Toggles Input_Layout: state 1 goes to 2, and any other state goes to 1.
                    if (this.inputSwitch.getModeState(InputModeType.Input_Layout) == 1) {
                        layout = 2;
                    } else {
                        layout = 1;
                    }
                    this.inputSwitch.isModeActive(layout);
                    // Switching to layout 2 shows the screen-key dialog once, sharing the flag
                    // with dispatchDirectionTarget. It passes true to showDialogCancelable, where
                    // the other path passes false.
                    if (!((Boolean)PreferenceHelper.settingsStore.getValue("handwrite_screen_key_dialog")).booleanValue() && layout == 2) {
                        PreferenceHelper.settingsStore.saveValue("handwrite_screen_key_dialog", Boolean.valueOf(true), true);
                        android.app.AlertDialog dialog = (AlertDialog) DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.screenKeyDialogTitle), this.context.getString(ResourceIds.screenKeyDialogMessage), null, this.context.getString(ResourceIds.dialogButtonText));
                        this.imeService.showDialogCancelable(dialog, true);
                    }
                    break;
                }
                case -1046: {
                    this.imeService.resetSpeechState();
                    break;
                }
                case -1045: {
                    // Clears speech and candidates, clears mode flag 6 and turns
                    // auto-capitalisation off.
                    this.imeService.onSpeechCancel();
                    this.candidateManager.clearCandidates();
                    this.inputSwitch.clearModeFlag((byte)6);
                    this.inputSwitch.setAutoCap(false);
                    break;
                }
                case -1044: {
                    // Codes -1041 to -1044 move the cursor directly, unlike -1002 to -1005, which
                    // ask the listener first.
                    this.directionHandler.moveCursor(OnKeyActionListener.Direction.DOWN);
                    break;
                }
                case -1043: {
                    this.directionHandler.moveCursor(OnKeyActionListener.Direction.RIGHT);
                    break;
                }
                case -1042: {
                    this.directionHandler.moveCursor(OnKeyActionListener.Direction.UP);
                    break;
                }
                case -1041: {
                    this.directionHandler.moveCursor(OnKeyActionListener.Direction.LEFT);
                    break;
                }
                case -1022: {
                    this.expressionManager.openExpressionStore();
                    break;
                }
                case -1021: {
                    byte nextType;
                    // Cycles Input_Type 1 to 2 to 3 and back to 1; any other current value also
                    // goes to 1. Example: type 2 passes 3 to clearModeValue.
                    switch (this.inputSwitch.getModeState(InputModeType.Input_Type)) {
                        default: {
                            nextType = 1;
                            break;
                        }
                        case 1: {
                            nextType = 2;
                            break;
                        }
                        case 2: {
                            nextType = 3;
                            break;
                        }
                    }
                    this.inputSwitch.clearModeValue(nextType);
                    break;
                }
                case -1020:
                // Both codes reset input state in the same way.
                case -1019: {
                    this.inputSwitch.resetState();
                    break;
                }
                case -1018: {
                    // Codes -1016 to -1018 pass fixed values 1 to 3 to clearModeValue.
                    this.inputSwitch.clearModeValue((byte)3);
                    break;
                }
                case -1017: {
                    this.inputSwitch.clearModeValue((byte)2);
                    break;
                }
                case -1016: {
                    this.inputSwitch.clearModeValue((byte)1);
                    break;
                }
                case -1015: {
                    // The result of handleDirectionRepeat is not propagated; handled stays true
                    // for all four repeat codes.
                    this.handleDirectionRepeat(OnKeyActionListener.Direction.DOWN, repeat);
                    break;
                }
                case -1014: {
                    this.handleDirectionRepeat(OnKeyActionListener.Direction.UP, repeat);
                    break;
                }
                case -1013: {
                    this.handleDirectionRepeat(OnKeyActionListener.Direction.RIGHT, repeat);
                    break;
                }
                case -1012: {
                    this.handleDirectionRepeat(OnKeyActionListener.Direction.LEFT, repeat);
                    break;
                }
                case -1011: {
                    // Candidates are reset and mode flag 4 cleared only when the keyboard is
                    // visible or sound is enabled.
                    if (this.inputSwitch.isKeyboardVisible() || this.inputSwitch.isSoundEnabled()) {
                        this.candidateManager.resetCandidates();
                        this.inputSwitch.clearModeFlag((byte)4);
                    }
                    break;
                }
                case -1010: {
                    // Ends any active selection first. Speech is cancelled and reported as errored
                    // unless Input_Panel is in state 4. Shift is reset in every case.
                    if (this.directionHandler.isSelectionEnabled()) {
                        this.directionHandler.endSelection();
                    }
                    if (this.inputSwitch.getModeState(InputModeType.Input_Panel) != 4) {
                        this.imeService.onSpeechCancel();
                        this.imeService.onSpeechError();
                    }
                    this.inputSwitch.resetShift();
                    break;
                }
                case -1009: {
                    this.imeService.onEditorChanged();
                    break;
                }
                case -1007: {
                    // Delete key. With preinput enabled and nothing composing, a hard keyboard
                    // with auto-correct only resets shift; otherwise message code 67 goes to the
                    // UI.
                    if (this.candidateManager.isPreinputEnabled() && this.candidateManager.isComposingBufferEmpty()) {
                        if (ImeEnvironment.clearProxySettings().isHardKeyboardActive() && this.inputSwitch.isAutoCorrect()) {
                            this.inputSwitch.resetShift();
                            break;
                        }
                        this.imeService.showMessage(67);
                        break;
                    }
                    LayoutData$PreinputTextSupport support = this.candidateManager.getPreinputTextSupport();
                    boolean swipeLayout = false;
                    int cursorInfo = this.candidateManager.getCursorPosition2();
                    // swipeLayout is true only when the masked cursor bits differ from 4194304 and
                    // the swipe layout is active. When the bits equal 4194304, message 67 is sent
                    // after the switch.
                    if ((cursorInfo & 15728640) != 4194304 && this.inputSwitch.isSwipeEnabled() && this.inputSwitch.getModeState(InputModeType.Input_Layout) == 2) {
                        swipeLayout = true;
                    }
                    int candidateIndex = this.candidateManager.getCandidateIndex();
                    inputText = null;
                    switch (support) {
                        default: {
                            break;
                        }
                        case DEFAULT: {
                            // On the swipe layout, candidate index 0 selects candidate 1 and sends
                            // 67, index 1 rewrites the text before the cursor with the input text,
                            // and any other index cancels speech.
                            if (candidateIndex == 0 && swipeLayout) {
                                if (this.inputSwitch.isSwipeEnabled() && this.inputSwitch.getModeState(InputModeType.Input_Layout) == 2) {
                                    this.imeService.selectCandidate(1);
                                }
                                this.imeService.showMessage(67);
                                break;
                            }
                            if (candidateIndex == 1 && swipeLayout) {
                                if (this.inputSwitch.isSwipeEnabled() && this.inputSwitch.getModeState(InputModeType.Input_Layout) == 2) {
                                    inputText = this.candidateManager.getInputText();
                                    if (inputText != null) {
                                        this.replaceTextBeforeCursor(inputText, inputText.length());
                                    }
                                    break;
                                }
                                InputMethodUiController ime = this.imeService;
                                String text = this.candidateManager.getInputText();
                                DecodeHelperImpl.PreinputType preinputType = DecodeHelperImpl.PreinputType.NORMAL;
                                ime.setPreeditTextWithCursor(text, 1179648);
                                break;
                            }
                            this.imeService.onSpeechCancel();
                            break;
                        }
                        case NONSUPPORT: {
                            this.imeService.onSpeechCancel();
                            break;
                        }
                        case SUPPORT: {
                            // With SUPPORT, index 0 sends 67 and index 1 shows the input text as
                            // preedit; other indexes do nothing here.
                            if (candidateIndex == 0 && swipeLayout) {
                                this.imeService.showMessage(67);
                            } else if (candidateIndex == 1 && swipeLayout) {
                                InputMethodUiController ime = this.imeService;
                                String text = this.candidateManager.getInputText();
                                DecodeHelperImpl.PreinputType preinputType = DecodeHelperImpl.PreinputType.NORMAL;
                                ime.setPreeditTextWithCursor(text, 1179648);
                            }
                        }
                    }
                    if ((cursorInfo & 15728640) == 4194304) {
                        this.imeService.showMessage(67);
                    }
                    // Speech stops whenever the buffer is empty, whichever branch ran above.
                    if (this.candidateManager.isComposingBufferEmpty()) {
                        this.imeService.onSpeechStop();
                    }
                    break;
                }
                case -1006: {
                    // When the stored agreement value is 1, settings open at once. Otherwise the
                    // authority dialog is shown, and onCheck runs only if it is confirmed.
                    if (((Integer)PreferenceHelper.settingsStore.getValue("is_show_agree_decl_key")).intValue() == 1) {
                        this.onCheck();
                        break;
                    }
                    android.app.AlertDialog dialog = DialogBuilder.createAuthority(this.context, true, this);
                    this.imeService.showDialog(dialog);
                    break;
                }
                case -1005: {
                    // Codes -1002 to -1005 go through handleDirectionKey, so the listener can take
                    // them before the cursor moves.
                    this.handleDirectionKey(OnKeyActionListener.Direction.DOWN);
                    break;
                }
                case -1004: {
                    this.handleDirectionKey(OnKeyActionListener.Direction.UP);
                    break;
                }
                case -1003: {
                    this.handleDirectionKey(OnKeyActionListener.Direction.RIGHT);
                    break;
                }
                case -1002: {
                    this.handleDirectionKey(OnKeyActionListener.Direction.LEFT);
                    break;
                }
                case -1001: {
                    // Enter with nothing composing starts speech. When preinput is disabled,
                    // speech is cancelled and candidates cleared first.
                    if (this.candidateManager.isComposingBufferEmpty()) {
                        if (!this.candidateManager.isPreinputEnabled()) {
                            this.imeService.onSpeechCancel();
                            this.candidateManager.clearCandidates();
                        }
                        this.imeService.onSpeechStart();
                        break;
                    }
                    int cursorInfo = this.candidateManager.getCursorPosition2();
                    // Commit text, when present, is committed directly at the end with cursorInfo
                    // as flags.
                    inputText = this.candidateManager.getCommitText();
                    byte layout = this.inputSwitch.getModeState(InputModeType.Input_Layout);
                    int method = this.inputSwitch.getModeState(InputModeType.Input_Method);
                    if (inputText == null) {
                        // Without commit text, the preedit string is used only in layout 2 with
                        // input method 1 or 4, or with an active hard keyboard; otherwise the key
                        // does nothing.
                        if ((layout != 2 || method != 1 && method != 4) && !ImeEnvironment.clearProxySettings().isHardKeyboardActive()) {
                            break;
                        }
                        // The preedit string is read before clearCandidates, which would otherwise
                        // empty it.
                        inputText = this.candidateManager.getPreeditString();
                        this.candidateManager.clearCandidates();
                        LayoutData$PreinputTextSupport support = this.candidateManager.getPreinputTextSupport();
                        switch (support) {
                            default: {
                                break;
                            }
                            case DEFAULT: {
                                // DEFAULT with swipe enabled, and SUPPORT, only cancel speech. The
                                // remaining DEFAULT case and NONSUPPORT commit the preedit string.
                                if (this.inputSwitch.isSwipeEnabled()) {
                                    this.imeService.onSpeechCancel();
                                    break;
                                }
                                this.imeService.setStatusMessage(inputText, cursorInfo);
                                break;
                            }
                            case NONSUPPORT: {
                                this.imeService.setStatusMessage(inputText, cursorInfo);
                                break;
                            }
                            case SUPPORT: {
                                this.imeService.onSpeechCancel();
                                break;
                            }
                        }
                        break;
                    }
                    this.imeService.setStatusMessage(inputText, cursorInfo);
                    break;
                }
                default: {
                    // Unknown codes are the only ones that report false from the final switch.
                    handled = false;
                }
            }
        }
        return handled;
    }

    /**
     * Commits candidate index. The text argument is used only for candidates in the 4194304 class.
     * The return value is true for every in-range index, even when the candidate has no text.
     */
    public final boolean commitCandidate(int index, String text) {
        boolean handled = false;
        // Valid indexes run from 0 up to, but not including, getCurrentPage(): with 5, index 5 or
        // -1 returns false and changes nothing.
        if (index >= 0 && index < this.candidateManager.getCurrentPage()) {
            int flags = this.candidateManager.getCandidateLength(index);
            // Branches on the bits of getCandidateLength's value under mask 15728640. The full
            // value still goes out as flags.
            switch (flags & 15728640) {
                default: {
                    String inputText = this.candidateManager.getText();
                    String candidate = this.candidateManager.getCandidateText(index);
                    if (candidate != null) {
                        String inputText2 = this.addAutoSpace(candidate);
                        LayoutData$PreinputTextSupport support = this.candidateManager.getPreinputTextSupport();
                        String textBeforeCursor = null;
                        switch (support) {
                            default: {
                                break;
                            }
                            case DEFAULT: {
                                // On the swipe layout, DEFAULT support selects candidate 0 and
                                // then compares the editor with the spaced candidate instead of
                                // committing blindly.
                                if (this.inputSwitch.isSwipeEnabled() && this.inputSwitch.getModeState(InputModeType.Input_Layout) == 2) {
                                    this.imeService.selectCandidate(0);
                                    if (!TextUtils.isEmpty(inputText)) {
                                        // Reads as many characters before the cursor as the
                                        // current input text holds, e.g. 5 for "nihao".
                                        textBeforeCursor = this.imeService.getInputConnection().getTextBeforeCursor(inputText.length(), 0).toString();
                                        // Text that differs is replaced. If the editor already
                                        // shows the spaced candidate, nothing is rewritten;
                                        // onSpeechError runs and candidate 0 is selected again.
                                        if (textBeforeCursor == null || !textBeforeCursor.equals(inputText2)) {
                                            this.replaceTextBeforeCursor(inputText2, inputText.length());
                                            break;
                                        }
                                        this.imeService.onSpeechError();
                                        this.imeService.selectCandidate(0);
                                        break;
                                    }
                                    // With no input text there is nothing to replace, so candidate
                                    // 1 is selected and the spaced candidate sent.
                                    this.imeService.selectCandidate(1);
                                    this.imeService.showTimedMessage(inputText2, 1179648);
                                    break;
                                }
                                // Off the swipe layout, DEFAULT commits the spaced candidate as a
                                // status message, just like NONSUPPORT.
                                this.imeService.setStatusMessage(inputText2, flags);
                                break;
                            }
                            case NONSUPPORT: {
                                this.imeService.setStatusMessage(inputText2, flags);
                                break;
                            }
                            case SUPPORT: {
                                // SUPPORT shows the unspaced candidate as preedit and sends any
                                // added space as a separate message afterwards.
                                InputMethodUiController ime = this.imeService;
                                DecodeHelperImpl.PreinputType preinputType = DecodeHelperImpl.PreinputType.NORMAL;
                                ime.setPreeditTextWithCursor(candidate, 1179648);
                                this.imeService.onSpeechCancel();
                                if (inputText2.charAt(inputText2.length() - 1) == ' ') {
                                    this.imeService.showTimedMessage(" ", 0);
                                    break;
                                }
                            }
                        }
                    }
                    handled = true;
                    break;
                }
                case 4194304: {
                    this.candidateManager.getCandidateText(index);
                    // Commits the caller's text argument rather than the candidate text, selecting
                    // candidate 1 first on the swipe layout.
                    if (this.inputSwitch.isSwipeEnabled() && this.inputSwitch.getModeState(InputModeType.Input_Layout) == 2) {
                        this.imeService.selectCandidate(1);
                    }
                    this.imeService.showTimedMessage(text, flags);
                    handled = true;
                    break;
                }
                case 8388608: {
                    String candidate = this.candidateManager.getCandidateText(index);
                    if (candidate != null) {
                        String committed = candidate;
                        // Letters-only candidates of two or more characters get a space regardless
                        // of the auto-space setting or swipe state: "ok" becomes "ok ", while "a"
                        // stays unchanged.
                        if (candidate.length() > 1 && candidate.matches("[a-zA-Z]+")) {
                            committed = (new StringBuilder()).append(candidate).append(" ").toString();
                        }
                        this.imeService.setStatusMessage(committed, flags);
                        // The speech handler receives exactly the committed string, including any
                        // added space.
                        this.speechKeyHandler.onCommitText(committed);
                    }
                    handled = true;
                    break;
                }
            }
        }
        return handled;
    }

    public final TextEditAction getDirectionHandler() {
        return this.directionHandler;
    }

    @Override
    public final void onCheck() {
        // Opens the entry settings screen and then notifies the UI that the editor changed.
        this.imeService.startServiceByClass(SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingClassFinder.SettingType.EntrySettings));
        this.imeService.onEditorChanged();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
        this.imeService.isSpeechRunning();
    }
}
