/*
 * Caches the container and text view of one group row for reuse by
 * SmsRecommendAdapter.getGroupView.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

final class GroupViewHolder {
    LinearLayout container;
    final SmsRecommendAdapter adapter;
    TextView textView;

    private GroupViewHolder(SmsRecommendAdapter smsRecommendAdapter) {
        adapter = smsRecommendAdapter;
    }

    GroupViewHolder(SmsRecommendAdapter smsRecommendAdapter, byte param) {
        this(smsRecommendAdapter);
    }
}
