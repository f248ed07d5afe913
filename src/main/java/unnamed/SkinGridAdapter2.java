/*
 * Grid page listing local skins. initViews looks up the grid view. Clicking an item hands the
 * LocalSkinData at that index to the SkinDataListener given at construction, and long clicks are
 * consumed with no action. The message, click and install-result callbacks are empty.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

/**
 * 本地皮肤视图
 */
public final class SkinGridAdapter2 extends SkinGridPage
{

	private SkinDataListener selectionListener;//皮肤选择监听器

	public SkinGridAdapter2(final Activity activity, final View container, final SkinDataListener listener, final IdResolver resolver)
	{
		super(activity, container, resolver, null);
		//皮肤选中监听器
		selectionListener = listener;
	}//end constructor

	@Override
	protected final void onHandleMessage(Message msg)
	{
	}//end onHandleMessage

	@Override
	protected final void initViews(View container)
	{
		gridView = (GridView) container.findViewById(ViewIds.skinGridView);
	}//end initViews

	/**
	 * 清除分页内容
	 */
	public final void clearItems()
	{
		skinList.clear();
	}//end clearItems

	@Override
	public final void onClick(View container)
	{
	}//end onClick

	@Override
	public final void onItemClick(AdapterView parent, View view, int index, long rowId)
	{
		// Clicks are ignored until an adapter exists. The index goes straight into skinList, so
		// the list must stay in the adapter's order.
		if (adapter != null)
		{
			LocalSkinData item = (LocalSkinData) skinList.get(index);
			selectionListener.onBaseSkinApplied((BaseSkinData) item);
		}//end if
	}//end onItemClick
	
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int index, long rowId)
	{
		// Returning true marks the long click as handled, so no normal item click follows it.
		return true;
	}//onItemLongClick

	@Override
	public final void onResult(int resultFlag, InstallResult result)
	{
	}//end onResult
	
}//end SkinGridAdapter2
