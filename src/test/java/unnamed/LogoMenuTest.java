package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.AppStart;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder.SettingType;
import com.iflytek.inputmethod.xiaomi.FlyIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LogoMenuTest {

    /**
     * A notice the server sends and the version it offers, fetched by their alarms, are read on the
     * logo menu's notice page after one touch on the logo key; the update item offers the download,
     * items of the other pages do what their key codes do.
     */
    @Test
    public void theLogoKeyShowsTheFetchedNoticeAndThePagesItemsAct() throws Exception {
        // A local server answers the config, notice and version fetches the alarms start.
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the user agreed to background work
        PreferenceHelper.settingsStore.setAuthorityState(1);
        BlcConfig.setBlcBackground(true);
        AppStart.bindServices(app);
        EditText editor = AppStart.editor();
        FlyIME ime = AppStart.startIme(editor);
        // behind the licence check: its dialog over the keyboard is put away
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                dialog.dismiss();
            }
        }
        // Only alarms already scheduled with this action are sent. If none exists, nothing happens
        // and the next await fails.
        fire("BlcAlarmManager.getConfig");
        await(() -> BlcConfig.hasPermission("010023"));
        fire("BlcAlarmManager.getNotice");
        // The notice fetch completes off the main looper. The await polls until its stored state
        // appears.
        await(() -> PreferenceHelper.getNoticeState() == 2);
        // the keyboard shown again sets the version alarm that the config allows; on Wi-Fi it brings the
        // version the server offers
        EditorInfo info = ime.getCurrentInputEditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).restartInput(editor.onCreateInputConnection(info), info);
        // Wi-Fi is set after the restart has set the alarm and before it fires, since the version
        // fetch needs Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        fire("BlcAlarmManager.getVersionAndHotword");
        await(() -> MenuManager.getInstance().hasItemOfType(ListMenuDataType.UPDATE));

        AppStart.tapKey(ime, "快捷");
        // A private field read by reflection, so renaming it breaks this line.
        View menu = ((PopupWindow) ReflectionHelpers.getField(ime.viewManager, "popupWindow")).getContentView();
        assertNotNull(find(menu, text("新版词库已上线，欢迎体验！")));
        // the update item offers the download of the new version
        touch((View) find(menu, text("Version 1.1.0")).getParent());
        assertEquals("Faster keyboard; new skins.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // the switch page's first item turns traditional Chinese on
        touch((View) find(menu, text(ime.getString(ResourceIds.logo_menu_tab_switch))).getParent().getParent());
        touch(((GridView) find(menu, v -> v instanceof GridView)).getChildAt(0));
        assertTrue((Boolean) PreferenceHelper.themeStore.get("setting_traditional_chinese"));
        // the tool page's first item opens the traffic statistics
        touch((View) find(menu, text(ime.getString(ResourceIds.logo_menu_tab_tool))).getParent().getParent());
        touch(((GridView) find(menu, v -> v instanceof GridView)).getChildAt(0));
        assertEquals(SettingClassFinderHolder.settingClassFinder.getSettingClass(SettingType.TrafficStatistics).getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Exact match on the text shown.
     */
    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** The first shown view, this one or under it, that fits. */
    private static View find(View view, Predicate<View> fits) {
        if (view.isShown() && fits.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), fits);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * (1, 1) is in the view's own coordinates. The up comes 60 ms after the down, a tap rather
     * than a hold, and idling then runs the posted work.
     */
    private static void touch(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 1, 1, 0));
        AppStart.idle();
    }

    /**
     * Every scheduled alarm with this action is sent, each followed by an idle.
     */
    private static void fire(String action) throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
                AppStart.idle();
            }
        }
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round. A timeout
        // fails through the assert below.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppStart.idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
