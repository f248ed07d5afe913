package unnamed;

/**
 * Registered on an image loader together with the handler that would deliver its results.
 */
public interface ImageLoadListener {
}
