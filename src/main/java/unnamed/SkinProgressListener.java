/*
 * Reports a loaded list with its id and layer flag, plus progress for an id.
 */
package unnamed;

import java.util.ArrayList;

public abstract interface SkinProgressListener
{
	public abstract void onListLoaded(ArrayList list, long id, boolean isLayer);

	public abstract void onProgress(int progress, long id);
}
