package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.setting.about.GuideActivity;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityFinderTest {

    @Test
    public void theGuideEntryOfTheKeyboardMenuOpensTheGuide() {
        AppStart.bindServices(RuntimeEnvironment.getApplication());
        EditText editText = AppStart.editor();
        FlyIME ime = AppStart.startIme(editText);
        InputHandler2 keys = (InputHandler2) ime.viewManager.getKeyboardViewCallback();
        // the logo menu's first page: skin, layout, guide, about
        ScaledItemList entries = MenuManager.getInstance().getSwitchSectionMenu();
        assertEquals(-11, ((DrawableItem) entries.getVisibleItems().get(2)).getIndex());

        keys.floatingPanel.createScaledItemMenu(entries).onPositionSelected(2);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
    }
}
