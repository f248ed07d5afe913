/*
 * Boolean check; when it returns true, SkinInstallReceiver only shows a notice for a foreground
 * install instead of applying it.
 */
package unnamed;

public interface SkinCheckCallback
{
	public abstract boolean check();
}
