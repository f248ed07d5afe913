package unnamed;

/**
 * Listener of the e-mail recipient container's touch events; EmailContainer holds it for its
 * container view.
 */
public interface EmailListener {
}
