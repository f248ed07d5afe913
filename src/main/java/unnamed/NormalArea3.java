/*
 * Shows an area whose AlphaFrameArea renderer draws the frame selected by the host's mode id.
 * applyData fills the renderer's animation and style from the skin panel's symbol data for the
 * current orientation, falling back to the area data. It then builds a NormalAreaView and calls
 * updateHint(32) to load the first frame index. Later updateHint calls carrying bit 32 copy the
 * mode id again and redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;

public final class NormalArea3 extends BaseArea implements ScrollListener {
    protected AlphaFrameArea alphaArea;
    /**
     * Supplies the mode id that updateHint writes into the renderer's frame index.
     */
    protected GestureHost host;

    public NormalArea3(Context context, GestureHost host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public final LayoutParams getPosition() {
        return this.areaData.getLayoutParams();
    }

    @Override
    public final View getView() {
        // There is no null check, so this is valid only after applyData.
        return this.areaView.getRenderView();
    }

    @Override
    public final void onAreaChanged(Rect rect) {
        this.areaView.setClipRect(rect);
    }

    @Override
    public final void applyData(AreaData data, StyleDataGroup styleProvider, ModeListenerRegistrar engineState, boolean wrap) {
        super.applyData(data, styleProvider, engineState, wrap);
        this.alphaArea = new AlphaFrameArea();
        AlphaFrameArea renderer = this.alphaArea;
        // Set before the lookup because findItem is keyed by this data's position.
        renderer.areaData = this.areaData;
        // Creates the shared skin manager on first use.
        if(SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }

        SymbolDataApi panelSource = SkinManager2.instance.getPanelSource();
        boolean landscape = ImeEnvironment.getInstance().isScreenLandscape();
        if(panelSource != null && panelSource.getSymbolData(landscape) != null) {
            StyleSet styleSet = panelSource.getSymbolData(landscape).findItem(renderer.areaData.getPosition(), landscape);
            if(styleSet != null) {
                renderer.animationData = styleSet.animation;
                renderer.styleData = styleSet.normal;
            }
        }

        // Fallbacks when the skin has no matching item: the animation comes from getOffsetY and
        // the style from the pressed style.
        if(renderer.animationData == null) {
            renderer.animationData = renderer.areaData.getOffsetY();
        }

        if(renderer.styleData == null) {
            renderer.styleData = renderer.areaData.getPressedStyle();
        }

        renderer.contentArea = renderer.areaData.getLayoutParams();
        this.areaView = new NormalAreaView(this.context);
        StyleSet itemStyle = (StyleSet)this.areaView.createItem(styleProvider, data.getPosition(), wrap);
        this.areaView.renderStyle(data.getPressedStyle(), data.getLayoutParams(), itemStyle);
        this.areaView.setRenderer(this.alphaArea);
        // Must follow the view and renderer setup, since updateHint redraws through areaView.
        this.updateHint(32);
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
    public final void updateHint(int flags) {
        boolean composingChanged;
        // Bit 32 test: flags 40 (32 | 8) passes, while flags 8 does not.
        if((flags & 32) != 0) {
            composingChanged = true;
        } else {
            composingChanged = false;
        }

        if(composingChanged) {
            this.alphaArea.frameIndex = this.host.getModeId();
            this.areaView.invalidateRender();
        }

    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onScrollStop() {
        this.areaView.invalidateRender();
    }
}
