package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One text row per phrase; the text and the selected state come from the SmsItemSource.
 */
public final class SmsItemAdapter extends BaseAdapter {
    private Context context;
    private int count;
    SmsItemSource source;

    public SmsItemAdapter(Context context, int cnt, SmsItemSource source) {
        this.context = context;
        this.count = cnt;
        this.source = source;
    }

    @Override
    public final int getCount() {
        // Fixed at construction and never read from the source's getItemCount, so the two must
        // agree.
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return source.getItemContent(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            // 10 dp of padding; at density 2.0 that is 20 pixels, truncated by the int cast.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        } else {
            textView = (TextView) convertView;
            // A reused row no longer shows the position it was bound to.
            source.onItemHidden(((Integer) textView.getTag()).intValue());
        }
        // The tag keeps the bound position so the next reuse of this view can report it hidden.
        textView.setTag(Integer.valueOf(position));
        textView.setText(source.getItemContent(position));
        textView.setSelected(source.isItemSelectable(position));
        // Hidden is reported for the old position before shown for the new one.
        source.onItemShown(position);
        return textView;
    }
}
