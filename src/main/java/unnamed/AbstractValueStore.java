/*
 * Stores values in two independent layers, chosen by a boolean flag. Each layer is a SparseArray
 * that maps an integer element type to a TreeMap from string key to value. put creates the layer
 * and the per-type map the first time they are needed. get therefore treats a null layer, a
 * missing type and an empty map the same way, returning null for each. Both layers are public
 * fields, so subclasses can clear or replace them directly.
 */
package unnamed;

import android.util.SparseArray;

import java.util.TreeMap;

public abstract class AbstractValueStore implements ValueStore
{
    /**
     * Layer used when the secondary flag is false; it stays null until the first put into it.
     */
    public SparseArray normalValues;
    /**
     * Layer used when the secondary flag is true; it stays null until the first put into it.
     */
    public SparseArray secondaryValues;


    /**
     * Returns null instead of failing when the chosen layer, or the map for elementType, has not
     * been created yet.
     */
    @Override
    public final Object get(int elementType, String key, boolean secondary)
    {
        Object v;
        TreeMap map;
        if (secondary)
        {
            if (secondaryValues == null)
            {
                v = null;
            }
            else
            {
                map = (TreeMap) secondaryValues.get(elementType);
                // An empty map counts as absent and returns null before the lookup. A non-empty
                // TreeMap uses natural ordering, so a null key would throw here.
                if (map == null || map.isEmpty())
                {
                    v = null;
                }
                else
                {
                    v = map.get(key);
                }
            }
        }
        else
        {
            if (normalValues == null)
            {
                v = null;
            }
            else
            {
                map = (TreeMap) normalValues.get(elementType);
                if (map == null || map.isEmpty())
                {
                    v = null;
                }
                else
                {
                    v = map.get(key);
                }
            }
        }
        return v;
    }


    /**
     * A second put with the same type and key replaces the earlier value in that layer only; the
     * other layer is never touched.
     */
    @Override
    public final void put(int elementType, String key, Object value, boolean secondary)
    {
        TreeMap map;
        if (secondary)
        {
            if (secondaryValues == null)
            {
                secondaryValues = new SparseArray();
            }
            if (secondaryValues.get(elementType) != null)
            {
                map = (TreeMap) secondaryValues.get(elementType);
            }
            else
            {
                map = new TreeMap();
            }
            map.put(key, value);
            // The map is written back even when it was taken from the layer, which leaves the same
            // instance in place.
            secondaryValues.put(elementType, map);
        }
        else
        {
            if (normalValues == null)
            {
                normalValues = new SparseArray();
            }
            if (normalValues.get(elementType) != null)
            {
                map = (TreeMap) normalValues.get(elementType);
            }
            else
            {
                map = new TreeMap();
            }
            map.put(key, value);
            normalValues.put(elementType, map);
        }
    }
}
