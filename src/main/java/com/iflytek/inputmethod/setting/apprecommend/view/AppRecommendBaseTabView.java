/*
 * Tab view whose tab bar is made of AppRecommendTabButton instances, and each button sends its
 * clicks back to this view.
 */
package com.iflytek.inputmethod.setting.apprecommend.view;

import android.content.Context;

import com.iflytek.inputmethod.setting.view.BasePageTopTabView;
import com.iflytek.inputmethod.setting.view.TabButton;

import unnamed.InputContext;
import unnamed.TabItem;

public class AppRecommendBaseTabView
  extends BasePageTopTabView
{
  public AppRecommendBaseTabView(Context paramContext, InputContext paramInputContext)
  {
    super(paramContext, paramInputContext);
  }
  
  @Override
  protected final void addTab(TabItem paramTabItem)
  {
    TabButton localTabButton = new AppRecommendTabButton(this.context);
    // The icon is cleared before binding, so these tabs show only their title.
    paramTabItem.icon = null;
    localTabButton.setTabItem(paramTabItem);
    localTabButton.setOnClickListener(this);
    this.tabBar.addView(localTabButton);
  }
}
