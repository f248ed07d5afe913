/*
 * Turns a response body into a list of cloud candidates. The bytes are decoded as UTF-8 and parsed
 * as a JSON object, and only a status "c" of 0 leads to reading the "r" array. Each array entry
 * goes through parseResult, which needs a "w" word and fills code, action and link from the
 * optional "i", "a" and "l". The caller gets null for a non-zero status or any JSON failure, and
 * an empty list when "r" is empty.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudConstants;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;
import com.iflytek.util.log.Logging;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
    public static List<PinyinCloudResult> parseResults(byte[] response) {
        List<PinyinCloudResult> results = null;
        try {
            String data = null;
            try {
                data = new String(response, PinyinCloudConstants.DEFAULT_CHARSET);
            } catch (UnsupportedEncodingException e) {
                data = new String(response);
            }
            if (Logging.isDebugLogging()) {
                Logging.d(PinyinCloudConstants.DEFAULT_TAG, "result data : " + data);
            }
            JSONObject result = new JSONObject(data);
            int code = result.getInt("c");
            if (code == 0) {
                JSONArray rs = result.getJSONArray("r");
                int size = rs.length();
                // only published once every entry has been read
                List<PinyinCloudResult> parsed = new ArrayList<PinyinCloudResult>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject obj = rs.getJSONObject(i);
                    // An entry with no "w" comes back null and is skipped. An entry that is not a
                    // JSON object throws instead, so the whole response yields null.
                    PinyinCloudResult r = parseResult(obj);
                    if (r != null) {
                        parsed.add(r);
                    }
                }
                results = parsed;
            }
        } catch (JSONException e) {
        }
        return results;
    }
    
    private static PinyinCloudResult parseResult(JSONObject obj) {
        PinyinCloudResult r = new PinyinCloudResult();
        try {
            String word = obj.getString("w");
            // Missing optional fields become "" for strings and 0 for the action.
            String code = obj.optString("i");
            int action = obj.optInt("a");
            String link = obj.optString("l");
            r.setWord(word);
            r.setCode(code);
            r.setAction(action);
            r.setLink(link);
        } catch (JSONException e) {
            r = null;
        }
        return r;
    }
}
