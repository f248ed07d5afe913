/*
 * Builds the paged grids of the "other" management menu from the list that MenuManager returns
 * from getOtherMenu. The flow matches the edit page: getItemCount sets indicatorCount, initPages
 * builds that many grids with FixedGridAdapters, and onLayoutChanged sizes the cells and fills
 * each page. It differs in four ways: the pager height leaves out indicatorHeight, the top padding
 * is doubled, the column count comes from the adapter, and the width is divided by
 * MenuManager.getMaxCount.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.newui.view.display.MenuGridView;
import com.iflytek.inputmethod.newui.view.menu.MenuBasePageView;

import java.util.ArrayList;

import unnamed.DimenRes;
import unnamed.FixedGridAdapter;
import unnamed.MenuManager;
import unnamed.MenuFactory;
import unnamed.ScaledItemList;

/* 非按键状态管理菜单 */
public class LayoutSwitchOtherMenuPageView extends MenuBasePageView
{
	/* 当前页面索引 */
	protected int currentPage = 0;

	private int verticalSpacing;
	
	protected LayoutSwitchOtherMenuPageView()
	{
		// Null is passed for both context and factory. initPages reads context and casts
		// tabListener, so those base fields must be set to usable values before it runs.
		super(null, null);
	}
	
	@Override
	public final int getItemCount()
	{
		ScaledItemList menuRes = MenuManager.getInstance().getOtherMenu();
		int count = menuRes.countVisibleItems();
		float dis = count / (float)FixedGridAdapter.getItemArea();
		// For example, 9 visible items with an item area of 8 gives 1.125, which rounds up to 2
		// pages. Zero items gives 0 pages.
		indicatorCount = (int) Math.ceil(dis);
		return indicatorCount;
	}
	
	@Override
	public final void initPages()
	{
		verticalSpacing = (int) context.getResources().getDimension(DimenRes.menu_vertical_spacing);
		ScaledItemList menuRes = MenuManager.getInstance().getOtherMenu();
		
		items = new ArrayList<>();
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < indicatorCount; i++)
		{
			// gridView作为页面的显示view
			MenuGridView grid = new MenuGridView(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			grid.setLayoutParams(layoutParams);
			grid.setVerticalSpacing(verticalSpacing);
			// 摆放方式居左
			grid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The top is padded twice as much as the other sides.
			grid.setPadding(contentPadding, contentPadding + contentPadding, contentPadding, contentPadding);
			grid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setDrawingCacheEnabled(true);

			FixedGridAdapter adapter = new FixedGridAdapter(context);
			adapter.setPositionListener(((MenuFactory) tabListener).createScaledItemMenu(menuRes));
			// Columns come from the adapter, while onLayoutChanged divides the width by
			// MenuManager.getMaxCount.
			grid.setNumColumns(adapter.getColumnCount());
			grid.setAdapter(adapter);
			items.add(grid);
		}
	}

	@Override
	public final int getPageType()
	{
		return currentPage;
	}
	
	@Override
	public final void onLayoutChanged(boolean showIndi, int width, int height)
	{
		if (showIndicator != showIndi)
		{
			showIndicator = showIndi;
			removeAllViews();
			if (showIndicator)
			{
				addView(tabBar);
				addView(contentView);
			}
			else
			{
				addView(contentView);
				addView(tabBar);
			}
		}
		// The indicator's height is removed from the pager before it is sized.
		pagerParams.height = height - indicatorHeight;
		contentView.setLayoutParams(pagerParams);
		ScaledItemList menuRes = MenuManager.getInstance().getOtherMenu();
		((MenuFactory) tabListener).createScaledItemMenu(menuRes);
		// For example, 300 - 20 - 30 - 6 = 244, and 244 / 2 rows = 122 per cell.
		height = height - indicatorHeight - contentPadding - contentPadding - contentPadding - verticalSpacing;
		int rows = MenuManager.getLayoutType();
		height = height / rows;
		// The two side paddings are removed and the rest is split by getMaxCount. For example,
		// (480 - 20) / 5 = 92.
		width = width - contentPadding - contentPadding;
		int rl = MenuManager.getMaxCount();
		width = width / rl;
		for (int i = 0; i < indicatorCount; i++)
		{
			MenuGridView grid = (MenuGridView) items.get(i);
			FixedGridAdapter adapter = (FixedGridAdapter) grid.getAdapter();
			// Each adapter gets the whole visible list and uses its page index i to pick out its
			// own items.
			adapter.setData(menuRes.getVisibleItems(), width, height, i);
		}
	}
	
}
