/*
 * Contract for a view-backed area with child items. It takes AreaData and styles through
 * applyData, exposes its View, children, rows, columns, layout type, padding and size, and
 * receives touch, show, hide, hint, state and update calls. It inherits LayoutArea's child-area
 * and focus calls.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.List;

public interface ContainerArea extends LayoutArea {
    View getView();

    void applyData(AreaData areaData, StyleDataGroup map, ModeListenerRegistrar iMenuItemListenerHelper, boolean z);

    void setState(boolean pressed, boolean locked, int mode);

    TouchStateController getChildAt(int idx);

    void updateHint(int type);

    int getItemWidth(int idx);

    List getChildren();

    void onShow();

    @Override
    boolean onTouchEvent(MotionEvent event);

    void onHide();

    int getPaddingTop();

    int getColumns();

    int getRows();

    LayoutType getLayoutType();

    @Override
    void onDetach();

    void update();

    LayoutParams getFont();

    StyleData getStyle();

    int getWidth();

    int getHeight();
}
