package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {

    @Test
    public void loadsLogoMenusFromAssets() {
        // FlyApp.onCreate has set up the stores and called initialize, which loads menu/layout on a
        // pool thread; the getters wait for it
        MenuManager menus = MenuManager.getInstance();

        // the logo menu's entry page reads MENU_SWITCH of menu/layout/menu.ini
        ScaledItemList entries = menus.getSwitchSectionMenu();
        assertEquals(4, entries.items.size());
        DrawableItem skin = (DrawableItem) entries.items.get(0);
        assertEquals(-6, skin.getIndex());
        assertNotNull(skin.getDrawable());
        assertEquals(2, menus.getEntrySectionMenu().items.size());
        assertNotNull(menus.getMenuDrawable("Image_Logo_Icon"));
    }

    private static ListMenuData$SubItem notice(int msgId, int typeId, int showId) {
        ListMenuData$SubItem item = new ListMenuData$SubItem();
        item.setItemType(ListMenuData.ListMenuDataType.NOTIFY);
        item.setMsgId(msgId);
        item.setTypeId(typeId);
        item.setShowId(showId);
        return item;
    }

    @Test
    public void noticeNotificationIsPostedAtItsStartTime() {
        MenuManager menus = MenuManager.getInstance();
        ListMenuData$SubItem notice = notice(7, 1001, 2001);
        long start = System.currentTimeMillis() + 3600000L;
        notice.setStartTime(start);
        menus.addMenuItem(notice);

        menus.scheduleNotificationAlarm();

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm scheduled = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if ("MenuAlarmManager.notification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                scheduled = alarm;
            }
        }
        assertNotNull(scheduled);
        assertEquals(start, scheduled.triggerAtTime);
    }

    @Test
    public void aNoticeNotSeenAtTheLastRefreshHighlightsTheMenuAgain() {
        MenuManager menus = MenuManager.getInstance();
        menus.addMenuItem(notice(2, 1001, 2004));
        menus.addMenuItem(notice(1, 1005, 2004));
        // the menu was opened: both notices are recorded as seen
        menus.refreshMenuItems();
        // the server replaces notice 2 with a new one of another type; it stays first in the list
        menus.addMenuItem(notice(2, 1009, 2004));
        PreferenceHelper.setNoticeState(1);
        PreferenceHelper.settingsStore.setValue("last_check_menu_time", Long.valueOf(0L), true);

        assertTrue(menus.checkNoticeHighlight());
        assertEquals(2, PreferenceHelper.getNoticeState());
    }
}
