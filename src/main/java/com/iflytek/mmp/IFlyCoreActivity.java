package com.iflytek.mmp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.mmp.core.webcore.BrowserContainer;
import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.mmp.core.webcore.Settings;

/**
 * Base of the web screens: makes the browser container (subclasses place it in their layout) and
 * routes the back key.
 */
public class IFlyCoreActivity extends Activity {

	protected BrowserContainer browserContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		browserContainer = new BrowserContainer(this);
	}

	protected void loadUrl(String url) {
		browserContainer.loadUrl(url);
	}

	/**
	 * With back-key listening on, the page gets the key (onBackKeyDown()); otherwise the browser
	 * goes back through its history and the screen closes at its start.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && browserContainer != null) {
			BrowserCore core = browserContainer.getBrowserCore();
			if (Settings.isListenBackKeyEvent()) {
				core.loadJavaScript("onBackKeyDown()");
				return true;
			}
			if (core.canGoBack()) {
				core.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (browserContainer != null) {
			browserContainer.onDestroy();
		}
	}
}
