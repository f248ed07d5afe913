package unnamed;

/**
 * String-array resource ids.
 */
public final class StringArrays {
    /**
     * Not final, so the id is read where it is used, not inlined.
     */
    public static int hcr_guide_candidates = R.array.hcr_guide_candidates;
}
