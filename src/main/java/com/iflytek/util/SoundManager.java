package com.iflytek.util;

import android.content.Context;
import android.media.AudioManager;

import unnamed.PreferenceHelper;

/**
 * Lazily created singleton that plays the key press sound through the system sound effects. The
 * volume is the setting_key_press_sound level, 0 to 100; 0 turns the sound off, and so does a
 * ringer that is not in normal mode.
 */
public class SoundManager {
    private static SoundManager instance = null;
    private AudioManager audioManager = null;
    private boolean silent;

    private SoundManager(Context context) {
        // The audio manager from the first context is kept for the life of the process.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        updateRingerMode();
    }

    /**
     * Returns null until a first call passes a non-null context; later contexts are ignored.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    /**
     * Reads the ringer mode again, as it may have changed while the keyboard was hidden.
     */
    public void updateRingerMode() {
        // Vibrate and silent ringer modes both count as silent.
        this.silent = this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Plays the sound at the given level whatever the ringer mode, as a preview of the setting.
     */
    public void forcePlay(int volume) {
        if (volume > 0) {
            // Levels 0 to 100 map to volumes 0.0 to 1.0, e.g. 40 gives 0.4; 0 or less plays
            // nothing.
            this.audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume / 100.0f);
        }
    }

    public void playKeyDown(int keyCode) {
        // The setting must be an Integer, else the cast throws; a null value throws on unboxing.
        int volume = ((Integer) PreferenceHelper.themeStore.getValue("setting_key_press_sound")).intValue();
        // silent reflects the last updateRingerMode call, not the mode at this key press.
        if (volume > 0 && !this.silent) {
            int effect;
            // Delete, space and enter have their own sounds.
            switch (keyCode) {
                case -1007:
                    effect = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case -1071:
                    effect = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                case -1001:
                    effect = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                default:
                    effect = AudioManager.FX_KEYPRESS_STANDARD;
                    break;
            }
            this.audioManager.playSoundEffect(effect, volume / 100.0f);
        }
    }
}
