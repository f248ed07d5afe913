/*
 * Wraps the native local handwriting engine reached through static LocalEngine calls. The
 * constructor initializes the engine and sets its parameters in a fixed order. Strokes then take
 * one of two paths: recognize does one-shot recognition, while the real-time path runs
 * initRealTimeRecog, then processPoints for each batch, then fetchResult. Both paths decode a
 * 128-entry buffer of 16-bit code units into the shared results list. getResults hands out that
 * same list, which the next parse clears and refills.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.List;

public class HandwritingRecognizer {
    private int recogMode;
    private List<HcrResult> results = new ArrayList();
    private static final String TAG = HandwritingRecognizer.class.getSimpleName();
    private boolean gestureEnabled;

    /**
     * A failing step is only logged, so the object is still built and later parameters stay unset.
     */
    public HandwritingRecognizer(HcrCallback hcrCallback) {
        int i = 0;
        this.gestureEnabled = hcrCallback.isGestureEnable();
        // Each step runs only if the previous one succeeded
        i = LocalEngine.nativeHcrInit(null, 0, 0, (short) 0);
        if (i != 0) {
            Logging.d(TAG, "hcr init hwr: " + i);
            return;
        }
        i = LocalEngine.nativeHcrInit(null, 0, 0, (short) 1);
        if (i != 0) {
            Logging.d(TAG, "hcr init lms: " + i);
            return;
        }
        i = LocalEngine.nativeHcrSetParam(4, 20);
        if (i != 0) {
            Logging.d(TAG, "hcr set max candidates: " + i);
            return;
        }
        i = LocalEngine.nativeHcrSetParam(1, 1);
        if (i != 0) {
            Logging.d(TAG, "hcr set recogmode: " + i);
            return;
        }
        // The language value is picked by gestureEnabled, using the same pair of values as
        // setGestureEnable.
        i = LocalEngine.nativeHcrSetParam(0, this.gestureEnabled ? -2147481317 : -2147481333);
        if (i != 0) {
            Logging.d(TAG, "hcr set language gdb: " + i);
        }
    }

    /**
     * The field is assigned before the native call, so it keeps the new mode even when the call
     * fails and false is returned.
     */
    public final boolean setRecogMode(int recogMode) {
        this.recogMode = recogMode;
        int result = LocalEngine.nativeHcrSetParam(2, recogMode);
        if (result != 0) {
            Logging.d(TAG, "hcr set recogmode: " + result);
            return false;
        }
        return true;
    }

    public static void setWritingArea(int left, int top, int right, int bottom) {
        int result = LocalEngine.nativeHcrSetWritingArea(left, top, right, bottom);
        if (result != 0) {
            Logging.e(TAG, "hcr set writing area not okay: " + result);
        }
    }

    public final boolean setGestureEnable(boolean gestureEnablle) {
        // When the flag is unchanged it returns true without touching the engine. Otherwise the
        // field changes before the native call, so after a failure the field and the engine can
        // disagree.
        if (this.gestureEnabled != gestureEnablle) {
            int result;
            this.gestureEnabled = gestureEnablle;
            if (this.gestureEnabled) {
                result = LocalEngine.nativeHcrSetParam(0, -2147481317);
            } else {
                result = LocalEngine.nativeHcrSetParam(0, -2147481333);
            }
            if (result != 0) {
                return false;
            }
            return true;
        }
        return true;
    }

    public static boolean exitEngine() {
        int result = LocalEngine.nativeHcrExit();
        if (result != 0) {
            Logging.d(TAG, "hcr init hwr: " + result);
            return false;
        }
        return true;
    }

    /**
     * parseResults replaces whatever results held before.
     */
    public final void recognize(int[] points_x, int[] points_y) {
        short[] result_code = new short[128];
        LocalEngine.nativeHcrRecognize(points_x, points_y, result_code);
        parseResults(result_code);
    }

    /**
     * Returns the nonzero error from point processing; otherwise it returns the result of the
     * update call with argument 2.
     */
    public static int processPoints(int[] pointsx, int[] pointsy) {
        int result = LocalEngine.nativeHcrProcessPoints(pointsx, pointsy);
        if (result != 0) {
            Logging.e(TAG, "hcr realtime process points: " + result);
            return result;
        }
        return LocalEngine.nativeHcrUpdateRecogResult(2);
    }

    public final void fetchResult() {
        // Bit 512 of the update result decides whether a result is ready. When it is clear,
        // results is emptied and real-time mode is not exited here.
        if ((LocalEngine.nativeHcrUpdateRecogResult(4) & 512) == 0) {
            this.results.clear();
        } else {
            short[] codes = new short[128];
            LocalEngine.nativeHcrGetRecogResult(codes);
            parseResults(codes);
            LocalEngine.nativeHcrExitRealTimeRecog();
        }
    }

    public static int exitRealTimeRecog() {
        return LocalEngine.nativeHcrExitRealTimeRecog();
    }

    public static int initRealTimeRecog() {
        return LocalEngine.nativeHcrInitRealTimeRecog();
    }

    public final List<HcrResult> getResults() {
        return this.results;
    }

    // Splits the zero-separated code units into candidate strings
    private void parseResults(short[] codes) {
        this.results.clear();
        int start = 0;
        for (int i = 0; i < codes.length; i++) {
            // Index 127 also closes a candidate, but codes[127] itself is never appended. For
            // example, {a,0,b,0,0,...} yields "a" and "b"; the empty runs between consecutive
            // zeros are skipped.
            if (codes[i] == (short) 0 || i == 127) {
                StringBuffer sb = new StringBuffer();
                for (int j = start; j < i; j++) {
                    int code = codes[j];
                    // Shorts are signed, so adding 65536 maps, for example, -1 to 65535, giving
                    // each unit its unsigned value.
                    if (code < 0) {
                        code += 65536;
                    }
                    sb.append(Character.toChars(code));
                }
                start = i + 1;
                if (sb.length() != 0) {
                    String result = sb.toString();
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, "add result: " + result);
                    }
                    HcrResult hcrResult = new HcrResult();
                    hcrResult.setResult(result);
                    this.results.add(hcrResult);
                }
            }
        }
    }
}
