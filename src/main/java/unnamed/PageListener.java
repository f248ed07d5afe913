package unnamed;

/**
 * Told by the recommend pages when their content is shown, so the hub can clear the recommend
 * tab's mark.
 */
public interface PageListener {
    /**
     * Takes no page argument; a content shown on any recommend page clears the same mark.
     */
    public void updateRecommendTip();
}
