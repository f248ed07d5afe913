/*
 * Sets up the fuzzy pinyin preference screen. The constructor binds to ImeDecoderService, adds the
 * fuzzy layout and looks up one checkbox per sound pair by key. Once the service connects,
 * DecoderServiceConnection registers this object as a listener, and onDecoderReady stores the
 * InputDecode. isFuzzyEnabled reads fuzzyFlags, a bit set in which each pair owns two bits.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.ImeDecoderService;

public final class FuzzyPinyinSettings implements DecoderReadyListener {
    public CheckBoxPreference anAngBox;
    public CheckBoxPreference cChBox;
    public DecoderBinder decoderService;
    public Context context;
    public DecoderServiceConnection decoderConnection;
    public boolean isBound;
    public CheckBoxPreference enEngBox;
    private PreferenceHost preferenceScreen;
    /**
     * Bit mask of fuzzy pairs. Bits 0 to 15 hold eight pairs at two bits each, and bits 20 to 23
     * hold r/l and k/g.
     */
    public int fuzzyFlags;
    public CheckBoxPreference fHBox = null;
    public CheckBoxPreference inIngBox = null;
    public CheckBoxPreference kGBox = null;
    public CheckBoxPreference lNBox = null;
    public CheckBoxPreference rLBox = null;
    public CheckBoxPreference sShBox = null;
    public CheckBoxPreference zhZhBox = null;
    public InputDecode inputDecode = null;

    public FuzzyPinyinSettings(PreferenceHost preferencesScreen, Context context) {
        this.preferenceScreen = preferencesScreen;
        this.context = context;
        // isBound and decoderConnection are still at their defaults in a new object, so binding
        // always happens here. Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if
        // needed, and isBound records whether bindService accepted the request.
        if (!this.isBound) {
            if (this.decoderConnection == null) {
                this.decoderConnection = new DecoderServiceConnection(this, (byte) 0);
            }
            Intent intent = new Intent(this.context, ImeDecoderService.class);
            this.isBound = this.context.bindService(intent, this.decoderConnection, 1);
        }
        // The keys looked up below must match the keys tested in isFuzzyEnabled for a checkbox and
        // its flag bits to describe the same pair.
        this.preferenceScreen.addPreferencesFromResource(DimenIds.fuzzyPinyinSettings);
        this.zhZhBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_z_zh");
        this.cChBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_c_ch");
        this.sShBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_s_sh");
        this.fHBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_f_h");
        this.lNBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_l_n");
        this.anAngBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_an_ang");
        this.enEngBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_en_eng");
        this.inIngBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_in_ing");
        this.rLBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_r_l");
        this.kGBox = (CheckBoxPreference) this.preferenceScreen.findPreference("fuzzy_k_g");
    }

    @Override // unnamed.DecoderReadyListener
    public final void onDecoderReady(InputDecode inputDecode) {
        // Called by the decoder service after registration; until then inputDecode stays null.
        this.inputDecode = inputDecode;
    }

    // A fuzzy pair counts as enabled only when both of its bits are set.
    public final boolean isFuzzyEnabled(String str) {
        // Null and unknown keys fall through to false. Example: a fuzzyFlags of 12 makes
        // fuzzy_c_ch true, while 4 leaves it false because only one of its two bits is set.
        if (str != null) {
            if (str.equals("fuzzy_c_ch")) {
                return (this.fuzzyFlags & 12) == 12;
            }
            if (str.equals("fuzzy_z_zh")) {
                return (this.fuzzyFlags & 3) == 3;
            }
            if (str.equals("fuzzy_s_sh")) {
                return (this.fuzzyFlags & 48) == 48;
            }
            if (str.equals("fuzzy_f_h")) {
                return (this.fuzzyFlags & 192) == 192;
            }
            if (str.equals("fuzzy_l_n")) {
                return (this.fuzzyFlags & 768) == 768;
            }
            if (str.equals("fuzzy_an_ang")) {
                return (this.fuzzyFlags & 3072) == 3072;
            }
            if (str.equals("fuzzy_en_eng")) {
                return (this.fuzzyFlags & 12288) == 12288;
            }
            if (str.equals("fuzzy_in_ing")) {
                return (this.fuzzyFlags & 49152) == 49152;
            }
            if (str.equals("fuzzy_r_l")) {
                // r/l and k/g skip bits 16 to 19: 3145728 covers bits 20 and 21, and 12582912
                // covers bits 22 and 23.
                return (this.fuzzyFlags & 3145728) == 3145728;
            }
            if (str.equals("fuzzy_k_g")) {
                return (this.fuzzyFlags & 12582912) == 12582912;
            }
        }
        return false;
    }
}
