/*
 * A Path that ignores quadTo until moveTo has set a start point since construction or the last
 * reset, so a curve segment never starts from the implicit origin. lineTo and moveTo otherwise
 * behave as they do in Path.
 */
package unnamed;

import android.graphics.Path;

import com.iflytek.inputmethod.newui.view.draw.impl.HcrTraceDrawing;

public final class TracePath extends Path {
    final HcrTraceDrawing owner;

    public TracePath(HcrTraceDrawing drawer) {
        super();
        this.owner = drawer;
    }

    private boolean hasMoved = false;

    @Override
    public final void lineTo(float x, float y) {
        super.lineTo(x, y);
    }

    @Override
    public final void moveTo(float x, float y) {
        this.hasMoved = true;
        super.moveTo(x, y);
    }

    @Override
    public final void quadTo(float controlX, float controlY, float endX, float endY) {
        if (this.hasMoved) super.quadTo(controlX, controlY, endX, endY);
    }

    @Override
    public final void reset() {
        super.reset();
        this.hasMoved = false;
    }
}
