package com.iflytek.mmp.core.webcore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsManager;
import com.iflytek.util.LogUtil;

import java.util.ArrayList;

/**
 * The web view of the container. Pages reach native components through the "mmp" bridge:
 * mmp.exec(serviceName, action, args) returns the component's JSON result. Links to another host
 * open in the system browser. Page events go to the registered BrowserCoreListeners.
 */
public class BrowserCore extends WebView {

	private static final String tag = BrowserCore.class.getSimpleName();

	private ComponentsManager componentsManager;
	private ArrayList<BrowserCoreListener> listeners = new ArrayList<BrowserCoreListener>();
	private ExternalDownloader externalDownloader;
	private boolean loadingError;
	private boolean handleFocusChange;

	@SuppressLint("SetJavaScriptEnabled")
	public BrowserCore(Context context, boolean isHandleFocusChange) {
		super(context);
		this.handleFocusChange = isHandleFocusChange;
		componentsManager = new ComponentsManager(context, this);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "mmp");
		setWebViewClient(new CoreViewClient());
		setWebChromeClient(new CoreChromeClient());
		setDownloadListener(new CoreDownloadListener());
	}

	/**
	 * Adds a page-event listener; objects that are not BrowserCoreListeners are ignored.
	 */
	public void addListener(Object listener) {
		if (listener instanceof BrowserCoreListener && !listeners.contains(listener)) {
			listeners.add((BrowserCoreListener) listener);
		}
	}

	public void registerComponents(String serviceName, Components components) {
		components.init(getContext(), componentsManager);
		componentsManager.addComponents(serviceName, components);
	}

	public void setExternalDownloader(ExternalDownloader downloader) {
		externalDownloader = downloader;
	}

	public void loadJavaScript(String jsContent) {
		loadUrl("javascript:" + jsContent);
	}

	/**
	 * Whether the last page load reported an error.
	 */
	public boolean isLoadingError() {
		return loadingError;
	}

	public void onDestroy() {
		componentsManager.onDestroy();
		listeners.clear();
		stopLoading();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		// Without focus handling the view keeps whatever focus state it had.
		if (handleFocusChange) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	private class Bridge {
		@JavascriptInterface
		public String exec(String serviceName, String action, String args) {
			return componentsManager.exec(serviceName, action, args);
		}
	}

	private class CoreViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				if (Settings.isParseTelNumber()) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}
				return true;
			}
			// The bridge answers every page shown here, so only the current page's host stays;
			// links elsewhere open in the system browser.
			String current = view.getUrl();
			if (current != null && !TextUtils.equals(Uri.parse(current).getHost(), Uri.parse(url).getHost())) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				return true;
			}
			for (BrowserCoreListener listener : listeners) {
				listener.onBefortePageStarted(view, url);
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingError = false;
			for (BrowserCoreListener listener : listeners) {
				listener.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			for (BrowserCoreListener listener : listeners) {
				listener.onPageFinished(view, url);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			for (BrowserCoreListener listener : listeners) {
				listener.onLoadResource(view, url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtil.w(tag, "onReceivedError " + errorCode + " " + failingUrl);
			loadingError = true;
			for (BrowserCoreListener listener : listeners) {
				listener.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}

	private class CoreChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			for (BrowserCoreListener listener : listeners) {
				listener.onProgressChanged(view, newProgress);
			}
		}
	}

	private class CoreDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			if (externalDownloader != null) {
				externalDownloader.startDownload(url, null);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		}
	}
}
