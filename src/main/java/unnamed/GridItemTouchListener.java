/*
 * Gives one grid cell pressed feedback and reports its position on release. Down sets the pressed
 * background. Up calls the adapter's positionListener if one is set and then clears the
 * background. Cancel only clears the background.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

// 网格项触摸监听
final class GridItemTouchListener implements android.view.View.OnTouchListener {

    GridItemTouchListener(GridMenuAdapter owner, int i) {
        this.owner = owner;
        position = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        case 0: // ACTION_DOWN
            view.setBackgroundDrawable(owner.context.getResources().getDrawable(
                    DrawableIds.list_item_pressed));
            break;

        case 1: // ACTION_UP
            if (owner.positionListener != null) {
                owner.positionListener.onPositionSelected(position);
            }
            view.setBackgroundDrawable(null);
            break;

        case 3: // ACTION_CANCEL
            view.setBackgroundDrawable(null);
            break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    final GridMenuAdapter owner;
    final int position;
}
