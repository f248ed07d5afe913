/*
 * Connects keyboard-view callbacks to the input method's parts: a candidate decoder, a
 * function-key dispatcher, a key input handler, a balloon popup helper, an expression manager, a
 * menu controller, a speech key handler and a handwriting recognizer. Hardware key events enter
 * through onKeyEvent(int, KeyEvent), which turns Android key codes into negative function-key
 * codes or sends printable characters to the key input handler or to the private commitText2. Soft
 * keys arrive through selectRange and moveCursor, and finished text goes through commitText2,
 * which shows it through the host and updates shift state. The enabled flag, scrollCounter and the
 * handled result are shared across these calls. setDecodeListener must run before any method that
 * reads imeState. setInputDecode must run before handwriting methods do anything, and
 * setFocusManager must run before focused-candidate lookups.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData.BalloonType;
import com.iflytek.inputmethod.newui.entity.data.LayoutData$PreinputTextSupport;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.process.impl.BaseModifiedMetaKeyListener;
import com.iflytek.inputmethod.process.impl.BaseModifiedMetaKeyListener.CaseState;
import com.iflytek.inputmethod.process.impl.BaseModifiedMetaKeyListener.ModifiedMetaState;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl.CandidateLongPressHandleStatus;
import com.iflytek.inputmethod.process.impl.SpeechKeyHandler;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.logcollection.interfaces.PinyinInputLogHandler;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.SoundManager;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.util.TimerPopupWindow;
import com.iflytek.util.MenuWindowType;
import com.iflytek.util.VibratorManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Abstract base that implements KeyboardViewCallback. Nearly every callback is final and forwards
 * to one of the collaborators built in the constructor or handed in by the setters. Only
 * onKeyEvent(int, KeyEvent), commitKey and selectRange can be overridden.
 */
public abstract class InputHandler2 implements KeyboardViewCallback {
    protected static final String TAG = InputHandler2.class.getSimpleName();
    /**
     * Assigned only by setDecodeListener. It is null from construction until then, and most
     * callbacks dereference it without a check.
     */
    protected InputStateController imeState;
    /**
     * Set by setFocusManager. Its focusedView counts only while focusGroup is non-null, and the
     * digit and composing paths read it that way.
     */
    protected ViewFocusManager focusManager;
    /**
     * Built lazily the first time a path runs while imeState.isEmojiMode() is true. Key handling,
     * commitText2 and enableKeys all share this one instance.
     */
    protected EmailMatchHandler emailSuggester;
    /**
     * Taken from the InputDecode passed to setInputDecode. Every handwriting method checks it for
     * null, so those calls do nothing before that setter runs.
     */
    protected HcrInput hcrInput;
    /**
     * Result of the last key-down in onKeyEvent. Events other than ACTION_DOWN skip the switch and
     * return the value left by the previous down event.
     */
    protected boolean handled;
    protected BaseModifiedMetaKeyListener metaKeyListener;
    /**
     * Listener registry from setKeyboardStateListener. addListener replays it to listeners
     * registered later, so they see it whichever call comes first.
     */
    protected PluginListenerRegistry speechConfig;
    /**
     * Pending selection-change budget. setKeyboardTheme adds to it and setKeyboardBounds spends
     * it. It is volatile so a write on one thread is visible to the next reader.
     */
    volatile int scrollCounter;
    /**
     * Set when a selection end moves back by more than one while scrollCounter is positive. The
     * next swipe-layout selection change then keeps the candidates once instead of clearing them,
     * and resets the flag.
     */
    private boolean skipNextRelease;
    /**
     * Gates commitText(String, int), setWords, setKeyList, selectRange, insertText and the delete
     * path of moveCursor. moveCursor clears it when a delete empties the composing buffer. The
     * constructor, isInputLocked and isKeyLocked set it back to true.
     */
    protected boolean enabled;
    protected InputHost host;
    protected Context context;
    /**
     * ResultListener instances with no duplicates, as enforced by addListener. A Vector is used,
     * whose methods are synchronized.
     */
    protected Vector listeners;
    protected CandidateManager decoder;
    protected BalloonPositionHelper balloonHolder;
    protected ExpressionManager preinputManager;
    protected FunctionKeyHandler keyDispatcher;
    protected KeyInputHandler gestureHandler;
    protected InputMenuController floatingPanel;
    protected SpeechKeyHandler speechKeyHandler;
    protected TextEditAction candidateHandler;

    /**
     * Construction order matters. The function-key dispatcher needs the decoder and the expression
     * manager. The speech key handler and the direction handler are read from the dispatcher, so
     * they must come after it.
     */
    public InputHandler2(InputHost inputHost) {
        this.enabled = true;
        this.host = inputHost;
        this.context = inputHost.getContext();
        this.listeners = new Vector();
        this.decoder = new DecodeHelperImpl(inputHost);
        this.balloonHolder = new BalloonPositionHelper(inputHost);
        // imeState has not been assigned yet, so the expression manager receives null here. Its
        // listener field is filled later by setDecodeListener.
        this.preinputManager = new ExpressionManager(inputHost, this.imeState, this.context);
        this.keyDispatcher = new FunctionKeyHandler(inputHost, this.decoder, this.preinputManager);
        this.gestureHandler = new KeyInputHandler(inputHost, this.decoder);
        this.floatingPanel = new InputMenuController(inputHost, this);
        this.speechKeyHandler = this.keyDispatcher.getSpeechKeyHandler();
        this.candidateHandler = this.keyDispatcher.getDirectionHandler();
    }

    /**
     * Counts one statistic event per recognised negative key code. Each case passes a fixed event
     * id with category 3 and a count of 1 to the logger. It is static, so callers need no handler
     * instance.
     */
    public static void collectStatLog(int keyCode) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "collectStatLog keyCode: " + keyCode);
        }
        // Codes without a case, including every non-negative code, fall to default and record
        // nothing.
        switch (keyCode) {
            case -1064:
                IFlyLogger.collect(3, "1014", 1L);
                break;
            case -1045:
                IFlyLogger.collect(3, "1015", 1L);
                break;
            case -47:
                IFlyLogger.collect(3, "1105", 1L);
                break;
            case -46:
                IFlyLogger.collect(3, "1103", 1L);
                break;
            case -43:
                IFlyLogger.collect(3, "1098", 1L);
                break;
            case -38:
                IFlyLogger.collect(3, "1092", 1L);
                break;
            case -37:
                IFlyLogger.collect(3, "1087", 1L);
                break;
            case -36:
                IFlyLogger.collect(3, "1089", 1L);
                break;
            case -33:
                IFlyLogger.collect(3, "1065", 1L);
                break;
            case -32:
                IFlyLogger.collect(3, "1064", 1L);
                break;
            case -31:
                IFlyLogger.collect(3, "1066", 1L);
                break;
            case -24:
                IFlyLogger.collect(3, "1063", 1L);
                break;
            case -23:
                IFlyLogger.collect(3, "1062", 1L);
                break;
            case -21:
                IFlyLogger.collect(3, "1036", 1L);
                break;
            case -20:
                IFlyLogger.collect(3, "1024", 1L);
                break;
            case -19:
                IFlyLogger.collect(3, "1013", 1L);
                break;
            case -17:
                IFlyLogger.collect(3, "1027", 1L);
                break;
            case -13:
                IFlyLogger.collect(3, "1026", 1L);
                break;
            case -12:
                IFlyLogger.collect(3, "1025", 1L);
                break;
            case -10:
                IFlyLogger.collect(3, "1023", 1L);
                break;
            case -9:
                IFlyLogger.collect(3, "1022", 1L);
                break;
            case -8:
                IFlyLogger.collect(3, "1021", 1L);
                break;
            case -7:
                IFlyLogger.collect(3, "1020", 1L);
                break;
            case -6:
                IFlyLogger.collect(3, "1019", 1L);
                break;
            case -5:
                IFlyLogger.collect(3, "1018", 1L);
                break;
            case -4:
                IFlyLogger.collect(3, "1017", 1L);
                break;
            case -3:
                IFlyLogger.collect(3, "1067", 1L);
                break;
            case -2:
                IFlyLogger.collect(3, "1012", 1L);
                break;
            default:
                break;
        }
    }

    /**
     * Always answers false. As a side effect it sets enabled back to true, which ends the lock
     * that moveCursor sets after a delete empties the composing buffer.
     */
    @Override
    public final boolean isInputLocked() {
        this.enabled = true;
        return false;
    }

    @Override
    public final String getComposingText() {
        return this.host.getComposingText();
    }

    @Override
    public final int getMenuCount() {
        // Answers with a static default mode from the menu controller and uses no state of this
        // handler.
        return InputMenuController.getDefaultMode();
    }

    @Override
    public final boolean isMenuVisible() {
        // Mirrors InputMenuController.isHandwriteEnabled(): true exactly when it is true.
        if (InputMenuController.isHandwriteEnabled()) {
            return true;
        }
        return false;
    }

    @Override
    public final MenuWindowType getMenuType() {
        return this.host.getMenuWindowType();
    }

    @Override
    public final ModeState getMenuItem() {
        return this.imeState.getInputMode();
    }

    /**
     * Tracking is disabled only when a hardware keyboard is both active and supported and the
     * current input mode is missing from the secondary layout collection, or that collection is
     * null. In every other case the answer is true.
     */
    @Override
    public final boolean isTrackingEnabled() {
        boolean tracking = true;
        if (ImeEnvironment.getInstance().isHardKeyboardActive() && ImeEnvironment.getInstance().isHardKeyboardSupported()) {
            ModeStateCollection secondaryLayout = ImeEnvironment.getInstance().getSecondaryLayout();
            if (secondaryLayout == null) {
                tracking = false;
            } else if (!secondaryLayout.contains(this.imeState.getInputMode())) {
                tracking = false;
            }
        }
        return tracking;
    }

    @Override
    public final String getModeName() {
        // getModeName, isModeActive and getModeId read the speech key handler's error text, commit
        // ability and volume. They touch no mode state here.
        return this.speechKeyHandler.getErrorText();
    }

    @Override
    public final boolean isModeActive() {
        return this.speechKeyHandler.canCommit();
    }

    @Override
    public final int getModeId() {
        return this.speechKeyHandler.getVolume();
    }

    @Override
    public final boolean isAlternateMode() {
        return this.imeState.isGestureEnabled();
    }

    @Override
    public final byte getLayoutType() {
        // Yields the Input_State mode byte only while gesture input is enabled, else 0. Masking
        // with 255 and casting back to byte keeps the same 8 bits, so state 3 stays 3.
        return this.imeState.isGestureEnabled() ? (byte) (this.imeState.getModeState(InputModeType.Input_State) & 255) : (byte) 0;
    }

    @Override
    public final void resetMode() {
        // The null check allows a reset before the speech handler exists, even though the
        // constructor normally sets it.
        if (this.speechKeyHandler != null) {
            this.speechKeyHandler.onCancel(null);
        }
    }

    @Override
    public final boolean isShifted() {
        return this.imeState.isAutoCorrect();
    }

    @Override
    public final byte getShiftState() {
        // Same pattern as getLayoutType, but keyed on auto-correct and reading the Input_Type
        // byte.
        return this.imeState.isAutoCorrect() ? (byte) (this.imeState.getModeState(InputModeType.Input_Type) & 255) : (byte) 0;
    }

    @Override
    public final List getKeyList() {
        return SymbolManager.getInstance().getSymbols(this.context);
    }

    @Override
    public final int getMinWidth() {
        return this.host.getMinWidth();
    }

    @Override
    public final int getMinHeight() {
        return this.host.getMinHeight();
    }

    @Override
    public final int getMaxWidth() {
        return this.host.getMaxWidth();
    }

    @Override
    public final int getMaxHeight() {
        return this.host.getMaxHeight();
    }

    @Override
    public final int getPaddingLeft() {
        return this.host.getPaddingLeft();
    }

    @Override
    public final int getPaddingTop() {
        return this.host.getPaddingTop();
    }

    @Override
    public final void onKeyboardShown() {
        // Showing the keyboard releases the speech engine held by the speech key handler.
        this.speechKeyHandler.releaseEngine();
    }

    /**
     * A query with a side effect. It is visible only while composing and the decoder reports
     * isComposing2. Whenever the answer is false, the decoder's candidates are cleared.
     */
    @Override
    public final boolean isKeyboardVisible() {
        boolean visible = false;
        if (this.imeState.isComposing()) {
            visible = this.decoder.isComposing2();
        }
        if (!visible) {
            this.decoder.clearCandidates();
        }
        return visible;
    }

    @Override
    public final CandidateManager getCandidateManager() {
        return this.decoder;
    }

    @Override
    public final void hideCandidates() {
        this.decoder.clearCandidates();
    }

    @Override
    public final String getText() {
        return this.decoder.getText();
    }

    @Override
    public final String getKeyLabel(int delay) {
        // The balloon handler is assigned only by the touch overload of onKeyEvent, so this
        // returns null until a balloon has been shown.
        BalloonHandler ballonHandler = this.balloonHolder.balloonHandler;
        return ballonHandler != null ? ballonHandler.dismissAfter(delay) : null;
    }

    @Override
    public final void setCandidateRange(int pageIndex, int pageEnd) {
        this.decoder.setComposingRange(pageIndex, pageEnd);
    }

    /**
     * The top of the writing area is always 0, so recognition covers the view from its top edge
     * down to bottom.
     */
    @Override
    public final void onStrokeSegment(int left, int right, int bottom) {
        if (this.hcrInput != null) {
            this.hcrInput.setWritingArea(left, 0, right, bottom);
        }
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "left = " + left + ", top = " + 0 + ", right = " + right + ", bottom = " + bottom);
        }
    }

    /**
     * The speech handler gets only the old and new selection starts. The rest of the method uses
     * the selection ends to decide whether a change came from pending scroll work, tracked by
     * scrollCounter.
     */
    @Override
    public final void setKeyboardBounds(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd) {
        if (this.speechKeyHandler != null) {
            this.speechKeyHandler.onSelectionChanged(oldSelStart, newSelStart);
        }
        if (this.scrollCounter <= 0) {
            // When no scroll work is pending, a change of selection end in swipe mode with
            // Input_Layout 2 clears the candidates, unless skipNextRelease asks to keep them this
            // one time.
            if (this.imeState.isSwipeEnabled() && this.imeState.getModeState(InputModeType.Input_Layout) == 2 && newSelEnd != oldSelEnd) {
                if (this.skipNextRelease) {
                    this.skipNextRelease = false;
                } else {
                    this.decoder.clearCandidates();
                }
            }
            this.scrollCounter = 0;
            return;
        }
        // If newSelEnd exceeds oldSelEnd by n, the counter drops by n; otherwise it drops by 1. For
        // example, counter 5 with oldSelEnd=10, newSelEnd=13 leaves 2.
        if (newSelEnd > oldSelEnd) {
            this.scrollCounter -= newSelEnd - oldSelEnd;
        } else {
            // Worked example of the shrinking branch: counter 3, oldSelEnd 10, newSelEnd 7. The
            // gap of 3 is above 1, so skipNextRelease is set, and the counter drops by one to 2.
            if (oldSelEnd - newSelEnd > 1) {
                this.skipNextRelease = true;
            }
            this.scrollCounter--;
        }
        // A large forward jump can drive the counter below zero, so it is clamped back to 0.
        if (this.scrollCounter < 0) {
            this.scrollCounter = 0;
        }
    }

    @Override
    public final void setKeyEnabled(int keyIndex, boolean focused) {
        this.decoder.setCandidateChecked(keyIndex, focused);
    }

    /**
     * Touch events go to whichever balloon handler was last chosen in the touch overload of
     * onKeyEvent. They are dropped if there is none.
     */
    @Override
    public final void handleEvent(MotionEvent motionEvent) {
        BalloonHandler ballonHandler = this.balloonHolder.balloonHandler;
        if (ballonHandler != null) {
            ballonHandler.onTouch(motionEvent);
        }
    }

    /**
     * inputDecode must be non-null because its handwriting input is read directly. Both the
     * decoder and the dispatcher receive the same decode engine.
     */
    @Override
    public final void setInputDecode(InputDecode inputDecode) {
        this.decoder.setInputDecode(inputDecode);
        this.keyDispatcher.setInputDecode(inputDecode);
        this.hcrInput = inputDecode.getHcrInput();
    }

    /**
     * Registers this handler as the focus manager's scroll controller before storing it, so
     * callbacks from that manager reach this object.
     */
    @Override
    public final void setFocusManager(ViewFocusManager viewFocusManager) {
        viewFocusManager.scrollController = this;
        this.focusManager = viewFocusManager;
        this.keyDispatcher.setFocusManager(viewFocusManager);
    }

    /**
     * Pre-input support changes are applied only while the keyboard is visible. At other times
     * they are ignored, not queued.
     */
    @Override
    public final void setPreinputSupport(LayoutData$PreinputTextSupport preinputTextSupport) {
        if (this.imeState.isKeyboardVisible()) {
            this.decoder.setPreinputSupport(preinputTextSupport);
        }
    }

    @Override
    public final void setLogHandler(PinyinInputLogHandler pinyinInputLogHandler) {
        this.decoder.setLogHandler(pinyinInputLogHandler);
    }

    /**
     * Sends an expression item to the editor in one of five ways chosen by its type. Types 0, 1
     * and 4 place content on the clipboard and post message 0 to a PasteHandler 200 ms later.
     * Types 2 and 3 commit text directly through the service's InputConnection. A null item or an
     * unknown type does nothing.
     */
    @Override
    public final void setEditAction(ExpressionItem expressionItem) {
        FileOutputStream fileOutputStream = null;
        ExpressionManager expressionManager = this.preinputManager;
        if (expressionItem != null) {
            String[] parts;
            ClipboardManager clipboardManager;
            PasteHandler pasteHandler;
            File file;
            String text = expressionItem.mapping;
            String hexCodes;
            // "#sep#" separates the plain text from the hex code points used on newer platforms
            if (text != null && text.contains("#sep#") && (parts = text.split("#sep#")) != null) {
                // For example, mapping "abc#sep#61,62" gives text "abc" and hexCodes "61,62".
                // Without the separator, hexCodes stays null and text is the whole mapping.
                text = parts[0];
                hexCodes = parts[parts.length - 1];
            } else {
                hexCodes = null;
            }
            // "clipboard" is the Context.CLIPBOARD_SERVICE name. The legacy
            // android.text.ClipboardManager is used, which holds only text.
            clipboardManager = (ClipboardManager) this.context.getSystemService("clipboard");
            pasteHandler = new PasteHandler(expressionManager.imeService);
            switch (expressionItem.type) {
                case 0:
                    // Type 0 copies plain text. Null or empty text leaves the clipboard alone and
                    // posts no message.
                    if (text != null && text.length() != 0) {
                        clipboardManager.setText(text);
                        pasteHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    break;
                case 1: {
                    // Type 1 loads an image. If it loads, a JPEG copy is written beside it with
                    // ".jpg" appended, so "dir/face.png" becomes "dir/face.png.jpg". That path,
                    // not the image, is what goes on the clipboard.
                    String imagePath = expressionItem.imagePath;
                    expressionManager.previewBitmap = BitmapUtils.createBitmapFromFile(imagePath);
                    if (expressionManager.previewBitmap != null) {
                        String jpgPath = imagePath + ".jpg";
                        file = new File(jpgPath);
                        // The JPEG is written only when the file does not exist yet. An existing
                        // file is reused as it is.
                        if (!file.exists()) {
                            try {
                                // A failed create is ignored. Opening the stream decides success,
                                // and if that fails the case ends without touching the clipboard.
                                file.createNewFile();
                            } catch (IOException e) {
                            }
                            try {
                                fileOutputStream = new FileOutputStream(file);
                            } catch (FileNotFoundException e) {
                                break;
                            }
                            // A mutable ARGB_8888 copy is needed because a Canvas can draw only
                            // into a mutable bitmap.
                            Bitmap jpgBitmap = Bitmap.createBitmap(expressionManager.previewBitmap);
                            jpgBitmap = jpgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            Canvas canvas = new Canvas(jpgBitmap);
                            Paint paint = new Paint();
                            // -1 is 0xFFFFFFFF, opaque white. Filling with it before drawing the
                            // image makes transparent pixels white, since JPEG stores no alpha.
                            canvas.drawColor(-1);
                            canvas.drawBitmap(expressionManager.previewBitmap, new Matrix(), paint);
                            // 31 is 0x1F, the all-flags save value. The save is undone at once by
                            // restore, so the drawing is unaffected.
                            canvas.save(31);
                            canvas.restore();
                            // Quality 100 is the highest JPEG quality. The stream is flushed and
                            // closed afterwards, and errors at either step are ignored.
                            jpgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            try {
                                fileOutputStream.flush();
                            } catch (IOException e) {
                            }
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        clipboardManager.setText(jpgPath);
                        pasteHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    break;
                }
                case 2: {
                    // Type 2 reads comma-separated hex code units. For example "4f60,597d" becomes
                    // two chars, 0x4F60 and 0x597D, committed together. A part that is not valid
                    // hex throws NumberFormatException.
                    parts = TextUtils.split(text, ",");
                    if (parts != null) {
                        InputConnection inputConnection = expressionManager.imeService.getInputConnection();
                        char[] chars = new char[parts.length];
                        for (int index = 0; index < chars.length; index++) {
                            // Each parsed value is narrowed to a single char, so only its low 16
                            // bits are kept.
                            chars[index] = (char) Integer.valueOf(parts[index], 16).intValue();
                        }
                        inputConnection.commitText(new String(chars), 0);
                    }
                    break;
                }
                case 3: {
                    InputConnection inputConnection = expressionManager.imeService.getInputConnection();
                    // From API level 16 the hex form after "#sep#" is preferred when present.
                    // Older platforms, or items with no hex part, commit the plain text.
                    if (ImeEnvironment.getInstance().getSdkVersion() >= 16) {
                        if (hexCodes != null) {
                            parts = TextUtils.split(hexCodes, ",");
                            char[] chars = new char[parts.length];
                            for (int index = 0; index < chars.length; index++) {
                                chars[index] = (char) Integer.valueOf(parts[index], 16).intValue();
                            }
                            inputConnection.commitText(new String(chars), 0);
                        } else if (text != null) {
                            inputConnection.commitText(text, 0);
                        }
                    } else if (text != null) {
                        inputConnection.commitText(text, 0);
                    }
                    break;
                }
                case 4: {
                    // Type 4 decodes the hex list the same way as type 2 but delivers the result
                    // through the clipboard, and only when it is non-empty.
                    parts = TextUtils.split(text, ",");
                    if (parts != null) {
                        char[] chars = new char[parts.length];
                        for (int index = 0; index < chars.length; index++) {
                            chars[index] = (char) Integer.valueOf(parts[index], 16).intValue();
                        }
                        String decoded = new String(chars);
                        if (decoded.length() != 0) {
                            clipboardManager.setText(decoded);
                            pasteHandler.sendEmptyMessageDelayed(0, 200);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The only place imeState is set. The same controller also goes to the decoder, the key input
     * handler, the dispatcher, the menu controller and the expression manager's listener, so every
     * part shares one state object.
     */
    @Override
    public final void setDecodeListener(InputStateController inputStateController) {
        this.imeState = inputStateController;
        this.decoder.setDecodeListener(inputStateController);
        this.gestureHandler.callback = inputStateController;
        this.keyDispatcher.setInputState(inputStateController);
        this.floatingPanel.setKeyboardManager(inputStateController);
        this.preinputManager.listener = inputStateController;
    }

    @Override
    public final void setEngineListener(IntListener flagListener) {
        this.decoder.setEngineListener(flagListener);
    }

    @Override
    public final void setKeyList(ArrayList candidates) {
        // Candidates that arrive while input is disabled or composing are dropped silently, not
        // queued.
        if (this.enabled && this.decoder.isComposingBufferEmpty()) {
            // Candidates are replaced only while input is enabled and nothing is being composed.
            this.decoder.setCandidates(candidates);
        }
    }

    /**
     * Wraps each label in an HcrResult so the decoder receives the same type as handwriting
     * results. Every element must be a String, or the loop throws ClassCastException.
     */
    @Override
    public final void setKeyLabels(List labels) {
        List results = new ArrayList();
        for (String label : (List<String>) labels) {
            HcrResult hcrResult = new HcrResult();
            hcrResult.setResult(label);
            results.add(hcrResult);
        }
        this.decoder.setPreeditList(results);
    }

    @Override
    public final void setPhrase(StateToggle phraseData) {
        if (this.floatingPanel != null) {
            this.floatingPanel.forwardMenuEvent(phraseData);
        }
    }

    /**
     * When the binder yields a registry, every registered listener is told at once. A null
     * registry skips them, but the menu controller still receives the binder.
     */
    @Override
    public final void setKeyboardStateListener(PluginServiceBinder pluginBinder) {
        this.speechConfig = pluginBinder.getListenerRegistry();
        if (this.speechConfig != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((ResultListener) it.next()).onResult(this.speechConfig);
            }
        }
        this.floatingPanel.setPluginManager(pluginBinder);
    }

    /**
     * Duplicates are ignored. A newly added listener is told at once if a registry is already
     * known, so it does not wait for the next setKeyboardStateListener.
     */
    @Override
    public final void addListener(ResultListener resultListener) {
        if (!this.listeners.contains(resultListener)) {
            this.listeners.add(resultListener);
            if (this.speechConfig != null) {
                resultListener.onResult(this.speechConfig);
            }
        }
    }

    @Override
    public final void setKeyActionListener(KeyActionHandler keyActionHandler) {
        this.keyDispatcher.setKeyActionListener(keyActionHandler);
    }

    /**
     * Handles hardware key events. Only ACTION_DOWN (0) runs the switch, and the result is always
     * this.handled. A false result leaves the event to the host.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        boolean result = true;
        if (keyEvent.getAction() == 0) {
            // In emoji mode the email suggester sees each key first. If it consumes the key, the
            // method returns true at once and skips the meta-key update at the end.
            if (this.imeState.isEmojiMode()) {
                if (this.emailSuggester == null) {
                    this.emailSuggester = new EmailMatchHandler(this.host, this.candidateHandler);
                }
                if (this.emailSuggester.handleKeyCode(keyCode)) {
                    return true;
                }
            }
            boolean hardKeyboardEnabled = ImeEnvironment.getInstance().isHardKeyboardSupported();
            byte inputMethod = this.imeState.getModeState(InputModeType.Input_Method);
            byte inputPanel = this.imeState.getModeState(InputModeType.Input_Panel);
            switch (keyCode) {
                // 4 is KEYCODE_BACK. It reaches the dispatcher only when a hardware keyboard is
                // supported, otherwise it is left to the host. The arrow, centre and enter cases
                // below follow the same rule.
                case 4:
                    this.handled = hardKeyboardEnabled ? this.keyDispatcher.handleFunctionKey(-1072, 0) : false;
                    break;
                // 5 is KEYCODE_CALL. The dispatcher is told, but the key is still reported
                // unhandled so the system also sees it.
                case 5:
                    this.keyDispatcher.handleFunctionKey(-1066, 0);
                    this.handled = false;
                    break;
                // 19 to 22 are DPAD up, down, left and right, and 23 is DPAD centre. Each maps to
                // its own function-key code.
                case 19:
                    this.handled = hardKeyboardEnabled ? this.keyDispatcher.handleFunctionKey(-1004, 0) : false;
                    break;
                case 20:
                    this.handled = hardKeyboardEnabled ? this.keyDispatcher.handleFunctionKey(-1005, 0) : false;
                    break;
                case 21:
                    this.handled = hardKeyboardEnabled ? this.keyDispatcher.handleFunctionKey(-1002, 0) : false;
                    break;
                case 22:
                    this.handled = hardKeyboardEnabled ? this.keyDispatcher.handleFunctionKey(-1003, 0) : false;
                    break;
                case 23:
                    this.handled = hardKeyboardEnabled ? this.keyDispatcher.handleFunctionKey(-1078, 0) : false;
                    break;
                case 31:
                case 50:
                case 52:
                    // 31, 50 and 52 are KeyEvent C, V and X. When the meta listener has consumed a
                    // modifier with an empty buffer, they are left to the host; otherwise they fall
                    // through to default.
                    if (MetaKeyListenerHolder.listener.isConsumed() && this.decoder.isComposingBufferEmpty()) {
                        this.handled = false;
                        break;
                    }
                    // otherwise handled like any other printable key
                default: {
                    boolean motoKeyHandled;
                    // Key code 1000 is handled only on the device matched by
                    // TelephoneMessageUtils. With Alt it sends -1100, the same code as Shift+Alt
                    // below. Without Alt it sends -1053, the same code as Shift+Space.
                    if (keyCode == 1000 && TelephoneMessageUtils.isMotoXT316()) {
                        if (keyEvent.isAltPressed()) {
                            this.keyDispatcher.handleFunctionKey(-1100, 0);
                        } else {
                            this.keyDispatcher.handleFunctionKey(-1053, 0);
                        }
                        motoKeyHandled = true;
                    } else {
                        motoKeyHandled = false;
                    }
                    if (motoKeyHandled) {
                        this.handled = true;
                        break;
                    }
                    if (keyEvent.isPrintingKey()) {
                        // The character is resolved with the meta state tracked by the shared
                        // listener, so a held Shift yields the shifted character.
                        int unicodeChar = keyEvent.getUnicodeChar(MetaKeyListenerHolder.listener.getMetaType());
                        printable: {
                            if (Character.isLetter(unicodeChar)) {
                                // On panel 3, a letter resets shift and then continues to the
                                // general path below.
                                if (inputPanel == 3) {
                                    this.imeState.resetShift();
                                } else if (inputPanel == 2) {
                                    byte inputState = this.imeState.getModeState(InputModeType.Input_State);
                                    if (inputState != 3 && inputState != 4 && inputState != 5 && inputState != 6) {
                                        break printable;
                                    }
                                    this.imeState.resetShift();
                                } else if (inputMethod == 5 && inputPanel == 1 || inputPanel == 5) {
                                    byte inputType = this.imeState.getModeState(InputModeType.Input_Type);
                                    commitText2(String.valueOf((char) (inputType == 1 ? Character.toLowerCase(unicodeChar) : Character.toUpperCase(unicodeChar))), 0);
                                    break printable;
                                }
                            } else if (Character.isDigit(unicodeChar)) {
                                // A digit picks a candidate only when a focused view exists, so
                                // '5' (code 53) gives index 4. Without a focused view the digit is
                                // reported unhandled.
                                if ((this.focusManager.focusGroup != null ? this.focusManager.focusedView : null) != null) {
                                    // '0' selects the tenth item, '1'..'9' the first nine
                                    int index = unicodeChar == 48 ? 9 : unicodeChar - 49;
                                    this.focusManager.clickItem(index);
                                    break printable;
                                }
                                result = false;
                                break printable;
                            }
                            boolean assistTypeOne = this.imeState.getModeState(InputModeType.Assist_Type) == 1;
                            boolean isSwipeEnabled = this.imeState.isSwipeEnabled();
                            // Raw commit applies when none of double-click, swipe with
                            // Input_Layout 2, or swipe with Assist_Type 1 is active, or when the
                            // keyboard is hidden. A zero char there commits the event's character
                            // string, which multi-character events carry. Any other char drops to
                            // the commit at the end.
                            if (!this.imeState.isDoubleClickEnabled()
                                    && (!isSwipeEnabled || this.imeState.getModeState(InputModeType.Input_Layout) != 2)
                                    && (!isSwipeEnabled || !assistTypeOne)
                                    || !this.imeState.isKeyboardVisible()) {
                                if (unicodeChar == 0) {
                                    result = commitText2(keyEvent.getCharacters(), 0);
                                    break printable;
                                }
                            } else {
                                if (Character.isLetter(unicodeChar)) {
                                    // With no hardware keyboard support and no active, connected
                                    // hardware keyboard, letters are not decoded and stay
                                    // unhandled.
                                    if (!hardKeyboardEnabled && (!ImeEnvironment.getInstance().isHardKeyboardActive() || !ImeEnvironment.getInstance().isHardKeyboardConnected())) {
                                        result = false;
                                        break printable;
                                    }
                                    result = this.gestureHandler.handleInput(unicodeChar, null);
                                    break printable;
                                }
                                // Code 39 is the apostrophe. In double-click mode it goes to the
                                // decoder while something is being composed.
                                if (unicodeChar == 39 && this.imeState.isDoubleClickEnabled() && !this.decoder.isComposingBufferEmpty()) {
                                    result = this.gestureHandler.handleInput(unicodeChar, null);
                                    break printable;
                                }
                            }
                            // While composing on a non-touch input, the character is replaced by
                            // SymbolManager's mapping before commit. Otherwise it is committed as
                            // it is.
                            if (this.imeState.isComposing() && !this.imeState.isTouchEnabled()) {
                                result = commitText2(SymbolManager.getInstance().getSymbol((char) unicodeChar), 0);
                            } else {
                                result = commitText2(String.valueOf((char) unicodeChar), 0);
                            }
                        }
                        this.handled = result;
                        break;
                    }
                    // Keys that print nothing and have no case of their own are left to the host.
                    this.handled = false;
                    break;
                }
                // 57 is KEYCODE_ALT_LEFT with Shift held, and 59 is KEYCODE_SHIFT_LEFT with Alt
                // held. Both send -1100, so either press order of the pair has the same effect.
                case 57:
                    if (keyEvent.isShiftPressed()) {
                        this.keyDispatcher.handleFunctionKey(-1100, 0);
                        this.handled = true;
                        break;
                    }
                    this.handled = false;
                    break;
                case 59:
                    if (keyEvent.isAltPressed()) {
                        this.keyDispatcher.handleFunctionKey(-1100, 0);
                        this.handled = true;
                        break;
                    }
                    this.handled = false;
                    break;
                // 62 is KEYCODE_SPACE. Alt+Space first sends -1016 when the case state is UPPER.
                // It then sends -1220 if long-press and double-click are both enabled, else -1200.
                // Shift+Space sends -1053 and plain Space sends -1071.
                case 62:
                    if (keyEvent.isAltPressed()) {
                        // Alt+Space goes ahead when hardware keyboard support is reported, or when
                        // no hardware keyboard is active, or when one is connected. Otherwise it
                        // is left unhandled.
                        if (hardKeyboardEnabled || !ImeEnvironment.getInstance().isHardKeyboardActive() || ImeEnvironment.getInstance().isHardKeyboardConnected()) {
                            if (MetaKeyListenerHolder.listener.getCaseState() == CaseState.UPPER) {
                                this.keyDispatcher.handleFunctionKey(-1016, 0);
                            }
                            if (!this.imeState.isLongPressEnabled() || !this.imeState.isDoubleClickEnabled()) {
                                this.handled = this.keyDispatcher.handleFunctionKey(-1200, 0);
                                break;
                            }
                            this.handled = this.keyDispatcher.handleFunctionKey(-1220, 0);
                            break;
                        }
                        this.handled = false;
                        break;
                    }
                    if (keyEvent.isShiftPressed()) {
                        this.handled = this.keyDispatcher.handleFunctionKey(-1053, 0);
                        break;
                    }
                    this.handled = this.keyDispatcher.handleFunctionKey(-1071, 0);
                    break;
                case 66:
                    this.handled = hardKeyboardEnabled ? this.keyDispatcher.handleFunctionKey(-1001, 0) : false;
                    break;
                // 67 is KEYCODE_DEL. With hardware support it is deleted through -1007 unless
                // pre-input is enabled. Even with pre-input, it still goes through -1007 when a
                // hardware keyboard is active and auto-correct is on.
                case 67:
                    if (hardKeyboardEnabled) {
                        if (!this.decoder.isPreinputEnabled() || (ImeEnvironment.getInstance().isHardKeyboardActive() && this.imeState.isAutoCorrect())) {
                            this.handled = this.keyDispatcher.handleFunctionKey(-1007, 0);
                            break;
                        }
                        this.handled = false;
                        break;
                    }
                    this.handled = false;
                    break;
            }
        }
        // Runs for key-down and key-up alike. Modifier keys are skipped so they do not update
        // their own meta tracking. After a handled non-modifier key, sendModifierMetaKeys asks the
        // host to release any modifier the listener has turned off.
        if (!KeyEvent.isModifierKey(keyCode)) {
            MetaKeyListenerHolder.listener.updateOnKeyUp(keyCode, keyEvent);
            if (this.handled) {
                sendModifierMetaKeys();
            }
        }
        return this.handled;
    }

    @Override
    public boolean commitKey(int keyCode, LayoutParams menuTarget) {
        return this.floatingPanel.showMenu(keyCode, menuTarget);
    }

    @Override
    public final boolean commitText(int index, String text) {
        return this.keyDispatcher.commitCandidate(index, text);
    }

    @Override
    public final boolean showMenu(MenuWindowType menuWindowType) {
        return this.host.isMenuWindowShowing(menuWindowType);
    }

    @Override
    public final boolean commitText(String text) {
        return commitText2(text, 0);
    }

    /**
     * text must hold at least one char, because charAt(0) is read before any other check. The
     * result reports only whether input was enabled, not whether anything was committed.
     */
    @Override
    public final boolean commitText(String text, int arrow) {
        boolean accepted;
        if (this.enabled) {
            // A single leading letter goes to the decoder while composing or swiping on a visible
            // keyboard. The rest of text is ignored on that path.
            if (Character.isLetter(text.charAt(0)) && this.imeState.isKeyboardVisible() && (this.imeState.isComposing() || this.imeState.isSwipeEnabled())) {
                this.gestureHandler.handleInput(text.charAt(0), null);
            } else {
                commitText2(text, arrow);
            }
            accepted = true;
        } else {
            accepted = false;
        }
        return accepted;
    }

    /**
     * Shows text through the host and updates shift. It returns false for null or empty text, or
     * when composing with no focused candidate hint, and true otherwise.
     */
    private boolean commitText2(String text, int arrow) {
        boolean ok;
        if (TextUtils.isEmpty(text)) {
            ok = false;
        } else {
            int pos = 0;
            String fullText = text;
            // While composing, the text is committed after the focused candidate's hint. With
            // no focused candidate or no hint, nothing happens and the candidates stay as they
            // are.
            if (!this.decoder.isComposingBufferEmpty()) {
                String tag;
                TouchStateController candidateView = (TouchStateController) (this.focusManager.focusGroup != null ? this.focusManager.focusedView : null);
                if (candidateView != null) {
                    tag = this.decoder.getCandidateHint(candidateView.getKeyIndex());
                } else {
                    tag = null;
                }
                if (tag == null) {
                    return false;
                }
                // pos takes the decoder's cursor position for setStatusMessage. The arrow loops
                // below reuse the variable from 0.
                pos = this.decoder.getCursorPosition2();
                fullText = tag.concat(text);
            }
            this.decoder.clearCandidates();
            // DEFAULT and NONSUPPORT pass the hint-prefixed text to setStatusMessage. SUPPORT
            // shows text only in the emoji and swipe cases and otherwise shows nothing. The emoji
            // and swipe branches always use the bare text without the hint.
            switch (this.decoder.getPreinputTextSupport()) {
                case DEFAULT:
                    if (this.imeState.isEmojiMode()) {
                        if (this.emailSuggester == null) {
                            this.emailSuggester = new EmailMatchHandler(this.host, this.candidateHandler);
                        }
                        this.host.showTimedMessage(text, 0);
                        this.emailSuggester.matchEmailInput(text);
                        break;
                    } else if (this.imeState.isSwipeEnabled() && 2 == this.imeState.getModeState(InputModeType.Input_Layout)) {
                        this.host.onSpeechCancel();
                        this.host.showTimedMessage(text, 1179648);
                        break;
                    }
                    this.host.setStatusMessage(fullText, pos);
                    break;
                case SUPPORT:
                    if (this.imeState.isEmojiMode()) {
                        if (this.emailSuggester == null) {
                            this.emailSuggester = new EmailMatchHandler(this.host, this.candidateHandler);
                        }
                        this.host.showTimedMessage(text, 0);
                        this.emailSuggester.matchEmailInput(text);
                        break;
                    } else if (this.imeState.isSwipeEnabled() && 2 == this.imeState.getModeState(InputModeType.Input_Layout)) {
                        this.host.onSpeechCancel();
                        this.host.showTimedMessage(text, 1179648);
                        break;
                    }
                    break;
                case NONSUPPORT:
                    if (this.imeState.isEmojiMode()) {
                        if (this.emailSuggester == null) {
                            this.emailSuggester = new EmailMatchHandler(this.host, this.candidateHandler);
                        }
                        this.host.showTimedMessage(text, 0);
                        this.emailSuggester.matchEmailInput(text);
                        break;
                    }
                    this.host.setStatusMessage(fullText, pos);
                    break;
                default:
                    break;
            }
            // The cursor step is sent once per unit of arrow. For example, arrow -2 sends 21 twice
            // and arrow 3 sends 22 three times. These match the DPAD left and right codes used in
            // onKeyEvent.
            if (arrow < 0) {
                for (pos = 0; pos > arrow; pos--) {
                    this.host.showMessage(21);
                }
            } else if (arrow > 0) {
                for (pos = 0; pos < arrow; pos++) {
                    this.host.showMessage(22);
                }
            }
            // With auto-correct the symbol manager records the input. Otherwise an active hardware
            // keyboard resets shift when the text does not start with a letter. In every case
            // toggleShift runs afterwards.
            if (this.imeState.isAutoCorrect()) {
                SymbolManager.getInstance().onSymbolInput(text, arrow);
            } else if (ImeEnvironment.getInstance().isHardKeyboardActive()) {
                if (!Character.isLetter(text.charAt(0))) {
                    this.imeState.resetShift();
                }
            }
            this.imeState.toggleShift();
            ok = true;
        }
        return ok;
    }

    protected final void sendModifierMetaKeys() {
        // 193 covers the shift meta bits, 0x32 the alt meta bits
        int modifiersToSend = 0;
        // When both states are OFF the mask is 193 | 0x32 = 0xC1 | 0x32 = 0xF3, which is 243. When
        // neither is OFF it stays 0 and the host is not called.
        if (MetaKeyListenerHolder.listener.getModifiedMetaState(1) == ModifiedMetaState.OFF) {
            modifiersToSend = 193;
        }
        if (MetaKeyListenerHolder.listener.getModifiedMetaState(2) == ModifiedMetaState.OFF) {
            modifiersToSend |= 0x32;
        }
        if (modifiersToSend != 0) {
            this.host.setStatusCode(modifiersToSend);
        }
    }

    @Override
    public final boolean setText(String text, boolean commit) {
        // 15728640 is 0xF00000, bits 20 to 23 of the decoder's cursor value, and 4194304 is
        // 0x400000. For example 0x412345 masks to 0x400000, so speech is cancelled when pre-input
        // is off.
        if (!this.decoder.isPreinputEnabled() && 4194304 == (this.decoder.getCursorPosition2() & 15728640)) {
            this.host.onSpeechCancel();
        }
        this.decoder.clearCandidates();
        // true finalizes the text and toggles shift; false shows text as preedit text at offset 0.
        if (commit) {
            this.host.onSpeechCancel();
            this.imeState.toggleShift();
        } else {
            this.host.setPreeditTextWithCursor(text, 0);
        }
        return true;
    }

    @Override
    public final boolean setCandidate(ModeState modeState) {
        // Forwards the result to the menu controller and always reports success.
        this.floatingPanel.handleCandidateResult(modeState);
        return true;
    }

    @Override
    public final boolean setWords(String[] words) {
        boolean accepted = false;
        if (this.enabled) {
            // One word is committed directly. Several words become candidates only while nothing
            // is composed; otherwise nothing happens and false is returned.
            if (words.length == 1) {
                commitText2(words[0], 0);
                accepted = true;
            } else if (words.length > 1 && this.decoder.isComposingBufferEmpty()) {
                this.decoder.setCandidateWords(Arrays.asList(words));
                accepted = true;
            }
        }
        return accepted;
    }

    /**
     * Touch path for a key. The key's priority serves as its code. Keys -1069 with pre-input and
     * -1096 with enter enabled bypass balloons entirely. Otherwise a balloon is looked up for the
     * key's icon, and the result is true only when a selectable balloon consumes the touch.
     */
    @Override
    public final boolean onKeyEvent(TouchStateController candidateView, MotionEvent motionEvent, int flickDistance) {
        int keyCode = candidateView.getCurrentKeyInfo().getPriority();
        boolean handledBySelectableBalloon;
        if (keyCode == -1069 && this.decoder.isPreinputEnabled()) {
            handledBySelectableBalloon = false;
        } else if (keyCode == -1096 && this.imeState.isEnterKeyEnabled()) {
            handledBySelectableBalloon = false;
        } else {
            BalloonPositionHelper balloonPositionHelper = this.balloonHolder;
            SkinIconInfo iconInfo = candidateView.getCurrentKeyInfo().getDrawableData();
            // 0: no balloon, 1: balloon handled the touch, 2: selectable balloon handled the touch
            int balloonResult;
            showBalloon: {
                if (iconInfo != null && iconInfo.getName() != null) {
                    String name = iconInfo.getName();
                    // The skin manager is created lazily as a shared static instance on first
                    // touch.
                    if (SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }
                    SkinDataSource layoutCache = SkinManager2.instance.getLayoutCache();
                    if (layoutCache != null) {
                        BalloonHandler ballonHandler;
                        boolean isScreenLandscape = ImeEnvironment.getInstance().isScreenLandscape();
                        // Balloons are looked up by icon name and orientation. If none exists, any
                        // popup still showing is dismissed so an old balloon does not linger.
                        BalloonData balloon = layoutCache.getBalloon(name, isScreenLandscape);
                        if (balloon == null) {
                            if (balloonPositionHelper.popupWindow != null && balloonPositionHelper.popupWindow.isShowing()) {
                                balloonPositionHelper.popupWindow.dismiss();
                            }
                            balloonResult = 0;
                        } else {
                            View contentView = balloonPositionHelper.host.getContentView();
                            // The popup needs an attached content view whose window token binder
                            // is still alive. Otherwise no balloon is shown for this touch.
                            if (contentView == null || !contentView.getWindowToken().isBinderAlive()) {
                                balloonResult = 0;
                            } else {
                                if (balloonPositionHelper.popupWindow == null) {
                                    balloonPositionHelper.popupWindow = new TimerPopupWindow(balloonPositionHelper.context);
                                }
                                View parent = balloonPositionHelper.popupWindow.getParent();
                                // The shared popup is re-parented only when the window changed, so
                                // one popup window serves every balloon.
                                if (parent == null || parent.getWindowToken() != contentView.getWindowToken()) {
                                    balloonPositionHelper.popupWindow.setParent(contentView);
                                }
                                if (balloon.getBalloonType().equals(BalloonType.SELECTABLE)) {
                                    String[] hints = iconInfo.getHints();
                                    // A selectable balloon with no hints shows nothing. Its hints
                                    // and the icon's level are copied into the balloon layout
                                    // before it is shown.
                                    if (hints == null || hints.length == 0) {
                                        balloonResult = 0;
                                        break showBalloon;
                                    }
                                    ((BalloonLayout) balloon).setLabels(hints, iconInfo.getLevel());
                                }
                                BalloonType balloonType = balloon.getBalloonType();
                                if (balloonType == null) {
                                    ballonHandler = null;
                                } else {
                                    // One handler is cached per BalloonType and reused. A cached
                                    // handler is shown again only if it is not already visible,
                                    // while a new one is shown once and stored.
                                    if (balloonPositionHelper.cache == null) {
                                        balloonPositionHelper.cache = new HashMap();
                                    }
                                    ballonHandler = (BalloonHandler) balloonPositionHelper.cache.get(balloonType);
                                    if (ballonHandler != null) {
                                        if (!ballonHandler.isVisible()) {
                                            ballonHandler.show(balloon, BalloonPositionHelper.currentBalloonStyle(), ImeEnvironment.getInstance().isScreenLandscape());
                                        }
                                    } else {
                                        // SELECTABLE balloons get the popup controller. Every
                                        // other type gets the amplifying handler.
                                        switch (balloonType) {
                                            case SELECTABLE:
                                                ballonHandler = new BalloonPopupController(balloonPositionHelper.popupWindow, balloonPositionHelper.host);
                                                break;
                                            default:
                                                ballonHandler = new AmplifyBalloonHandler(balloonPositionHelper.popupWindow, balloonPositionHelper.host);
                                                break;
                                        }
                                        ballonHandler.show(balloon, BalloonPositionHelper.currentBalloonStyle(), ImeEnvironment.getInstance().isScreenLandscape());
                                        balloonPositionHelper.cache.put(balloonType, ballonHandler);
                                    }
                                }
                                // The chosen handler becomes the current one used by getKeyLabel
                                // and handleEvent. It is null when the balloon type is null.
                                balloonPositionHelper.balloonHandler = ballonHandler;
                                if (balloonPositionHelper.balloonHandler != null && balloonPositionHelper.balloonHandler.handleTouch(candidateView, motionEvent, flickDistance, isScreenLandscape)) {
                                    // A consumed touch gives 2 for a selectable balloon and 1
                                    // otherwise. Only 2 makes the method return true.
                                    balloonResult = balloon.isSelectable() ? 2 : 1;
                                } else {
                                    balloonResult = 0;
                                }
                            }
                        }
                    } else {
                        balloonResult = 0;
                    }
                } else {
                    if (balloonPositionHelper.popupWindow != null && balloonPositionHelper.popupWindow.isShowing()) {
                        balloonPositionHelper.popupWindow.dismiss();
                    }
                    balloonResult = 0;
                }
            }
            handledBySelectableBalloon = balloonResult == 2;
        }
        return handledBySelectableBalloon;
    }

    @Override
    public final void refreshKeyboard() {
        this.speechKeyHandler.setHintText();
    }

    @Override
    public final void showKeyboard() {
        this.speechKeyHandler.setListeningHint();
    }

    @Override
    public final void hideKeyboard() {
        this.speechKeyHandler.resetState();
    }

    @Override
    public final void showSpeechKey() {
        if (this.floatingPanel != null) {
            // showSpeechKey tolerates a null menu controller, while resetKeyboard below calls the
            // same release without a check.
            this.floatingPanel.releaseMenu();
        }
    }

    @Override
    public final void resetKeyboard() {
        this.floatingPanel.releaseMenu();
    }

    @Override
    public final void updateLayout() {
        this.floatingPanel.registerMenuListener();
    }

    @Override
    public final void clearKeyboard() {
        this.floatingPanel.reloadPanel();
    }

    @Override
    public final void disableKeys() {
        // Hides each cached balloon handler but keeps the cache, so the next touch reuses the same
        // handlers.
        BalloonPositionHelper balloonPositionHelper = this.balloonHolder;
        if (balloonPositionHelper.cache != null) {
            for (BalloonHandler handler : (Collection<BalloonHandler>) balloonPositionHelper.cache.values()) {
                handler.hide();
            }
        }
    }

    @Override
    public final void enableKeys() {
        if (this.emailSuggester != null) {
            EmailMatchHandler emailMatchHandler = this.emailSuggester;
            String allText = emailMatchHandler.inputState.getAllText();
            if (emailMatchHandler.matchedText != null && !emailMatchHandler.matchedText.equals(allText)) {
                String matchedText = emailMatchHandler.matchedText;
                boolean matches;
                if (matchedText != null && !matchedText.equals("")) {
                    if (emailMatchHandler.pattern == null) {
                        // The pattern is compiled once and cached on the suggester. It requires a
                        // word run with optional separated segments, '@', one or more dot-ended
                        // labels, and one of the listed endings.
                        emailMatchHandler.pattern = Pattern.compile("^[\\w]+([-+.][\\w]+)*@([\\w\\-]+\\.)+((com)|(cn)|(net)|(org)|(edu)|(edu.en)|(com.cn)|(net.cn)|(gov.cn))$");
                    }
                    emailMatchHandler.matcher = emailMatchHandler.pattern.matcher(matchedText);
                    matches = emailMatchHandler.matcher.matches();
                } else {
                    matches = false;
                }
                if (matches) {
                    String email = emailMatchHandler.matchedText;
                    if (email != null) {
                        emailMatchHandler.emailDataManager.emailCache.updateEmailData(email);
                    }
                    String emailForDomain = emailMatchHandler.matchedText;
                    String domain;
                    if (emailForDomain != null) {
                        // A matching address always contains '@', so indexOf never returns -1
                        // here.
                        domain = emailForDomain.substring(emailForDomain.indexOf('@'));
                    } else {
                        domain = null;
                    }
                    if (domain != null) {
                        emailMatchHandler.emailDataManager.emailCache.updateEmailData(domain);
                    }
                }
                emailMatchHandler.matched = false;
                emailMatchHandler.matchedText = null;
            }
        }
    }

    @Override
    public final int getCursorPosition() {
        return this.decoder.getCursorPosition();
    }

    @Override
    public final String getCandidateText(int index) {
        return this.decoder.getPreeditText(index);
    }

    @Override
    public final void handleLongPressSelection() {
        this.decoder.commitCandidate();
    }

    /**
     * Filters handwriting results. With the "gesture_setting" preference off, or with no results,
     * it returns false and leaves the list unchanged. A single control char as the first result is
     * a gesture, otherwise every result holding a control char is dropped. It returns true only
     * for a gesture.
     */
    protected final boolean filterGestureResults(List results, boolean recogFinished) {
        if (!((Boolean) PreferenceHelper.themeStore.getSetting("gesture_setting")).booleanValue() || results == null || results.isEmpty()) {
            return false;
        }
        char ch;
        int functionKeyCode;
        int index;
        if (((HcrResult) results.get(0)).getResult().length() == 1) {
            ch = ((HcrResult) results.get(0)).getResult().charAt(0);
            if (ch == '\b') {
                functionKeyCode = -1007;
            } else if (ch == '\t') {
                functionKeyCode = -1071;
            } else if (ch == '\r') {
                functionKeyCode = -1001;
            } else if (ch == '\u001e') {
                functionKeyCode = -1028;
            } else {
                functionKeyCode = 0;
            }
            if (functionKeyCode != 0) {
                // With recogFinished the gesture is executed and its result returned. Without
                // recogFinished the control result is only removed from the list and true is
                // returned.
                if (recogFinished) {
                    return this.keyDispatcher.handleFunctionKey(functionKeyCode, 0);
                }
                // For example, results ["\b", "b"] with recogFinished false become ["b"] and the
                // method returns true. With recogFinished true the list is left alone and -1007 is
                // sent.
                results.remove(0);
                return true;
            }
        }
        // drop every result that contains a control character
        index = 0;
        // index advances only when nothing was removed, so the element that shifts into the freed
        // slot is still checked. For example ["a\tb", "c"] ends as ["c"].
        while (index < results.size()) {
            String result = ((HcrResult) results.get(index)).getResult();
            boolean hasControlChar = false;
            for (int charIndex = 0; charIndex < result.length(); charIndex++) {
                ch = result.charAt(charIndex);
                if (ch == '\b' || ch == '\t' || ch == '\r' || ch == '\u001e') {
                    hasControlChar = true;
                    break;
                }
            }
            if (hasControlChar) {
                results.remove(index);
            } else {
                index++;
            }
        }
        return false;
    }

    @Override
    public final void onHcrTouch(MotionEvent motionEvent) {
        if (this.hcrInput != null) {
            this.hcrInput.addHcrMotionEvent(motionEvent);
        }
    }

    @Override
    public final void removeListener(ResultListener resultListener) {
        // Removing an unknown listener does nothing.
        if (this.listeners.contains(resultListener)) {
            this.listeners.remove(resultListener);
        }
    }

    /**
     * Routes a soft key by code, only while enabled. -1070 feeds an apostrophe (39) to the key
     * input handler. -1303 and codes from -999 to -1 open menus. Codes at or below -1000 go to the
     * dispatcher, after an emoji-mode email check. Non-negative codes are committed as one char,
     * so 97 commits "a".
     */
    @Override
    public boolean selectRange(int keyCode, int repeat) {
        if (!this.enabled) {
            return false;
        }
        boolean result;
        if (keyCode == -1070) {
            result = this.gestureHandler.handleInput(39, null);
        } else if (keyCode == -1303) {
            result = this.floatingPanel.showMenu(keyCode, null);
        } else if (keyCode <= -1000) {
            if (this.imeState.isEmojiMode()) {
                if (this.emailSuggester == null) {
                    this.emailSuggester = new EmailMatchHandler(this.host, this.candidateHandler);
                }
                if (this.emailSuggester.handleKeyCode(keyCode)) {
                    return true;
                }
            }
            result = this.keyDispatcher.handleFunctionKey(keyCode, repeat);
        } else if (keyCode < 0 && keyCode > -1000) {
            result = this.floatingPanel.showMenu(keyCode, null);
        } else {
            commitText2(String.valueOf((char) keyCode), 0);
            result = true;
        }
        return result;
    }

    @Override
    public final boolean commitText2(int candidateIndex, String candidateText) {
        // Long-press on a candidate. Delete and Recover ask for confirmation in a dialog, and
        // AttachContact starts a contact lookup without a dialog. Every status except Unaltered
        // returns true.
        CandidateLongPressHandleStatus canLongPressHandle = this.decoder.getLongPressStatus(candidateIndex);
        String confirmFormat;
        switch (canLongPressHandle) {
            case Delete:
                confirmFormat = this.context.getString(StringRes.candidate_delete_confirm);
                break;
            case Recover:
                confirmFormat = this.context.getString(StringRes.candidate_recover_confirm);
                break;
            case AttachContact:
                new ContactSelectionHandler(this.context, this.decoder, this.host).lookupContact(candidateIndex, candidateText);
                return canLongPressHandle != CandidateLongPressHandleStatus.Unaltered;
            default:
                return canLongPressHandle != CandidateLongPressHandleStatus.Unaltered;
        }
        String title = this.context.getString(StringRes.candidate_dialog_title);
        // candidateText is inserted into the confirm message through its format placeholders.
        String message = String.format(confirmFormat, candidateText);
        // The listener keeps the index, text and status so the chosen action can run when the
        // dialog is confirmed.
        AlertDialog dialog = (AlertDialog) DialogBuilder.createDecisionDialog(this.context, title, message,
                new CandidateLongPressListener(this, candidateIndex, candidateText, canLongPressHandle));
        this.host.showDialog(dialog);
        return canLongPressHandle != CandidateLongPressHandleStatus.Unaltered;
    }

    @Override
    public final int getCandidateWidth(int index) {
        return this.decoder.getCandidateLength(index);
    }

    @Override
    public final boolean insertText(int keyCode, String sequence) {
        if (this.enabled) {
            // Forwards code and sequence to the key input handler, or reports false without
            // forwarding while input is disabled.
            return this.gestureHandler.handleInput(keyCode, sequence);
        }
        return false;
    }

    @Override
    public final int getSelectionStart() {
        return this.decoder.getSelectionStart();
    }

    /**
     * Delete goes to the dispatcher only while enabled. Code -1071 reaches selectRange only with
     * pre-input enabled, cursor bits 0xF00000 equal to 0x200000, or the space-select preference
     * on; otherwise false leaves it to the host. For example 0x2000AB masks to 0x200000. All other
     * codes go straight to selectRange.
     */
    @Override
    public final boolean moveCursor(int keyCode, int repeat) {
        boolean result;
        if (keyCode == -1007) {
            // The composing state is sampled before the delete. If the delete empties the composing
            // buffer, further input is disabled until isKeyLocked or isInputLocked sets enabled
            // again.
            boolean wasComposing = !this.decoder.isComposingBufferEmpty();
            result = this.enabled ? this.keyDispatcher.handleFunctionKey(-1007, 0) : false;
            if (wasComposing && this.decoder.isComposingBufferEmpty()) {
                this.enabled = false;
            }
        } else if (keyCode != -1071 || this.decoder.isPreinputEnabled() || (this.decoder.getCursorPosition2() & 15728640) == 2097152 || ((Boolean) PreferenceHelper.themeStore.getSetting("setting_space_select_candidate_enable")).booleanValue()) {
            result = selectRange(keyCode, repeat);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int getSelectionEnd() {
        return this.decoder.getSelectionEnd();
    }

    @Override
    public final boolean isCandidateSelected(int index) {
        return this.decoder.isCandidateMarked(index);
    }

    @Override
    public final int getCaretPosition() {
        return this.decoder.getCaretPosition();
    }

    @Override
    public final String getRangeLabel(int index) {
        return this.decoder.getCandidateComment(index);
    }

    @Override
    public final boolean isComposing() {
        return this.decoder.isComposing();
    }

    @Override
    public final boolean isRangeEnabled(int keyCode) {
        return this.keyDispatcher.handleKeyInput(keyCode);
    }

    @Override
    public final boolean isAvailable() {
        boolean available = false;
        // Available only with voice enabled and Input_Type 2 or 3. For example, Input_Type 1 gives
        // false.
        if (this.imeState.isVoiceEnabled()) {
            byte modeState = this.imeState.getModeState(InputModeType.Input_Type);
            if (modeState == 3 || modeState == 2) {
                available = true;
            }
        }
        return available;
    }

    @Override
    public final boolean isKeyLocked(int keyCode) {
        // Plays the key-down sound and vibration for the code, re-enables input, and always
        // returns true.
        SoundManager.getInstance(this.context).playKeyDown(keyCode);
        VibratorManager.getInstance(this.context).vibrateKeyDown(keyCode);
        this.enabled = true;
        return true;
    }

    @Override
    public final boolean isShowing() {
        return this.imeState.isPredictionEnabled();
    }

    @Override
    public final ExpressionGroup getKeyboardInfo() {
        ExpressionLoader2 expressionLoader2 = this.preinputManager.expressionData;
        // currentResId is used as an index into expressionList, so it must lie within the list.
        // The group is built only when the cache holds data for that item's id, directory and
        // current orientation. Otherwise null is returned.
        ExpressionCache expressionCache = (ExpressionCache) CacheManager.getInstance(expressionLoader2.context).getCacheTable(8);
        if (expressionLoader2.expressionList != null && !expressionLoader2.expressionList.isEmpty()) {
            ExpressionItem2 expressionItem2 = (ExpressionItem2) expressionLoader2.expressionList.get(expressionLoader2.currentResId);
            List<CacheData> queryData = expressionCache.queryData(expressionItem2.resId, expressionItem2.dir, ImeEnvironment.getInstance().isScreenLandscape());
            if (queryData != null && !queryData.isEmpty()) {
                ExpressionGroup expressionGroup = new ExpressionGroup();
                expressionGroup.loadFrom(expressionItem2, queryData);
                return expressionGroup;
            }
        }
        return null;
    }

    @Override
    public final void removeCandidate(int resId) {
        ExpressionManager expressionManager = this.preinputManager;
        // State is saved through the listener set by setDecodeListener, and only when the id
        // actually changes, so that setter must have run first.
        if (resId != expressionManager.expressionData.currentResId) {
            expressionManager.expressionData.currentResId = resId;
            expressionManager.listener.saveState();
        }
    }

    @Override
    public final List getKeys() {
        ExpressionManager expressionManager = this.preinputManager;
        ImeEnvironment instance = ImeEnvironment.getInstance();
        // Expressions are reloaded when the orientation differs from the last load, so the
        // returned list always matches the current screen.
        if (expressionManager.landscape != instance.isScreenLandscape()) {
            expressionManager.loadExpressions(instance);
        }
        return expressionManager.expressionData.expressionList;
    }

    @Override
    public final void setKeyboardMode(int volume) {
        this.speechKeyHandler.refreshVolume(volume);
    }

    @Override
    public final int getKeyCount() {
        return this.preinputManager.expressionData.currentResId;
    }

    @Override
    public final void setKeyboardTheme(int increment) {
        // 0 resets the counter. Any other value is added, so 2 then 3 leaves 5, which
        // setKeyboardBounds then spends on later selection changes.
        if (increment == 0) {
            this.scrollCounter = 0;
        } else {
            this.scrollCounter += increment;
        }
    }

    @Override
    public final boolean hasCandidates() {
        return this.decoder.isShowingCandidates();
    }

    @Override
    public final int getCandidateLimit() {
        return this.decoder.getCurrentPage();
    }

    @Override
    public final int getCandidateOffset() {
        return this.decoder.getMaxCandidates();
    }

    @Override
    public final int getRangeStart() {
        return this.decoder.getSelectionStart();
    }

    @Override
    public final int getRangeEnd() {
        return this.decoder.getSelectionEnd();
    }

    @Override
    public final boolean isHcrEnabled() {
        return this.imeState.isHcrEnabled();
    }

    @Override
    public final boolean isRecognizing() {
        return this.imeState.isRecognizing();
    }

    @Override
    public final HcrInput getHcrInput() {
        return this.hcrInput;
    }

    /**
     * True when the decoder's composing buffer is empty.
     */
    @Override
    public final boolean isWriting() {
        return this.decoder.isComposingBufferEmpty();
    }

    /**
     * Reports the decoder's pre-input flag.
     */
    @Override
    public final boolean isInputEmpty() {
        return this.decoder.isPreinputEnabled();
    }

    @Override
    public final boolean isHostInputActive() {
        return this.host.isInputViewShown();
    }

    @Override
    public final void clearHcr() {
        // Each of these four handwriting calls does nothing until setInputDecode has supplied a
        // recognizer. Note the pairing: commitHcr starts recognition work, startHcr stops it, and
        // stopHcr cancels the current recognition.
        if (this.hcrInput != null) {
            this.hcrInput.setHcrTimeout();
        }
    }

    @Override
    public final void commitHcr() {
        if (this.hcrInput != null) {
            this.hcrInput.startHcrWork();
        }
    }

    @Override
    public final void startHcr() {
        if (this.hcrInput != null) {
            this.hcrInput.stopHcrWork();
        }
    }

    @Override
    public final void stopHcr() {
        if (this.hcrInput != null) {
            this.hcrInput.cancelCurrentRecog();
        }
    }
}
