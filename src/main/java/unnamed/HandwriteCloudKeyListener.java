/*
 * Saves the tapped choice under handwrite_cloud_key and then closes the dialog. keyValues[which]
 * is parsed to an int and stored every time, even when it matches the stored value.
 */
package unnamed;

import android.content.DialogInterface;

final class HandwriteCloudKeyListener implements android.content.DialogInterface.OnClickListener{
	HandwriteCloudKeyListener(final SettingMenuClickListener outer, final String[] keyValues){
		this.outer = outer;
		this.keyValues = keyValues;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		final int newValueIntV = Integer.parseInt(newValue);
		PreferenceHelper.themeStore.put("handwrite_cloud_key", newValueIntV);
		dialog.dismiss();
	}
	
	
	final SettingMenuClickListener outer;
	final String[] keyValues;
}
