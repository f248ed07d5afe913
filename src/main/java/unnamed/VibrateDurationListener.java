/*
 * When confirmed, stores the value last previewed by VibrateStrengthListener, kept in the outer
 * vibrateDuration field, as setting_vibrate_duration and closes the dialog. The tapped index is
 * not used.
 */
package unnamed;

import android.content.DialogInterface;

final class VibrateDurationListener implements android.content.DialogInterface.OnClickListener{
	VibrateDurationListener(final SettingMenuClickListener outer){
		this.outer = outer;
	}
	
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final int newValue = outer.vibrateDuration;
		PreferenceHelper.themeStore.put("setting_vibrate_duration", newValue);
		dialog.dismiss();
	}
	
	
	final SettingMenuClickListener outer;
}
