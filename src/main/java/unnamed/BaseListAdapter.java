package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the menu adapters: the inflater for their item layouts, the text colour of menu items,
 * and the listener told which position was picked.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int textColor;
    protected PositionListener positionListener;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The colour is read once, at construction.
        this.textColor = context.getResources().getColor(ColorRes.notice_text_color);
    }

    public final void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * Columns the menu grid shows; a list has one.
     */
    public int getColumnCount() {
        // Grid subclasses override this with their own column count.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Both the item and its id are the position, so ids change when items move.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
