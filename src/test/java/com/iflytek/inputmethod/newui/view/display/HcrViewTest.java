package com.iflytek.inputmethod.newui.view.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.InputDecodeImpl;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.DecoderCallbacks;
import unnamed.HardKeyboardHandler;
import unnamed.InputHandler2;
import unnamed.InputHost;

@RunWith(RobolectricTestRunner.class)
public class HcrViewTest {
    /**
     * Counts one result only; a later onResult still replaces results but cannot hold up the wait.
     */
    private final CountDownLatch recognized = new CountDownLatch(1);
    private List<HcrResult> results;

    /**
     * The first point is always DOWN and the last UP, so a stroke needs at least two points; a
     * single point is sent as DOWN alone. All events share one event time.
     */
    private void stroke(HcrView view, int[] xs, int[] ys) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : (i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
            view.handleTouch(MotionEvent.obtain(time, time, action, xs[i], ys[i], 0));
            // at a hand's pace, so the recognition thread works between the points
            Thread.sleep(150);
        }
    }

    @Test
    public void strokesWrittenOnTheViewAreRecognizedAfterTheWriteDelay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InputDecode decode = InputDecodeImpl.getInstance(context, new DecoderCallbacks(context));
        decode.initialize();
        // Every call but getContext answers null, so a host method with a primitive return type
        // would throw NullPointerException through the proxy.
        InputHost ime = (InputHost) Proxy.newProxyInstance(InputHost.class.getClassLoader(), new Class[]{InputHost.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? context : null);
        // The keyboard's handwriting host, as the input method builds it (HardKeyboardHandler is the InputHandler2).
        InputHandler2 host = new HardKeyboardHandler(ime);
        host.setInputDecode(decode);
        host.getHcrInput().setHcrWorkListener(new HcrInputListener() {
            public void onResult(List<HcrResult> list, boolean isLocal) {
                results = list;
                recognized.countDown();
            }

            public void onError(int errorCode) {
            }

            public void onHcrBegin() {
            }

            public void onFade(int[] area) {
            }
        });

        HcrView view = new HcrView(context, host);
        // View and stroke range are both 300 by 300, so every point of the cross (30 to 270) lies
        // inside.
        view.setViewSize(300, 300);
        view.setStrokeRange(300, 300);
        // a cross: a horizontal stroke, then a vertical one through it
        stroke(view, new int[]{40, 150, 260}, new int[]{150, 152, 150});
        stroke(view, new int[]{150, 150, 150}, new int[]{30, 150, 270});
        // The pause after the last stroke (write_delayed, 400 ms) asks for the result.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // Bounded, so a result that never comes fails the test instead of hanging it.
        assertTrue(recognized.await(5, TimeUnit.SECONDS));
        assertEquals("十", results.get(0).getResult());
        view.close();
    }
}
