/*
 * Gives one list menu row pressed feedback on touch. Down sets the pressed background. Up clears
 * it and, when the adapter's itemClickListener is set, passes this row's position to its
 * positionListener. Cancel only clears the background.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

// 列表菜单子项触摸监听
final class MenuItemTouchListener implements android.view.View.OnTouchListener {

    MenuItemTouchListener(ListMenuAdapter owner, int i) {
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
            if (owner.itemClickListener != null) {
                owner.positionListener.onPositionSelected(position);
            }
            view.setBackgroundDrawable(null);
            break;

        case 3: // ACTION_CANCEL
            view.setBackgroundDrawable(null);
            break;
        }
        // Consuming every event keeps the later events of the gesture coming to this row.
        return true;
    }

    final ListMenuAdapter owner;
    final int position;
}
