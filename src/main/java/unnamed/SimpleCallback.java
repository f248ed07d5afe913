/*
 * An InputContext that is also notified when some work finishes.
 */
package unnamed;

public interface SimpleCallback extends InputContext
{

    public abstract void onFinished();
}
