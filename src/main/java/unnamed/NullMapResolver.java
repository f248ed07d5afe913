/*
 * Map resolver that ignores both arguments and always returns null.
 */
package unnamed;

import java.util.TreeMap;

public class NullMapResolver extends AbstractMapResolver
{
    @Override
    public TreeMap resolve(IniSource whatever, String doNotCaze)
    {
        return null;
    }
}
