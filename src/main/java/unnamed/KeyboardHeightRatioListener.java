/*
 * Applies a keyboard height ratio chosen from keyValues. When the choice differs from currValue,
 * the int is stored under setting_keyboard_height_modify_ratio and a keyboard_height_has_changed
 * broadcast is sent from the controller context. The dialog and the controller's menus are closed
 * in both cases.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

final class KeyboardHeightRatioListener implements android.content.DialogInterface.OnClickListener {
	KeyboardHeightRatioListener(final SettingMenuClickListener outer, final String[] keyValues, final String currValue){
		this.outer = outer;
		this.keyValues = keyValues;
		this.currValue = currValue;
	}

	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		// Picking the current entry skips both the store write and the broadcast, but still closes
		// everything.
		if(!newValue.equals(currValue)){
			final int newValueIntV = Integer.parseInt(newValue);
			PreferenceHelper.themeStore.put("setting_keyboard_height_modify_ratio", newValueIntV);
			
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
