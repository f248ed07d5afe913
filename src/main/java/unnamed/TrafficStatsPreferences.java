/*
 * Traffic statistics screen. The constructor inflates the layout, looks up seven read-only summary
 * entries and two action entries, and listens for clicks on the actions. updateSummaries reads
 * totals and last-session values from PreferenceHelper.settingsStore and formats them as kilobytes
 * or as hours, minutes and seconds. The refresh entry just re-reads the store; the clear entry
 * resets the counters in the store first.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;

public final class TrafficStatsPreferences implements Preference.OnPreferenceClickListener
{
   private Context context;
   
   private Preference downTotalPref;
   
   private Preference upTotalPref;
   
   private Preference usedTimePref;
   
   private Preference lastDownPref;
   
   private Preference lastTrafficPref;
   
   private Preference lastUsePref;
   
   private Preference lastBeginPref;
   
   private Preference clearPreference;
   
   private PreferenceHost host;
   
   private Preference resetPreference;
   
   public TrafficStatsPreferences(PreferenceHost host, Context context)
   {
      this.host = host;
      this.context = context;
      // Inflation must come before every findPreference below.
      this.host.addPreferencesFromResource(DimenIds.trafficStatsSettings);
      resetPreference = this.host.findPreference(this.context
            .getString(ResourceIds.trafficRefreshKey));
      resetPreference.setOnPreferenceClickListener(this);
      downTotalPref = this.host.findPreference(this.context
            .getString(ResourceIds.downTrafficTotalKey));
      upTotalPref = this.host.findPreference(this.context
            .getString(ResourceIds.upTrafficTotalKey));
      usedTimePref = this.host.findPreference(this.context
            .getString(ResourceIds.usedTimeTotalKey));
      lastDownPref = this.host.findPreference(this.context
            .getString(ResourceIds.lastDownTrafficKey));
      lastTrafficPref = this.host.findPreference(this.context
            .getString(ResourceIds.lastTrafficKey));
      lastUsePref = this.host.findPreference(this.context
            .getString(ResourceIds.lastUseTimeKey));
      lastBeginPref = this.host.findPreference(this.context
            .getString(ResourceIds.lastUseBeginTimeKey));
      clearPreference = this.host.findPreference(this.context
            .getString(ResourceIds.trafficClearKey));
      clearPreference.setOnPreferenceClickListener(this);
   }

   /**
    * Splits seconds into whole hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5, then fills
    * the localised format string in that order.
    */
   private String formatDuration(long totalSeconds)
   {
      // Hours are not wrapped at 24, so long totals show large hour counts.
      int hours = (int) (totalSeconds / 3600L);
      int minutes = (int) (totalSeconds % 3600L / 60L);
      int seconds = (int) (totalSeconds % 3600L % 60L);
      return String.format(context.getString(ResourceIds.durationFormat), Integer.valueOf(hours),
            Integer.valueOf(minutes), Integer.valueOf(seconds));
   }

   private void updateSummaries()
   {
      float totalBytes = ((Float) PreferenceHelper.settingsStore
            .get("down_traffic_statistics_total_key")).floatValue();
      // Divides by 1000, not 1024, and relies on float-to-string conversion, e.g. 2500 gives
      // "2.5KB" and 0 gives "0.0KB".
      downTotalPref.setSummary(totalBytes / 1000F + "KB");
      totalBytes = ((Float) PreferenceHelper.settingsStore
            .get("up_traffic_statistics_total_key")).floatValue();
      upTotalPref.setSummary(totalBytes / 1000F + "KB");
      // The total use time is stored as a Long while last_use_time below is an Integer; each cast
      // must match the stored type.
      usedTimePref.setSummary(formatDuration(((Long) PreferenceHelper.settingsStore
            .get("used_time_statistics_total")).longValue()));
      totalBytes = ((Float) PreferenceHelper.settingsStore
            .get("last_down_traffic_statistics")).floatValue();
      lastDownPref.setSummary(totalBytes / 1000F + "KB");
      totalBytes = ((Float) PreferenceHelper.settingsStore
            .get("last_traffic_statistics")).floatValue();
      lastTrafficPref.setSummary(totalBytes / 1000F + "KB");
      lastUsePref.setSummary(formatDuration(((Integer) PreferenceHelper.settingsStore
            .get("last_use_time")).intValue()));
      // StringBuilder.append turns a null value into the text "null".
      lastBeginPref.setSummary((new StringBuilder()).append(
            (String) PreferenceHelper.settingsStore.get("last_use_begin_time")).toString());
   }

   public final void refresh()
   {
      updateSummaries();
   }

   @Override
   public final boolean onPreferenceClick(Preference preference)
   {
      // Returning false for other preferences lets Android continue its default click handling.
      boolean clickHandled = true;
      if (preference == resetPreference)
         updateSummaries();
      else if (preference == clearPreference)
      {
         // Clearing resets only the traffic and usage counters, then shows the zeroed values.
         PreferenceHelper.settingsStore.resetTrafficStatistics();
         updateSummaries();
      } else
      {
         clickHandled = false;
      }
      return clickHandled;
   }
}
