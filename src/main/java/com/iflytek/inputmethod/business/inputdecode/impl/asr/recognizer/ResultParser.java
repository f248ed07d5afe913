/*
 * Turns raw recognizer result bytes into entity objects. UTF-8 JSON becomes an SmsResult through
 * parseSmsJson; parseSmsResult tags it with a completion status, and parseAsrResult flattens it
 * into one punctuation-free candidate. GB2312 text lines of confidence and url fields become URL
 * candidates. All methods are static and keep no state.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import com.iflytek.business.speech.msc.impl.MscResultStatus;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateKeyWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SplittedWord;
import com.iflytek.util.log.Logging;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * ASR结果解析器。
 *
 */
public final class ResultParser {

    /**
     * 解析短信识别结果。
     *
     * @param data Raw JSON result.
     * @param last Whether it is the last result.
     * @return 解析后的短信识别结果。
     */
    public static SmsResult parseSmsResult(byte[] data, boolean last) {
        // Parse result.
        SmsResult sms = ResultParser.parseSmsJson(data);
        // A parsed result is tagged resultOver when last, else hasResult. A parse failure on the
        // last result becomes an empty final result so the caller still sees completion; a failure
        // on any other result returns null.
        if (sms != null) {
            // Got result, fill in status.
            if (last)
                sms.rStatus = MscResultStatus.resultOver;
            else
                sms.rStatus = MscResultStatus.hasResult;
        } else if (last) {
            // Got error, fill in status.
            sms = new SmsResult();
            sms.bLastResult = true;
            sms.nSentenceID = 0;
            sms.sSentence = "";
            sms.rStatus = MscResultStatus.resultOver;
        }
        return sms;
    }

    /**
     * 解析URL结果。
     *
     * @param data URL 结果数据。
     * @return 解析后的URL结果。
     */
    public static AsrResult parseUrlResult(byte[] data) {
        if (data == null)
            return null;
        String urlStrs = "";
        try {
            // If GB2312 is unsupported, the text stays empty and the parse ends in null.
            urlStrs = new String(data, "gb2312");
        } catch (UnsupportedEncodingException e) {
        }

        if (Logging.isDebugLogging()) {
            Logging.i("MscDataParser", "Url Result:" + urlStrs);
        }
        AsrResult asrResult = new AsrResult();

        // Spaces and newlines are removed and case is lowered only for the no-match test. E.g. "No
        // Match\n" becomes "nomatch" and yields one empty keyword with score 0. The parsing below
        // uses the raw text.
        String urlResultStr = urlStrs.replace(" ", "");
        urlResultStr = urlResultStr.replace("\n", "");
        urlResultStr = urlResultStr.toLowerCase();

        // 识别结果无效.
        if (urlResultStr.equals("nomatch")) {
            CandidateKeyWord candidateKeyWord = new CandidateKeyWord();
            candidateKeyWord.aKeyWord = new String[1];
            candidateKeyWord.aKeyWord[0] = "";
            candidateKeyWord.nScore = 0;
            asrResult.result.add(candidateKeyWord);
            return asrResult;
        }

        String lines[] = urlStrs.split("\n");
        // 结果异常，但不认为是无效识别结果。
        if (lines.length == 0) {
            return null;
        }

        // 解析结果。
        for (int i = 0; i < lines.length; i++) {
            // Each line holds space-separated fields, e.g. "confidence=85 url=abc" gives score 85
            // and keyword "abc". substring(11) skips the ten letters of confidence plus one
            // separator, and substring(4) skips "url=". Lines without a url field are dropped.
            String[] words = lines[i].split(" ");
            if (words.length == 0)
                continue;

            CandidateKeyWord candidateKeyWord = new CandidateKeyWord();
            for (int j = 0; j < words.length; j++) {
                if (-1 != words[j].indexOf("confidence")) {
                    candidateKeyWord.nScore = Integer.parseInt(words[j].substring(11));
                } else if (-1 != words[j].indexOf("url=")) {
                    candidateKeyWord.aKeyWord = new String[1];
                    candidateKeyWord.aKeyWord[0] = words[j].substring(4);
                }
            }
            if (candidateKeyWord.aKeyWord != null)
                asrResult.result.add(candidateKeyWord);
        }

        // No usable line gives null rather than an empty result.
        return (asrResult.result.isEmpty()) ? null : asrResult;
    }

    /**
     * 解析短信识别结果。
     *
     * @param data ASR识别结果。
     * @return 解析后的ASR结果。
     */
    public static AsrResult parseAsrResult(byte[] data) {
        SmsResult smsResult = ResultParser.parseSmsJson(data);
        if (smsResult == null) {
            return null;
        }

        AsrResult asrResult = new AsrResult();
        CandidateKeyWord candidateKeyWord = new CandidateKeyWord();

        candidateKeyWord.aKeyWord = new String[1];
        candidateKeyWord.aKeyWord[0] = smsResult.sSentence;

        // ASCII and full-width periods and commas are removed, e.g. "ok, go." becomes "ok go". The
        // score is fixed at 100.
        candidateKeyWord.aKeyWord[0] = (candidateKeyWord.aKeyWord[0] == null) ? ""
                : candidateKeyWord.aKeyWord[0].replace(".", "").replace("。", "").replace(",", "")
                .replace("，", "");

        candidateKeyWord.nScore = 100;
        asrResult.result.add(candidateKeyWord);

        return asrResult;
    }

    /**
     * 解析JSON短信结果。
     *
     * @param data UTF-8编码的结果数据。
     * @return 解析后的短信识别结果。
     */
    private static SmsResult parseSmsJson(byte[] data) {
        String resultString = "";
        try {
            if (null != data) {
                resultString = new String(data, "UTF-8");
            }
            if (Logging.isDebugLogging()) {
                Logging.i("MscDataParser", "Sms Result:" + resultString);
            }
        } catch (UnsupportedEncodingException e) {
        }
        SmsResult smsResult = new SmsResult();
        try {
            // Expects an object with ls, sn and a ws array of words, each holding bg and a cw
            // array of candidates with w and sc. Any missing key or non-JSON input throws
            // JSONException, and null is returned.
            JSONTokener tokener = new JSONTokener(resultString);
            JSONObject j1 = new JSONObject(tokener);
            smsResult.bLastResult = j1.getBoolean("ls");
            smsResult.nSentenceID = j1.getInt("sn");
            smsResult.sSentence = "";
            JSONArray items = j1.getJSONArray("ws");
            for (int i = 0; i < items.length(); i++) {
                SplittedWord item = new SplittedWord();
                JSONObject j2 = items.getJSONObject(i);
                item.nIndex = j2.getInt("bg");
                // nPosition is the sentence length before this word is appended, so words "ab" and
                // "c" get positions 0 and 2 and form the sentence "abc".
                item.nPosition = smsResult.sSentence.length();
                JSONArray cwsitems = j2.getJSONArray("cw");
                int cws = cwsitems.length();
                if (cws > 1)
                    smsResult.nMultiCandCnt++;
                for (int j = 0; j < cws; ++j) {
                    CandidateWord word = new CandidateWord();
                    JSONObject j3 = cwsitems.getJSONObject(j);
                    word.sWord = j3.getString("w");
                    word.nScore = j3.getInt("sc");
                    item.aCandidate.add(word);
                }
                // The sentence uses only the first candidate of each word; nMultiCandCnt counts
                // the words that offered more than one.
                smsResult.sSentence = smsResult.sSentence + item.aCandidate.get(0).sWord;
                smsResult.aWords.add(item);
            }
        } catch (JSONException jse) {
            smsResult = null;
        }
        return smsResult;
    }
}
