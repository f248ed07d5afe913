/*
 * Callback that receives a Direction value and returns a boolean.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

public interface DirectionListener {
    public abstract boolean onDirection(Direction nextaction);
}
