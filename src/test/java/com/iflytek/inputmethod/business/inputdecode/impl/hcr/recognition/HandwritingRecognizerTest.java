package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HandwritingRecognizerTest {

    /**
     * Engine mode 1 with gestures off, so the two strokes are read as a character and not as a
     * gesture.
     */
    private static final HcrCallback NO_GESTURES = new HcrCallback() {
        public AppConfig getAppConfig() {
            return null;
        }

        public int getCodeConvertType() {
            return 0;
        }

        public int getHcrEngineMode() {
            return 1;
        }

        public boolean getNetHcrComposeFlag() {
            return false;
        }

        public boolean isGestureEnable() {
            return false;
        }
    };

    @Test
    public void recognizesCrossAsTen() {
        HandwritingRecognizer recognizer = new HandwritingRecognizer(NO_GESTURES);
        // Static, so the area holds for every recognizer. All the points below lie inside this 300
        // by 300 square.
        HandwritingRecognizer.setWritingArea(0, 0, 300, 300);
        // a horizontal stroke, then a vertical one through it; -1,-1 ends each stroke
        int[] x = {40, 150, 260, -1, 150, 150, 150, -1};
        int[] y = {150, 152, 150, -1, 30, 150, 270, -1};
        // x and y are parallel arrays of equal length, and each -1 pair closes a stroke.
        recognizer.recognize(x, y);

        assertTrue(recognizer.getResults().size() > 0);
        assertEquals("十", recognizer.getResults().get(0).getResult());
    }
}
