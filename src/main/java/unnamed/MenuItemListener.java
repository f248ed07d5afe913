package unnamed;

import android.view.animation.Animation;

/**
 * Listens to a menu popup's content: its show animation (onAnimationEnd comes at once when the
 * menu has no animation) and touches on the menu.
 */
public interface MenuItemListener extends Animation.AnimationListener {
    /**
     * Carries no event; the listener only learns that the menu was touched.
     */
    void onMenuTouched();
}
