/*
 * Applies the chosen ratio to setting_land_keyboard_height_modify_ratio. It sends the same
 * keyboard_height_has_changed broadcast as KeyboardHeightRatioListener, but only when the choice
 * differs from currValue. The dialog and the controller's menus are closed whether or not the
 * value changed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

final class LandKeyboardHeightRatioListener implements android.content.DialogInterface.OnClickListener{
	LandKeyboardHeightRatioListener(final SettingMenuClickListener outer, final String[] keyValues, final String currValue){
		this.outer = outer;
		this.keyValues = keyValues;
		this.currValue = currValue;
	}

	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		// Both ratio listeners share one broadcast action, so its receivers are not told which
		// ratio changed.
		if(!newValue.equals(currValue)){
			final int newValueIntV = Integer.parseInt(newValue);
			PreferenceHelper.themeStore.put("setting_land_keyboard_height_modify_ratio", newValueIntV);
			
			final Intent broadIntent = new Intent("keyboard_height_has_changed");
			outer.controller.context.sendBroadcast(broadIntent);
		}
		dialog.dismiss();
		outer.controller.dismissMenus();
	}
	
	
	final SettingMenuClickListener outer;
	final String[] keyValues;
	final String currValue;
}
