package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.iflytek.util.system.SharedPreferencesImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {

    @Test
    public void loadsLogoMenusFromAssets() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.themeStore = SettingsStore.getInstance(context, new SharedPreferencesImpl(context, "preferences.xml"));
        PreferenceHelper.themeStore.loadDefaults(false);
        PreferenceHelper.settingsStore = SettingsManager.getInstance(context, new SharedPreferencesImpl(context, "inner_preferences.xml"));
        PreferenceHelper.settingsStore.initSettings(PreferenceHelper.themeStore, false);
        MenuManager menus = MenuManager.getInstance();
        menus.initialize(context);

        // the logo menu's entry page reads MENU_SWITCH of menu/layout/menu.ini
        ScaledItemList entries = menus.getIconResource();
        assertEquals(4, entries.items.size());
        DrawableItem skin = (DrawableItem) entries.items.get(0);
        assertEquals(-6, skin.getIndex());
        assertNotNull(skin.getDrawable());
        assertEquals(2, menus.getBackgroundResource().items.size());
        assertNotNull(menus.getMenuDrawable("Image_Logo_Icon"));
    }
}
