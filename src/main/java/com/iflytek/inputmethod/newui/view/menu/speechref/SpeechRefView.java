/*
 * Builds a fixed hint card for speech input: a screen-wide, centred outer layout holding one
 * padded box with a background, a hint text and an underlined link text. Landscape places the two
 * texts side by side with one hint string, and portrait stacks them with another. Tapping the box
 * runs the speech settings click listener, and any touch on the outer view first notifies the menu
 * listener when one is set.
 */
package com.iflytek.inputmethod.newui.view.menu.speechref;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ImeEnvironment;
import unnamed.ColorRes;
import unnamed.DimenRes;
import unnamed.ImageResIds;
import unnamed.MenuItemListener;
import unnamed.SpeechSettingsClickListener;
import unnamed.StringRes;

public class SpeechRefView extends LinearLayout
{

    private MenuItemListener listener;

    public SpeechRefView(Context context)
    {
        super(context);
        Resources resources = context.getResources();
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(ImeEnvironment.clearProxySettings().getScreenWidth(), -2));
        setGravity(17);
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
        linearlayout.setGravity(17);
        int i = (int)resources.getDimension(DimenRes.speechRefPadding);
        linearlayout.setPadding(i, i, i, i);
        boolean flag = ImeEnvironment.clearProxySettings().isScreenLandscape();
        if (flag)
            linearlayout.setOrientation(0);
        else
            linearlayout.setOrientation(1);
        linearlayout.setBackgroundDrawable(resources.getDrawable(ImageResIds.speechRefBackground));
        TextView textview = new TextView(context);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        int j = (int)resources.getDimension(DimenRes.speechRefMargin);
        if (flag)
        {
            textview.setText(resources.getString(StringRes.speechRefLandscapeHint));
            // Landscape adds half a margin more at the bottom: a margin of 12 gives a bottom
            // margin of 18.
            layoutparams.setMargins(j, j, j, j + j / 2);
        } else
        {
            textview.setText(resources.getString(StringRes.speechRefPortraitHint));
            layoutparams.setMargins(j, j, j, j);
        }
        textview.setLayoutParams(layoutparams);
        textview.setGravity(3);
        textview.setTextColor(resources.getColor(ColorRes.speechRefText));
        textview.setTextSize(20F);
        linearlayout.addView(textview);
        TextView textview1 = new TextView(context);
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-2, -2);
        // Gravity 21 is right plus centre-vertical, which right-aligns the link when the box is
        // vertical.
        layoutparams1.gravity = 21;
        // Landscape gives the link the same top and enlarged bottom margin as the hint; portrait
        // drops its left and top margins and doubles the bottom one, so it sits under the hint.
        if (flag)
            layoutparams1.setMargins(0, j, j, j + j / 2);
        else
            layoutparams1.setMargins(0, 0, j, j + j);
        textview1.setLayoutParams(layoutparams1);
        // Flag 8 is Paint's underline flag, which marks the text as a link.
        textview1.getPaint().setFlags(8);
        textview1.setTextColor(resources.getColor(ColorRes.speechRefLink));
        textview1.setTextSize(18F);
        textview1.setText(resources.getString(StringRes.speechRefLink));
        linearlayout.addView(textview1);
        // Only the inner box is clickable, so taps on the outer layout's empty width do not
        // trigger it.
        linearlayout.setOnClickListener(new SpeechSettingsClickListener(this, context));
        addView(linearlayout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        if (listener != null)
            listener.onMenuTouched();
        // The listener call does not consume the event; the default handling still decides the
        // return value.
        return super.onTouchEvent(motionevent);
    }
}
