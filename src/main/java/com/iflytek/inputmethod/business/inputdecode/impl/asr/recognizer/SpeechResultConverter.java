/*
 * Converts Aitalk and generic ASR results into a SpeechResult, choosing one best text each time:
 * the first usable Aitalk slot, or the highest-scoring keyword.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.interfaces.Slot;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateKeyWord;
import com.iflytek.inputmethod.speech.aidl.SpeechResult;

import java.util.ArrayList;
import java.util.List;

public final class SpeechResultConverter {

    /**
     * Takes the first result that still has slots after sentence markers are removed, and uses the
     * first text of its first slot. A type of 2 marks the result as last, and no usable result
     * gives empty text.
     */
    public static SpeechResult aitalkToSpeechResult(final ArrayList<AitalkResult> aitalkRetResult,
                                                    final int type) {
        SpeechResult speechResult = new SpeechResult();
        String best = "";
        if (aitalkRetResult != null && !aitalkRetResult.isEmpty()) {
            for (AitalkResult result : aitalkRetResult) {
                if (result == null)
                    continue;

                final List<Slot> slotList = result.mSlotList;
                if (slotList == null)
                    continue;

                // Remove <s> and </s>
                for (int j = slotList.size() - 1; j >= 0; j--) {
                    // Walks backwards so removals don't shift indices not yet visited; this edits
                    // the caller's slot list.
                    final String chunkUtf = slotList.get(j).mItemTexts[0];
                    if (chunkUtf != null && (chunkUtf.equals("<s>") || chunkUtf.endsWith("</s>"))) {
                        slotList.remove(j);
                    }
                }

                if (slotList.size() <= 0) {
                    //continue to next result
                    continue;
                }

                final String[] items = slotList.get(0).mItemTexts;
                if (items == null || items.length <= 0) {
                    //continue to next result
                    continue;
                }

                best = items[0];
                break;
            }
        }

        speechResult.setResultText(best);
        speechResult.setIsLast(type == 2);
        return speechResult;
    }

    /**
     * Keeps the candidate with the highest nScore; the strict comparison keeps the earlier of
     * equal scores, e.g. scores 80, 95, 95 pick the second. The result is always marked last.
     */
    public static SpeechResult asrToSpeechResult(AsrResult result) {
        String best = "";
        SpeechResult speechResult = new SpeechResult();
        if (result != null && result.result != null && result.result.size() > 0) {
            int score = -1;
            for (CandidateKeyWord candWord : result.result) {
                if (candWord.nScore > score) {
                    score = candWord.nScore;
                    best = candWord.aKeyWord[0];
                }
            }
        }

        speechResult.setResultText(best);
        speechResult.setIsLast(true);
        return speechResult;
    }
}
