/*
 * Stores the font picked in the font dialog: the clicked position indexes the owner's fontFiles,
 * and that full path is saved under key_fonts_name before the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

final class FontChoiceListener implements DialogInterface.OnClickListener {
	final BaseKeyboardPreferences owner;

	FontChoiceListener(BaseKeyboardPreferences owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final String spName = "key_fonts_name";
		String name = (String) owner.fontFiles.get(which);
		PreferenceHelper.themeStore.setSetting(spName, name);
		dialog.dismiss();
	}
}
