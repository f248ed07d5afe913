/*
 * Caches a contact row's header, value, label and checkbox views, stored in the row's tag.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder{
	TextView headerView;
	TextView valueView;
	TextView labelView;
	CheckBox checkBox;
}
