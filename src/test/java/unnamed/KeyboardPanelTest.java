package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The class runs under Robolectric, so the Android views, loopers and clocks below are simulated
 * and advance only when the test idles them.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelTest {
    /**
     * Each call the keyboard makes on the host, in order. JUnit builds a new instance per test, so
     * every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    /** Records every call the keyboard makes on its host and answers with the type's default. */
    private GestureHost recordingHost() {
        // Only Integer and String arguments are written down, so a call reads as its name and then
        // those values, e.g. "insertText 97 a". Other arguments are dropped.
        return (GestureHost) Proxy.newProxyInstance(GestureHost.class.getClassLoader(),
                new Class[]{GestureHost.class}, (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    if (args != null) {
                        for (Object arg : args) {
                            if (arg instanceof Integer || arg instanceof String) {
                                call.append(' ').append(arg);
                            }
                        }
                    }
                    calls.add(call.toString());
                    Class<?> type = method.getReturnType();
                    // A key the editor takes reports true, which keeps a held key repeating.
                    if (type == boolean.class) return method.getName().equals("moveCursor");
                    if (type == int.class) return 0;
                    if (type == byte.class) return (byte) 0;
                    return null;
                });
    }

    /**
     * A key with one item of state id 1. Its code goes into the priority and its text serves as
     * both label and key text.
     */
    private static CandidateLayout key(String text, int code) {
        TextStyleData item = new TextStyleData();
        item.setStateIds(new int[]{1});
        item.setPriority(code);
        item.setLabel(text);
        CandidateLayout key = new CandidateLayout();
        key.addItem(item);
        key.setText(text);
        return key;
    }

    private static ArrayList list(Object... items) {
        return new ArrayList(Arrays.asList(items));
    }

    /**
     * Down, then up 50 ms later at the same point. The looper is not idled between them, so no
     * delayed hold action can run.
     */
    private static void tap(KeyboardPanel panel, float x, float y) {
        long time = SystemClock.uptimeMillis();
        panel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The kind is set as both the state id and the gravity of the item.
     */
    private static TextStyleData item(String text, int code, int kind) {
        TextStyleData item = new TextStyleData();
        item.setStateIds(new int[]{kind});
        item.setGravity(kind);
        item.setPriority(code);
        item.setLabel(text);
        return item;
    }

    /** One row of keys without sizes of their own: the row splits the 400x100 keyboard. */
    private KeyboardPanel keyboard(CandidateLayout... keys) {
        StyledArea row = new StyledArea();
        row.setLayout(1);
        for (CandidateLayout key : keys) {
            row.addChild(key);
        }
        AreaData area = new AreaData();
        area.setChildren(list(row));
        KeyboardData keyboard = new KeyboardData();
        LayoutParams size = new LayoutParams();
        size.setWidth(400);
        size.setHeight(100);
        keyboard.setLayoutParams(size);
        keyboard.setChildren(list(area));
        // With no sizes of their own, the keys share the 400 width: two keys give 0-200 and
        // 200-400.
        keyboard.layout(true, null, 1f, 1f);

        KeyboardPanel panel = new KeyboardPanel(RuntimeEnvironment.getApplication(), recordingHost(),
                new ViewFocusManager());
        panel.load(keyboard, new StyleDataGroup(), null, false);
        return panel;
    }

    private static void touch(KeyboardPanel panel, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        panel.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void keyboardFromSkinDataTurnsTapsIntoKeyActions() {
        KeyboardPanel panel = keyboard(key("a", 97), key("del", -1007));

        // The single area's second child is the del key.
        TouchStateController del = (TouchStateController) ((ContainerArea) panel.areas.get(0)).getChildren().get(1);
        // The extra width is its left offset: the first key takes 0-200, so del starts at 200.
        assertEquals(200f, del.getPosition().getExtraWidth(), 0.01f);
        assertEquals(200f, del.getPosition().getWidth(), 0.01f);

        // x 50 falls in the "a" key, x 300 in del.
        tap(panel, 50, 50);
        tap(panel, 300, 50);
        assertTrue(calls.toString(), calls.contains("insertText 97 a"));
        // The del code goes to moveCursor, with 0 as its second int argument.
        assertTrue(calls.toString(), calls.contains("moveCursor -1007 0"));
    }

    @Test
    public void heldRepeatKeySendsAgainEvery50msUntilReleased() {
        CandidateLayout del = key("del", -1007);
        // Row kind 768: a key that repeats while held.
        del.setAlignFlags(768);
        KeyboardPanel panel = keyboard(key("a", 97), del);

        touch(panel, MotionEvent.ACTION_DOWN, 300, 50);
        // 490 ms is short of the first repeat at 500 ms, and the press itself sends nothing yet.
        ShadowLooper.idleMainLooper(490, TimeUnit.MILLISECONDS);
        assertEquals(0, Collections.frequency(calls, "moveCursor -1007 0"));
        // First repeat at 500 ms, then at 550 and 600.
        ShadowLooper.idleMainLooper(140, TimeUnit.MILLISECONDS);
        // 630 ms held in all, so there are repeats at 500, 550 and 600.
        assertEquals(3, Collections.frequency(calls, "moveCursor -1007 0"));
        touch(panel, MotionEvent.ACTION_UP, 300, 50);
        // Idling after the release shows no further repeats arrive.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The release sends the key once more and stops the repeat.
        assertEquals(4, Collections.frequency(calls, "moveCursor -1007 0"));
    }

    @Test
    public void longPressCommitsTheKeysSecondItem() {
        CandidateLayout key = key("a", 97);
        // Second item: label "1", code 49, kind 2.
        key.addItem(item("1", 49, 2));
        KeyboardPanel panel = keyboard(key, key("b", 98));

        // A first, short tap commits the key's own item, "a".
        touch(panel, MotionEvent.ACTION_DOWN, 50, 50);
        touch(panel, MotionEvent.ACTION_UP, 50, 50);
        touch(panel, MotionEvent.ACTION_DOWN, 50, 50);
        // Held 700 ms before release. The release then commits the second item instead of "a".
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        touch(panel, MotionEvent.ACTION_UP, 50, 50);
        // Exactly two inserts, in this order. The long press must not also send "a".
        assertEquals(Arrays.asList("insertText 97 a", "insertText 49 1"), inserts());
    }

    /** A candidate bar at the given place; the host gives it three candidates, which take focus. */
    private static AreaData candidateBar(float x, float y, float width, float height) {
        TextStyleData text = new TextStyleData();
        text.setStateIds(new int[]{1});
        CandidateLayout template = new CandidateLayout();
        template.addItem(text);
        AreaData bar = new AreaData();
        bar.setIndex(11);
        bar.setContent(template);
        LayoutParams position = new LayoutParams();
        position.extraWidth = x;
        position.extraHeight = y;
        position.setWidth(width);
        position.setHeight(height);
        bar.setLayoutParams(position);
        return bar;
    }

    @Test
    public void focusMovesUpOnlyToAnAreaAbove() throws Exception {
        SkinManager2Test.awaitStartupTasks();
        GestureHost candidates = (GestureHost) Proxy.newProxyInstance(GestureHost.class.getClassLoader(),
                new Class[]{GestureHost.class}, (proxy, method, args) -> {
                    // Three candidates, their text being "w" plus the first argument.
                    if (method.getName().equals("getCandidateLimit")) return 3;
                    if (method.getName().equals("getCandidateText")) return "w" + args[0];
                    Class<?> type = method.getReturnType();
                    // Unlike recordingHost, every boolean answer here is false.
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == byte.class) return (byte) 0;
                    return null;
                });
        // A tall bar on the left; on the right one bar above another.
        KeyboardData keyboard = new KeyboardData();
        LayoutParams size = new LayoutParams();
        size.setWidth(400);
        size.setHeight(100);
        keyboard.setLayoutParams(size);
        // Left bar: 0-200 by 0-100. Upper right: 200-400 by 0-50. Lower right: 200-400 by 50-100.
        keyboard.setChildren(list(candidateBar(0, 0, 200, 100), candidateBar(200, 0, 200, 50),
                candidateBar(200, 50, 200, 50)));
        ViewFocusManager focus = new ViewFocusManager();
        KeyboardPanel panel = new KeyboardPanel(RuntimeEnvironment.getApplication(), candidates, focus);
        panel.load(keyboard, new StyleDataGroup(), null, false);

        // Up from the lower right bar goes to the bar above it, not to the one on its left.
        assertTrue(panel.handleMove(Direction.UP, new RectF(200, 50, 400, 100)));
        // The areas keep the order of the children, so index 1 is the upper right bar.
        assertSame(panel.areas.get(1), focus.focusGroup);
    }

    /**
     * The insertText calls only, in the order made.
     */
    private List<String> inserts() {
        List<String> inserts = new ArrayList<String>();
        for (String call : calls) {
            if (call.startsWith("insertText")) {
                inserts.add(call);
            }
        }
        return inserts;
    }
}
