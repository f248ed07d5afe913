package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelTest {
    private final List<String> calls = new ArrayList<String>();

    /** Records every call the keyboard makes on its host and answers with the type's default. */
    private GestureHost recordingHost() {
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
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == byte.class) return (byte) 0;
                    return null;
                });
    }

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

    private static void tap(KeyboardPanel panel, float x, float y) {
        long time = SystemClock.uptimeMillis();
        panel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void keyboardFromSkinDataTurnsTapsIntoKeyActions() {
        // One row of two keys without sizes of their own: the row splits the 400x100 keyboard.
        StyledArea row = new StyledArea();
        row.setLayout(1);
        row.addChild(key("a", 97));
        row.addChild(key("del", -1007));
        AreaData area = new AreaData();
        area.setChildren(list(row));
        KeyboardData keyboard = new KeyboardData();
        LayoutParams size = new LayoutParams();
        size.setWidth(400);
        size.setHeight(100);
        keyboard.setLayoutParams(size);
        keyboard.setChildren(list(area));
        keyboard.layout(true, null, 1f, 1f);

        KeyboardPanel panel = new KeyboardPanel(RuntimeEnvironment.getApplication(), recordingHost(),
                new ViewFocusManager());
        panel.load(keyboard, new StyleDataGroup(), null, false);

        TouchStateController del = (TouchStateController) ((ContainerArea) panel.areas.get(0)).getChildren().get(1);
        assertEquals(200f, del.getPosition().getExtraWidth(), 0.01f);
        assertEquals(200f, del.getPosition().getWidth(), 0.01f);

        tap(panel, 50, 50);
        tap(panel, 300, 50);
        assertTrue(calls.toString(), calls.contains("insertText 97 a"));
        assertTrue(calls.toString(), calls.contains("moveCursor -1007 0"));
    }
}
