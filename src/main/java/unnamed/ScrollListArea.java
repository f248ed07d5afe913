/*
 * Shows a vertically scrolling list of text keys. updateHint with bit 4 fills textItems from
 * menuProvider labels, or from the area's extra items when the provider has none. createItems then
 * builds one key per row at its unscrolled position, and the selected row is highlighted and
 * scrolled toward the middle. onScroll clamps the scroll offset, shifts every key by it and
 * recomputes the visible row range that getWidth and getHeight return. createItems and onScroll
 * rely on the contentLayout, viewportHeight and pageCount that applyData sets.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.FloatMath;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.ArrayList;
import java.util.List;

public final class ScrollListArea extends BaseAreaView
{
	protected float viewportHeight;
	protected RectF itemRect;
	/**
	 * Rows that fit in the viewport, rounded up; getRows never returns fewer.
	 */
	protected int pageCount;
	/**
	 * True when labels came from menuProvider; it selects style 102 and pinning in createItems.
	 */
	protected boolean dataLoaded;
	protected CandidateLayout contentLayout;
	protected List textItems;
	/**
	 * Pixels the list is scrolled up; 0 shows the first row at the top.
	 */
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
	public final void applyData(AreaData areadata, StyleDataGroup styledatagroup, ModeListenerRegistrar moderegistrar, boolean fullLayout)
	{
		int bottom = 0;
		contentLayout = areadata.getContent();
		LayoutParams layoutparams = areadata.getLayoutParams();
		Rect padding = layoutparams.getPadding();
		int top;
		if (padding != null)
		{
			top = padding.top;
			bottom = padding.bottom;
		} else
		{
			top = 0;
		}
		viewportHeight = layoutparams.getHeight() - top - bottom;
		// The row count rounds up so a partly visible row counts: 200 over 48 is 4.17, giving 5.
		pageCount = (int)FloatMath.ceil(viewportHeight / contentLayout.getLayoutParams().getHeight());
		super.applyData(areadata, styledatagroup, moderegistrar, fullLayout);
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
		// Move tracking is enabled on the dispatcher once the base setup has run.
		touchDispatcher.enableMoveTracking();
	}

	/**
	 * Builds or rebinds one key per row for getRows() rows; the outer loop runs a single pass
	 * starting at row 0. Rows beyond textItems get blank keys with index -1, so the viewport is
	 * filled even when there are few labels.
	 */
	@Override
	protected final void createItems(StyleDataGroup styledatagroup, boolean flag)
	{
		if (contentLayout != null)
		{
			selectedItem = null;
			int pass = 0;
			int firstRow = 0;
			while (pass <= 0)
			{
				int rowCount = getRows();
				for (int row = 0; row < rowCount; row++)
				{
					int rowIndex = firstRow + row;
					LayoutParams layoutparams = contentLayout.getLayoutParams();
					Rect padding = layoutparams.getPadding();
					int paddingTop = padding != null ? padding.top : 0;
					Rect margin = layoutparams.getMargin();
					int marginTop = 0;
					int marginLeft = 0;
					int marginRight = 0;
					int marginBottom = 0;
					if (margin != null)
					{
						marginTop = margin.top;
						marginLeft = margin.left;
						marginRight = margin.right;
						marginBottom = margin.bottom;
					}
					if (areaData != null)
					{
						LayoutParams layoutparams1 = areaData.getLayoutParams();
						if (layoutparams1 != null)
						{
							Rect areaPadding = layoutparams1.getPadding();
							if (areaPadding != null)
							{
								// The area's own padding is added to the row margins on every
								// side.
								marginTop += areaPadding.top;
								marginLeft += areaPadding.left;
								marginRight += areaPadding.right;
								marginBottom += areaPadding.bottom;
							}
						}
					}
					itemRect.left = marginLeft + layoutparams.getExtraWidth();
					// Rows stack by row height: height 48, top padding 2 and no margins put row 3
					// at 146.
					itemRect.top = paddingTop + rowIndex * layoutparams.getHeight() + marginTop;
					itemRect.right = itemRect.left + layoutparams.getWidth() - marginRight;
					itemRect.bottom = itemRect.top + layoutparams.getHeight() - marginBottom;
					TouchStateController touchstatecontroller;
					if (rowIndex < items.size())
					{
						touchstatecontroller = (TouchStateController)items.get(rowIndex);
						touchstatecontroller.onDetach();
					} else
					{
						touchstatecontroller = new TouchStateController(this, menuProvider, callback);
						touchstatecontroller.bindData(contentLayout.deepCopy(), layoutContext, fullLayout);
						items.add(touchstatecontroller);
					}
					CandidateLayout candidatelayout1 = touchstatecontroller.getInputData();
					String text;
					if (rowIndex >= 0 && rowIndex < textItems.size())
						text = (String)textItems.get(rowIndex);
					else
						text = null;
					if (text != null)
					{
						candidatelayout1.setText(text);
						touchstatecontroller.setKeyIndex(rowIndex);
						touchstatecontroller.setSkinIndex(256);
						// Provider labels use style 102; fallback labels use style 1.
						if (dataLoaded)
							touchstatecontroller.setStyleId(102);
						else
							touchstatecontroller.setStyleId(1);
					} else
					{
						touchstatecontroller.setKeyIndex(-1);
						candidatelayout1.setText(null);
						touchstatecontroller.setSkinIndex(512);
						touchstatecontroller.setStyleId(1);
					}
					if (dataLoaded)
						touchstatecontroller.setPinned(true);
					else
						touchstatecontroller.setPinned(false);
					if (itemRect != null)
						touchstatecontroller.setRegion(itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);
					else
						touchstatecontroller.clearOffset();
				}
				pass++;
				firstRow += rowCount;
			}
		}
	}

	@Override
	protected final void createTouchHandler()
	{
		layoutManager = new GradientDrawer();
		layoutManager.bindLayout(this);
	}

	/**
	 * Like the three accessors below, this casts areaData to AreaStyleData, so the area data must
	 * be of that type.
	 */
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
		int itemCount = 0;
		if (textItems != null)
			itemCount = textItems.size();
		// Returns at least pageCount rows: 3 labels with pageCount 5 give 5.
		return pageCount > itemCount ? pageCount : itemCount;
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

	/**
	 * Returns true whenever there are rows, even if the offset stays the same, and false only when
	 * getRows() is 0.
	 */
	@Override
	public final boolean onScroll(int distance)
	{
		boolean handled = false;
		float newOffset = 0.0F;
		// A positive distance moves the content up, lowering the offset.
		float requestedOffset = scrollOffset - distance;
		int rowCount = getRows();
		if (rowCount > 0)
		{
			// Content no taller than the viewport plus half a pixel keeps offset 0. Otherwise, an
			// offset past the bottom clamps to content minus viewport, and one below 0 gives 0.
			// Ten rows of 48 make 480, so viewport 200, offset 0 and distance -300 request 300,
			// which clamps to 280.
			float contentHeight = rowCount * contentLayout.getLayoutParams().getHeight();
			// clamp the offset so the list never scrolls past its ends
			if (!(viewportHeight + 0.5 >= contentHeight))
			{
				if (requestedOffset + viewportHeight > contentHeight)
					newOffset = contentHeight - viewportHeight;
				else if (!(requestedOffset < 0.0F))
					newOffset = requestedOffset;
			}
			if (newOffset != scrollOffset)
			{
				scrollOffset = newOffset;
				int rows = getRows();
				for (int row = 0; row < rows; row++)
				{
					TouchStateController touchstatecontroller = (TouchStateController)items.get(row);
					float left = touchstatecontroller.getPosition().getExtraWidth();
					Rect padding = getPosition().getPadding();
					// Keys move up from their laid-out top by the offset, with left kept at the
					// extra width.
					touchstatecontroller.setOffset(left, (padding != null ? padding.top : 0) + row * touchstatecontroller.getPosition().getHeight() - scrollOffset);
				}
				// With offset 280, rows of 48 and viewport 200, the first visible row is 5 and the
				// last is 480 / 48 + 1 = 11, cut to 10 rows.
				firstVisible = (int)(scrollOffset / contentLayout.getLayoutParams().getHeight());
				lastVisible = (int)((scrollOffset + viewportHeight) / contentLayout.getLayoutParams().getHeight()) + 1;
				if (lastVisible > rows)
					lastVisible = rows;
				onScrollStop();
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public final int getWidth()
	{
		// Returns the first visible row, set by updateHint and onScroll.
		return firstVisible;
	}

	@Override
	public final int getHeight()
	{
		// Returns the end of the visible row range; onScroll caps it at the row count.
		return lastVisible;
	}

	@Override
	public final void updateHint(int mask)
	{
		// Only bit 4 of the mask triggers the reload.
		if ((mask & 4) != 0)
		{
			onShow();
			textItems.clear();
			scrollOffset = 0.0F;
			// The range stays at -1 while keys are rebuilt, then becomes 0 to pageCount.
			firstVisible = -1;
			lastVisible = -1;
			int itemCount;
			if (menuProvider == null)
				itemCount = 0;
			else
				itemCount = menuProvider.getCandidateOffset();
			if (itemCount > 0)
			{
				for (int index = 0; index < itemCount; index++)
					textItems.add(menuProvider.getRangeLabel(index));
				dataLoaded = true;
			} else
			{
				if (areaData != null && areaData.getExtraItems() != null)
					textItems.addAll(areaData.getExtraItems());
				dataLoaded = false;
			}
			createItems(layoutContext, fullLayout);
			firstVisible = 0;
			lastVisible = pageCount;
			if (dataLoaded && menuProvider != null)
			{
				int currentCount = menuProvider.getCandidateOffset();
				int selectedIndex = menuProvider.getRangeStart();
				if (selectedIndex >= 0 && selectedIndex < currentCount && selectedIndex < items.size())
				{
					TouchStateController touchstatecontroller = (TouchStateController)items.get(selectedIndex);
					touchstatecontroller.updateLongPress(true);
					// The scroll distance is pageCount / 2 rows, using integer division, minus the
					// key's top. With pageCount 5, height 48 and top 290, this gives -194, so the
					// offset becomes 194 and the row sits two rows down, subject to clamping.
					RectF bounds = touchstatecontroller.getBounds();
					// scroll so the selected item sits mid-viewport
					onScroll((int)(pageCount / 2 * bounds.height() - bounds.top));
				}
			}
			areaView.invalidateRender();
		}
	}
}
