/*
 * Shows an area as a rotating image. applyData configures a RotatingImageArea bound to this area
 * and its data, then builds a ManualRotateAnimationAreaView with that animator as renderer.
 * Animation and style come from the skin panel's symbol data for the current orientation, with the
 * area data as fallback, and the animation data may override the frame duration and rotation step.
 * Of the scroll callbacks only onScrollStop acts, by redrawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.display.impl.ManualRotateAnimationAreaView;

public final class RotateAnimationArea extends BaseArea implements ScrollListener {
    protected RotatingImageArea rotateAnimator;

    public RotateAnimationArea(Context context) {
        // areaView stays null until applyData, so onAreaChanged and onScrollStop must follow it.
        this.context = context;
    }

    @Override
    public final void onAreaChanged(Rect rect) {
        this.areaView.setClipRect(rect);
    }

    @Override
    public final void applyData(AreaData data, StyleDataGroup styleProvider, ModeListenerRegistrar engineState, boolean wrap) {
        super.applyData(data, styleProvider, engineState, wrap);
        this.rotateAnimator = new RotatingImageArea(this);
        RotatingImageArea animator = this.rotateAnimator;
        AreaData areaData = this.areaData;
        // Defaults are 200 for frame duration and 30 for rotation step, and they are kept unless
        // the animation data supplies other values.
        animator.frameDuration = 200L;
        animator.rotationStep = 30;
        animator.areaData = areaData;
        if(SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }

        SymbolDataApi panelSource = SkinManager2.instance.getPanelSource();
        boolean landscape = ImeEnvironment.getInstance().isScreenLandscape();
        if(panelSource != null && panelSource.getSymbolData(landscape) != null) {
            // The lookup is keyed by the area's position and the orientation; with no match the
            // fallbacks below apply.
            StyleSet styleSet = panelSource.getSymbolData(landscape).findItem(animator.areaData.getPosition(), landscape);
            if(styleSet != null) {
                animator.animationData = styleSet.animation;
                animator.styleData = styleSet.normal;
            }
        }

        // Fallbacks: the animation comes from getOffsetY and the style from the pressed style.
        if(animator.animationData == null) {
            animator.animationData = animator.areaData.getOffsetY();
        }

        if(animator.styleData == null) {
            animator.styleData = animator.areaData.getPressedStyle();
        }

        animator.contentArea = animator.areaData.getLayoutParams();
        long duration = animator.animationData.getDuration();
        // A duration of 0 keeps the default of 200.
        if(duration != 0L) {
            animator.frameDuration = animator.animationData.getDuration();
        }

        // Only FrameAnimationData supplies a step, and only a positive one replaces 30.
        if(animator.animationData instanceof FrameAnimationData) {
            int step = ((FrameAnimationData)animator.animationData).getFrameIndex();
            if(step > 0) {
                animator.rotationStep = step;
            }
        }

        // The pivot sits at the content's centre, so a 120 by 90 area gives 60 and 45.
        animator.centerX = (float)((double)animator.contentArea.getWidth() / 2.0D);
        animator.centerY = (float)((double)animator.contentArea.getHeight() / 2.0D);
        // Frames load for the current orientation, and only the first is used: it becomes the
        // bitmap and its size is cached. With no frames the bitmap fields keep their values.
        Drawable[] drawables = animator.animationData.loadFrames(ImeEnvironment.getInstance().isScreenLandscape());
        if(drawables != null && drawables.length != 0) {
            animator.bitmap = ((BitmapDrawable)drawables[0]).getBitmap();
            animator.bitmapWidth = animator.bitmap.getWidth();
            animator.bitmapHeight = animator.bitmap.getHeight();
        }

        this.areaView = new ManualRotateAnimationAreaView(this.context);
        StyleSet itemStyle = (StyleSet)this.areaView.createItem(styleProvider, data.getPosition(), wrap);
        this.areaView.renderStyle(data.getPressedStyle(), data.getLayoutParams(), itemStyle);
        this.areaView.setRenderer(this.rotateAnimator);
        this.areaView.setRenderer(this.rotateAnimator);
    }

    @Override
    public final void onKeySelected(TouchStateController item) {
    }

    @Override
    public final boolean onScroll(int offset) {
        return false;
    }

    @Override
    public final void onScrollStart() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onScrollStop() {
        this.areaView.invalidateRender();
    }
}
