/*
 * Extends the keyboard settings with landscape items: a full-screen checkbox saved and loaded
 * alongside the base values, and a layout entry that opens SettingLayoutActivity. Clicks on any
 * other preference, including the skin entry, fall through to the base class, which only handles
 * the font entry.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.iflytek.inputmethod.setting.skin.layout.SettingLayoutActivity;
import com.iflytek.logcollection.IFlyLogger;

public final class LandscapeKeyboardPreferences extends BaseKeyboardPreferences {

	private Preference skinPreference;
	private Preference layoutPreference;
	private CheckBoxPreference landFullCheckbox;

	public LandscapeKeyboardPreferences(PreferenceHost controller,
			Context context) {
		super(controller, context);
	}

	/**
	 * Runs during the base constructor, before this class's field initializers; the fields set
	 * here depend on having no initializers of their own.
	 */
	@Override
	protected final void initPreferences() {
		super.initPreferences();

		skinPreference = settingsManager.findPreference(context
				.getString(R.string.key_skin));
		if (skinPreference != null) {
			skinPreference.setOnPreferenceClickListener(this);
		}

		layoutPreference = settingsManager.findPreference(context
				.getString(R.string.key_layout));
		if (layoutPreference != null) {
			layoutPreference.setOnPreferenceClickListener(this);
		}

		landFullCheckbox = (CheckBoxPreference) settingsManager
				.findPreference(context.getString(R.string.key_land_keyboard_full));
	}

	@Override
	public final void saveSettings() {
		super.saveSettings();

		// The full-screen checkbox is dereferenced without a null check, so the layout must define
		// it.
		boolean checked = landFullCheckbox.isChecked();
		PreferenceHelper.themeStore.put("setting_land_keyboard_full", checked);
	}

	@Override
	public final void loadSettings() {
		super.loadSettings();

		landFullCheckbox.setChecked((Boolean) PreferenceHelper.themeStore
				.getValue("setting_land_keyboard_full"));
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		if (preference == layoutPreference) {
			// Records a usage event before the layout screen is opened.
			IFlyLogger.collect(3, "1037", 1L);
			Intent intent = new Intent(context, SettingLayoutActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			super.onPreferenceClick(preference);
		}

		return false;
	}
}
