package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.util.TimerPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AmplifyBalloonHandlerTest {
    private TimerPopupWindow popup;
    private AmplifyBalloonHandler balloon;
    private BalloonStyleData data;

    private static Object proxy(Class<?> type, Object context) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, method, args) -> {
            if (method.getName().equals("getContext")) return context;
            Class<?> returned = method.getReturnType();
            if (returned == boolean.class) return false;
            if (returned == int.class) return 0;
            return null;
        });
    }

    /** A balloon over a keyboard view in an activity; its config sizes it relative to the screen. */
    private void showBalloon(String width) throws Exception {
        SkinManager2Test.awaitStartupTasks();
        PreferenceHelper.themeStore.put("setting_balloon_enable", Boolean.TRUE);
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout keyboardView = new FrameLayout(activity);
        activity.setContentView(keyboardView);
        popup = new TimerPopupWindow(activity);
        popup.setParent(keyboardView);

        balloon = new AmplifyBalloonHandler(popup, (InputHost) proxy(InputHost.class, activity));
        data = new BalloonStyleData();
        data.setStyleData(new StyleData());
        LayoutParams config = new LayoutParams();
        config.setWidthSpec(width);
        data.setBalloonConfig(config);
        balloon.show(data, null, false);
    }

    private TouchStateController key(String text) {
        TextStyleData item = new TextStyleData();
        item.setStateIds(new int[]{1});
        item.setName(text);
        item.setDrawableData(new SkinIconInfo());
        CandidateLayout layout = new CandidateLayout();
        layout.addItem(item);
        layout.setLayoutParams(new LayoutParams());
        layout.setBounds(100, 300, 160, 380);
        TouchStateController key = new TouchStateController((ScrollListener) proxy(ScrollListener.class, null),
                (GestureHost) proxy(GestureHost.class, null), new ViewFocusManager());
        key.bindData(layout, null, false);
        return key;
    }

    @Test
    public void pressedKeyShowsItsTextEnlargedAboveTheKey() throws Exception {
        showBalloon(null);
        TouchStateController key = key("q");
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 340, 0);
        assertTrue(balloon.handleTouch(key, down, 0, false));
        assertTrue(popup.isShowing());
        assertEquals("q", data.getText());
        // At least the key's size.
        assertEquals(60, popup.getWidth());
        assertEquals(80, popup.getHeight());

        balloon.dismissAfter(0);
        assertFalse(popup.isShowing());
    }

    @Test
    public void singleHandKeyboardShrinksTheBalloonLikeTheKeys() throws Exception {
        PreferenceHelper.themeStore.put("setting_input_display_style_key", Integer.valueOf(1));
        showBalloon("50%p");
        AppConfig2 screen = AppConfig2.getInstance();
        assertTrue(screen.isSingleHandStyleEnabled());
        assertTrue(balloon.handleTouch(key("w"), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 340, 0), 0, false));
        // Half of the single-hand width, not half of the screen.
        int singleHandWidth = (int) (screen.getScreenWidth() * screen.getSingleHandRatio());
        assertEquals(singleHandWidth / 2, popup.getWidth(), 1);
    }

    @Test
    public void balloonStatesGiveTheTextAndTheBackgroundStyle() {
        ParseContext skin = new ParseContext() {
            @Override
            public TreeMap getMap(String key) {
                TreeMap states = new TreeMap();
                states.put("NORMAL", key);
                return states;
            }

            @Override
            public Object getValue(int kind, String key, TreeMap ini) {
                StyleData style = new StyleData();
                style.setImagePath(key);
                return style;
            }
        };
        TreeMap entries = new TreeMap();
        entries.put("FORE_STATE", "text_states");
        entries.put("BACK_STATE", "back_states");
        BalloonStyleData parsed = (BalloonStyleData) new NormalBalloonParser(skin).build(entries, null);
        assertEquals("text_states", parsed.getTextStyle().getImagePath());
        assertEquals("back_states", parsed.getBackgroundStyle().getImagePath());
    }
}
