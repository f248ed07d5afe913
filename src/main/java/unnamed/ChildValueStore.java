package unnamed;

/**
 * Store for the child value layer; the static instance is assigned outside this class.
 */
public final class ChildValueStore extends AbstractValueStore
{
    public static ChildValueStore instance;

    /**
     * Drops the values of both layers, so they are parsed again on next use.
     */
    public final void reset()
    {
        if (normalValues != null) normalValues.clear();
        if (secondaryValues != null) secondaryValues.clear();
    }
}
