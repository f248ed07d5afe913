/*
 * Tab button for the top tab bar, with text size 16 and a lazily created indicator image under its
 * content. The selected state shows the indicator, the selected icon and the selected text color.
 * The normal state hides the indicator and restores the normal icon and color.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ColorRes;
import unnamed.DrawableIds;

public class SkinTabButton extends TabButton {

    private ImageView iconView2;

    public SkinTabButton(Context context) {
        super(context);
        textSize = 16;
    }

    /**
     * The first state change creates the indicator, from whichever method is called first. It is
     * full width and centered, with a 1px bottom margin.
     */
    private void ensureIcon() {
        if (iconView2 == null) {
            iconView2 = new ImageView(getContext());

            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(-1, -2);
            params.gravity = 17;
            params.bottomMargin = 1;
            iconView2.setLayoutParams(params);
            iconView2.setBackgroundResource(DrawableIds.SKIN_TAB_ICON_BACKGROUND);
            contentLayout.addView(iconView2);
        }
    }

    @Override
    public final void showSelectedState() {
        ensureIcon();

        iconView2.setVisibility(VISIBLE);

        // A null selected icon leaves the current image unchanged.
        Drawable spriteIcon = tabItem.selectedIcon;
        if (spriteIcon != null) {
            iconView.setImageDrawable(spriteIcon);
        }

        Resources resources = context.getResources();
        titleView.setTextColor(resources.getColor(ColorRes.TAB_TEXT_SELECTED));
    }

    @Override
    public final void showNormalState() {
        ensureIcon();

        // INVISIBLE keeps the indicator's space, so the button's height stays the same in both
        // states.
        iconView2.setVisibility(INVISIBLE);

        Resources res = context.getResources();
        titleView.setTextColor(res.getColor(ColorRes.TAB_TEXT_NORMAL));

        // A null normal icon leaves the current image unchanged.
        Drawable normalIcon = tabItem.icon;
        if (normalIcon != null) {
            iconView.setImageDrawable(normalIcon);
        }
    }
}
