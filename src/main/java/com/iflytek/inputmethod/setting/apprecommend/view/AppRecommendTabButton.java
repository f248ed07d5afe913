/*
 * Tab button that styles only its title. The normal and selected states each set the text color
 * and background and hide the icon, and both first apply the title margins once.
 */
package com.iflytek.inputmethod.setting.apprecommend.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.view.TabButton;

import unnamed.ColorRes;
import unnamed.DimenRes;
import unnamed.DrawableIds;

public class AppRecommendTabButton
  extends TabButton
{
  /**
   * Set after the first margin setup, so later state changes keep the same title layout params.
   */
  private boolean titleLayoutInited;
  
  public AppRecommendTabButton(Context paramContext)
  {
    super(paramContext);
  }
  
  private void initTitleLayout()
  {
    if (!this.titleLayoutInited)
    {
      // The title fills the button (-1 is MATCH_PARENT both ways) and is inset by dimension
      // resources; getDimension returns pixels as a float, which is truncated here.
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
      int horizontalMargin = (int)getContext().getResources().getDimension(DimenRes.tab_text_margin_horizontal);
      int verticalMargin = (int)getContext().getResources().getDimension(DimenRes.tab_text_margin_vertical);
      localLayoutParams.leftMargin = horizontalMargin;
      localLayoutParams.rightMargin = horizontalMargin;
      localLayoutParams.topMargin = verticalMargin;
      localLayoutParams.bottomMargin = verticalMargin;
      this.titleView.setLayoutParams(localLayoutParams);
      this.titleLayoutInited = true;
    }
  }
  
  @Override
  public final void showNormalState()
  {
    initTitleLayout();
    Resources localResources = this.context.getResources();
    this.titleView.setTextColor(localResources.getColor(ColorRes.tab_text_normal));
    // The normal state clears the background that the selected state sets as a drawable.
    this.titleView.setBackgroundColor(0);
    // 8 is GONE, so the icon takes no space in either state.
    this.iconView.setVisibility(8);
  }
  
  @Override
  public final void showSelectedState()
  {
    initTitleLayout();
    Resources localResources = this.context.getResources();
    this.titleView.setTextColor(localResources.getColor(ColorRes.tab_text_selected));
    Drawable localDrawable = localResources.getDrawable(DrawableIds.tab_selected_bg);
    this.titleView.setBackgroundDrawable(localDrawable);
    this.iconView.setVisibility(8);
  }
}
