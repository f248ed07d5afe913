/*
 * Carries the key, extra argument and optional callback that the worker task's request cases read.
 */
package unnamed;

public final class ResourceRequest {

	final SkinManager2 manager;
	public String key;
	public String extra;
	public ResultCallback2 callback;

	public ResourceRequest(SkinManager2 manager)
	{
		this.manager = manager;
	}
}
