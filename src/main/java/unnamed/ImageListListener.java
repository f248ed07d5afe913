package unnamed;

/**
 * Registered on an image list together with the handler that would deliver its changes.
 */
public interface ImageListListener {
}
