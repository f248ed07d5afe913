/*
 * Builds the paged grids of the layout-switch menu from a KeyItemList. Before counting pages,
 * building grids or filling adapters, the list is filtered against the GestureHost's current menu
 * item and the screen orientation. getItemCount sets indicatorCount to layoutData.getWidth()
 * divided by PagedGridAdapter.getPageSize(), rounded up. initPages builds one grid and
 * PagedGridAdapter per page. onLayoutChanged derives a cell size with the indicator height removed
 * and gives each adapter layoutData.items with its page index.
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

import unnamed.AppConfig2;
import unnamed.ImeEnvironment;
import unnamed.DimenRes;
import unnamed.GestureHost;
import unnamed.ModeState;
import unnamed.KeyItemList;
import unnamed.MenuManager;
import unnamed.MenuFactory;
import unnamed.PagedGridAdapter;

/* 换布局菜单 */
public class LayoutSwitchMenuPageView extends MenuBasePageView
{
	// 输入状态信息
	private GestureHost layoutSource;
	// 换布局菜单数据
	protected KeyItemList layoutData;
	// 当前页面索引
	protected int currentPage = 0;
	// 应用信息
	protected AppConfig2 screenInfo = ImeEnvironment.clearProxySettings();
	
	private int verticalSpacing;
	
	public LayoutSwitchMenuPageView(Context context, MenuFactory menuFactory, GestureHost callbacks, KeyItemList data)
	{
		super(context, menuFactory);
		layoutSource = callbacks;
		layoutData = data;
	}
	
	// 设置换布局菜单加载数据
	public final void setLayoutData(KeyItemList data)
	{
		layoutData = data;
		// The data is filtered for the current menu item and orientation before the factory builds
		// a menu from it. tabListener must be a MenuFactory.
		ModeState keyAction = layoutSource.getMenuItem();
		layoutData.filterByLayout(keyAction, screenInfo.isScreenLandscape());
		((MenuFactory) tabListener).createKeyItemMenu(data);
	}

	@Override
	public final int getItemCount()
	{
		// With no data this returns 0 and leaves indicatorCount as it was.
		if (layoutData != null)
		{
			ModeState keyAction = layoutSource.getMenuItem();
			layoutData.filterByLayout(keyAction, screenInfo.isScreenLandscape());
			// 计算换布局的指示界面个数
			float dis = layoutData.getWidth() / (float) PagedGridAdapter.getPageSize();
			// For example, a width of 13 with a page size of 6 gives about 2.17, which rounds up
			// to 3 pages.
			indicatorCount = (int) Math.ceil(dis);
			return indicatorCount;
		}
		return 0;
	}

	@Override
	public final void initPages()
	{
		verticalSpacing = (int) context.getResources().getDimension(DimenRes.menu_vertical_spacing);
		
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
			// The top padding is doubled, unlike the edit page, which pads evenly on all sides.
			grid.setPadding(contentPadding, contentPadding + contentPadding, contentPadding, contentPadding);
			grid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setDrawingCacheEnabled(true);

			PagedGridAdapter adapter = new PagedGridAdapter(context);
			adapter.setLayout(layoutSource);
			// The filter runs again for each page, so every adapter's listener sees the current
			// mode and orientation.
			layoutData.filterByLayout(layoutSource.getMenuItem(), screenInfo.isScreenLandscape());
			KeyItemList dataView = layoutData;
			adapter.setPositionListener(((MenuFactory) tabListener).createKeyItemMenu(dataView));
			// Columns come from the adapter here, while onLayoutChanged divides the width by
			// MenuManager.getRowCount.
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
		// The indicator strip's height is taken out of the pager's height.
		pagerParams.height = height - indicatorHeight;
		contentView.setLayoutParams(pagerParams);

		// For example, 300 - 20 indicator - 3 × 10 padding - 6 spacing = 244, and 244 / 2 rows =
		// 122 per cell.
		height = height - indicatorHeight - contentPadding - contentPadding - contentPadding - verticalSpacing;
		int rows = MenuManager.getLayoutType();
		height = height / rows;

		width = width - contentPadding - contentPadding;
		int rl = MenuManager.getRowCount();
		width = width / rl;
		for (int i = 0; i < indicatorCount; i++)
		{
			MenuGridView grid = (MenuGridView) items.get(i);
			PagedGridAdapter adapter = (PagedGridAdapter) grid.getAdapter();
			ModeState keyAction = layoutSource.getMenuItem();
			// The list is re-filtered before each adapter receives it, so every page uses the
			// current orientation.
			layoutData.filterByLayout(keyAction, screenInfo.isScreenLandscape());
			adapter.setData(layoutData.items, width, height, i);
		}

	}

}
