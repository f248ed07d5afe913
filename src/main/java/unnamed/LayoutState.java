/*
 * Declares queries for shift status, as boolean or byte, and for keys.
 */
package unnamed;

import java.util.List;

public interface LayoutState {
    public abstract boolean isShifted();

    public abstract byte getShiftState();

    public abstract List getKeyList();
}
