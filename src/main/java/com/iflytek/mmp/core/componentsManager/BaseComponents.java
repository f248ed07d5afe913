/*
 * Base for components: init stores the context and wraps the given manager object in a callback,
 * and onDestroy only logs the class name.
 */
package com.iflytek.mmp.core.componentsManager;

import android.content.Context;

import com.iflytek.util.LogUtil;

public abstract class BaseComponents implements Components {
	protected Context context;
	protected ComponentsCallBack componentsCallback;

	@Override
	public void init(Context context, Object componentsManager) {
 		this.context = context;
 		// A new callback is built on each init call, replacing any earlier one.
 		this.componentsCallback = new ComponentsCallBack(componentsManager);
  	}
	
	@Override
	public void onDestroy() {
		LogUtil.i(getClass().getSimpleName(), "onDestroy");
	}
}
