/*
 * Supplies a default ContainerArea that holds a context, the area's data and its render target,
 * and answers most queries with fixed values such as false, 0, null or no action. Only a few
 * members read state: position, pressed style, renderer and column count come from areaData, while
 * clip rect and view come from areaView. applyData only records the data, so subclasses call it
 * first and then build areaView themselves. Until they do, getRect and getView return null, and
 * the areaData readers need applyData to have run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

import java.util.List;

public class BaseArea implements ContainerArea {
    protected Context context;
    /**
     * Set only by applyData and null before it, so getPosition, getStyleData, getMode and
     * getColumns must not run earlier.
     */
    protected AreaData areaData;
    /**
     * Never assigned here; subclasses create it in their applyData, and both readers in this class
     * check it for null.
     */
    protected RenderTarget areaView;

    @Override
    public final void clearState() {
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public LayoutParams getPosition() {
        return this.areaData.getLayoutParams();
    }

    @Override
    public final Rect getRect() {
        Rect rect;
        // Returns null instead of failing while no render target exists yet.
        if(this.areaView != null) {
            rect = this.areaView.getClipRect();
        } else {
            rect = null;
        }

        return rect;
    }

    @Override
    public final StyleData getStyleData() {
        return this.areaData.getPressedStyle();
    }

    @Override
    public final ModeStateCollection getMode() {
        return this.areaData.getRenderer();
    }

    @Override
    public View getView() {
        View view;
        if(this.areaView != null) {
            view = this.areaView.getRenderView();
        } else {
            view = null;
        }

        return view;
    }

    @Override
    public final LayoutArea attachChild(LayoutItem item, StyleDataGroup styleProvider, boolean wrap) {
        return null;
    }

    @Override
    public void applyData(AreaData data, StyleDataGroup styleProvider, ModeListenerRegistrar engineState, boolean wrap) {
        // Stores the data and ignores the style provider, engine state and wrap flag; subclasses
        // use those to build their view.
        this.areaData = data;
    }

    @Override
    public final void addChild(LayoutArea child) {
    }

    @Override
    public void setState(boolean first, boolean second, int state) {
    }

    @Override
    public final boolean handleMove(OnKeyActionListener.Direction direction, RectF bounds) {
        return false;
    }

    @Override
    public final TouchStateController getChildAt(int index) {
        return null;
    }

    @Override
    public final boolean canMove(OnKeyActionListener.Direction direction) {
        return false;
    }

    @Override
    public void updateHint(int flags) {
    }

    @Override
    public final void removeChild(LayoutArea child) {
    }

    @Override
    public final int getItemWidth(int row) {
        return 0;
    }

    @Override
    public List getChildren() {
        return null;
    }

    @Override
    public final void update() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onHide() {
    }

    @Override
    public final int getRows() {
        return 0;
    }

    @Override
    public final int getColumns() {
        // The column count is the data's index value, not a computed layout figure.
        return this.areaData.getIndex();
    }

    @Override
    public final int getPaddingTop() {
        return 0;
    }

    @Override
    public final LayoutType getLayoutType() {
        return null;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final LayoutParams getFont() {
        return null;
    }

    @Override
    public final StyleData getStyle() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public final boolean isFocused() {
        return false;
    }

    @Override
    public final LayoutArea getParentArea() {
        return null;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
