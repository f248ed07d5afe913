/*
 * Stores the chosen candidate text size ratio, then dismisses the dialog. The tapped index selects
 * a string from keyValues. That string is parsed to an int and saved under
 * setting_candidate_text_size_ratio only when it differs from currValue, the value captured when
 * the dialog was built.
 */
package unnamed;

import android.content.DialogInterface;

final class CandidateTextSizeRatioListener implements android.content.DialogInterface.OnClickListener{
	CandidateTextSizeRatioListener(final SettingMenuClickListener outer, final String[] keyValues, final String currValue){
		this.outer = outer;
		this.keyValues = keyValues;
		this.currValue = currValue;
	}

	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		if(!newValue.equals(currValue)){
			// A non-numeric entry throws NumberFormatException here, before the dialog is
			// dismissed.
			final int newValueIntV = Integer.parseInt(newValue);
			PreferenceHelper.themeStore.put("setting_candidate_text_size_ratio", newValueIntV);
		}
		dialog.dismiss();
	}
	
	
	final SettingMenuClickListener outer;
	final String[] keyValues;
	final String currValue;
}
