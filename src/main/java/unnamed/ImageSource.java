/*
 * Describes a set of preview images: a type code, a count and URL strings.
 */
package unnamed;

public abstract interface ImageSource {
    public abstract int getType();

    public abstract int getCount();

    public abstract String[] getUrls();
}
