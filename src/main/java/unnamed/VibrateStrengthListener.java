/*
 * Previews a vibration choice when an item is tapped. The entry is parsed into the outer
 * vibrateDuration field and played with forceVibrate, and the dialog stays open.
 * VibrateDurationListener saves the field later.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.util.VibratorManager;

final class VibrateStrengthListener implements android.content.DialogInterface.OnClickListener{
	VibrateStrengthListener(final SettingMenuClickListener outer, final String[] keyValues){
		this.outer = outer;
		this.keyValues = keyValues;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String newValue = keyValues[which];
		// A non-numeric entry throws here, so nothing vibrates and the field keeps its previous
		// value.
		outer.vibrateDuration = Integer.parseInt(newValue);
		final VibratorManager vm = VibratorManager.getInstance(outer.controller.context);
		vm.forceVibrate(outer.vibrateDuration);
	}
	
	
	final SettingMenuClickListener outer;
	final String[] keyValues;
}
