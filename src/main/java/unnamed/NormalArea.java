/*
 * Paged area whose items show the provider's range labels, with its item count from
 * getCandidateOffset. Pages are never loaded further, get no index labels or sub icons and are not
 * reported to the provider. Bit 2 of updateHint lays out every page and then opens the page
 * holding the provider's range start, marking that item.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.util.DebugLog;

/**
* Paged area whose items are plain text from the provider.
*/
public class NormalArea extends BasePageArea
{

	public NormalArea(Context context, GestureHost slot, TouchFocusHost controller)
	{
		super(context, slot, controller);
	}

	@Override
	protected void applyFlags()
	{
		// Bit 4 is the one this class's updateHint reacts to.
		updateHint(4);
	}

	@Override
	protected boolean shouldShowFrame()
	{
		return false;
	}

	@Override
	protected final void onPageItemLayout(int idx, int endIdx)
	{
	}

	/**
	* 获得按钮对象，通过填充数据更新每个按钮的内容
	*/
	@Override 
	protected TouchStateController obtainPageItem(int index, RectF region)
	{
		// Like the base version but without index labels, sub icons or images; text comes from
		// getPageText.
		TouchStateController view;
        if (index < items.size())
		{
            view = (TouchStateController)items.get(index);
            view.onDetach();
		}
		else
		{
            view = new TouchStateController(this, menuProvider, callback);
            view.bindData(areaData2.deepCopy(), layoutContext, fullLayout);
            items.add(view);
		}
		
        CandidateLayout data = view.getInputData();
		
        String text = getPageText(index);
        boolean found = text != null;
        if (found)
		{
            data.setText(text);
            view.setKeyIndex(index);
            view.setStyleId(getLoadPageType());
			
            view.setAllowNonTouch(shouldShowFrame());
            view.setPinned(isWrapText());
		}
		else
		{
            data.setText((String)null);
            data.setIcon((Drawable)null);
            view.setKeyIndex(-1);
            view.setSkinIndex(512);
            view.setStyleId(1);
		}

        if (region != null)
		{
            view.setRegion(region.left, region.top, region.right, region.bottom);
		}
		else
		{
            view.clearOffset();
		}
        return view;
	}

	@Override
	protected int getLoadPageType()
	{
		return 102;
	}

	@Override
	protected final boolean canLoadPage(int page)
	{
		return false;
	}

	protected String getPageText(int index)
	{
		String text = null;
		// Null for negative indexes or indexes at or past getRows().
		if (index >= 0)
		{
			if (index < getRows())
			{
				text = menuProvider.getRangeLabel(index);
			}
		}
		return text;
	}

	@Override
	public int getRows()
	{
		return menuProvider.getCandidateOffset();
	}

	@Override
	protected boolean isWrapText()
	{
		return true;
	}

	@Override
	protected boolean isPageLoadEnabled()
	{
		// setCurrentPage skips its isActive call for this area.
		return false;
	}

	@Override
	protected final boolean isSingleLine()
	{
		return false;
	}

	/**
	* 控制器刷新
	* pager 更新
	*/
	@Override
	public void updateHint(int mask)
	{
		// Pages are reset, page 0 is set, every page is laid out, and then the page holding the
		// provider's start index is chosen; a negative index keeps page 0.
		boolean force = (mask & 4) != 0;
		if (force)
		{
			resetPages();
			setCurrentPage(0, true);
			fillOffsets();

			int idx = getPageIndexFromEngine();
			int page;
			if (idx >= 0)
			{
				// find the page that contains idx
				for (page = 0; page < pageOffsets.size(); page++)
				{
					int startIdx = getPageWidth(page);
					int endIdx = getPageHeight(page);
					if (startIdx <= idx && idx < endIdx)
					{
						break;
					}
				}
				// Marks the start item only if it exists both in the provider and in items.
				if (idx < getRows() && idx < items.size())
				{
					TouchStateController item = (TouchStateController)items.get(idx);
					item.updateLongPress(true);
				}

			}
			else
			{
				page = 0;
			}
			setCurrentPage(page, true);
		}
	}

	protected int getPageIndexFromEngine()
	{
		return menuProvider.getRangeStart();
	}

	@Override
	public boolean onDirection(OnKeyActionListener.Direction direction)
	{
		boolean result;
		// Same as the base handling, with a different second cursor argument and a debug log.
		switch (direction)
		{
		case LEFT:
			onShow();
			menuProvider.moveCursor(-1013, 19);
			DebugLog.d("NormalArea", "mGestureDetector ok KEYCODE_PAGE_LEFT");
			result = true;
			break;

		case RIGHT:
			onShow();
			menuProvider.moveCursor(-1012, 19);
			DebugLog.d("NormalArea", "mGestureDetector ok KEYCODE_PAGE_RIGHT");
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}
}
