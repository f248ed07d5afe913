/*
 * Builds a tab cell as a horizontal row: a weighted frame that stacks a vertical icon-and-title
 * column with an optional corner badge, followed by an optional fixed-width divider. setTabItem
 * creates every child view from the item's title, icons, divider drawable and badge flag, then
 * applies either the selected or the normal look. showSelectedState and showNormalState swap the
 * icon, text color and state-list background, and record the flag that isTabSelected reports.
 * setTitle, both show methods and removeBadge use views or the item that exist only after
 * setTabItem has run.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ColorRes;
import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.TabItem;

/**
 * 列表项中的标签标题组件
 */
public class TabButton extends LinearLayout {
	protected ImageView iconView;
	protected TextView titleView;
	protected TabItem tabItem;// 标签项对象
	/**
	 * Passed to TextView.setTextSize, so the unit is scaled pixels; it is read only when
	 * setTabItem creates the title view.
	 */
	protected int textSize = 15;// 标签项字体大小
	/**
	 * Created only when the item asks for a badge; removeBadge sets it back to null.
	 */
	protected ImageView badgeView = null;// 右上角标记视图
	protected FrameLayout frameLayout;// 容器视图
	protected LinearLayout contentLayout;// 标签项内容视图：包含图标和标题
	protected Context context;// 上下文对象
	/**
	 * Written only by showSelectedState and showNormalState.
	 */
	private boolean selected;// 标签是否被选中

	public TabButton(Context context) {
		super(context);
		this.context = context;
		// -1 is MATCH_PARENT in both directions with weight 1, so tabs side by side in a
		// horizontal parent share its width equally; orientation 0 is horizontal, which puts the
		// divider to the right of the content frame.
		this.setLayoutParams(new LayoutParams(-1, -1, 1.0F));
		this.setOrientation(0);
	}

	/**
	 * 显示选中效果
	 */
	public void showSelectedState() {
		selected = true;
		// Keeps the current icon when the item has no separate selected icon.
		Drawable selectedIcon = tabItem.selectedIcon;
		if (selectedIcon != null) {
			iconView.setImageDrawable(selectedIcon);
		}
		Resources resources = context.getResources();
		titleView.setTextColor(resources.getColor(ColorRes.tabTextSelected));
		// The pressed drawable fills both slots, so a selected tab looks the same whether or not
		// it is touched.
		setBackgroundDrawable(createStateDrawable(resources.getDrawable(DrawableIds.tabBackgroundPressed), resources.getDrawable(DrawableIds.tabBackgroundPressed)));
	}

	/**
	 * 设置列表中标签项
	 * @param item
	 * 			标签项对象
	 */
	public final void setTabItem(TabItem item) {
		this.tabItem = item;
		frameLayout = new FrameLayout(context);
		// Weight 1 lets the frame take the width left over after the fixed-width divider.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		params.gravity = Gravity.RIGHT;
		frameLayout.setLayoutParams(params);
		contentLayout = new LinearLayout(context);
		// getDimension returns pixels as a float; the cast truncates the fraction.
		int padding = (int) getResources().getDimension(DimenRes.tabContentPaddingTop);
		contentLayout.setPadding(0, padding, 0, 0);
		LayoutParams parmas = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		parmas.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(parmas);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		iconView = new ImageView(context);
		LayoutParams imageViewParams = new LayoutParams(-1, -2);
		// 17 is Gravity.CENTER; -2 above is WRAP_CONTENT, so the icon keeps its natural height.
		imageViewParams.gravity = 17;
		imageViewParams.topMargin = (int) getResources().getDimension(DimenRes.tabIconMarginTop);
		iconView.setLayoutParams(imageViewParams);
		titleView = new TextView(context);
		LayoutParams textViewParams = new LayoutParams(-1, -2);
		textViewParams.gravity = 17;
		// Weight 1 gives the title the vertical space left under the icon in the column.
		textViewParams.weight = 1.0F;
		titleView.setLayoutParams(textViewParams);
		titleView.setTextColor(context.getResources().getColor(ColorRes.tabTextNormal));
		titleView.setTextSize(textSize);
		titleView.setGravity(Gravity.CENTER);

		contentLayout.addView(iconView);
		contentLayout.addView(titleView);
		ImageView splitLine = null;
		Drawable splitLineDrawable = tabItem.splitLineDrawable;
		if (splitLineDrawable != null) {
			int splitLineWidth = (int) getResources().getDimension(DimenRes.tabSplitLineWidth);
			splitLine = new ImageView(context);
			// Width comes from resources and height is MATCH_PARENT, so the divider spans the full
			// tab height.
			LayoutParams splitLineParams = new LayoutParams(splitLineWidth, -1);
			splitLineParams.gravity = 17;
			splitLine.setLayoutParams(splitLineParams);
			splitLine.setBackgroundDrawable(splitLineDrawable);
		}
		String text = tabItem.title;
		Drawable icon = tabItem.icon;
		// Local copy of the item's starting selection; the field of the same name is set only by
		// the show method chosen below.
		boolean selected = tabItem.selected;
		if (tabItem.showBadge) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int windowWidth = windowManager.getDefaultDisplay().getWidth();
			badgeView = new ImageView(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
			layoutParams.gravity = Gravity.RIGHT;
			// Margins are defined for a 480-pixel-wide screen and scaled by the real width: at
			// 1080 pixels the right margin is 12 × 2.25 = 27 and the top margin is 7 × 2.25 =
			// 15.75, truncated to 15.
			layoutParams.rightMargin = (int) (12.0D * ((double) windowWidth / 480.0D));
			layoutParams.topMargin = (int) (7.0D * ((double) windowWidth / 480.0D));
			badgeView.setLayoutParams(layoutParams);
			badgeView.setBackgroundResource(DrawableIds.tabBadge);
			badgeView.setVisibility(View.VISIBLE);
		}
		if (icon != null) {
			iconView.setImageDrawable(icon);
			iconView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a text-only tab gives the icon's space to the title.
			iconView.setVisibility(View.GONE);
		}

		titleView.setText(text);
		// Sets the selection flag together with the starting icon, text color and background.
		if (selected) {
			showSelectedState();
		} else {
			showNormalState();
		}

		// The badge is added after the content, so it draws on top of it at the frame's right
		// edge.
		frameLayout.addView(contentLayout);
		if (badgeView != null) {
			frameLayout.addView(badgeView);
		}
		addView(frameLayout);
		if (splitLine != null) {
			addView(splitLine);
		}
	}

	/**
	 * 设置标签标题
	 * @param title
	 * 			标题
	 */
	public final void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 显示未被选中效果
	 */
	public void showNormalState() {
		selected = false;
		Drawable normalIcon = tabItem.icon;
		if (normalIcon != null) {
			iconView.setImageDrawable(normalIcon);
		}
		Resources resources = context.getResources();
		titleView.setTextColor(resources.getColor(ColorRes.tabTextNormal));
		// The pressed drawable still shows while an unselected tab is touched or focused.
		setBackgroundDrawable(createStateDrawable(resources.getDrawable(ColorRes.tabBackgroundNormal),resources.getDrawable(DrawableIds.tabBackgroundPressed)));
	}

	/**
	 * 不显示标签右上角的标记视图
	 */
	public final void removeBadge() {
		// Hides the badge and drops the reference; the view stays in the frame, hidden, and later
		// calls do nothing.
		if (badgeView != null) {
			badgeView.setVisibility(View.GONE);
			badgeView.setVisibility(View.INVISIBLE);
			badgeView = null;
		}
	}

	/** 
	 * 判断此标签是否被选中
	 */
	public final boolean isTabSelected() {
		return selected;
	}

	/**
	 * 根据状态设置该背景
	 */
	private static StateListDrawable createStateDrawable(Drawable drawable, Drawable drawable_focus) {
		// StateListDrawable uses the first entry whose states are all present, so order matters:
		// an enabled view that is pressed or focused gets drawable_focus, any other enabled view
		// gets drawable, and the entries after ENABLED_STATE_SET apply only when the view is
		// disabled, with EMPTY_STATE_SET as the catch-all.
		StateListDrawable mDrawable = new StateListDrawable();
		mDrawable.addState(View.PRESSED_ENABLED_STATE_SET, drawable_focus);
		mDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, drawable_focus);
		mDrawable.addState(View.ENABLED_STATE_SET, drawable);
		mDrawable.addState(View.PRESSED_FOCUSED_SELECTED_STATE_SET, drawable_focus);
		mDrawable.addState(View.FOCUSED_STATE_SET, drawable_focus);
		mDrawable.addState(View.EMPTY_STATE_SET, drawable);
		return mDrawable;
	}
}
