/*
 * Stores the chosen write_sensitive value as an int only when the tapped entry differs from
 * currValue, the value passed in as writeSensitive when the dialog was built. The dialog is
 * dismissed in both cases.
 */
package unnamed;

import android.content.DialogInterface;

final class WriteSensitiveListener implements android.content.DialogInterface.OnClickListener{
	WriteSensitiveListener(final SettingMenuClickListener outer, final String[] keyValues, final String writeSensitive){
		this.outer = outer;
		this.keyValues = keyValues;
		this.currValue = writeSensitive;
	}

	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		// The comparison is on strings, so "05" and "5" count as different and both are written.
		if(!newValue.equals(currValue)){
			final int newValueIntV = Integer.parseInt(newValue);
			PreferenceHelper.themeStore.put("write_sensitive", newValueIntV);
		}
		dialog.dismiss();
	}
	
	
	final SettingMenuClickListener outer;
	final String[] keyValues;
	final String currValue;
}
