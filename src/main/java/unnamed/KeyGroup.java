package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * 键组
 * 
 * 
 */
public final class KeyGroup {

    /**
     * 键集合
     */
    public Set keys = new HashSet();

    /**
     * 组名
     */
    public String name;
}
