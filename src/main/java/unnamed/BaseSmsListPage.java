/*
 * Shows one SMS category as a list, drawing first on rows cached in SmsDatabase and otherwise
 * asking the OperationManager for them. loadFirstPage purges expired cached rows and shows the
 * latest ones; with no cache it checks the network and calls getSms with a null key. Server
 * results come back through BaseSmsPage.onResult into handleResult, which drops expired items,
 * stores the rest, prepends them in reversed order to items and resizes the adapter to the
 * database count. The adapter then reads text through getContent and fills groups beyond items
 * through loadMore. Subclasses supply only the category key and fallback titles.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.business.operation.impl.SmsDatabase;
import com.iflytek.business.operation.interfaces.OperationInfo;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseSmsListPage extends BaseSmsPage {
	/**
	 * Index i backs adapter group i through getContent; stays null until a cache load, a server
	 * result or updateViewState fills it.
	 */
	protected ArrayList items;
	
	/**
	 * Set from SmsDatabase.getInstance in loadFirstPage and handleResult and closed after each
	 * use; loadMore reuses whichever instance was set last.
	 */
	protected SmsDatabase database;

	public BaseSmsListPage(Context context, SpeechUiCallback callback) {
		super(context, callback);
	}

	@Override
	protected final void loadPage(String key) {
		requestId = operationManager.getSms(getCategoryKey(), key);
	}

	/**
	 * Called by the adapter for a group at or past items.size(), so start is where the in-memory
	 * list ends; start 10 asks for the slice from 10 to 20.
	 */
	@Override
	public final boolean loadMore(int start) {
		boolean result = true;
		
		// 从数据库查询获取最新的数据
		ArrayList list = database.queryLatestByIndex(getCategoryKey(), start, start + 10);
		
		// A null result makes this return false, and the adapter then leaves that group's text
		// unset.
		database.close();
		
		// 根据返回结果刷新数据
		if (list != null) {
			// Appends in place, so if items.size() equalled start, index start now holds the first
			// returned row.
			items.addAll(list);
		} else {
			result = false;
		}
		
		return result;
	}

	/**
	 * Returns true only when at least one unexpired item was added, and onResult then skips
	 * updateViewState. Example: 3 items with one expired gives 2 database inserts, reversed and
	 * placed at indices 0 and 1.
	 */
	@Override
	protected final boolean handleResult(OperationInfo resultObj) {
		final SmsInfo result = (SmsInfo) resultObj;
		final ArrayList smsItems = result.getSmsItems();
		
		if (smsItems != null) {			
		    final int size = smsItems.size();
			if (size > 0) {
				// 有效数据
				final ArrayList newItems = new ArrayList();
				
				// 有效性验证 和 合并策略 
				database = SmsDatabase.getInstance(context);
				
				for (int i = 0; i < size; i++) {
					final SmsItem currentItem = (SmsItem) smsItems.get(i);
					
					// 排除已过期的数据
					if (currentItem.getValidPeriod() <= System.currentTimeMillis()) {
						// Compared as an epoch-millisecond instant; a valid period equal to now
						// counts as expired.
						continue;
					}
					
					// 有效数据，添加到全局
					newItems.add(currentItem);
					
					// 有效数据，同步更新数据库
					database.insert(getCategoryKey(), currentItem);
				}
				
				// Counted after the inserts so new rows are included; this total, not
				// items.size(), becomes the group count.
				int cnt = database.getCount(getCategoryKey());
				
				database.close();
				
				// 将最后一条的分类id作为下次请求的基准点
				SmsItem item = (SmsItem) smsItems.get(size - 1);
				
				// Taken from the last item of the raw response, expired or not, and used as the
				// key of the next refresh request even when nothing new is shown.
				if (item != null) {
					lastCategoryId = item.getCatergoryId();
				}
				
				// 有新的数据，刷新结果
				if (newItems.size() > 0) {
					//处理后台返回时序变更
					Collections.reverse(newItems);
					
					// Still null here when no cached page was loaded.
					if (items == null) {
						items = new ArrayList();
					}
					
					// Index 0 now holds the first item of the reversed batch; older rows shift
					// down by newItems.size().
					items.addAll(0, newItems);
					
					long refreshTime = System.currentTimeMillis();
					showItems(cnt, refreshTime);
					
					return true;					
				}
			}
		}
		
		// Reached for a null or empty list or when every item had expired.
		return false;
	}

	@Override
	public final String getContent(int position) {
		String content = null;
		
		if (items != null) {
			SmsItem item = (SmsItem) items.get(position);
			if (item != null) {
				content = item.getContent();
			}
		}
		
		return content;
	}

	@Override
	public final void refresh() {
		// With network it requests items after lastCategoryId; without it, it only notifies the
		// adapter and ends the refresh animation.
		ImeEnvironment networkHelper = ImeEnvironment.clearProxySettings();
        if (networkHelper.isNetworkAvailable(context)) {
            // Created once and reused; this page is registered as its result listener.
            if (operationManager == null) {
                operationManager = BlcController.newInstance(context, networkHelper, networkHelper.getAppConfig()).obtain(this,
                        true);
            }
            String categoryId = String.valueOf(lastCategoryId);
            requestId = operationManager.getSms(getCategoryKey(), categoryId);
        } else {
            if (listener != null) {
                SpeechUiCallback callback = listener;
            }
            adapter.notifyDataSetChanged();
            listView.finishRefresh();
        }
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final void onCopy(int position) {
		// 不需要
	}

	@Override
	public final void onShare(int position) {
		// 不需要
	}
	
	/**
	 * Guarded by loading, so repeated calls start at most one load.
	 */
	@Override
	public final void loadFirstPage() {
		if (!loading) {
			loading = true;
			cancelled = false;
			
			// 优先加载离线数据
			database = SmsDatabase.getInstance(context);
			
			// 有离线数据，加载之
			if (database.getCount(getCategoryKey()) > 0) {
				// Expired rows are deleted before the query, so the first page holds only rows
				// valid at this instant.
				long currentTimeMillis = System.currentTimeMillis();
				
				// 删除过期的数据
				if (database.isExisted(getCategoryKey(), currentTimeMillis)) {
					database.deleteInvalidPeriod(getCategoryKey(), currentTimeMillis);
				}
				// Asks for the latest 10 rows; the refresh time and paging key come from the first
				// of them.
				items = database.queryLatestByCnt(getCategoryKey(), 10);
				
				if (items != null) {
					SmsItem item = (SmsItem) items.get(0);
					
					if (item != null) {
						long refreshTime = item.getRefreshTime();
					    // A stored refresh time of zero or less is replaced by now.
					    if (refreshTime <= 0) {
					    	refreshTime = System.currentTimeMillis();
						}
					    
					    lastCategoryId = item.getCatergoryId();
					    int cnt = database.getCount(getCategoryKey());
					    
					    database.close();
					    
					    showItems(cnt, refreshTime);
					    // Cached data ends the load; no network request is made.
					    return;
					}
				}
			}
			
			// 启动默认请求
            ImeEnvironment networkHelper = ImeEnvironment.clearProxySettings();

			// 先检查网络是否可用
			ImeEnvironment networkHelp = ImeEnvironment.clearProxySettings();
			// Without network, updateViewState turns the getTitles strings into rows.
			if (!networkHelp.isNetworkAvailable(context)) {
			    // 网络不可用，更新页面显示状态
			    updateViewState();
			} else {
		          if (operationManager == null) {
		                operationManager = BlcController.newInstance(context, networkHelper, networkHelper.getAppConfig()).obtain(this,
		                        true);
		            }
			    // A null key asks for the first page.
			    requestId = operationManager.getSms(getCategoryKey(), null);
			}
		}
	}

	protected abstract String getCategoryKey();

	@Override
	protected String[] getTitles() {
		// 不需要实现
		return null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list position is offset by one from items, so position 1 selects items index 0.
		final int index = position - 1;
		if (index < items.size()) {
			SmsItem item = (SmsItem) items.get(index);
			if (item != null) {
				item.getContent();
				if (listener != null) {
					SpeechUiCallback callback = listener;
				}
			}
		}
	}

	@Override
	protected final void updateViewState() {
		// When nothing is loaded, each getTitles string becomes a content-only SmsItem, and the
		// group count is items.size().
		if (items == null || items.isEmpty()) {
		    items = new ArrayList();
			String[] titles = getTitles();
			// 列表为空时使用资源文字
			for (String currentStr: titles) {
				SmsItem currentItem = new SmsItem();
				currentItem.setContent(currentStr);
				items.add(currentItem);
			}
		}
		
		long refreshTime = System.currentTimeMillis();
		showItems(items.size(), refreshTime);
	}

	@Override
	public void setVisibility(int visible) {
		rootView.setVisibility(visible);
	}

}
