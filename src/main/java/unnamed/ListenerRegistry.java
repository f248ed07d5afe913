/*
 * Lets ResultListener callbacks be added and removed.
 */
package unnamed;

public interface ListenerRegistry {
	void addListener(ResultListener listener);
	void removeListener(ResultListener listener);

}
