/*
 * Bundles the layout tag and orientation flag that the layout-loading cases of the worker task
 * read.
 */
package unnamed;

public final class LayoutRequest {

	final SkinManager2 manager;
	String tag;
	boolean landscape;

	public LayoutRequest(SkinManager2 manager)
	{
		this.manager = manager;
	}
}
