/*
 * An area view that tells the Finishable given at construction, if any, that layout is done, after
 * the parent class has laid out its children.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;

import unnamed.Finishable;

/**
 * 气泡区域
 */
public class BalloonAreaView extends NormalAreaView {
    private Finishable finishable;

    public BalloonAreaView(Context context, Finishable finishable) {
        super(context);
        this.finishable = finishable;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (finishable != null) {
            // Runs after every layout pass, not only the first.
            finishable.onComplete();
        }
    }
}
