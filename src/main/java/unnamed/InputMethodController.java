/*
 * Ties an input method service to one input/candidate view, one tracked dialog and one tracked
 * popup window, and forwards keyboard, editor and cursor events to a state controller and a
 * key-handler callback. Setup runs in order: setKeyHandler and setStateManager first, then
 * setInputMethodService and setDecoder, which dereference both. createCandidateView builds the
 * view whose window token every dialog and popup is attached to, and isAnchorAttached gates their
 * display. The dialogShowing flag, the popup reference and composingText are shared state that the
 * show, dismiss and reset paths all read and clear.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.impl.InputLogManager;
import com.iflytek.logcollection.interfaces.PinyinInputLogHandler;
import com.iflytek.logcollection.interfaces.TextInputLogHandler;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.ImeServiceHelper;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.TypePopupWindow;
import com.iflytek.util.MenuWindowType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The instance registers itself as the dismiss listener of every dialog and popup it shows, so the
 * two onDismiss overloads are where focus is handed back to the candidate view.
 */
public final class InputMethodController implements DialogInterface.OnDismissListener, PopupWindow.OnDismissListener,
        InputHost, InputMethodUiController, IntPairListener {
    private Context context;
    private Dialog dialog;
    /**
     * Set to true just before dialog.show() and cleared on dismissal; every visibility test ORs it
     * with dialog.isShowing().
     */
    private boolean dialogShowing;
    /**
     * Records whether service.showStatusIcon was the last icon call, so hideStatusIcon is only
     * issued when an icon is up.
     */
    private boolean statusIconShown;
    private Toast toast;
    private InputStateController stateManager;
    private KeyboardViewCallback keyHandler;
    private TypePopupWindow popupWindow = null;
    private AdapterHolder inputListener;
    private InputDecode decoder;
    private DownloadWatcher downloadWatcher;
    /**
     * The text most recently set as composing by setPreeditTextWithCursor, or null when nothing is
     * tracked; onSpeechCancel finishes composing only when it is non-null, and supportsPreinput
     * also checks it.
     */
    private String composingText;
    /**
     * The last non-zero cursor movement seen by onCursorChanged; commits, cancels and speech stop
     * reset it to 0 so an old move cannot match a new one.
     */
    private int lastDelta;
    private InputLayoutManager candidateView;
    private InputLogManager logManager;
    InputMethodService service;
    /**
     * Only beginSession assigns it, setting it to true; while true, popups may be shown without an
     * attached anchor, and the keyboard is reset first.
     */
    private boolean sessionActive;
    /**
     * The view returned by candidateView.getInputView(); its window token is given to dialogs and
     * it is the drop-down anchor for updatePopupWindow.
     */
    private View anchorView;
    private ImeEnvironment settings;
    private ViewFocusManager focusManager;

    public InputMethodController(Context context) {
        this.context = context;
        focusManager = new ViewFocusManager();
        // Environment obtained once here; several methods below call
        // ImeEnvironment.clearProxySettings() again directly instead of using this field.
        settings = ImeEnvironment.clearProxySettings();
        InputLogManager.setLogEnable(true);
    }

    private boolean isAnchorAttached() {
        // The null checks come first so that the calls on anchorView cannot throw; a dialog or
        // popup needs a live window token from a shown view, and a dead binder means that window
        // is gone.
        return (anchorView != null) && (service != null) && anchorView.isShown()
                && (anchorView.getWindowToken() != null) && anchorView.getWindowToken().isBinderAlive();
    }

    public final boolean isDialogShowing() {
        return ((dialog != null) && dialog.isShowing()) || dialogShowing;
    }

    @Override
    public final boolean isSpeechRunning() {
        // Dismisses the tracked dialog if it is visible and reports whether it was; callers such
        // as startActivitySafely call it only to close the dialog.
        boolean isComposing = ((dialog != null) && dialog.isShowing()) || dialogShowing;
        if (isComposing) {
            dialogShowing = false;
            dialog.dismiss();
        }
        return isComposing;
    }

    @Override
    public final MenuWindowType getMenuWindowType() {
        // Null when no popup is tracked; onDismiss() clears the reference when a popup closes.
        return popupWindow != null ? popupWindow.getWindowType() : null;
    }

    @Override
    public final void dismissPopups() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public final void refreshPopup() {
        if (stateManager != null) {
            // Layout state 4 is set here, and onDismiss() sets state 1 back when the popup closes.
            stateManager.setLayoutState((byte) 4);
        }
    }

    public final void reloadInput() {
        if (stateManager != null) {
            // Candidates are refreshed before being shown so the visible list matches the current
            // state.
            stateManager.refreshCandidates();
            stateManager.showCandidates();
        }
    }

    @Override
    public final DownloadWatcher getSpeechStatusView() {
        // Created lazily and reused; releaseSuggestionPanel, resetAll and releaseAll cancel and
        // drop it, so the next call builds a fresh watcher.
        if (downloadWatcher == null) {
            downloadWatcher = new DownloadWatcher(context);
        }
        return downloadWatcher;
    }

    public final void releaseSuggestionPanel() {
        if (downloadWatcher != null) {
            downloadWatcher.cancelWatch();
            downloadWatcher = null;
        }
    }

    @Override
    public final InputMethodService getInputMethodService() {
        return service;
    }

    @Override
    public final InputConnection getInputConnection() {
        // The service must already be set; on Android the current input connection is null when no
        // editor is bound, so callers must check it.
        return service.getCurrentInputConnection();
    }

    @Override
    public final EditorInfo getEditorInfo() {
        return service.getCurrentInputEditorInfo();
    }

    @Override
    public final String getComposingText() {
        // Returns the candidate view's current layout tag, not the composingText field.
        return candidateView.getCurrentLayoutTag();
    }

    public final void beginSession() {
        sessionActive = true;
        // Puts the candidate view into suspend mode before the speech key is shown.
        candidateView.enterSuspendMode();
        keyHandler.showSpeechKey();
    }

    public final void refreshInput() {
        keyHandler.showKeyboard();
    }

    public final void updateInputView() {
        keyHandler.hideKeyboard();
    }

    @Override
    public final InputLayoutManager getCandidateBar() {
        return candidateView;
    }

    /**
     * These getters forward candidate-view metrics under the interface's names: min width is the
     * left margin, min height the right margin, max width the top margin, max height the bottom
     * margin, left padding the keyboard height and top padding the keyboard's Y offset.
     */
    @Override
    public final int getMinWidth() {
        return candidateView.getMarginLeft();
    }

    @Override
    public final int getMinHeight() {
        return candidateView.getMarginRight();
    }

    @Override
    public final int getMaxWidth() {
        return candidateView.getMarginTop();
    }

    @Override
    public final int getMaxHeight() {
        return candidateView.getMarginBottom();
    }

    @Override
    public final int getPaddingLeft() {
        return candidateView.getKeyboardHeight();
    }

    @Override
    public final int getPaddingTop() {
        return candidateView.getKeyboardOffsetY();
    }

    public final void notifyFocus() {
        keyHandler.clearKeyboard();
    }

    @Override
    public final boolean isPopupShowing() {
        // Returns true only when neither the dialog nor the popup is visible, the opposite of what
        // the name suggests.
        return !((dialog != null) && dialog.isShowing() || dialogShowing)
                && !((popupWindow != null) && popupWindow.isShowing());
    }

    @Override
    public final void clearInputState() {
        // Offers a chooser of the other enabled input methods, leaving out the entry whose package
        // matches this app.
        InputMethodManager manager = (InputMethodManager) context.getSystemService("input_method");
        List<InputMethodInfo> methods = manager.getEnabledInputMethodList();
        // leave this input method out of the choices
        for (InputMethodInfo info : methods) {
            if (info.getPackageName().equals(context.getPackageName())) {
                // Removing from the list inside a for-each is only possible because the loop
                // breaks right away; another iteration would throw
                // ConcurrentModificationException.
                methods.remove(info);
                break;
            }
        }
        // With no other input method left, the window is hidden instead of showing an empty
        // chooser.
        if (methods.size() == 0) {
            onEditorChanged();
        } else {
            // Labels are built in the same order as the list handed to the item listener, so
            // position i in the dialog is methods.get(i).
            String[] labels = new String[methods.size()];
            Iterator<InputMethodInfo> itr = methods.iterator();
            int i = 0;
            while (itr.hasNext()) {
                labels[i] = itr.next().loadLabel(context.getPackageManager()).toString();
                ++i;
            }
            AlertDialog dialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(
                    context,
                    context.getString(ResourceIds.SELECT_INPUT_METHOD),
                    labels,
                    -1,
                    new OwnerItemClickListener(this, methods),
                    new OwnerActionClickListener(this));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new OwnerCancelListener(this));
            // true also dismisses any open popup before the chooser is shown.
            showDialogCancelable(dialog, true);
        }
    }

    @Override
    public final void resetSpeechState() {
        // Lists every enabled input method, this one included, and preselects the entry owned by
        // this package.
        InputMethodManager manager = (InputMethodManager) context.getSystemService("input_method");
        List<InputMethodInfo> methods = manager.getEnabledInputMethodList();
        String[] labels = new String[methods.size()];
        int selected = -1;
        for (int i = 0; i < methods.size(); ++i) {
            InputMethodInfo info = methods.get(i);
            labels[i] = info.loadLabel(context.getPackageManager()).toString();
            if (info.getPackageName().equals(context.getPackageName())) {
                // If no entry matches, selected stays -1; if several share the package, the last
                // wins; with [A, this app, B] selected is 1.
                selected = i;
            }
        }
        AlertDialog dialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(context,
                context.getString(ResourceIds.SELECT_INPUT_METHOD), labels, selected,
                new EnabledInputMethodSwitchListener(this, manager));
        showDialogCancelable(dialog, true);
    }

    @Override
    public final void refreshFullscreen() {
        if (service != null) {
            // Calls updateFullscreenMode only in landscape when isFullscreenMode() equals
            // stateManager.isCapsLocked(); for example landscape, fullscreen true and caps locked
            // true trigger it, while portrait never does. stateManager must be set.
            boolean inputViewShown = service.isFullscreenMode();
            boolean capsLocked = stateManager.isCapsLocked();
            boolean capsLost = ImeEnvironment.clearProxySettings().isScreenLandscape()
                    && (inputViewShown == capsLocked);
            if (capsLost) {
                service.updateFullscreenMode();
            }
        }
    }

    @Override
    public final void showMessage(int key) {
        // Sends a key-down and key-up pair for the given key code through the service.
        service.sendDownUpKeyEvents(key);
    }

    /**
     * Maps a (category, value) pair plus the mix-input and correction settings and the hardware
     * keyboard state to an engine input mode, then applies it to the decoder. The themeStore keys
     * must hold Boolean values, and the fuzzy rule an Integer.
     */
    @Override
    public final void onSizeChanged(int category, int value) {
        if (decoder != null) {
            int inputMode = 4;
            boolean hasPhysicalKeyboard = settings.isHardKeyboardActive();
            switch (category) {
                case 1:
                    switch (value) {
                        case 1:
                            // Example: category 1, value 1 with mix input on gives 21; with it
                            // off, 17. The default branch gives the same results.
                            inputMode = (Boolean) PreferenceHelper.themeStore.get("setting_mix_input_enable") ? 21 : 17;
                            break;
                        case 2:
                            // Value 2 checks correction with mix input first, then correction
                            // alone, then mix alone: correction and mix on with no hardware
                            // keyboard gives 53; correction only gives 49; mix only gives 5;
                            // neither gives 1. An active hardware keyboard skips both correction
                            // branches.
                            if ((Boolean) PreferenceHelper.themeStore.get("setting_correction")
                                    && (Boolean) PreferenceHelper.themeStore.get("setting_mix_input_enable")
                                    && !hasPhysicalKeyboard) {
                                inputMode = 53;
                            } else if ((Boolean) PreferenceHelper.themeStore.get("setting_correction")
                                    && !hasPhysicalKeyboard) {
                                inputMode = 49;
                            } else if ((Boolean) PreferenceHelper.themeStore.get("setting_mix_input_enable")) {
                                inputMode = 5;
                            } else {
                                inputMode = 1;
                            }
                            break;
                        case 4:
                            inputMode = (Boolean) PreferenceHelper.themeStore.get("setting_mix_input_enable") ? 0x25 : 33;
                            break;
                        default:
                            inputMode = (Boolean) PreferenceHelper.themeStore.get("setting_mix_input_enable") ? 21 : 17;
                            break;
                    }
                    break;
                case 4:
                    switch (value) {
                        case 1:
                            inputMode = 20;
                            break;
                        case 2:
                            // If correction is off or a hardware keyboard is active, inputMode
                            // keeps its initial 4 for category 4, value 2.
                            if ((Boolean) PreferenceHelper.themeStore.get("setting_correction") && !hasPhysicalKeyboard) {
                                inputMode = 52;
                            }
                            break;
                        case 4:
                            inputMode = 36;
                            break;
                        default:
                            inputMode = 20;
                            break;
                    }
                    break;
                case 2:
                    // Category 2 gives 66 whatever the value, and any unlisted category gives 17.
                    inputMode = 66;
                    break;
                default:
                    inputMode = 17;
                    break;
            }

            boolean changed = true;
            if (inputMode != 0) {
                // The pinyin log handler is given the mode and fuzzy rule before the decoder
                // switches, so logging and decoding use the same parameters.
                PinyinInputLogHandler handler = (PinyinInputLogHandler) logManager.getInputLogHandler(2);
                if (handler != null) {
                    handler.setEngineParams(inputMode, (Integer) PreferenceHelper.themeStore.get("setting_fuzzy_rule"));
                }
                changed = decoder.getKeystokeInput().setInputMode(inputMode);
            }

            // When setInputMode returns false and the category is not 1, composing is cleared,
            // settings are saved and the editor info is checked again against current visibility.
            if (!changed && category != 1) {
                stateManager.clearComposing();
                PreferenceHelper.settingsStore.save();
                stateManager.checkEditorInfo(service.getCurrentInputEditorInfo(), isCandidateVisible());
            }
        }
    }

    /**
     * The first four arguments are forwarded to setKeyboardBounds; only the oldPos-to-newPos
     * difference drives the cancel logic.
     */
    public final void onCursorChanged(int selStart, int selEnd, int candStart, int candEnd, int oldPos, int newPos) {
        int delta = newPos - oldPos;
        if (delta != 0) {
            // Two equal non-zero moves in a row end composing: 5 to 6 stores lastDelta 1, then 6
            // to 7 gives delta 1 again, so composing is cancelled and lastDelta returns to 0. Zero
            // moves leave lastDelta unchanged.
            if (delta - lastDelta == 0) {
                // The cancel is skipped only when swipe is enabled and the input layout mode is 2.
                if (!stateManager.isSwipeEnabled() || (stateManager.getModeState(InputModeType.Input_Layout) != 2)) {
                    onSpeechCancel();
                    keyHandler.hideCandidates();
                }
                lastDelta = 0;
            } else {
                lastDelta = delta;
            }
        }
        keyHandler.setKeyboardBounds(selStart, selEnd, candStart, candEnd);
        // logManager must exist, and it is created in setInputMethodService; handler 1 may be
        // absent.
        TextInputLogHandler handler = (TextInputLogHandler) logManager.getInputLogHandler(1);
        if (handler != null) {
            handler.textChanged();
        }
    }

    /**
     * type is treated as a bit set: any value other than exactly 1 hides candidates, and bit 2
     * triggers the full reset below. For example, 1 does neither, 2 and 3 do both, and 4 only
     * hides.
     */
    public final void resetState(int type, boolean hide) {
        onSpeechCancel();
        stateManager.setSelectionState(type, hide);
        if (type != 1) {
            keyHandler.hideCandidates();
        }
        if ((type & 2) != 0) {
            if (stateManager.isGestureEnabled()) {
                keyHandler.selectRange(-1066, 0);
            }
            stateManager.clearComposing();
            // The two branches are exclusive: without an active hardware keyboard a shown status
            // icon is hidden; otherwise, if the input view is up and hardkeyboard_support differs
            // from HARD_KEYBOARD_TYPE, the current keyboard name is toasted.
            if (!ImeEnvironment.clearProxySettings().isHardKeyboardActive() && statusIconShown) {
                service.hideStatusIcon();
                statusIconShown = false;
            } else if (service.isInputViewShown()
                    && ((Integer) PreferenceHelper.themeStore.get("hardkeyboard_support")) != KeyboardConstants.HARD_KEYBOARD_TYPE) {
                String keyboardName = ImeEnvironment.clearProxySettings().getCurrentName();
                toast = DisplayUtils.showToastTip(context, toast, keyboardName);
            }
            InputConnection connection = service.getCurrentInputConnection();
            if (connection != null) {
                // Meta states are cleared only when an editor is connected; the shared meta-key
                // listener is reset as well so both sides agree.
                connection.clearMetaKeyStates(7);
            }
            if (MetaKeyListenerHolder.listener != null) {
                MetaKeyListenerHolder.listener.resetAll();
            }
        }
        if (candidateView != null) {
            candidateView.onScreenChanged();
        }
        if (candidateView != null) {
            candidateView.onFocusLost();
        }
        // Any visible dialog is closed last, after the candidate view has been updated.
        if (((dialog != null) && dialog.isShowing()) || dialogShowing) {
            dialogShowing = false;
            dialog.dismiss();
        }
    }

    @Override
    public final void showDialog(Dialog dialog) {
        showDialogCancelable(dialog, true);
    }

    @Override
    public final void showDialogCancelable(Dialog dialog, boolean closePopups) {
        // The current dialog is dismissed first, so at most one dialog is tracked; this happens
        // even when the new dialog is then rejected.
        if (((this.dialog != null) && this.dialog.isShowing()) || dialogShowing) {
            dialogShowing = false;
            this.dialog.dismiss();
        }
        // A null dialog or an unattached anchor means nothing is shown; the old dialog stays
        // dismissed and this.dialog still points to it.
        if (!isAnchorAttached() || (dialog == null)) {
            return;
        }
        this.dialog = dialog;
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (anchorView != null) {
            // attach the dialog to the input view's window
            params.token = anchorView.getWindowToken();
            params.type = 1003;
            window.setAttributes(params);
            window.addFlags(131072);
            // The listener is set before show() so that onDismiss(DialogInterface) always runs and
            // can clear dialogShowing.
            this.dialog.setOnDismissListener(this);
            candidateView.onDetach();
            if (closePopups && (popupWindow != null) && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The flag is raised before show() so that visibility checks see the dialog as open
            // straight away.
            dialogShowing = true;
            this.dialog.show();
            if (candidateView != null) {
                candidateView.onDestroy();
            }
        }
    }

    @Override
    public final void startActivitySafely(Intent intent) {
        intent.setFlags(872415232);
        service.startActivity(intent);
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        isSpeechRunning();
        onEditorChanged();
    }

    /**
     * keyHandler and stateManager must already be set, because both are dereferenced here; each
     * call creates a new InputLogManager for this service.
     */
    public final void setInputMethodService(InputMethodService service) {
        this.service = service;
        keyHandler.updateLayout();
        keyHandler.setDecodeListener(stateManager);
        keyHandler.setFocusManager(focusManager);
        logManager = new InputLogManager(this.service);
        // Handler 2 is configured with the app user id and version and then shared with the key
        // handler so both log to the same place.
        PinyinInputLogHandler inputLogHandler = (PinyinInputLogHandler) logManager.getInputLogHandler(2);
        if (inputLogHandler != null) {
            AppConfig appConfig = settings.getAppConfig();
            inputLogHandler.setConfig(appConfig.getUid(), appConfig.getVersion());
            keyHandler.setLogHandler(inputLogHandler);
        }
    }

    public final void dispatchTouch(MotionEvent event) {
        candidateView.dispatchTouchEvent(event);
    }

    @Override
    public final void showPopupWindow(View token, TypePopupWindow popupWindow, int gravity, int x, int y) {
        // A popup needs an active session or a live anchor, and a visible dialog always takes
        // priority: the popup is silently not shown.
        if (sessionActive || isAnchorAttached()) {
            if (((dialog != null) && dialog.isShowing()) || dialogShowing) {
                return;
            } else {
                if (sessionActive) {
                    keyHandler.resetKeyboard();
                }
                candidateView.onDetach();
                this.popupWindow = popupWindow;
                int offset;
                // On the device matched by isHuawei4_1_2 and outside fullscreen the Y position is
                // moved up by one pixel; y 100 becomes 99.
                if (((service == null) || !service.isFullscreenMode()) && TelephoneMessageUtils.isHuawei4_1_2()) {
                    offset = y - 1;
                } else {
                    offset = y;
                }
                this.popupWindow.showAtLocation(token, gravity, x, offset);
                // The dismiss listener is attached after showAtLocation; onDismiss() then restores
                // layout state, focus and the popup reference.
                this.popupWindow.setOnDismissListener(this);
                // Key code 512 is sent to the candidate view here and again in onDismiss().
                candidateView.onKeyCode(512);
                candidateView.onDestroy();
            }
        }
    }

    /**
     * With a hardware keyboard active, the window is hidden if candidates are visible but the new
     * editor is not valid, and candidates are hidden if the editor check returns true.
     */
    public final void onEditorInfoChanged(EditorInfo info) {
        if (settings.isHardKeyboardActive() && isCandidateVisible()
                && !ImeServiceHelper.isEditorInfoValid(info)) {
            onEditorChanged();
        }
        if (settings.isHardKeyboardActive()
                && stateManager.checkEditorInfo(info, false)) {
            keyHandler.hideCandidates();
        }
        if (MetaKeyListenerHolder.listener != null) {
            MetaKeyListenerHolder.listener.resetAll();
        }
        // Composing tracking is dropped without finishing the text, since the editor has changed.
        composingText = null;
        TextInputLogHandler handler = (TextInputLogHandler) logManager.getInputLogHandler(1);
        if (handler != null) {
            handler.editorChange();
        }
    }

    public final void setInputListener(AdapterHolder listener) {
        this.inputListener = listener;
        keyHandler.setKeyboardListener(this.inputListener);
        InputStateController stateController = stateManager;
        AdapterHolder adapterHolder = inputListener;
    }

    /**
     * The decoder must be set before onSizeChanged can change modes; the state manager also gets
     * this controller as its editor action target.
     */
    public final void setDecoder(InputDecode decode) {
        this.decoder = decode;
        keyHandler.setInputDecode(this.decoder);
        stateManager.setEditorAction(this);
    }

    @Override
    public final void updatePopupWindow(TypePopupWindow popupWindow,
                                        int gravity, int topY) {
        // Same gating as showPopupWindow, but the popup is dropped below anchorView; gravity is
        // passed in showAsDropDown's horizontal-offset position, and the listener is set before
        // showing.
        if (sessionActive || isAnchorAttached()) {
            if (((dialog != null) && dialog.isShowing()) || dialogShowing) {
                return;
            } else {
                if (sessionActive) {
                    keyHandler.resetKeyboard();
                }
                candidateView.onDetach();
                this.popupWindow = popupWindow;
                this.popupWindow.setOnDismissListener(this);
                if (((service == null) || !service.isFullscreenMode()) && TelephoneMessageUtils.isHuawei4_1_2()) {
                    this.popupWindow.showAsDropDown(anchorView, gravity,
                            topY - 1);
                } else {
                    this.popupWindow.showAsDropDown(anchorView, gravity, topY);
                }
                candidateView.onKeyCode(512);
                candidateView.onDestroy();
            }
        }
    }

    public final void setStateManager(InputStateController DefaultStateController) {
        this.stateManager = DefaultStateController;
    }

    @Override
    public final void startServiceByClass(Class service) {
        // Despite the name, the class is started as an activity, with the same follow-up as
        // startActivitySafely.
        Intent intent = new Intent(this.service, service);
        intent.setFlags(872415232);
        this.service.startActivity(intent);
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        isSpeechRunning();
        onEditorChanged();
    }

    @Override
    public final void showToast(String text) {
        // Hands the text to keyHandler.commitText; no toast is created here.
        keyHandler.commitText(text);
    }

    @Override
    public final void showTimedMessage(String text, int flags) {
        if (text != null) {
            InputConnection connection = service.getCurrentInputConnection();
            if (connection != null) {
                connection.commitText(text, 1);
            }
            composingText = null;
            lastDelta = 0;
            if (((flags & 0x1F0000) != 0) && (text.length() > 0)) {
                byte layout = stateManager.getModeState(InputModeType.Input_Layout);
                if (layout == 1) {
                    IFlyLogger.collect(3, "1007", text.length());
                    IFlyLogger.collect(3, "1006", 1L);
                } else if (layout == 2) {
                    IFlyLogger.collect(3, "1011", text.length());
                    IFlyLogger.collect(3, "1010", 1L);
                }
            }
        }
    }

    @Override
    public final void updateCandidateList(ArrayList list) {
        keyHandler.setKeyList(list);
    }

    public final void setCandidates(List displayString) {
        keyHandler.setKeyLabels(displayString);
        candidateView.onFocusLost();
    }

    public final void setCandidateSource(PluginServiceBinder layoutObserver) {
        keyHandler.setKeyboardStateListener(layoutObserver);
    }

    public final void setKeyHandler(KeyboardViewCallback keyboardViewCallback) {
        this.keyHandler = keyboardViewCallback;
    }

    public final boolean onKeyEvent(int keycode, KeyEvent event) {
        // Any key code other than 57 to 60 closes an open popup before the key handler sees the
        // event.
        boolean notMoreCandidates = (keycode != 59) && (keycode != 60) && (keycode != 57)
                && (keycode != 58) && ((popupWindow != null) && popupWindow.isShowing());
        if (notMoreCandidates) {
            popupWindow.dismiss();
        }
        return keyHandler.onKeyEvent(keycode, event);
    }

    @Override
    public final boolean supportsPreinput(DecodeHelperImpl.PreinputType preinputType) {
        // Only MATCH pre-input is supported, and only while composing text is tracked.
        boolean supported = preinputType == DecodeHelperImpl.PreinputType.MATCH;
        if (supported) {
            supported = composingText != null;
        }
        return supported;
    }

    @Override
    public final boolean isMenuWindowShowing(MenuWindowType type) {
        // True only when the tracked popup is visible and its window type is the one asked for.
        return ((popupWindow != null) && popupWindow.isShowing())
                && (popupWindow.getWindowType() == type);
    }

    public final void clearCandidates() {
        keyHandler.enableKeys();
    }

    @Override
    public final boolean isSpeechEnabled() {
        return keyHandler.isAvailable();
    }

    @Override
    public final void releaseSpeechResources() {
        if (candidateView != null) {
            candidateView.onKeyCode(8192);
        }
    }

    public final InputStateController getStateManager() {
        return stateManager;
    }

    public final void onStartInput(EditorInfo editorInfo) {
        // Precondition: service and stateManager are set. Candidates are hidden if the editor
        // check returns true, and the candidates area is shown only when the input view is.
        if (stateManager.checkEditorInfo(editorInfo, true)) {
            keyHandler.hideCandidates();
        }
        if (service.isInputViewShown()) {
            service.setCandidatesViewShown(true);
        }
        keyHandler.isKeyboardVisible();
    }

    public final void dispatchTouchUp(MotionEvent event) {
        candidateView.handleTouchEvent(event);
    }

    @Override
    public final void showTip(String text) {
        // Shows the text as a toast through showToast2, which reuses the tracked toast.
        showToast2(text);
    }

    @Override
    public final void showTip(String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    @Override
    public final void updateState(int state) {
        if (stateManager != null) {
            stateManager.setLayoutState((byte) state);
        }
    }

    @Override
    public final void onDestroy() {
        releaseAll();
    }

    @Override
    public final void hideDialogStateView() {
        if (((dialog != null) && dialog.isShowing()) || dialogShowing) {
            dialogShowing = false;
            dialog.dismiss();
        }
    }

    public final void showToast2(String key) {
        // Passes the previous toast to DisplayUtils and keeps the returned one for the next call.
        toast = DisplayUtils.showToastTip(context, toast, key);
    }

    @Override
    public final void setStatusMessage(String text, int flags) {
        // Composing is cancelled first unless some bit of 0xF00000 is set; in both cases the text
        // is then committed, and on Android commitText replaces any composing region still open.
        if ((flags & 0xF00000) == 0) {
            onSpeechCancel();
        }
        showTimedMessage(text, flags);
    }

    @Override
    public final void setInputMode2(int key) {
        String keyboardName = context.getString(key);
        toast = DisplayUtils.showToastTip(context, toast, keyboardName);
    }

    @Override
    public final void onPositionChanged(int type, int value) {
        if (ImeEnvironment.clearProxySettings().isHardKeyboardActive()) {
            int iconId = 0;
            switch (type) {
                case 1:
                    iconId = IconIds.ICON_PRIMARY;
                    break;
                case 4:
                    switch (value) {
                        case 2:
                            iconId = IconIds.ICON_4_TWO;
                            break;
                        case 3:
                            iconId = IconIds.ICON_4_THREE;
                            break;
                        default:
                            iconId = IconIds.ICON_4_DEFAULT;
                            break;
                    }
                    break;
                case 5:
                    switch (value) {
                        case 2:
                            iconId = IconIds.ICON_5_TWO;
                            break;
                        case 3:
                            iconId = IconIds.ICON_5_THREE;
                            break;
                        default:
                            iconId = IconIds.ICON_5_DEFAULT;
                            break;
                    }
                    break;
                case 6:
                    iconId = IconIds.ICON_6;
                    break;
                case 2:
                    iconId = IconIds.ICON_2;
                    break;
            }
            if (iconId != 0) {
                // The icon is shown only while isVibrateEnabled() is true; otherwise a previously
                // shown icon is removed.
                if (stateManager.isVibrateEnabled()) {
                    service.showStatusIcon(iconId);
                    statusIconShown = true;
                } else if (statusIconShown) {
                    service.hideStatusIcon();
                    statusIconShown = false;
                }
            }
        } else if (statusIconShown) {
            service.hideStatusIcon();
            statusIconShown = false;
        }
    }

    public final View createInputView() {
        // Exactly one of createInputView and getCandidatesView builds the view: the input view
        // without a hardware keyboard, the candidates view with one.
        return settings.isHardKeyboardActive() ? null : createCandidateView();
    }

    @Override
    public final void setStatusCode(int code) {
        InputConnection connection = service.getCurrentInputConnection();
        if (connection != null) {
            connection.clearMetaKeyStates(code);
        }
    }

    @Override
    public final void setPreeditText(String url) {
        // The string becomes the intent's action, not its data.
        Intent intent = new Intent(url);
        intent.setFlags(872415232);
        service.startActivity(intent);
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        isSpeechRunning();
        onEditorChanged();
    }

    @Override
    public final void setPreeditTextWithCursor(String text, int flags) {
        boolean isStatus = false;
        if (text != null) {
            InputConnection connection = service.getCurrentInputConnection();
            if (connection != null) {
                connection.setComposingText(text, 1);
            }
            connection = service.getCurrentInputConnection();
            if (connection != null) {
                connection.clearMetaKeyStates(247);
            }
            composingText = text;
            // With bit 0x400000 set and non-empty text, layout 1 or 2 logs the length and a count
            // of 1; any other layout returns early, so setAutoCap is skipped. Otherwise setAutoCap
            // always receives false here.
            if (((flags & 0x400000) != 0) && (text.length() > 0)) {
                byte layout = stateManager.getModeState(InputModeType.Input_Layout);
                if (layout == 1) {
                    IFlyLogger.collect(3, "1005", text.length());
                    IFlyLogger.collect(3, "1004", 1L);
                } else if (layout == 2) {
                    IFlyLogger.collect(3, "1009", text.length());
                    IFlyLogger.collect(3, "1008", 1L);
                } else {
                    return;
                }
            }
            stateManager.setAutoCap(isStatus);
        }
    }

    public final View getCandidatesView() {
        return settings.isHardKeyboardActive() ? createCandidateView() : null;
    }

    public final void setInputLevel(int value) {
        keyHandler.setKeyboardMode(value);
    }

    @Override
    public final void commitText(String sid) {
        TextInputLogHandler handler = (TextInputLogHandler) logManager.getInputLogHandler(1);
        if (handler != null) {
            handler.setSSid(sid);
        }
    }

    public final View createCandidateView() {
        // Any previous candidate view is finished before a new one replaces it, and the new one is
        // registered with the state manager and key handler, which must already be set.
        if (candidateView != null) {
            candidateView.onFinish();
        }
        candidateView = new InputLayoutManager(context, stateManager, keyHandler, focusManager);
        stateManager.addModeListener(candidateView);
        stateManager.addKeyListener(candidateView);
        keyHandler.setEngineListener(candidateView);
        keyHandler.setKeyActionListener(candidateView);
        // The new input view also becomes the anchor for dialogs and popups.
        return anchorView = candidateView.getInputView();
    }

    @Override
    public final void selectCandidate(int index) {
        // The index is applied as a keyboard theme.
        keyHandler.setKeyboardTheme(index);
    }

    @Override
    public final View getContentView() {
        return anchorView;
    }

    /**
     * Height of the input view the popups are placed over; 0 before it is created.
     */
    public final int getInputViewHeight() {
        return anchorView != null ? anchorView.getHeight() : 0;
    }

    @Override
    public final boolean isInputViewShown() {
        // False until a candidate view exists.
        return candidateView != null ? candidateView.isInputViewShown() : false;
    }

    @Override
    public final KeyboardViewCallback getKeyboardViewCallback() {
        return keyHandler;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    public final void resetAndHideIcon() {
        // Resets everything, then hides the status icon only in hardware-keyboard mode.
        resetAll();
        if (settings.isHardKeyboardActive()) {
            if (statusIconShown) {
                service.hideStatusIcon();
                statusIconShown = false;
            }
        }
    }

    public final void onSystemUpdate() {
        // On the device matched by isM9, for two specific Build.DISPLAY values, composing tracking
        // is dropped before the reset, so onSpeechCancel will not finish that text.
        if (TelephoneMessageUtils.isM9()) {
            if ("2.0.3-9345".equals(Build.DISPLAY)
                    || "2.0.5-11241".equals(Build.DISPLAY)) {
                composingText = null;
            }
        }
        if (stateManager.isGestureEnabled()) {
            keyHandler.selectRange(-1066, 0);
        }
        resetAll();
    }

    public final void resetAll() {
        // Gesture mode selects range -1066, otherwise prediction mode selects -1010; composing is
        // finished through onSpeechCancel before the state is cleared.
        if (stateManager.isGestureEnabled()) {
            keyHandler.selectRange(-1066, 0);
        } else if (stateManager.isPredictionEnabled()) {
            keyHandler.selectRange(-1010, 0);
        }
        onSpeechCancel();
        keyHandler.resetMode();
        keyHandler.hideCandidates();
        stateManager.clearComposing();
        focusManager.clearFocus();
        // The candidate view is detached, its layout released and its mode refreshed, in that
        // order.
        if (candidateView != null) {
            candidateView.onDetach();
            candidateView.releaseLayout();
            candidateView.onModeRefresh();
        }
        SymbolManager.getInstance().resetQuotes();
        composingText = null;
        // Finally, the dialog, the popup and the download watcher are closed, so no window
        // outlives the reset.
        if (((dialog != null) && dialog.isShowing()) || dialogShowing) {
            dialogShowing = false;
            dialog.dismiss();
        }
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (downloadWatcher != null) {
            downloadWatcher.cancelWatch();
            downloadWatcher = null;
        }
    }

    public final void releaseCandidateView() {
        if (candidateView != null) {
            candidateView.onFinish();
        }
    }

    /**
     * Used by onDestroy; stateManager must be set, because resetAndHideIcon calls resetAll.
     * Repeated dismissals inside resetAll do nothing, since each checks visibility first.
     */
    public final void releaseAll() {
        if (downloadWatcher != null) {
            downloadWatcher.cancelWatch();
            downloadWatcher = null;
        }
        boolean dialogVisible = ((dialog != null) && dialog.isShowing())
                || dialogShowing;
        if (dialogVisible) {
            dialogShowing = false;
            dialog.dismiss();
        }
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (keyHandler != null) {
            keyHandler.onKeyboardShown();
        }
        resetAndHideIcon();
        if (candidateView != null) {
            candidateView.onFinish();
        }
        keyHandler.hideTipBar();
        // The log manager is released last, after the views that might log have been finished.
        if (logManager != null) {
            logManager.release();
        }
    }

    @Override
    public final void hidePopups() {
        // Updates the candidate layout and disables keys; both are null-checked.
        if (candidateView != null) {
            candidateView.updateInputLayout();
        }
        if (keyHandler != null) {
            keyHandler.disableKeys();
        }
    }

    @Override
    public final void onDismiss() {
        if (stateManager != null) {
            stateManager.setLayoutState((byte) 1);
        }
        if (candidateView != null) {
            if (isAnchorAttached()
                    && !(((dialog != null) && dialog.isShowing()) || dialogShowing)) {
                candidateView.onFocusGained();
            }
            candidateView.onKeyCode(512);
        }
        popupWindow = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The flag is cleared first so the check below sees the dialog as closed; focus returns
        // only if no popup is still visible.
        dialogShowing = false;
        if (isAnchorAttached()
                && !(((dialog != null) && dialog.isShowing()) || dialogShowing)
                && !((popupWindow != null) && popupWindow.isShowing())) {
            candidateView.onFocusGained();
        }
    }

    public final void onStop() {
        // Releases the candidate layout and disables keys; both are null-checked.
        if (candidateView != null) {
            candidateView.releaseLayout();
        }
        if (keyHandler != null) {
            keyHandler.disableKeys();
        }
    }

    @Override
    public final void onSpeechStart() {
        // Sends a newline character through the service's key-char path.
        service.sendKeyChar('\n');
    }

    @Override
    public final void onSpeechStop() {
        composingText = null;
        lastDelta = 0;
    }

    @Override
    public final void onSpeechCancel() {
        lastDelta = 0;
        if ((composingText != null) && (service != null)) {
            InputConnection connection = service.getCurrentInputConnection();
            if (connection != null) {
                connection.finishComposingText();
            }
            composingText = null;
        }
    }

    @Override
    public final void onSpeechResult() {
        // Select-all followed by a delete key clears the editor's text when the editor supports
        // both.
        InputConnection connection = service.getCurrentInputConnection();
        if (connection != null) {
            connection.performContextMenuAction(android.R.id.selectAll);
            service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
        }
    }

    @Override
    public final void onSpeechError() {
        keyHandler.hideCandidates();
    }

    public final void showCandidates() {
        // Calls recycle on the candidate view when it exists.
        if (candidateView != null) {
            candidateView.recycle();
        }
    }

    public final void hideCandidatesIfVisible() {
        // Calls onScreenChanged on the candidate view when it exists.
        if (candidateView != null) {
            candidateView.onScreenChanged();
        }
    }

    @Override
    public final void onEditorChanged() {
        if (service != null) {
            if (settings.isHardKeyboardConnected()) {
                service.hideWindow();
            }
            service.requestHideSelf(0);
        }
        if (candidateView != null) {
            candidateView.onDetach();
        }
    }

    @Override
    public final boolean isCandidateVisible() {
        // In hardware-keyboard mode the view lives in the candidates area, so a shown anchorView
        // also counts as visible. The service must be set.
        if (settings.isHardKeyboardActive()) {
            return service.isInputViewShown() ? true
                    : (anchorView != null) ? anchorView.isShown() : false;
        } else {
            return service.isInputViewShown();
        }
    }

    @Override
    public final boolean isRecording() {
        boolean recording = false;
        // The view is created on demand and installed as the candidates view before the editor is
        // checked.
        if (anchorView == null) {
            anchorView = createCandidateView();
            service.setCandidatesView(anchorView);
		}
		// Returns true only for a valid editor, in which case candidates may be hidden by the
		// editor check and the candidates area is shown.
		if (ImeServiceHelper.isEditorInfoValid(service.getCurrentInputEditorInfo())) {
		    recording = true;
			EditorInfo editorInfo = service.getCurrentInputEditorInfo();
			if (stateManager.checkEditorInfo(editorInfo, true)) {
				keyHandler.hideCandidates();
			}
			service.setCandidatesViewShown(true);
		}
		return recording;
	}
}
