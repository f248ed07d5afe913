/*
 * Saves the tapped choice under pinyin_cloud_key and then closes the dialog. keyValues[which] is
 * parsed to an int and stored every time, with no comparison against the stored value.
 */
package unnamed;

import android.content.DialogInterface;

final class PinyinCloudKeyListener implements android.content.DialogInterface.OnClickListener{
	PinyinCloudKeyListener(final SettingMenuClickListener outer, final String[] keyValues){
		this.outer = outer;
		this.keyValues = keyValues;
	}
	
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		final int newValueIntV = Integer.parseInt(newValue);
		PreferenceHelper.themeStore.put("pinyin_cloud_key", newValueIntV);
		dialog.dismiss();
	}
	
	
	final SettingMenuClickListener outer;
	final String[] keyValues;
}
