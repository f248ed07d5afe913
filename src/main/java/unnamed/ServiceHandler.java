/*
 * Handles messages for the decoder service through a weak reference, so messages that arrive after
 * the service is collected do nothing. Message 1 flushes the pending ready listeners. Message 2
 * runs a bounded series of SD card status checks.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.system.SDCardHelper;

import java.lang.ref.WeakReference;

public final class ServiceHandler extends Handler {
    private WeakReference serviceRef;

    /**
     * Counts the message-2 checks. resetRetryCount restores the full budget of five.
     */
    private int retryCount;

    public ServiceHandler(ImeDecoderService service) {
        serviceRef = new WeakReference(service);
        retryCount = 0;
    }

    public final void resetRetryCount() {
        retryCount = 0;
    }

    @Override
    public final void handleMessage(Message message) {
        ImeDecoderService imeDecoderService = (ImeDecoderService) serviceRef.get();
        if (imeDecoderService != null) {
            switch (message.what) {
                case 1:
                    ImeDecoderService.flushPendingCallbacks(imeDecoderService);
                    break;

                case 2:
                    // retry up to 5 times, every 10 seconds, while the SD card is unavailable
                    if (retryCount < 5 && ImeDecoderService.isReady()) {
                        retryCount++;
                        // Ready is set to the opposite of the card check. While the check returns
                        // false, ready stays true and another check is posted in 10 s. When it
                        // returns true, ready becomes false and the SD class dictionaries are
                        // reloaded.
                        ImeDecoderService.setReady(!SDCardHelper.checkSDCardStatus());
                        if (ImeDecoderService.isReady()) {
                            sendEmptyMessageDelayed(2, 10000L);

                        } else {
                            ImeDecoderService.reloadSdClassDicts(imeDecoderService);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
