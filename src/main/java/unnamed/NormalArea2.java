/*
 * Lays out keys of varying width in a flowing grid. Each row has a fixed height and is split into
 * column cells, and a key takes as many adjacent cells as its width needs. layoutPagesUpTo fills
 * rows until the area height is used up and records where each page ends in pageOffsets; keys come
 * from obtainPageItem and their regions go through applyRect. Before applyData and updateHint
 * reach the base class, menuProvider is asked to handle any long-press selection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.util.DebugLog;

public class NormalArea2 extends BasePageArea {
	public NormalArea2(Context context, GestureHost menuProvider, TouchFocusHost touchFocusHost) {
		super(context, menuProvider, touchFocusHost);
	}

	@Override
	protected final void onPageItemLayout(int index, int count) {
	}

	@Override
	public boolean onDirection(Direction dir) {
		boolean ok = true;
		switch (dir) {
		case UP: {
			onShow();
			menuProvider.moveCursor(-1014, 20);
			DebugLog.d("NormalArea", "mGestureDetector ok KEYCODE_PAGE_UP");
			break;
		}

		case DOWN: {
			onShow();
			menuProvider.moveCursor(-1015, 20);
			DebugLog.d("NormalArea", "mGestureDetector ok KEYCODE_PAGE_DOWN");
			break;
		}

		default:
			ok = false;
			break;
		}

		return ok;
	}

	/**
	 * Indexes outside items are ignored.
	 */
	private void applyRect(int index, RectF rectF) {
		if (index >= 0 && index < items.size()) {
			TouchStateController key = (TouchStateController) items.get(index);
			key.setRegion(rectF.left, rectF.top, rectF.right, rectF.bottom);
		}
	}

	@Override
	protected boolean layoutPagesUpTo(int pageIndex) {
		// Pages that are already laid out are kept, so the method returns at once.
		if (pageIndex < pageOffsets.size())
			return true;

		if (areaData == null || menuProvider == null || areaData2 == null)
			return false;

		LayoutParams parentLayout = areaData2.getLayoutParams();
		LayoutParams itemLayout = areaData.getLayoutParams();

		int page = pageOffsets.size();
		float totalHeight = itemLayout.getHeight();
		float totalWidth = itemLayout.getWidth();

		Rect parentMargin = parentLayout.getMargin();

		int m_left, m_top;
		int m_right, m_bottom;
		if (parentMargin != null) {
			m_left = parentMargin.left;
			m_right = parentMargin.right;
			m_top = parentMargin.top;
			m_bottom = parentMargin.bottom;
		} else {
			m_left = 0;
			m_right = 0;
			m_bottom = 0;
			m_top = 0;
		}

		// size of one column and one row without the margins
		float cellWidth = totalWidth / itemLayout.getAlignment() - m_left - m_right;
		float hline = totalHeight / itemLayout.getGravity() - m_top - m_bottom;

		RectF rectF = new RectF();

		for (; page <= pageIndex; page++) {
			int startIndex = page > 0 ? (Integer) pageOffsets.get(page - 1) : 0;
			int placedCount = 0;
			// Narrowest rectangle placed on this page so far; blank cells past the data use this
			// width.
			float minWidth = totalWidth;
			float x = 0.0f;
			float y = 0.0f;

			// The 0.5 tolerance keeps float rounding from adding an extra row.
			while (y + 0.5 < totalHeight) {
				float rowTop = y + m_top;
				boolean rowStart = true;
				float cellRight;
				for (; x + 0.5 < totalWidth; x = cellRight + m_right) {
					float cellLeft = x + m_left;
					int currentIndex = startIndex + placedCount;
					float itemWidth = obtainPageItem(currentIndex, null).getPosition().getWidth();
					int itemCount = getRows();

					// an empty item past the end lets a short last item fill its whole row
					if (itemWidth <= 0.0f && currentIndex == itemCount) {
						int prevIndex = currentIndex - 1;
						if (prevIndex >= 0) {
							RectF rst = ((TouchStateController) items.get(prevIndex)).getBounds();
							// Only a previous key that starts at the left edge and spans more than
							// half, but not all, of the row is widened; the row then ends.
							if (rst.left < 1.0f && rst.right > totalWidth / 2.0f + 1.0f && rst.right < totalWidth) {
								rst.union(0.0f, rowTop, totalWidth, rowTop + hline);
								applyRect(prevIndex, rst);
								minWidth = Math.min(minWidth, rst.width());
								break;
							}
						}
					}

					float rowBottom = rowTop + hline;
					// Indexes past the data get blank cells of minWidth, and these also count
					// towards the page.
					if (currentIndex >= itemCount) {
						cellRight = cellLeft + minWidth;
					} else {
						// as many columns as the item needs, up to the column count
						int columns;
						for (columns = 1; columns <= itemLayout.getAlignment() && columns * cellWidth < itemWidth; columns++)
							;
						// For example, an item 150 wide with cells 112 wide needs 2 columns, so
						// with cellLeft 4 and margins of 4 and 4 the cell ends at 4 + 224 + 8 =
						// 236. When no column count is enough, the loop ends one past the column
						// count and the overflow branch below cuts the cell.
						cellRight = columns * cellWidth + cellLeft + (columns - 1) * (m_left + m_right);
					}

					// Half-pixel tolerance against float rounding at the row end.
					if (cellRight <= totalWidth + 0.5 - m_right) {
						rectF.set(cellLeft, rowTop, cellRight, rowBottom);
						applyRect(currentIndex, rectF);
						rowStart = false;
						placedCount++;
					} else {
						// the item does not fit: the rest of the row goes to the previous item,
						// or the item is cut at the row end when it starts the row
						cellRight = totalWidth - m_right;
						rectF.set(cellLeft, rowTop, cellRight, rowBottom);
						// In this branch placedCount stays the same and x has reached the row end,
						// so the same item is tried again at the start of the next row.
						if (!rowStart && currentIndex > 0) {
							int prevIndex = currentIndex - 1;
							rectF.union(((TouchStateController) items.get(prevIndex)).getBounds());
							applyRect(prevIndex, rectF);
						} else {
							applyRect(currentIndex, rectF);
							rowStart = false;
							placedCount++;
						}
					}
					minWidth = Math.min(minWidth, rectF.width());
				}

				// The next row starts below this row's bottom margin.
				y = m_bottom + hline + rowTop;
				x = 0.0f;
			}

			// The next page starts after the last counted key, blank keys included.
			pageOffsets.add(Integer.valueOf(startIndex + placedCount));
		}

		return true;
	}

	@Override
	protected final boolean isSingleLine() {
		return false;
	}

	@Override
	protected final boolean isPageLoadEnabled() {
		return false;
	}

	@Override
	public void applyData(AreaData areaData, StyleDataGroup mKeys, ModeListenerRegistrar modeLis, boolean isLoad) {
		if (menuProvider != null)
			menuProvider.handleLongPressSelection();

		super.applyData(areaData, mKeys, modeLis, isLoad);
	}

	@Override
	public final void updateHint(int flags) {
		if (menuProvider != null)
			menuProvider.handleLongPressSelection();

		super.updateHint(flags);
	}
}
