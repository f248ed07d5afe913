package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {

    @Test
    public void loadsLogoMenusFromAssets() {
        // FlyApp.onCreate has set up the stores and called initialize, which loads menu/layout on a
        // pool thread; the getters wait for it
        MenuManager menus = MenuManager.getInstance();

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
