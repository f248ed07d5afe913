/*
 * Holds the views of one dictionary list row together with the adapter that owns it. The view
 * fields are assigned after construction.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ClassDictViewHolder {
    final ClassDictAdapter owner;
    View rootView;
    TextView titleView;
    TextView statusView;
    CheckBox checkBox;
    LinearLayout container;
    TextView sizeView;
    TextView dateView;

    private ClassDictViewHolder(ClassDictAdapter adapter) {
        owner = adapter;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    ClassDictViewHolder(ClassDictAdapter adapter, byte b) {
        this(adapter);
    }
}
