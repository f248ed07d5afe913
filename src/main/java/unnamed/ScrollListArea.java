package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.FloatMath;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertically scrolled list of text keys; at least pageCount rows exist so the viewport is always
 * filled.
 */
public final class ScrollListArea extends BaseAreaView
{
	protected float viewportHeight;
	protected RectF itemRect;
	protected int pageCount;
	protected boolean dataLoaded;
	protected CandidateLayout contentLayout;
	protected List textItems;
	protected float scrollOffset;
	protected int firstVisible;
	protected int lastVisible;

	public ScrollListArea(Context context, GestureHost menuProvider, TouchFocusHost callback)
	{
		super(context, menuProvider, callback);
		itemRect = new RectF();
		textItems = new ArrayList();
	}

	@Override
	protected final void applyFlags()
	{
		updateHint(4);
	}

	@Override
	public final void applyData(AreaData areadata, StyleDataGroup styledatagroup, ModeListenerRegistrar moderegistrar, boolean flag)
	{
		int bottom = 0;
		contentLayout = areadata.getContent();
		LayoutParams layoutparams = areadata.getLayoutParams();
		Rect rect = layoutparams.getPadding();
		int top;
		if (rect != null)
		{
			top = rect.top;
			bottom = rect.bottom;
		} else
		{
			top = 0;
		}
		viewportHeight = layoutparams.getHeight() - top - bottom;
		// pageCount is the rows that fit, rounded up; a viewport of 250 with rows of 60 gives 5.
		pageCount = (int)FloatMath.ceil(viewportHeight / contentLayout.getLayoutParams().getHeight());
		super.applyData(areadata, styledatagroup, moderegistrar, flag);
	}

	@Override
	public final int getItemWidth(int nIndex)
	{
		return getRows();
	}

	@Override
	protected final void createInputHandler()
	{
		super.createInputHandler();
		touchDispatcher.enableMoveTracking();
	}

	@Override
	protected final void createItems(StyleDataGroup styledatagroup, boolean flag)
	{
		if (contentLayout != null)
		{
			selectedItem = null;
			int j = 0;
			int i = 0;
			// Runs once; all rows are laid out in the single pass.
			while (j <= 0)
			{
				int l = getRows();
				for (int k = 0; k < l; k++)
				{
					int i1 = i + k;
					LayoutParams layoutparams = contentLayout.getLayoutParams();
					Rect rect = layoutparams.getPadding();
					int j1 = rect != null ? rect.top : 0;
					Rect rect2 = layoutparams.getMargin();
					int marginTop = 0;
					int marginLeft = 0;
					int marginRight = 0;
					int marginBottom = 0;
					if (rect2 != null)
					{
						marginTop = rect2.top;
						marginLeft = rect2.left;
						marginRight = rect2.right;
						marginBottom = rect2.bottom;
					}
					if (areaData != null)
					{
						LayoutParams layoutparams1 = areaData.getLayoutParams();
						if (layoutparams1 != null)
						{
							Rect rect1 = layoutparams1.getPadding();
							if (rect1 != null)
							{
								marginTop += rect1.top;
								marginLeft += rect1.left;
								marginRight += rect1.right;
								marginBottom += rect1.bottom;
							}
						}
					}
					// Row bounds add the area padding to the row margins; row i sits i row heights
					// below the top padding.
					itemRect.left = marginLeft + layoutparams.getExtraWidth();
					itemRect.top = j1 + i1 * layoutparams.getHeight() + marginTop;
					itemRect.right = itemRect.left + layoutparams.getWidth() - marginRight;
					itemRect.bottom = itemRect.top + layoutparams.getHeight() - marginBottom;
					RectF rectf = itemRect;
					TouchStateController touchstatecontroller;
					if (i1 < items.size())
					{
						touchstatecontroller = (TouchStateController)items.get(i1);
						touchstatecontroller.onDetach();
					} else
					{
						Context context = this.context;
						GestureHost gestureHost = menuProvider;
						TouchFocusHost touchFocusHost = callback;
						touchstatecontroller = new TouchStateController(this, gestureHost, touchFocusHost);
						// Each new key gets its own deep copy of the content layout so setting
						// text on one row does not change the others.
						touchstatecontroller.bindData(contentLayout.deepCopy(), layoutContext, fullLayout);
						items.add(touchstatecontroller);
					}
					CandidateLayout candidatelayout1 = touchstatecontroller.getInputData();
					String s;
					if (i1 >= 0 && i1 < textItems.size())
						s = (String)textItems.get(i1);
					else
						s = null;
					if (s != null)
					{
						candidatelayout1.setText(s);
						touchstatecontroller.setKeyIndex(i1);
						touchstatecontroller.setSkinIndex(256);
						// Loaded provider data uses style 102 and pinned keys; extra items from
						// the area data use style 1 and are not pinned.
						if (dataLoaded)
							touchstatecontroller.setStyleId(102);
						else
							touchstatecontroller.setStyleId(1);
					} else
					{
						touchstatecontroller.setKeyIndex(-1);
						candidatelayout1.setText((String) null);
						touchstatecontroller.setSkinIndex(512);
						touchstatecontroller.setStyleId(1);
					}
					if (dataLoaded)
						touchstatecontroller.setPinned(true);
					else
						touchstatecontroller.setPinned(false);
					if (rectf != null)
						touchstatecontroller.setRegion(rectf.left, rectf.top, rectf.right, rectf.bottom);
					else
						touchstatecontroller.clearOffset();
				}
				j++;
				i += l;
			}
		}
	}

	@Override
	protected final void createTouchHandler()
	{
		layoutManager = new GradientDrawer();
		layoutManager.bindLayout(this);
	}

	public final StyleData getStyleData2()
	{
		return ((AreaStyleData)areaData).getFillStyle();
	}

	@Override
	public final int getPaddingTop()
	{
		return 1;
	}

	@Override
	public final int getRows()
	{
		int j = 0;
		if (textItems != null)
			j = textItems.size();
		// Never fewer than pageCount rows, so short lists are padded with blank keys.
		return pageCount > j ? pageCount : j;
	}

	public final StyleData getSkinStyle()
	{
		return ((AreaStyleData)areaData).getBorderStyle();
	}

	public final LayoutParams getPaddingInfo()
	{
		return ((AreaStyleData)areaData).getFillLayout();
	}

	public final LayoutParams getMarginInfo()
	{
		return ((AreaStyleData)areaData).getBorderLayout();
	}

	@Override
	public final boolean onScroll(int i)
	{
		boolean flag = false;
		float f = 0.0F;
		// A positive i moves the content up, lowering the offset.
		float f1 = scrollOffset - i;
		int j = getRows();
		if (j > 0)
		{
			float f2 = j * contentLayout.getLayoutParams().getHeight();
			float f3 = viewportHeight;
			// clamp the offset so the list never scrolls past its ends
			if (!(f3 + 0.5 >= f2))
			{
				if (f1 + f3 > f2)
					f = f2 - f3;
				else if (!(f1 < 0.0F))
					f = f1;
			}
			if (f != scrollOffset)
			{
				scrollOffset = f;
				int l = getRows();
				for (int k = 0; k < l; k++)
				{
					TouchStateController touchstatecontroller = (TouchStateController)items.get(k);
					float f4 = touchstatecontroller.getPosition().getExtraWidth();
					Rect rect = getPosition().getPadding();
					touchstatecontroller.setOffset(f4, (rect != null ? rect.top : 0) + k * touchstatecontroller.getPosition().getHeight() - scrollOffset);
				}
				// With offset 130, viewport 250 and row height 60, visible rows are 2 to 7, capped
				// at the row count.
				firstVisible = (int)(scrollOffset / contentLayout.getLayoutParams().getHeight());
				lastVisible = (int)((scrollOffset + viewportHeight) / contentLayout.getLayoutParams().getHeight()) + 1;
				if (lastVisible > l)
					lastVisible = l;
				onScrollStop();
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * This override returns the first visible row, not a pixel width.
	 */
	@Override
	public final int getWidth()
	{
		return firstVisible;
	}

	/**
	 * This override returns one past the last visible row, not a pixel height.
	 */
	@Override
	public final int getHeight()
	{
		return lastVisible;
	}

	@Override
	public final void updateHint(int i)
	{
		if ((i & 4) != 0)
		{
			onShow();
			textItems.clear();
			scrollOffset = 0.0F;
			// Both are -1 until createItems has rebuilt the rows, then set to 0 and pageCount.
			firstVisible = -1;
			lastVisible = -1;
			int j;
			if (menuProvider == null)
				j = 0;
			else
				j = menuProvider.getCandidateOffset();
			if (j > 0)
			{
				for (int l = 0; l < j; l++)
					textItems.add(menuProvider.getRangeLabel(l));
				dataLoaded = true;
			} else
			{
				// With no provider items the area's own extra items fill the list, unselectable.
				if (areaData != null && areaData.getExtraItems() != null)
					textItems.addAll(areaData.getExtraItems());
				dataLoaded = false;
			}
			createItems(layoutContext, fullLayout);
			firstVisible = 0;
			lastVisible = pageCount;
			if (dataLoaded && menuProvider != null)
			{
				int k = menuProvider.getCandidateOffset();
				int i1 = menuProvider.getRangeStart();
				if (i1 >= 0 && i1 < k && i1 < items.size())
				{
					TouchStateController touchstatecontroller = (TouchStateController)items.get(i1);
					touchstatecontroller.updateLongPress(true);
					RectF rectf = touchstatecontroller.getBounds();
					// scroll so the selected item sits mid-viewport
					onScroll((int)(pageCount / 2 * rectf.height() - rectf.top));
				}
			}
			areaView.invalidateRender();
		}
	}
}
