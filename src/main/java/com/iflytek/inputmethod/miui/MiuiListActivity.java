/*
 * A ListActivity base that applies StringIds.miuiTheme when isMiuiSystem() holds and the SDK is
 * above API 15. The theme is set before super.onCreate creates the window.
 */
package com.iflytek.inputmethod.miui;

import android.app.ListActivity;
import android.os.Build;
import android.os.Bundle;

import unnamed.ImeEnvironment;
import unnamed.StringIds;

public class MiuiListActivity extends ListActivity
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
