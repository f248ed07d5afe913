/*
 * A vertical LinearLayout that holds two panels. The top panel carries a LayoutSwitchMenuPageView,
 * added only when MenuManager returns resource data. The bottom panel, laid out horizontally,
 * always carries a LayoutSwitchEditMenuPageView. initPanels creates both panels and their layout
 * params, so it must run before layoutPanels. layoutPanels splits the given height between the
 * panels by orientation and hands each page view its share through onLayoutChanged.
 */
package com.iflytek.inputmethod.newui.view.menu.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.AppConfig2;
import unnamed.ImeEnvironment;
import unnamed.ImageResIds;
import unnamed.GestureHost;
import unnamed.ModeState;
import unnamed.KeyItemList;
import unnamed.LayoutChangeListener;
import unnamed.MenuManager;
import unnamed.MenuFactory;

/* 换布局菜单，包括管理、编辑、换布局菜单 */
public class LayoutSwitchMenuTabView extends LinearLayout
{	
	// 输入状态信息
	private GestureHost inputState;
	// 上部菜单布局
	private ViewGroup topPanel;
	// 底部菜单布局
	private ViewGroup bottomPanel;
	// 上部菜单布局参数
	private LayoutParams topParams;
	// 底部菜单布局参数
	private LayoutParams bottomParams;
	// 换布局菜单数据
	private KeyItemList layoutData;
	// 应用上下文
	private Context context;
	// 菜单ITEM工厂
	private MenuFactory menuCallback;
	
	/**
	 * This keeps the width from the last layoutPanels call and passes it to both page views.
	 */
	protected int panelWidth;
	
	// 上部菜单高度
	protected int topHeight;
	// 底部菜单高度
	protected int bottomHeight;
	
	public LayoutSwitchMenuTabView(Context context, MenuFactory menuFactory)
	{
		super(context);
		this.context = context;
		menuCallback = menuFactory;
	}
	
	public final void layoutPanels(int width, int height)
	{
		// 根据横竖屏设置菜单管理界面高度
		bottomHeight = (int) ((1 - (ImeEnvironment.clearProxySettings().isScreenLandscape() ? 0.60f : 0.73f)) * height);
		// The panels are re-added in a fixed order so the top panel always stacks above the bottom
		// one.
		removeAllViews();
		
		addView(topPanel);
		topPanel.setBackgroundResource(ImageResIds.menu_top_bg);
		addView(bottomPanel);
		bottomPanel.setBackgroundResource(ImageResIds.menu_bottom_bg);
		
		bottomParams.height = bottomHeight;
		bottomPanel.setLayoutParams(bottomParams);
		
		// 上部换布局菜单高度
		topHeight = height - bottomHeight;
		panelWidth = width;
		topParams.height = topHeight;
		topPanel.setLayoutParams(topParams);
		
		// 更新换布局菜单高宽
        LayoutChangeListener topView = (LayoutChangeListener) topPanel.getChildAt(0);
        if (topView != null)
        {
           // Passing true puts the tab bar above the content in the page view.
           topView.onLayoutChanged(true, panelWidth, topHeight);
           topView.setVisibility(View.VISIBLE);
        }
        // 更新管理菜单高宽
        LayoutChangeListener bottomView = (LayoutChangeListener) bottomPanel.getChildAt(0);
        if (bottomView != null)
        {
        	bottomView.onLayoutChanged(true, panelWidth, bottomHeight);
        	bottomView.setVisibility(View.VISIBLE);
        }
	}
	
	//初始化布局及菜单
	public final void initPanels(GestureHost callbacks)
	{
		inputState = callbacks;
		// 获取换布局菜单数据
		layoutData = MenuManager.getInstance().getMenuResourceView();
		Context context = this.context;
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
		// 设置菜单方向为垂直
		setOrientation(VERTICAL);
		// 设置菜单居中方向
        setGravity(Gravity.CENTER);
        // 进行上部换布局菜单，底部管理、编辑菜单
        topPanel = new LinearLayout(context);
        topParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topPanel.setLayoutParams(topParams);
        addView(topPanel);
        
        bottomPanel = new LinearLayout(context);
        ((LinearLayout) bottomPanel).setOrientation(HORIZONTAL);
        bottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomPanel.setLayoutParams(bottomParams);
        addView(bottomPanel);
		
		// The edit page is created whether or not layout data exists.
		LayoutChangeListener pv = new LayoutSwitchEditMenuPageView(this.context, (MenuFactory) menuCallback);
		pv.setVisibility(View.VISIBLE);
		// 初始化管理、编辑界面
		pv.initHeader(this.context);
		bottomPanel.addView(pv.getView());
    	
		if(layoutData != null)
		{   
			ModeState keyAction = inputState.getMenuItem();
	        // The data is filtered before the page view is built, and setLayoutData filters it
	        // again and builds the key item menu.
	        layoutData.filterByLayout(keyAction, ImeEnvironment.clearProxySettings().isScreenLandscape());
			pv = new LayoutSwitchMenuPageView(this.context, (MenuFactory) menuCallback, inputState, layoutData);
			((LayoutSwitchMenuPageView) pv).setLayoutData(layoutData);
			pv.setVisibility(View.VISIBLE);
			// 初始化换布局菜单界面
			pv.initHeader(this.context);
			topPanel.addView(pv.getView());
		}
		// The backgrounds set here are the same ones layoutPanels sets again on each layout.
		bottomPanel.setBackgroundResource(ImageResIds.menu_bottom_bg);
        topPanel.setBackgroundResource(ImageResIds.menu_top_bg);
	}

}
