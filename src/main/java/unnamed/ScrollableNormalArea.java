/*
 * Turns NormalArea2 pages into one vertical scroll: pages are stacked one pageHeight apart, and
 * all keys move together by verticalOffset. layoutPagesUpTo stores each key's base vertical offset
 * in itemOffsets the first time it sees that key. onScroll updates verticalOffset and moves to a
 * neighbouring page once a full pageHeight is passed; refreshItemPositions then re-places every
 * key from the stored offsets. setCurrentPage and resetPages return the scroll to zero, and the
 * index range queries report the keys around the visible window while scrolled.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.impl.ScrollAreaView;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

public final class ScrollableNormalArea extends NormalArea2 implements GridArea2 {
	/**
	 * Scroll distance within the current page; 0 means not scrolled.
	 */
	protected float verticalOffset;
	/**
	 * Layout height of the area data, set in applyData; it is the distance between stacked pages.
	 */
	protected float pageHeight;
	/**
	 * Base vertical offset of each key, stored as a Float at the same index as the key in items.
	 */
	protected ArrayList itemOffsets = new ArrayList();

	public ScrollableNormalArea(Context context, GestureHost menuProvider, TouchFocusHost touchFocusHost) {
		super(context, menuProvider, touchFocusHost);
	}

	@Override
	public final void applyData(AreaData areaData, StyleDataGroup styleKeys, ModeListenerRegistrar modeLis,
			boolean isLoad) {
		pageHeight = areaData.getLayoutParams().getHeight();
		super.applyData(areaData, styleKeys, modeLis, isLoad);
	}

	@Override
	protected final boolean layoutPagesUpTo(int pageIndex) {
		boolean ok = super.layoutPagesUpTo(pageIndex);
		if (!items.isEmpty()) {
			for (int i = 0, count = items.size(); i < count; i++) {
				// Only missing entries are added, so a key's first recorded offset stays fixed
				// while scrolling.
				if (itemOffsets.isEmpty() || itemOffsets.size() == i || itemOffsets.get(i) == null) {
					TouchStateController firstItem = (TouchStateController) items.get(i);
					itemOffsets.add(i, firstItem.getPosition().getExtraHeight());
				}
			}
		}
		return ok;
	}

	@Override
	public final boolean onScroll(int yOffset) {
		// For example, with pageHeight 300, verticalOffset 250 and yOffset -60, y is 310. The page
		// then advances if isLastPage() is true and the offset goes back to 0; otherwise the
		// scroll is refused.
		float y = verticalOffset - yOffset;
		DebugLog.d("NormalArea", "currentOffset = " + y + ", yOffset = " + yOffset + ", mVerticalOffset = "
				+ verticalOffset + ", mPageNo = " + currentPage);
		if (y >= pageHeight) {
			if (isLastPage()) {
				currentPage++;
				layoutPagesUpTo(currentPage);
				verticalOffset = 0;
			} else {
				return false;
			}
		} else if (y <= -pageHeight) {
			if (isFirstPage()) {
				currentPage--;
				verticalOffset = 0;
			} else {
				return false;
			}
		} else if (isLastPage() && yOffset < 0) {
			layoutPagesUpTo(currentPage + 1);
			verticalOffset = y;
		} else if ((currentPage == 0 && y > 0) || (isFirstPage() && yOffset > 0)) {
			verticalOffset = y;
		} else {
			// A refused scroll returns false and leaves every key where it was.
			return false;
		}
		refreshItemPositions();
		return true;
	}

	@Override
	protected final void setCurrentPage(int page, boolean isRefreshLabel) {
		// Keys go back to their stored base offsets before the base class changes page, so
		// itemOffsets must hold an entry for every key here.
		verticalOffset = 0;
		if (!itemOffsets.isEmpty() && !items.isEmpty()) {
			for (int i = 0, count = items.size(); i < count; i++) {
				TouchStateController item = (TouchStateController) items.get(i);
				float x = item.getPosition().getExtraWidth();
				float y = ((Float) itemOffsets.get(i)).floatValue();
				item.setOffset(x, y);
			}
		}

		super.setCurrentPage(page, isRefreshLabel);
	}

	private void refreshItemPositions() {
		int count = items.size();
		int offset = currentPage == 0 ? 0 : ((Integer) pageOffsets.get(currentPage - 1)).intValue();
		DebugLog.d("NormalArea", "totalCount = " + count + ", start = " + offset + ", mPageNo = " + currentPage);
		for (int i = 0; i < count; i++) {
			TouchStateController key = (TouchStateController) items.get(i);
			float x = key.getPosition().getExtraWidth();
			int n = findPageIndex(i);
			// For example, a base offset of 40, verticalOffset 100, a key on page 1 while page 0
			// is shown and pageHeight 300 give y = 40 - 100 + 300 = 240.
			float y = ((Float) itemOffsets.get(i)).floatValue() - verticalOffset + (n - currentPage) * pageHeight;
			DebugLog.d("NormalArea", "i = " + i + ", y = " + y + ", pageIndex = " + n);
			key.setOffset(x, y);
		}
		onScrollStop();
	}

	/**
	 * Returns the first page whose end offset is above the index, or 0 if there is none.
	 */
	private int findPageIndex(int itemIndex) {
		for (int i = 0, count = pageOffsets.size(); i < count; i++) {
			Integer offset = (Integer) pageOffsets.get(i);
			if (itemIndex < offset.intValue()) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public final int getPageOffset(int pageIndex, int totalItems) {
		// While scrolled, the full key count is returned.
		if (verticalOffset == 0) {
			return super.getPageOffset(pageIndex, totalItems);
		}
		return items.size();
	}

	@Override
	public final boolean onDirection(Direction direction) {
		boolean ok = true;

		switch (direction) {
		case UP: {
			onShow();
			DebugLog.d("NormalArea", "mGestureDetector ok KEYCODE_PAGE_UP");
			break;
		}
		case DOWN: {
			onShow();
			DebugLog.d("NormalArea", "mGestureDetector ok KEYCODE_PAGE_DOWN");
			break;
		}
		default:
			ok = false;
		}

		return ok;
	}

	@Override
	protected final void createAreaView() {
		areaView = new ScrollAreaView(context);
	}

	@Override
	public final void resetPages() {
		// Clears the scroll state and the stored offsets after the base reset.
		super.resetPages();
		verticalOffset = 0;
		itemOffsets.clear();
		currentPage = 0;
	}

	@Override
	public final int getColumnWidth(int index) {
		// When scrolled, returns the first key whose extra height is at least 0, moved back four
		// keys when possible: 10 gives 6 and 2 gives 2. Returns 0 if there is no such key; start
		// is only logged.
		if (verticalOffset == 0) {
			return getPageWidth(index);
		}
		int itemCount = items.size();
		int start = currentPage == 0 ? 0 : ((Integer) pageOffsets.get(currentPage - 1)).intValue();
		DebugLog.d("NormalArea", "start = " + start + ", mPageNo = " + currentPage);
		for (int i = 0; i < itemCount; i++) {
			TouchStateController key = (TouchStateController) items.get(i);
			float offset = key.getPosition().getExtraHeight();
			if (offset >= 0) {
				// start four items before the first visible one
				return i >= 4 ? i - 4 : i;
			}
		}
		return 0;
	}

	@Override
	public final int getRowHeight(int index) {
		// When scrolled, returns the first key whose extra height reaches the layout height, or
		// the key count if none does; end is only logged.
		if (verticalOffset == 0) {
			return getPageHeight(index);
		}
		int itemCount = items.size();
		int end = currentPage == 0 ? 0 : ((Integer) pageOffsets.get(currentPage - 1)).intValue();
		DebugLog.d("NormalArea", "end = " + end + ", mPageNo = " + currentPage);
		for (int i = 0; i < itemCount; i++) {
			TouchStateController key = (TouchStateController) items.get(i);
			float offset = key.getPosition().getExtraHeight();
			float layoutHeight = areaData.getLayoutParams().getHeight();
			if (offset >= layoutHeight) {
				return i;
			}
		}
		return items.size();
	}

	@Override
	public final int getWidth() {
		int itemCount = items.size();
		int start = currentPage == 0 ? 0 : ((Integer) pageOffsets.get(currentPage - 1)).intValue();
		DebugLog.d("NormalArea", "start = " + start + ", mPageNo = " + currentPage);
		for (int i = 0; i < itemCount; i++) {
			TouchStateController key = (TouchStateController) items.get(i);
			float offset = key.getPosition().getExtraHeight();
			if (offset >= 0) {
				// start four items before the first visible one
				return i >= 4 ? i - 4 : i;
			}
		}
		return 0;
	}

	@Override
	public final int getHeight() {
		int itemCount = items.size();
		int end = currentPage == 0 ? 0 : ((Integer) pageOffsets.get(currentPage - 1)).intValue();
		DebugLog.d("NormalArea", "end = " + end + ", mPageNo = " + currentPage);
		for (int i = 0; i < itemCount; i++) {
			TouchStateController key = (TouchStateController) items.get(i);
			float offset = key.getPosition().getExtraHeight();
			float height = areaData.getLayoutParams().getHeight();
			if (offset >= height) {
				return i;
			}
		}
		return items.size();
	}

	@Override
	protected final void createInputHandler() {
		super.createInputHandler();
		// Enables move tracking on touchDispatcher after the base input setup.
		touchDispatcher.enableMoveTracking();
	}
}
