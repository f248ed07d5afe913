package unnamed;

/**
 * One chosen segment of the composition: the text chosen so far, its spelling, and how many
 * buffer characters it covers (mode).
 */
public final class DecodeHelperEntry {
    public String text;
    public String spell;
    /**
     * The segment's width in buffer characters, not a mode flag.
     */
    public int mode;
}
