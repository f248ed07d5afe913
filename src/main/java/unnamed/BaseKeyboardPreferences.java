/*
 * Binds the keyboard settings screen to values kept in PreferenceHelper.themeStore. The
 * constructor inflates the settings XML through the PreferenceHost and registers this object as
 * change, click and preview listener; loadSettings then copies stored values into the widgets and
 * saveSettings writes the widgets back, parsing list values as integers. Between those calls,
 * onPreferenceChange refreshes list summaries and persists the two keyboard-height ratios at once,
 * and onPreferenceClick scans for .ttf files and offers them in a single-choice dialog whose
 * choice FontChoiceListener stores through the shared fontFiles list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.iflytek.inputmethod.setting.custompreference.PreviewListPreference;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.SoundManager;
import com.iflytek.util.VibratorManager;

import java.io.File;
import java.util.ArrayList;

public class BaseKeyboardPreferences implements PreviewValueListener,
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private static final String logTag = BaseKeyboardPreferences.class
			.getSimpleName();

	protected Context context;
	protected PreferenceHost settingsManager;

	private PreviewListPreference keySoundPref;
	private PreviewListPreference vibratePref;
	private CheckBoxPreference balloonCheckbox;
	private CheckBoxPreference gestureCheckbox;
	private ListPreference keyHeightRatioPref;
	private ListPreference landKeyHeightRatioPref;
	private ListPreference textSizeRatioPref;
	private Preference modeSummaryPref;
	/**
	 * Font picker entry; null when the layout has no such preference, in which case no font dialog
	 * can open.
	 */
	private PreferenceScreen screen;
	private ListPreference switchAnimPref;

	/**
	 * Calls the overridable initPreferences from inside the constructor, so a subclass override
	 * runs before the subclass's own field initializers; subclass fields assigned there must not
	 * have initializers, or those would run afterwards and reset them.
	 */
	public BaseKeyboardPreferences(PreferenceHost controller, Context context) {
		this.context = context;
		this.settingsManager = controller;

		initPreferences();
	}

	/**
	 * Sets the list's summary to the display label of newValue without changing the stored value.
	 * The summary is left alone when newValue equals the current value or is not one of the entry
	 * values. Example: entries Low and High with values "1" and "2" and current "1": newValue "2"
	 * gives index 1 and summary High.
	 */
	private static void updateSummary(ListPreference listPreference,
			Object newValue) {
		do {
			if (listPreference.getValue().equals(newValue)) {
				return;
			}

			CharSequence charequeae = null;
			int index = listPreference.findIndexOfValue((String) newValue);
			CharSequence[] rgCharEntries = listPreference.getEntries();
			if ((index >= 0) && (rgCharEntries != null)) {
				charequeae = rgCharEntries[index];
			}

			if (charequeae == null) {
				return;
			}

			listPreference.setSummary(charequeae);
		} while (false);
	}

	/**
	 * Full paths of the .ttf files from the last scan, in scan order, created on the first font
	 * click. FontChoiceListener indexes into it with the dialog's chosen position, so it must not
	 * change while the dialog is open.
	 */
	ArrayList fontFiles;

	/**
	 * Looks only at the directory's direct children, so fonts in subfolders are skipped; the .ttf
	 * test ignores case. A missing or unreadable directory lists as null and adds nothing.
	 */
	private void scanFontFiles(String path) {
		File file = null;
		String fileNames[] = new File(path).list();
		if (fileNames != null) {
			int length = fileNames.length;
			DebugLog.d(logTag, "length = " + length);
			for (int i = 0; i < length; i++) {
				file = new File(path + File.separator + fileNames[i]);
				if (file.isFile()
						&& fileNames[i].toLowerCase().endsWith(".ttf")) {
					DebugLog.d(logTag, "isFile| fileName = " + fileNames[i]);
					fontFiles.add(path + File.separator + fileNames[i]);
				} else if (file.isDirectory()) {
					DebugLog.d(logTag,
							"isDirectory| fileName = " + fileNames[i]);
				} else {
					DebugLog.d(logTag, "else| fileName = " + fileNames[i]);
				}
			}
		}
	}

	protected void initPreferences() {
		// Every lookup below searches the hierarchy this call inflates, so it must come first.
		settingsManager.addPreferencesFromResource(R.xml.keyboard_settings);

		screen = (PreferenceScreen) settingsManager.findPreference(context
				.getString(R.string.key_fonts));
		// Build.VERSION.SDK is the API level as a string; below 4 the font entry is disabled
		// instead of made clickable.
		if (screen != null)
			if (Integer.parseInt(Build.VERSION.SDK) >= 4)
				screen.setOnPreferenceClickListener(this);
			else
				screen.setEnabled(false);

		// Key sound, vibration, balloon and the three ratio lists are used without null checks
		// here or in save and load, so the XML must define them; gesture, switch animation, mode
		// summary and fonts are optional.
		keySoundPref = (PreviewListPreference) settingsManager
				.findPreference(context.getString(R.string.key_press_sound));
		keySoundPref.setOnPreferenceChangeListener(this);
		// As preview listener this object gets onValueSelected while the user moves through the
		// list, before any value is committed.
		keySoundPref.setPreviewValueListener(this);

		vibratePref = (PreviewListPreference) settingsManager
				.findPreference(context.getString(R.string.key_vibrate_duration));
		vibratePref.setOnPreferenceChangeListener(this);
		vibratePref.setPreviewValueListener(this);

		gestureCheckbox = (CheckBoxPreference) settingsManager
				.findPreference(context.getString(R.string.key_gesture_enable));

		switchAnimPref = (ListPreference) settingsManager
				.findPreference(context.getString(R.string.key_switch_animation));
		if (switchAnimPref != null) {
			switchAnimPref.setOnPreferenceChangeListener(this);
		}

		balloonCheckbox = (CheckBoxPreference) settingsManager
				.findPreference(context.getString(R.string.key_balloon_enable));

		keyHeightRatioPref = (ListPreference) settingsManager
				.findPreference(context.getString(R.string.key_keyboard_height_ratio));
		keyHeightRatioPref.setOnPreferenceChangeListener(this);

		landKeyHeightRatioPref = (ListPreference) settingsManager
				.findPreference(context.getString(R.string.key_land_keyboard_height_ratio));
		landKeyHeightRatioPref.setOnPreferenceChangeListener(this);

		textSizeRatioPref = (ListPreference) settingsManager
				.findPreference(context.getString(R.string.key_candidate_text_size_ratio));
		textSizeRatioPref.setOnPreferenceChangeListener(this);

		modeSummaryPref = settingsManager.findPreference(context
				.getString(R.string.key_keyboard_mode));
	}

	/**
	 * Previews a value before it is committed: a vibration entry is parsed as a duration and
	 * vibrated, a sound entry is parsed as a volume and played, both through singletons built on
	 * the application context.
	 */
	@Override
	public final void onValueSelected(Preference preference, String v) {
		if (preference == vibratePref) {
			int time = Integer.parseInt(v);
			VibratorManager.getInstance(context.getApplicationContext())
					.forceVibrate(time);
		} else if (preference == keySoundPref) {
			int volume = Integer.parseInt(v);
			SoundManager.getInstance(context.getApplicationContext())
					.forcePlay(volume);
		}
	}

	/**
	 * Each list value is a numeric string parsed to int before storing, so a non-numeric entry
	 * value throws NumberFormatException. Gesture and switch animation are written only when they
	 * exist in the layout.
	 */
	public void saveSettings() {
		final int keyVolume = Integer.parseInt(keySoundPref.getValue());
		PreferenceHelper.themeStore.setSetting("setting_key_press_sound",
				Integer.valueOf(keyVolume));

		final int vibrateLength = Integer.parseInt(vibratePref.getValue());
		PreferenceHelper.themeStore.setSetting("setting_vibrate_duration",
				Integer.valueOf(vibrateLength));

		PreferenceHelper.themeStore.setSetting("setting_balloon_enable",
				Boolean.valueOf(balloonCheckbox.isChecked()));

		if (gestureCheckbox != null) {
			boolean enabled = gestureCheckbox.isChecked();
			PreferenceHelper.themeStore.setSetting("setting_key_gesture_enable",
					Boolean.valueOf(enabled));
		}

		if (switchAnimPref != null) {
			final int value = Integer.parseInt(switchAnimPref.getValue());
			PreferenceHelper.themeStore.setSetting("setting_keyboard_switch_animation",
					Integer.valueOf(value));
		}

		final int pHeightRatio = Integer.parseInt(keyHeightRatioPref.getValue());
		PreferenceHelper.themeStore.setSetting("setting_keyboard_height_modify_ratio",
				Integer.valueOf(pHeightRatio));

		final int lHeightRatio = Integer.parseInt(landKeyHeightRatioPref.getValue());
		PreferenceHelper.themeStore.setSetting("setting_land_keyboard_height_modify_ratio",
				Integer.valueOf(lHeightRatio));

		final int textSizeRatio = Integer.parseInt(textSizeRatioPref.getValue());
		PreferenceHelper.themeStore.setSetting("setting_candidate_text_size_ratio",
				Integer.valueOf(textSizeRatio));
	}

	/**
	 * Stored values are cast to Integer or Boolean and unboxed, so each key must already hold a
	 * value of that type; a null would throw. Each summary comes from getEntry, the label matching
	 * the value just restored.
	 */
	public void loadSettings() {
		keySoundPref.setValue(String.valueOf(((Integer) (PreferenceHelper.themeStore.getValue("setting_key_press_sound")))
				.intValue()));
		keySoundPref.setSummary(keySoundPref.getEntry());

		vibratePref.setValue(String.valueOf(((Integer) (PreferenceHelper.themeStore.getValue("setting_vibrate_duration")))
				.intValue()));
		vibratePref.setSummary(vibratePref.getEntry());

		balloonCheckbox.setChecked((Boolean) PreferenceHelper.themeStore.getValue("setting_balloon_enable"));

		if (gestureCheckbox != null) {
			gestureCheckbox.setChecked(((Boolean) PreferenceHelper.themeStore.getValue("setting_key_gesture_enable")));
		}

		keyHeightRatioPref.setValue(String.valueOf(((Integer) (PreferenceHelper.themeStore.getValue("setting_keyboard_height_modify_ratio")))
				.intValue()));
		keyHeightRatioPref.setSummary(keyHeightRatioPref.getEntry());

		landKeyHeightRatioPref.setValue(String.valueOf(((Integer) (PreferenceHelper.themeStore.getValue("setting_land_keyboard_height_modify_ratio")))
				.intValue()));
		landKeyHeightRatioPref.setSummary(landKeyHeightRatioPref.getEntry());

		if (switchAnimPref != null) {
			switchAnimPref.setValue(String.valueOf(((Integer) (PreferenceHelper.themeStore.getValue("setting_keyboard_switch_animation")))
					.intValue()));
			switchAnimPref.setSummary(switchAnimPref.getEntry());
		}

		textSizeRatioPref
				.setValue(String.valueOf(((Integer) (PreferenceHelper.themeStore.getValue("setting_candidate_text_size_ratio")))
						.intValue()));
		textSizeRatioPref.setSummary(textSizeRatioPref.getEntry());

		final int modeType = ((Integer) (PreferenceHelper.themeStore.getValue("setting_keyboard_mode_type")))
				.intValue();
		int modeSummary;
		// Mode types 2 and 1 have their own summary text; any other stored value falls back to the
		// default text.
		if (modeType == 2) {
			modeSummary = R.string.keyboard_mode_summary_two;
		} else if (modeType == 1) {
			modeSummary = R.string.keyboard_mode_summary_one;
		} else {
			modeSummary = R.string.keyboard_mode_summary_default;
		}

		if (modeSummaryPref != null) {
			modeSummaryPref.setSummary(modeSummary);
		}
	}

	/**
	 * Always returns true, so the widget keeps the new value. Most lists only get a refreshed
	 * summary and are stored later by saveSettings, but the portrait and landscape height ratios
	 * are written to the store at once and announced with a keyboard_height_has_changed broadcast.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == keySoundPref) {
			updateSummary(keySoundPref, newValue);
		} else if (preference == vibratePref) {
			updateSummary(vibratePref, newValue);
		} else if (preference == keyHeightRatioPref) {
			updateSummary(keyHeightRatioPref, newValue);
			// The widget still holds the old value here, since the change listener runs before the
			// preference stores newValue; choosing the current value again stores and broadcasts
			// nothing.
			if (!keyHeightRatioPref.getValue().equals(newValue)) {
				final int heightModifyRatio = Integer.parseInt((String) newValue);
				PreferenceHelper.themeStore.setSetting("setting_keyboard_height_modify_ratio",
						Integer.valueOf(heightModifyRatio));
				Intent intent = new Intent("keyboard_height_has_changed");
				context.sendBroadcast(intent);
			}
		} else if (preference == landKeyHeightRatioPref) {
			updateSummary(landKeyHeightRatioPref, newValue);
			if (!landKeyHeightRatioPref.getValue().equals(newValue)) {
				final int heightModifyRatio = Integer.parseInt((String) newValue);
				PreferenceHelper.themeStore.setSetting("setting_land_keyboard_height_modify_ratio",
						Integer.valueOf(heightModifyRatio));
				Intent intent = new Intent("keyboard_height_has_changed");
				context.sendBroadcast(intent);
			}
		} else if (preference == switchAnimPref) {
			updateSummary(switchAnimPref, newValue);
		} else if (preference == textSizeRatioPref) {
			updateSummary(textSizeRatioPref, newValue);
		}

		return true;
	}

	/**
	 * Rebuilds the font list on each click from the system fonts folder, then the app folder on
	 * external storage, and shows a toast instead of a dialog when both yield nothing. Returns
	 * false, so default click handling still runs.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == screen) {
			String entires[] = null;
			String entryValues[] = null;

			if (fontFiles == null) {
				fontFiles = new ArrayList();
			}
			fontFiles.clear();
			String keyname = null;
			scanFontFiles("/system/fonts");
			scanFontFiles(Environment.getExternalStorageDirectory() + File.separator + "iFlyIME");

			final String spName = "key_fonts_name";

			if (fontFiles.isEmpty()) {
				Toast.makeText(context, context.getString(R.string.no_fonts_found), Toast.LENGTH_LONG)
						.show();

			} else {
				// Dialog labels are the paths with both folder prefixes and every separator
				// removed, so /system/fonts/Roboto.ttf becomes Roboto.ttf; labels and fontFiles
				// share the same indexes.
				entryValues = (String[]) fontFiles.toArray(new String[0]);
				entires = new String[entryValues.length];
				for (int i = 0; i < entryValues.length; i++) {
					entires[i] = entryValues[i].replace("/system/fonts", "")
							.replace(Environment.getExternalStorageDirectory() + File.separator + "iFlyIME", "")
							.replace(File.separator, "");
				}
				int selectionIndex = -1;
				// The stored font is a full path, so indexOf finds it only while the file is still
				// in one of the scanned folders; otherwise -1 is passed as the selection.
				keyname = (String) PreferenceHelper.themeStore.getValue(spName);
				if (keyname == null) {
					selectionIndex = -1;
				} else {
					selectionIndex = fontFiles.indexOf(keyname);
				}
				AlertDialog dialog = (AlertDialog) DialogBuilder
						.createSingleChoiceDialog(context, context.getString(R.string.select_font_title),
								entires, selectionIndex,
								new FontChoiceListener(this));

				dialog.show();
			}

		}
		return false;
	}
}
