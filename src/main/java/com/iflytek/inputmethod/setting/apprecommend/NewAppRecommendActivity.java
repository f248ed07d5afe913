/*
 * Hosts an AppRecommendTabView as the whole content of a window with no title, and closes itself
 * when the view reports back through onFinished.
 */
package com.iflytek.inputmethod.setting.apprecommend;

import android.os.Bundle;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.setting.apprecommend.view.AppRecommendTabView;

import unnamed.SimpleCallback;

public class NewAppRecommendActivity
  extends MiuiActivity
  implements SimpleCallback
{
  private AppRecommendTabView tabView;
  
  @Override
  public final void onFinished()
  {
    finish();
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    // The activity is passed twice because the view casts its input context to SimpleCallback to
    // call back here.
    this.tabView = new AppRecommendTabView(this, this);
    this.tabView.initHeader(this);
    setContentView(this.tabView);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.tabView.onLogin();
  }
}
