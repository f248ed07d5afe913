/*
 * Applies StringIds.miuiTheme when ImeEnvironment reports isMiuiSystem() and an SDK above
 * ICE_CREAM_SANDWICH_MR1 (API 15). The theme is set before super.onCreate so the window is built
 * with it.
 */
package com.iflytek.inputmethod.miui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import unnamed.ImeEnvironment;
import unnamed.StringIds;

public class MiuiActivity extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    ImeEnvironment environment=ImeEnvironment.getInstance();
    if(environment.isMiuiSystem()&&
       environment.getSdkVersion()>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    {
      super.setTheme(StringIds.miuiTheme); 
    }
    super.onCreate(savedInstanceState);
  }    
}
