package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HcrInputManagerTest {

    /** Local recognition only (engine mode 1). */
    private static final HcrCallback LOCAL_ONLY = new HcrCallback() {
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

    /**
     * Counted down by onResult, which arrives on another thread; the test waits on it instead of
     * polling.
     */
    private final CountDownLatch resultArrived = new CountDownLatch(1);
    private List<HcrResult> results;
    private boolean begun;

    private final HcrInputListener listener = new HcrInputListener() {
        public void onResult(List<HcrResult> list, boolean isLocal) {
            results = list;
            resultArrived.countDown();
        }

        public void onError(int errorCode) {
        }

        public void onHcrBegin() {
            begun = true;
        }

        public void onFade(int[] area) {
        }
    };

    private HcrInputManager manager;

    @After
    public void release() {
        manager.stopHcrWork();
        manager.releaseHcrEngine();
    }

    /**
     * Sends one stroke as DOWN, then MOVEs, then UP, all with the same timestamp. A stroke needs
     * at least two points, because a single point gets only DOWN and no UP.
     */
    private void stroke(int[] xs, int[] ys) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : (i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            MotionEvent event = MotionEvent.obtain(time, time, action, xs[i], ys[i], 0);
            manager.addHcrMotionEvent(event);
            // The event is recycled as soon as it is added, so the test relies on
            // addHcrMotionEvent reading it at once.
            event.recycle();
        }
    }

    @Test
    public void writtenStrokesAreRecognizedOnTheLocalThreadAfterTheTimeout() throws Exception {
        manager = HcrInputManager.getInstance(RuntimeEnvironment.getApplication(), LOCAL_ONLY);
        manager.initialize();
        manager.setWritingArea(0, 0, 300, 300);
        manager.setHcrWorkListener(listener);
        manager.startHcrWork();

        // a cross: a horizontal stroke, then a vertical one through it
        stroke(new int[] {40, 150, 260}, new int[] {150, 152, 150});
        stroke(new int[] {150, 150, 150}, new int[] {30, 150, 270});
        // the local thread takes the strokes and starts recognizing the character
        long deadline = System.currentTimeMillis() + 5000;
        // Waits until the local thread has drained localStrokes and its state reads 16, so the
        // timeout cannot come before the strokes reach that thread.
        while ((!manager.localStrokes.isEmpty() || manager.getLocalState() != 16)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // Ends the character at once instead of waiting out the real timeout.
        manager.setHcrTimeout();

        assertTrue(begun);
        assertTrue(resultArrived.await(5, TimeUnit.SECONDS));
        assertEquals("十", results.get(0).getResult());
    }
}
