/*
 * A singleton that drives the system vibrator with a two-entry pattern: a 1 ms wait, then one
 * pulse played once without repeat. The pulse length is written into the shared pattern array
 * before each call.
 */
package com.iflytek.util;

import android.content.Context;
import android.os.Vibrator;

import unnamed.PreferenceHelper;

public class VibratorManager {
    private static VibratorManager instance = null;
    private Vibrator vibrator = null;
    private final long[] vibratePattern = new long[]{1, 20};

    private VibratorManager(Context context) {
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
    }

    public static VibratorManager getInstance(Context context) {
        // A null context before the first creation returns null, so callers must check the result.
        if (instance == null && context != null) {
            instance = new VibratorManager(context);
        }
        return instance;
    }

    public void forceVibrate(int duration) {
        if (duration != 0) {
            // Zero does nothing, a negative duration uses 30 ms, and a positive duration is used
            // as given.
            if (duration < 0) {
                this.vibratePattern[1] = 30;
            } else {
                this.vibratePattern[1] = (long) duration;
            }
            this.vibrator.vibrate(this.vibratePattern, -1);
        }
    }

    public void vibrateKeyDown(int keyCode) {
        // The duration comes from the setting_vibrate_duration preference. keyCode is not used,
        // and a value of zero or less means no vibration.
        int duration = ((Integer) PreferenceHelper.themeStore.getValue("setting_vibrate_duration")).intValue();
        if (duration > 0) {
            this.vibratePattern[1] = (long) duration;
            this.vibrator.vibrate(this.vibratePattern, -1);
        }
    }
}
