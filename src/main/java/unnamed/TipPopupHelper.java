/*
 * Shows a short text tip in a popup near the bottom of the anchor view's window. The popup is
 * built on the first showTip call and then reused. TipDismissHandler dismisses it whenever it gets
 * a message, unless keepShowing is set.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.iflytek.util.MenuWindowType;
import com.iflytek.util.TypePopupWindow;

public final class TipPopupHelper {
    public Handler dismissHandler;
    public boolean keepShowing;
    private Activity mActivity;
    private View mAnchorView;
    public TypePopupWindow popupWindow;

    public TipPopupHelper(Activity activity, View view) {
        this.keepShowing = false;
        this.dismissHandler = new TipDismissHandler(this);
        this.mActivity = activity;
        this.mAnchorView = view;
    }

    public final void showTip(int i) {
        // The text is set only when the popup is first built, so later calls with another resource
        // id keep showing the first text.
        if (this.popupWindow == null) {
            TextView textView = new TextView(this.mActivity);
            textView.setBackgroundResource(DrawableIds.tipBackground);
            // Gravity 17 is CENTER, and -16777216 is opaque black (0xFF000000).
            textView.setGravity(17);
            textView.setTextColor(-16777216);
            textView.setTextSize(15.0f);
            textView.setPadding(10, 5, 10, 5);
            textView.setText(i);
            this.popupWindow = new TypePopupWindow(this.mActivity);
            this.popupWindow.setWindowType(MenuWindowType.REF_MENU);
            // -2 is WRAP_CONTENT for both sides. Input method mode 2 is INPUT_METHOD_NOT_NEEDED,
            // so the popup may overlap the soft keyboard.
            this.popupWindow.setWidth(-2);
            this.popupWindow.setHeight(-2);
            this.popupWindow.setInputMethodMode(2);
            this.popupWindow.setBackgroundDrawable(null);
            this.popupWindow.setFocusable(false);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setContentView(textView);
            this.popupWindow.setClippingEnabled(false);
            this.popupWindow.setAnimationStyle(StringIds.tipAnimation);
        }
        // Nothing happens when the tip is already showing. 80 is Gravity.BOTTOM, so the tip sits
        // above the window bottom by the tipBottomOffset dimension.
        if (!this.popupWindow.isShowing()) {
            int dimension = (int) this.mActivity.getResources().getDimension(DimenRes.tipBottomOffset);
            this.popupWindow.showAtLocation(this.mAnchorView, 80, 0, dimension);
        }
    }
}
