/*
 * ViewRenderer that hosts extra views. Views can be added, removed, stored under a string key or
 * cleared, a popup can be shown in a direction, interaction can be toggled, and animation events
 * go to a listener.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

public interface OverlayView extends ViewRenderer {
    void setAnimationListener(Animation.AnimationListener onScrollListener);

    void showPopup(OnKeyActionListener.Direction direction);

    void putView(String key, View view);

    void setInteractive(boolean enabled);

    void addView(View view);

    void clearContent(boolean reset);

    void clearViews();

    void removeView(View view);
}
