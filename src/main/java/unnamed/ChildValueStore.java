package unnamed;

/**
 * Store for the child value layer; the static instance is assigned outside this class.
 */
public final class ChildValueStore extends AbstractValueStore
{
    public static ChildValueStore instance;
}
