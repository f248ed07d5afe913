/*
 * Keyboard container that resolves its style per keyboard state and returns itself as its
 * OverlayView render view; several overlay callbacks do nothing.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

import unnamed.OverlayView;
import unnamed.PreferenceHelper;
import unnamed.StyleDataGroup;

public class KeyboardContainer extends BaseContainer implements OverlayView {
    public KeyboardContainer(Context context) {
        super(context);
    }

    @Override
    public final void setAnimationListener(Animation.AnimationListener animationListener) {
    }

    @Override
    public final void showPopup(Direction direction) {
    }

    @Override
    public final void putView(String label, View view) {
    }

    @Override
    public final View getRenderView() {
        return this;
    }

    /**
     * Looks the state up in keyboardStyles, falling back to the masked key, and loads the found
     * style unscaled on every call. It returns null when the group, its map or both keys yield
     * nothing.
     */
    @Override
    public final Object createItem(StyleDataGroup styleDataGroup, int state, boolean existOldResource) {
        StyleData styleData = null;
        if (!(styleDataGroup == null || styleDataGroup.keyboardStyles == null)) {
            styleData = (StyleData) styleDataGroup.keyboardStyles.get(state);
            if (styleData == null) {
                // fall back to the entry keyed by the top four state bits
                styleData = (StyleData) styleDataGroup.keyboardStyles.get(state & 0xf0000000);
            }
            if (styleData != null) {
                styleData.disableScaling();
                styleData.loadAndScale(existOldResource);
            }
        }
        return styleData;
    }

    /**
     * Removes all child views whatever the reset flag says.
     */
    @Override
    public final void clearContent(boolean reset) {
        removeAllViews();
    }

    /**
     * 255 when the alpha-support setting is off, otherwise the theme's alpha.
     */
    @Override
    protected final int getBackgroundGravity() {
        return !((Boolean) PreferenceHelper.settingsStore.get("key_support_alpha")).booleanValue() ?
                255 : PreferenceHelper.themeStore.getThemeAlpha();
    }

    @Override
    public final void clearViews() {
    }
}
