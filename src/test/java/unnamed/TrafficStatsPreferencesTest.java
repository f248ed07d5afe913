package unnamed;

import static org.junit.Assert.assertEquals;

import android.preference.Preference;

import com.iflytek.inputmethod.setting.speech.TrafficStatisticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatsPreferencesTest {
    @Test
    public void clearingZeroesTheTrafficCountersShown() {
        // Saved before the activity is built, so its first display shows the values. The second
        // argument is the down total: 4096 shows as 4096 / 1000 = "4.096KB".
        PreferenceHelper.settingsStore.saveTrafficStatistics(2048, 4096);
        TrafficStatisticsActivity activity = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup().get();
        Preference down = activity.findPreference(activity.getString(ResourceIds.downTrafficTotalKey));
        assertEquals("4.096KB", down.getSummary());

        Preference clear = activity.findPreference(activity.getString(ResourceIds.trafficClearKey));
        // Calls the listener directly, as a tap on the preference would.
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);

        // Both counters read zero once cleared, in the same one-decimal format.
        assertEquals("0.0KB", down.getSummary());
        assertEquals("0.0KB", activity.findPreference(activity.getString(ResourceIds.upTrafficTotalKey)).getSummary());
    }
}
