/*
 * GestureController that never drops a touch, so the base class handles each event.
 */
package unnamed;

import android.content.Context;

public final class PlainGestureController extends GestureController {

    public PlainGestureController(Context context, ContainerArea containerarea) {
        super(context, containerarea);
    }

    @Override
    protected final boolean shouldIgnoreTouch() {
        return false;
    }
}
