/*
 * Previews a key press sound when an item is tapped. The parsed value goes into the outer
 * keyPressSound field and is played at once through SoundManager. The dialog stays open, and
 * KeyPressSoundListener later saves that field.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.util.SoundManager;

final class SoundPlayListener implements android.content.DialogInterface.OnClickListener{
	SoundPlayListener(final SettingMenuClickListener outer, final String[] keyValues){
		this.outer = outer;
		this.keyValues = keyValues;
	}
	
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		// A non-numeric entry throws here, before anything is played.
		outer.keyPressSound = Integer.parseInt(newValue);
		final SoundManager am = SoundManager.getInstance(outer.controller.context);
		am.forcePlay(outer.keyPressSound);
	}
	
	
	final SettingMenuClickListener outer;
	final String[] keyValues;
}
