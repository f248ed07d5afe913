/*
 * Tracks which LayoutArea views receive touch and focus, along with the current TouchMode, and can
 * clear and restore focus.
 */
package unnamed;

import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager.TouchMode;

public interface TouchFocusHost {

	LayoutArea getFocusedView();

	void setTouchView(LayoutArea area);

	void addTouchView(LayoutArea area);

	void removeTouchView(LayoutArea area);

	TouchMode getTouchMode();

	void clearFocus();

	void restoreFocus();
}
