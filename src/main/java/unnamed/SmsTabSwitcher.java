/*
 * Shows the list of SMS categories and reports a tapped one to an SmsTabListener. loadFirstPage
 * and loadPage request categories with the fixed key "9899"; handleResult merges the response into
 * categories, skipping class ids already present, and shows the list only when the merge added
 * entries. Rows come from category titles through getContent, and loadMore always returns false.
 * When no network is available, or a result adds nothing, updateViewState shows the empty view if
 * no categories have ever been received.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.SmsCategoryInfo;
import com.iflytek.business.operation.entity.SmsCategoryItem;
import com.iflytek.business.operation.interfaces.OperationInfo;

import java.util.ArrayList;
import java.util.Iterator;

//分类切换页面
public final class SmsTabSwitcher extends BaseSmsPage {
	
	/**
	 * Merged categories in arrival order, unique by class id; null until the first non-empty
	 * response.
	 */
	private ArrayList categories;
	
	private SmsTabListener categoryListener;

	public SmsTabSwitcher(Context context, SpeechUiCallback callback, SmsTabListener callback2) {
		super(context, callback);
		categoryListener = callback2;
	}

	@Override
	protected final void loadPage(String key) {
		requestId = operationManager.getSmsCategory("9899");
	}

	@Override
	public final boolean loadMore(int start) {
		// 不需要加载更多
		return false;
	}

	@Override
	protected final boolean handleResult(OperationInfo resultObj) {
		final SmsCategoryInfo result = (SmsCategoryInfo) resultObj;
		ArrayList list = result.getSmsCategoryItems();
		
		// A null or empty list leaves categories untouched and returns false.
		if (list != null && list.size() > 0) {
		    if (categories == null) {
		    	categories = new ArrayList();
			}
		    int oldCnt = categories.size();
		    
			// 合并策略
			Iterator iterator = list.iterator();
			
			while (iterator.hasNext()) {
			    final SmsCategoryItem currentItem = (SmsCategoryItem) iterator.next();
			    
			    // 已存在的id不重复添加
			    final int classId = currentItem.getClassId();
			    
			    boolean existed = false;
			    // Linear scan per incoming item, so n incoming against m known costs up to n×m
			    // comparisons; duplicates within one response are caught too, because each new
			    // item joins categories at once.
			    Iterator iterator2 = categories.iterator();
			    
				while (iterator2.hasNext()) {
					SmsCategoryItem currentItem2 = (SmsCategoryItem) iterator2
							.next();
				    if (classId == currentItem2.getClassId()) {
					    existed = true;
					    // 检查到重复就结束
					    break;
				    }
				}
			    
			    // 检查结果保存
			    if (!existed) {
				    categories.add(currentItem);
			    }
			}
		    
		    int newCnt = categories.size();
		    // Only growth counts: 8 known plus a response of 5 with 3 new gives 11 groups; a
		    // response of known ids only returns false, and onResult then calls updateViewState.
		    if (newCnt > oldCnt) {
		    	long refreshTime = System.currentTimeMillis();
		    	showItems(newCnt, refreshTime);
			    
			    return true;				
			}
		}
		
		return false;
	}

	@Override
	public final String getContent(int position) {
		String content = null;
		
		if (categories != null) {
			SmsCategoryItem item = (SmsCategoryItem) categories.get(position);
			if (item != null) {
				content = item.getTitle();
			}
		}
		
		return content;
	}

	@Override
	public final int getCount() {
		return categories != null ? categories.size() : 0;
	}

	@Override
	public final void onCopy(int position) {
		// 不需要
	}

	@Override
	public final int getPageType() {
		return 7;
	}

	@Override
	public final void onShare(int position) {
		// 不需要
	}
	
	@Override
	public final void loadFirstPage() {
		// Runs only while loading is false. loading is set here and cleared only when no request
		// is made.
		if (!loading) {
			loading = true;
			cancelled = false;
			
			// 启动默认请求
            ImeEnvironment networkHelper = ImeEnvironment.clearProxySettings();

			// 先检查网络是否可用
			ImeEnvironment networkHelp = ImeEnvironment.clearProxySettings();
			if (!networkHelp.isNetworkAvailable(context)) {
			    // 网络不可用，更新页面显示状态
			    loading = false;
			    updateViewState();
			} else {
		          if (operationManager == null) {
		                operationManager = BlcController.newInstance(context, networkHelper, networkHelper.getAppConfig()).obtain(this,
		                        true);
		            }
			    // Category requests send no paging key.
			    requestId = operationManager.getSmsCategory("9899");
			}
		}
	}

	@Override
	protected final String[] getTitles() {
		// 不需要
		return null;
	}

	// 处理分类点击事件
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position is offset by one from categories, so position 1 is categories index 0.
        final int index = position - 1;
        if (index < categories.size()) {
            SmsCategoryItem item = (SmsCategoryItem) categories.get(index);
            if (item != null) {

                int catId = item.getClassId();

                String catName = item.getTitle();
                categoryListener.onCategoryClick(catId, catName);

            }
        }
    }

    /**
     * Unlike BaseSmsListPage, this shows no placeholder rows; it only switches between the list
     * and the empty view.
     */
    @Override
    protected final void updateViewState() {
        if (categories == null) {
            listView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
