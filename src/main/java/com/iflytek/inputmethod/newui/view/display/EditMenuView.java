/*
 * Shows a menu whose content is a LinearLayout holding one grid of items, between the top and
 * bottom images from MenuView. createContentView builds the grid and its adapter; layoutMenu then
 * sizes the content from the menu data's layout config, splits it into equal cells and binds the
 * adapter. Both layoutMenu and setPositionListener use gridAdapter, so createContentView must have
 * run before either is called.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.GridMenuData;
import unnamed.LayoutParams;
import unnamed.MenuGridAdapter;
import unnamed.MenuTouchListener;
import unnamed.PositionListener;
import unnamed.SizeProvider;
import unnamed.StateToggle;

public class EditMenuView extends MenuView {

  private int verticalSpacing;
  private int sideMargin;
  private MenuGridView gridView;

  private MenuGridAdapter gridAdapter;

  private StateToggle stateToggle;

  /**
   * Sets stateToggle. <br>
   * 
   * @param stateToggle the stateToggle to set.
   */
  public final void setStateToggle(StateToggle stateToggle) {
    this.stateToggle = stateToggle;
  }

  public EditMenuView(Context context, SizeProvider sizeProvider) {
    super(context, null, sizeProvider);
  }

  @Override
  protected final View createContentView() {
    contentView = new LinearLayout(context);
    contentParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    // 用以计算列表宽高参数
    Resources r = getResources();
    // The side margin sets both the content's outer margins and the grid padding, and layoutMenu
    // subtracts multiples of it when sizing cells.
    sideMargin = (int) r.getDimension(DimenRes.menuSideMargin);
    contentParams.leftMargin = sideMargin;
    contentParams.rightMargin = sideMargin;
    contentView.setLayoutParams(contentParams);

    // 新建表格
    gridView = new MenuGridView(context);
    LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    gridParams.gravity = Gravity.CENTER;
    gridView.setLayoutParams(gridParams);
    verticalSpacing = (int)r.getDimension(DimenRes.menuVerticalSpacing);
    gridView.setVerticalSpacing(verticalSpacing);
    gridView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    // Top padding is doubled; layoutMenu subtracts three side margins from the height for these
    // vertical paddings.
    gridView.setPadding(sideMargin, sideMargin + sideMargin, sideMargin, sideMargin);

    // 杜绝表格子项的焦点和选择
    gridView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
    // A transparent selector draws no highlight on pressed or selected items.
    gridView.setSelector(new ColorDrawable(0));

    // 其他配置
    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    // A cache color hint of 0 keeps a transparent background behind the grid while it scrolls.
    gridView.setCacheColorHint(0);
    gridView.setDrawingCacheEnabled(true);

    gridAdapter = new MenuGridAdapter(context);

    ((LinearLayout) contentView).addView(gridView);
    return contentView;
  }

  public final void layoutMenu(GridMenuData menuData) {
    unnamed.LayoutParams layout = menuData.getConfig();

    layout.resolveHeight((float) screenInfo.getScreenHeight());
    layout.resolveWidth(controller.getMinWidth()*getWidthRatio());

    topParams.height = controller.getMaxWidth();
    topImage.setLayoutParams(topParams);
    
    contentHeight = (int) layout.getHeight();
    // The content width excludes both outer margins set in createContentView.
    contentWidth = (int)layout.getWidth() - contentParams.leftMargin - contentParams.rightMargin;
    contentParams.width = contentWidth;
    contentParams.height = contentHeight;
    contentView.setLayoutParams(contentParams);
    contentView.setBackgroundResource(DrawableIds.menuBackground);

    // Height left after spacing and three margins, split evenly over rows; e.g. 300 - 10 - 3*10 over
    // 2 rows gives 130.
    int itemHeight =
        (contentHeight - verticalSpacing - sideMargin - sideMargin - sideMargin)
            / MenuGridAdapter.rowCount(menuData);
    // Width left after five side margins, split evenly over the visible columns; e.g. 600 - 5*10
    // over 5 columns gives 110. rowCount and visibleCount must be above zero or the integer
    // division throws.
    int itemWidth = (contentWidth - sideMargin - sideMargin - sideMargin - sideMargin - sideMargin)
        / MenuGridAdapter.visibleCount(menuData);
    gridAdapter.setData(menuData, itemWidth, itemHeight);

    gridView.setNumColumns(MenuGridAdapter.visibleCount(menuData));
    gridView.setAdapter(gridAdapter);

    // The bottom image takes whatever remains of the controller's minimum height after the content
    // and the top image.
    bottomParams.height = controller.getMinHeight() - this.contentHeight - topParams.height;
    bottomImage.setLayoutParams(bottomParams);

    topImage.setOnTouchListener(new MenuTouchListener(this));
  }


  /**
   * Gets stateToggle. <br>
   * 
   * @return the stateToggle.
   *
   */
  public static StateToggle getStateToggle(EditMenuView editMenuView) {
    return editMenuView.stateToggle;
  }

  public final void setPositionListener(PositionListener listener) {
    gridAdapter.setPositionListener(listener);
  }
}
