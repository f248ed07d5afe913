/*
 * Runs voice input for the keyboard. It picks a cloud, local or mixed recognition mode from the
 * editor type, network state and saved settings, starts the recognizer held in mAsyncAsr, and
 * turns the recognizer's callbacks into shown text, hints, input states and dialogs. Each
 * recognized sentence passes through processResultText, which may add a leading separator or drop
 * a trailing sentence mark, and which advances the length counters that onSelectionChanged relies
 * on. While mSpeechActive is set, a later cursor move that lands on a spoken word with several
 * candidates selects that word and offers the other candidates; onCommitText records which one was
 * chosen. setInputDecode and setInputStateManager must run before any speech key or callback,
 * because most paths dereference mAsyncAsr and mInputStateManager.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.FeedbackType;
import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.interfaces.Slot;
import com.iflytek.business.speech.msc.impl.MscResultStatus;
import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrErrorCode;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateKeyWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SplittedWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DialogOnCheckListener;
import com.iflytek.util.system.APNEntity;
import com.iflytek.util.system.ApnManager;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SDCardHelper;
import com.iflytek.util.system.SimInfoManager;
import com.iflytek.util.system.SimType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.ArrayRes;
import unnamed.AitalkResourceHelper;
import unnamed.ImeEnvironment;
import unnamed.InputStateController;
import unnamed.IntentUtils;
import unnamed.InputMethodUiController;
import unnamed.OfflineSettingClickListener;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.SkinManager2;
import unnamed.SpeechLanguageClickListener;
import unnamed.SpeechRetryClickListener;
import unnamed.TextEditAction;

public final class SpeechKeyHandler implements DialogInterface.OnCancelListener,
                                               DialogInterface.OnClickListener,
                                               AitalkInputListener, AsrInputListenner,
                                               DialogOnCheckListener
{
    /**
     * Dialog kinds that showErrorDialog stores in mDialogType. onClick later reads it to choose
     * between a settings screen and the feedback screen, and the -1068 key picks a kind from
     * mErrorType.
     */
    private static final int DIALOG_ASR_NET_WORK_TRANS_ERROR = 1;
    private static final int DIALOG_ASR_SYSTEM_ERROR = 2;
    private static final int DIALOG_ASR_CREATE_RECORD_ERROR = 3;
    private static final int DIALOG_ASR_NO_CONNECTED = 4;
    private static final int DIALOG_ASR_OTHER_NO_CONFIG_APN = 5;
    private static final int DIALOG_ASR_CMWAP_NO_CONFIG_APN = 6;
    private static final int DIALOG_ASR_NEED_RETRY_LATER = 7;
    private static final int DIALOG_ASR_NO_DATA_ERROR = 8;
    private static final int DIALOG_ASR_NO_VOCIE = 9;
    private static final int DIALOG_ASR_LOCAL_ERROR = 10;

    /**
     * Values stored in mRecognizeMode by startSpeech. Each start resets the mode to cloud. Local
     * uses only the on-device engine. Mixed is chosen only in net mode 3, when the engine is
     * initialised, the language is 0 and a network is available.
     */
    private static final int SPEECH_RECOGNIZE_LOCAL = 1;
    private static final int SPEECH_RECOGNIZE_CLOUD = 0;
    private static final int SPEECH_RECOGNIZE_MIXED = 2;
    
    private int mRecognizeMode;
    /**
     * Kind of the last error dialog shown. onClick reads it after one of that dialog's buttons is
     * pressed.
     */
    private int mDialogType;

    /**
     * Text returned by getErrorText. It is set by setHintText, setListeningHint, onMscMaybeTimeOut
     * and every branch of handleError, and startSpeech may blank it.
     */
    private String mHintText;
    /**
     * Text of the selected multi-candidate word, captured when updateCandidates builds the list.
     * Together with mCommitText it gives the length change after a replacement.
     */
    private String mSpeechText;
    /**
     * Candidate committed through onCommitText. The next onSelectionChanged that gets past the
     * pending checks consumes it and clears it.
     */
    private String mCommitText;
    /**
     * Last volume level. setHintText sets it to 0, and setListeningHint (and startSpeech on newer
     * versions) set it to -1.
     */
    private int mVolume;

    /**
     * Set once updateCandidates has pushed a candidate list. While it is set, leaving selection
     * mode with speech disabled ends the selection and calls onSpeechError.
     */
    private boolean mCandListSet;

    /**
     * True when the first result of a session finds text on both sides of the cursor. On the final
     * result, this alone is enough to trim the trailing sentence mark.
     */
    private boolean mIsNeedPeriod;
    /**
     * Set by finishSpeech. In handleError, a transfer or system error keeps state 4 only when this
     * flag is set and no result has been processed yet.
     */
    private boolean mSpeechEnded;
    /**
     * Whether processResultText has already looked at the characters around the cursor in this
     * session. startSpeech clears it, so only the first result of a session can get a separator.
     */
    private boolean mContextChecked;

    /**
     * Sentence results of the tracked session, in arrival order. onSelectionChanged walks their
     * words to map a cursor offset to a single word.
     */
    private ArrayList mSpeechResults;
    /**
     * Word under the cursor that has more than one candidate, or null. updateCandidates lists its
     * alternatives, and onCommitText changes its chosen index.
     */
    private SplittedWord mMultiCandWord;

    //真正的语音开始后再设置为true
    private boolean mSpeechActive;
    /**
     * Set once the final result has been processed. Choosing candidates by cursor position only
     * starts after this.
     */
    private boolean mResultOver;

    /**
     * True while a selection covering a multi-candidate word is open in the editor.
     */
    private boolean mSelState;
    //编辑框文字的长度
    private int mSpeechLength;
    //选择文字的长度
    private int mSelTextLen;
    //识别结果的开始位置
    private int mCandStart;
    //识别结果的结束位置
    private int mSelAfterSpeech;
    //当前光标位置
    private int mTextLength;
    /**
     * Each pending flag marks the next onSelectionChanged as the echo of this handler's own move,
     * selection or commit. That update is absorbed instead of being treated as a user move.
     */
    private boolean mMoveCursorPending;
    private boolean mSelCursorPending;
    private boolean mCommitPending;

    /**
     * Raw code from the last handleError call. It appears in the error dialog title and in the
     * feedback description.
     */
    private int mErrorCode;
    /**
     * Category chosen by handleError. The -1068 key maps it to a dialog, and Unknown there only
     * cancels speech.
     */
    private SpeechKeyHandler$SpeechErrorType mErrorType = SpeechKeyHandler$SpeechErrorType.Unknown;
    /**
     * Field type derived in startSpeech from EditorInfo and passed to the recognizer. It also
     * decides when a trailing mark is trimmed and when onAsrResult calls onSpeechResult.
     */
    private MscType mMscType = MscType.other;

    private InputMethodUiController mIme;
    private Context                 mContext;
    private KeystokeInput           mKeystroke;
    private InputStateController    mInputStateManager;
    private TextEditAction          mCursorController;
    private AsrInput                mAsyncAsr;

    /**
     * Only the UI controller and the cursor helper are bound here. The recognizer, keystroke input
     * and state controller are supplied later by setInputDecode and setInputStateManager.
     */
    public SpeechKeyHandler(InputMethodUiController ime, TextEditAction cursorController)
    {
        mIme = ime;
        mContext = mIme.getContext();
        mCursorController = cursorController;
    }

    /**
     * Prepares one recognizer result for insertion and keeps the offsets in step with it. On the
     * first call of a session it reads one character on each side of the cursor: text on both
     * sides sets mIsNeedPeriod, and text only before the cursor may get a separator in front. On
     * the final status it may strip one trailing sentence mark. Every returned text's length is
     * added to mSpeechLength and mTextLength, and mSelAfterSpeech moves to the new end.
     */
    private String processResultText(String text, MscResultStatus status)
    {
        if (!mContextChecked) {
            InputConnection inputConnection = mIme.getInputConnection();

            // Either neighbour can be null or empty at the edges of the field. The branches below
            // treat null and empty the same way.
            CharSequence cStrAfter = inputConnection.getTextAfterCursor(1, 0);
            CharSequence cStrBefore = inputConnection.getTextBeforeCursor(1, 0);

            if (cStrAfter != null && cStrAfter.length() > 0 &&
                cStrBefore != null && cStrBefore.length() > 0) {
                mIsNeedPeriod = true;
            } else if ((cStrAfter == null || cStrAfter.length() == 0) &&
                cStrBefore != null && cStrBefore.length() > 0) {
                // 前一个字不是标点时，在识别结果前补上分隔符
                if ((Boolean) PreferenceHelper.themeStore.getValue("ignore_period_setting") &&
                    !Pattern.compile("[，,。\\.？\\?\\!\\\\:'\t\"：@#_\\(\\)\n\\-]")
                        .matcher(cStrBefore).find() && !cStrBefore.equals(" ") &&
                    !cStrBefore.equals("、") && !cStrBefore.equals("…") &&
                    !cStrBefore.equals("“") && !cStrBefore.equals("”") &&
                    !cStrBefore.equals("！")) {
                    StringBuilder sb = new StringBuilder();
                    int language = (Integer) PreferenceHelper.themeStore.getValue("speech_language_key");
                    String mark = null;

                    // Local and mixed modes use a full-width comma. In cloud mode, language 2 uses
                    // a space after a digit and ". " otherwise, and every other language uses the
                    // full-width comma. Example: previous character '5', cloud mode, language 2
                    // and result "apples" give " apples".
                    if (mRecognizeMode == SPEECH_RECOGNIZE_LOCAL ||
                        mRecognizeMode == SPEECH_RECOGNIZE_MIXED) {
                        mark = "，";
                    } else {
                        switch (language) {
                            default:
                                mark = "，";
                                break;
                            case 2:
                                char lastChar = cStrBefore.charAt(cStrBefore
                                    .length() - 1);
                                if ((Character.isDigit(lastChar))) {
                                    mark = " ";
                                } else {
                                    mark = ". ";
                                }

                                break;
                        }
                    }

                    // Example: with mTextLength 10 and the one-character mark "，", mCandStart
                    // becomes 11, while the mark plus the words are added to the counters further
                    // down.
                    sb.append(mark);
                    sb.append(text);
                    text = sb.toString();

                    // The spoken words start after the separator; the separator itself is counted
                    // with the text below.
                    mCandStart = mTextLength + mark.length();
                }

                // Any case other than text on both sides leaves mIsNeedPeriod false, whether or
                // not a separator was added.
                mIsNeedPeriod = false;
            } else {
                mIsNeedPeriod = false;
            }

            // Marked as checked even when nothing was added, so later partial results of this
            // session skip the whole block.
            mContextChecked = true;
        }

        // On the final result a sentence mark at the very end of the text is cut off.
        if (MscResultStatus.resultOver == status) {
            // Trimming happens in fields mapped to MscType.other, when ignore_period_setting is
            // on, or when the cursor was inside text at the first result.
            if (MscType.other == mMscType ||
                (Boolean) PreferenceHelper.themeStore.getValue("ignore_period_setting") ||
                mIsNeedPeriod) {
                int language = (Integer) PreferenceHelper.themeStore.getValue("speech_language_key");
                String mark = null;

                // The mark to trim is the full-width period, except cloud mode with language 2,
                // which uses ".".
                if (mRecognizeMode == SPEECH_RECOGNIZE_LOCAL ||
                    mRecognizeMode == SPEECH_RECOGNIZE_MIXED) {
                    mark = "。";
                } else {
                    switch (language) {
                        default:
                            mark = "。";
                            break;
                        case 2:
                            mark = ".";
                            break;
                    }
                }

                // With no mark at the end the text is kept whole.
                int markIndex = text.lastIndexOf(mark);

                // Only a mark that ends the text is cut. Example: "你好。" becomes "你好", while "好。吗"
                // stays as it is. When the mark occurs more than once, only the final occurrence
                // is removed.
                if (markIndex != -1 && markIndex == text.length() - mark.length()) {
                    text = text.substring(0, markIndex);
                }
            }

            // Enables candidate selection in onSelectionChanged and the trim of the last word's
            // candidates in onSmsResult.
            mResultOver = true;
        }

        // The counters grow by the inserted length, separator included. Example: mTextLength 10
        // and text "，hello" (6 characters) give mTextLength 16, and mSelAfterSpeech 16.
        mSpeechLength += text.length();
        mTextLength += text.length();
        mSelAfterSpeech = mTextLength;

        return text;
    }

    /**
     * Static accessors that let other classes holding this handler reach its UI controller and two
     * of its private actions.
     */
    public static InputMethodUiController accessIme(SpeechKeyHandler handler)
    {
        return handler.mIme;
    }

    public static void accessCheckOfflineAndStart(SpeechKeyHandler handler)
    {
        handler.checkOfflineAndStart();
    }

    public static void accessInitOfflineEngine(SpeechKeyHandler handler)
    {
        handler.initOfflineEngine();
    }

    /**
     * Only with gestures enabled: shows the local recognizing hint and sets input state 2 through
     * setModeValueWithFlag.
     */
    @Override
    public void onMscMaybeTimeOut()
    {
        if (mInputStateManager.isGestureEnabled()) {
            mHintText = mContext.getString(ResourceIds.hint_speech_recognizing_local);
            mInputStateManager.setModeValueWithFlag((byte) 2, true);
        }
    }

    /**
     * Stores the level and sends key code 32 to the candidate bar. refreshVolume does the same for
     * callers outside the recognizer callbacks.
     */
    @Override
    public void onVolumeChanged(int volume)
    {
        mVolume = volume;
        mIme.getCandidateBar()
            .onKeyCode(32);
    }

    /**
     * An end reported by the recognizer calls finishSpeech without asking the recognizer to stop,
     * unlike the -1065 key.
     */
    @Override
    public void onSpeechEnd()
    {
        finishSpeech(false);
    }

    /**
     * Follows editor selection updates while spoken text is tracked. Before the final result, a
     * cursor away from the end of the spoken text drops tracking. After the final result, the
     * pending flags first absorb the echoes of this handler's own moves. Otherwise the new cursor
     * is mapped into the spoken words, and a word with several candidates is reached by moving
     * left to its start and then selecting rightwards, so updateCandidates can list its
     * alternatives.
     */
    public void onSelectionChanged(int selStart, int selEnd)
    {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("speech", "handleSpeechTextMatch: oldSelStart = " +
                selStart + ", newSelStart = " + selEnd);
        }

        // Before the final result, any cursor end other than mSelAfterSpeech resets all tracking.
        if (mSpeechActive && !mResultOver) {
            if (mSelAfterSpeech != selEnd) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("speech",
                        "mSelAfterSpeech != newSelStart");
                }

                resetState();
            }
        }

        if (!mSpeechActive || !mResultOver || mSpeechResults == null ||
            mSpeechResults.isEmpty()) {
            return;
        }

        // The update caused by a candidate commit only clears its flag. The length adjustment
        // waits for the next user move, which goes through the main path below.
        if (mCommitPending) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "mCursorUpdateByCommit");
            }

            mCommitPending = false;

            return;
        } else if (mSelCursorPending) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "mCursorUpdateBySelCursor");
            }

            mSelCursorPending = false;
            updateCandidates();

            return;
        } else if (mMoveCursorPending) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "mCursorUpdateByMoveCursor mSelTextLen = " +
                    mSelTextLen);
            }

            mMoveCursorPending = false;
            mSelState = true;
            mSelCursorPending = true;
            mCursorController.beginSelection();

            for (int i = 0; i < mSelTextLen; i++) {
                mCursorController.moveCursor(OnKeyActionListener.Direction.RIGHT);
            }

            updateCandidates();

            return;
        } else if (mSelState) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "quit mSelState");
            }

            mSelState = false;

            if (mCandListSet) {
                if (!mIme.isSpeechEnabled()) {
                    mCursorController.endSelection();
                    mIme.onSpeechError();
                }
            }

            mTextLength = selEnd;

            return;
        } else if (mTextLength == selEnd) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "CursorNotChange");
            }

            return;
        }

        mTextLength = selEnd;

        int commitDelta = 0;

        // A committed candidate of a different length shifts the end of the spoken text. Example:
        // replacing a 2-character selection with a 3-character candidate gives commitDelta 1, so
        // mSpeechLength and mSelAfterSpeech each grow by 1.
        if (mCommitText != null && mSpeechText != null) {
            commitDelta = mCommitText.length() - mSpeechText.length();
        }

        mSpeechLength += commitDelta;
        mSelAfterSpeech += commitDelta;
        mCommitText = null;

        String allText = mCursorController.getAllText();
        int length = (allText != null ? allText.length() : 0);

        // mSpeechLength mirrors the whole field length. A mismatch means text changed outside
        // speech, so the stored offsets no longer line up and tracking is dropped.
        if (length != mSpeechLength) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "EditText Has Changed");
            }

            resetState();

            return;
        }

        // Spoken words lie from mCandStart up to, but not including, mSelAfterSpeech.
        if (selEnd < mCandStart || selEnd >= mSelAfterSpeech) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "cursor outside");
            }

            return;
        }

        // pos is the offset into the spoken text. The loop adds up the length of each word's
        // chosen candidate and stops at the first word whose running end reaches pos. Example:
        // words of lengths 2 and 2 with pos 3 stop on the second word, and pos 2 stops on the
        // first word.
        int pos = selEnd - mCandStart;
        int len = 0;
        SmsResult sr = null;
        SplittedWord sw = null;
        CandidateWord cw = null;
        int posStart = 0;
        int size = mSpeechResults.size();

        search:
        for (int j = 0; j < size; j++) {
            sr = (SmsResult) mSpeechResults.get(j);

            if (sr != null) {
                int words = sr.aWords.size();

                for (int k = 0; k < words; k++) {
                    sw = (SplittedWord) sr.aWords.get(k);

                    if (sw != null) {
                        cw = (CandidateWord) sw.aCandidate.get(sw.nIndex);
                        len += cw.sWord.length();

                        if (len >= pos) {
                            break search;
                        }
                    }
                }
            }
        }

        mMultiCandWord = null;

        // Only a word that offers more than one candidate becomes mMultiCandWord. posStart is its
        // start offset within the spoken text.
        if (sr != null && sw != null && cw != null && sw.aCandidate.size() > 1) {
            mMultiCandWord = sw;
            posStart = len - cw.sWord.length();

            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "find multi cand");
            }
        }

        if (mMultiCandWord != null) {
            // posStart is made absolute, and delta is how far the cursor sits past the word start.
            // Example: mCandStart 10, relative start 2 and cursor 13 give delta 1, so there is one
            // left move, and the echo update then opens the selection.
            posStart += mCandStart;
            mSelTextLen = ((CandidateWord) mMultiCandWord.aCandidate.get(mMultiCandWord.nIndex)).sWord
                .length();

            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "handleDirectionKey");
            }

            int delta = mTextLength - posStart;

            if (delta > 0) {
                mMoveCursorPending = true;

                for (int i = 0; i < delta; i++) {
                    mCursorController.moveCursor(OnKeyActionListener.Direction.LEFT);
                }

                return;
            } else {
                mSelCursorPending = true;
                mSelState = true;
                mCursorController.beginSelection();

                for (int i = 0; i < mSelTextLen; i++) {
                    mCursorController.moveCursor(OnKeyActionListener.Direction.RIGHT);
                }

                return;
            }
        } else {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "not find multi cand");
            }

            // No alternative word at this position. If a candidate list was shown and speech is
            // now disabled, the selection is closed and the UI is told.
            if (mCandListSet) {
                if (!mIme.isSpeechEnabled()) {
                    mCursorController.endSelection();
                    mIme.onSpeechError();
                }
            }

            return;
        }
    }

    /**
     * Only with gestures enabled and input state 1: sets mSpeechEnded, shows the listening hint
     * and moves to state 2. The recognizer is told to stop only when isCancelSync is true.
     */
    private void finishSpeech(boolean isCancelSync)
    {
        if (mInputStateManager.isGestureEnabled() &&
            mInputStateManager.getModeState(InputModeType.Input_State) == 1) {
            mSpeechEnded = true;

            if (isCancelSync) {
                mAsyncAsr.stopSpeechRecognize();
            }

            setListeningHint();
            mInputStateManager.setModeValue((byte) 2);
        }
    }

    /**
     * Handles one sentence from the recognizer. Non-empty text is shaped, stored while tracking is
     * on, converted and shown. A final status with gestures enabled releases the lock, unless an
     * error state is on screen.
     */
    @Override
    public void onSmsResult(SmsResult sr)
    {
        // Null, empty or "-" sentences are not shown, but a non-null one with final status still
        // reaches the lock release below.
        if (sr == null || sr.sSentence == null || sr.sSentence.length() <= 0 ||
            sr.sSentence.equals("-")) {
        } else {
            String s = processResultText(sr.sSentence, sr.rStatus);

            // Sentences are kept for choosing candidates by cursor only while tracking is active.
            if (mSpeechActive) {
                if (mSpeechResults == null) {
                    mSpeechResults = new ArrayList();
                }

                mSpeechResults.add(sr);

                // A final text that no longer ends with the sentence means processResultText cut a
                // trailing mark (a separator it put in front does not count); the same last char is
                // removed from every candidate of the last word so lengths stay consistent with the
                // inserted text.
                if (mResultOver && !s.endsWith(sr.sSentence)) {
                    //词组状态时去掉最后一个字
                    int index = sr.aWords.size();

                    if (index > 0) {
                        SplittedWord splittedWord = (SplittedWord) sr.aWords
                            .get(index - 1);

                        index = splittedWord.aCandidate.size();

                        for (int i = 0; i < index; i++) {
                            String sWord = splittedWord.aCandidate.get(i).sWord;
                            int len = sWord.length();

                            // Empty candidates are left as they are.
                            if (len > 0) {
                                ((CandidateWord) splittedWord.aCandidate.get(i)).sWord = sWord.substring(0,
                                        len - 1);
                            }
                        }
                    }
                }
            }

            // Converted to traditional characters when that setting is on, then shown with the
            // same status flag that the other result paths use.
            s = convertToTraditional(s);
            mIme.setStatusMessage(s, 8388608);
        }

        if (!mInputStateManager.isGestureEnabled() || sr == null ||
            sr.rStatus != MscResultStatus.resultOver) {
            return;
        }

        // States 3 to 6 are the ones handleError sets. While one of them is shown, the lock is
        // kept.
        byte state = mInputStateManager.getModeState(InputModeType.Input_State);
        boolean b = state == 3 || state == 4 || state == 5 || state == 6;

        if (!b) {
            releaseLock();
        }
    }

    /**
     * Takes the first keyword of the highest-scoring candidate. Only a strictly higher score
     * replaces the current pick, so ties keep the earlier one. Example: scores 5, 9, 9 pick the
     * second candidate. A score of -1 or lower is never picked, because maxScore starts at -1.
     */
    @Override
    public void onAsrResult(AsrResult asr)
    {
        String sw = "";
        int maxScore = -1;

        if (asr != null && asr.result != null && asr.result.size() > 0) {
            for (CandidateKeyWord keyWord : asr.result) {
                if (keyWord.nScore > maxScore) {
                    maxScore = keyWord.nScore;
                    sw = keyWord.aKeyWord[0];
                }
            }
        }

        if (!TextUtils.isEmpty(sw)) {
            // When mMscType is url, the UI's onSpeechResult is called before the text is shown.
            if (MscType.url == mMscType) {
                mIme.onSpeechResult();
            }

            sw = convertToTraditional(sw);
            mIme.setStatusMessage(sw, 8388608);
        }

        if (mInputStateManager.isGestureEnabled()) {
            byte state = mInputStateManager
                .getModeState(InputModeType.Input_State);
            boolean b = state == 3 || state == 4 || state == 5 || state == 6;

            if (!b) {
                releaseLock();
            }
        }
    }

    /**
     * Handled only with gestures enabled: the recognizer lock is released first, then handleError
     * maps the code to a hint and a state.
     */
    @Override
    public void onError(int errorCode)
    {
        if (mInputStateManager.isGestureEnabled()) {
            mAsyncAsr.releaseLock(10000);
            handleError(errorCode);
        }
    }

    /**
     * The session id goes straight to the UI controller's commitText.
     */
    @Override
    public void onHasSessionId(String sessionId)
    {
        mIme.commitText(sessionId);
    }

    /**
     * Maps a recognizer error code to mErrorType, a hint string and an input state, and then
     * applies that state. The state starts at 4. Specific codes choose 3, 5 or 6, and some of the
     * later branches choose 3 unless speech ended before any result was processed. Legacy-format
     * themes, or internal-replace themes below version 9.0, force state 3 whatever the code.
     */
    private void handleError(int errorCode)
    {
        // 出错后切换到的输入状态
        int errorState = 4;

        mErrorCode = errorCode;

        switch (errorCode) {
            case 10118:
                mErrorType = SpeechKeyHandler$SpeechErrorType.Msp_No_Data_Error;
                mHintText = mContext.getString(ResourceIds.hint_speech_no_data);
                errorState = 3;

                break;
            case 800001:
            case 801011:
                errorState = 6;
                mErrorType = SpeechKeyHandler$SpeechErrorType.Create_Record_Error;
                mHintText = mContext.getString(ResourceIds.hint_speech_record_error);

                break;
            case 801009:
                errorState = 5;
                mErrorType = SpeechKeyHandler$SpeechErrorType.NetWork_Not_Available;
                mHintText = mContext.getString(ResourceIds.hint_speech_no_network);

                break;
            case 801010:
                mErrorType = SpeechKeyHandler$SpeechErrorType.Vad_No_Data_Error;
                mHintText = mContext.getString(ResourceIds.hint_speech_no_voice);
                errorState = 3;

                break;
            default:

                // Codes that AsrErrorCode.isAitalkError accepts get the local hint and state 3,
                // and code 800017 additionally cancels speech in the UI.
                if (AsrErrorCode.isAitalkError(errorCode)) {
                    mErrorType = SpeechKeyHandler$SpeechErrorType.Local_Error;
                    mHintText = mContext.getString(ResourceIds.hint_speech_local_error);

                    if (errorCode == 800017) {
                        mIme.onSpeechCancel();
                    }

                    errorState = 3;

                    break;
                }

                // Code 10212, or a ConnectionManager network type of -1, gives the connection
                // hint.
                String strCode = String.valueOf(errorCode);
                ConnectionManager connMgr = new ConnectionManager(mContext);
                int connState = connMgr.getCurrentNetworkType();
                boolean networkError = strCode.equals("10212") || connState == -1;

                if (networkError) {
                    mErrorType = SpeechKeyHandler$SpeechErrorType.NetWork_Connection_Error;
                    mHintText = mContext.getString(ResourceIds.hint_speech_connection_error);
                    errorState = 3;

                    break;
                }

                // Codes 10114 and 800004 get the transfer hint. Like system errors, they keep
                // state 4 only when speech has ended and no result was processed yet.
                boolean transferError = errorCode == 10114 || errorCode == 800004;

                if (transferError) {
                    if (!mSpeechEnded || mContextChecked) {
                        errorState = 3;
                    }

                    mErrorType = SpeechKeyHandler$SpeechErrorType.NetWork_Transfer_Error;
                    mHintText = mContext.getString(ResourceIds.hint_speech_transfer_error);

                    break;
                }

                // Any other code whose decimal text starts with "102" gets the server hint and
                // state 3. Everything else is treated as a system error.
                if (strCode.startsWith("102")) {
                    mErrorType = SpeechKeyHandler$SpeechErrorType.NetWork_Transfer_Error;
                    mHintText = mContext.getString(ResourceIds.hint_speech_server_error);
                    errorState = 3;
                } else {
                    if (!mSpeechEnded || mContextChecked) {
                        errorState = 3;
                    }

                    mErrorType = SpeechKeyHandler$SpeechErrorType.System_Error;
                    mHintText = mContext.getString(ResourceIds.hint_speech_system_error);
                }
        }

        // The shared SkinManager2 is created here if it does not exist yet.
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }

        SkinManager2 skinManager = SkinManager2.instance;

        if (skinManager.legacyFormat || skinManager.currentTheme != null &&
            skinManager.currentTheme.getLayoutSupport() == ThemeInfo.LayoutSupport.INTERNAL_REPLACE &&
            skinManager.currentTheme.getVersion() < 9.0F) {
            errorState = 3;
        }

        // The state is applied last, so the theme override above takes precedence.
        mInputStateManager.setModeValue((byte) errorState);
    }

    /**
     * Only when user_ver_code is at least 1335, gestures are enabled and no error state 3-6 is
     * showing: sets the start hint and sends key code 96 to the candidate bar. Below that version,
     * startSpeech has already set the hint.
     */
    @Override
    public void onStartRecord()
    {
        boolean f = (Integer) PreferenceHelper.settingsStore
            .getValue("user_ver_code") >= 1335;

        if (f && mInputStateManager.isGestureEnabled()) {
            byte state = mInputStateManager
                .getModeState(InputModeType.Input_State);

            boolean b = state == 3 || state == 4 || state == 5 || state == 6;

            if (!b) {
                setHintText();
                mIme.getCandidateBar()
                    .onKeyCode(96);
            }
        }
    }

    /**
     * Decides whether the local engine has to be loaded before speaking, and returns at once when
     * gestures are enabled. If offline speech is enabled but not initialised, the device passes
     * the check, and the network is unusable for the configured net mode, it either shows a repair
     * dialog or calls initOfflineEngine. On those two paths startSpeech is left to later code.
     * Every other path calls startSpeech directly.
     */
    private void checkOfflineAndStart()
    {
        if (mInputStateManager.isGestureEnabled()) {
            return;
        }

        boolean started = false;

        if ((Boolean) PreferenceHelper.settingsStore.getValue("offline_speech_enable") &&
            !mAsyncAsr.isAitalkInited()) {
            // A device that fails this check has offline speech switched off in settings, and
            // speech then starts as usual.
            if (!IntentUtils.isNeonArmV7Device()) {
                PreferenceHelper.settingsStore.setValue("offline_speech_enable",
                    Boolean.valueOf(false), true);
            } else {
                int netState = (Integer) PreferenceHelper.themeStore.getValue("aitalk_net_mode");
                boolean netError = false;

                // Net mode 1 needs Wi-Fi, modes 2 and 3 always count as unusable, which forces the
                // offline attempt, and any other value needs some network.
                switch (netState) {
                    default:
                        netError = !ImeEnvironment.getInstance().isNetworkAvailable(mContext);

                        break;
                    case 1:
                        netError = !ImeEnvironment.getInstance().isWifiNetworkType(mContext);

                        break;
                    case 2:
                    case 3:
                        netError = true;

                        break;
                }

                // 网络不可用时才尝试离线识别
                if (netError) {
                    // When the SD card check fails, nothing is done here and speech starts
                    // normally.
                    if (!SDCardHelper.checkSDCardStatus()) {
                    } else if (AitalkResourceHelper.verifyAitalkResource(mContext,
                        mAsyncAsr)) {
                        // Resources are present but flagged for repair: a dialog is shown with two
                        // listeners built from this handler. Otherwise the engine is loaded right
                        // away.
                        if (AitalkResourceHelper.needsResourceRepair()) {
                            DialogInterface.OnClickListener btn1Listener = 
                                new OfflineSettingClickListener(this);

                            DialogInterface.OnClickListener btn2Listener = 
                                new SpeechRetryClickListener(this);

                            AlertDialog dialog = (AlertDialog) DialogBuilder.createAlertDialog(mContext,
                                    mContext.getString(ResourceIds.offline_speech_dialog_title),
                                    mContext.getString(ResourceIds.offline_speech_dialog_msg),
                                    mContext.getString(ResourceIds.offline_speech_dialog_positive),
                                    btn1Listener,
                                    mContext.getString(ResourceIds.offline_speech_dialog_negative),
                                    btn2Listener);

                            mIme.showDialog(dialog);
                            started = true;
                        } else {
                            initOfflineEngine();
                            started = true;
                        }
                    } else {
                        // When the resource check fails, offline speech is switched off, the
                        // offline_speech_disabled resource is passed to setInputMode2, and speech
                        // starts normally.
                        PreferenceHelper.settingsStore.setValue("offline_speech_enable",
                            Boolean.valueOf(false), true);
                        mIme.setInputMode2(ResourceIds.offline_speech_disabled);
                    }
                }
            }
        }

        if (!started) {
            startSpeech();
        }
    }

    /**
     * Shows a progress dialog and asks the recognizer to create the local engine. onAitalkBind
     * then loads the library and initialises it, or starts speech if loading fails, and
     * onAitalkInit starts speech in either case.
     */
    public void initOfflineEngine()
    {
        Dialog dlg = null;

        String content = mContext.getString(ResourceIds.offline_speech_loading_title);
        String waiting = mContext.getString(ResourceIds.offline_speech_loading_msg);

        dlg = DialogBuilder.createIndeterminateProgressDlg(mContext,
                content,
                waiting,
                null);

        mIme.showDialog(dlg);
        mAsyncAsr.createAitalkRecognize(this);
    }

    @Override
    public void onAitalkAddLexicon(int result)
    {
    }

    /**
     * The library path is the app's files directory joined with the current library name. A failed
     * load reports -2 and falls back to startSpeech, which then cannot choose local mode.
     */
    @Override
    public void onAitalkBind()
    {
        if (mAsyncAsr.loadAitalkLibrary(mContext.getFilesDir() +
                AitalkResourceHelper.getCurrentLibName(),
                AitalkResourceHelper.getAitalkType())) {
            mAsyncAsr.initAitalkRecognize(AitalkResourceHelper
                    .getCurrentResPath(),
                AitalkResourceHelper.getResourceErrorCode(),
                AitalkResourceHelper.getAitalkType(),
                this);
        } else {
            AitalkResourceHelper.reportError(-2, "Aitalk Bind Err");
            mIme.isSpeechRunning();
            startSpeech();
        }
    }

    @Override
    public void onAitalkDestroy()
    {
    }

    /**
     * Result 0 turns offline speech on in settings, and any other result is reported. Speech
     * starts either way, and startSpeech picks local mode only if the engine reports itself
     * initialised.
     */
    @Override
    public void onAitalkInit(int result)
    {
        if (result == 0) {
            PreferenceHelper.settingsStore.setValue("offline_speech_enable",
                Boolean.valueOf(true), true);
        } else {
            AitalkResourceHelper.reportError(result, "Aitalk Init Err");
        }

        mIme.isSpeechRunning();
        startSpeech();
    }

    /**
     * Takes the first word of the first slot from the first result that still has a slot, after
     * removing "<s>" and "</s>" tokens. The word is shaped as a final result, converted when the
     * traditional setting is on, and shown according to the engine type. Status 2 with gestures
     * enabled releases the lock unless an error state is showing.
     */
    @Override
    public void onAitalkResult(ArrayList result, int resultStatus)
    {
        String sw = null;

        if (result != null && !result.isEmpty()) {
            loop: 
            for (AitalkResult aitalkResult : (ArrayList<AitalkResult>) result) {
                if (aitalkResult == null) {
                    continue;
                }

                List<Slot> slots = aitalkResult.mSlotList;

                if (slots == null) {
                    continue loop;
                }

                // 去掉<s>、</s>标记
                for (int i = slots.size() - 1; i >= 0; i--) {
                    String word = slots.get(i).mItemTexts[0];

                    if ((word != null) && (word.equals("<s>") || word.endsWith("</s>"))) {
                        slots.remove(i);
                    }
                }

                if (slots.size() > 0) {
                    String[] words = slots.get(0).mItemTexts;

                    if (words != null && words.length > 0) {
                        sw = words[0];

                        break;
                    }
                }
            }
        }

        if (sw != null) {
            // Local results are passed as final, so they get the separator and trailing-mark
            // handling whatever resultStatus says.
            sw = processResultText(sw, MscResultStatus.resultOver);
        }

        if (sw != null && mKeystroke != null &&
            (Boolean) PreferenceHelper.themeStore.getValue("setting_traditional_chinese")) {
            sw = mKeystroke.convertChinese(sw.toCharArray(), 1);
        }

        if (DebugLog.isDebugLogging()) {
            DebugLog.d("Speech", "resultStatus = " + resultStatus +
                ", text = " + sw);
        }

        // 类型4的引擎在状态2时上屏，其余在状态1时上屏
        switch (AitalkResourceHelper.getAitalkType() == 4 ? -1 : 2) {
            case 0:

                if (resultStatus == 1) {
                    mIme.setStatusMessage(sw, 8388608);
                }

                break;
            case 1:

                if (resultStatus == 0) {
                    mIme.setPreeditTextWithCursor(sw, 8388608);
                } else if (resultStatus == 1) {
                    mIme.setStatusMessage(sw, 8388608);
                }

                break;
            case 2:

                if (resultStatus == 1) {
                    mIme.setStatusMessage(sw, 8388608);
                }

                break;
            case 3:

                if (resultStatus == 2) {
                    mIme.setStatusMessage(sw, 8388608);
                }

                break;
            default:

                if (resultStatus == 2) {
                    mIme.setStatusMessage(sw, 8388608);
                }

                break;
        }

        if (mInputStateManager.isGestureEnabled()) {
            if (resultStatus == 2) {
                byte state = mInputStateManager
                    .getModeState(InputModeType.Input_State);
                boolean b = state == 3 || state == 4 || state == 5 || state == 6;

                if (!b) {
                    releaseLock();
                }
            }
        }
    }

    /**
     * DialogOnCheckListener callback, used by the authority dialog built for the -1064 key. It
     * continues with the offline check and start.
     */
    @Override
    public void onCheck()
    {
        checkOfflineAndStart();
    }

    @Override
    public void onCancel()
    {
    }

    /**
     * Only with gestures enabled: aborts recognition, notifies the UI and releases the lock.
     */
    private void cancelSpeech()
    {
        if (mInputStateManager.isGestureEnabled()) {
            mAsyncAsr.abortSpeechRecognize();
            mIme.isSpeechRunning();
            releaseLock();
        }
    }

    /**
     * Cancelling an error dialog built by showErrorDialog also cancels speech.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        cancelSpeech();
    }

    @Override
    public void onDismiss()
    {
        mIme.isSpeechRunning();
    }

    /**
     * Gathers detailed error logs, then opens SuggestionActivity with the ASR error feedback type
     * and a description formatted from the prefixed mErrorCode.
     */
    private void reportError()
    {
        mAsyncAsr.collectErrorLogWithDetail();

        Intent i = new Intent(mContext, SuggestionActivity.class);

        i.putExtra("extra_suggest_type", FeedbackType.ASRERR.ordinal());

        String text = mContext.getString(ResourceIds.speech_feedback_desc_format);
        String errorCode = mContext.getString(ResourceIds.speech_error_code_prefix) + mErrorCode;

        i.putExtra("extra_suggest_desc", String.format(text, errorCode));

        mIme.startActivitySafely(i);
    }

    /**
     * Pre-selects the entry whose value equals the stored language number as a string, and checks
     * the first entry when none matches. Example: stored 2 and values {"0","2"} check index 1.
     */
    private void showLanguageDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(ResourceIds.speech_language_title);

        String[] languageCodes = mContext.getResources().getStringArray(ArrayRes.speech_language_values);
        int language = (Integer) PreferenceHelper.themeStore.getValue("speech_language_key");
        String langNow = String.valueOf(language);
        int defValue = 0;

        for (int j = 0; j < languageCodes.length; j++) {
            if (langNow.equals(languageCodes[j])) {
                defValue = j;

                break;
            }
        }

        builder.setSingleChoiceItems(ArrayRes.speech_language_entries,
            defValue,
            new SpeechLanguageClickListener(this, languageCodes));

        builder.setNegativeButton(ResourceIds.button_cancel, null);
        mIme.showDialog(builder.create());
    }

    /**
     * The title is the error prefix plus mErrorCode, and the message and positive label depend on
     * the kind. Both buttons and the cancel listener route back to this handler, which cancels
     * speech before acting.
     */
    private void showErrorDialog(int type)
    {
        mDialogType = type;

        String title = mContext.getString(ResourceIds.speech_error_code_prefix) + mErrorCode;
        int contentId;
        String button1 = mContext.getString(ResourceIds.button_feedback);
        String button2 = mContext.getString(ResourceIds.button_close);

        switch (mDialogType) {
            case DIALOG_ASR_LOCAL_ERROR:
                contentId = ResourceIds.speech_error_local_msg;

                break;
            case DIALOG_ASR_NET_WORK_TRANS_ERROR:
            case DIALOG_ASR_SYSTEM_ERROR:
                contentId = ResourceIds.speech_error_transfer_msg;

                break;
            case DIALOG_ASR_CREATE_RECORD_ERROR:
                contentId = ResourceIds.speech_error_record_msg;

                break;
            case DIALOG_ASR_NO_CONNECTED:
                button1 = mContext.getString(ResourceIds.button_settings);
                contentId = ResourceIds.speech_error_airplane_msg;

                break;
            case DIALOG_ASR_OTHER_NO_CONFIG_APN:
                button1 = mContext.getString(ResourceIds.button_settings);
                contentId = ResourceIds.speech_error_no_apn_msg;

                break;
            case DIALOG_ASR_CMWAP_NO_CONFIG_APN:
                button1 = mContext.getString(ResourceIds.button_settings);
                contentId = ResourceIds.speech_error_wrong_apn_msg;

                break;
            case DIALOG_ASR_NO_DATA_ERROR:
            case DIALOG_ASR_NO_VOCIE:
                contentId = ResourceIds.speech_error_no_data_msg;

                break;
            case DIALOG_ASR_NEED_RETRY_LATER:
                button1 = mContext.getString(ResourceIds.button_settings);
                contentId = ResourceIds.speech_error_network_msg;

                break;
            default:
                contentId = ResourceIds.speech_error_unknown_msg;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(title);
        builder.setMessage(contentId);

        AlertDialog dialog = builder.create();

        if (button1 != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, button1, this);
        }

        if (button2 != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, button2, this);
        }

        dialog.setOnCancelListener(this);
        mIme.showDialog(dialog);
    }

    /**
     * Any button cancels speech, but only the positive one does more. Settings-type dialogs pass
     * an Android settings action string to setPreeditText, and all other kinds open the feedback
     * screen.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        cancelSpeech();

        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }

        switch (mDialogType) {
            case DIALOG_ASR_NO_CONNECTED:
                mIme.setPreeditText("android.settings.AIRPLANE_MODE_SETTINGS");

                break;
            case DIALOG_ASR_OTHER_NO_CONFIG_APN:
            case DIALOG_ASR_CMWAP_NO_CONFIG_APN:
                mIme.setPreeditText("android.settings.APN_SETTINGS");

                break;
            case DIALOG_ASR_NEED_RETRY_LATER:
                mIme.setPreeditText("android.settings.WIRELESS_SETTINGS");

                break;
            default:
                reportError();

                break;
        }
    }

    /**
     * Runs when a candidate replaces the selected word. It stores the text for the length change
     * in onSelectionChanged, flags the coming cursor echo, points the word's nIndex at the
     * matching candidate so later offset walks use its length, and closes the selection. Text that
     * matches no candidate leaves nIndex unchanged, and nothing happens when no multi-candidate
     * word is tracked.
     */
    public void onCommitText(String committedText)
    {
        if (mMultiCandWord == null) {
            return;
        }

        mCommitText = committedText;
        mCommitPending = true;

        SplittedWord sw = mMultiCandWord;
        int size = sw.aCandidate.size();

        for (int i = 0; i < size; i++) {
            CandidateWord cw = (CandidateWord) sw.aCandidate.get(i);

            if (committedText.equals(cw.sWord)) {
                sw.nIndex = i;

                break;
            }
        }

        mCursorController.endSelection();
        mSelState = false;

        if (DebugLog.isDebugLogging()) {
            DebugLog.d("speech", "setCommitText");
        }
    }

    /**
     * False only in local mode; cloud and mixed modes return true.
     */
    public boolean canCommit()
    {
        if (mRecognizeMode == SPEECH_RECOGNIZE_CLOUD ||
            mRecognizeMode == SPEECH_RECOGNIZE_MIXED) {
            return true;
        }

        return false;
    }

    /**
     * Handles the speech keys by code, returning true for every handled code and false for any
     * other code.
     */
    public boolean onSpecialKey(int code)
    {
        switch (code) {
            // -1111 starts immediately, with no offline check. -1065 ends speech and also asks the
            // recognizer to stop.
            case -1111:
                startSpeech();

                break;
            case -1065:
                finishSpeech(true);

                break;
            case -1064:

                // When the agreement flag is 1, the offline check runs at once. Otherwise the
                // authority dialog is shown, with this handler as its check listener.
                boolean bShow = ((Integer) PreferenceHelper.settingsStore
                        .getValue("is_show_agree_decl_key") == 1);

                if (bShow) {
                    onCheck();
                } else {
                    AlertDialog dlg = DialogBuilder.createAuthority(mContext,
                            true, this);

                    mIme.showDialog(dlg);
                }

                break;
            // Changing the language cancels the running session before the chooser opens.
            case -1095:
                cancelSpeech();
                showLanguageDialog();

                break;
            case -1112:

                // A retry is accepted only from an error state 3-6. The recognizer retries, and
                // the listening hint and state 2 are restored.
                if (mInputStateManager.isGestureEnabled()) {
                    byte state = mInputStateManager
                        .getModeState(InputModeType.Input_State);
                    boolean b = state == 3 || state == 4 || state == 5 || state == 6;

                    if (b) {
                        mAsyncAsr.retrySpeechRecognize();
                        setListeningHint();
                        mInputStateManager.setModeValue((byte) 2);
                    }
                }

                break;
            case -1113:
                mIme.setPreeditText("android.settings.WIRELESS_SETTINGS");

                break;
            case -1114:
                reportError();

                break;
            // Both codes cancel speech and drop cursor tracking.
            case -1067:
            case -1066:
                cancelSpeech();
                resetState();

                break;
            case -1068:

                // Details key, active only from an error state: picks a dialog from mErrorType.
                // Network errors check airplane mode first, then whether a known SIM has no
                // default APN or an APN that fails checkAPNisTrue, and otherwise advise retrying
                // later.
                if (mInputStateManager.isGestureEnabled()) {
                    byte state = mInputStateManager
                        .getModeState(InputModeType.Input_State);
                    boolean b = state == 3 || state == 4 || state == 5 || state == 6;

                    if (b) {
                        switch (mErrorType) {
                            case Local_Error:
                                showErrorDialog(DIALOG_ASR_LOCAL_ERROR);

                                break;
                            case Msp_No_Data_Error:
                                showErrorDialog(DIALOG_ASR_NO_DATA_ERROR);

                                break;
                            case Vad_No_Data_Error:
                                showErrorDialog(DIALOG_ASR_NO_VOCIE);

                                break;
                            case Create_Record_Error:
                                showErrorDialog(DIALOG_ASR_CREATE_RECORD_ERROR);

                                break;
                            case NetWork_Not_Available:
                            case NetWork_Connection_Error:

                                ConnectionManager connMgr = new ConnectionManager(mContext);
                                boolean isAirPlanEnable = connMgr.isAirPlaneModeOn();

                                if (isAirPlanEnable) {
                                    showErrorDialog(DIALOG_ASR_NO_CONNECTED);

                                    break;
                                }

                                ApnManager apnMgr = new ApnManager(mContext);
                                SimInfoManager simInfo = new SimInfoManager(mContext);
                                SimType simType = simInfo.getSimType();
                                APNEntity curApn = null;

                                curApn = apnMgr.getDefaultAPN();

                                boolean error = (simType != SimType.NULL &&
                                    simType != SimType.UNKNOWN && curApn == null);

                                if (error) {
                                    showErrorDialog(DIALOG_ASR_OTHER_NO_CONFIG_APN);
                                } else if (simType != SimType.NULL &&
                                    simType != SimType.UNKNOWN &&
                                    !apnMgr.checkAPNisTrue(curApn, null)) {
                                    showErrorDialog(DIALOG_ASR_CMWAP_NO_CONFIG_APN);
                                } else {
                                    showErrorDialog(DIALOG_ASR_NEED_RETRY_LATER);
                                }

                                break;
                            case System_Error:
                            case NetWork_Transfer_Error:
                                connMgr = new ConnectionManager(mContext);
                                apnMgr = new ApnManager(mContext);

                                // Network type 1 gets the transfer dialog. Otherwise, a WAP
                                // default APN gets the system dialog and anything else the
                                // transfer dialog.
                                if (connMgr.getCurrentNetworkType() == 1) {
                                    showErrorDialog(DIALOG_ASR_NET_WORK_TRANS_ERROR);
                                } else if (apnMgr.isWapApn(apnMgr.getDefaultAPN())) {
                                    showErrorDialog(DIALOG_ASR_SYSTEM_ERROR);
                                } else {
                                    showErrorDialog(DIALOG_ASR_NET_WORK_TRANS_ERROR);
                                }

                                break;
                            // Unknown error types only cancel speech.
                            default:
                                cancelSpeech();

                                break;
                        }
                    }
                }

                break;
            default:

                return false;
        }

        return true;
    }

    /**
     * Returns the current hint, which is either a prompt or the last error text.
     */
    public String getErrorText()
    {

        return mHintText;
    }

    /**
     * Same effect as onVolumeChanged, for callers outside the recognizer callbacks.
     */
    public void refreshVolume(int volume)
    {
        mVolume = volume;
        mIme.getCandidateBar()
            .onKeyCode(32);
    }

    public int getVolume()
    {

        return mVolume;
    }

    /**
     * Resets the volume to 0. The local start hint is used only when the language is non-zero and
     * the mode is local.
     */
    public void setHintText()
    {
        mVolume = 0;
        if ((Integer) PreferenceHelper.themeStore.getValue("speech_language_key") != 0 &&
            mRecognizeMode == SPEECH_RECOGNIZE_LOCAL) {
            mHintText = mContext.getString(ResourceIds.hint_speech_start_local);
        } else {
            mHintText = mContext.getString(ResourceIds.hint_speech_start);
        }
    }

    /**
     * Mixed mode shows the cloud recognizing hint, because only local mode selects the local one.
     */
    public void setListeningHint()
    {
        mVolume = -1;

        if (mRecognizeMode == SPEECH_RECOGNIZE_LOCAL) {
            mHintText = mContext.getString(ResourceIds.hint_speech_recognizing_local);
        } else {
            mHintText = mContext.getString(ResourceIds.hint_speech_recognizing);
        }
    }

    /**
     * Starts a session. It resets the per-session flags, derives mMscType from the field's input
     * class, variation and action, and chooses the recognition mode from aitalk_net_mode, the
     * network and the engine state. It then enters input state 1, starts recognition, resets
     * tracking and re-arms it when the server config allows. With no network and no initialised
     * engine, handleError(801009) ends the attempt before state 1 is set.
     */
    private void startSpeech()
    {
        mRecognizeMode = SPEECH_RECOGNIZE_CLOUD;
        mContextChecked = false;
        mIsNeedPeriod = false;
        mSpeechEnded = false;

        int imeOptionsActionId;
        int variation;
        boolean continuousOriginSetting;
        MscType mscType = MscType.other;
        EditorInfo attr = mIme.getEditorInfo();

        if (attr != null) {
            // Normal, message and web text map to keyword for Go or Search actions and to sms
            // otherwise. URI and filter map to keyword, name, phonetic and phone fields map to
            // contact, and anything else, or a null EditorInfo, maps to other.
            switch (attr.inputType & InputType.TYPE_MASK_CLASS) {
                case InputType.TYPE_CLASS_TEXT:
                    variation = attr.inputType & InputType.TYPE_MASK_VARIATION;

                    if ((variation == InputType.TYPE_TEXT_VARIATION_NORMAL) ||
                        (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) ||
                        (variation == InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE) ||
                        (variation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT)) {
                        // IME_FLAG_NO_ENTER_ACTION is kept by the mask, so a Go or Search field
                        // that also sets that flag does not match and maps to sms.
                        imeOptionsActionId = attr.imeOptions &
                            (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);

                        if (imeOptionsActionId == EditorInfo.IME_ACTION_GO) {
                            mscType = MscType.keyword;
                        } else if (imeOptionsActionId == EditorInfo.IME_ACTION_SEARCH) {
                            mscType = MscType.keyword;
                        } else {
                            mscType = MscType.sms;
                        }
                    } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                        mscType = MscType.keyword;
                    } else if ((variation == InputType.TYPE_TEXT_VARIATION_PERSON_NAME) ||
                        (variation == InputType.TYPE_TEXT_VARIATION_PHONETIC)) {
                        mscType = MscType.contact;
                    } else if (variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                        mscType = MscType.keyword;
                    } else {
                        mscType = MscType.other;
                    }

                    break;
                case InputType.TYPE_CLASS_PHONE:
                    mscType = MscType.contact;

                    break;
                default:
                    mscType = MscType.other;

                    break;
            }
        }

        mMscType = mscType;

        // From user_ver_code 1335 onwards, the hint stays empty until onStartRecord fills it.
        boolean isSphVersionPer = (Integer) PreferenceHelper.settingsStore
            .getValue("user_ver_code") >= 1335;

        if (isSphVersionPer) {
            mVolume = -1;
            mHintText = "";
        } else {
            setHintText();
        }

        // Default net mode: cloud when a network exists, otherwise local if the engine is ready.
        // Mode 1: local when not on Wi-Fi, the engine is ready and the language is 0, otherwise
        // cloud when any network exists. Mode 2: local whenever the engine is ready and the
        // language is 0. Mode 3: under those same conditions, mixed when online and local when
        // offline. Every mode falls back to error 801009 when there is no network and no engine.
        switch ((Integer) PreferenceHelper.themeStore.getValue("aitalk_net_mode")) {
            default:
                if (!ImeEnvironment.getInstance().isNetworkAvailable(mContext)) {
                    if (mAsyncAsr.isAitalkInited()) {
                        mRecognizeMode = SPEECH_RECOGNIZE_LOCAL;
                    } else {
                        handleError(801009);

                        return;
                    }
                }

                break;
            case 1:
                continuousOriginSetting = ImeEnvironment.getInstance().isWifiNetworkType(mContext);

                if (!continuousOriginSetting && mAsyncAsr.isAitalkInited() &&
                    (Integer) PreferenceHelper.themeStore.getValue("speech_language_key") == 0) {
                    mRecognizeMode = SPEECH_RECOGNIZE_LOCAL;
                } else {
                    continuousOriginSetting = ImeEnvironment.getInstance().isNetworkAvailable(mContext);

                    if (!continuousOriginSetting) {
                        if (mAsyncAsr.isAitalkInited()) {
                            mRecognizeMode = SPEECH_RECOGNIZE_LOCAL;
                        } else {
                            handleError(801009);

                            return;
                        }
                    }
                }

                break;
            case 2:

                if (mAsyncAsr.isAitalkInited() &&
                    (Integer) PreferenceHelper.themeStore.getValue("speech_language_key") == 0) {
                    mRecognizeMode = SPEECH_RECOGNIZE_LOCAL;
                } else {
                    continuousOriginSetting = ImeEnvironment.getInstance().isNetworkAvailable(mContext);

                    if (!continuousOriginSetting) {
                        if (mAsyncAsr.isAitalkInited()) {
                            mRecognizeMode = SPEECH_RECOGNIZE_LOCAL;
                        } else {
                            handleError(801009);

                            return;
                        }
                    }
                }

                break;
            case 3:

                if (mAsyncAsr.isAitalkInited() &&
                    (Integer) PreferenceHelper.themeStore.getValue("speech_language_key") == 0) {
                    continuousOriginSetting = ImeEnvironment.getInstance().isNetworkAvailable(mContext);

                    if (!continuousOriginSetting) {
                        mRecognizeMode = SPEECH_RECOGNIZE_LOCAL;
                    } else {
                        mRecognizeMode = SPEECH_RECOGNIZE_MIXED;
                    }
                } else {
                    continuousOriginSetting = ImeEnvironment.getInstance().isNetworkAvailable(mContext);

                    if (!continuousOriginSetting) {
                        if (mAsyncAsr.isAitalkInited()) {
                            mRecognizeMode = SPEECH_RECOGNIZE_LOCAL;
                        } else {
                            handleError(801009);

                            return;
                        }
                    }
                }

                break;
        }

        mInputStateManager.setModeValue((byte) 1);

        // Non-cloud modes set up the local engine: recognition mode 2, and parameter 112 set to 0.
        // The value is 2 instead when a field other than other or keyword, with
        // ignore_period_setting off, lacks text on both sides of the cursor.
        if (mRecognizeMode != SPEECH_RECOGNIZE_CLOUD) {
            mAsyncAsr.setAitalkRecoMode(2);

            AsrInput aitalk = mAsyncAsr;

            int param = 112;
            boolean b = true;

            if (MscType.other != mMscType &&
                MscType.keyword != mMscType) {
                if (!(Boolean) PreferenceHelper.themeStore.getValue("ignore_period_setting")) {
                    InputConnection inputConnection = mIme
                        .getInputConnection();

                    CharSequence cStrAfter = inputConnection.getTextAfterCursor(1,
                            0);
                    CharSequence cStrBefore = inputConnection.getTextBeforeCursor(1,
                            0);

                    boolean needPeriod = cStrAfter != null &&
                        cStrAfter.length() > 0 && cStrBefore != null &&
                        cStrBefore.length() > 0;

                    b = needPeriod;
                }
            }

            int value = b ? 0 : 2;

            aitalk.setAitalkParam(param, value);
            mAsyncAsr.setAitalkInputListener(this);
        }

        // The listener is set again before every start.
        mAsyncAsr.setListener(this);
        mAsyncAsr.startSpeechRecognize(mscType, mRecognizeMode);
        // Runs after the start, so the previous session's tracking is cleared. It does nothing
        // when tracking was already off.
        resetState();

        // Server config 110010 turns cursor tracking on always for value 2, only on Wi-Fi for
        // value 1, and never for any other value.
        int oriContiguousSetting = BlcConfig.getConfigValue("110010");

        mSpeechActive = (oriContiguousSetting == 2) ||
            (oriContiguousSetting == 1) &&
            ImeEnvironment.getInstance().isWifiNetworkType(PreferenceHelper.appContext);

        // Tracking starts from the current field: mSpeechLength is the whole length, and the
        // length of the text before the cursor seeds mTextLength, mCandStart and mSelAfterSpeech.
        // Example: "abc|de" gives 5 and 3.
        if (mSpeechActive) {
            String text = mCursorController.getAllText();

            if (text != null) {
                mSpeechLength = text.length();
                text = mCursorController.getTextBeforeCursor(mSpeechLength);
                int len = 0;

                if (text != null) {
                    len = text.length();
                }

                mSelAfterSpeech = len;
                mTextLength = len;
                mCandStart = len;
            }
        }
    }

    /**
     * Releases the local engine if it is initialised and deletes its library file from the files
     * directory. A SecurityException from the delete is ignored.
     */
    public void releaseEngine()
    {
        if (mAsyncAsr != null) {
            if (mAsyncAsr.isAitalkInited()) {
                mAsyncAsr.setAitalkInputListener(this);
                mAsyncAsr.releaseAitalkRecognize();

                try {
                    File file = new File(mContext.getFilesDir() +
                            AitalkResourceHelper.getCurrentLibName());

                    file.delete();
                } catch (SecurityException se) {
                }
            }
        }
    }

    /**
     * Clears the cursor-tracking counters, stored results and pending flags, and closes any open
     * selection. When tracking is already off, it does nothing.
     */
    public void resetState()
    {
        if (mSpeechActive) {
            mSpeechActive = false;
            mResultOver = false;
            mCandListSet = false;
            mSelTextLen = 0;
            mTextLength = 0;
            mCandStart = 0;
            mSelAfterSpeech = 0;
            mSpeechLength = 0;
            mMultiCandWord = null;

            if (mSpeechResults != null) {
                mSpeechResults.clear();
            }

            mSpeechText = null;
            mCommitText = null;
            mMoveCursorPending = false;
            mSelCursorPending = false;
            mCommitPending = false;

            if (mSelState) {
                mCursorController.endSelection();
                mSelState = false;
            }
        }
    }

    /**
     * Only with speech enabled and a tracked word: the selected editor text, or the chosen
     * candidate when nothing is selected, is stored in mSpeechText and left out of the list. Every
     * other non-null candidate, converted when the setting is on, is sent to updateCandidateList.
     * Example: candidates A, B and C with B selected give the list A, C.
     */
    private void updateCandidates()
    {
        if (mIme.isSpeechEnabled() && mMultiCandWord != null) {
            SplittedWord w = mMultiCandWord;
            int size = w.aCandidate.size();
            String selWord = mCursorController.getSelectedText();

            if (selWord == null) {
                selWord = ((CandidateWord) w.aCandidate.get(w.nIndex)).sWord;
            }

            //去掉正在编辑的文字
            mSpeechText = selWord;

            ArrayList list = new ArrayList();

            for (int i = 0; i < size; i++) {
                String sw = ((CandidateWord) w.aCandidate.get(i)).sWord;

                if (sw != null) {
                    sw = convertToTraditional(sw);

                    if (!sw.equals(selWord)) {
                        list.add(sw);
                    }
                }
            }

            mIme.updateCandidateList(list);
            mCandListSet = true;

            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "setSpeechCandidateList");
            }
        }
    }

    /**
     * Returns the text unchanged when it is null, when no keystroke input is set, or when the
     * traditional setting is off.
     */
    private String convertToTraditional(String text)
    {
        if (text != null && mKeystroke != null &&
            (Boolean) PreferenceHelper.themeStore.getValue("setting_traditional_chinese")) {
            char[] toConvert = text.toCharArray();
            String traditional = mKeystroke.convertChinese(toConvert, 1);
            return traditional;
        }

        return text;
    }

    /**
     * Binds the recognizer and the keystroke input. The start, error and result paths all use
     * mAsyncAsr, so this must run first.
     */
    public void setInputDecode(InputDecode inputDecode)
    {
        mAsyncAsr = inputDecode.getAsrInput();
        mAsyncAsr.setListener(this);
        mKeystroke = inputDecode.getKeystokeInput();
    }

    public void setInputStateManager(InputStateController inputStateManager)
    {
        mInputStateManager = inputStateManager;
    }

    /**
     * With gestures enabled, resets shift and releases the recognizer lock with 10000, the same
     * value onError passes.
     */
    private void releaseLock()
    {
        if (mInputStateManager.isGestureEnabled()) {
            mInputStateManager.resetShift();
            mAsyncAsr.releaseLock(10000);
        }
    }
}
