/*
 * Shows an area through a frame animator. applyData binds a FrameAnimationArea2 to this area and
 * its data, creates a ManualFrameAnimationAreaView, styles it and installs the animator as its
 * renderer. Of the scroll callbacks only onScrollStop acts, by redrawing, and onAreaChanged
 * forwards the clip rect. Both use areaView, so applyData must come first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.display.impl.ManualFrameAnimationAreaView;

import java.util.List;

public final class FrameAnimationArea extends BaseArea implements ScrollListener {
    protected FrameAnimationArea2 frameAnimator;

    public FrameAnimationArea(Context context) {
        // areaView stays null until applyData builds it.
        this.context = context;
    }

    @Override
    public final void onAreaChanged(Rect rect) {
        this.areaView.setClipRect(rect);
    }

    @Override
    public final void applyData(AreaData data, StyleDataGroup styleProvider, ModeListenerRegistrar engineState, boolean wrap) {
        // Runs first so that areaData is set before the animator receives it.
        super.applyData(data, styleProvider, engineState, wrap);
        this.frameAnimator = new FrameAnimationArea2(this);
        this.frameAnimator.setData(this.areaData);
        this.areaView = new ManualFrameAnimationAreaView(this.context);
        // The item style taken from the provider at the data's position is combined with the
        // pressed style and the layout params.
        StyleSet itemStyle = (StyleSet)this.areaView.createItem(styleProvider, data.getPosition(), wrap);
        this.areaView.renderStyle(data.getPressedStyle(), data.getLayoutParams(), itemStyle);
        this.areaView.setRenderer(this.frameAnimator);
        this.frameAnimator.setData(this.areaData);
        this.areaView.setRenderer(this.frameAnimator);
    }

    @Override
    public final void onKeySelected(TouchStateController item) {
    }

    @Override
    public final void setState(boolean first, boolean second, int state) {
    }

    @Override
    public final boolean onScroll(int offset) {
        return false;
    }

    @Override
    public final void onScrollStart() {
    }

    @Override
    public final List getChildren() {
        return null;
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onScrollStop() {
        this.areaView.invalidateRender();
    }

    @Override
    public final int getWidth() {
        return 0;
    }

    @Override
    public final int getHeight() {
        return 0;
    }
}
