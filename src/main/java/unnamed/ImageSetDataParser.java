/*
 * Parses an image set into a CompositeBitmapData. Base BitmapParser attributes apply first, and
 * IMG_SET lists other image sections that become its sub-bitmaps.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class ImageSetDataParser extends BitmapParser {
	public ImageSetDataParser(ParseContext context) {
		super(context);
	}

	@Override
	protected final void initData() {
		bitmap = new CompositeBitmapData();
	}

	@Override
	protected final boolean applyAttribute(String n, String v) {
		if (super.applyAttribute(n, v))
			return true;
		if (n.equalsIgnoreCase("IMG_SET")) {
			String[] names = SkinUtils.splitEscaped(v, ',');
			// A null or empty list is treated as handled and leaves the sub-bitmaps unset.
			if (names == null || names.length == 0)
				return true;
			int count = names.length;
			BitmapData[] subBitmaps = new BitmapData[count];
			// One BitmapParser is reused for every name, and each name's section map comes from
			// resolver.getMap. So "a,b" yields a two-element array in that order.
			BitmapParser parser = new BitmapParser(resolver);
			for (int i = 0; i < count; i++) {
				subBitmaps[i] = (BitmapData) parser
						.parse(resolver.getMap(names[i]));
			}
			((CompositeBitmapData) bitmap).setSubBitmaps(subBitmaps);
			return true;
		}
		return false;
	}

	@Override
	protected final BitmapData selectParse(TreeMap s, TreeMap p) {
		return mergeAttributes(s, p);
	}
}
