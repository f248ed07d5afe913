/*
 * Shows a StateHolder view in a full-width, wrap-height popup window of a given MenuWindowType.
 * The subclass builds the content, and the base class wraps it, exposes its listener and state,
 * and shows or hides the window.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.iflytek.util.TypePopupWindow;
import com.iflytek.util.MenuWindowType;

public abstract class BaseMenuPopup {

    protected TypePopupWindow window;

    protected StateHolder content;

    public BaseMenuPopup(Context context, MenuWindowType type,
                         InputContext inputContext, SizeProvider sizeProvider) {
        // This runs before the window exists, and it must assign content to an object that is also
        // a View, or the cast below fails. Subclass field initializers have not run yet at this
        // point.
        initContent(context, inputContext, sizeProvider);
        window = new TypePopupWindow(context);
        window.setWindowType(type);
        window.setWidth(LayoutParams.MATCH_PARENT);
        window.setHeight(LayoutParams.WRAP_CONTENT);
        // With this mode the popup ignores the soft input area, and because it is not focusable,
        // key focus stays where it was.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        window.setFocusable(false);
        window.setOutsideTouchable(true);
        window.setContentView((View) content);
        // These lines let the popup extend past the screen edges and turn off its window
        // animations.
        window.setClippingEnabled(false);
        window.setAnimationStyle(0);
        window.setBackgroundDrawable(null);
    }

    protected abstract void initContent(Context context,
                                        InputContext inputContext, SizeProvider sizeProvider);

    public final void setCallback(MenuItemListener listener) {
        content.setListener(listener);
    }

    public final void hide() {
        window.dismiss();
    }

    public final boolean isVisible() {
        return window.isShowing();
    }

    public final boolean isReady() {
        // Both this and getItemCount forward straight to content, to isDirty and getState.
        return content.isDirty();
    }

    public final int getItemCount() {
        return content.getState();
    }

    public final TypePopupWindow getWindow() {
        return window;
    }

    public final void disableOutsideTouch() {
        window.setOutsideTouchable(false);
    }

}
