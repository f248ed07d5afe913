/*
 * Forwards a click on one hot-word row to the adapter's listener, passing the position and entry
 * captured when this listener was built.
 */
package unnamed;

import android.view.View;

import com.iflytek.inputmethod.setting.hotword.HotWordInfo;

final class HotWordClickListener implements View.OnClickListener
{
    final HotWordAdapter adapter;
    final int position;
    final HotWordInfo info;

    HotWordClickListener(HotWordAdapter hotWordAdapter, int i, HotWordInfo hotWordInfo)
    {
        adapter = hotWordAdapter;
        position = i;
        info = hotWordInfo;
    }

    @Override
    public final void onClick(View view)
    {
        // The listener is read from the adapter on each click rather than stored here.
        adapter.listener.onHotWordClick(position, info);
    }
}
