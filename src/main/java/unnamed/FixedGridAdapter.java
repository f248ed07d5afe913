/*
 * Supplies one page of a fixed grid of DrawableItem buttons from a shared list. setData stores the
 * list, the icon size and the page number (kept in itemSpacing), then notifies observers. getCount
 * sizes the current page, and getItemIndex maps an on-page position to a list index while sizing
 * the icon and toggling the badge on the holder inherited from GridMenuAdapter. Page size is
 * MenuManager.getMaxCount() times getLayoutType().
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

/**
 * 定格网格菜单类。
 * <p>
 * 填充状态栏的按钮。
 *
 */
public final class FixedGridAdapter extends GridMenuAdapter {

	//数据源
	private ArrayList items;

	/**
	 * 构造函数。
	 */
	public FixedGridAdapter(Context context) {
		super(context);
	}

	/**
	 * 填充此菜单所需要的数据。
	 *
	 * @param data 按钮数据。
	 * @param w    按钮宽度。
	 * @param h    按钮高度。
	 * @param s    页索引。
	 */
	public final void setData(ArrayList data, int w, int h, int s) {
		items = data;
		itemWidth = w;
		itemHeight = h;
		itemSpacing = s;
		notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getCount() {
		int count;
		if (items != null) {
			// A page holds maxCount × layoutType items and only the last page can be short.
			// Example: 4 × 2 = 8 per page with 19 items; page 2 gives endIndex 24 ≥ 19 and
			// fromIndex 16, so 3 items, and page 3 gives 0.
			count = MenuManager.getMaxCount()
					* MenuManager.getLayoutType();
			int endIndex = (itemSpacing + 1) * count;
			int nums = items.size();
			if (nums <= endIndex) {
				int fromIndex = itemSpacing * count;
				// When the page start is past the data, this page holds no items.
				count = nums > fromIndex ? nums - fromIndex : 0;
			}
		} else {
			count = 0;
		}

		return count;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getColumnCount() {
		return MenuManager.getMaxCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getItemIndex(int position) {

		// Turns the on-page position into an absolute list index by adding the page start; this is
		// also the value returned.
		position += (MenuManager.getMaxCount() * MenuManager
				.getLayoutType()) * itemSpacing;

		DrawableItem item = (DrawableItem) items.get(position);
		Drawable d = item.getDrawable();

		if (d != null) {

			int w = item.getWidth();
			int h = item.getHeight();

			// 如果未指定行高和列高，则使用图片默认值。
			if (w <= 0)
				w = d.getIntrinsicWidth();
			if (h <= 0)
				h = d.getIntrinsicHeight();

			holder.iconParams.width = w;
			holder.iconParams.height = h;
			holder.iconView.setLayoutParams(holder.iconParams);
			holder.iconView.setImageDrawable(d);
		}
		// The badge follows the item's visible flag, and GONE keeps it from taking layout space.
		boolean isVisable = item.isVisible();
		if (isVisable) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		return position;
	}

}
