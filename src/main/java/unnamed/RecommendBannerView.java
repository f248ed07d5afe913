/*
 * Builds a recommendation page: an auto-rotating banner gallery with page indicators above a paged
 * list, plus a status area that shows loading or retry. Content either arrives ready through the
 * first constructor or is fetched through an OperationManager, first as a banner request and then
 * as a list request for the same tag, with further pages requested when the list is dragged past
 * its end. onResult only posts messages to messageHandler, whose callbacks onLoadResult and
 * refreshList do the view work. Item clicks start downloads or launch or install apps, and
 * download broadcasts and DownloadProcessor results keep item status in both adapters in step.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.DownloadProcessor.DownloadOrigin;
import com.iflytek.inputmethod.setting.skin.theme.ThemeInfoGallery;
import com.iflytek.util.AppInfoUtils;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class RecommendBannerView implements RecommendPage, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, OnOperationResultListener,
		View.OnTouchListener, View.OnClickListener, OnItemActionListener, RecommendCallback, DownloadResultCallback
{
	private List listItems;
	private List bannerItems;
	ThemeInfoGallery bannerGallery;
	private LinearLayout indicatorLayout;
	private LinearLayout rootLayout;
	private FrameLayout containerLayout;
	Context context;
	protected RecommendAdapter bannerAdapter;
	AppListAdapter listAdapter;
	private ListView itemListView;
	private TextView statusText;
	private LinearLayout statusLayout;
	private PageListener listener;
	private DownloadProcessor downloadProcessor;
	private RecommendEntry currentItem;
	private BlcController blcController;
	private OperationManager operationManager;
	/**
	 * Id of the list request sent after a banner answer; onDestroyView cancels it.
	 */
	private long requestId;
	private String keyword;
	private String tag;
	/**
	 * True when loading is driven by tag; together with resultReceived it decides whether a result
	 * message asks the page to update its display now.
	 */
	private boolean usingTag;
	/**
	 * True when the items come through the first constructor; initHeader then shows them instead
	 * of sending a request.
	 */
	private boolean fixedData;
	/**
	 * Paging state: loadedCount sums the items received, counted before installed apps are
	 * filtered out; hasMore is true while loadedCount is below the server total; lastSortNo is the
	 * sort number of the last item received and is sent as the start of the next page.
	 */
	private boolean hasMore;
	private int loadedCount;
	private String lastSortNo;
	/**
	 * Set once any answer has brought items; showErrorOrRetry then shows content instead of the
	 * retry prompt.
	 */
	private boolean contentLoaded;
	/**
	 * Set when a list answer arrives, or when a banner answer has no tag to follow up with.
	 */
	private boolean resultReceived;
	/**
	 * Set by onDestroyView so that onResult drops late answers; each requestRecommend clears it
	 * again.
	 */
	private boolean cancelled;
	/**
	 * Raw Y of the list's last DOWN and MOVE events, compared in onScrollStateChanged.
	 */
	private float downY;
	private float lastMoveY;
	/**
	 * Read by BannerScrollHandler; while it is true, rotation messages are dropped without being
	 * posted again.
	 */
	boolean paused;
	private ProgressBar loadingBar;
	private ImageView retryIcon;
	Toast toast;
	private PackageManager packageManager;
	private DownloadWatcher downloadDialog;
	/**
	 * Package list passed to AppInfoUtils.filterInstalledApp to drop list items.
	 */
	private ArrayList installedPkgs;
	private boolean attached = false;
	
	private final CallbackMessageHandler messageHandler = new CallbackMessageHandler();
	
	private BroadcastReceiver downloadReceiver = new RecommendReceiver(this);
	
	/**
	 * Takes data that is already loaded; initHeader shows it. lastSortId and loadedCount carry on
	 * the paging from where that data ended.
	 */
	public RecommendBannerView(Context context, List bannerItems, List list, String tag, boolean hasMore, String lastSortId, int loadedCount, ArrayList installedPkgs)
	{
		fixedData = true;
		this.tag = tag;
		this.hasMore = hasMore;
		lastSortNo = lastSortId;
		this.loadedCount = loadedCount;
		initViews(context, bannerItems, list, installedPkgs);
	}
	
	/**
	 * Starts empty and in the loading state; initHeader sends the first request, for keyword if
	 * set, else for tag.
	 */
	public RecommendBannerView(Context context, String keyword, String tag, ArrayList installedPkgs)
	{
		fixedData = false;
		List bannerList = new ArrayList();
		List list = new ArrayList();
		initViews(context, bannerList, list, installedPkgs);
		this.keyword = keyword;
		this.tag = tag;
		showLoading();
	}
	
	public void setPageListener(PageListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// load the next page once the list has been dragged up at its last item
		if (scrollState == 0)
		{
			// State 0 is idle. Raw Y grows downward, so downY >= lastMoveY means the last move
			// ended at or above the touch-down point. For example, down at 800 and move at 500
			// passes; down at 500 and move at 800 does not.
			if ((listItems != null)
					&& (view.getLastVisiblePosition() == view.getCount() - 1)
					&& (downY >= lastMoveY))
			{
				// isLoadingShown blocks a second page request while the loading row is still up.
				if ((tag != null)
						&& (hasMore)
						&& (!listAdapter.isLoadingShown()))
				{
					ImeEnvironment imeEnvironment = ImeEnvironment.getInstance();
					if (imeEnvironment.isNetworkAvailable(context))
					{
						usingTag = true;
						requestRecommend(tag, lastSortNo, false);
						listAdapter.showLoadingItem();
						itemListView.setSelection(listItems.size() - 1);
					}
					else
					{
						String errorString = context.getString(ResourceIds.errorNetwork);
						toast = DisplayUtils.showToastTip(context, toast, errorString);
					}
				}
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
	
	/**
	 * Parses requestTag as an int and sends a banner request (loadTop) or a list request from
	 * startNo; returns the request id, or 0 if nothing was sent. A null or non-numeric tag becomes
	 * -1, and then showErrorOrRetry(0, true) runs instead of a request. The controller and the
	 * manager are created on first use and then reused, with this view as the listener.
	 */
	private long requestRecommend(String requestTag, String startNo, boolean loadTop)
	{
		long requestId = 0L;
		
		cancelled = false;
		int intTag;
		if (requestTag != null)
		{
			try
			{
				intTag = Integer.valueOf(requestTag).intValue();
			}
			catch (NumberFormatException e)
			{
				intTag = -1;
			}
		}
		else
		{
			intTag = -1;
		}
		
		if (blcController == null)
		{
			ImeEnvironment imeEnvironment = ImeEnvironment.getInstance();
			blcController = BlcController.newInstance(context, imeEnvironment, imeEnvironment.getAppConfig());
		}
        
		if (operationManager == null)
		{
			operationManager = blcController.obtain(this, false);
		}
		
        if (intTag != -1)
		{
        	// The device language is sent with each request.
        	String language = Locale.getDefault().getLanguage();
			if (loadTop)
			{
				requestId = operationManager.getBannerRecommendInfo(null, language, intTag, 0, startNo);
			}
			else
			{
				requestId = operationManager.getRecommendInfo(null, language, intTag, 0, startNo);
			}
		}
		else
		{
			showErrorOrRetry(0, true);
		}
		
		return requestId;
	}
	
	/**
	 * Shared setup for both constructors: builds the gallery with its indicator row in
	 * containerLayout, which is passed to AppListAdapter, then inflates the page layout, creates
	 * both adapters and registers downloadReceiver, which onDestroyView unregisters.
	 */
	private void initViews(Context context, List bannerList, List list, ArrayList installedPkgs)
	{
		paused = false;
		this.context = context;
		containerLayout = new FrameLayout(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the height of the content.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -2);
		containerLayout.setLayoutParams(layoutParams);
		bannerGallery = new ThemeInfoGallery(context);
		android.widget.FrameLayout.LayoutParams galleryParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
		bannerGallery.setLayoutParams(galleryParams);
		containerLayout.addView(bannerGallery);
		indicatorLayout = new LinearLayout(context);
		android.widget.FrameLayout.LayoutParams indicatorParams = new android.widget.FrameLayout.LayoutParams(-2, -2);
		// bottom | right
		indicatorParams.gravity = 85;
		indicatorParams.rightMargin = (int) (context.getResources().getDimension(DimenRes.indicatorMarginRight));
		indicatorParams.bottomMargin = (int) (context.getResources().getDimension(DimenRes.indicatorMarginBottom));
		indicatorLayout.setLayoutParams(indicatorParams);
		containerLayout.addView(indicatorLayout);
		LayoutInflater inflater = LayoutInflater.from(context);
		rootLayout = ((LinearLayout) inflater.inflate(LayoutIds.recommendBannerLayout, null));
		itemListView = ((ListView) rootLayout.findViewById(ViewIds.itemList));
		statusText = ((TextView) rootLayout.findViewById(ViewIds.statusText));
		statusLayout = ((LinearLayout) rootLayout.findViewById(ViewIds.retryLayout));
		// The status area is the retry button; it is the only view given this click listener, so
		// every onClick is a retry.
		statusLayout.setOnClickListener(this);
		loadingBar = ((ProgressBar) rootLayout.findViewById(ViewIds.loadingBar));
		retryIcon = ((ImageView) rootLayout.findViewById(ViewIds.retryIcon));
		listAdapter = new AppListAdapter(context, this, containerLayout);
		bannerAdapter = new RecommendAdapter(context);
		bannerItems = bannerList;
		listItems = list;
		packageManager = context.getPackageManager();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.download.started");
		filter.addAction("com.iflytek.download.stopped");
		filter.addAction("com.iflytek.download.removed");
		filter.addAction("com.iflytek.download.error");
		filter.addAction("com.iflytek.download.finished");
		// From API 33 the flagged form is used; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			context.registerReceiver(downloadReceiver, filter);
		}
		this.installedPkgs = installedPkgs;
		// The handler starts unpaused and reports to this view; onDestroyView pauses it again.
		messageHandler.setPaused(false);
		messageHandler.setCallback(this);
	}
	
	/**
	 * Binds bannerItems and listItems to their views and hides (8) any part that is empty. It adds
	 * one indicator per banner when there are two or more banners, and starts rotation after 5 s
	 * when the gallery is visible (0).
	 */
	private void showContent()
	{
		itemListView.setVisibility(0);
		if ((bannerItems != null) && (!bannerItems.isEmpty()))
		{
			bannerGallery.setVisibility(0);
			bannerAdapter.setItems(bannerItems);
			bannerGallery.setAdapter(bannerAdapter);
			bannerGallery.setOnItemSelectedListener(this);
			bannerGallery.setOnItemClickListener(this);
			bannerGallery.setOnTouchListener(this);
		}
		else
		{
			bannerGallery.setVisibility(8);
		}
		indicatorLayout.removeAllViews();
		if ((bannerItems != null) && (bannerItems.size() > 1))
		{
			int i = 0;
			while (i < bannerItems.size())
			{
				ImageView indicator = new ImageView(context);
				TableLayout.LayoutParams params = new TableLayout.LayoutParams(-2, -2);
				indicator.setLayoutParams(params);
				// The dimension minus 0.5 is truncated; for example, 4.0 gives 3 px and 4.6 gives
				// 4 px.
				int padding = (int) (context.getResources()
						.getDimension(DimenRes.indicatorPadding) - 0.5D);
				indicator.setPadding(padding, 0, padding, 0);
				indicatorLayout.addView(indicator);
				i++;
			}
			indicatorLayout.setVisibility(0);
		}
		else
		{
			indicatorLayout.setVisibility(8);
		}
		if ((listItems != null) && (!listItems.isEmpty()))
		{
			itemListView.setVisibility(0);
			listAdapter.setItems(listItems);
			itemListView.setAdapter(listAdapter);
			itemListView.setOnScrollListener(this);
			itemListView.setOnItemClickListener(this);
			itemListView.setOnTouchListener(this);
		}
		else
		{
			itemListView.setVisibility(8);
		}
		// Each call posts one rotation message; BannerScrollHandler then posts it again every 5000
		// ms.
		if (bannerGallery.getVisibility() == 0)
		{
			bannerHandler.sendEmptyMessageDelayed(1, 5000L);
		}
	}
	
	/**
	 * The status area is made unclickable so that no retry can start during the load.
	 */
	private void showLoading()
	{
		itemListView.setVisibility(8);
		statusText.setText(ResourceIds.statusLoading);
		statusLayout.setClickable(false);
		loadingBar.setVisibility(0);
		statusLayout.setVisibility(0);
		retryIcon.setVisibility(8);
	}
	
	/**
	 * Only a visible status area turns into the clickable retry prompt; otherwise the list is
	 * showing and only its loading row is removed. This is why initHeader calls showLoading before
	 * showRetry.
	 */
	private void showRetry()
	{
		if (statusLayout.getVisibility() == 0)
		{
			loadingBar.setVisibility(8);
			statusText.setText(ResourceIds.statusRetry);
			statusLayout.setClickable(true);
			retryIcon.setVisibility(0);
		}
		else
		{
			listAdapter.hideLoadingItem();
		}
	}
	
	/**
	 * Acts on an item by its status: 0 or 3 starts a download, 1 launches the app or installs its
	 * file, and 2 shows the not-supported tip. currentItem is kept so that onResult2 can update it
	 * later.
	 */
	private void handleItemAction(RecommendEntry item, DownloadOrigin downloadOrigin)
	{
		if (item != null)
		{
			currentItem = item;
			String filePath = item.getFilePath();
			// The status before the action; after a download starts it is compared with the new
			// status to decide whether both adapters need updating.
			int status = item.getStatus();
			switch (item.getStatus())
			{
				case 0:
				case 3:
					boolean isNetworkAvailable = ImeEnvironment.getInstance().isNetworkAvailable(context);
					if (isNetworkAvailable)
					{
						String downloadUrl = item.getLinkUrl();
						// This record is queried before the download starts, and it is the one
						// that updateItemStatus uses below.
						DownloadInfo downloadInfo = DownloadManager.getInstance().query(
								downloadUrl);
						downloadUrl = item.getLinkUrl();
						String errorString;
						// Two result codes from the storage and network check show their own tips;
						// any other code lets the download go ahead.
						switch (DownloadManager.getInstance().checkSdAndNet(context))
						{
							case 801801:
								errorString = context.getString(ResourceIds.errorSdUnavailable);
								break;
							case 900:
								errorString = context.getString(ResourceIds.errorStorageFull);
								break;
							default:
								errorString = null;
								if (downloadUrl != null)
								{
									boolean dialogShowing = false;
									// The processor is created once and reused; while its dialog
									// is showing, a further click starts nothing.
									if (downloadProcessor == null)
									{
										downloadProcessor = new DownloadProcessor(context,
												new DialogLauncher());
										downloadProcessor.statusListener = this;
									}
									else
									{
										if (downloadProcessor.dialog != null)
										{
											dialogShowing = downloadProcessor.dialog
													.isShowing();
										}
										else
										{
											dialogShowing = false;
										}
									}
									if (!dialogShowing)
									{
										DownloadInfo queuedInfo = DownloadManager.getInstance().query(
												downloadUrl);
										// The error tip appears when the manager has no record for
										// the URL or its record is not in state 3; the download
										// starts in both cases.
										if ((queuedInfo == null)
												|| (queuedInfo.getStatus() != 3))
										{
											String downloadLaunchTip = context
													.getString(ResourceIds.toastDownloadError);
											toast = DisplayUtils.showToastTip(context, toast,
													downloadLaunchTip);
										}
										String title = item.getTitle();
										String desc = item.getSummary();
										downloadDialog = new DownloadWatcher(context);
										downloadProcessor.notifier = downloadDialog;
										downloadProcessor.origin = downloadOrigin;
										if (title == null)
										{
											title = context.getString(ResourceIds.defaultTitle);
										}
										// Starts the download under the item title, or a default
										// title, then calls moveToBackground on the new
										// DownloadWatcher.
										downloadProcessor.start(8, title, desc, downloadUrl,
												false);
										downloadDialog.moveToBackground();
									}
								}
								break;
						}
						// With no error tip, the status is recomputed: a record in state 3 sets
						// status 1 and the file path, and no record sets status 2.
						if (errorString != null)
						{
							toast = DisplayUtils.showToastTip(context, toast, errorString);
						}
						else
						{
							updateItemStatus(downloadInfo, item);
						}
						if (status != item.getStatus())
						{
							int itemStatus = item.getStatus();
							listAdapter.updateItemStatus(item.getLinkUrl(), itemStatus, filePath);
							bannerAdapter.updateItemStatus(item.getLinkUrl(), itemStatus, filePath);
						}
					}
					else
					{
						String errorString = context.getString(ResourceIds.errorDownloadNoNetwork);
						toast = DisplayUtils.showToastTip(context, toast, errorString);
					}
					break;
				case 1:
					Intent intent = new Intent("android.intent.action.MAIN", null);
					intent.addCategory("android.intent.category.LAUNCHER");
					// Above SDK version 3, the launcher query is limited to the item's package;
					// otherwise a launch-failed tip is shown and the query runs unfiltered.
					if (ImeEnvironment.getInstance().getSdkVersion() > 3)
					{
						String pkgName = item.getPkgName();
						if (pkgName != null)
						{
							intent.setPackage(pkgName);
						}
					}
					else
					{
						String errorString = context.getString(ResourceIds.errorLaunchFailed);
						toast = DisplayUtils.showToastTip(context, toast, errorString);
					}
					List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
					// The first launcher activity found is started; if none is found, the APK at
					// filePath is installed instead.
					if ((resolveInfos != null) && (resolveInfos.size() > 0))
					{
						boolean launched = AppUtils.launchActivity(context,
								item.getPkgName(), resolveInfos.get(0).activityInfo.name,
								"android.intent.action.VIEW",
								new String[] { "android.intent.category.LAUNCHER" }, null);
						if (!launched)
						{
							String errorString = context.getString(ResourceIds.errorLaunchFailed);
							toast = DisplayUtils.showToastTip(context, toast, errorString);
						}
					}
					else
					{
						if (filePath == null)
						{
							String downloadUrl = item.getLinkUrl();
							DownloadInfo downloadInfo = DownloadManager.getInstance().query(
									downloadUrl);
							// With no stored path, the path comes from the download manager's
							// record for the link, if one is left.
							if (downloadInfo != null)
							{
								filePath = downloadInfo.getFilePath();
								item.setFilePath(filePath);
							}
						}
						InstallManager.installApk(context, filePath);
					}
					break;
				case 2:
					String errorString = context.getString(ResourceIds.errorNotSupported);
					toast = DisplayUtils.showToastTip(context, toast, errorString);
					break;
			}
		}
	}
	
	@Override
	public View getView()
	{
		return rootLayout;
	}
	
	/**
	 * Maps a download record onto the item: no record gives 2, state 3 gives 1 and copies the file
	 * path, and any other state gives 2.
	 */
	private static void updateItemStatus(DownloadInfo downloadInfo, RecommendEntry item)
	{
		if (downloadInfo == null)
		{
			item.setStatus(2);
		}
		else
		{
			switch (downloadInfo.getStatus())
			{
				case 3:
					item.setStatus(1);
					item.setFilePath(downloadInfo.getFilePath());
					break;
				default:
					item.setStatus(2);
					break;
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// For the gallery, the list is kept from stealing the swipe, any action other than UP (1)
		// removes pending rotation, and UP restarts the 5 s delay.
		if (v == bannerGallery)
		{
			itemListView.requestDisallowInterceptTouchEvent(true);
			if (event.getAction() != 1)
			{
				bannerHandler.removeMessages(1);
			}
			else
			{
				bannerHandler.sendEmptyMessageDelayed(1, 5000L);
			}
		}
		else
		{
			// For the list, the raw Y of DOWN (0) and of each MOVE (2) is recorded.
			if (v == itemListView)
			{
				if (event.getAction() == 2)
				{
					lastMoveY = event.getRawY();
				}
				else
				{
					if (event.getAction() == 0)
					{
						downY = event.getRawY();
					}
				}
			}
		}
		// Returning false leaves each event to the gallery and the list, so scrolling and clicks
		// still work.
		return false;
	}
	
	/**
	 * Retry: shows loading, then sends the first request as initHeader does, except that a tag
	 * starts from lastSortNo. resultReceived is reset so that the list answer can ask for a
	 * display update again.
	 */
	@Override
	public void onClick(View v)
	{
		showLoading();
		ImeEnvironment imeEnvironment = ImeEnvironment.getInstance();
		if (imeEnvironment.isNetworkAvailable(context))
		{
			resultReceived = false;
			if (keyword != null)
			{
				usingTag = false;
				requestRecommend(keyword, null, true);
			}
			else
			{
				if (tag != null)
				{
					usingTag = true;
					requestRecommend(tag, lastSortNo, true);
				}
				else
				{
					showRetry();
					String retryTip = context.getString(ResourceIds.errorUnknown);
					toast = DisplayUtils.showToastTip(context, toast, retryTip);
				}
			}
		}
		else
		{
			showRetry();
			String errorString = context.getString(ResourceIds.errorNetwork);
			toast = DisplayUtils.showToastTip(context, toast, errorString);
		}
	}
	
	@Override
	public void onItemClick(AdapterView av, View v, int pos, long id)
	{
		// Banner items act only once isLoaded is true, while list items always act; the origin
		// passed on tells DownloadProcessor where the download started.
		RecommendEntry item = (RecommendEntry) av.getItemAtPosition(pos);
		if (av == bannerGallery)
		{
			if (item.isLoaded())
			{
				handleItemAction(item, DownloadOrigin.RECOMMEND_BANNER);
			}
		}
		else if (av == itemListView)
		{
			handleItemAction(item, DownloadOrigin.RECOMMEND_NORMAL);
		}
	}
	
	@Override
	public void onItemSelected(AdapterView av, View v, int pos, long id)
	{
		// Sets every indicator off, then the one at pos on; with a single banner there are no
		// indicators.
		if ((bannerItems != null) && (bannerItems.size() > 1))
		{
			ImageView selectedIndicator = (ImageView) indicatorLayout.getChildAt(pos);
			int indicatorCount = indicatorLayout.getChildCount();
			int i = 0;
			while (i < indicatorCount)
			{
				((ImageView) indicatorLayout.getChildAt(i))
						.setImageResource(DrawableIds.indicatorOff);
				i++;
			}
			selectedIndicator.setImageResource(DrawableIds.indicatorOn);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView av)
	{
	}
	
	@Override
	public void onItemAction(RecommendEntry item)
	{
		handleItemAction(item, DownloadOrigin.RECOMMEND_NORMAL);
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		if (rootLayout != null)
		{
			rootLayout.setVisibility(visibility);
		}
		// Hiding pauses rotation, but showing does not unpause it; only onResume does.
		if (visibility != 0)
		{
			paused = true;
			bannerHandler.removeMessages(1);
		}
	}
	
	/**
	 * Marks the page ready for isReady, then either shows the fixed data or sends the first banner
	 * request, with no start number, for keyword or else tag.
	 */
	@Override
	public void initHeader(Context context)
	{
		attached = true;
		if (fixedData)
		{
			// Empty fixed data: showLoading makes the status area visible so that showRetry turns
			// it into the retry prompt.
			if ((listItems == null) || (listItems.isEmpty()))
			{
				showLoading();
				showRetry();
			}
			else
			{
				showContent();
				bannerAdapter.setItems(bannerItems);
				listAdapter.setItems(listItems);
				if (listener != null)
				{
					listener.updateRecommendTip();
				}
			}
		}
		else
		{
			ImeEnvironment imeEnvironment = ImeEnvironment.getInstance();
			if (imeEnvironment.isNetworkAvailable(this.context))
			{
				if (keyword != null)
				{
					requestRecommend(keyword, null, true);
				}
				else
				{
					if (tag != null)
					{
						usingTag = true;
						requestRecommend(tag, null, true);
					}
					else
					{
						showRetry();
						String retryTip = this.context.getString(ResourceIds.errorUnknown);
						toast = DisplayUtils.showToastTip(this.context, toast, retryTip);
					}
				}
			}
			else
			{
				showRetry();
				String errorString = this.context.getString(ResourceIds.errorNetwork);
				toast = DisplayUtils.showToastTip(this.context, toast, errorString);
			}
		}
	}
	
	@Override
	public void onAttach()
	{
	}
	
	public boolean isReady()
	{
		return attached;
	}
	
	/**
	 * onResume clears paused and restarts rotation, and onPause sets it and stops rotation.
	 */
	@Override
	public void onResume()
	{
		paused = false;
		// Removing first keeps only one rotation message queued, however often onResume runs.
		bannerHandler.removeMessages(1);
		bannerHandler.sendEmptyMessageDelayed(1, 5000L);
	}
	
	@Override
	public void onPause()
	{
		paused = true;
		bannerHandler.removeMessages(1);
	}
	
	@Override
	public void onDetach()
	{
	}
	
	/**
	 * Cancels the pending list request, unregisters the receiver from initViews, stops rotation,
	 * and drops and pauses callback messages so that any arriving later are ignored; then both
	 * adapters recycle their images.
	 */
	@Override
	public void onDestroyView()
	{
		long currentRequestId = requestId;
		// Set before cancelling, so an answer that still arrives is dropped in onResult.
		cancelled = true;
		if (operationManager != null)
		{
			operationManager.cancel(currentRequestId);
		}
		context.unregisterReceiver(downloadReceiver);
		bannerHandler.removeMessages(1);
		paused = true;
		messageHandler.removeMessages(1);
		messageHandler.removeMessages(0);
		messageHandler.setPaused(true);
		if (listAdapter != null)
		{
			listAdapter.recycleImages();
		}
		if (bannerAdapter != null)
		{
			bannerAdapter.recycleImages();
		}
	}
	
	@Override
	public void onShow()
	{
	}
	
	/**
	 * Turns an answer into a message for messageHandler, with arg1 as the result and arg2 as 0 to
	 * update the display now or 1 to wait. A null answer sends (0, 0): content is shown if any has
	 * loaded, otherwise retry and the unknown-error tip. An unsuccessful answer sends (1, 0),
	 * which shows retry with no tip.
	 */
	@Override
	public void onResult(int resultState, OperationInfo operationInfo, long requestId, int requestType)
	{
		if (!cancelled)
		{
			if (operationInfo == null)
			{
				Message message = Message.obtain(messageHandler, 0, 0, 0);
				messageHandler.sendMessage(message);
			}
			else
			{
				BasicInfo basicInfo = (BasicInfo) operationInfo;
				if ((basicInfo == null) || (basicInfo.isSuccessful()))
				{
					int showReload = 1;
					switch (requestType)
					{
						// Banner answer: the items go into bannerItems; with a tag, the list
						// request follows and showReload stays 1, so the display waits for the
						// list answer.
						case 0x29:
						{
							usingTag = true;
							List<RecommendItem> recommendList = ((RecommendInfo) operationInfo).getRecommendItems();
							int loadResult;
							if ((resultState == 0)
									&& (recommendList != null)
									&& (!recommendList.isEmpty()))
							{
								loadResult = 3;
								boolean loaded = contentLoaded;
								contentLoaded = true;
								RecommendEntry entry;
								for (RecommendItem item : recommendList)
								{
									entry = new RecommendEntry(item);
									bannerItems.add(entry);
								}
							}
							else
							{
								loadResult = 0;
							}
							
							// banner loaded, now request the list of the same tag
							if (tag != null)
							{
								this.requestId = requestRecommend(tag, null, false);
							}
							else
							{
								resultReceived = true;
							}
							
							// For example, with tag null, resultReceived is now true and usingTag
							// was just set, so showReload is 0 and the page updates at once.
							if ((resultReceived) && (usingTag))
							{
								showReload = 0;
							}
							
							Message message = Message.obtain(messageHandler, 0, loadResult, showReload);
							messageHandler.sendMessage(message);
							
							break;
						}
						// List answer: installed apps are dropped, the rest are appended to
						// listItems, and message 1 hands the new list to the adapter.
						case 0xD:
						{
							resultReceived = true;
							RecommendInfo recommendInfo = (RecommendInfo) operationInfo;
							int count = recommendInfo.getCount();
							List filteredList = new ArrayList();
							ArrayList<RecommendItem> itemList = recommendInfo.getRecommendItems();
							int status = 0;
							
							if ((resultState == 0) && (itemList != null) && (!itemList.isEmpty()))
							{
								status = 3;
								boolean contentLoaded = this.contentLoaded;
								this.contentLoaded = true;
								List filteredItems = AppInfoUtils.filterInstalledApp(itemList, installedPkgs);
								// Filtered items count too: loadedCount 20 plus 10 received with
								// count 40 gives 30 and hasMore true; the next 10 give 40 and
								// hasMore false.
								loadedCount += itemList.size();
								hasMore = (loadedCount < count);
								lastSortNo = itemList.get(itemList.size() - 1).getSortNo();
								if ((filteredItems != null) && (filteredItems.size() != 0))
								{
									Iterator iterator = filteredItems.iterator();
									
									while (iterator.hasNext())
									{
										RecommendItem recommendItem = (RecommendItem) iterator.next();
										RecommendEntry entry = new RecommendEntry(recommendItem);
										filteredList.add(entry);
									}
									
									listItems.addAll(filteredList);
									messageHandler.sendEmptyMessage(1);
								}
								else
								{
									// Status 1 with a non-empty response means every item was
									// already installed; nothing is added, but paging moves on.
									status = 1;
								}
							}
							
							if ((resultReceived) && (usingTag))
							{
								showReload = 0;
							}
							
							Message message = Message.obtain(messageHandler, 0, status, showReload);
							messageHandler.sendMessage(message);
							
							break;
						}
						default:
							break;
					}
				}
				else
				{
					Message message = Message.obtain(messageHandler, 0, 1, 0);
					messageHandler.sendMessage(message);
				}
			}
		}
	}
	
	/**
	 * For state -1, currentItem, which handleItemAction set, is read again from the manager; if
	 * its status changed, both adapters get the new status and path.
	 */
	@Override
	public void onResult2(int downloadState, String url)
	{
		if (-1 == downloadState)
		{
			DownloadInfo downloadInfo = DownloadManager.getInstance().query(
					url);
			int oldStatus = currentItem.getStatus();
			updateItemStatus(downloadInfo, currentItem);
			if (oldStatus != currentItem.getStatus())
			{
				int currentStatus = currentItem.getStatus();
				String currentFileName = currentItem.getFilePath();
				listAdapter.updateItemStatus(currentItem.getLinkUrl(), currentStatus, currentFileName);
				bannerAdapter.updateItemStatus(currentItem.getLinkUrl(), currentStatus, currentFileName);
			}
		}
	}
	
	@Override
	public int getHeight()
	{
		return 0;
	}
	
	public void refreshAdapters()
	{
		if (bannerAdapter != null)
		{
			bannerAdapter.notifyDataSetChanged();
		}
		if (listAdapter != null)
		{
			listAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Does nothing unless isRequestFaield is true. With content loaded, it hides a visible status
	 * area and shows the content, or else removes the list's loading row. With nothing loaded, it
	 * shows retry, plus the unknown-error tip unless requestType is 1.
	 */
	private void showErrorOrRetry(int requestType, boolean isRequestFaield)
	{
		if (isRequestFaield)
		{
			if (contentLoaded)
			{
				if (statusLayout.getVisibility() == 0)
				{
					statusLayout.setVisibility(8);
					statusLayout.setClickable(false);
					showContent();
				}
				else
				{
					listAdapter.hideLoadingItem();
				}
			}
			else
			{
				showRetry();
				if (requestType == 1)
				{
					// nothing
				}
				else
				{
					String errorString = context.getString(ResourceIds.errorUnknown);
					toast = DisplayUtils.showToastTip(context, toast, errorString);
				}
			}
		}
	}
	
	@Override
	public final void onLoadResult(int resultType, int pending)
	{
		// A pending value of 0 means update now; any other value does nothing.
		showErrorOrRetry(resultType, pending == 0);
	}
	
	@Override
	public final void refreshList()
	{
		// Runs for message 1 after onResult has appended items, handing the whole of listItems to
		// the adapter.
		if ((listAdapter != null) && (listItems != null))
		{
			listAdapter.replaceItems(listItems);
		}
	}
	
	/**
	 * Sends message 1 to rotate the banners; as a field initializer it exists before any
	 * constructor body runs, even though it is declared last.
	 */
	final Handler bannerHandler = new BannerScrollHandler(this);
}
