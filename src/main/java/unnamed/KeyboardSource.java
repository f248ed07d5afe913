/*
 * Declares keyboard queries: visibility, keyboard info, the key list and its count.
 */
package unnamed;

import java.util.List;

public interface KeyboardSource {

    public abstract boolean isShowing();

    public abstract ExpressionGroup getKeyboardInfo();

    public abstract List getKeys();

    public abstract int getKeyCount();
}
