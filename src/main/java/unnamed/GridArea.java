/*
 * Shows a grid of expression images as pages of fixed-size keys. While menuProvider is showing,
 * updateHint fetches the grid data, resets the pages and opens page 0 when data is present.
 * layoutPagesUpTo then splits the area into rows and columns taken from the data's size parts. It
 * reuses or creates one key per cell through obtainPageItem and starts an asynchronous image load
 * for each cell. GridImageCallback later puts each loaded image on the key with the same index and
 * redraws its bounds, so it shares items and gridData with this class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

public class GridArea extends BasePageArea {
	static final String TAG = GridArea.class.getSimpleName();
	/**
	 * Loads the cell images; fixed-thread mode is switched on in the constructor, and update
	 * recycles the loader.
	 */
	private AsyncImageLoader imageLoader = null;
	ExpressionGroup gridData;
	/**
	 * Icon shown on a filled key until its image arrives.
	 */
	private Drawable placeholderDrawable;
	/**
	 * Rebuilt by updateHint: its length is the layout gravity, and every entry holds the layout
	 * alignment.
	 */
	private int[] columnWidths;

	public GridArea(Context context, GestureHost menuProvider, TouchFocusHost touchFocusHost) {
		super(context, menuProvider, touchFocusHost);
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), DrawableIds.N);
		placeholderDrawable = BitmapUtils.createBitmapDrawable(this.context, bmp);

		imageLoader = new AsyncImageLoader();
		imageLoader.setFixThread(true);
	}

	@Override
	protected final TouchStateController obtainPageItem(int index, RectF margin) {
		TouchStateController item;
		if (index < items.size()) {
			item = (TouchStateController) items.get(index);
			item.onDetach();
		} else {
			item = new PendingActionKey(this, menuProvider, callback);
			item.bindData(areaData2.deepCopy(), layoutContext, fullLayout);
			items.add(item);
		}

		CandidateLayout input = item.getInputData();
		ExpressionItem expItem = null;

		// Indexes outside the data, or calls made before any data arrives, leave expItem null and
		// so give a blank key.
		if (gridData != null && index >= 0 && index < gridData.getItems().size()) {
			expItem = (ExpressionItem) gridData.getItems().get(index);
		}

		((PendingActionKey) item).setPendingEdit(expItem);
		if ((expItem == null ? null : expItem.title) != null) {
			input.setIcon(placeholderDrawable);
			item.setKeyIndex(index);
			item.setSkinIndex(256);
			item.setStyleId(51);
			item.setAllowNonTouch(shouldShowFrame());

			item.setPinned(false);
		} else {
			input.setText((String) null);
			input.setIcon((Drawable) null);
			item.setKeyIndex(-1);
			item.setSkinIndex(512);
			item.setStyleId(51);
		}

		// layoutPagesUpTo passes a null margin, which clears the offset here; that method sets the
		// final region afterwards.
		if (margin != null) {
			item.setRegion(margin.left, margin.top, margin.right, margin.bottom);
		} else {
			item.clearOffset();
		}
		return item;
	}

	/**
	 * Rounds the region outward so that a partly covered pixel is still redrawn; a null or empty
	 * region is ignored.
	 */
	protected final void refreshArea(RectF region) {
		if (region != null && !region.isEmpty()) {
			Rect r = new Rect();
			region.roundOut(r);
			onAreaChanged(r);
		}
	}

	@Override
	public final boolean onDirection(Direction dir) {
		boolean ok = true;
		switch (dir) {
		case UP: {
			onShow();
			menuProvider.moveCursor(-1014, 32);
			DebugLog.d(TAG, "mGestureDetector ok KEYCODE_PAGE_UP");
			break;
		}

		case DOWN: {
			onShow();
			menuProvider.moveCursor(-1015, 32);
			DebugLog.d(TAG, "mGestureDetector ok KEYCODE_PAGE_DOWN");
			break;
		}
		default:
			ok = false;
			break;
		}
		return ok;
	}

	@Override
	public final void updateHint(int flags) {
		// Reloads only while menuProvider is showing; without grid data the pages stay reset and
		// no page is opened.
		if (menuProvider.isShowing()) {
			resetPages();
			gridData = menuProvider.getKeyboardInfo();
			if (gridData != null) {
				columnWidths = new int[getPosition().getGravity()];
				for (int i = 0; i < columnWidths.length; i++) {
					columnWidths[i] = getPosition().getAlignment();
				}
				setCurrentPage(0, true);
			}
		}
	}

	@Override
	protected final void applyFlags() {
		// Re-reads the grid data through updateHint.
		updateHint(32768);
	}

	@Override
	public final int getItemWidth(int index) {
		// Parses the second size part, the same value layoutPagesUpTo uses as the column count;
		// returns 0 before any data arrives.
		return gridData == null ? 0 : Integer.parseInt(gridData.getSizeParts()[1]);
	}

	@Override
	protected final boolean isWrapText() {
		return false;
	}

	@Override
	protected final boolean layoutPagesUpTo(int pageIndex) {
		if (areaData == null || menuProvider == null || areaData2 == null)
			return false;
		LayoutParams parentLayout = areaData2.getLayoutParams();
		LayoutParams layout = areaData.getLayoutParams();
		layout.setAlignment(Integer.parseInt(gridData.getSizeParts()[1]));
		layout.setGravity(Integer.parseInt(gridData.getSizeParts()[0]));

		Rect padding = layout.getPadding();
		int offsetLeft = 0, offsetTop = 0;
		int offsetRight = 0;
		int offsetBottom = 0;
		if (padding != null) {
			offsetLeft = padding.left;
			offsetRight = padding.right;
			offsetTop = padding.top;
			offsetBottom = padding.bottom;
		}

		Rect parMargin = parentLayout.getMargin();

		int x = 0, y = 0;
		int marginRight = 0, marginBottom = 0;
		if (parMargin != null) {
			x = parMargin.left;
			marginRight = parMargin.right;
			y = parMargin.top;
			marginBottom = parMargin.bottom;
		}

		final float left = 0 + offsetLeft;
		float top = 0 + offsetTop;

		// Pages already recorded in pageOffsets are kept; layout resumes at the first missing
		// page.
		int pageIndex2 = pageOffsets.size();

		float height = layout.getHeight();
		float width = layout.getWidth();
		float gridHeight = height - offsetBottom - offsetTop;
		float gridWidth = width - offsetRight - offsetLeft;
		final int column = layout.getAlignment();
		final int row = layout.getGravity();
		// E.g. height 300, top and bottom padding 10 and 4 rows: each row is 70 high.
		float dh = gridHeight / row;

		RectF rect = new RectF();
		for (; pageIndex2 <= pageIndex; pageIndex2++) {
			// Every page holds column × row keys, the last one included, so cells past the data
			// get blank keys.
			int pageItemCount = column * row;
			int startIndex = pageIndex2 > 0 ? (Integer) pageOffsets.get(pageIndex2 - 1) : 0;
			// Stops once a page would start beyond the last item, so no empty pages are added.
			if (startIndex >= gridData.getItems().size()) {
				break;
			}
			int currentColumn = 0;
			int currentRow = 0;
			for (int itemIndex = 0; itemIndex < pageItemCount; itemIndex++) {
				// Called before the region is set so that the key for this index exists in items.
				obtainPageItem(startIndex + itemIndex, null);
				if (itemIndex != 0 && itemIndex % column == 0) {
					currentRow++;
					currentColumn = 0;
					if (currentRow >= row) {
						break;
					}
				}

				// Cells split the padded width evenly. For example, a width of 400 with no
				// padding, 4 columns and parent margins of 5 left and 5 right gives column 1 the
				// span from 105 to 195.
				rect.left = currentColumn * gridWidth / column + left + x;
				rect.top = currentRow * dh + top + y;
				// The cell height is dh - y - marginBottom. For example, row 0 with dh 70, top
				// padding 10 and margins of 5 gives top 15, bottom 75 and height 60.
				rect.bottom = rect.top - y + dh - marginBottom;
				rect.right = (currentColumn + 1) * gridWidth / column + left - marginRight;

				if ((startIndex + itemIndex) >= 0 && (startIndex + itemIndex) < items.size()) {
					TouchStateController key = (TouchStateController) items.get(startIndex + itemIndex);
					key.setRegion(rect.left, rect.top, rect.right, rect.bottom);
				}

				int imageIndex = startIndex + itemIndex;
				if (gridData != null && imageIndex < gridData.getItems().size()) {
					ExpressionItem expItem = (ExpressionItem) gridData.getItems().get(imageIndex);
					// The index after the comma lets GridImageCallback find the key once the image
					// has loaded.
					this.imageLoader.loadDrawable(expItem.imagePath + "," + imageIndex, new GridImageCallback(this));
				}

				currentColumn++;
			}

			// Records where the next page starts.
			pageOffsets.add(startIndex + pageItemCount);
		}
		return true;
	}

	@Override
	protected final int getLoadPageType() {
		return 1;
	}

	@Override
	public final int getPaddingTop() {
		return gridData != null ? Integer.parseInt(gridData.getSizeParts()[0]) : 0;
	}

	@Override
	protected final boolean isSingleLine() {
		return false;
	}

	@Override
	public final int getRows() {
		// Returns the total number of expressions rather than a row count; returns 0 before any
		// data arrives.
		return gridData != null ? gridData.getItems().size() : 0;
	}

	@Override
	public final void update() {
		// Clearing items makes obtainPageItem create fresh keys next time; the loader is recycled
		// only when items exist.
		if (items != null) {
			items.clear();
			if (imageLoader != null) {
				imageLoader.recycle();
			}
		}
	}
}
