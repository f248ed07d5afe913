/*
 * When confirmed, saves the sound last previewed by SoundPlayListener, kept in the outer
 * keyPressSound field, as setting_key_press_sound and closes the dialog. The tapped index is not
 * used.
 */
package unnamed;

import android.content.DialogInterface;

final class KeyPressSoundListener implements android.content.DialogInterface.OnClickListener{
	KeyPressSoundListener(final SettingMenuClickListener outer){
		this.outer = outer;
	}

	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final int newValue = outer.keyPressSound;
		PreferenceHelper.themeStore.put("setting_key_press_sound", newValue);
		dialog.dismiss();
	}
	
	
	final SettingMenuClickListener outer;
}
