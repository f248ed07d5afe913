/*
 * Adds a public untyped item list to the inherited count and limit.
 */
package unnamed;

import java.util.ArrayList;

public final class LimitedItemList extends CountLimit
{
	public ArrayList items = new ArrayList();
}
