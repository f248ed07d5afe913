/*
 * Passes each touch on an EditMenuView to its state toggle, then notifies its listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.view.display.EditMenuView;

public final class MenuTouchListener implements android.view.View.OnTouchListener {

    final EditMenuView menuView;

    public MenuTouchListener(EditMenuView editmenuview) {
        menuView = editmenuview;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // The event is shifted right in place by the controller's left padding before the toggle
        // sees it.
        motionevent.setLocation(motionevent.getX() + (float) menuView.controller.getPaddingLeft(), motionevent.getY());
        if (EditMenuView.getStateToggle(menuView) != null)
            EditMenuView.getStateToggle(menuView).onGesture(motionevent);
        if (menuView.listener != null)
            menuView.listener.onMenuTouched();
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
