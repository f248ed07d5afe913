/*
 * Listens for the theme-click broadcast and passes its non-empty list of theme paths to the owning
 * adapter's handler as message 0. The list is then processed on the handler's thread rather than
 * inside onReceive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Receives theme click broadcasts
 */
final class ThemeClickReceiver extends BroadcastReceiver {
    final ThemeListAdapter owner;

    ThemeClickReceiver(ThemeListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent i) {
        if ("com.iflytek.inputmethod.enable.theme.click".equals(i.getAction())) {
            ArrayList<String> skins = i.getStringArrayListExtra("theme_path");
            // A missing or empty list is dropped without posting a message.
            if (skins != null && !skins.isEmpty()) {
                owner.handler.obtainMessage(0, skins)
                        .sendToTarget();
            }
        }
    }
}
