/*
 * Forwards a copy-button click to the adapter's SmsListCallback with the group position captured
 * when the child row was bound.
 */
package unnamed;

import android.view.View;

final class CopyClickListener implements View.OnClickListener {
    final int position;
    final SmsRecommendAdapter adapter;

    CopyClickListener(SmsRecommendAdapter smsRecommendAdapter, int pos) {
        adapter = smsRecommendAdapter;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.onCopy(position);
    }
}
