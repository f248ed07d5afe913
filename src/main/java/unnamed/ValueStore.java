/*
 * Contract for storing and fetching values by integer kind, name and layer flag.
 */
package unnamed;

public interface ValueStore
{
    Object get(int key, String name, boolean layered);

    void put(int key, String name, Object value, boolean layered);
}
