package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.process.ImeDecoderService;

/**
 * Restarts the decoder service's SD card check when a card is mounted, so class dictionaries kept
 * on the card are loaded without waiting for the next retry.
 */
public final class MediaMountReceiver2 extends BroadcastReceiver {
    final ImeDecoderService service;

    public MediaMountReceiver2(ImeDecoderService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only while the card was found unavailable; otherwise its dictionaries are loaded already.
        if (ImeDecoderService.isReady()) {
            ServiceHandler handler = ImeDecoderService.getHandler(service);
            // Reset so the check gets its full number of tries again.
            handler.resetRetryCount();
            // A pending check is dropped first, so a mount leaves just one check queued.
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    }
}
