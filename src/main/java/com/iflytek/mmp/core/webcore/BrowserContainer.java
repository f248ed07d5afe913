/*
 * Hosts a BrowserCore web view with a hidden cover layer above it and a centered progress bar on
 * top, and turns the core's page events into page-transition animations and progress display.
 * Before a page starts, copyView snapshots the old page into the cover's background. When a load
 * between two non-http URLs finishes, urlTrackMap picks forward or backward animations from the
 * WebPageAnimation component. Those animations play on the cover and the core, with an optional
 * flip built from the snapshot. WebPageAnimationListener then hides the cover and sends end
 * callbacks to the page, while the NativeUI component exposes progress and retry actions.
 */
package com.iflytek.mmp.core.webcore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.mmp.core.webcore.animation.PageWidget;
import com.iflytek.mmp.core.webcore.animation.WebPageAnimationComponents;
import com.iflytek.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class BrowserContainer extends FrameLayout implements BrowserCoreListener {
	
	private static final String tag = BrowserContainer.class.getSimpleName();
	
	private FrameLayout coverLayout;
	private BrowserCore browserCore;
	private WebPageAnimationComponents webPageAnimation;
	private WebPageAnimationListener animListener;
	private PageWidget mPageWidget;
	/**
	 * Keys are the previous URL joined to the new URL; false marks the reverse of a forward
	 * transition already seen, while a missing key plays the forward animations.
	 */
	private ConcurrentHashMap<String,Boolean> urlTrackMap;
	/**
	 * URL of the last finished page, set at the end of onPageFinished and used as the first half
	 * of each track key.
	 */
	private String currentUrl;
	private Context context;
	private ProgressDialog progressDialog;
	private ProgressBar progressBar;
	
	//标识是否正在通过NativeUI的retry方法重新加载页面，为true时页面开始加载会显示进度条，并在onPageStarted方法中重置成false
	private boolean isRetring;
	
	@SuppressWarnings("deprecation")
	public BrowserContainer(Context context,boolean isHandleFocusChange) {
		super(context);
		// isHandleFocusChange is passed straight to the BrowserCore; the one-argument constructor
		// uses true.
		init(context,isHandleFocusChange);
	}
	public BrowserContainer(Context context) {
		super(context);
		init(context,true);
	}
	
	@SuppressWarnings("deprecation")
	public void init(Context context,boolean isHandleFocusChange){
		// Assumes a LinearLayout parent, filling it with weight 1.
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT,1));
		this.context = context;
		browserCore = new BrowserCore(context,isHandleFocusChange);
		browserCore.addListener(this);
		coverLayout = new FrameLayout(context);
		// Add order sets drawing order: the core is at the bottom, the cover over it, and the
		// progress bar, added last, on top.
		addView(browserCore);
		addView(coverLayout);
		coverLayout.setVisibility(View.GONE);
		//注册临时注入的动画组件
		webPageAnimation = new WebPageAnimationComponents();
		browserCore.registerComponents("WebPageAnimation", webPageAnimation);
		urlTrackMap = new ConcurrentHashMap<String,Boolean>();
		animListener = new WebPageAnimationListener();
		mPageWidget = new PageWidget(context);
		browserCore.registerComponents("NativeUI", new NativeUI());
		progressBar = new ProgressBar(context);
		LayoutParams progP = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		progressBar.setLayoutParams(progP);
		progressBar.setVisibility(View.GONE);
		try{
			// If the asset cannot be parsed, a warning is logged and the bar keeps its default
			// indeterminate drawable.
			XmlResourceParser parser = context.getAssets().openXmlResourceParser("assets/progressBar/color_progress_bar.xml");
			Drawable drawable = Drawable.createFromXml(context.getResources(), parser);
			progressBar.setIndeterminateDrawable(drawable);
		}catch(Exception e){
			LogUtil.w(tag, "parse progressBar drawable file faile", e);
		}
		addView(progressBar);
		
	}
	
	/**
	 * 设置背景色
	 * @param colorId
	 */
	@SuppressWarnings("deprecation")
	public void setWebViewBackgroundColor(int colorId){
		// The argument goes to setBackgroundColor, so it is a color value, not a resource id.
		browserCore.setBackgroundColor(colorId);
	}
	
	public void setProgressBarDrawable(Drawable drawable){
		progressBar.setIndeterminateDrawable(drawable);
	}
	
	
	@SuppressWarnings("deprecation")
	public void setWebViewLayoutParams(int width,int height){
		LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		browserCore.setLayoutParams(lp);
	}
	
	public void addBrowscoreListener(BrowserCoreListener listener){
		this.browserCore.addListener(listener);
	}
	
	public void setExternalDownloader(ExternalDownloader downloader){
		this.browserCore.setExternalDownloader(downloader);
	}
	
	public void loadUrl(String url){
		browserCore.loadUrl(url);
	}
	
	public void onDestroy(){
		this.dismissProgressDialog();
		browserCore.onDestroy();
	}
	
	public BrowserCore getBrowserCore(){
		return this.browserCore;
	}
	
	/**
	 * 使用没切之前的界面为截图，添加到coverLayout的背景，用来做切换动画时的过渡使用
	 */
	private void copyView() {
		if(!browserCore.isDrawingCacheEnabled()){
			browserCore.setDrawingCacheEnabled(true);
		}
		// Destroying the cache first makes getDrawingCache build a fresh bitmap of the current
		// page instead of returning an older one.
		browserCore.destroyDrawingCache();
		Bitmap bmp = browserCore.getDrawingCache();
        // On null the cover keeps its previous background, and startFlipAnimation skips the flip
        // unless that background is a bitmap.
        if (bmp == null) {
            LogUtil.w(tag,"getDrawingCache is null");
            return;
        }
        Drawable d = new BitmapDrawable(bmp);
        coverLayout.setBackgroundDrawable(d);
        LogUtil.i(tag,"copyView to coverLayout, current url is " + this.currentUrl);
	}
	
	/**
	 * Checks direct children only, by identity.
	 */
	private boolean isChildViewExist(ViewGroup vg,View view){
		int childCount = vg.getChildCount();
		for(int i=0;i<childCount;i++){
			View v = vg.getChildAt(i);
			if(v == view){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Scans the whole back/forward list for an exact string match, so revisited pages do not show
	 * progress.
	 */
	private boolean isHistoryUrl(String url){
		WebBackForwardList webList = browserCore.copyBackForwardList() ;
        int size = webList.getSize();
        for (int i = 0; i < size; i++) {
            WebHistoryItem historyItem = webList.getItemAtIndex(i);
            
            String historyUrl = historyItem.getUrl();
            if (historyUrl.equals(url)) {
                return true;
            }
        }
        
        return false;
	}
	
	/**
	 * Needs the bitmap background that copyView set. The cover is shown, the page widget is sized
	 * to this container and added once, and the widget receives a bitmap made from the snapshot.
	 */
	private void startFlipAnimation(boolean isRight ,int duration){
		Drawable background = coverLayout.getBackground();
		if(!(background instanceof BitmapDrawable)){
			LogUtil.w(tag, "coverLayout background is not a bitmap, skip flip animation");
			return;
		}
		coverLayout.setVisibility(View.VISIBLE);
		mPageWidget.setScreen(getWidth(), getHeight());
		if(!isChildViewExist(coverLayout, mPageWidget)){
			coverLayout.addView(mPageWidget);
		}
		// The background was checked above to be a BitmapDrawable set by copyView.
		Bitmap oldBmp = ((BitmapDrawable) background).getBitmap();
		Bitmap createBitmap = Bitmap.createBitmap(oldBmp);
		
		mPageWidget.startAnimationForOnce(isRight, createBitmap, null, duration);
		
	    // Replacing the bitmap with a color means a later flip without a new snapshot fails the
	    // instanceof check.
	    coverLayout.setBackgroundColor(Color.TRANSPARENT);
		
		// An alpha of 1.0 to 1.0 changes nothing visible and acts only as a timer: for a duration
		// of 600 it ends after 300 ms, and the listener then removes the cover.
		AlphaAnimation anima = new AlphaAnimation(1.0f,1.0f);
		anima.setDuration(duration/2);
		coverLayout.startAnimation(anima);
		anima.setAnimationListener(animListener);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon){
		LogUtil.i(tag, "onPageStarted, new url is " + url + " ,current url is "+ currentUrl + " ,webview url is "+ browserCore.getUrl());
		if(url != null && url.contains("http") && (!isHistoryUrl(url) || isRetring)){
			this.showProgressDialog();
		}
		// Cleared on every start, so a retry affects only the next page start.
		this.isRetring = false;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.i(tag, "onPageFinished, nurl is " + url + " ,current url is " + currentUrl + " ,webview url is "+ browserCore.getUrl());
		// Animates only when both the previous and the new URL lack "http". The first page never
		// animates, since currentUrl is still null.
		if(currentUrl != null && !currentUrl.equals("") && !currentUrl.contains("http") && !url.contains("http")){
			// For "a.html" to "b.html", urlTrack is "a.htmlb.html" and reverseUrlTrack is
			// "b.htmla.html".
			String urlTrack = currentUrl + url;
			String reverseUrlTrack = url + currentUrl;
			Animation outanimation = null;
			Animation inanimation = null;
			// Trace: a to b has no entry, so it plays the forward animations and stores
			// "b.htmla.html" as false. Going b to a finds false and plays the backward animations
			// with the flip reversed. Entries are never set true or removed, so a to b again plays
			// forward.
			if(urlTrackMap.get(urlTrack) == null || urlTrackMap.get(urlTrack)){
				outanimation = webPageAnimation.commonOutAnimations[0];
				inanimation = webPageAnimation.commonInAnimations[0];
				// A flipPageDuration of -1 disables the flip.
				if(webPageAnimation.flipPageDuration != -1){
					startFlipAnimation(webPageAnimation.flipPageDirection, webPageAnimation.flipPageDuration);
				}
				
				// Added only when absent, so an existing entry is not overwritten.
				if(urlTrackMap.get(reverseUrlTrack) == null){
					LogUtil.i(tag, "reverseUrlTrack is null, so add in map");
					urlTrackMap.put(reverseUrlTrack, false);
				}
			}else if(urlTrackMap.get(urlTrack) != null && !urlTrackMap.get(urlTrack)){
				outanimation = webPageAnimation.commonOutAnimations[1];
				inanimation = webPageAnimation.commonInAnimations[1];
				if(webPageAnimation.flipPageDuration != -1){
					startFlipAnimation(!webPageAnimation.flipPageDirection, webPageAnimation.flipPageDuration);
				}
				
			}
			// The out animation runs on the cover holding the old page while the in animation runs
			// on the core showing the new one.
			if(null != outanimation){
				coverLayout.setVisibility(View.VISIBLE);
				coverLayout.startAnimation(outanimation);
				outanimation.setAnimationListener(animListener);
			}
			if(null != inanimation){
				browserCore.startAnimation(inanimation);
				inanimation.setAnimationListener(animListener);
			}
		}
		// Runs for every finish, animated or not.
		this.dismissProgressDialog();
		this.currentUrl = url;
	}
	
	@Override
	public void onBefortePageStarted(WebView view,String url){
		// The snapshot is taken before the new page starts, so the cover holds the old page.
		this.copyView();
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
		this.dismissProgressDialog();
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress){
		LogUtil.i(tag, "onProgressChanged, newProgress is " + newProgress);
		// Updates only progressDialog; the progress bar shown by showProgressDialog has no
		// percentage.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.setMessage("loading... " + newProgress + "%");
		}
	}
	
	/**
	 * Matches action names exactly. Unknown actions get a default ComponentsResult, and an
	 * exception yields ComponentsResult("Error","").
	 */
	public class NativeUI implements Components{

		@Override
		public ComponentsResult exec(String aciton, String args) {
			LogUtil.i(tag, "exec start, aciton is " + aciton + " ,args is " + args);
			try{
				if("showProgressDialog".equals(aciton)){
					showProgressDialog();
					return new ComponentsResult();
				}else if("dismissProgressDialog".equals(aciton)){
					dismissProgressDialog();
					return new ComponentsResult();
				}else if("retry".equals(aciton)){
					browserCore.reload();
					// The flag is consumed by the next onPageStarted, so the progress bar shows
					// even though the reloaded URL is in the history.
					isRetring = true;
					return new ComponentsResult();
				}
			}catch(Exception e){
				// Uses the action name as the log tag.
				LogUtil.e(aciton, "exec error",e);
				return new ComponentsResult("Error","");
			}
			return new ComponentsResult();
		}

		@Override
		public void onDestroy() {
			
		}

		@Override
		public void init(Context context, Object container) {
			
		}
		
	}
	
	
	/**
	 * One instance is shared by every animation started here.
	 */
	private class WebPageAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Any animation other than an in animation ending while flip is enabled tears down the
			// cover layer, and the page is notified through onOutAnimationEnd().
			if(animation == webPageAnimation.commonOutAnimations[0] || animation == webPageAnimation.commonOutAnimations[1]
					|| (webPageAnimation.flipPageDuration != -1 && animation != webPageAnimation.commonInAnimations[0] && animation != webPageAnimation.commonInAnimations[1])){
				LogUtil.i(tag, "OutAnimationEnd End");
				coverLayout.setVisibility(View.GONE);
				coverLayout.clearAnimation();
				// Removing all views detaches mPageWidget, so the next flip adds it again.
				coverLayout.removeAllViews();
				browserCore.loadJavaScript("onOutAnimationEnd()");
			}else if(animation == webPageAnimation.commonInAnimations[0] || animation == webPageAnimation.commonInAnimations[1]){
				LogUtil.i(tag, "InAnimationEnd End");
				browserCore.loadJavaScript("onInAnimationEnd()");
			}
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		
	}
	
	public void showProgressDialog(){
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		if(activity.isFinishing()){
			LogUtil.w(tag, "activity isFinishing now, can't show progressDialog");
			return;
		}
		// Shows the centered progress bar, not a dialog.
		progressBar.setVisibility(VISIBLE);
	}
	
	public void dismissProgressDialog(){
		progressBar.setVisibility(GONE);
	}
	/**
	 * 返回页面是否有错误存在
	 * @return
	 */
	public boolean isLoadingError(){
		return browserCore.isLoadingError();
	}
}
