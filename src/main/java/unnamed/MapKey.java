/*
 * Pairs a set of input modes with a set of adapter keys, both public and mutable. toString prints
 * both.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * 键映射项
 * 
 * 
 */
public final class MapKey {

    /**
     * 模式项集合
     */
    public ModeStateCollection inputMode;

    /**
     * 适配键
     */
    public Set adapterKeys = new HashSet();

    @Override
    public String toString() {
        return "MapKey [mInputModeSet=" + inputMode + ", mAdapterKeySet=" + adapterKeys + "]";
    }
}
