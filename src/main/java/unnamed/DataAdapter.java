/*
 * Common adapter contract: a readiness check and a generic object query.
 */
package unnamed;

public interface DataAdapter {
	boolean isReady();
	Object query(Object object);
}
