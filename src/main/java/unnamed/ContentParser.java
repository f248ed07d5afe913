/*
 * Fills a SkinItemList from the NAME, CONTENT, MODE and CODE attributes of one element and returns
 * it as the parse result.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public final class ContentParser extends ElementParser {
	private SkinItemList itemList;

	@Override
	protected final void initHelper() {
		return;
	}

	@Override
	protected final void initData() {
		itemList = new SkinItemList();
		return;
	}

	@Override
	protected final void preprocess(TreeMap attribs, TreeMap fallback) {
		return;
	}

	@Override
	protected final boolean applyAttribute(String key, String value) {
		if (key.equalsIgnoreCase("NAME")) {
			itemList.setPath(value);
		} else if (key.equalsIgnoreCase("CONTENT")) {
			// Each comma-separated name becomes one list entry, kept in order, e.g. "a,b" gives
			// [a, b].
			String  arr[] = SkinUtils.splitEscaped(value, ',');
			ArrayList result = new ArrayList();
			for (String arr1 : arr) {
				result.add(arr1);
			}
			itemList.setItemNames(result);
		} else if (key.equalsIgnoreCase("MODE")) {
			itemList.setMode(SkinUtils.parseByte(value));
		} else if (key.equalsIgnoreCase("CODE")) {
			itemList.setFileName(value);
		} else {
			// Other keys return false to report them as not consumed.
			return false;
		}
		return true;
	}

	@Override
	protected final Object getResult() {
		return itemList;
	}
}
