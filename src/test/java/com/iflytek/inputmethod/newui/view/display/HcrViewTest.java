package com.iflytek.inputmethod.newui.view.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.InputDecodeImpl;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.DecoderCallbacks;
import unnamed.DimenRes;
import unnamed.GestureHost;
import unnamed.HardKeyboardHandler;
import unnamed.ImeEnvironment;
import unnamed.InputHandler2;
import unnamed.InputHost;
import unnamed.ModeState;
import unnamed.ModeStateImpl;
import unnamed.StateToggle;

@RunWith(RobolectricTestRunner.class)
public class HcrViewTest {
    private final CountDownLatch recognized = new CountDownLatch(1);
    private List<HcrResult> results;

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
        view.setViewSize(300, 300);
        view.setStrokeRange(300, 300);
        // a cross: a horizontal stroke, then a vertical one through it
        stroke(view, new int[]{40, 150, 260}, new int[]{150, 152, 150});
        stroke(view, new int[]{150, 150, 150}, new int[]{30, 150, 270});
        // The pause after the last stroke (write_delayed, 400 ms) asks for the result.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertTrue(recognized.await(5, TimeUnit.SECONDS));
        assertEquals("十", results.get(0).getResult());
        view.close();
    }

    @Test
    public void keysAnswerAgainAfterAPressOnTheSwitchIconIsLiftedOffIt() {
        Context context = RuntimeEnvironment.getApplication();
        ModeState fullKeyboard = new ModeStateImpl();
        fullKeyboard.setState((byte) 2, InputModeType.Input_Layout);
        // Handwriting is off, so touches go on to the keyboard through the toggle.
        GestureHost host = (GestureHost) Proxy.newProxyInstance(GestureHost.class.getClassLoader(),
                new Class[]{GestureHost.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getMenuItem")) return fullKeyboard;
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == byte.class) return (byte) 0;
                    return null;
                });
        List<MotionEvent> toKeyboard = new ArrayList<MotionEvent>();
        StateToggle keyboard = (StateToggle) Proxy.newProxyInstance(StateToggle.class.getClassLoader(),
                new Class[]{StateToggle.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onGesture")) toKeyboard.add((MotionEvent) args[0]);
                    return method.getReturnType() == boolean.class ? false : null;
                });
        HcrForceView view = new HcrForceView(context, host, keyboard);
        int screenWidth = ImeEnvironment.getInstance().getScreenWidth();
        // Drawing places the switch icon at the top right.
        view.draw(new Canvas(Bitmap.createBitmap(screenWidth, 300, Bitmap.Config.ARGB_8888)));
        int iconX = screenWidth - (int) context.getResources().getDimension(DimenRes.switchRightMargin) - 2;
        int iconY = (int) context.getResources().getDimension(DimenRes.switchTopMargin) + 2;

        long time = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, iconX, iconY, 0));
        view.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 40, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(time + 500, time + 500, MotionEvent.ACTION_DOWN, 40, 200, 0));

        assertEquals(1, toKeyboard.size());
    }
}
