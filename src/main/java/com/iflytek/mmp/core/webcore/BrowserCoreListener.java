/*
 * Callbacks a BrowserCore delivers to listeners added through addListener: page start, a pre-start
 * hook, finish, resource loads, errors and load progress.
 */
package com.iflytek.mmp.core.webcore;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface BrowserCoreListener {

	public void onPageStarted(WebView view, String url,Bitmap favicon);
	
	public void onBefortePageStarted(WebView view, String url);
	
	public void onPageFinished(WebView view, String url);
	
	public void onLoadResource(WebView view, String url);
	
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
	
	public void onProgressChanged(WebView view, int newProgress);
}
