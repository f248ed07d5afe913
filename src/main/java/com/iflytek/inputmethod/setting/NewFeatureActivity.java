/*
 * Shows a new-feature screen whose guide and wizard buttons appear only when the intent carries
 * entry_from_wizard. The guide button opens GuideActivity, or just closes the screen once the
 * guide has been shown; the wizard button logs an event and opens WizardSettingActivity as a
 * first-install launch. Button state is set from the launching intent in onCreate and again from
 * each new intent in onNewIntent.
 */
package com.iflytek.inputmethod.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.setting.about.GuideActivity;
import com.iflytek.inputmethod.xiaomi.WizardSettingActivity;
import com.iflytek.logcollection.IFlyLogger;

import unnamed.LayoutIds;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class NewFeatureActivity extends MiuiActivity
  implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
  private Button guideButton;
  private Button wizardButton;

  private void updateButtons(Intent paramIntent)
  {
    // A null intent leaves both buttons as they are.
    if (paramIntent != null)
    {
      if (paramIntent.getBooleanExtra("entry_from_wizard", false))
      {
        this.wizardButton.setVisibility(0);
        this.guideButton.setVisibility(0);
        // Once the guide has been shown the label becomes a finish text, which matches onClick
        // closing the screen without opening the guide.
        if (((Boolean)PreferenceHelper.settingsStore.getValue("guide_show_key")).booleanValue())
          this.guideButton.setText(ResourceIds.new_feature_finish);
        else
          this.guideButton.setText(ResourceIds.new_feature_view_guide);
      }
      else
      {
        this.wizardButton.setVisibility(8);
        this.guideButton.setVisibility(8);
      }
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Saves each toggle at once, with no confirm step.
    PreferenceHelper.themeStore.put("setting_user_experence", Boolean.valueOf(paramBoolean));
  }

  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == ViewIds.guide_button)
    {
      if (!((Boolean)PreferenceHelper.settingsStore.getValue("guide_show_key")).booleanValue())
      {
        Intent localIntent2 = new Intent();
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the guide starts in its own task.
        localIntent2.setFlags(268435456);
        localIntent2.setClass(this, GuideActivity.class);
        startActivity(localIntent2);
      }
      finish();
    }
    else if (i == ViewIds.wizard_button)
    {
      IFlyLogger.collect(3, "1106", 1L);
      Intent localIntent1 = new Intent();
      localIntent1.setFlags(268435456);
      localIntent1.putExtra("extra_launch_from_app", false);
      localIntent1.putExtra("extra_first_install", true);
      localIntent1.setClass(this, WizardSettingActivity.class);
      startActivity(localIntent1);
      finish();
    }
    else
    {
      int j = ViewIds.user_experience_check;
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(LayoutIds.new_feature);
    this.guideButton = ((Button)findViewById(ViewIds.guide_button));
    this.guideButton.setOnClickListener(this);
    this.wizardButton = ((Button)findViewById(ViewIds.wizard_button));
    this.wizardButton.setOnClickListener(this);
    // Buttons must be looked up before updateButtons, which changes their visibility and text.
    updateButtons(getIntent());
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    updateButtons(paramIntent);
  }
}
