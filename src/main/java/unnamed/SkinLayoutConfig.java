/*
 * Parses a skin menu configuration into a ScaledItemList. initData creates the list. parseAndApply
 * reads the parsed attributes and appends one DrawableItem per key code, loading images through
 * MenuManager at a ratio fitted to the screen. getResult returns the list.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 菜单配置解析器。
 *
 */
public final class SkinLayoutConfig extends SkinConfigBase {

	protected ScaledItemList itemList;

	/**
	 * 是否是横屏。
	 */
	public boolean landscape  ;
	/**
	 * 构造函数。
	 */
	public SkinLayoutConfig() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void initData() {
		itemList = new ScaledItemList();
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void initHelper() {};

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void preprocess(TreeMap context, TreeMap value) {};

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void parseAndApply(TreeMap context, TreeMap value) {

		super.parseAndApply(context, value);
		// The version goes into the list's scale and the resolution into its name.
		itemList.setScale(version);
		itemList.setName(resolution);

		float ratio = 1.0f;
		AppConfig2 conf = AppConfig2.getInstance();
		// Only a resolution that splits on 'x' into exactly two parts changes the ratio. The
		// second part is passed before the first, and any parse failure leaves 1.0.
		String[] rsTokens = SkinUtils.splitEscaped(resolution, 'x');
		if (rsTokens != null && rsTokens.length == 2) {
			try {
				ratio = DisplayUtils.getScaleRatio(
						conf.getAbsScreenWidth(), conf.getAbsScreenHeight(),
						Integer.valueOf(rsTokens[1]),
						Integer.valueOf(rsTokens[0]));
			} catch (Exception e) {};
		}

		// The key codes set the item count; titles and images are read at the same index, and
		// enables only when present. Example: KEYCODE "1,2", TITLE "a|b,c" and IMAGE "x|y,z" give
		// item 1 with names a and b and two frames, and item 2 with name c and one frame.
		for (int i = 0, total = keyCodes.length; i < total; ++i) {
			DrawableItem data = new DrawableItem();
			data.setNames(SkinUtils.splitEscaped(titles[i], '|'));
			data.setIndex(keyCodes[i]);
			if (enables != null) data.setEnabled(enables[i]);

			String[] imageNames = SkinUtils.splitEscaped(images[i], '|');
			Drawable[] bitmaps = new Drawable[imageNames.length];
			for (int j = 0, size = imageNames.length; j < size; ++j) {
				Drawable drawable = MenuManager.getInstance().getCachedDrawable(imageNames[j],
						landscape, ratio);
				bitmaps[j] = drawable;
			}

			data.setFrames(bitmaps);
			// 放入列表中。
			ScaledItemList list = itemList;
			if (list.items == null)
				list.items = new ArrayList();
			list.items.add(data);

		}
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object getResult() {
		return itemList;
	}

}
