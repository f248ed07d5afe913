/*
 * A single menu tab built from an inflated layout with a title, a selection indicator, a mark and
 * a badge. resetAppearance and setActive switch it between the inactive and active title color and
 * indicator. setActive also moves the indicator to the bottom edge in landscape or the top in
 * portrait.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;

import unnamed.ColorRes;
import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.PreferenceHelper;
import unnamed.TabItem;
import unnamed.ViewIds;

public class MenuTabButton extends LinearLayout {
    private TextView titleView;

    private ImageView indicatorView;

    private ImageView markView;

    private ImageView badgeView;

    private RelativeLayout.LayoutParams indicatorParams;

    private int indicatorMargin;

    /**
     * Records the orientation the indicator params were last set for; it starts false, which
     * matches the bottom margin and drawable set in the constructor.
     */
    private boolean selected = false;

    public MenuTabButton(Context context) {
        super(context);

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(
                LayoutIds.B, null);
        titleView = (TextView) view.findViewById(ViewIds.I);

        // The title font is read from the theme store's key_fonts_name, here and again on every
        // reset or activation.
        titleView.setTypeface(PaintCreator.getTypeface((String) PreferenceHelper.themeStore
                .getValue("key_fonts_name")));

        indicatorView = (ImageView) view.findViewById(ViewIds.g);
        indicatorView.setBackgroundResource(DrawableIds.cI);

        indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        indicatorMargin = (int) this.getResources().getDimension(DimenRes.j);

        // The starting params are the portrait ones, so a first portrait setActive has nothing to
        // change.
        indicatorParams.bottomMargin = indicatorMargin;
        indicatorView.setLayoutParams(indicatorParams);

        markView = (ImageView) view.findViewById(ViewIds.R);

        badgeView = (ImageView) view.findViewById(ViewIds.ef);

        // Every button starts inactive, with its indicator hidden.
        resetAppearance();

        // Weight 1 gives each button an equal share of the bar's width.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 1));

        addView(view);
    }

    public final void resetAppearance() {
        Resources r = this.getResources();
        titleView.setTextColor(r.getColor(ColorRes.x));
        titleView.setTypeface(PaintCreator.getTypeface((String) PreferenceHelper.themeStore
                .getValue("key_fonts_name")));
        // INVISIBLE keeps the indicator's space, so the title does not shift when a tab becomes
        // active.
        indicatorView.setVisibility(View.INVISIBLE);
    }

    public final void bind(TabItem item, boolean hasMark) {
        String title = item.title;
        titleView.setText(title);
        resetAppearance();

        if (hasMark) {
            markView.setVisibility(View.VISIBLE);
        } else {
            markView.setVisibility(View.INVISIBLE);

        }
    }

    public final void setBadgeVisible(boolean visible) {

        if (visible) {
            badgeView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the badge's space, unlike the mark and indicator, which only become
            // INVISIBLE.
            badgeView.setVisibility(View.GONE);

        }

    }

    public final void setMarkVisible(boolean visible) {

        if (visible) {
            markView.setVisibility(View.VISIBLE);
        } else {
            markView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setActive(boolean landscape) {
        Resources r = this.getResources();
        titleView.setTextColor(r.getColor(ColorRes.w));
        titleView.setTypeface(PaintCreator.getTypeface((String) PreferenceHelper.themeStore
                .getValue("key_fonts_name")));
        indicatorView.setVisibility(View.VISIBLE);
        // The indicator params and drawable change only when the orientation differs from the last
        // one applied; otherwise only color and visibility are updated.
        if (selected != landscape) {

            selected = landscape;
            if (landscape) {
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);// landscape-bottom
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                indicatorParams.topMargin = indicatorMargin;
                indicatorParams.bottomMargin = 0;
                indicatorView.setBackgroundResource(DrawableIds.cJ);
            } else {
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE); // portrait-top
                indicatorParams.bottomMargin = indicatorMargin;
                indicatorParams.topMargin = 0;
                indicatorView.setBackgroundResource(DrawableIds.cI);
            }
            // The rules were changed in place on the shared params, so a new layout pass is
            // requested to apply them.
            this.requestLayout();
        }

    }

}
