/*
 * Preference screen backed by a HandwriteSettingsController, which receives this activity as its
 * host and is told to load preferences on each resume and save them on each pause. findPreference
 * and addPreferencesFromResource are re-exposed as public final to satisfy PreferenceHost.
 */
package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.Preference;

import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;

import unnamed.HandwriteSettingsController;
import unnamed.PreferenceHost;

public class HandwriteSettingsActivity extends MiuiPreferenceActivity
  implements PreferenceHost
{
  private HandwriteSettingsController settingsController;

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
    // Created in onCreate, so onPause and onResume can rely on it being set.
    this.settingsController = new HandwriteSettingsController(this, this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    HandwriteSettingsController localHandwriteSettingsController = this.settingsController;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    this.settingsController.savePreferences();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    this.settingsController.loadPreferences();
  }
}
