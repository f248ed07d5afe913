/*
 * Single query for whether an implementer can currently be used.
 */
package unnamed;

public interface Availability {
    boolean isAvailable();
}
