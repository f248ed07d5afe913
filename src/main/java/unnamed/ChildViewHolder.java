/*
 * Caches the background container and the copy and share buttons of one child row, so
 * SmsRecommendAdapter.getChildView can rebind a recycled view without lookups.
 */
package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;

final class ChildViewHolder {
    final SmsRecommendAdapter adapter;

    Button copyButton;

    LinearLayout container;

    Button shareButton;

    private ChildViewHolder(SmsRecommendAdapter smsRecommendAdapter) {
        adapter = smsRecommendAdapter;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    ChildViewHolder(SmsRecommendAdapter smsRecommendAdapter, byte param) {
        this(smsRecommendAdapter);
    }
}
