/*
 * Puts the current mode name into the area's first item. A hint update carrying bit 64 does this
 * only while the menu provider reports an active mode, and then onScrollStop runs. applyFlags
 * takes the same path by passing 64.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.newui.entity.data.AreaData;

public final class ActionArea extends BaseAreaView {
    public ActionArea(Context context, GestureHost keyboardRenderer, TouchFocusHost iModeSwitcher) {
        super(context, keyboardRenderer, iModeSwitcher);
    }

    @Override
    public final void applyData(AreaData data, StyleDataGroup map, ModeListenerRegistrar iMenuItemListenerHelper, boolean z) {
        super.applyData(data, map, iMenuItemListenerHelper, z);
    }

    @Override
    public final void updateHint(int type) {
        // Only bit 64 matters here; for example, a type of 65 passes and a type of 1 does nothing.
        boolean z = (type & 64) != 0;
        if (z && this.menuProvider.isModeActive()) {
            this.menuProvider.getLayoutType();
            if (this.areaData.getChildren() == null) {
                return;
            }
            TouchStateController item;
            if (this.items != null && this.items.size() > 0 && this.items.get(0) != null) {
                item = (TouchStateController) this.items.get(0);
                item.getInputData().setText(this.menuProvider.getModeName());
            }
            onScrollStop();
        }
    }

    @Override
    protected final void applyFlags() {
        updateHint(64);
    }
}
