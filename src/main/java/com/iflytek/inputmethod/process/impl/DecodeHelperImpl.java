/*
 * Connects a keystroke decoding engine (KeystokeInput) to the input method's candidate bar and
 * composing text. Typed keys are kept in a DecodeBuffer and replayed into the engine; the
 * resulting candidates, preedit text, caret and selection are exposed through CandidateManager.
 * Keys arrive through acceptsInput and are removed through getCandidateIndex, and both re-run
 * decodeInput. Choosing a candidate goes through getCandidateText, which pushes a
 * DecodeHelperEntry onto segmentStack until the whole buffer is consumed, then learns words and
 * loads predictions. Pinyin cloud results arrive through onResult and setComposingRange and are
 * spliced into the list at highlightIndex, so every index lookup shifts later positions by one.
 * setDecodeListener and setInputDecode must run first, because inputState is used without null
 * checks and decoding needs keystokeInput.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.SourceType;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.ICandidateWord;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.entity.data.LayoutData$PreinputTextSupport;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.logcollection.interfaces.PinyinInputLogHandler;
import com.iflytek.util.DebugLog;
import com.iflytek.util.StringUtils;
import com.iflytek.util.system.NetworkState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.CandidateManager;
import unnamed.CandidateWord2;
import unnamed.DecodeBuffer;
import unnamed.DecodeHandler;
import unnamed.DecodeHelperEntry;
import unnamed.DecodeRecord;
import unnamed.ImeEnvironment;
import unnamed.InputMethodUiController;
import unnamed.InputStateController;
import unnamed.IntListener;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.ServerConfig;
import unnamed.SkinManager2;

/**
 * Implements HttpContext so the engine's cloud requests get proxy, credentials and network state
 * from here, and it is also the engine's cloud result listener, registered in setInputDecode.
 */
public final class DecodeHelperImpl implements HttpContext, PinyinCloudCallback, OnPinyinCloudResultListener, CandidateManager
{
    /**
     * Source of the InputConnection read for prediction context and of the Context used for
     * resources and network state.
     */
    private InputMethodUiController inputHost;
    /**
     * Supplies the cloud request's HttpHost, credentials and AppConfig, and reports whether a hard
     * keyboard is active, which changes word learning in swipe mode.
     */
    private ImeEnvironment cloudSettings;
    /**
     * buffer holds the typed characters and list holds one string per character at the same index;
     * every insert and delete in this class changes both, so index i of one always matches index i
     * of the other.
     */
    private DecodeBuffer composingBuffer;
    /**
     * Number of engine combination keys last copied into combinationKeys; switchToRawInput sets it
     * to 0 but leaves the list, and isPinyinMode restores it from the list size.
     */
    private int combinationKeyCount;
    /**
     * Cache of candidate words by display position; set* methods fill it at once, while engine
     * candidates are appended one at a time by fetchEngineCandidate as they are requested.
     */
    private List<ICandidateWord> candidates;
    /**
     * Candidate count reported by the engine or the supplied list; getCurrentPage adds one for an
     * inserted cloud candidate.
     */
    private int candidateCount;
    /**
     * Preedit string: text of the chosen segments followed by the raw keys not yet covered by
     * them, for example "你" + "hao".
     */
    private String committedText;
    /**
     * Chosen segment text followed by the engine's decoded keys; in handwriting mode it holds the
     * pronunciation tip instead.
     */
    private String pendingText;
    /**
     * Cursor offset handed out by getCursorPosition, measured within pendingText.
     */
    private int pendingLength;
    /**
     * True after getPinyinText has reloaded the engine with a chosen combination key in non-swipe
     * mode; acceptsInput then reserves one more buffer slot, and decodeInput changes how
     * combination keys are refreshed.
     */
    private boolean partialSelection;
    private KeystokeInput keystokeInput;
    /**
     * Caret returned by the engine's last processInputKey, offset by the consumed buffer length
     * when segments exist; getCaretPosition clamps it to getSelectionEnd.
     */
    private int caretPosition;
    /**
     * Two selection slots: slot 0 is written by setCandidateChecked(n, false), slot 1 by
     * setCandidateChecked(n, true), and -1 marks a slot as empty.
     */
    private int[] selectedIndices;
    /**
     * Combination key chosen by getPinyinText, or -1; getCandidateTotal reports it only while
     * partialSelection is set.
     */
    private int partialIndex;
    private IntListener uiRefreshListener;
    private InputStateController inputState;
    private LayoutData$PreinputTextSupport preinputSupport;
    private PinyinInputLogHandler inputLogHandler;
    /**
     * Each entry holds the accumulated text and spell of all segments chosen so far, and mode is
     * the number of buffer characters they consume, so only the last entry is read for current
     * state.
     */
    private List<DecodeHelperEntry> segmentStack;
    /**
     * Bit word describing where the current candidates came from; the list setters, acceptsInput
     * and updatePredictions assign it, and many branches test masks such as 0x1F0000, 0xF00000 and
     * 0x400000 against it.
     */
    private int inputFlags;
    private String selectedWord;
    /**
     * Set once onResult inserts a cloud candidate; with highlightIndex, cloudPageIndex and
     * cloudPosition it decides getCandidateMode.
     */
    private boolean cloudResultReady;
    private int highlightIndex;
    /**
     * Context for the last prediction request, written by updatePredictions and reset whenever a
     * new list is installed; getCandidateText reads its kind, text and spell to learn words.
     */
    private DecodeRecord selectionState;
    private int cloudPageIndex;
    /**
     * Created lazily by isComposing2 and reused on later calls.
     */
    private DecodeHandler refreshTask;
    private List<String> combinationKeys;
    private int cloudPosition;

    public DecodeHelperImpl(final InputMethodUiController inputHost) {
        super();
        this.inputHost = inputHost;
        this.composingBuffer = new DecodeBuffer();
        this.segmentStack = new ArrayList<>();
        this.candidates = new Vector<>();
        this.combinationKeys = new ArrayList<>();
        this.candidateCount = 0;
        this.committedText = "";
        this.pendingText = "";
        this.pendingLength = 0;
        this.partialSelection = false;
        // Both slots start empty, so getSelectedIndex returns 0 until a candidate is checked.
        this.selectedIndices = new int[] { -1, -1 };
        this.partialIndex = -1;
        this.preinputSupport = LayoutData$PreinputTextSupport.DEFAULT;
        this.selectionState = new DecodeRecord();
        this.cloudSettings = ImeEnvironment.clearProxySettings();
        this.inputFlags = 0;
    }
    
    /**
     * Prefers slot 0, then slot 1, then 0; for {-1, 3} it returns 3, for {2, 3} it returns 2, and
     * for {-1, -1} it returns 0.
     */
    private int getSelectedIndex() {
        return (this.selectedIndices[0] >= 0) ? this.selectedIndices[0] : ((this.selectedIndices[1] >= 0) ? this.selectedIndices[1] : 0);
    }
    
    /**
     * Requests a composition and candidate refresh, which reaches the listener as mask 2|1 = 3,
     * without the 0x4 bit that marks a changed combination key list.
     */
    public static void refreshComposition(final DecodeHelperImpl decodeHelperImpl) {
        decodeHelperImpl.updateInputState(true, true, false);
    }
    
    private DecodeHelperEntry getLastSegment() {
        return this.segmentStack.isEmpty() ? null : this.segmentStack.get(this.segmentStack.size() - 1);
    }
    
    /**
     * Re-runs the engine over the buffer and rebuilds the candidate count, combination keys,
     * preedit texts and caret. n is the first buffer offset to replay, b selects backspace mode,
     * and b2 marks a call made for a newly typed key. The caller must reset the engine's key
     * processing first when n starts a fresh replay. In backspace mode, only '\b' is sent to the
     * engine and the whole buffer goes to the cloud. Otherwise keys n..length-1 are replayed with
     * their per-key strings. The final updateInputState call carries bit 0x4 only when the
     * combination key list was rebuilt or a stale partial choice was dropped.
     */
    private void decodeInput(final int n, final boolean b, final boolean b2) {
        String str = null;
        if (this.keystokeInput != null) {
            this.candidateCount = 0;
            this.candidates.clear();
            // The cache is cleared above, so candidates are fetched again from the engine on
            // demand after this decode.
            final int length = this.composingBuffer.buffer.length();
            int n2;
            if (b) {
                n2 = this.keystokeInput.processInputKey('\b', null);
                final String string = this.composingBuffer.buffer.toString();
                this.keystokeInput.sendPinyinCloudKeys(string);
                this.highlightIndex = -1;
                this.cloudResultReady = false;
                this.candidateCount = this.keystokeInput.getCandidateWordsCount(false);
            }
            else if (n < length) {
                int processInputKey = 0;
                for (int i = n; i < length; ++i) {
                    processInputKey = this.keystokeInput.processInputKey(this.composingBuffer.buffer.charAt(i), (String)this.composingBuffer.list.get(i));
                }
                if (b2) {
                    final KeystokeInput keystokeInput2 = this.keystokeInput;
                    final DecodeBuffer composingBuffer = this.composingBuffer;
                    int mode;
                    // For a new key the cloud gets every key after the consumed segments, not only
                    // the new one; if segments consume 2 of "nihao", it gets "hao".
                    if (this.segmentStack.isEmpty()) {
                        mode = 0;
                    }
                    else {
                        mode = this.getLastSegment().mode;
                    }
                    final String substring2 = composingBuffer.buffer.substring(mode, length);
                    keystokeInput2.sendPinyinCloudKeys(substring2);
                    this.highlightIndex = -1;
                    this.cloudResultReady = false;
                }
                else {
                    final KeystokeInput keystokeInput3 = this.keystokeInput;
                    final String substring3 = this.composingBuffer.buffer.substring(n, length);
                    keystokeInput3.sendPinyinCloudKeys(substring3);
                    this.highlightIndex = -1;
                    this.cloudResultReady = false;
                }
                // The engine is told whether segments already exist, since its count depends on
                // that.
                this.candidateCount = this.keystokeInput.getCandidateWordsCount(!this.segmentStack.isEmpty());
                n2 = processInputKey;
            }
            else {
                // When n is at or past the end there is nothing to replay, the count stays 0 and
                // the caret offset contributed by the engine is 0.
                n2 = 0;
            }
            final int combinationKeysCount = this.keystokeInput.getCombinationKeysCount();
            if (combinationKeysCount > 0) {
                str = this.keystokeInput.getCombinationKeys(0);
            }
            boolean b3;
            // While a partial choice is active and a key is typed, the list is refreshed only if
            // the first key grew longer or the engine has more keys. Without a partial choice it
            // is refreshed when the first key differs or the count changed. A partial choice
            // during a non-typing decode leaves the list alone.
            if (this.partialSelection && b2) {
                b3 = this.combinationKeyCount > 0 && (str.length() > this.combinationKeys.get(0).length() || combinationKeysCount > this.combinationKeyCount);
            }
            else {
                b3 = !this.partialSelection && ((this.combinationKeyCount > 0 && !this.combinationKeys.get(0).equals(str)) || this.combinationKeyCount != combinationKeysCount);
            }
            boolean b4;
            if (b3) {
                this.combinationKeyCount = combinationKeysCount;
                if (this.combinationKeyCount > 0) {
                    if (this.combinationKeys.size() > 0) {
                        this.combinationKeys.clear();
                    }
                    for (int j = 0; j < this.combinationKeyCount; ++j) {
                        this.combinationKeys.add(this.keystokeInput.getCombinationKeys(j));
                    }
                }
                else {
                    this.combinationKeys.clear();
                }
                // A rebuilt list invalidates any index into the old one.
                if (this.partialSelection && this.partialIndex >= 0) {
                    this.partialIndex = -1;
                }
                b4 = true;
            }
            else if (this.partialIndex >= 0 && !this.partialSelection) {
                this.partialIndex = -1;
                b4 = true;
            }
            else {
                b4 = false;
            }
            final char[] decodedKeys = this.keystokeInput.getDecodedKeys();
            String s2;
            if (decodedKeys == null) {
                s2 = "";
            }
            else {
                s2 = String.valueOf(decodedKeys).trim();
            }
            // With no segments the preedit is the raw buffer; otherwise it is the chosen text plus
            // the unconsumed keys. Example: last segment text "你", mode 2, buffer "nihao", decoded
            // keys "hao" give committedText "你hao", pendingText "你hao" and caret n2 + 2.
            if (this.segmentStack.isEmpty()) {
                this.committedText = this.composingBuffer.buffer.substring(0, length);
                this.pendingText = s2;
                this.caretPosition = n2;
            }
            else {
                final DecodeHelperEntry lastSegment = this.getLastSegment();
                // When the segments consume the whole buffer, leftover decoded keys from the
                // engine are not shown.
                if (lastSegment.mode >= length) {
                    s2 = "";
                }
                this.caretPosition = n2 + lastSegment.mode;
                this.committedText = lastSegment.text + this.composingBuffer.buffer.substring(lastSegment.mode, length);
                this.pendingText = lastSegment.text + s2;
            }
            // After a segment is chosen (not a typed key) the cursor stops at the end of the
            // chosen text; while typing it sits at the end of pendingText.
            if (!b2 && !this.segmentStack.isEmpty()) {
                this.pendingLength = this.getLastSegment().text.length();
            }
            else {
                this.pendingLength = this.pendingText.length();
            }
            // The value set by switchToRawInput survives a re-decode: the list is forced to one
            // entry showing the buffer, combination keys are hidden, and the refresh carries all
            // three bits.
            if (this.inputFlags == 10559488) {
                this.candidateCount = 1;
                this.combinationKeyCount = 0;
                this.inputFlags = 10559488;
                this.updateInputState(true, true, true);
            }
            else {
                this.updateInputState(true, true, b4);
            }
        }
    }
    
    /**
     * Passes a code to addUserCodeToEngine when its length is above the minimum and at most 9. The
     * minimum is 1 unless the "setting_memory_single_word_enable" preference is on, when it is 0.
     * So "a" is learned only with that preference on, and a 10-character code never is.
     */
    private void addSingleCharToEngine(final String s) {
        if (s != null) {
            final int length = s.length();
            int n;
            if (!Boolean.valueOf((boolean) PreferenceHelper.themeStore.getValue("setting_memory_single_word_enable"))) {
                n = 1;
            }
            else {
                n = 0;
            }
            if (length > n && length <= 9) {
                this.keystokeInput.addUserCodeToEngine(s.toCharArray(), 2);
            }
        }
    }
    
    /**
     * Adds a word to the engine when its length is from 2 up to n inclusive; callers pass 9 or 16.
     */
    private void learnUserWord(final String str, final int n) {
        if (str != null) {
            final int length = str.length();
            if (length > 1 && length <= n) {
                final KeystokeInput keystokeInput = this.keystokeInput;
                final char[] charArray = str.toCharArray();
                final int n2 = 2;
                keystokeInput.addUserWordToEngine(charArray, n2);
            }
        }
    }
    
    /**
     * Loads prediction candidates after a commit: s is the committed text, insertion an optional
     * spell, and n the number of trailing context characters to drop. Nothing happens when both
     * are empty. When the text is shorter than 8 and there is context and s, the context wins and
     * the spell is not used. Example: s "你好", context "今天天气", n 0: 4 - (8 - 2) = -2 clamps to 0,
     * so "今天天气你好" is sent; with n = 2 it is "今天你好". The count replaces candidateCount, and
     * inputFlags becomes 2097152 (0x200000) only if predictions exist.
     */
    private void updatePredictions(final String s, final String insertion, final int n) {
        boolean b;
        String text;
        if (TextUtils.isEmpty(insertion)) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            b = false;
            text = s;
        }
        else {
            b = true;
            text = insertion;
        }
        final InputConnection inputConnection = this.inputHost.getInputConnection();
        CharSequence textBeforeCursor;
        String str;
        if (inputConnection != null && (textBeforeCursor = inputConnection.getTextBeforeCursor(8, 0)) != null) {
            str = textBeforeCursor.toString();
        }
        else {
            str = null;
        }
        // Prefix the committed text with up to 8 characters before the cursor
        if (text.length() < 8 && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(s)) {
            final int n2 = str.length() - (8 - text.length());
            final String substring = str.substring(n2 < 0 ? 0 : n2);
            final int length = substring.length();
            text = ((n > 0 && n <= length) ? substring.substring(0, length - n) : substring).concat(s);
            DecodeRecord.setFields(this.selectionState, text, null, false);
            b = false;
        }
        else {
            DecodeRecord.setFields(this.selectionState, s, insertion, b);
        }
        int length2;
        if (text != null && this.keystokeInput != null) {
            this.keystokeInput.resetKeyProcessing(0);
            length2 = this.keystokeInput.getPredictWordsCount(text.toCharArray(), b);
        }
        else {
            length2 = 0;
        }
        this.candidateCount = length2;
        if (this.candidateCount > 0) {
            this.inputFlags = 2097152;
        }
        // Candidates-only refresh, mask 1; the composing text is untouched.
        this.updateInputState(false, true, false);
    }
    
    /**
     * Does nothing on an empty buffer. Otherwise it clears keys, partial state and combination
     * keys, then resets candidates without a refresh. A single full refresh follows only when b is
     * set, so callers passing false get no UI update.
     */
    private void clearComposition(final boolean b) {
        final boolean b2 = this.composingBuffer.buffer.length() <= 0;
        if (!b2) {
            final DecodeBuffer composingBuffer = this.composingBuffer;
            final int length = composingBuffer.buffer.length();
            composingBuffer.buffer.delete(0, length);
            composingBuffer.list.clear();
            this.pendingText = "";
            this.pendingLength = 0;
            this.partialIndex = -1;
            this.partialSelection = false;
            this.combinationKeys.clear();
            this.combinationKeyCount = 0;
            // Clearing the buffer first matters: resetComposition reads getSelectionEnd, which
            // falls back to the buffer length.
            this.resetComposition(false);
            if (b) {
                this.updateInputState(true, true, true);
            }
        }
    }
    
    /**
     * Refreshes the layout and notifies the listener; b means the composing text changed (bit
     * 0x2), b2 means the candidates changed (bit 0x1), and b3 adds bit 0x4. With b and b2 both
     * false nothing happens. Example: (true, true, false) sends 3, and (false, true, false) sends
     * 1.
     */
    private void updateInputState(final boolean b, final boolean b2, final boolean b3) {
        if (b2 || b) {
            updateLayout: {
                // With no candidates (isPreinputEnabled) layout state 1 is used, and shift is
                // reset when the input panel mode is 4.
                if (this.isPreinputEnabled()) {
                    this.inputState.setLayoutState((byte)1);
                    if (this.inputState.getModeState(InputModeType.Input_Panel) == 4) {
                        this.inputState.resetShift();
                    }
                }
                else {
                    final int inputFlags = this.inputFlags;
                    // Any bit of 0x1F0000 picks state 6 for the raw-input value and 2 for every
                    // other value.
                    if ((0x1F0000 & inputFlags) != 0x0) {
                        if (inputFlags == 10559488) {
                            this.inputState.setLayoutState((byte)6);
                        }
                        else {
                            this.inputState.setLayoutState((byte)2);
                        }
                    }
                    else {
                        // The 0x400000 bit (setPreeditList) or 0x800000 bit (setCandidates) picks
                        // state 5 unless the skin needs the compat layout; the labelled break
                        // skips the fallback to state 3. SkinManager2.instance is created here if
                        // missing.
                        if ((0x400000 & inputFlags) != 0x0) {
                            if (SkinManager2.instance == null) {
                                SkinManager2.instance = new SkinManager2();
                            }
                            if (!SkinManager2.instance.needsCompatLayout()) {
                                this.inputState.setLayoutState((byte)5);
                                break updateLayout;
                            }
                        }
                        if ((inputFlags & 0x800000) != 0x0) {
                            if (SkinManager2.instance == null) {
                                SkinManager2.instance = new SkinManager2();
                            }
                            if (!SkinManager2.instance.needsCompatLayout()) {
                                this.inputState.setLayoutState((byte)5);
                                break updateLayout;
                            }
                        }
                        // A first candidate with info 2097153, the tip entry that getCandidateText
                        // adds, sets the flag state before state 3 is used.
                        if (this.candidates != null && this.candidates.size() > 0 && this.candidates.get(0).getInfo() == 2097153) {
                            this.inputState.setFlagState(true);
                        }
                        else {
                            this.inputState.setFlagState(false);
                        }
                        this.inputState.setLayoutState((byte)3);
                    }
                }
            }
            if (this.uiRefreshListener != null) {
                int n = b ? 2 : 0;
                if (b2) {
                    n |= 0x1;
                }
                if (b3) {
                    n |= 0x4;
                }
                this.uiRefreshListener.onKeyCode(n);
            }
        }
    }
    
    /**
     * Pushes a segment for a candidate chosen from the engine: s is the engine's combination
     * string, text the word and spell its code. The new mode is the previous mode plus the buffer
     * characters s covers, and one following separator apostrophe is skipped. The engine is then
     * reset and the rest of the buffer re-decoded. Returns true when the segment consumes the
     * whole buffer.
     */
    private boolean appendSegment(final String s, final String text, final String spell) {
        boolean b = false;
        final DecodeHelperEntry entry = new DecodeHelperEntry();
        if (this.segmentStack.isEmpty()) {
            entry.text = text;
            entry.spell = spell;
            entry.mode = this.countCommittedChars(s, 0);
        }
        else {
            final DecodeHelperEntry lastSegment = this.getLastSegment();
            entry.text = lastSegment.text.concat(text);
            entry.spell = lastSegment.spell.concat(spell);
            entry.mode = lastSegment.mode + this.countCommittedChars(s, lastSegment.mode);
        }
        if (entry.mode < this.composingBuffer.buffer.length() && this.composingBuffer.buffer.charAt(entry.mode) == '\'') {
            ++entry.mode;
        }
        this.keystokeInput.resetKeyProcessing(0);
        this.segmentStack.add(entry);
        this.partialIndex = -1;
        this.partialSelection = false;
        this.combinationKeys.clear();
        this.combinationKeyCount = 0;
        this.decodeInput(entry.mode, false, false);
        if (entry.mode >= this.composingBuffer.buffer.length()) {
            b = true;
        }
        return b;
    }
    
    /**
     * Counts how many buffer characters from offset n the combination string s covers, subtracting
     * apostrophes in s that the buffer lacks. Example: buffer "xian", s "xi'an", n 0: the
     * apostrophe at 2 faces buffer 'a', so n2 = 1 and the result is 5 - 1 = 4; with buffer "xi'an"
     * it is 5. An apostrophe at or past the buffer end subtracts h + n + 1 - length. A null s
     * returns 0, and the result never goes below 0.
     */
    private int countCommittedChars(final String s, final int n) {
        int max;
        if (s == null) {
            max = 0;
        }
        else {
            final String trim = s.trim();
            final int length = this.composingBuffer.buffer.length();
            int n2 = 0;
            int h = trim.indexOf('\'');
            while (h != -1) {
                if (h + n >= length) {
                    n2 += h + n + 1 - length;
                }
                else if (this.composingBuffer.buffer.charAt(h + n - n2) != '\'') {
                    ++n2;
                }
                h = trim.indexOf('\'', h + 1);
            }
            max = Math.max(trim.length() - n2, 0);
        }
        return max;
    }
    
    /**
     * In swipe mode, changes the case of the part of a candidate that extends past the typed keys
     * and keeps the typed part as is. Example: buffer "hel", word "Hello" gives "Hello" when
     * Input_Type mode is 1 and "HelLO" otherwise. Words no longer than the buffer are returned
     * unchanged.
     */
    private String adjustCase(String s) {
        if (!TextUtils.isEmpty(s)) {
            final int length = this.composingBuffer.buffer.length();
            final int length2 = s.length();
            if (length < length2) {
                final boolean b = this.inputState.getModeState(InputModeType.Input_Type) == 1;
                String lowerCase = s.substring(length, length2);
                if (b) {
                    lowerCase = lowerCase.toLowerCase(Locale.getDefault());
                }
                else {
                    lowerCase = lowerCase.toUpperCase(Locale.getDefault());
                }
                s = s.substring(0, length).concat(lowerCase);
            }
        }
        return s;
    }
    
    /**
     * Drops all candidates, segments and cloud state and cancels any cloud request.
     * getSelectionEnd is read before inputFlags is cleared, because it tests the 0x400000 bit.
     * Pending text and selection slots are cleared, and the composition bit sent, only when that
     * selection end was non-zero.
     */
    private void resetComposition(final boolean b) {
        this.candidateCount = 0;
        this.candidates.clear();
        this.combinationKeyCount = 0;
        this.combinationKeys.clear();
        this.segmentStack.clear();
        this.committedText = "";
        this.cloudResultReady = false;
        this.highlightIndex = -1;
        if (this.keystokeInput != null) {
            this.keystokeInput.cancelPinyinCloudRequest();
        }
        final boolean b2 = this.getSelectionEnd() == 0;
        this.inputFlags = 0;
        if (!b2) {
            this.pendingText = "";
            this.pendingLength = 0;
            Arrays.fill(this.selectedIndices, -1);
        }
        if (b) {
            this.updateInputState(!b2, true, true);
        }
    }
    
    /**
     * A non-empty buffer goes through clearComposition, which also resets candidates. An empty
     * buffer with candidates showing resets only the candidates, and with neither nothing happens.
     */
    private void resetIfNeeded(final boolean b) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.i("DecodeHelper", "reset");
        }
        if (this.composingBuffer.buffer.length() > 0) {
            this.clearComposition(b);
        }
        else if (this.getCurrentPage() > 0) {
            this.resetComposition(b);
        }
    }
    
    /**
     * Shows the reading of the selected handwriting candidate as pending text. n is the selection
     * before the change. It runs only with the "handwrite_pronunciation_tips" preference on and
     * the 0x400000 bit set (setPreeditList). It is skipped when the selection did not move and a
     * tip exists, or the index is past the cache. Only one-character words get a reading, and "|"
     * separators become ", ". Other words clear the tip. A refresh (mask 2) is sent only when the
     * text changes.
     */
    private void refreshPronunciationTip(final int n) {
        if (!(boolean)PreferenceHelper.themeStore.getValue("handwrite_pronunciation_tips")) {
            return;
        }
        if ((this.inputFlags & 0x400000) == 0x0) {
            return;
        }
        final int selectedIndex = this.getSelectedIndex();
        if (selectedIndex == n && !TextUtils.isEmpty(this.pendingText)) {
            return;
        }
        if (selectedIndex >= this.candidates.size()) {
            return;
        }
        final String word = this.candidates.get(selectedIndex).getWord();
        String replace = null;
        if (word.length() == 1) {
            final KeystokeInput keystokeInput = this.keystokeInput;
            final char[] charArray = word.toCharArray();
            final String convertPinyin = keystokeInput.convertPinyin(charArray);
            replace = null;
            if (convertPinyin != null) {
                replace = convertPinyin.replace("|", ", ");
            }
        }
        if (!StringUtils.equals(replace, this.pendingText)) {
            if (replace == null) {
                replace = "";
            }
            this.pendingText = replace;
            this.pendingLength = 0;
            this.caretPosition = this.pendingText.length();
            this.updateInputState(true, false, false);
        }
    }
    
    /**
     * In raw-input mode any index yields a fresh word holding the whole buffer. Otherwise an index
     * within getCurrentPage is served from the cache or fetched from the engine, and anything else
     * gives null. In swipe mode, adjustCase rewrites a SmartResult in place, so the cached object
     * keeps the adjusted case.
     */
    private ICandidateWord getCandidateWord(final int index) {
        ICandidateWord candidateWord = null;
        if (this.inputFlags == 10559488) {
            final CandidateWord2 candidateWord2 = new CandidateWord2();
            candidateWord = candidateWord2;
            candidateWord2.setWord(this.composingBuffer.buffer.toString());
        }
        else if (index < this.getCurrentPage() && index >= 0) {
            if (index < this.candidates.size()) {
                candidateWord = this.candidates.get(index);
            }
            else if (this.keystokeInput != null) {
                candidateWord = this.fetchEngineCandidate(index);
            }
            if (this.inputState.isSwipeEnabled() && candidateWord != null && candidateWord instanceof SmartResult) {
                final String adjustCase = this.adjustCase(candidateWord.getWord());
                ((SmartResult)candidateWord).setWord(adjustCase);
            }
        }
        return candidateWord;
    }
    
    private ICandidateWord fetchEngineCandidate(final int n) {
        // Skip the inserted cloud candidate when mapping to the engine's index
        int index;
        // Example: with the cloud candidate at highlightIndex 2, display 1 maps to 1, 3 to 2, and
        // 2 to -1.
        if (this.getCandidateMode() >= 0) {
            if (n == this.highlightIndex) {
                index = -1;
            }
            else if (n > this.highlightIndex) {
                index = n - 1;
            }
            else {
                index = n;
            }
        }
        else {
            index = n;
        }
        int n2 = n;
        // When the display index is the cloud slot, cloud state is cleared and the engine is asked
        // for index n unchanged.
        if (index < 0) {
            this.highlightIndex = -1;
            this.cloudResultReady = false;
        }
        else {
            n2 = index;
        }
        final SmartResult candidateWordByIndex = this.keystokeInput.getCandidateWordByIndex(n2);
        if (candidateWordByIndex != null) {
            // Without any 0x1F0000 or 0x200000 bit the candidate's info becomes inputFlags;
            // otherwise the flags are OR-ed into the engine's own info.
            if ((this.inputFlags & 0x1F0000) == 0x0 && (this.inputFlags & 0x200000) == 0x0) {
                candidateWordByIndex.setInfo(this.inputFlags);
            }
            else {
                candidateWordByIndex.setInfo(candidateWordByIndex.getInfo() | this.inputFlags);
            }
            // The result is appended, so cache position equals display index only when indices are
            // fetched in ascending order without gaps.
            this.candidates.add(candidateWordByIndex);
        }
        return candidateWordByIndex;
    }
    
    /**
     * In raw-input mode, or when the buffer holds both an apostrophe and '0', the buffer is
     * returned with apostrophes as '1' ("ab'0" gives "ab10"); otherwise the pending text is
     * returned.
     */
    @Override
    public final String getText() {
        String replace;
        if (this.inputFlags == 10559488) {
            replace = this.composingBuffer.buffer.toString().replace("'", "1");
        }
        else {
            final String string = this.composingBuffer.buffer.toString();
            if (string.contains("'") && string.contains("0")) {
                replace = this.composingBuffer.buffer.toString().replace("'", "1");
            }
            else {
                replace = this.pendingText;
            }
        }
        return replace;
    }
    
    /**
     * Applies a choice of candidate n and returns the text to commit, or null while the buffer is
     * only partly consumed. An empty buffer (prediction or list candidates) commits the whole word
     * at once. Raw-input mode returns the buffer. Engine candidates push a segment via
     * appendSegment, or take the whole buffer for the cloud slot. When the choice finishes (b2),
     * words are learned, state is reset, and a tip candidate or predictions follow. Otherwise,
     * with long press enabled, the Chinese part chosen so far is committed.
     */
    @Override
    public final String getCandidateText(final int n) {
        String s = null;
        this.partialSelection = false;
        this.selectedWord = null;
        // Captured on entry because resetIfNeeded later clears inputFlags, while learning and
        // predictions depend on the source the choice was made from.
        final int inputFlags = this.inputFlags;
        boolean b2;
        if (this.composingBuffer.buffer.length() <= 0) {
            final DecodeHelperEntry decodeHelperEntry = new DecodeHelperEntry();
            final ICandidateWord candidateWord = this.getCandidateWord(n);
            final String word = candidateWord.getWord();
            String spell;
            if (candidateWord instanceof SmartResult) {
                spell = ((SmartResult)candidateWord).getCode();
                final int info = ((SmartResult)candidateWord).getInfo();
                // For a prediction that used context, the selected word is the context from offset
                // (info & 0x1F000000) >> 24 plus the word; with offset 2 and context "今天天气" it is
                // "天气" + word.
                if ((info & 0x1) != 0x0 && this.selectionState.kind != 0 && (0x20000000 & info) != 0x0) {
                    this.selectedWord = this.selectionState.text.substring((0x1F000000 & info) >> 24).concat(word);
                }
            }
            else {
                spell = null;
            }
            if (this.segmentStack.isEmpty()) {
                decodeHelperEntry.text = word;
                if (TextUtils.isEmpty(spell)) {
                    decodeHelperEntry.spell = null;
                }
                else {
                    decodeHelperEntry.spell = spell;
                }
                // The buffer is empty in this branch, so mode is 0 and the segment counts as
                // finishing the input.
                decodeHelperEntry.mode = this.composingBuffer.buffer.length();
            }
            else {
                final DecodeHelperEntry lastSegment = this.getLastSegment();
                decodeHelperEntry.text = lastSegment.text.concat(word);
                if (TextUtils.isEmpty(spell)) {
                    decodeHelperEntry.spell = null;
                }
                else {
                    decodeHelperEntry.spell = lastSegment.spell.concat(spell);
                }
                decodeHelperEntry.mode = this.composingBuffer.buffer.length();
            }
            this.segmentStack.add(decodeHelperEntry);
            this.committedText = decodeHelperEntry.text;
            b2 = true;
        }
        else {
            // Raw input commits the buffer as typed, read before the buffer is cleared.
            if (inputFlags == 10559488) {
                final String typed = this.composingBuffer.buffer.toString();
                this.clearComposition(true);
                return typed;
            }
            if (this.keystokeInput != null) {
                int n2;
                if (this.getCandidateMode() >= 0) {
                    if (n == this.highlightIndex) {
                        n2 = -1;
                    }
                    else if (n > this.highlightIndex) {
                        n2 = n - 1;
                    }
                    else {
                        n2 = n;
                    }
                }
                else {
                    n2 = n;
                }
                // The cloud candidate covers the whole buffer, so its segment's mode is the full
                // length and the choice always finishes.
                if (n2 < 0) {
                    final DecodeHelperEntry decodeHelperEntry2 = new DecodeHelperEntry();
                    final ICandidateWord candidateWord2 = this.getCandidateWord(this.highlightIndex);
                    final String word3 = candidateWord2.getWord();
                    String code3;
                    if (candidateWord2 instanceof SmartResult) {
                        code3 = ((SmartResult)candidateWord2).getCode();
                    }
                    else {
                        code3 = null;
                    }
                    if (this.segmentStack.isEmpty()) {
                        decodeHelperEntry2.text = word3;
                        if (TextUtils.isEmpty(code3)) {
                            decodeHelperEntry2.spell = null;
                        }
                        else {
                            decodeHelperEntry2.spell = code3;
                        }
                        decodeHelperEntry2.mode = this.composingBuffer.buffer.length();
                    }
                    else {
                        final DecodeHelperEntry lastSegment2 = this.getLastSegment();
                        decodeHelperEntry2.text = lastSegment2.text.concat(word3);
                        if (TextUtils.isEmpty(code3)) {
                            decodeHelperEntry2.spell = null;
                        }
                        else {
                            decodeHelperEntry2.spell = lastSegment2.spell.concat(code3);
                        }
                        decodeHelperEntry2.mode = this.composingBuffer.buffer.length();
                    }
                    this.keystokeInput.resetKeyProcessing(0);
                    this.segmentStack.add(decodeHelperEntry2);
                    this.partialIndex = -1;
                    this.partialSelection = false;
                    this.combinationKeys.clear();
                    this.combinationKeyCount = 0;
                    this.caretPosition = decodeHelperEntry2.mode;
                    this.committedText = decodeHelperEntry2.text;
                    this.pendingText = decodeHelperEntry2.text;
                    this.pendingLength = decodeHelperEntry2.text.length();
                    b2 = true;
                }
                else {
                    final ICandidateWord candidateWord2 = this.getCandidateWord(n);
                    if (candidateWord2 instanceof SmartResult) {
                        final String word2 = candidateWord2.getWord();
                        final String code2 = ((SmartResult)candidateWord2).getCode();
                        final int info2 = candidateWord2.getInfo();
                        final String combinationString = this.keystokeInput.getCombinationString(n2);
                        final boolean b5 = !this.segmentStack.isEmpty();
                        b2 = this.appendSegment(combinationString, word2, code2);
                        if (b2 && (info2 & 0x1) != 0x0) {
                            this.selectedWord = word2;
                        }
                        // A multi-character code of a 0x100000-source candidate is learned outside
                        // swipe mode when earlier segments existed or this choice did not finish
                        // the buffer (b5 || !b2).
                        if (code2 != null && code2.length() > 1 && (this.inputFlags & 0xF00000) == 0x100000 && !this.inputState.isSwipeEnabled() && (b5 || (!b5 && !b2))) {
                            this.addSingleCharToEngine(code2);
                        }
                    }
                    else {
                        b2 = false;
                    }
                }
            }
            else {
                b2 = false;
            }
        }
        // Read before any reset, for the long-press branch below.
        final String string = this.composingBuffer.buffer.toString();
        final DecodeHelperEntry lastSegment = this.getLastSegment();
        if (b2) {
            s = this.getPreeditString();
            String spell2;
            if (!this.segmentStack.isEmpty()) {
                spell2 = this.getLastSegment().spell;
            }
            else {
                spell2 = null;
            }
            final int n4 = inputFlags & 0xF00000;
            // For context predictions (0x200000), the context and the committed text are joined
            // and learned. Kind 1 joins spells for the code path. Other kinds join texts and learn
            // them only when convertPinyin gives no "|" separator, the separator
            // refreshPronunciationTip lists as alternatives.
            if (n4 == 2097152 && this.selectionState.kind != 0) {
                final int info3 = this.getCandidateLength(n);
                if ((0x20000000 & info3) != 0x0) {
                    final int n5 = (0x1F000000 & info3) >> 24;
                    final boolean b7 = this.selectionState.kind == 1;
                    final String text = this.selectionState.text;
                    final String spell3 = this.selectionState.spell;
                    if (b7 && !TextUtils.isEmpty(spell2)) {
                        this.addSingleCharToEngine(spell3.substring(n5).concat(spell2));
                    }
                    else if (!b7 && !TextUtils.isEmpty(s) && this.keystokeInput != null) {
                        final String substring = text.substring(n5).concat(s);
                        final KeystokeInput keystokeInput = this.keystokeInput;
                        final char[] charArray = substring.toCharArray();
                        final String convertPinyin = keystokeInput.convertPinyin(charArray);
                        if (convertPinyin == null || !convertPinyin.contains("|")) {
                            this.learnUserWord(substring, 9);
                        }
                    }
                }
            }
            // In swipe mode the committed text is learned for layout mode 2 or a hard keyboard
            // when candidate 0 was chosen, or on other layouts when it took more than one segment.
            if (this.inputState.isSwipeEnabled()) {
                final byte modeState = this.inputState.getModeState(InputModeType.Input_Layout);
                if ((modeState == 2 || (this.cloudSettings != null && this.cloudSettings.isHardKeyboardActive())) && n == 0) {
                    this.learnUserWord(s, 16);
                }
                else if (modeState != 2 && this.segmentStack.size() > 1) {
                    this.learnUserWord(s, 16);
                }
            }
            else if (n4 == 1048576) {
                this.addSingleCharToEngine(spell2);
            }
            else if (n4 == 4194304) {
                this.learnUserWord(s, 9);
            }
            if (this.inputState.isDoubleClickEnabled() && n4 == 1048576 && this.inputLogHandler != null) {
                this.inputLogHandler.chooseWord(s, this.composingBuffer.buffer.toString(), n, this.segmentStack.size() > 1);
            }
            // Length of handwriting candidate 0, read before the reset clears the list and passed
            // as the number of context characters to drop.
            int s2 = 0;
            if (n4 == 4194304) {
                final String preeditText = this.getPreeditText(0);
                s2 = ((preeditText == null) ? 0 : preeditText.length());
            }
            this.resetIfNeeded(true);
            // Lists from setCandidates (0x800000) get no follow-up. A selected word shows one tip
            // candidate with info 2097153, which updateInputState picks up. Otherwise predictions
            // are loaded if suggestions are enabled, except for keyboard type 1 on non-platform
            // builds.
            if (n4 != 8388608) {
                if (this.selectedWord != null) {
                    final CandidateWord2 candidateWord2 = new CandidateWord2();
                    candidateWord2.setWord(this.inputHost.getContext().getString(ResourceIds.selectedWordTip));
                    candidateWord2.setInfo(2097153);
                    this.candidateCount = 1;
                    this.candidates.add(candidateWord2);
                    this.inputFlags = 2097153;
                    this.updateInputState(false, true, false);
                }
                else if (Boolean.valueOf((boolean)PreferenceHelper.themeStore.getValue("setting_show_suggestions"))
                        && !(!AppPlatform.isPlatformBuild() && this.inputState.getModeState(InputModeType.Keyboard_Type) == 1)) {
                    // Spell-based predictions only for 0x100000 sources with Input_Method not 2
                    // and a known spell; other non-zero sources predict from text alone, and
                    // source 0 (setCandidateWords) gets none.
                    if (n4 == 1048576 && this.inputState.getModeState(InputModeType.Input_Method) != 2 && !TextUtils.isEmpty(spell2)) {
                        this.updatePredictions(s, spell2, s2);
                    }
                    else if (n4 != 0) {
                        this.updatePredictions(s, null, s2);
                    }
                }
            }
        }
        else if (this.inputState.isLongPressEnabled() && string != null && !string.contains("'") && lastSegment != null && string.length() > lastSegment.mode) {
            final String preeditString = this.getPreeditString();
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < preeditString.length(); ++i) {
                final char char1 = preeditString.charAt(i);
                if (char1 >= '\u4e00' && char1 <= '\u9fbb') {
                    sb.append(char1);
                }
            }
            String spell4;
            if (!this.segmentStack.isEmpty()) {
                spell4 = this.getLastSegment().spell;
            }
            else {
                spell4 = null;
            }
            final int n6 = inputFlags & 0xF00000;
            int s3 = 0;
            if (n6 == 4194304) {
                final String preeditText2 = this.getPreeditText(0);
                s3 = ((preeditText2 == null) ? 0 : preeditText2.length());
            }
            this.resetIfNeeded(true);
            s = sb.toString();
            if (Boolean.valueOf((boolean)PreferenceHelper.themeStore.getValue("setting_show_suggestions"))
                    && !(!AppPlatform.isPlatformBuild() && this.inputState.getModeState(InputModeType.Keyboard_Type) == 1)) {
                this.updatePredictions(s, null, s3);
            }
            if (n6 == 1048576) {
                this.addSingleCharToEngine(spell4);
            }
        }
        return s;
    }
    
    /**
     * Records where the cloud result sits. On the first page, the position is stored and taken as
     * highlightIndex if none is set. Because getCandidateMode compares highlightIndex with
     * cloudPosition, a new position can flip the mode; with highlightIndex 3 and position 5 it
     * drops from 1 to 0. Such a flip, or one after a later page, is reported as 16384.
     */
    @Override
    public final void setComposingRange(final int cloudPageIndex, final int cloudPosition) {
        DebugLog.d("DecodeHelper", "pinyin cloud result position : " + cloudPosition);
        final int candidateMode = this.getCandidateMode();
        this.cloudPageIndex = cloudPageIndex;
        if (this.cloudPageIndex <= 0) {
            this.cloudPosition = cloudPosition;
            if (this.highlightIndex < 0) {
                this.highlightIndex = cloudPosition;
            }
            else if (this.uiRefreshListener != null && this.getCandidateMode() != candidateMode) {
                this.uiRefreshListener.onKeyCode(16384);
            }
        }
        else if (this.uiRefreshListener != null && this.getCandidateMode() != candidateMode) {
            this.uiRefreshListener.onKeyCode(16384);
        }
    }
    
    @Override
    public final void handleLongPress(final int i, final String s, final DecodeHelperImpl.CandidateLongPressHandleStatus candidateLongPressHandleStatus) {
        // A negative index with text deletes that text as a user word, passing false.
        if (i < 0 && !TextUtils.isEmpty(s)) {
            this.keystokeInput.deleteUserWord(s.toCharArray(), false);
        }
        else if (!this.isPreinputEnabled() && i >= 0 && i < this.getCurrentPage() && (this.inputFlags & 0xF00000 & 0x1F0000) == 0x100000) {
            final String code = ((SmartResult)this.getCandidateWord(i)).getCode();
            boolean b2;
            switch (candidateLongPressHandleStatus) {
                case Delete:
                case Recover: {
                    this.keystokeInput.deleteUserWord(code.toCharArray(), true);
                    b2 = true;
                    break;
                }
                case Remember: {
                    this.keystokeInput.addUserCodeToEngine(code.toCharArray(), 2);
                    b2 = true;
                    break;
                }
                default: {
                    b2 = false;
                    break;
                }
            }
            if (b2) {
                this.partialSelection = false;
                int mode = 0;
                if (!this.segmentStack.isEmpty()) {
                    mode = this.getLastSegment().mode;
                }
                if (this.keystokeInput != null) {
                    this.keystokeInput.resetKeyProcessing(0);
                    this.decodeInput(mode, false, false);
                }
            }
        }
    }
    
    @Override
    public final void setCandidateChecked(final int n, final boolean b) {
        // The previous selection is read first so refreshPronunciationTip can skip an unchanged
        // choice.
        final int selectedIndex = this.getSelectedIndex();
        if (b) {
            this.selectedIndices[1] = n;
        }
        else {
            this.selectedIndices[0] = n;
        }
        this.refreshPronunciationTip(selectedIndex);
    }
    
    @Override
    public final void setInputDecode(final InputDecode inputDecode) {
        // Registers this object as cloud result listener and as HttpContext for cloud requests; a
        // null argument throws NullPointerException. Until this runs, keystokeInput is null and
        // the decoding paths that check it do nothing.
        if (inputDecode != null) {
            this.keystokeInput = inputDecode.getKeystokeInput();
            this.keystokeInput.setOnPinyinCloudResultListener(this);
            final KeystokeInput keystokeInput = this.keystokeInput;
            final String pinyinCloudUrl = ServerConfig.pinyinCloudUrl;
            final AppConfig appConfig = this.cloudSettings.getAppConfig();
            keystokeInput.setPinyinCloudConfig(pinyinCloudUrl, appConfig, this);
            return;
        }
        throw new NullPointerException();
    }
    
    @Override
    public final void setPreinputSupport(final LayoutData$PreinputTextSupport preinputSupport) {
        this.preinputSupport = preinputSupport;
    }
    
    @Override
    public final void setLogHandler(final PinyinInputLogHandler inputLogHandler) {
        this.inputLogHandler = inputLogHandler;
    }
    
    @Override
    public final void setDecodeListener(final InputStateController inputState) {
        this.inputState = inputState;
    }
    
    @Override
    public final void setEngineListener(final IntListener uiRefreshListener) {
        this.uiRefreshListener = uiRefreshListener;
    }
    
    @Override
    public final void setCandidates(final List list) {
        // Installs fixed words: reset with a refresh, clear the prediction context, then tag every
        // word with info 8388608 (0x800000) and set the same flags. A null or empty list leaves
        // only the reset and a candidates refresh.
        this.resetIfNeeded(true);
        this.selectedWord = null;
        this.selectionState.kind = 0;
        this.selectionState.text = null;
        this.selectionState.spell = null;
        if (list != null && !list.isEmpty()) {
            this.candidateCount = list.size();
            for (final String word : (List<String>) list) {
                final CandidateWord2 candidateWord2 = new CandidateWord2();
                candidateWord2.setWord(word);
                candidateWord2.setInfo(8388608);
                this.candidates.add(candidateWord2);
            }
            this.inputFlags = 8388608;
        }
        this.updateInputState(false, true, false);
    }
    
    /**
     * Appends a typed key and re-decodes; returns false only when the buffer is full, which is 63
     * keys, or 62 during a partial choice. An apostrophe right after another apostrophe is
     * accepted but ignored. An apostrophe into an empty buffer resets the candidates instead. The
     * first key sets inputFlags to 2031616 and resets the engine. Without an engine nothing is
     * added, yet true is returned.
     */
    @Override
    public final boolean acceptsInput(final char apostrophe, final String s) {
        boolean b3 = true;
        if (this.keystokeInput != null) {
            final int length = this.composingBuffer.buffer.length();
            if (length >= 63 || (this.partialSelection && length == 62)) {
                b3 = false;
            }
            else {
                if (apostrophe == '\'') {
                    if (length > 0 && this.composingBuffer.buffer.charAt(length - 1) == '\'') {
                        return b3;
                    }
                    if (length == 0) {
                        this.resetComposition(true);
                        return b3;
                    }
                }
                if (length <= 0) {
                    this.inputFlags = 2031616;
                    this.keystokeInput.resetKeyProcessing(0);
                    this.partialSelection = false;
                }
                char c = apostrophe;
                // In layout mode 1, with Input_Method not 2, an apostrophe becomes '1' once the
                // buffer holds a '0' or '1'.
                if (apostrophe == '\'' && this.inputState.getModeState(InputModeType.Input_Layout) == 1 && this.inputState.getModeState(InputModeType.Input_Method) != 2 && (this.composingBuffer.buffer.toString().contains("0") || this.composingBuffer.buffer.toString().contains("1"))) {
                    c = '1';
                }
                final DecodeBuffer composingBuffer = this.composingBuffer;
                final int length2 = composingBuffer.buffer.length();
                composingBuffer.buffer.insert(length2, c);
                composingBuffer.list.add(s);
                // Only the new key is replayed; b2 makes the cloud receive all keys after the
                // segments.
                this.decodeInput(this.composingBuffer.buffer.length() - 1, false, true);
            }
        }
        return b3;
    }
    
    @Override
    public final int getCursorPosition() {
        return this.pendingLength;
    }
    
    /**
     * Applies combination key n and returns committed text or null; an engine missing or n outside
     * 0..combinationKeyCount-1 returns null. In swipe mode the key becomes a segment with text and
     * spell equal to the key, and if it finishes the buffer the preedit is returned, learned and
     * cleared. Otherwise the engine is reloaded with the key followed by the remaining keys, and
     * partialSelection is set.
     */
    @Override
    public final String getPinyinText(final int n) {
        if (this.keystokeInput == null || n >= this.combinationKeyCount || n < 0) {
            return null;
        }
        this.partialIndex = n;
        this.candidateCount = 0;
        this.candidates.clear();
        this.cloudResultReady = false;
        String text;
        if (this.inputState != null && this.inputState.isSwipeEnabled()) {
            boolean b = false;
            if (this.keystokeInput != null) {
                String s = this.combinationKeys.get(n);
                if (s == null) {
                    s = "";
                }
                b = this.appendSegment(s, s, s);
            }
            if (!b) {
                text = null;
            }
            else {
                text = this.getPreeditString();
                if (this.segmentStack.size() > 1) {
                    this.learnUserWord(text, 16);
                }
                this.clearComposition(true);
            }
        }
        else {
            this.partialSelection = true;
            text = null;
            if (this.keystokeInput != null) {
                final String s = this.combinationKeys.get(n);
                final String o = (s == null) ? "" : s;
                final int length = this.composingBuffer.buffer.length();
                int mode;
                if (!this.segmentStack.isEmpty()) {
                    mode = this.getLastSegment().mode;
                }
                else {
                    mode = 0;
                }
                final int countCommittedChars = mode + this.countCommittedChars(o, mode);
                if (mode < length && countCommittedChars <= length) {
                    // Keeps the reload within 63 keys: key length plus one possible apostrophe
                    // plus the remaining keys. Example: key "xi'an" covers 4 keys of a 63-key
                    // buffer, so 5 + 1 + 63 - 4 = 65 and the last 2 keys are not replayed.
                    final int n2 = o.length() + 1 + length - countCommittedChars;
                    int n3;
                    if (n2 > 63) {
                        n3 = n2 - 63;
                    }
                    else {
                        n3 = 0;
                    }
                    this.keystokeInput.resetKeyProcessing(1);
                    final StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < o.length(); ++i) {
                        this.keystokeInput.processInputSingleKey(Character.toLowerCase(o.charAt(i)));
                    }
                    sb.append(o.toLowerCase(Locale.getDefault()));
                    // A separator is inserted when the key ends inside the buffer at a
                    // non-apostrophe, so the engine sees "xi'an'" + rest rather than running them
                    // together.
                    if (countCommittedChars > mode && countCommittedChars < length && this.composingBuffer.buffer.charAt(countCommittedChars) != '\'') {
                        this.keystokeInput.processInputSingleKey('\'');
                        sb.append('\'');
                    }
                    for (int j = countCommittedChars; j < length - n3; ++j) {
                        this.keystokeInput.processInputKey(this.composingBuffer.buffer.charAt(j), (String)this.composingBuffer.list.get(j));
                    }
                    final String string = sb.append(this.composingBuffer.buffer.substring(countCommittedChars, length - n3)).toString();
                    this.keystokeInput.sendPinyinCloudKeys(string);
                    this.highlightIndex = -1;
                    this.cloudResultReady = false;
                    this.candidateCount = this.keystokeInput.getCandidateWordsCount(!this.segmentStack.isEmpty());
                }
                final char[] decodedKeys = this.keystokeInput.getDecodedKeys();
                String s2;
                if (decodedKeys == null) {
                    s2 = "";
                }
                else {
                    s2 = String.valueOf(decodedKeys).trim();
                }
                if (this.segmentStack.isEmpty()) {
                    this.committedText = this.composingBuffer.buffer.substring(0, length);
                    this.pendingText = s2;
                }
                else {
                    final DecodeHelperEntry lastSegment = this.getLastSegment();
                    if (lastSegment.mode >= length) {
                        s2 = "";
                    }
                    this.committedText = lastSegment.text + this.composingBuffer.buffer.substring(lastSegment.mode, length);
                    this.pendingText = lastSegment.text + s2;
                }
                // The combination key list is left as is (no 0x4 bit), so the bar keeps showing
                // the choices.
                this.updateInputState(true, true, false);
            }
        }
        return text;
    }
    
    @Override
    public final void setPreeditList(final List list) {
        // Handwriting results replace the list without a refresh from the reset. Cloud-sourced
        // results get info 4194312 and others 4194304 (0x400000), the bit that switches
        // getSelectionEnd, isComposing and the pronunciation tip to handwriting behaviour.
        this.resetIfNeeded(false);
        if (list != null && !list.isEmpty()) {
            this.candidateCount = list.size();
            for (final HcrResult hcrResult : (List<HcrResult>) list) {
                final CandidateWord2 candidateWord2 = new CandidateWord2();
                candidateWord2.setWord(hcrResult.getResult());
                if (hcrResult.getSourceType() == SourceType.CLOUD) {
                    candidateWord2.setInfo(4194312);
                }
                else {
                    candidateWord2.setInfo(4194304);
                }
                this.candidates.add(candidateWord2);
            }
            this.inputFlags = 4194304;
        }
        this.updateInputState(false, true, false);
    }
    
    /**
     * Length of the chosen text, or 0 with no segments.
     */
    @Override
    public final int getSelectionStart() {
        int n;
        if (!this.segmentStack.isEmpty()) {
            n = this.getLastSegment().text.length();
        }
        else {
            n = 0;
        }
        return n;
    }
    
    /**
     * Previews the preedit for candidate n without choosing it; a negative n returns the whole
     * preedit string. The cloud slot previews its own word after the chosen text. Other candidates
     * return null when they would leave keys uncovered, unless long press is enabled and the
     * combination string exists and has no apostrophe, the case getCandidateText commits
     * partially.
     */
    @Override
    public final String getCandidateHint(final int n) {
        String s = null;
        if (this.composingBuffer.buffer.length() > 0 && n < 0) {
            s = this.getPreeditString();
        }
        else if (this.composingBuffer.buffer.length() > 0 && this.keystokeInput != null && n >= 0) {
            final DecodeHelperEntry lastSegment = this.getLastSegment();
            int n2;
            if (this.getCandidateMode() >= 0) {
                if (n == this.highlightIndex) {
                    n2 = -1;
                }
                else if (n > this.highlightIndex) {
                    n2 = n - 1;
                }
                else {
                    n2 = n;
                }
            }
            else {
                n2 = n;
            }
            if (n2 < 0) {
                s = this.getPreeditText(this.highlightIndex);
                if (lastSegment != null) {
                    s = lastSegment.text + s;
                }
            }
            else {
                final String string = this.keystokeInput.getCombinationString(n2);
                int countCommittedChars;
                if (lastSegment != null) {
                    countCommittedChars = lastSegment.mode + this.countCommittedChars(string, lastSegment.mode);
                    s = lastSegment.text + this.getPreeditText(n);
                }
                else {
                    countCommittedChars = this.countCommittedChars(string, 0);
                    s = this.getPreeditText(n);
                }
                final int length = this.composingBuffer.buffer.length();
                if (countCommittedChars < length && this.composingBuffer.buffer.charAt(countCommittedChars) == '\'') {
                    ++countCommittedChars;
                }
                if (countCommittedChars < length && (!this.inputState.isLongPressEnabled() || string == null || string.contains("'"))) {
                    s = null;
                }
            }
        }
        return s;
    }
    
    @Override
    public final void setCandidateWords(final List list) {
        // Same as setCandidates, but the words carry no info and inputFlags becomes 0, so choosing
        // one triggers no learning or predictions.
        this.resetIfNeeded(true);
        this.selectedWord = null;
        this.selectionState.kind = 0;
        this.selectionState.text = null;
        this.selectionState.spell = null;
        if (list != null && !list.isEmpty()) {
            this.candidateCount = list.size();
            for (final String word : (List<String>) list) {
                final CandidateWord2 candidateWord2 = new CandidateWord2();
                candidateWord2.setWord(word);
                this.candidates.add(candidateWord2);
            }
            this.inputFlags = 0;
        }
        this.updateInputState(false, true, false);
    }
    
    /**
     * Allows a cloud request only when isDoubleClickEnabled and isKeyboardVisible hold, candidates
     * are cached, the caret is at the end of a non-empty buffer, and the first candidate's info
     * has bit 0x4000.
     */
    @Override
    public final boolean canUsePinyinCloud() {
        boolean b2;
        if (!this.inputState.isDoubleClickEnabled()) {
            b2 = false;
        }
        else if (!this.inputState.isKeyboardVisible()) {
            b2 = false;
        }
        else if (this.candidates.isEmpty()) {
            b2 = false;
        }
        else {
            final int length = this.composingBuffer.buffer.length();
            if (this.caretPosition >= length && length != 0) {
                b2 = (this.candidates.get(0).getInfo() & 0x4000) == 0x4000;
            }
            else {
                b2 = false;
            }
        }
        return b2;
    }
    
    /**
     * In handwriting mode (0x400000) the selection spans the pending text, otherwise the whole
     * buffer.
     */
    @Override
    public final int getSelectionEnd() {
        int length;
        if ((this.inputFlags & 0x400000) != 0x0) {
            length = ((this.pendingText == null) ? 0 : this.pendingText.length());
        }
        else {
            length = this.composingBuffer.buffer.length();
        }
        return length;
    }
    
    @Override
    public final DecodeHelperImpl.CandidateLongPressHandleStatus getLongPressStatus(final int n) {
        // Only 0x100000-source engine candidates can report more than Unaltered. Word info bits
        // decide in order: 0x200 with 0x1 gives AttachContact; any of 0x100, 0x400 or 0x1000
        // together with 0x200 gives Recover; only the first group gives Remember; only 0x200 gives
        // Delete. Example: 0x300 gives Recover and 0x201 gives AttachContact.
        DecodeHelperImpl.CandidateLongPressHandleStatus candidateLongPressHandleStatus = DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
        if (!this.isPreinputEnabled() && n >= 0 && n < this.getCurrentPage()) {
            if ((this.inputFlags & 0xF00000 & 0x1F0000) != 0x100000) {
                candidateLongPressHandleStatus = DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
            }
            else {
                final ICandidateWord candidateWord = this.getCandidateWord(n);
                if (!(candidateWord instanceof SmartResult)) {
                    return DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
                }
                final String code = ((SmartResult)candidateWord).getCode();
                final int queryWordInfo = this.keystokeInput.queryWordInfo(code.toCharArray(), true, true);
                final boolean b2 = (queryWordInfo & 0x100) != 0x0 || (queryWordInfo & 0x400) != 0x0 || (queryWordInfo & 0x1000) != 0x0;
                final boolean b3 = (queryWordInfo & 0x200) != 0x0;
                if (b3 && (queryWordInfo & 0x1) != 0x0) {
                    candidateLongPressHandleStatus = DecodeHelperImpl.CandidateLongPressHandleStatus.AttachContact;
                }
                else if (b2 && b3) {
                    candidateLongPressHandleStatus = DecodeHelperImpl.CandidateLongPressHandleStatus.Recover;
                }
                else if (b2) {
                    candidateLongPressHandleStatus = DecodeHelperImpl.CandidateLongPressHandleStatus.Remember;
                }
                else if (b3) {
                    candidateLongPressHandleStatus = DecodeHelperImpl.CandidateLongPressHandleStatus.Delete;
                }
                else {
                    candidateLongPressHandleStatus = DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
                }
            }
        }
        return candidateLongPressHandleStatus;
    }
    
    @Override
    public final int getCaretPosition() {
        final int selectionEnd = this.getSelectionEnd();
        // The stored caret is clamped as a side effect, so later reads stay within the selection.
        if (this.caretPosition > selectionEnd) {
            this.caretPosition = selectionEnd;
        }
        return this.caretPosition;
    }
    
    /**
     * Same special cases as getText, except raw-input mode answers only index 0. Otherwise
     * candidate n is read from the cache or the engine within the displayed count. In swipe mode,
     * 0x100000-source words get their untyped tail case-adjusted.
     */
    @Override
    public final String getPreeditText(final int n) {
        String replace = null;
        if (this.inputFlags == 10559488) {
            if (n == 0) {
                replace = this.composingBuffer.buffer.toString().replace("'", "1");
            }
        }
        else {
            final String string = this.composingBuffer.buffer.toString();
            if (string.contains("'") && string.contains("0")) {
                replace = this.composingBuffer.buffer.toString().replace("'", "1");
            }
            else {
                final int n2 = (this.inputFlags != 10559488) ? ((this.getCandidateMode() >= 0) ? (this.candidateCount + 1) : this.candidateCount) : 1;
                if (n < n2 && n >= 0) {
                    if (n < this.candidates.size()) {
                        replace = this.candidates.get(n).getWord();
                    }
                    else if (this.keystokeInput != null) {
                        final ICandidateWord fetchEngineCandidate = this.fetchEngineCandidate(n);
                        if (fetchEngineCandidate != null) {
                            replace = fetchEngineCandidate.getWord();
                        }
                    }
                    final int inputFlags = this.inputFlags;
                    if (this.inputState.isSwipeEnabled() && (inputFlags & 0xF00000) == 0x100000) {
                        replace = this.adjustCase(replace);
                    }
                }
            }
        }
        return replace;
    }
    
    /**
     * Returns the info bits of candidate n rather than a length: from the cache, from the engine,
     * the raw-input value in raw-input mode, or 0 out of range.
     */
    @Override
    public final int getCandidateLength(final int n) {
        int inputFlags = 0;
        final int n2 = (this.inputFlags == 10559488) ? 1 : ((this.getCandidateMode() >= 0) ? (this.candidateCount + 1) : this.candidateCount);
        if (n < n2 && n >= 0) {
            if (n < this.candidates.size()) {
                return this.candidates.get(n).getInfo();
            }
            if (this.inputFlags == 10559488) {
                inputFlags = this.inputFlags;
            }
            else if (this.keystokeInput != null) {
                final ICandidateWord fetchEngineCandidate = this.fetchEngineCandidate(n);
                if (fetchEngineCandidate != null) {
                    return fetchEngineCandidate.getInfo();
                }
            }
        }
        return inputFlags;
    }
    
    /**
     * Handwriting mode (0x400000) always reports true. DEFAULT support reports false when any of
     * the listed inputState checks holds, SUPPORT always reports false, and other support values
     * report true.
     */
    @Override
    public final boolean isComposing() {
        boolean b = true;
        if ((this.inputFlags & 0x400000) == 0x0) {
            switch (this.preinputSupport) {
                case DEFAULT: {
                    if (this.inputState.isSwipeEnabled() && this.inputState.getModeState(InputModeType.Input_Layout) == 2) {
                        b = false;
                    }
                    else if (this.inputState.isGestureEnabled()) {
                        b = false;
                    }
                    else if (this.inputState.isAutoCorrect()) {
                        b = false;
                    }
                    else if (this.inputState.isSoundEnabled()) {
                        b = false;
                    }
                    else if (this.inputState.isTouchEnabled()) {
                        b = false;
                    }
                    break;
                }
                case SUPPORT: {
                    b = false;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return b;
    }
    
    /**
     * Rebuilds engine state from the keys after the last segment, reapplying an active partial
     * choice the same way getPinyinText does, then schedules the DecodeHandler. The cache is
     * cleared, so words are fetched again. Returns whether the buffer has keys, and with an empty
     * buffer nothing is touched.
     */
    @Override
    public final boolean isComposing2() {
        final int length = this.composingBuffer.buffer.length();
        if (length > 0) {
            int mode;
            if (!this.segmentStack.isEmpty()) {
                mode = this.getLastSegment().mode;
            }
            else {
                mode = 0;
            }
            this.candidates.clear();
            if (this.partialSelection && this.partialIndex >= 0 && this.partialIndex < this.combinationKeyCount) {
                final String s = this.combinationKeys.get(this.partialIndex);
                final String o = (s == null) ? "" : s;
                final int countCommittedChars = mode + this.countCommittedChars(o, mode);
                if (mode < length && countCommittedChars <= length) {
                    final int n = o.length() + 1 + length - countCommittedChars;
                    int limit;
                    if (n > 63) {
                        limit = n - 63;
                    }
                    else {
                        limit = 0;
                    }
                    this.keystokeInput.resetKeyProcessing(1);
                    final StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < o.length(); ++i) {
                        this.keystokeInput.processInputSingleKey(Character.toLowerCase(o.charAt(i)));
                    }
                    sb.append(o);
                    if (countCommittedChars > mode && countCommittedChars < length && this.composingBuffer.buffer.charAt(countCommittedChars) != '\'') {
                        this.keystokeInput.processInputSingleKey('\'');
                        sb.append('\'');
                    }
                    for (int j = countCommittedChars; j < length - limit; ++j) {
                        this.keystokeInput.processInputKey(this.composingBuffer.buffer.charAt(j), (String)this.composingBuffer.list.get(j));
                    }
                    final String string = sb.append(this.composingBuffer.buffer.substring(countCommittedChars, length - limit)).toString();
                    this.keystokeInput.sendPinyinCloudKeys(string);
                    this.highlightIndex = -1;
                    this.cloudResultReady = false;
                    this.candidateCount = this.keystokeInput.getCandidateWordsCount(!this.segmentStack.isEmpty());
                }
            }
            else {
                this.keystokeInput.resetKeyProcessing(0);
                for (int i = mode; i < length; ++i) {
                    this.keystokeInput.processInputKey(this.composingBuffer.buffer.charAt(i), (String)this.composingBuffer.list.get(i));
                }
                final String substring = this.composingBuffer.buffer.substring(mode, length);
                this.keystokeInput.sendPinyinCloudKeys(substring);
                this.highlightIndex = -1;
                this.cloudResultReady = false;
                this.candidateCount = this.keystokeInput.getCandidateWordsCount(!this.segmentStack.isEmpty());
            }
            if (this.refreshTask == null) {
                this.refreshTask = new DecodeHandler(this);
            }
            this.refreshTask.scheduleDecode();
        }
        return length > 0;
    }
    
    @Override
    public final boolean isCandidateMarked(final int n) {
        // Lists without 0x1F0000 bits, flag value 1179648, or no engine report false. Otherwise
        // the engine loads more words, candidateCount is raised to that total, and the mapped
        // index is checked against it; the cloud slot maps to -1 and counts as present.
        if ((this.inputFlags & 0x1F0000) == 0x0 || this.inputFlags == 1179648 || this.keystokeInput == null) {
            return false;
        }
        final int moreCandidateWords = this.keystokeInput.getMoreCandidateWords();
        if (this.candidateCount < moreCandidateWords) {
            this.candidateCount = moreCandidateWords;
        }
        int index = n;
        if (this.getCandidateMode() >= 0) {
            if (n == this.highlightIndex) {
                index = -1;
            }
            else if (n > this.highlightIndex) {
                index = n - 1;
            }
            else {
                index = n;
            }
        }
        return this.candidateCount > index;
    }
    
    @Override
    public final Context getContext() {
        return this.inputHost.getContext();
    }
    
    @Override
    public final HttpContext getHttpContext() {
        return this;
    }
    
    @Override
    public final HttpHost getHttpHost() {
        return this.cloudSettings.getHttpHost();
    }
    
    @Override
    public final int getNetworkState() {
        return NetworkState.getNetworkState(this.inputHost.getContext());
    }
    
    @Override
    public final int getPinyinCloudSettings() {
        // A preference value of -2 defers to the BlcConfig value under key "110018"; any other
        // value is used as is.
        final int intValue = (Integer)PreferenceHelper.themeStore.getValue("pinyin_cloud_key");
        int configValue;
        if (intValue == -2) {
            configValue = BlcConfig.getConfigValue("110018");
        }
        else {
            configValue = intValue;
        }
        return configValue;
    }
    
    @Override
    public final UsernamePasswordCredentials getUserPasswordCred() {
        return this.cloudSettings.getUserPasswordCred();
    }
    
    @Override
    public final String getCandidateComment(final int n) {
        String s = null;
        // The combination key at n as a comment, or null in raw-input mode or out of range.
        if (this.inputFlags != 10559488 && n >= 0 && n < this.combinationKeys.size()) {
            s = this.combinationKeys.get(n);
        }
        return s;
    }
    
    @Override
    public final boolean switchToRawInput() {
        // Sets the raw-input flag value that getCandidateWord, getText and updateInputState test.
        // combinationKeys is left intact so isPinyinMode can restore the count.
        this.candidateCount = 1;
        this.combinationKeyCount = 0;
        this.inputFlags = 10559488;
        this.updateInputState(true, true, true);
        return true;
    }
    
    /**
     * Cloud errors are ignored; no candidate is inserted and cloud state stays as it was.
     */
    @Override
    public final void onError(final int n, final String s) {
    }
    
    @Override
    public final void onResult(final List list) {
        // Only the first result is used, and only while the keyboard is visible, words are cached
        // and the first page is shown. A word already in the cache is not added again. Otherwise
        // it is inserted at highlightIndex with info 1114120, shifting later words by one, and
        // cloudResultReady makes every index lookup skip that slot.
        if (this.inputState.isKeyboardVisible() && !this.candidates.isEmpty() && this.cloudPageIndex <= 0) {
            final PinyinCloudResult pinyinCloudResult = (PinyinCloudResult) list.get(0);
            boolean found = false;
            final Iterator<ICandidateWord> iterator = this.candidates.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getWord().equals(pinyinCloudResult.getWord())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.cloudResultReady = true;
                ICandidateWord smartResult;
                // Without a code the result cannot be a SmartResult, so choosing it commits no
                // spell.
                if (TextUtils.isEmpty(pinyinCloudResult.getCode())) {
                    smartResult = new CandidateWord2();
                    ((CandidateWord2)smartResult).setInfo(1114120);
                    ((CandidateWord2)smartResult).setWord(pinyinCloudResult.getWord());
                }
                else {
                    smartResult = new SmartResult();
                    ((SmartResult)smartResult).setInfo(1114120);
                    ((SmartResult)smartResult).setWord(pinyinCloudResult.getWord());
                    ((SmartResult)smartResult).setCode(pinyinCloudResult.getCode());
                }
                this.candidates.add(this.highlightIndex, smartResult);
                this.updateInputState(false, true, false);
            }
        }
    }
    
    @Override
    public final String getInputText() {
        return this.composingBuffer.buffer.toString();
    }
    
    @Override
    public final boolean isComposingBufferEmpty() {
        return this.composingBuffer.buffer.length() <= 0;
    }
    
    /**
     * True when no candidates are displayed, which updateInputState maps to layout state 1.
     */
    @Override
    public final boolean isPreinputEnabled() {
        return this.getCurrentPage() <= 0;
    }
    
    @Override
    public final boolean isPinyinMode() {
        // Leaves raw-input mode when the buffer has no '0' or '1', restoring the combination key
        // count from the kept list; it returns true in every case.
        if (!this.composingBuffer.buffer.toString().contains("0") && !this.composingBuffer.buffer.toString().contains("1")) {
            this.inputFlags = 2031616;
            this.combinationKeyCount = this.combinationKeys.size();
            this.updateInputState(true, true, true);
        }
        return true;
    }
    
    @Override
    public final int getCursorPosition2() {
        // Exposes the raw inputFlags word.
        return this.inputFlags;
    }
    
    /**
     * Undoes one step. With segments, the last one is popped, the engine reset, the keys after the
     * previous segment re-decoded, and 1 returned. With an empty buffer, candidates are reset and
     * 0 returned if any were shown, otherwise -1. Otherwise the last key is deleted and 0
     * returned. That deletion uses the engine's backspace path, except after a partial choice or
     * in swipe mode, where all keys are replayed from 0 after a reset. An emptied buffer ends in a
     * full reset.
     */
    @Override
    public final int getCandidateIndex() {
        final int length = this.composingBuffer.buffer.length();
        int mode;
        int result;
        boolean deleting;
        if (!this.segmentStack.isEmpty()) {
            this.segmentStack.remove(this.segmentStack.size() - 1);
            mode = this.segmentStack.isEmpty() ? 0 : this.getLastSegment().mode;
            this.partialSelection = false;
            result = 1;
            deleting = false;
        }
        else {
            if (length <= 0) {
                if (this.getCurrentPage() > 0) {
                    this.resetComposition(true);
                    return 0;
                }
                return -1;
            }
            final DecodeBuffer composingBuffer = this.composingBuffer;
            final int length2 = composingBuffer.buffer.length();
            composingBuffer.buffer.delete(length2 - 1, length2);
            composingBuffer.list.remove(length2 - 1);
            if (this.partialSelection) {
                this.partialSelection = false;
                deleting = false;
            }
            else {
                deleting = true;
            }
            mode = 0;
            result = 0;
        }
        if (deleting && this.inputState.isSwipeEnabled()) {
            deleting = false;
        }
        if (this.keystokeInput != null) {
            if (!deleting) {
                this.keystokeInput.resetKeyProcessing(0);
            }
            this.decodeInput(mode, deleting, false);
            if (this.composingBuffer.buffer.length() <= 0) {
                this.resetComposition(true);
            }
        }
        return result;
    }
    
    @Override
    public final void clearCandidates() {
        // Clears the candidates and the prediction context so the next getCandidateText learns
        // nothing from the old context.
        this.resetIfNeeded(true);
        this.selectedWord = null;
        this.selectionState.kind = 0;
        this.selectionState.text = null;
        this.selectionState.spell = null;
    }
    
    @Override
    public final boolean isShowingCandidates() {
        // When cache position 1 holds an empty word, that entry is removed, the count set to the
        // cache size, and true returned.
        if (this.candidates != null && this.candidates.size() > 1) {
            final ICandidateWord candidateWord = this.candidates.get(1);
            if (candidateWord != null && "".equals(candidateWord.getWord())) {
                this.candidates.remove(candidateWord);
                this.candidateCount = this.candidates.size();
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final void commitCandidate() {
        // Clears slot 0 and refreshes the tip against the previous selection, so slot 1 becomes
        // the selection.
        final int selectedIndex = this.getSelectedIndex();
        this.selectedIndices[0] = -1;
        this.refreshPronunciationTip(selectedIndex);
    }
    
    @Override
    public final String getPreeditString() {
        // Separator apostrophes are removed when inputState is missing or hides separators.
        return (this.inputState != null && !this.inputState.isSeparatorHidden()) ? this.committedText : this.committedText.replace("'", "");
    }
    
    /**
     * Commits the chosen segments and keeps typing the rest. Example: buffer "nihaoma" with last
     * segment "你好" at mode 5 returns "你好" and leaves "ma" re-decoded from 0. When the segments
     * cover the whole buffer nothing is removed and they stay. With no segments it returns null.
     */
    @Override
    public final String getCommitText() {
        String text;
        if (!this.segmentStack.isEmpty()) {
            text = this.getLastSegment().text;
            final int mode = this.getLastSegment().mode;
            if (mode >= 0 && mode < this.composingBuffer.buffer.length()) {
                final DecodeBuffer composingBuffer = this.composingBuffer;
                composingBuffer.buffer.delete(0, mode);
                composingBuffer.list.subList(0, mode).clear();
                this.segmentStack.clear();
                this.partialSelection = false;
                this.keystokeInput.resetKeyProcessing(0);
                this.decodeInput(0, false, false);
            }
        }
        else {
            text = null;
        }
        return text;
    }
    
    @Override
    public final void resetCandidates() {
        // Only the pending cloud request is cancelled; cached words and cloud state remain.
        if (this.keystokeInput != null) {
            this.keystokeInput.cancelPinyinCloudRequest();
        }
    }
    
    @Override
    public final LayoutData$PreinputTextSupport getPreinputTextSupport() {
        return this.preinputSupport;
    }
    
    @Override
    public final String getLanguageTag() {
        // Returns the word picked up by getCandidateText for the tip candidate, or null.
        return this.selectedWord;
    }
    
    @Override
    public final int getMaxCandidates() {
        return (this.inputFlags == 10559488) ? 0 : this.combinationKeys.size();
    }
    
    /**
     * -1 means no cloud candidate is inserted. Otherwise 1 means the first page with
     * highlightIndex at or after cloudPosition, and 0 covers every other case. Example:
     * highlightIndex 3, cloudPosition 2 gives 1.
     */
    @Override
    public final int getCandidateMode() {
        return this.cloudResultReady ? ((this.cloudPageIndex <= 0 && this.highlightIndex >= this.cloudPosition) ? 1 : 0) : -1;
    }
    
    @Override
    public final int getCurrentPage() {
        // Number of entries shown: 1 in raw-input mode, otherwise candidateCount plus one when a
        // cloud candidate is inserted.
        int count;
        if (this.inputFlags == 10559488) {
            count = 1;
        }
        else if (this.getCandidateMode() >= 0) {
            count = this.candidateCount + 1;
        }
        else {
            count = this.candidateCount;
        }
        return count;
    }
    
    @Override
    public final int getCandidateTotal() {
        int partialIndex;
        if (this.partialSelection) {
            partialIndex = this.partialIndex;
        }
        else {
            partialIndex = -1;
        }
        return partialIndex;
    }

    /**
     * How the composing text is shown before it is committed: as typed, or matched to the first
     * candidate.
     */
    public static enum PreinputType {
        NORMAL, MATCH
    }

    /**
     * What a long press on a candidate can do with it.
     */
    public static enum CandidateLongPressHandleStatus {
        /**
         * handleLongPress treats Delete and Recover alike and ignores AttachContact and Unaltered.
         */
        Unaltered, AttachContact, Recover, Remember, Delete
    }
}
