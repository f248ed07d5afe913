package com.iflytek.mmp.core.componentsManager;

import android.content.Context;

/**
 * A native component that pages call through the browser bridge by its registered name.
 */
public interface Components {

	/**
	 * @param container the ComponentsManager that loaded the component
	 */
	public void init(Context context, Object container);

	public ComponentsResult exec(String action, String args);

	public void onDestroy();
}
