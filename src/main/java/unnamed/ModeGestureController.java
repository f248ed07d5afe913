/*
 * Drops touches while the host is in alternate mode and the layout's column count isn't 23, except
 * for host layout types 3 to 6.
 */
package unnamed;

import android.content.Context;

public final class ModeGestureController extends GestureController {

    public ModeGestureController(Context context, ContainerArea containerarea) {
        super(context, containerarea);
    }

    @Override
    protected final boolean shouldIgnoreTouch() {
        if (host.isAlternateMode() && layout.getColumns() != 23) {
            byte layoutType = host.getLayoutType();
            return !(layoutType == 3 || layoutType == 4 || layoutType == 5 || layoutType == 6);
        }
        return false;
    }
}
