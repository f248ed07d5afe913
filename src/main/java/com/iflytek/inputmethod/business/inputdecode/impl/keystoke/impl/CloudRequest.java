/*
 * Serialises typed input and three numeric parameters into a UTF-8 JSON request body. Parameters
 * are stored by integer type through setParam, and buildRequest reads only types 1, 2 and 3 into
 * "m", "f" and "l", so other types are kept but never sent, and a type that was never set is sent
 * as 0. For input "ni" with only type 1 set to 1, the body holds p = {m:1, f:0, l:0} and i = "ni".
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl;

import android.util.SparseIntArray;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudConstants;
import com.iflytek.util.log.Logging;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudRequest {
    private SparseIntArray params = new SparseIntArray();

    public final void setParam(int type, int value) {
        this.params.put(type, value);
    }
    
    public final byte[] buildRequest(String input) {
        byte[] result = null;
        try {
            JSONObject ret = new JSONObject();
            JSONObject paraObj = new JSONObject();
            paraObj.put("m", this.params.get(1));
            paraObj.put("f", this.params.get(2));
            paraObj.put("l", this.params.get(3));
            ret.put("p", paraObj);
            ret.put("i", input);
            String json = ret.toString();
            if (Logging.isDebugLogging()) {
                Logging.d(PinyinCloudConstants.DEFAULT_TAG, "request data : " + json);
            }
            try {
                result = json.getBytes(PinyinCloudConstants.DEFAULT_CHARSET);
            } catch (UnsupportedEncodingException e) {
                // Falls back to the platform default charset, so the body is still produced.
                result = json.getBytes();
            }
        } catch (JSONException e) {
        }
        // Null only when building the JSON threw.
        return result;
    }
}
