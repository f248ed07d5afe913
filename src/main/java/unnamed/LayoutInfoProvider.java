/*
 * Read access to the orientation, the active layout data and builder, and skin symbol data.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.LayoutData;

public interface LayoutInfoProvider {

	boolean isLandscape();

	LayoutData getLayoutData();

	SlideKeyboardBuilder getCurrentLayout();
	
	StyleDataGroup getSkinData();
}
