/*
 * Stacks a LayoutSwitchMenuView and an arrow ImageView in one FrameLayout. The menu is added
 * first, so the arrow draws over it. updateLayout sizes the menu for the given dimensions and
 * places the arrow with margins taken from the menu's landscape and portrait content widths.
 * Whether the menu reports isDirty decides if the arrow sits above the menu or at its lower edge.
 * setListener, isDirty and getState all pass straight through to the menu view.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.inputmethod.newui.view.display.LayoutSwitchMenuView;

import unnamed.ImageResIds;
import unnamed.GestureHost;
import unnamed.MenuFactory;
import unnamed.MenuItemListener;
import unnamed.StateHolder;

/* 换布局菜单的内容布局类 */
public class LayoutSwitchMenuContainer extends FrameLayout implements StateHolder
{
	// 背景菜单view
	private LayoutSwitchMenuView menuView;
	// 箭头ImageView
	private ImageView arrowView;
	// 布局参数
	private LayoutParams arrowParams, menuParams, containerParams;
	// 箭头背景图
	private Drawable background;
	// 箭头背景图宽高
	private int backgroundWidth, backgroundHeight;

	public LayoutSwitchMenuContainer(Context context, MenuFactory menuItemFactory, GestureHost callbacks)
	{
		super(context);
		// The arrow's intrinsic size is read once here, and updateLayout uses fractions of it for
		// every offset.
		background = getResources().getDrawable(ImageResIds.menu_arrow);
		backgroundHeight = background.getIntrinsicHeight();
		backgroundWidth = background.getIntrinsicWidth();

		menuView = new LayoutSwitchMenuView(context, menuItemFactory, callbacks);
		addView(menuView);

		arrowView = new ImageView(context);
		arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Right gravity anchors the arrow, and the margins in updateLayout then shift it sideways.
		arrowParams.gravity = Gravity.RIGHT;

		addView(arrowView);
	}

	public final void updateLayout(unnamed.LayoutParams dimensAdapter)
	{
		menuView.layoutForDimens(dimensAdapter);
		// The arrow overlaps the edge by part of its width. For example, a content width of 200
		// and an arrow 40 wide give 200 - 14 = 186.
		int right = (int) (menuView.getLandscapeContentWidth() - backgroundWidth * 0.35000002f);
		int left = (int) (menuView.getPortraitContentWidth() - backgroundWidth * 0.65f);
		if (!menuView.isDirty())
		{
			// When not dirty, the arrow stays at the top and the menu is pushed down by 35% of the
			// arrow's height. The container grows by that amount so nothing is clipped.
			int top = (int) (backgroundHeight * 0.35000002f);
			containerParams.height = menuView.getHeight() + top;
			containerParams.width = menuView.getWidth();
			arrowParams.setMargins(left, 0, right, 0);
			menuParams.setMargins(0, top, 0, 0);
		}
		else
		{
			containerParams.height = menuView.getHeight();
			containerParams.width = menuView.getWidth();
			// When dirty, the container matches the menu exactly and the arrow is moved down to
			// overlap the bottom edge of the menu's total height.
			int top = (int) (menuView.getTotalHeight() - backgroundHeight * 0.35000002f);
			arrowParams.setMargins(left, top, right, 0);
			menuParams.setMargins(0, 0, 0, 0);
		}
		arrowView.setBackgroundDrawable(background);

		// The three parameter objects are reused on every call, so each call overwrites the
		// margins set by the last one.
		arrowView.setLayoutParams(arrowParams);
		menuView.setLayoutParams(menuParams);
		setLayoutParams(containerParams);
	}

	@Override
	public final void setListener(MenuItemListener menuListener)
	{
		menuView.setListener(menuListener);
	}

	@Override
	public final boolean isDirty()
	{
		return menuView.isDirty();
	}

	@Override
	public final int getState()
	{
		return menuView.getState();
	}
}
