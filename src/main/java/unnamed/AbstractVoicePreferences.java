/*
 * Base for voice settings screens. The constructor has the subclass inflate its preferences, then
 * looks up the ignore-period checkbox and the optional speech-language list and registers itself
 * as their listener. Clicks and changes write straight into PreferenceHelper.themeStore, and
 * refresh copies the stored values back into the widgets. Subclasses extend both paths and pass
 * preferences they don't own up to these methods.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

abstract public class AbstractVoicePreferences
      implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
   protected Context context;
   
   private CheckBoxPreference ignorePeriodCheckbox;
   
   private ListPreference languagePref;
   
   protected PreferenceHost host;
   
   public AbstractVoicePreferences(PreferenceHost host, Context context)
   {
      this.host = host;
      this.context = context;
      // This runs during construction, so a subclass override executes before the subclass's field
      // initializers; a subclass field with an initializer would overwrite what its
      // initPreferences set.
      initPreferences();
   }

   protected void initPreferences()
   {
      // Must come first, because findPreference only sees preferences after the resource is
      // inflated.
      addPreferences();
      ignorePeriodCheckbox = (CheckBoxPreference) host
            .findPreference(context.getString(ResourceIds.ignorePeriodKey));
      ignorePeriodCheckbox.setOnPreferenceClickListener(this);
      languagePref = (ListPreference) host
            .findPreference(context.getString(ResourceIds.speechLanguageKey));
      // The language list is optional; the ignore-period checkbox is not null-checked and must
      // exist.
      if (languagePref != null)
         languagePref.setOnPreferenceChangeListener(this);
   }
   
   protected abstract void addPreferences();

   public void refresh()
   {
      // Casts and unboxes, so the store must already hold a Boolean under this key.
      ignorePeriodCheckbox.setChecked((Boolean) PreferenceHelper.themeStore.get("ignore_period_setting"));
      if (languagePref != null)
      {
         int language = (Integer) PreferenceHelper.themeStore.get("speech_language_key");
         // The stored int becomes the list's value string, e.g. 2 selects the entry whose value is
         // "2", and the summary then shows that entry's label.
         languagePref.setValue(String.valueOf(language));
         languagePref.setSummary(languagePref.getEntry());
      }
   }

   
   public void onPause()
   {
   }

   
   public void onDestroy()
   {
   }

   
   @Override
   public boolean onPreferenceChange(Preference preference, Object obj)
   {
      if (preference == languagePref)
      {
         // Throws NumberFormatException if the chosen value is not numeric.
         int newValue = Integer.parseInt(obj.toString());
         PreferenceHelper.themeStore.put("speech_language_key", Integer.valueOf(newValue));
         ListPreference listpreference = languagePref;
         // The change listener runs before the list stores the new value, so getValue still holds
         // the old one. With entries {"A","B"} for values {"0","1"}, picking "1" finds index 1 and
         // sets the summary to "B".
         if (!listpreference.getValue().equals(obj))
         {
            int oldIndex = listpreference.findIndexOfValue((String) obj);
            CharSequence items[] = listpreference.getEntries();
            CharSequence newTag = null;
            if (oldIndex >= 0 && items != null)
               newTag = items[oldIndex];
            if (newTag != null)
               listpreference.setSummary(newTag);
         }
      }
      // Returning true lets the list keep the new value.
      return true;
   }

   
   @Override
   public boolean onPreferenceClick(Preference preference)
   {
      boolean clickHandled = false;
      if (preference == ignorePeriodCheckbox)
      {
         // The checkbox has already toggled when the click listener runs, so this is the new
         // state.
         boolean ignorePeriodChecked = ignorePeriodCheckbox.isChecked();
         PreferenceHelper.themeStore.put("ignore_period_setting", Boolean.valueOf(ignorePeriodChecked));
         clickHandled = true;
      }
      return clickHandled;
   }
}
