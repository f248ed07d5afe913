/*
 * Keeps the input mode state (method, layout, panel, input state, type and editor properties) in a
 * ModeState and moves it between panels, methods and editors. There are two ModeState instances,
 * and modes points at the one for the hard keyboard or the one for the soft keyboard. Each panel
 * switch pushes a five-byte snapshot onto modeStack so resetShift can return to it. While another
 * panel is showing, the bottom snapshot stands for the keyboard panel. Method and layout choices
 * are read from and written back to the PreferenceHelper stores, and subclasses supply
 * computeLayout and applyPanelType. Changes reach the ModeStateListener through notifyModes and
 * the IntPairListener through reloadState, and some events go out as key codes to the IntListener.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.ImeServiceHelper;

import java.util.EnumSet;
import java.util.Stack;

/**
 * Implementations supply computeLayout, the fallback layout used when preferences hold none for a
 * method, and applyPanelType, used by checkEditorInfo when the skin offers no mode sets for the
 * editor's property.
 */
public abstract class BaseInputModeManager implements InputStateController {
    static final String TAG;
    /**
     * Set through setFlagState. isEnterKeyEnabled and setLayoutState read it, the latter when it
     * picks the associative-word key state.
     */
    private boolean associativeOpen;
    /**
     * True while an editor session is active. checkEditorInfo sets it and clearComposing clears
     * it, and restoreSnapshot persists settings only while it is true.
     */
    protected boolean editing;
    /**
     * Receives the key codes 8, 64, 128, 256 and 32768 that announce panel, state and voice
     * events. It is null until addKeyListener, and every send checks for that.
     */
    private IntListener flagListener;
    /**
     * The mode set used whenever the hard keyboard is active. The constructor, checkEditorInfo and
     * setSelectionState choose between it and normalModes.
     */
    private ModeState landscapeModes;
    /**
     * Set by setInputMode, isModeActive and isInputAvailable. saveSettings writes the four-byte
     * method/layout record only while it is true, then clears it.
     */
    private boolean layoutChanged;
    private ModeStateListener modeListener;
    /**
     * Holds five-byte snapshots ordered panel, layout, state, type, other layout. The top is the
     * panel left most recently and index 0 the oldest; several methods check index 0 for panel 1
     * to recover the keyboard panel.
     */
    private Stack modeStack;
    /**
     * The active mode set. It normally aliases landscapeModes or normalModes, but restoreSnapshot
     * points it at a temporary copy for the length of one save.
     */
    protected ModeState modes;
    /**
     * True when the editor property is anything but 2, plain text. It blocks loadInputMethod and
     * the preference writes in restoreSnapshot and isCandidateActive.
     */
    private boolean notEnglish;
    private ModeState normalModes;
    /**
     * Gets method and layout via onSizeChanged and method and Input_Type via onPositionChanged. It
     * is null until setEditorAction.
     */
    private IntPairListener statusListener;
    private InputHost updater;

    /**
     * The starting mode set follows the hard keyboard state at construction. updater must not be
     * null, because notifyModes and setInputMode call it without a check.
     */
    public BaseInputModeManager(InputHost updater) {
        this.associativeOpen = false;
        this.normalModes = new ModeStateImpl();
        this.landscapeModes = new ModeStateImpl();
        this.modeStack = new Stack();
        if (ImeEnvironment.clearProxySettings().isHardKeyboardActive()) {
            this.modes = this.landscapeModes;
        } else {
            this.modes = this.normalModes;
        }
        this.updater = updater;
    }

    /**
     * With keyboard mode type 0 both methods share one layout, so the current Input_Layout is
     * copied into Other_Layout. Other mode types keep the two layouts independent.
     */
    private void syncOtherLayout() {
        byte inputLayout = this.modes.getState(InputModeType.Input_Layout);
        if (((Integer) PreferenceHelper.themeStore.get("setting_keyboard_mode_type")).intValue() == 0) {
            this.modes.setState(inputLayout, InputModeType.Other_Layout);
        }
    }

    /**
     * Brings the keyboard panel back before a method switch. When another panel is showing, the
     * bottom snapshot is applied if it was taken on panel 1; otherwise defaults are rebuilt from
     * preferences. On panel 1 nothing happens.
     */
    private void restoreStoredModes() {
        if (this.modes.getState(InputModeType.Input_Panel) != 1) {
            if (this.modeStack.size() > 0) {
                byte[] modes = (byte[]) this.modeStack.get(0);
                if (modes[0] == 1) {
                    // The stack is left untouched here, so resetShift may pop this same
                    // snapshot again later.
                    applyModeSnapshot(modes);
                } else {
                    initDefaultModes();
                }
            } else {
                initDefaultModes();
            }
        }
    }

    /**
     * Central setter for one mode change. Nothing past the snapshot step runs when setState
     * reports no change. Example: setting Input_State 1 while on panel 4 leaves that panel through
     * resetShift, then writes Input_State 1 again, because the restored snapshot overwrote it.
     */
    private void applyMode(byte value, InputModeType type) {
        // Runs before setState so the snapshot holds the state being left; it pushes only for
        // Input_Panel changes.
        saveModeSnapshot(value, type);
        if (this.modes.setState(value, type)) {
            if (type == InputModeType.Input_State && value == 1 && this.modes.getState(InputModeType.Input_Panel) == 4) {
                resetShift();
                this.modes.setState(value, type);
            }
            // Method and layout changes refresh both status callbacks, while a type change needs
            // only onPositionChanged.
            if (type == InputModeType.Input_Method || type == InputModeType.Input_Layout) {
                reloadState();
            } else if (type == InputModeType.Input_Type && this.statusListener != null) {
                this.statusListener.onPositionChanged(this.modes.getState(InputModeType.Input_Method), this.modes.getState(InputModeType.Input_Type));
            }
            notifyModes(EnumSet.of(type), this.modes);
            // Evaluated after the change, so it sees the new type together with the current method
            // and panel.
            if (isVoiceEnabled() && type == InputModeType.Input_Type && this.flagListener != null) {
                this.flagListener.onKeyCode(128);
            }
        }
    }

    /**
     * The changed set only gates the call: an empty set delivers nothing. The listener receives
     * the whole ModeState and the editing flag, not which types changed. Without a listener the
     * fullscreen refresh is skipped too.
     */
    private void notifyModes(EnumSet changed, ModeState state) {
        if (this.modeListener != null && !changed.isEmpty()) {
            this.modeListener.onStateChanged(state, this.editing);
            this.updater.refreshFullscreen();
        }
    }

    /**
     * Restores the five fields in the order saveModeSnapshot wrote them. Input_Method and
     * Other_Method are not part of a snapshot and keep their current values.
     */
    private void applyModeSnapshot(byte[] values) {
        this.modes.setState(values[0], InputModeType.Input_Panel);
        this.modes.setState(values[1], InputModeType.Input_Layout);
        this.modes.setState(values[2], InputModeType.Input_State);
        this.modes.setState(values[3], InputModeType.Input_Type);
        this.modes.setState(values[4], InputModeType.Other_Layout);
        // isVoiceEnabled reads the panel just restored, so a voice-capable panel does not come
        // back with Input_Type 0; it is raised to 1.
        if (isVoiceEnabled() && values[3] == 0) {
            this.modes.setState((byte) 1, InputModeType.Input_Type);
        }
    }

    // Snapshot order: panel, layout, state, type, other layout
    private void saveModeSnapshot(byte value, InputModeType type) {
        byte[] snapshot = new byte[]{this.modes.getState(InputModeType.Input_Panel), this.modes.getState(InputModeType.Input_Layout), this.modes.getState(InputModeType.Input_State), this.modes.getState(InputModeType.Input_Type), this.modes.getState(InputModeType.Other_Layout)};
        // Pushes only when the current panel and layout are nonzero and the requested panel
        // differs from the current one, so a repeat call for the same panel adds nothing. Callers
        // must therefore call this before they write the new panel.
        if (snapshot[0] != 0 && snapshot[1] != 0 && type == InputModeType.Input_Panel && value != this.modes.getState(InputModeType.Input_Panel)) {
            int size = this.modeStack.size();
            int index = 0;
            while (size != 0 && ++index < size) {
            }
            if (index < size && size != 0) {
                for (int i = index + 1; i < size; i++) {
                    this.modeStack.remove(this.modeStack.size() - 1);
                }
                return;
            }
            this.modeStack.push(snapshot);
        }
    }

    /**
     * Reloads the method pair and their layouts from preferences after an editor or keyboard
     * switch. It does nothing for editors other than plain text, or while the mode set is empty.
     */
    private void loadInputMethod(boolean land) {
        if (!this.notEnglish && !this.modes.isEmpty()) {
            byte method1;
            byte method2;
            byte[] methods = SkinUtils.splitToByteArray((String) PreferenceHelper.settingsStore.get("input_mode_method"));
            boolean switchInnerEnglish = ((Boolean) PreferenceHelper.settingsStore.get("is_chinese_method_mode")).booleanValue();
            int keyboardType = ((Integer) PreferenceHelper.themeStore.get("setting_keyboard_mode_type")).intValue();
            // saveSettings stores the pair and the composing flag that says which entry was
            // current. Example: Input 5 with Other 3 is stored as "3,5" with flag false, so index
            // 1 gives back 5 as method1.
            if (switchInnerEnglish) {
                method1 = methods[0];
                method2 = methods[1];
            } else {
                method1 = methods[1];
                method2 = methods[0];
            }
            this.modes.setState(method1, InputModeType.Input_Method);
            this.modes.setState(method2, InputModeType.Other_Method);
            byte layout1 = PreferenceHelper.settingsStore.getLayout(method1, land);
            byte layout2 = PreferenceHelper.settingsStore.getLayout(method2, land);
            // A zero layout means none is stored for that method and orientation. If the skin
            // defines mode sets for the editor property, the current layouts are kept and stored
            // for both methods; otherwise the subclass computes them.
            if (layout1 == 0 || layout2 == 0) {
                byte property = this.modes.getState(InputModeType.Edit_Property);
                ModeState[] layouts = getLayoutsFor(property);
                if (layouts == null || layouts.length <= 0) {
                    layout1 = computeLayout(method1, land);
                    layout2 = computeLayout(method2, land);
                } else {
                    layout1 = this.modes.getState(InputModeType.Input_Layout);
                    layout2 = this.modes.getState(InputModeType.Other_Layout);
                    PreferenceHelper.settingsStore.setLayout(layout1, method1, land);
                    PreferenceHelper.settingsStore.setLayout(layout2, method2, land);
                }
            }
            // Where the layouts go depends on the panel: directly onto panel 1, into the bottom
            // keyboard snapshot when another panel covers it, or only into preferences. Mode type
            // 0 leaves the shared on-screen layout alone and persists only in the last case.
            if (this.modes.getState(InputModeType.Input_Panel) == 1) {
                if (keyboardType != 0) {
                    this.modes.setState(layout1, InputModeType.Input_Layout);
                    this.modes.setState(layout2, InputModeType.Other_Layout);
                }
            } else if (!this.modeStack.isEmpty() && ((byte[]) this.modeStack.get(0))[0] == 1) {
                // The snapshot array is edited in place, so reloadState, which reads index 0, sees
                // the new layouts at indexes 1 and 4.
                byte[] snapshot = (byte[]) this.modeStack.get(0);
                if (keyboardType != 0) {
                    snapshot[1] = layout1;
                    snapshot[4] = layout2;
                }
            } else if (keyboardType == 0) {
                PreferenceHelper.settingsStore.setLayout(layout1, method1, land);
                PreferenceHelper.settingsStore.setLayout(layout2, method2, land);
            }
            EnumSet changed = EnumSet.noneOf(InputModeType.class);
            changed.add(InputModeType.Input_Method);
            changed.add(InputModeType.Input_Layout);
            notifyModes(changed, this.modes);
            reloadState();
        }
    }

    /**
     * Persists the keyboard panel's methods while editing a text field whose keyboard type is not
     * set. When another panel is up, the bottom keyboard snapshot is applied to a copy so
     * saveSettings reads keyboard values.
     */
    private void restoreSnapshot(boolean land) {
        if (this.editing && !this.modes.isEmpty() && !this.modes.isKeyboardTypeSet() && !this.notEnglish) {
            if (this.modes.getState(InputModeType.Input_Panel) == 1) {
                syncOtherLayout();
                saveSettings(land);
            } else if (this.modeStack.size() > 0) {
                byte[] snapshot = (byte[]) this.modeStack.get(0);
                if (snapshot[0] == 1) {
                    ModeState oldModes = this.modes;
                    this.modes = new ModeStateImpl(this.modes);
                    applyModeSnapshot(snapshot);
                    syncOtherLayout();
                    saveSettings(land);
                    // Pointing modes back at the live set keeps the applied snapshot out of the
                    // real state.
                    this.modes = oldModes;
                }
            }
        }
    }

    /**
     * Writes the four-byte method/layout record only when a layout change is pending and the mode
     * type is 0 or 1. The pending flag is cleared either way.
     */
    private void saveSettings(boolean land) {
        int keyboardType = ((Integer) PreferenceHelper.themeStore.get("setting_keyboard_mode_type")).intValue();
        if (this.layoutChanged) {
            if (keyboardType == 0 || keyboardType == 1) {
                PreferenceHelper.settingsStore.setModeSnapshot(new byte[]{this.modes.getState(InputModeType.Input_Method), this.modes.getState(InputModeType.Input_Layout), this.modes.getState(InputModeType.Other_Method), this.modes.getState(InputModeType.Other_Layout)}, land);
            }
            this.layoutChanged = false;
        }
        // Stores the current method first when composing and second otherwise, and
        // is_chinese_method_mode records which. This way initDefaultModes and loadInputMethod pick
        // the same method back. Example: Input 3 with Other 5 is stored as "3,5" with true.
        int[] ids = new int[2];
        if (isComposing()) {
            ids[0] = this.modes.getState(InputModeType.Input_Method);
            ids[1] = this.modes.getState(InputModeType.Other_Method);
        } else {
            ids[0] = this.modes.getState(InputModeType.Other_Method);
            ids[1] = this.modes.getState(InputModeType.Input_Method);
        }
        PreferenceHelper.settingsStore.put("input_mode_method", SkinUtils.joinInts(ids, ","), true);
        PreferenceHelper.settingsStore.put("is_chinese_method_mode", Boolean.valueOf(isComposing()), true);
    }

    /**
     * Looks up the skin's predefined mode sets for an editor property in the current orientation.
     * Each missing step (cache, orientation index, frames map, entry) yields null, and callers
     * treat null like an empty array. The shared SkinManager2 instance is created on first use.
     */
    private static ModeState[] getLayoutsFor(byte property) {
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        SkinDataSource resHelper = SkinManager2.instance.getLayoutCache();
        if (resHelper == null) {
            return null;
        }
        AnimationHolder frames = resHelper.getLayoutIndex(ImeEnvironment.clearProxySettings().isScreenLandscape());
        if (frames == null) {
            return null;
        }
        ModeStateCollection collection = null;
        if (frames.frames != null) {
            collection = (ModeStateCollection) frames.frames.get(property);
        }
        return collection == null ? null : collection.toArray();
    }

    @Override
    public final boolean isCapsLocked() {
        return this.modes.getState(InputModeType.Input_Panel) == 1 && this.modes.getState(InputModeType.Input_Method) == 3 && this.modes.getState(InputModeType.Input_Layout) == 2;
    }

    public final boolean isKeyboard2Method3Layout2() {
        return this.modes.getState(InputModeType.Keyboard_Type) == 2 && this.modes.getState(InputModeType.Input_Panel) == 1 && this.modes.getState(InputModeType.Input_Method) == 3 && this.modes.getState(InputModeType.Input_Layout) == 2;
    }

    public final boolean isKeyboard2Method3Layout1() {
        return this.modes.getState(InputModeType.Keyboard_Type) == 2 && this.modes.getState(InputModeType.Input_Panel) == 1 && this.modes.getState(InputModeType.Input_Method) == 3 && this.modes.getState(InputModeType.Input_Layout) == 1;
    }

    public final boolean isKeyboard2Method6() {
        return this.modes.getState(InputModeType.Keyboard_Type) == 2 && this.modes.getState(InputModeType.Input_Panel) == 1 && this.modes.getState(InputModeType.Input_Method) == 6;
    }

    public final boolean isKeyboard2Method9() {
        return this.modes.getState(InputModeType.Keyboard_Type) == 2 && this.modes.getState(InputModeType.Input_Panel) == 1 && this.modes.getState(InputModeType.Input_Method) == 9;
    }

    @Override
    public final boolean isDeleteKeyEnabled() {
        return this.modes.getState(InputModeType.Input_State) == 3;
    }

    @Override
    public final boolean isFullScreenMode() {
        return this.modes.getState(InputModeType.Input_State) == 6;
    }

    @Override
    public final boolean isEmojiMode() {
        return this.modes.getState(InputModeType.Edit_Property) == 5 && this.modes.getState(InputModeType.Input_Panel) == 5;
    }

    /**
     * Returns to the panel left most recently by popping the top snapshot. With an empty stack on
     * a panel other than 1, it rebuilds the defaults from preferences instead. Only the rebuild
     * branch calls reloadState.
     */
    @Override
    public final void resetShift() {
        // Leaving panel 3 first starts SymbolManager's background preparation.
        if (this.modes.getState(InputModeType.Input_Panel) == 3) {
            SymbolManager.getInstance().prepareInBackground();
        }
        if (this.modeStack.size() > 0) {
            applyModeSnapshot((byte[]) this.modeStack.pop());
            notifyModes(EnumSet.of(InputModeType.Input_Panel), this.modes);
        } else if (this.modes.getState(InputModeType.Input_Panel) != 1) {
            initDefaultModes();
            reloadState();
            notifyModes(EnumSet.of(InputModeType.Input_Panel), this.modes);
        }
    }

    /**
     * Ends an editor session. The order matters: restoreSnapshot saves settings only while editing
     * is still true and before modes is reset.
     */
    @Override
    public final void clearComposing() {
        restoreSnapshot(ImeEnvironment.clearProxySettings().isScreenLandscape());
        if (isVoiceEnabled()) {
            // Voice-capable panels go back to Input_Type 1 through applyMode, so listeners hear of
            // it before the reset.
            applyMode((byte) 1, InputModeType.Input_Type);
        }
        this.modeStack.clear();
        this.modes.reset();
        this.editing = false;
    }

    /**
     * Rebuilds the keyboard panel from preferences. The method pair is taken in its stored order,
     * computeLayout covers any layout stored as 0, and panel 1, state 1, assist type and notice
     * state are set. Input_Type is 0 when the flag says the current method was composing, and 1
     * otherwise.
     */
    protected final void initDefaultModes() {
        boolean land = ImeEnvironment.clearProxySettings().isScreenLandscape();
        byte[] methods = SkinUtils.splitToByteArray((String) PreferenceHelper.settingsStore.get("input_mode_method"));
        boolean switchInnerEnglish = ((Boolean) PreferenceHelper.settingsStore.get("is_chinese_method_mode")).booleanValue();
        byte assistType = (byte) ((Integer) PreferenceHelper.settingsStore.get("assist_type")).intValue();
        byte method1;
        byte method2;
        if (switchInnerEnglish) {
            method1 = methods[0];
            method2 = methods[1];
        } else {
            method1 = methods[1];
            method2 = methods[0];
        }
        this.modes.setState(method1, InputModeType.Input_Method);
        this.modes.setState(method2, InputModeType.Other_Method);
        byte layout1 = PreferenceHelper.settingsStore.getLayout(method1, land);
        if (layout1 == 0) {
            layout1 = computeLayout(method1, land);
        }
        byte layout2 = PreferenceHelper.settingsStore.getLayout(method2, land);
        if (layout2 == 0) {
            layout2 = computeLayout(method2, land);
        }
        this.modes.setState(layout1, InputModeType.Input_Layout);
        this.modes.setState(layout2, InputModeType.Other_Layout);
        this.modes.setState((byte) 1, InputModeType.Input_Panel);
        this.modes.setState((byte) 1, InputModeType.Input_State);
        this.modes.setState(assistType, InputModeType.Assist_Type);
        if (switchInnerEnglish) {
            this.modes.setState((byte) 0, InputModeType.Input_Type);
        } else {
            this.modes.setState((byte) 1, InputModeType.Input_Type);
        }
        this.modes.setKeyboardType(ImeEnvironment.clearProxySettings().isHardKeyboardActive());
        this.modes.setState((byte) PreferenceHelper.getNoticeState(), InputModeType.Notice_State);
    }

    /**
     * Forces plain-text settings (property 2, action 1) and takes the first skin mode set for
     * property 2. Whichever of its two methods is composing (1, 2, 3 or 8) goes in front. Without
     * skin sets it falls back to methods 1 and 4, with layout 2 in landscape and 1 in portrait for
     * method 1.
     */
    @Override
    public final void commitComposing() {
        boolean land = ImeEnvironment.clearProxySettings().isScreenLandscape();
        this.modes.setState((byte) 2, InputModeType.Edit_Property);
        this.modes.setState((byte) 1, InputModeType.Edit_Action);
        ModeState[] modeArr = getLayoutsFor((byte) 2);
        byte method1;
        byte method2;
        byte layout1;
        byte layout2;
        if (modeArr == null || modeArr.length == 0) {
            method1 = (byte) 1;
            method2 = (byte) 4;
            layout1 = land ? (byte) 2 : (byte) 1;
            layout2 = (byte) 2;
        } else {
            ModeState set = modeArr[0];
            method1 = set.getState(InputModeType.Input_Method);
            if (method1 == 1 || method1 == 2 || method1 == 3 || method1 == 8) {
                method1 = set.getState(InputModeType.Input_Method);
                layout1 = set.getState(InputModeType.Input_Layout);
                method2 = set.getState(InputModeType.Other_Method);
                layout2 = set.getState(InputModeType.Other_Layout);
            } else {
                method1 = set.getState(InputModeType.Other_Method);
                layout1 = set.getState(InputModeType.Other_Layout);
                method2 = set.getState(InputModeType.Input_Method);
                layout2 = set.getState(InputModeType.Input_Layout);
            }
        }
        this.modes.setState(method1, InputModeType.Input_Method);
        this.modes.setState(layout1, InputModeType.Input_Layout);
        this.modes.setState(method2, InputModeType.Other_Method);
        this.modes.setState(layout2, InputModeType.Other_Layout);
        this.modes.setState((byte) 1, InputModeType.Input_Panel);
        this.modes.setState((byte) 1, InputModeType.Input_State);
        this.modes.setState((byte) 0, InputModeType.Input_Type);
        this.modes.setKeyboardType(false);
        this.modes.setState((byte) PreferenceHelper.getNoticeState(), InputModeType.Notice_State);
    }

    /**
     * Reapplies the notice state from preferences; listeners are told only if it changed.
     */
    @Override
    public final void refreshCandidates() {
        applyMode((byte) PreferenceHelper.getNoticeState(), InputModeType.Notice_State);
    }

    @Override
    public final void showCandidates() {
        if (this.flagListener != null) {
            this.flagListener.onKeyCode(256);
        }
    }

    /**
     * Switches to panel 5 with Input_Type 1 and a layout from the is_show_ab_digit preference.
     * Unlike applyMode, it notifies even when nothing changed.
     */
    @Override
    public final void hideCandidates() {
        // Snapshot before switching so resetShift can bring back the prior panel.
        saveModeSnapshot((byte) 5, InputModeType.Input_Panel);
        this.modes.setState((byte) 5, InputModeType.Input_Panel);
        this.modes.setState((byte) 1, InputModeType.Input_Type);
        if (((Boolean) PreferenceHelper.settingsStore.get("is_show_ab_digit")).booleanValue()) {
            this.modes.setState((byte) 2, InputModeType.Input_Layout);
        } else {
            this.modes.setState((byte) 1, InputModeType.Input_Layout);
        }
        EnumSet changed = EnumSet.noneOf(InputModeType.class);
        changed.add(InputModeType.Input_Panel);
        changed.add(InputModeType.Input_Type);
        changed.add(InputModeType.Input_Layout);
        notifyModes(changed, this.modes);
    }

    /**
     * The only synchronized mutator here. A one-shot upper case (type 2) on a voice-capable panel
     * drops to 1 and clears the meta-key state, unless that listener is active. On panel 3 with a
     * type other than 1 and no lock, the panel is left through resetShift.
     */
    @Override
    public final synchronized void toggleShift() {
        byte panelMode = this.modes.getState(InputModeType.Input_Panel);
        byte inputType = this.modes.getState(InputModeType.Input_Type);
        if (isVoiceEnabled() && inputType == 2 && !MetaKeyListenerHolder.listener.isActive()) {
            applyMode((byte) 1, InputModeType.Input_Type);
            MetaKeyListenerHolder.listener.clearState();
        } else if (panelMode == 3 && inputType != 1 && !this.modes.isLocked()) {
            resetShift();
        }
    }

    /**
     * Enters method 6 with layout 1 and Input_Type 0, and returns false only when method 6 is
     * already current. Example: from method 5 the old pair is saved as the other pair, and
     * hideHint returns to it. From method 3 the existing other pair stays, so hideHint goes to
     * that pair, not to 3.
     */
    @Override
    public final boolean isChineseMode() {
        byte method = this.modes.getState(InputModeType.Input_Method);
        if (method == 6) {
            return false;
        }
        restoreStoredModes();
        if (!isComposing()) {
            byte layout = this.modes.getState(InputModeType.Input_Layout);
            this.modes.setState(method, InputModeType.Other_Method);
            this.modes.setState(layout, InputModeType.Other_Layout);
        }
        this.modes.setState((byte) 6, InputModeType.Input_Method);
        this.modes.setState((byte) 1, InputModeType.Input_Layout);
        this.modes.setState((byte) 0, InputModeType.Input_Type);
        reloadState();
        notifyModes(EnumSet.of(InputModeType.Input_Method), this.modes);
        return true;
    }

    /**
     * Switches to method 1 and returns false only when it is already current. The old other layout
     * becomes the input layout, and the old input layout moves to the other slot. The other method
     * is replaced by 4 or 5 from the hard-keyboard English preference, not by the previous method.
     */
    @Override
    public final boolean isEnglishMode() {
        if (this.modes.getState(InputModeType.Input_Method) == 1) {
            return false;
        }
        restoreStoredModes();
        byte anotherInputMode = (byte) (((Boolean) PreferenceHelper.themeStore.get("setting_hardkeyboard_english_input_enable")).booleanValue() ? 4 : 5);
        byte anotherLayout = this.modes.getState(InputModeType.Other_Layout);
        byte layout = this.modes.getState(InputModeType.Input_Layout);
        this.modes.setState((byte) 1, InputModeType.Input_Method);
        this.modes.setState(anotherLayout, InputModeType.Input_Layout);
        this.modes.setState(anotherInputMode, InputModeType.Other_Method);
        this.modes.setState(layout, InputModeType.Other_Layout);
        this.modes.setState((byte) 1, InputModeType.Input_Type);
        reloadState();
        notifyModes(EnumSet.of(InputModeType.Input_Method), this.modes);
        return true;
    }

    public final boolean isKeyboardTypeUnset() {
        return !this.modes.isKeyboardTypeSet();
    }

    @Override
    public final boolean isEnterKeyEnabled() {
        return this.associativeOpen;
    }

    /**
     * Fallback layout for a method and orientation, used wherever preferences hold 0 for it.
     */
    protected abstract byte computeLayout(byte method, boolean landscape);

    @Override
    public final byte getModeState(InputModeType type) {
        return this.modes.getState(type);
    }

    /**
     * Puts method 9 on panel 1 with layout 1; Input_State and Input_Type keep their values.
     */
    protected final void initPanel() {
        this.modes.setState((byte) 9, InputModeType.Input_Method);
        this.modes.setState((byte) 1, InputModeType.Input_Layout);
        this.modes.setState((byte) 1, InputModeType.Input_Panel);
        this.modes.setState((byte) PreferenceHelper.getNoticeState(), InputModeType.Notice_State);
        this.modes.setKeyboardType(ImeEnvironment.clearProxySettings().isHardKeyboardActive());
    }

    /**
     * Subclass hook that checkEditorInfo calls when the skin has no mode sets for the editor's
     * property.
     */
    protected abstract void applyPanelType(byte property);

    /**
     * Saves settings first, then reacts to two bits of the first argument. Bit 2 reselects the
     * mode set for the keyboard in use: on the soft keyboard it reloads methods, on the hard one
     * it updates the keyboard type. Bit 1 alone reloads methods, and only on the soft keyboard.
     * Example: value 3 has bit 2 set, so the first branch runs and bit 1 is not checked.
     */
    @Override
    public final void setSelectionState(int cursor, boolean firstEdit) {
        restoreSnapshot(firstEdit);
        boolean hard = ImeEnvironment.clearProxySettings().isHardKeyboardActive();
        boolean land = ImeEnvironment.clearProxySettings().isScreenLandscape();
        if ((cursor & 2) != 0) {
            if (hard) {
                this.modes = this.landscapeModes;
                if (this.modes.setKeyboardType(hard)) {
                    notifyModes(EnumSet.of(InputModeType.Keyboard_Type), this.modes);
                }
            } else {
                this.modes = this.normalModes;
                loadInputMethod(land);
            }
        } else if ((cursor & 1) != 0 && !hard) {
            loadInputMethod(land);
        }
    }

    @Override
    public final void addKeyListener(IntListener keyListener) {
        this.flagListener = keyListener;
    }

    /**
     * Merges a mode set into the current one. Only values above 0 are copied, so 0 means leave
     * unchanged, and a panel change is snapshotted before it is written. Listeners are not
     * notified here; switchInputMode adds that.
     */
    @Override
    public final void setInputMode(ModeState source) {
        if (source != null) {
            byte oldLayout = this.modes.getState(InputModeType.Input_Layout);
            byte oldMethod = this.modes.getState(InputModeType.Input_Method);
            for (InputModeType type : InputModeType.values()) {
                byte value = source.getState(type);
                if (value > 0) {
                    if (type == InputModeType.Input_Panel && value != this.modes.getState(type)) {
                        saveModeSnapshot(value, type);
                    }
                    this.modes.setState(value, type);
                }
            }
            byte currentMethod = this.modes.getState(InputModeType.Input_Method);
            boolean newComposing = currentMethod == 1 || currentMethod == 2 || currentMethod == 3 || currentMethod == 8;
            // When the switch crosses between composing methods (1, 2, 3, 8) and the others, the
            // old pair becomes the other pair and Input_Type is set to match the new kind.
            if ((oldMethod == 1 || oldMethod == 2 || oldMethod == 3 || oldMethod == 8) != newComposing) {
                this.modes.setState(oldMethod, InputModeType.Other_Method);
                this.modes.setState(oldLayout, InputModeType.Other_Layout);
                if (newComposing) {
                    this.modes.setState((byte) 0, InputModeType.Input_Type);
                } else {
                    this.modes.setState((byte) 1, InputModeType.Input_Type);
                }
            }
            // Makes the next saveSettings also write the four-byte method/layout record.
            this.layoutChanged = true;
            reloadState();
            this.updater.refreshFullscreen();
        }
    }

    @Override
    public final void addModeListener(ModeStateListener listener) {
        // The new listener is sent the current state at once.
        this.modeListener = listener;
        EnumSet changed = EnumSet.noneOf(InputModeType.class);
        changed.add(InputModeType.Input_Layout);
        notifyModes(changed, this.modes);
    }

    @Override
    public final void setEditorAction(IntPairListener listener) {
        // Reports the current method, layout and type to the new listener immediately.
        this.statusListener = listener;
        reloadState();
    }

    @Override
    public final void setAutoCap(boolean autoCap) {
        // Listeners are told only when setSelecting reports a change.
        if (this.modes.setSelecting(autoCap)) {
            notifyModes(EnumSet.of(InputModeType.Select_State), this.modes);
        }
    }

    /**
     * Maps an editor's input type and IME options to an edit property and an action, then rebuilds
     * the mode set for the keyboard in use. Returns false with nothing rebuilt in two cases: a
     * non-editing call during a soft-keyboard session, or an editing flag, action and property
     * that all match the current ones. Otherwise it returns true after notifying and reloading.
     */
    @Override
    public final boolean checkEditorInfo(EditorInfo attribute, boolean editing) {
        if (!ImeEnvironment.clearProxySettings().isHardKeyboardActive() && this.editing && !editing) {
            return false;
        }

        // Defaults kept when the editor info is not valid: action 1 and property 1.
        int oldAction = 1;
        byte property = (byte) 1;

        if (ImeServiceHelper.isEditorInfoValid(attribute)) {
            // inputType & 15 keeps only the class bits (TYPE_MASK_CLASS).
            switch (attribute.inputType & 15) {
                case 1: // TYPE_CLASS_TEXT
                    // & 4080 (0xFF0) keeps the variation bits. 16 is the URI variation and 32
                    // email address, and 128, 144 and 224 are the password variations, all mapped
                    // to 4. Any other text variation gives 2, the plain-text property the English
                    // checks look for.
                    switch (attribute.inputType & 4080) {
                        case 16:
                            property = (byte) 3;
                            break;
                        case 32:
                            property = (byte) 5;
                            break;
                        case 128:
                        case 144:
                        case 224:
                            property = (byte) 4;
                            break;
                        default:
                            property = (byte) 2;
                            break;
                    }
                    break;
                case 2: // TYPE_CLASS_NUMBER
                    property = (byte) 8;
                    break;
                case 3: // TYPE_CLASS_PHONE
                    property = (byte) 9;
                    break;
                case 4: // TYPE_CLASS_DATETIME
                    property = (byte) 7;
                    break;
                default:
                    property = (byte) 1;
                    break;
            }
            // The mask 1073742079 is 0x400000FF, IME_MASK_ACTION plus IME_FLAG_NO_ENTER_ACTION. An
            // editor with that flag therefore yields a value above 255 and falls to action 1.
            switch (attribute.imeOptions & 1073742079) {
                case 2: // IME_ACTION_GO
                    oldAction = 2;
                    break;
                case 3: // IME_ACTION_SEARCH
                    oldAction = 4;
                    break;
                case 4: // IME_ACTION_SEND
                    oldAction = 3;
                    break;
                case 5: // IME_ACTION_NEXT
                    oldAction = 5;
                    break;
                case 6: // IME_ACTION_DONE
                    oldAction = 6;
                    break;
                default:
                    oldAction = 1;
                    break;
            }
        }
        // The mode set is switched before the no-change check, so even a false return can leave
        // modes pointing at the other set.
        this.modes = ImeEnvironment.clearProxySettings().isHardKeyboardActive() ? this.landscapeModes : this.normalModes;
        if (this.editing == editing && this.modes.getState(InputModeType.Edit_Action) == oldAction && this.modes.getState(InputModeType.Edit_Property) == property) {
            return false;
        }
        this.editing = editing;
        // Any property but plain text (2) blocks later method reloads and preference writes.
        this.notEnglish = property != 2;
        // On the hard keyboard the state is rebuilt without the skin. Both layouts become 1 when
        // hard keyboard support is reported or configured, and 2 otherwise.
        if (ImeEnvironment.clearProxySettings().isHardKeyboardActive()) {
            byte action;
            boolean englishInput;
            boolean englishLock;
            int suportConfig = ((Integer) PreferenceHelper.themeStore.get("hardkeyboard_support")).intValue();
            if (ImeEnvironment.clearProxySettings().isHardKeyboardSupported() || suportConfig == HardKeyboardConstants.SUPPORTED) {
                action = 1;
            } else {
                action = 2;
            }
            // For plain text the current method is 1 and the other is 4 or 5 by preference. For
            // other properties the current method is 5 and the other is 1. Example: a number
            // field, property 8, gets method 5, other method 1 and Input_Type 1.
            if (property == 2) {
                englishInput = ((Boolean) PreferenceHelper.themeStore.get("setting_hardkeyboard_english_input_enable")).booleanValue();
                englishLock = true;
            } else {
                englishInput = false;
                englishLock = false;
            }
            byte otherMode = !englishInput ? (byte) 5 : (byte) 4;
            this.modes.setState(englishLock ? (byte) 1 : otherMode, InputModeType.Input_Method);
            this.modes.setState((byte) action, InputModeType.Input_Layout);
            this.modes.setState((byte) 1, InputModeType.Input_Panel);
            this.modes.setState(!englishLock ? (byte) 1 : otherMode, InputModeType.Other_Method);
            this.modes.setState((byte) action, InputModeType.Other_Layout);
            // Written as 2 here, then overwritten with the real property at the end of the method.
            this.modes.setState((byte) 2, InputModeType.Edit_Property);
            this.modes.setState((byte) 1, InputModeType.Edit_Action);
            this.modes.setState((byte) 1, InputModeType.Input_State);
            byte method = this.modes.getState(InputModeType.Input_Method);
            if (method == 1 || method == 2 || method == 3 || method == 8) {
                this.modes.setState((byte) 0, InputModeType.Input_Type);
            } else {
                this.modes.setState((byte) 1, InputModeType.Input_Type);
            }
            this.modes.setKeyboardType(true);
            this.modes.setState((byte) PreferenceHelper.getNoticeState(), InputModeType.Notice_State);
        } else if (this.editing) {
            int i = 0;
            ModeState[] modeArr = getLayoutsFor(property);
            if (modeArr != null && modeArr.length != 0) {
                for (ModeState set : modeArr) {
                    byte method1;
                    byte method2;
                    byte layout1;
                    byte layout2;
                    if (i == 0) {
                        // The first set is copied whole, then its method pair may be replaced by
                        // the stored pair. In this block layout1 and method1 hold the two stored
                        // methods, and layout2 and method2 hold their stored layouts.
                        this.modes.copyFrom(set);
                        boolean land = ImeEnvironment.clearProxySettings().isScreenLandscape();
                        byte[] methods = SkinUtils.splitToByteArray((String) PreferenceHelper.settingsStore.get("input_mode_method"));
                        layout1 = methods[0];
                        layout2 = PreferenceHelper.settingsStore.getLayout(layout1, land);
                        method1 = methods[1];
                        method2 = PreferenceHelper.settingsStore.getLayout(method1, land);
                        // For editors other than plain text, the stored pair is used only if both
                        // layouts are stored. It is ordered by the skin's current method:
                        // methods[0] goes first when that method is composing, methods[1]
                        // otherwise.
                        if (this.notEnglish) {
                            if (layout2 != 0 && method2 != 0) {
                                byte method = this.modes.getState(InputModeType.Input_Method);
                                if (method == 1 || method == 2 || method == 3 || method == 8) {
                                    this.modes.setState(methods[0], InputModeType.Input_Method);
                                    this.modes.setState(layout2, InputModeType.Input_Layout);
                                    this.modes.setState(methods[1], InputModeType.Other_Method);
                                    this.modes.setState(method2, InputModeType.Other_Layout);
                                } else {
                                    this.modes.setState(methods[1], InputModeType.Input_Method);
                                    this.modes.setState(method2, InputModeType.Input_Layout);
                                    this.modes.setState(methods[0], InputModeType.Other_Method);
                                    this.modes.setState(layout2, InputModeType.Other_Layout);
                                }
                            }
                        } else {
                            boolean switchInnerEnglish = ((Boolean) PreferenceHelper.settingsStore.get("is_chinese_method_mode")).booleanValue();
                            // With a stored layout missing, the skin's own pair is kept, but
                            // swapped when its current method's composing kind differs from the
                            // stored flag. With both stored, the stored pair goes in the order the
                            // flag names.
                            if (layout2 == 0 || method2 == 0) {
                                byte method;
                                method = this.modes.getState(InputModeType.Input_Method);
                                if (switchInnerEnglish != (method == 1 || method == 2 || method == 3 || method == 8)) {
                                    layout1 = this.modes.getState(InputModeType.Other_Method);
                                    layout2 = this.modes.getState(InputModeType.Other_Layout);
                                    method1 = this.modes.getState(InputModeType.Input_Method);
                                    method2 = this.modes.getState(InputModeType.Input_Layout);
                                    this.modes.setState(layout1, InputModeType.Input_Method);
                                    this.modes.setState(layout2, InputModeType.Input_Layout);
                                    this.modes.setState(method1, InputModeType.Other_Method);
                                    this.modes.setState(method2, InputModeType.Other_Layout);
                                }
                            } else {
                                if (switchInnerEnglish) {
                                    this.modes.setState(methods[0], InputModeType.Input_Method);
                                    this.modes.setState(layout2, InputModeType.Input_Layout);
                                    this.modes.setState(methods[1], InputModeType.Other_Method);
                                    this.modes.setState(method2, InputModeType.Other_Layout);
                                } else {
                                    this.modes.setState(methods[1], InputModeType.Input_Method);
                                    this.modes.setState(method2, InputModeType.Input_Layout);
                                    this.modes.setState(methods[0], InputModeType.Other_Method);
                                    this.modes.setState(layout2, InputModeType.Other_Layout);
                                }
                            }
                            // An assist type of 0 in preferences leaves the skin's value in place.
                            byte assistType = (byte) ((Integer) PreferenceHelper.settingsStore.get("assist_type")).intValue();
                            if (assistType != 0) {
                                this.modes.setState(assistType, InputModeType.Assist_Type);
                            }
                        }
                        // Input_Type follows the resulting method: 0 for composing methods, 1
                        // otherwise.
                        method1 = this.modes.getState(InputModeType.Input_Method);
                        if (method1 == 1 || method1 == 2 || method1 == 3 || method1 == 8) {
                            this.modes.setState((byte) 0, InputModeType.Input_Type);
                        } else {
                            this.modes.setState((byte) 1, InputModeType.Input_Type);
                        }
                    } else {
                        // Later sets supply only a panel, and applyMode pushes the previous panel
                        // as a snapshot before switching.
                        method1 = set.getState(InputModeType.Input_Panel);
                        applyMode(method1, InputModeType.Input_Panel);
                        // Panel 5 gets the same type and layout choice as hideCandidates makes.
                        if (method1 == 5) {
                            this.modes.setState((byte) 1, InputModeType.Input_Type);
                            if (((Boolean) PreferenceHelper.settingsStore.get("is_show_ab_digit")).booleanValue()) {
                                this.modes.setState((byte) 2, InputModeType.Input_Layout);
                            } else {
                                this.modes.setState((byte) 1, InputModeType.Input_Layout);
                            }
                        }
                    }
                    i++;
                }
                this.modes.setKeyboardType(ImeEnvironment.clearProxySettings().isHardKeyboardActive());
                this.modes.setState((byte) PreferenceHelper.getNoticeState(), InputModeType.Notice_State);
                // Marks that sets were applied, so applyPanelType is skipped.
                i = 1;
            }
            if (i == 0) {
                applyPanelType(property);
            }
        }
        // Property and action are written last, after any rebuild, so these are the values
        // compared on the next call.
        this.modes.setState(property, InputModeType.Edit_Property);
        this.modes.setState((byte) oldAction, InputModeType.Edit_Action);
        EnumSet changed = EnumSet.noneOf(InputModeType.class);
        changed.add(InputModeType.Edit_Property);
        changed.add(InputModeType.Edit_Action);
        notifyModes(changed, this.modes);
        reloadState();
        return true;
    }

    /**
     * Sets the same fields as initPanel, but with method 6.
     */
    protected final void initEnglishMode() {
        this.modes.setState((byte) 6, InputModeType.Input_Method);
        this.modes.setState((byte) 1, InputModeType.Input_Layout);
        this.modes.setState((byte) 1, InputModeType.Input_Panel);
        this.modes.setState((byte) PreferenceHelper.getNoticeState(), InputModeType.Notice_State);
        this.modes.setKeyboardType(ImeEnvironment.clearProxySettings().isHardKeyboardActive());
    }

    @Override
    public final void setModeValue(byte panelMode) {
        setModeValueWithFlag(panelMode, false);
    }

    /**
     * Moves to panel 2 with the given Input_State. force sends the notification and key code 64
     * even when nothing changed, naming Input_State in that case.
     */
    @Override
    public final void setModeValueWithFlag(byte panelMode, boolean force) {
        saveModeSnapshot((byte) 2, InputModeType.Input_Panel);
        boolean panelChanged = this.modes.setState((byte) 2, InputModeType.Input_Panel);
        boolean stateChanged = this.modes.setState(panelMode, InputModeType.Input_State);
        if (force || panelChanged || stateChanged) {
            if (panelChanged) {
                notifyModes(EnumSet.of(InputModeType.Input_Panel), this.modes);
            } else {
                notifyModes(EnumSet.of(InputModeType.Input_State), this.modes);
            }
            if (this.flagListener != null) {
                this.flagListener.onKeyCode(64);
            }
        }
    }

    @Override
    public final void switchInputMode(ModeState formerModes) {
        // setInputMode already reloads the status listener; the notification to the mode listener
        // is added here.
        setInputMode(formerModes);
        reloadState();
        notifyModes(EnumSet.of(InputModeType.Input_Method), this.modes);
    }

    /**
     * Makes the composing side current when the argument is true and the other side when false, by
     * swapping the input and other pairs. Returns false without change if the current method
     * already matches. Example: Input 3/1 and Other 5/2 with false become Input 5/2 and Other 3/1,
     * with Input_Type 1.
     */
    @Override
    public final boolean isAutoCapable(boolean capable) {
        byte method = this.modes.getState(InputModeType.Input_Method);
        if ((method == 1 || method == 2 || method == 3 || method == 8) == capable) {
            return false;
        }
        // Runs after the check, so a call that changes nothing also leaves any other panel
        // showing.
        restoreStoredModes();
        byte otherMethod = this.modes.getState(InputModeType.Other_Method);
        byte otherLayout = this.modes.getState(InputModeType.Other_Layout);
        byte inputMethod = this.modes.getState(InputModeType.Input_Method);
        byte inputLayout = this.modes.getState(InputModeType.Input_Layout);
        this.modes.setState(otherMethod, InputModeType.Input_Method);
        this.modes.setState(otherLayout, InputModeType.Input_Layout);
        this.modes.setState(inputMethod, InputModeType.Other_Method);
        this.modes.setState(inputLayout, InputModeType.Other_Layout);
        if (capable) {
            this.modes.setState((byte) 0, InputModeType.Input_Type);
        } else {
            this.modes.setState((byte) 1, InputModeType.Input_Type);
        }
        reloadState();
        notifyModes(EnumSet.of(InputModeType.Input_Method), this.modes);
        return true;
    }

    /**
     * Order matters. After the defaults the composing side is made current, then hideCandidates
     * moves to panel 5. With a nonzero layout that pushes the keyboard panel as a snapshot
     * resetShift can restore.
     */
    protected final void initDefaults() {
        initDefaultModes();
        isAutoCapable(true);
        hideCandidates();
    }

    /**
     * Moves to panel 3 with layout 1 for value 1 and layout 2 for anything else, and stores the
     * value as Input_Type. On entering the panel the lock is cleared if the keyboard type is set
     * and set otherwise. Key code 8 follows any change.
     */
    @Override
    public final void setStateByte(byte val) {
        saveModeSnapshot((byte) 3, InputModeType.Input_Panel);
        boolean panelChanged = this.modes.setState((byte) 3, InputModeType.Input_Panel);
        if (val == 1) {
            this.modes.setState((byte) 1, InputModeType.Input_Layout);
        } else {
            this.modes.setState((byte) 2, InputModeType.Input_Layout);
        }
        boolean stateChanged = this.modes.setState(val, InputModeType.Input_Type);
        if (panelChanged || stateChanged) {
            if (panelChanged) {
                if (this.modes.isKeyboardTypeSet()) {
                    this.modes.setLocked(false);
                } else {
                    this.modes.setLocked(true);
                }
                notifyModes(EnumSet.of(InputModeType.Input_Panel), this.modes);
            } else {
                notifyModes(EnumSet.of(InputModeType.Input_Type), this.modes);
            }
            if (this.flagListener != null) {
                this.flagListener.onKeyCode(8);
            }
        }
    }

    @Override
    public final void setFlagState(boolean flag) {
        this.associativeOpen = flag;
    }

    /**
     * Takes the first stored method as the other method regardless of the composing flag,
     * computing its layout when none is stored. Method 5 with layout 2 becomes current on panel 1.
     */
    protected final void initDefaultLayout() {
        boolean land = ImeEnvironment.clearProxySettings().isScreenLandscape();
        byte method1 = SkinUtils.splitToByteArray((String) PreferenceHelper.settingsStore.get("input_mode_method"))[0];
        this.modes.setState(method1, InputModeType.Other_Method);
        byte layout1 = PreferenceHelper.settingsStore.getLayout(method1, land);
        if (layout1 == 0) {
            layout1 = computeLayout(method1, land);
        }
        this.modes.setState(layout1, InputModeType.Other_Layout);
        this.modes.setState((byte) 5, InputModeType.Input_Method);
        this.modes.setState((byte) 2, InputModeType.Input_Layout);
        this.modes.setKeyboardType(ImeEnvironment.clearProxySettings().isHardKeyboardActive());
        this.modes.setState((byte) 1, InputModeType.Input_Panel);
        this.modes.setState((byte) 1, InputModeType.Input_State);
        this.modes.setState((byte) 1, InputModeType.Input_Type);
        this.modes.setState((byte) PreferenceHelper.getNoticeState(), InputModeType.Notice_State);
    }

    /**
     * Returns false on every path. It first brings back the keyboard panel, then switches
     * Input_Layout, marks layoutChanged and notifies, but only when the layout differs.
     */
    @Override
    public final boolean isModeActive(byte newLayout) {
        restoreStoredModes();
        if (newLayout != this.modes.getState(InputModeType.Input_Layout)) {
            this.layoutChanged = true;
            this.modes.setState(newLayout, InputModeType.Input_Layout);
            reloadState();
            notifyModes(EnumSet.of(InputModeType.Input_Layout), this.modes);
        }
        return false;
    }

    @Override
    public final void resetState() {
        this.modes.setLocked(!this.modes.isLocked());
        notifyModes(EnumSet.of(InputModeType.Lock_State), this.modes);
    }

    /**
     * Acts only on voice-capable panels. When the capitalize preference is off, a request for 2
     * becomes 3; for example, value 2 with the preference false is applied as 3.
     */
    @Override
    public final void clearModeValue(byte value) {
        if (isVoiceEnabled()) {
            if (!((Boolean) PreferenceHelper.themeStore.get("setting_english_capitalize_enable")).booleanValue() && value == 2) {
                value = 3;
            }
            applyMode(value, InputModeType.Input_Type);
        }
    }

    @Override
    public final ModeState getInputMode() {
        // Returns the live set itself, so writes through the result change this manager's state.
        return this.modes;
    }

    @Override
    public final void clearModeFlag(byte value) {
        applyMode(value, InputModeType.Input_Panel);
    }

    /**
     * Sends method and layout, then method and Input_Type, to the status listener. Off the
     * keyboard panel the layout comes from the bottom snapshot if it was taken on panel 1.
     * Otherwise the layout is 0, so onSizeChanged is skipped while onPositionChanged is still
     * sent.
     */
    @Override
    public final void reloadState() {
        if (this.statusListener != null) {
            byte method = this.modes.getState(InputModeType.Input_Method);
            byte inputLayout = 0;
            if (this.modes.getState(InputModeType.Input_Panel) == 1) {
                inputLayout = this.modes.getState(InputModeType.Input_Layout);
            } else if (this.modeStack.size() > 0) {
                byte[] modes = (byte[]) this.modeStack.get(0);
                if (modes[0] == 1) {
                    inputLayout = modes[1];
                }
            }
            if (inputLayout != 0) {
                this.statusListener.onSizeChanged(method, inputLayout);
            }
            this.statusListener.onPositionChanged(method, this.modes.getState(InputModeType.Input_Type));
        }
    }

    /**
     * Entering state 3 first picks the associative key state. It is 1 when associativeOpen is set;
     * otherwise the open-up preference gives 2, or 1 when it is off. The state then goes through
     * applyMode.
     */
    @Override
    public final void setLayoutState(byte state) {
        if (state == 3) {
            if (this.associativeOpen) {
                this.modes.setState((byte) 1, InputModeType.Associative_Word_Key_State_Type);
            } else if (((Boolean) PreferenceHelper.settingsStore.get("is_show_associative_word_open_up")).booleanValue()) {
                this.modes.setState((byte) 2, InputModeType.Associative_Word_Key_State_Type);
            } else {
                this.modes.setState((byte) 1, InputModeType.Associative_Word_Key_State_Type);
            }
        }
        applyMode(state, InputModeType.Input_State);
    }

    @Override
    public final void setShowMode(byte mode) {
        if (this.modes.getState(InputModeType.Input_Panel) == 5) {
            applyMode(mode, InputModeType.Input_Layout);
        }
    }

    /**
     * Switches to method 2 with layout 1 and Input_Type 0, and returns false only when method 2 is
     * already current. The old pair is saved as the other pair only if the method after restoring
     * the keyboard panel is not composing. The method saved is the one read before
     * restoreStoredModes, the layout the one after.
     */
    @Override
    public final boolean isInputAvailable() {
        byte method = this.modes.getState(InputModeType.Input_Method);
        if (method == 2) {
            return false;
        }
        restoreStoredModes();
        byte currentMethod = this.modes.getState(InputModeType.Input_Method);
        if (!(currentMethod == 1 || currentMethod == 2 || currentMethod == 3 || currentMethod == 8)) {
            byte layout = this.modes.getState(InputModeType.Input_Layout);
            this.modes.setState(method, InputModeType.Other_Method);
            this.modes.setState(layout, InputModeType.Other_Layout);
        }
        this.modes.setState((byte) 2, InputModeType.Input_Method);
        this.modes.setState((byte) 1, InputModeType.Input_Layout);
        this.modes.setState((byte) 0, InputModeType.Input_Type);
        reloadState();
        notifyModes(EnumSet.of(InputModeType.Input_Method), this.modes);
        this.layoutChanged = true;
        return true;
    }

    /**
     * Moves to panel 10 and always writes layout 2, but notifies only when the panel changed.
     */
    @Override
    public final void clearPending() {
        saveModeSnapshot((byte) 10, InputModeType.Input_Panel);
        boolean changed = this.modes.setState((byte) 10, InputModeType.Input_Panel);
        this.modes.setState((byte) 2, InputModeType.Input_Layout);
        if (changed) {
            notifyModes(EnumSet.of(InputModeType.Input_Panel), this.modes);
        }
    }

    @Override
    public final void setPendingMode(byte mode) {
        if (this.modes.getState(InputModeType.Input_State) == 3) {
            applyMode(mode, InputModeType.Associative_Word_Key_State_Type);
        }
    }

    @Override
    public final void saveState() {
        if (this.flagListener != null) {
            this.flagListener.onKeyCode(32768);
        }
    }

    @Override
    public final void restoreState() {
        // Same panel 10 as clearPending, but through applyMode, so the layout is untouched and
        // listeners hear only of a change.
        applyMode((byte) 10, InputModeType.Input_Panel);
    }

    /**
     * Toggles Assist_Type: 1 becomes 2 and any other value becomes 1. The value is persisted for
     * plain-text editors whose keyboard type is unset. Returns true when the new value is 1; for
     * example, 1 becomes 2 and the result is false.
     */
    @Override
    public final boolean isCandidateActive() {
        boolean hidden = true;
        boolean candidates = this.modes.getState(InputModeType.Assist_Type) == 1;
        this.modes.setState((byte) (candidates ? 2 : 1), InputModeType.Assist_Type);
        if (!(this.modes.isEmpty() || this.modes.isKeyboardTypeSet() || this.notEnglish)) {
            byte assistType = this.modes.getState(InputModeType.Assist_Type);
            if (assistType != (byte) 0) {
                PreferenceHelper.settingsStore.put("assist_type", Integer.valueOf(assistType), true);
            }
        }
        reloadState();
        notifyModes(EnumSet.of(InputModeType.Input_Method), this.modes);
        if (candidates) {
            hidden = false;
        }
        return hidden;
    }

    @Override
    public final void flushInput() {
        // Toggles Input_Layout: 1 becomes 2 and any other value becomes 1.
        byte layout = this.modes.getState(InputModeType.Input_Layout);
        this.modes.setState((byte) (layout == 1 ? 2 : 1), InputModeType.Input_Layout);
        reloadState();
        notifyModes(EnumSet.of(InputModeType.Input_Method), this.modes);
    }

    /**
     * Methods 1, 2, 3 and 8 form the composing group used throughout: it decides Input_Type 0 and
     * which stored method comes first.
     */
    @Override
    public final boolean isComposing() {
        byte method = this.modes.getState(InputModeType.Input_Method);
        return method == 1 || method == 2 || method == 3 || method == 8;
    }

    @Override
    public final boolean isKeyboardVisible() {
        return this.modes.getState(InputModeType.Input_Panel) == 1;
    }

    @Override
    public final boolean isTouchEnabled() {
        return this.modes.getState(InputModeType.Input_Panel) == 5;
    }

    @Override
    public final boolean isHintShown() {
        return this.modes.getState(InputModeType.Input_Method) == 6;
    }

    @Override
    public final void hideHint() {
        // Back from the hint method 6 to the pair isChineseMode kept as the other method.
        if (this.modes.getState(InputModeType.Input_Method) == 6) {
            this.modes.setState(this.modes.getState(InputModeType.Other_Method), InputModeType.Input_Method);
            this.modes.setState(this.modes.getState(InputModeType.Other_Layout), InputModeType.Input_Layout);
            reloadState();
            notifyModes(EnumSet.of(InputModeType.Input_Method), this.modes);
        }
    }

    @Override
    public final boolean isShiftActive() {
        // Input_Type 1 is lower case, 2 upper case for the next letter, 3 caps lock.
        return this.modes.getState(InputModeType.Input_Type) == 2;
    }

    @Override
    public final boolean isPunctuationMode() {
        // Leaves caps lock for lower case.
        applyMode((byte) 1, InputModeType.Input_Type);
        return true;
    }

    @Override
    public final boolean isHandwriteMode() {
        return this.modes.getState(InputModeType.Input_State) == 5;
    }

    @Override
    public final boolean isRecognizing() {
        // Input_State 5 shows handwriting candidates.
        return this.modes.getState(InputModeType.Input_State) == 5;
    }

    @Override
    public final boolean isHcrEnabled() {
        // Strokes are handwriting unless keystroke candidates (Input_State 2) are composing.
        return this.modes.getState(InputModeType.Input_State) != 2;
    }

    @Override
    public final boolean isImeEnabled() {
        // An editor to type into: checkEditorInfo writes 2..9 for a valid editor, 1 otherwise.
        return this.modes.getState(InputModeType.Edit_Property) > 1;
    }

    @Override
    public final boolean isSeparatorHidden() {
        // Layout 1 is the 9-key layout.
        return this.modes.getState(InputModeType.Input_Layout) == 1;
    }

    @Override
    public final void setState(byte state) {
        applyMode(state, InputModeType.Select_State);
    }

    @Override
    public final void stopSpeechInput() {
        // Panel 4 is the speech panel.
        if (this.modes.getState(InputModeType.Input_Panel) == 4) {
            resetShift();
        }
    }

    @Override
    public final boolean isDoubleClickEnabled() {
        return this.modes.getState(InputModeType.Input_Method) == 1;
    }

    @Override
    public final boolean isLongPressEnabled() {
        return this.modes.getState(InputModeType.Input_Method) == 2;
    }

    @Override
    public final boolean isSwipeEnabled() {
        byte method = this.modes.getState(InputModeType.Input_Method);
        byte assistType = this.modes.getState(InputModeType.Assist_Type);
        return method == 4 && assistType != 2;
    }

    /**
     * True for methods 4 or 5 on the keyboard panel, or for panel 5 with any method. applyMode,
     * applyModeSnapshot, clearComposing, toggleShift and clearModeValue all branch on it.
     */
    @Override
    public final boolean isVoiceEnabled() {
        byte method = this.modes.getState(InputModeType.Input_Method);
        byte panelType = this.modes.getState(InputModeType.Input_Panel);
        return ((method == 4 || method == 5) && panelType == 1) || panelType == 5;
    }

    @Override
    public final boolean isGestureEnabled() {
        return this.modes.getState(InputModeType.Input_Panel) == 2;
    }

    @Override
    public final boolean isAutoCorrect() {
        return this.modes.getState(InputModeType.Input_Panel) == 3;
    }

    @Override
    public final boolean isPredictionEnabled() {
        return this.modes.getState(InputModeType.Input_Panel) == 10;
    }

    @Override
    public final boolean isSoundEnabled() {
        return this.modes.getState(InputModeType.Input_Panel) == 6;
    }

    @Override
    public final boolean isVibrateEnabled() {
        return this.modes.getState(InputModeType.Edit_Property) != 1;
    }

    static {
        TAG = BaseInputModeManager.class.getSimpleName();
    }
}
