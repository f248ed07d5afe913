/*
 * Fetches recommended apps and turns them into one page per top-level class. initHeader shows a
 * loading view and asks the OperationManager for the class tree. onResult then chains the
 * requests: class info, then an optional banner for the default class, then its app list. Each
 * step posts a message whose arg1 is a result and whose arg2 says whether another request is still
 * pending. When onLoadResult sees nothing pending, it builds the tab bar and RecommendBannerView
 * pages from the gathered state, or else shows a failure dialog or the retry view. onLogin cancels
 * the latest request, drops queued results and tears the pages down.
 */
package com.iflytek.inputmethod.setting.apprecommend.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.RecommendClassInfo;
import com.iflytek.business.operation.entity.RecommendClassItem;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.setting.view.TabButton;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.AppInfoUtils;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import unnamed.CallbackMessageHandler;
import unnamed.DialogCancelListener;
import unnamed.DialogOkListener;
import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.ImeEnvironment;
import unnamed.InputContext;
import unnamed.LayoutIds;
import unnamed.LexiconPage;
import unnamed.PageListener;
import unnamed.RecommendBannerView;
import unnamed.RecommendCallback;
import unnamed.RecommendEntry;
import unnamed.ResourceIds;
import unnamed.SimpleCallback;
import unnamed.TabChangeListener;
import unnamed.TabItem;
import unnamed.ViewIds;

public class AppRecommendTabView
  extends AppRecommendBaseTabView
  implements RecommendCallback, LexiconPage, OnOperationResultListener, TabChangeListener
{
  /**
   * Package names of installed apps. They are fetched once, on the first list result that has
   * items, and are used to filter out apps already installed; every page also receives them.
   */
  private ArrayList installedPackages;
  /**
   * One RecommendBannerView for each tab that got a page, in the same order as the views passed to
   * setPageList.
   */
  private ArrayList pages;
  private PageListener pageListener;
  private Toast toast;
  /**
   * Set by onLogin so that late onResult calls are ignored; each new request clears it again.
   */
  private boolean cancelled;
  private BlcController blcController;
  private OperationManager operationManager;
  /**
   * Holds only the id of the most recent request, and onLogin cancels just this one.
   */
  private long requestId;
  /**
   * Class lists keyed by parent id, in first-seen order; advertisement classes are moved to the
   * front of their list, and top-level classes sit under key "0".
   */
  private LinkedHashMap classMap;
  private List topClasses;
  private List subClasses;
  /**
   * When bannerLoaded and listLoaded are both true, no request of the chain is still pending for
   * the default tab.
   */
  private boolean bannerLoaded;
  /**
   * Becomes true once any list or banner result brings items, even if all of them are later
   * filtered out; onLoadResult uses it to decide whether to build pages.
   */
  private boolean hasData;
  private boolean listLoaded;
  /**
   * Paging state for the default tab's list, handed to its page: the raw items received so far,
   * whether the server has more, and the sort number of the last raw item.
   */
  private int loadedCount;
  private boolean hasMore;
  private String lastSortNo;
  private final CallbackMessageHandler messageHandler = new CallbackMessageHandler();
  private SimpleCallback callback;
  private LinearLayout loadingView;
  private TextView loadingText;
  private ProgressBar loadingProgress;
  private ImageView loadingIcon;
  /**
   * Entries already loaded for the default tab's list and banner; the default page is built from
   * these rather than fetching again.
   */
  private List recommendEntries;
  private List bannerEntries;
  
  public AppRecommendTabView(Context paramContext, InputContext paramInputContext)
  {
    super(paramContext, paramInputContext);
    // The input context must also be a SimpleCallback, otherwise this cast throws
    // ClassCastException.
    this.callback = ((SimpleCallback)paramInputContext);
    this.loadingView = ((LinearLayout)LayoutInflater.from(this.context).inflate(LayoutIds.loading_view, null));
    // Clicks on the loading view reach onClick only in the retry state, because showLoading makes
    // it unclickable.
    this.loadingView.setOnClickListener(this);
    this.loadingText = ((TextView)this.loadingView.findViewById(ViewIds.loading_text));
    this.loadingProgress = ((ProgressBar)this.loadingView.findViewById(ViewIds.loading_progress));
    this.loadingIcon = ((ImageView)this.loadingView.findViewById(ViewIds.loading_icon));
    this.recommendEntries = new ArrayList();
    this.bannerEntries = new ArrayList();
    // Results reach onLoadResult through this handler; it is paused again in onLogin.
    this.messageHandler.setPaused(false);
    this.messageHandler.setCallback(this);
  }
  
  /**
   * Starts a banner or list request for one class and returns its request id. The class id is sent
   * as an int, and null gives -1. The controller and manager are created on first use and shared
   * with requestClassInfo, with this view as the result listener.
   */
  private long requestRecommendInfo(String classId, boolean banner)
  {
    this.cancelled = false;
    int classIdValue = -1;
    if (classId != null) {
      try
      {
        classIdValue = Integer.valueOf(classId).intValue();
      }
      catch (NumberFormatException localNumberFormatException) {
        // a non-numeric class id is sent as -1
      }
    }
    if (this.blcController == null)
    {
      ImeEnvironment localImeEnvironment = ImeEnvironment.getInstance();
      this.blcController = BlcController.newInstance(this.context, localImeEnvironment, localImeEnvironment.getAppConfig());
    }
    if (this.operationManager == null) {
      this.operationManager = this.blcController.obtain(this, false);
    }
    if (banner) {
      return this.operationManager.getBannerRecommendInfo(null, Locale.getDefault().getLanguage(), classIdValue, 0, null);
    }
    return this.operationManager.getRecommendInfo(null, Locale.getDefault().getLanguage(), classIdValue, 0, null);
  }
  
  public static SimpleCallback getCallback(AppRecommendTabView paramAppRecommendTabView)
  {
    return paramAppRecommendTabView.callback;
  }
  
  /**
   * Shows the spinner state and adds the loading view as a child; the view must not be attached
   * already, since addView rejects a view that has a parent.
   */
  private void showLoading()
  {
    this.loadingText.setText(ResourceIds.loading_tip);
    this.loadingView.setClickable(false);
    this.loadingProgress.setVisibility(0);
    this.loadingView.setVisibility(0);
    this.loadingIcon.setVisibility(8);
    addView(this.loadingView);
  }
  
  /**
   * Switches to the clickable retry state only while the loading view is visible (0 is VISIBLE).
   */
  private void showRetry()
  {
    if (this.loadingView.getVisibility() == 0)
    {
      this.loadingProgress.setVisibility(8);
      this.loadingText.setText(ResourceIds.retry_tip);
      this.loadingView.setClickable(true);
      this.loadingIcon.setVisibility(0);
    }
  }
  
  /**
   * First request of the chain; its RecommendClassInfo result is handled by the class branch of
   * onResult.
   */
  private void requestClassInfo()
  {
    this.cancelled = false;
    if (this.blcController == null)
    {
      ImeEnvironment localImeEnvironment = ImeEnvironment.getInstance();
      this.blcController = BlcController.newInstance(this.context, localImeEnvironment, localImeEnvironment.getAppConfig());
    }
    if (this.operationManager == null) {
      this.operationManager = this.blcController.obtain(this, false);
    }
    this.requestId = this.operationManager.getRecommendClassInfo(null);
  }
  
  /**
   * Called by the activity right after construction: it sets a full-size, centered, vertical
   * layout holding the loading view, then starts the class request.
   */
  @Override
  public final void initHeader(Context paramContext)
  {
    setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    setGravity(17);
    setOrientation(1);
    showLoading();
    requestClassInfo();
  }
  
  /**
   * Builds one tab item per top class, with type set to its position from indexOf; every tab
   * except the last gets the divider drawable. The tab at defaultIndex starts selected, so
   * topClasses must hold more than defaultIndex items.
   */
  @Override
  protected final void initTabs()
  {
    Drawable localDrawable = this.context.getResources().getDrawable(DrawableIds.tab_divider);
    int size = this.topClasses.size();
    for (int index = 0; index < size; index++)
    {
      RecommendClassItem localRecommendClassItem = (RecommendClassItem)this.topClasses.get(index);
      if (index == size - 1) {
        this.tabItems.add(new TabItem(null, null, localRecommendClassItem.getTitle(), this.topClasses.indexOf(localRecommendClassItem), null));
      } else {
        this.tabItems.add(new TabItem(null, null, localRecommendClassItem.getTitle(), this.topClasses.indexOf(localRecommendClassItem), localDrawable));
      }
    }
    ((TabItem)this.tabItems.get(this.defaultIndex)).selected = true;
  }
  
  /**
   * Builds one RecommendBannerView per tab item and registers their views as pages. The default
   * tab reuses the data already loaded here. Other tabs get class ids from the sub classes of
   * their top class, found through the tab's type, and load their own data when first shown.
   */
  @Override
  protected final void initContent(Context paramContext)
  {
    super.initContent(paramContext);
    this.pages = new ArrayList();
    ArrayList localArrayList = new ArrayList();
    int size = this.tabItems.size();
    for (int index = 0; index < size; index++)
    {
      TabItem localTabItem = (TabItem)this.tabItems.get(index);
      RecommendBannerView localRecommendBannerView;
      if (this.defaultIndex == index)
      {
        String nextClassId = null;
        // The sub class the list was loaded from supplies the id for further list pages of the
        // default tab: the first one unless it is an advertisement, otherwise the second.
        RecommendClassItem firstSubClass = (RecommendClassItem)this.subClasses.get(0);
        if (!firstSubClass.isAdvertisement()) {
          nextClassId = firstSubClass.getClassId();
        } else if (this.subClasses.size() > 1) {
          nextClassId = ((RecommendClassItem)this.subClasses.get(1)).getClassId();
        }
        localRecommendBannerView = new RecommendBannerView(this.context, this.bannerEntries, this.recommendEntries, nextClassId, this.hasMore, this.lastSortNo, this.loadedCount, this.installedPackages);
        localRecommendBannerView.setPageListener(this.pageListener);
      }
      else
      {
        // Sub classes of this tab's top class, with advertisement ones first, as ordered in
        // onResult.
        List localList = (List)this.classMap.get(((RecommendClassItem)this.topClasses.get(localTabItem.type)).getClassId());
        if (localList != null)
        {
          int count = localList.size();
          // With two or more sub classes the first two ids are passed in order, so an
          // advertisement class, if there is one, takes the first slot.
          if (count > 1)
          {
            localRecommendBannerView = new RecommendBannerView(this.context, ((RecommendClassItem)localList.get(0)).getClassId(), ((RecommendClassItem)localList.get(1)).getClassId(), this.installedPackages);
            localRecommendBannerView.setPageListener(this.pageListener);
          }
          else if (count == 1)
          {
            // A lone sub class goes into the first slot when it is an advertisement and into the
            // second slot otherwise.
            if (((RecommendClassItem)localList.get(0)).isAdvertisement())
            {
              localRecommendBannerView = new RecommendBannerView(this.context, ((RecommendClassItem)localList.get(0)).getClassId(), null, this.installedPackages);
              localRecommendBannerView.setPageListener(this.pageListener);
            }
            else
            {
              localRecommendBannerView = new RecommendBannerView(this.context, null, ((RecommendClassItem)localList.get(0)).getClassId(), this.installedPackages);
              localRecommendBannerView.setPageListener(this.pageListener);
            }
          }
          else {
            localRecommendBannerView = null;
          }
        }
        else
        {
          // A top class without sub classes gets a page with no class ids.
          localRecommendBannerView = new RecommendBannerView(this.context, null, null, this.installedPackages);
          localRecommendBannerView.setPageListener(this.pageListener);
        }
      }
      // Views and pages are added together, so their indices match.
      if (localRecommendBannerView != null)
      {
        localArrayList.add(localRecommendBannerView.getView());
        this.pages.add(localRecommendBannerView);
      }
    }
    setPageList(localArrayList);
    setOnPageChangeListener(this);
    // Only the first page is started here; other pages start in onTabSelected when they are first
    // chosen.
    RecommendBannerView firstPage = (RecommendBannerView)this.pages.get(0);
    if (!firstPage.isReady()) {
      firstPage.initHeader(this.context);
    }
    setState(0);
  }
  
  public final void setPageListener(PageListener paramPageListener)
  {
    this.pageListener = paramPageListener;
  }
  
  /*
   * Posts the outcome to the handler: arg1 is the result (0 none, 1 failed or nothing left, 3 loaded),
   * arg2 is non-zero while another request is still on its way.
   */
  @Override
  public void onResult(int errorCode, OperationInfo paramOperationInfo, long id, int type)
  {
    // For list and banner results, arg2 stays 1 until both parts of the default tab are done.
    int pendingFlag = 1;
    // Results that arrive after onLogin are dropped.
    if (this.cancelled) {
      return;
    }
    // No info at all gives result 0 with nothing pending, which onLoadResult treats as the end of
    // the chain.
    if (paramOperationInfo == null)
    {
      Message localMessage = Message.obtain(this.messageHandler, 0, 0, 0);
      this.messageHandler.sendMessage(localMessage);
      return;
    }
    BasicInfo localBasicInfo = (BasicInfo)paramOperationInfo;
    // A failed response ends the chain with result 1; if no data has arrived yet, this leads to
    // the retry view rather than the dialog.
    if ((localBasicInfo != null) && (!localBasicInfo.isSuccessful()))
    {
      Message localMessage = Message.obtain(this.messageHandler, 0, 1, 0);
      this.messageHandler.sendMessage(localMessage);
      return;
    }
    int resultCode = 3;
    switch (type)
    {
    case 13: 
    {
      // recommended app list
      this.listLoaded = true;
      RecommendInfo localRecommendInfo = (RecommendInfo)paramOperationInfo;
      int count = localRecommendInfo.getCount();
      ArrayList<RecommendItem> recommendItems = localRecommendInfo.getRecommendItems();
      ArrayList localArrayList = new ArrayList();
      // Example: count 50, 20 raw items and loadedCount 0 give loadedCount 20, hasMore true and
      // lastSortNo from the 20th raw item. Counts use the raw items, not the filtered ones, so
      // paging follows the server even when installed apps are removed.
      if ((errorCode == 0) && (recommendItems != null) && (!recommendItems.isEmpty()))
      {
        boolean hadData = this.hasData;
        this.hasData = true;
        if (this.installedPackages == null) {
          this.installedPackages = AppInfoUtils.getAllAppPackageNames(this.context);
        }
        ArrayList filteredItems = AppInfoUtils.filterInstalledApp(recommendItems, this.installedPackages);
        // If every item is already installed, the result is 1 and the paging state is left
        // unchanged.
        if ((filteredItems != null) && (filteredItems.size() != 0))
        {
          for (RecommendItem localRecommendItem : (ArrayList<RecommendItem>)filteredItems) {
            localArrayList.add(new RecommendEntry(localRecommendItem));
          }
          this.loadedCount = recommendItems.size() + this.loadedCount;
          this.hasMore = this.loadedCount < count;
          this.lastSortNo = recommendItems.get(recommendItems.size() - 1).getSortNo();
          this.recommendEntries.addAll(localArrayList);
        }
        else
        {
          resultCode = 1;
        }
      }
      else
      {
        // A set error code or an empty item list gives result 0.
        resultCode = 0;
      }
      // Both flags are normally true here, because the list is requested only after the banner
      // step has finished or been skipped.
      Message localMessage = Message.obtain(this.messageHandler, 0, resultCode, (this.listLoaded) && (this.bannerLoaded) ? 0 : pendingFlag);
      this.messageHandler.sendMessage(localMessage);
      break;
    }
    case 40: 
    {
      // recommend classes, grouped by parent id
      ArrayList<RecommendClassItem> recommendClassItems = ((RecommendClassInfo)paramOperationInfo).getRecommendClassItems();
      int requestPending;
      // Builds classMap from the flat class list and skips null items.
      if ((errorCode == 0) && (recommendClassItems != null) && (recommendClassItems.size() > 0))
      {
        this.classMap = new LinkedHashMap();
        for (RecommendClassItem localRecommendClassItem : recommendClassItems)
        {
          if (localRecommendClassItem != null)
          {
            String parentId = localRecommendClassItem.getParentId();
            if (this.classMap.containsKey(parentId))
            {
              // Advertisements are inserted at index 0, so a sub class list starts with an
              // advertisement class whenever it has one.
              if (localRecommendClassItem.isAdvertisement()) {
                ((List)this.classMap.get(parentId)).add(0, localRecommendClassItem);
              } else {
                ((List)this.classMap.get(parentId)).add(localRecommendClassItem);
              }
            }
            else
            {
              ArrayList localArrayList = new ArrayList();
              localArrayList.add(localRecommendClassItem);
              this.classMap.put(parentId, localArrayList);
            }
          }
        }
        // Top classes have parent id "0"; without any, the load ends with result 0.
        this.topClasses = ((List)this.classMap.get("0"));
        if ((this.topClasses != null) && (!this.topClasses.isEmpty()))
        {
          // The default tab's class decides the next fetch: a banner when its first sub class is
          // an advertisement, otherwise the list directly.
          RecommendClassItem defaultClass = (RecommendClassItem)this.topClasses.get(this.defaultIndex);
          this.subClasses = null;
          boolean advertisement;
          if (defaultClass != null)
          {
            this.subClasses = ((List)this.classMap.get(defaultClass.getClassId()));
            if ((this.subClasses != null) && (!this.subClasses.isEmpty()))
            {
              advertisement = ((RecommendClassItem)this.subClasses.get(0)).isAdvertisement();
              requestPending = 1;
            }
            else
            {
              // With no sub classes the request is marked pending here but cleared below, so the
              // chain ends with result 0.
              advertisement = false;
              requestPending = 1;
              resultCode = 0;
            }
          }
          else
          {
            advertisement = false;
            // A null default class leaves nothing to fetch.
            requestPending = 0;
          }
          if (advertisement)
          {
            if ((this.subClasses != null) && (this.subClasses.size() > 0))
            {
              RecommendClassItem firstSubClass = (RecommendClassItem)this.subClasses.get(0);
              if (firstSubClass != null) {
                this.requestId = requestRecommendInfo(firstSubClass.getClassId(), true);
              }
            }
          }
          else
          {
            // With no banner step, that step is marked done so the list result alone can end the
            // chain.
            this.bannerLoaded = true;
            if ((this.subClasses != null) && (this.subClasses.size() > 0))
            {
              RecommendClassItem firstSubClass = (RecommendClassItem)this.subClasses.get(0);
              if (firstSubClass != null) {
                this.requestId = requestRecommendInfo(firstSubClass.getClassId(), false);
              }
            }
            else
            {
              requestPending = 0;
            }
          }
        }
        else
        {
          requestPending = 0;
          resultCode = 0;
        }
      }
      else
      {
        requestPending = 0;
        resultCode = 0;
      }
      // Any pending request makes onLoadResult wait for a later message.
      int pendingArg = requestPending == 0 ? 0 : 1;
      Message localMessage = Message.obtain(this.messageHandler, 0, resultCode, pendingArg);
      this.messageHandler.sendMessage(localMessage);
      break;
    }
    case 41: 
    {
      // banner of the default class
      this.bannerLoaded = true;
      // The banner entries are kept even when empty, and the chain goes on to the list.
      ArrayList<RecommendItem> recommendItems = ((RecommendInfo)paramOperationInfo).getRecommendItems();
      int bannerResult;
      if ((errorCode == 0) && (recommendItems != null) && (!recommendItems.isEmpty()))
      {
        boolean hadData = this.hasData;
        this.hasData = true;
        for (RecommendItem localRecommendItem : recommendItems)
        {
          RecommendEntry localRecommendEntry = new RecommendEntry(localRecommendItem);
          this.bannerEntries.add(localRecommendEntry);
        }
        bannerResult = 3;
      }
      else
      {
        bannerResult = 0;
      }
      // The list comes from the second sub class, because the first one was the advertisement used
      // for the banner; with no second one, the list step counts as done.
      if ((this.subClasses != null) && (this.subClasses.size() > 1))
      {
        RecommendClassItem listClass = (RecommendClassItem)this.subClasses.get(1);
        if (listClass != null) {
          this.requestId = requestRecommendInfo(listClass.getClassId(), false);
        }
      }
      else
      {
        this.listLoaded = true;
      }
      // Pending stays 1 while the list request is still out.
      Message localMessage = Message.obtain(this.messageHandler, 0, bannerResult, (this.listLoaded) && (this.bannerLoaded) ? 0 : pendingFlag);
      this.messageHandler.sendMessage(localMessage);
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * Teardown, called from the activity's onDestroy. It drops queued handler messages and pauses
   * the handler so nothing reaches onLoadResult, and marks the view cancelled so late results are
   * ignored. It then cancels the latest request and destroys each page.
   */
  @Override
  public final void onLogin()
  {
    this.messageHandler.removeMessages(1);
    this.messageHandler.removeMessages(0);
    this.messageHandler.setPaused(true);
    // Only the latest id needs cancelling, because each chained request is started from the result
    // of the one before it.
    long pendingId = this.requestId;
    this.cancelled = true;
    if (this.operationManager != null) {
      this.operationManager.cancel(pendingId);
    }
    if (this.pages != null)
    {
      for (RecommendBannerView localRecommendBannerView : (ArrayList<RecommendBannerView>)this.pages)
      {
        if (localRecommendBannerView != null) {
          localRecommendBannerView.onDestroyView();
        }
      }
    }
  }
  
  @Override
  public final void onResume() {}
  
  @Override
  public final void loadData() {}
  
  @Override
  public final void onLogout() {}
  
  /**
   * Forwards pause to each page; pages stays null until the content is built.
   */
  @Override
  public final void onStop()
  {
    if (this.pages != null)
    {
      for (RecommendBannerView localRecommendBannerView : (ArrayList<RecommendBannerView>)this.pages)
      {
        if (localRecommendBannerView != null) {
          localRecommendBannerView.onPause();
        }
      }
    }
  }
  
  /**
   * Forwards resume to each page, with the same null check as onStop.
   */
  @Override
  public final void onStart()
  {
    if (this.pages != null)
    {
      for (RecommendBannerView localRecommendBannerView : (ArrayList<RecommendBannerView>)this.pages)
      {
        if (localRecommendBannerView != null) {
          localRecommendBannerView.onResume();
        }
      }
    }
  }
  
  @Override
  public final void refreshList() {}
  
  @Override
  public final int getPageType()
  {
    return 11;
  }
  
  /**
   * An index out of range falls back to tab 0. On a change, the target page is started the first
   * time and refreshed after that, then the two tab buttons swap states. The log is sent even when
   * the same tab is picked again.
   */
  @Override
  public final void onTabSelected(int index)
  {
    if ((index < 0) || (index >= this.tabItems.size())) {
      index = 0;
    }
    if (index != this.currentIndex)
    {
      RecommendBannerView localRecommendBannerView = (RecommendBannerView)this.pages.get(index);
      if (!localRecommendBannerView.isReady()) {
        localRecommendBannerView.initHeader(this.context);
      } else {
        localRecommendBannerView.refreshAdapters();
      }
      ((TabButton)this.tabBar.getChildAt(index)).showSelectedState();
      ((TabButton)this.tabBar.getChildAt(this.currentIndex)).showNormalState();
      this.currentIndex = index;
    }
    collectTabLog(index);
  }
  
  /**
   * The loading view is removed first because showLoading adds it again. Without a network, a
   * toast (reusing the previous one) is shown and the retry state returns at once; otherwise the
   * chain restarts with the class request.
   */
  @Override
  public void onClick(View paramView)
  {
    if (paramView == this.loadingView)
    {
      removeView(paramView);
      showLoading();
      if (!ImeEnvironment.getInstance().isNetworkAvailable(this.context))
      {
        String str = this.context.getString(ResourceIds.network_unavailable);
        this.toast = DisplayUtils.showToastTip(this.context, this.toast, str);
        showRetry();
      }
      else
      {
        requestClassInfo();
      }
    }
    else
    {
      super.onClick(paramView);
    }
  }
  
  /**
   * Acts only on the last message of a chain (pendingFlag 0). With any data, the loading view is
   * replaced by the tabs and pages. With no data, a result of 1 or a missing callback leads to
   * retry, and any other case leads to the failure dialog.
   */
  @Override
  public final void onLoadResult(int resultCode, int pendingFlag)
  {
    if (pendingFlag == 0)
    {
      if (this.hasData)
      {
        removeAllViews();
        // More than one top class gets a tab bar of fixed height; a single top class gets one tab
        // item built by hand and no tab bar.
        if (this.topClasses.size() > 1)
        {
          initTabBar(this.context);
          ViewGroup.LayoutParams localLayoutParams = this.tabBar.getLayoutParams();
          localLayoutParams.height = ((int)getResources().getDimension(DimenRes.tab_bar_height));
          this.tabBar.setLayoutParams(localLayoutParams);
        }
        else
        {
          RecommendClassItem localRecommendClassItem = (RecommendClassItem)this.topClasses.get(0);
          this.tabItems = new ArrayList();
          this.tabItems.add(new TabItem(null, null, localRecommendClassItem.getTitle(), 0, null));
        }
        initContent(this.context);
        // Logs the default tab, because onTabSelected is not called for it.
        collectTabLog(this.defaultIndex);
      }
      else if ((resultCode != 1) && (this.callback != null))
      {
        Dialog localDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.tip_title), this.context.getString(ResourceIds.load_failed_tip), new DialogOkListener(this));
        localDialog.setOnCancelListener(new DialogCancelListener(this));
        localDialog.show();
      }
      else
      {
        showRetry();
      }
    }
  }
  
  /**
   * Logs a tab view with one code for tab 0, another for tab 1, and a shared code for all other
   * tabs.
   */
  private static void collectTabLog(int paramInt)
  {
    if (paramInt == 0)
    {
      IFlyLogger.collect(3, "1100", 1L);
      return;
    }
    if (1 == paramInt)
    {
      IFlyLogger.collect(3, "1101", 1L);
      return;
    }
    IFlyLogger.collect(3, "1102", 1L);
  }
}
