/*
 * Holds the menu buttons parsed from a skin and hands out the enabled ones, resized by the
 * single-hand ratio. getVisibleItems builds the enabled list once and caches it. It rescales those
 * items from their intrinsic size whenever the ratio differs from the last one applied.
 * countVisibleItems caches its count in the inherited height, and findItemById searches by index.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.util.CalculateUtils;

import java.util.ArrayList;

/**
 * 菜单按钮数据类。
 * <p>
 * 按单手模式比例缩放可见按钮的大小。
 *
 */
public final class ScaledItemList extends ItemMetrics {

	public ArrayList items;
	/**
	 * Built on the first getVisibleItems call and reused; later changes to items or enabled flags
	 * do not rebuild it.
	 */
	private ArrayList visibleItems;
	private float lastScale = -1.0f;
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getWidth() {

		return (items != null) ? items.size() : 0;
	}

	/**
	 * 根据索引号查找按钮信息。
	 */
	public final DrawableItem findItemById(int id) {

		if (items != null) {

			for (Object obj : items) {

				DrawableItem data = (DrawableItem) obj;
				// Linear search where the first item with that index wins; null comes back when
				// none match.
				if (data != null && id == data.getIndex())
					return data;
			}
		}

		return null;
	}

	/**
	 * 计算出可见项目个数。
	 * <p>
	 * 需要参考所有的按钮。
	 */
	public final int countVisibleItems() {

		if (items == null)
			return 0;

		// A positive height is taken as the cached count, so the loop runs only while it is 0 or
		// less.
		if (height <= 0) {

			DrawableItem data;
			for (Object obj : items) {

				data = (DrawableItem) obj;
				if (data.isEnabled())
					height++;
			}
		}

		return height;
	}

	/**
	 * 获取当前需要显示的按钮。
	 */
	public final ArrayList getVisibleItems() {

		if (items == null)
			return null;

		if (visibleItems == null) {

			visibleItems = new ArrayList();
			for (Object obj : items) {

				DrawableItem data = (DrawableItem) obj;
				if (data != null && data.isEnabled()) {
					visibleItems.add(data);
				}
			}
		}

		float pScale = 1.0f;
		if(AppConfig2.getInstance().isSingleHandStyleEnabled())
		{
			pScale = AppConfig2.getInstance().getSingleHandRatio();
		}
		// Rescaling is skipped while the ratio is unchanged, and the initial -1 forces the first
		// pass; a 64×64 image at ratio 0.75 becomes 48×48.
		if (!CalculateUtils.isEqualValue(pScale, lastScale) && visibleItems != null && !visibleItems.isEmpty()) {

			for (Object pItem : visibleItems) {
				DrawableItem dItem = (DrawableItem) pItem;
				if (dItem != null) {
					Drawable drawable = dItem.getDrawable();
					if (drawable != null) {
						int newWidth = (int) (drawable.getIntrinsicWidth() * pScale);
						int newHeight = (int) (drawable.getIntrinsicHeight() * pScale);
						dItem.setWidth(newWidth);
						dItem.setHeight(newHeight);
					}

				}
			}
			lastScale = pScale;
		}
		return visibleItems;
	}

}
