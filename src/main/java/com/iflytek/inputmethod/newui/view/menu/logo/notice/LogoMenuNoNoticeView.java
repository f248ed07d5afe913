/*
 * Placeholder page for when there are no notices: a centered vertical column holding a fixed image
 * with a prompt text below it, in the theme font and the notice text color. initHeader builds all
 * of it once, called from the constructor. The page ignores layout changes and reports page type 3
 * like the other notice pages.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;

import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.LayoutChangeListener;
import unnamed.NoNoticeTouchListener;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;

public class LogoMenuNoNoticeView extends LinearLayout implements LayoutChangeListener {
    /**
     * Initialized before the constructor body calls initHeader, which installs it on the whole
     * page.
     */
    private View.OnTouchListener touchListener = new NoNoticeTouchListener(this);

    public LogoMenuNoNoticeView(Context context) {
        super(context);
        initHeader(context);
    }


    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final int getPageType() {
        return 3;
    }


    @Override
    public final void onLayoutChanged(boolean isRefresh, int contentWidth, int contentHeight) {
    }


    @Override
    public final void initHeader(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setOnTouchListener(touchListener);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        imageView.setImageResource(DrawableIds.no_notice_image);
        addView(imageView);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A 10 px gap between image and text; LayoutParams margins are raw pixels, not
        // density-scaled.
        param.topMargin = 10;
        textView.setLayoutParams(param);
        textView.setText(context.getString(ResourceIds.no_notice_text));
        textView.setTypeface(PaintCreator.getTypeface((String) PreferenceHelper.themeStore.get("key_fonts_name")));
        // The one-argument setTextSize reads 15 as scaled pixels.
        textView.setTextSize(15);
        addView(textView);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        imageView.setImageResource(DrawableIds.no_notice_image);
        int textColor = context.getResources().getColor(ColorRes.notice_text_color);
        textView.setTextColor(textColor);
    }
}
