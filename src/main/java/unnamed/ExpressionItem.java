package unnamed;

/**
 * One expression of an expression package, as the expression grid shows it and commits it: its
 * title, its image, the text or code points it stands for (mapping) and the package type, which
 * decides how it is committed.
 */
public final class ExpressionItem {
    public String title;
    public String imagePath;
    /**
     * The text or code points committed in place of the image.
     */
    public String mapping;
    public int type;
}
