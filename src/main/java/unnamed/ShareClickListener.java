/*
 * Forwards a share-button click to the adapter's SmsListCallback with the group position captured
 * when the child row was bound.
 */
package unnamed;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final SmsRecommendAdapter adapter;
    final int position;

    ShareClickListener(SmsRecommendAdapter smsRecommendAdapter, int pos) {
        adapter = smsRecommendAdapter;
        this.position = pos;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.onShare(position);
    }
}
