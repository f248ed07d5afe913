/*
 * Holds the child views of one app-list row, along with the row's logo callback and current
 * package name, so getView binds data without repeated view lookups.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class AppListViewHolder
{

    private AppListViewHolder(AppListAdapter applistadapter)
    {
        adapter = applistadapter;
    }

    AppListViewHolder(AppListAdapter applistadapter, byte byte0)
    {
        this(applistadapter);
    }

    LinearLayout contentLayout;
    LinearLayout loadingLayout;
    ImageView logoView;
    ImageView backgroundView;
    TextView tagView;
    TextView titleView;
    TextView summaryView;
    Button actionButton;
    ImageCallback callback;
    /**
     * Set on each bind; the logo callback compares image keys against it.
     */
    String pkgName;
    final AppListAdapter adapter;
}
