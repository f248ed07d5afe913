/*
 * Saves the tapped key map choice as an int under handwrite_setting_key_map_to_int and closes the
 * dialog. The first time the stored value is 3, it also shows a tip dialog built from resource
 * strings. The settingsStore flag handwrite_setting_key_dialog records that the tip was shown, so
 * later picks of 3 show nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.iflytek.util.DialogBuilder;

final class HandwriteSettingKeyMapListener implements android.content.DialogInterface.OnClickListener{
	HandwriteSettingKeyMapListener(final SettingMenuClickListener outer, final String[] keyValues){
		this.outer = outer;
		this.keyValues = keyValues;
	}

	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		final int newValueIntV = Integer.parseInt(newValue);
		PreferenceHelper.themeStore.put("handwrite_setting_key_map_to_int", newValueIntV);
		
		dialog.dismiss();
		// The check reads the stored value back rather than using newValueIntV. The flag is
		// written before the tip is built, so a second selection of 3 skips it.
		if(!(Boolean)PreferenceHelper.settingsStore.get("handwrite_setting_key_dialog")
				&& (Integer)PreferenceHelper.themeStore.get("handwrite_setting_key_map_to_int") == 3){
			PreferenceHelper.settingsStore.put("handwrite_setting_key_dialog", true, true);
			final AlertDialog notifyDialog = (AlertDialog) DialogBuilder.createAlertDialog(outer.controller.context, outer.controller.context.getString(ResourceIds.handwriteKeyMapTipTitle),
					outer.controller.context.getString(ResourceIds.handwriteKeyMapTipMessage), null, outer.controller.context.getString(ResourceIds.dialogButtonText));
			outer.controller.host.showDialogCancelable(notifyDialog, false);
		}	
	}
	
	
	final SettingMenuClickListener outer;
	final String[] keyValues;
}
