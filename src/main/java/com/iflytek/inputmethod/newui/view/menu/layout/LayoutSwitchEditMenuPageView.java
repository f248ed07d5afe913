/*
 * Builds the paged grid views of the edit menu from the list that MenuManager returns from
 * getEditMenu. getItemCount divides the visible item count by FixedGridAdapter.getItemArea, rounds
 * up and stores the result in indicatorCount. initPages then builds one MenuGridView per page, so
 * getItemCount must run before it. onLayoutChanged reads the grids in items, so it needs initPages
 * to have run first. It turns the given size into one cell's width and height and passes that to
 * every page's adapter along with the page index.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.content.Context;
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

/* 非按下状态管理菜单 */
public class LayoutSwitchEditMenuPageView extends MenuBasePageView
{
	
	/* 当前页面索引 */
	protected int currentPage = 0;

	private int verticalSpacing;
	
	public LayoutSwitchEditMenuPageView(Context context, MenuFactory menuFactory)
	{
		super(context, menuFactory);
	}
	
	@Override
	public final int getItemCount()
	{
		ScaledItemList editMenu = MenuManager.getInstance().getEditMenu();
		int count = editMenu.countVisibleItems();
		// 计算管理菜单的指示界面个数
		float dis = count / (float) FixedGridAdapter.getItemArea();
		// Any remainder adds a page. For example, 10 visible items with an item area of 8 gives
		// 1.25, so 2 pages. With no visible items the count is 0, and initPages then builds no
		// grids.
		indicatorCount = (int) Math.ceil(dis);
		return indicatorCount;
	}

	@Override
	public final void initPages()
	{
		verticalSpacing = (int) context.getResources().getDimension(DimenRes.menu_vertical_spacing);
		ScaledItemList dataView = MenuManager.getInstance().getEditMenu();

		// Replacing the list on each call drops the grids from any earlier call.
		items = new ArrayList<>();
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < indicatorCount; i++)
		{
			MenuGridView grid = new MenuGridView(context);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			grid.setLayoutParams(layoutParams);
			grid.setVerticalSpacing(verticalSpacing);
			grid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			grid.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
			grid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setDrawingCacheEnabled(true);
			FixedGridAdapter adapter = new FixedGridAdapter(context);
			// tabListener must be a MenuFactory or this cast throws. Every page gets a listener
			// built from the same edit list.
			adapter.setPositionListener(((MenuFactory) tabListener).createScaledItemMenu(dataView));
			// The column count comes from getFixedIndex, the same divisor onLayoutChanged uses for
			// cell width, so the columns fit the computed cell width.
			grid.setNumColumns(MenuManager.getFixedIndex());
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
		// The children are re-added only when the flag changes. The tab bar goes above the content
		// when the indicator is shown and below it otherwise.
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
		// Unlike the other page views, this one gives the content the full height without
		// subtracting indicatorHeight.
		pagerParams.height = height;
		contentView.setLayoutParams(pagerParams);
		ScaledItemList dataView = MenuManager.getInstance().getEditMenu();
		((MenuFactory) tabListener).createScaledItemMenu(dataView);
		// Three paddings and one vertical spacing are taken off before dividing by the row count.
		// For example, 300 - 10 - 10 - 10 - 6 = 264, and 264 / 2 rows = 132 per cell.
		height = height - contentPadding - contentPadding - contentPadding - verticalSpacing;
		int rows = MenuManager.getDefaultIndex();
		height = height / rows;

		// The two side paddings are removed and the rest is split across the columns. For example,
		// (480 - 20) / 4 = 115.
		width = width - contentPadding - contentPadding;
		int rl = MenuManager.getFixedIndex();
		width = width / rl;
		for (int i = 0; i < indicatorCount; i++)
		{
			MenuGridView grid = (MenuGridView) items.get(i);
			FixedGridAdapter adapter = (FixedGridAdapter) grid.getAdapter();
			// Each adapter gets the whole visible list and uses its page index i to find its own
			// slice.
			adapter.setData(dataView.getVisibleItems(), width, height, i);
		}

	}

}
