package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BalloonPositionHelperTest {

    /**
     * Default answers as in the balloon handler test: context, false, 0, else null.
     */
    private static Object proxy(Class<?> type, Object context) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, method, args) -> {
            if (method.getName().equals("getContext")) return context;
            Class<?> returned = method.getReturnType();
            if (returned == boolean.class) return false;
            if (returned == int.class) return 0;
            return null;
        });
    }

    @Test
    public void singleHandBalloonStandsAboveThePressedKey() throws Exception {
        SkinManager2Test.awaitStartupTasks();
        PreferenceHelper.themeStore.put("setting_balloon_enable", Boolean.TRUE);
        // Set before the handler is made; the single-hand style is checked at once.
        PreferenceHelper.themeStore.put("setting_input_display_style_key", Integer.valueOf(1));
        assertTrue(AppConfig2.getInstance().isSingleHandStyleEnabled());
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout keyboardView = new FrameLayout(activity);
        activity.setContentView(keyboardView);
        TimerPopupWindow popup = new TimerPopupWindow(activity);
        popup.setParent(keyboardView);
        AmplifyBalloonHandler balloon = new AmplifyBalloonHandler(popup, (InputHost) proxy(InputHost.class, activity));
        BalloonStyleData data = new BalloonStyleData();
        data.setStyleData(new StyleData());
        // No balloon config, so the balloon takes the key's size, 60 x 80.
        balloon.show(data, null, false);

        // The key "e" spans y 300..380 in the keyboard view.
        TextStyleData item = new TextStyleData();
        item.setStateIds(new int[]{1});
        item.setName("e");
        item.setDrawableData(new SkinIconInfo());
        CandidateLayout layout = new CandidateLayout();
        layout.addItem(item);
        layout.setLayoutParams(new LayoutParams());
        layout.setBounds(100, 300, 160, 380);
        TouchStateController key = new TouchStateController((ScrollListener) proxy(ScrollListener.class, null),
                (GestureHost) proxy(GestureHost.class, null), new ViewFocusManager());
        key.bindData(layout, null, false);
        assertTrue(balloon.handleTouch(key, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 340, 0), 0, false));

        // Placed from the top, its 80 px height ending at the key's top edge.
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, window.gravity);
        // 220 = 300 - 80: the key's top edge minus the balloon height, counted from the top
        // because of the gravity above.
        assertEquals(220, window.y);
    }
}
