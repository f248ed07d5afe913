package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;

import unnamed.FuzzyPinyinSettings;
import unnamed.PinyinCloudPreference;
import unnamed.PreferenceHelper;
import unnamed.PreferenceHost;

public class PinyinSettingsActivity extends MiuiPreferenceActivity
  implements PreferenceHost
{
  // The fuzzy boxes and the bits each sets in the engine's fuzzy rules, as FuzzyPinyinSettings reads them.
  private static final String[] FUZZY_KEYS = {"fuzzy_z_zh", "fuzzy_c_ch", "fuzzy_s_sh", "fuzzy_f_h", "fuzzy_l_n",
      "fuzzy_an_ang", "fuzzy_en_eng", "fuzzy_in_ing", "fuzzy_r_l", "fuzzy_k_g"};
  /**
   * FUZZY_BITS[i] belongs to FUZZY_KEYS[i], so keep both arrays in the same order and length. Each
   * mask covers two bits and none overlap: 3 is bits 0 and 1, 12 is bits 2 and 3.
   */
  private static final int[] FUZZY_BITS = {3, 12, 48, 192, 768, 3072, 12288, 49152, 3145728, 12582912};

  private PinyinCloudPreference settingsPage;
  private FuzzyPinyinSettings fuzzySettings;

  @Override
  public final Preference findPreference(String paramString)
  {
    return super.findPreference(paramString);
  }

  @Override
  public final void addPreferencesFromResource(int paramInt)
  {
    super.addPreferencesFromResource(paramInt);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // This activity is both context and preference host for the cloud page and the fuzzy boxes.
    this.settingsPage = new PinyinCloudPreference(this, this);
    this.fuzzySettings = new FuzzyPinyinSettings(this, this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.settingsPage.release();
    // Unbind only when bound, since unbinding a connection that is not bound throws.
    if (this.fuzzySettings.isBound)
    {
      unbindService(this.fuzzySettings.decoderConnection);
      this.fuzzySettings.isBound = false;
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    this.settingsPage.saveValues();
    // The checked pairs go to the stored rule, and to the decoder when it is ready.
    int flags = this.fuzzySettings.fuzzyFlags;
    for (int i = 0; i < FUZZY_KEYS.length; i++)
    {
      CheckBoxPreference box = (CheckBoxPreference) findPreference(FUZZY_KEYS[i]);
      // Unchecked or missing boxes clear their bits, and bits outside the masks are kept. Example:
      // from 0, checking z_zh and l_n gives 3 | 768 = 771.
      flags = box != null && box.isChecked() ? flags | FUZZY_BITS[i] : flags & ~FUZZY_BITS[i];
    }
    this.fuzzySettings.fuzzyFlags = flags;
    PreferenceHelper.themeStore.put("setting_fuzzy_rule", Integer.valueOf(flags));
    // While the decoder is not connected, only the stored rule carries the change.
    if (this.fuzzySettings.inputDecode != null)
    {
      this.fuzzySettings.inputDecode.getKeystokeInput().setFuzzyRules(flags);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    this.settingsPage.loadValues();
    // Read from the store before the boxes are set from it below.
    this.fuzzySettings.fuzzyFlags = ((Integer) PreferenceHelper.themeStore.get("setting_fuzzy_rule")).intValue();
    for (String key : FUZZY_KEYS)
    {
      CheckBoxPreference box = (CheckBoxPreference) findPreference(key);
      if (box != null)
      {
        box.setChecked(this.fuzzySettings.isFuzzyEnabled(key));
      }
    }
  }
}
