/*
 * Callbacks for scrolling, area changes and key selection; GestureController sends vertical drag
 * deltas to onScroll.
 */
package unnamed;

import android.graphics.Rect;

public interface ScrollListener {

    public abstract void onAreaChanged(Rect rect);

    public abstract boolean onScroll(int i);

    public abstract void onScrollStart();

    public abstract void onScrollStop();

    public abstract void onKeySelected(TouchStateController key);
}
