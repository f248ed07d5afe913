/*
 * Table indexed by AreaData.LayoutType ordinal, used to switch on layout type: HORIZONTAL maps to
 * 1 and every other constant stays 0.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AreaData;

/**
 * Switch map for the layout types of an area
 * 
 */
public final class AreaLayoutTypeMap {

	public static final int[] $SwitchMap$com$iflytek$inputmethod$newui$entity$data$AreaData$LayoutType = new int[AreaData.LayoutType.values().length];

	static {
		// A NoSuchFieldError for a missing constant is swallowed, which leaves the whole table at
		// zero.
		try {
			$SwitchMap$com$iflytek$inputmethod$newui$entity$data$AreaData$LayoutType[AreaData.LayoutType.HORIZONTAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
