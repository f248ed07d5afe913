/*
 * Plain mutable holder for one list row's label, icon, MIME type, package and activity.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ListItemInfo {
	public String label;
	public Drawable icon;
	public String mimeType;
	public String packageName;
	public String activityName;
}
