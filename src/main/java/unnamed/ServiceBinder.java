/*
 * The binder given to clients of the decoder service. It reaches the service's decoder, pending
 * ready listeners and loader through static accessors on ImeDecoderService. Clients can block
 * until the decoder is ready, register to be told when it is ready, and switch input use on or
 * off.
 */
package unnamed;

import android.os.Binder;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.ImeDecoderService;

public class ServiceBinder extends Binder {
    final ImeDecoderService service;

    public ServiceBinder(ImeDecoderService service) {
        super();
        this.service = service;
    }
    
    /**
     * Returns the decoder, waiting once for its initialization if it is not ready yet.
     * */
    public final InputDecode getDecoder() {
        // The check and the wait both happen under the monitor returned by getSelf, which is the
        // lock that wait() must hold.
        synchronized (ImeDecoderService.getSelf(service)) {
            if (ImeDecoderService.getInputDecode(service).isInitialized()) {
                return ImeDecoderService.getInputDecode(service);
            }

            try {
                // Waits once with no timeout. After any wake-up, the decoder is returned whether
                // or not it is initialized.
                ImeDecoderService.getSelf(service).wait();

            } catch (InterruptedException e) {
                // interrupted: hand out the decoder as it is
            }

            return ImeDecoderService.getInputDecode(service);
        }
    }

    public final void addDecoderListener(DecoderReadyListener listener) {
        // If the decoder is already initialized, the listener runs at once on the caller's thread.
        // Otherwise it is queued and the decode task is started, and the task starts even for a
        // null listener.
        if (ImeDecoderService.getInputDecode(service).isInitialized()) {
            if (listener != null) {
                listener.onDecoderReady(ImeDecoderService.getInputDecode(service));
            }

        } else {
            if (listener != null) {
                ImeDecoderService.getPendingCallbacks(service).add(listener);
            }

            ImeDecoderService.startDecodeTask(service);
        }
    }

    public final void enableInput() {
        if (ImeDecoderService.getLoader(service) != null) {
            ImeDecoderService.getLoader(service).setUseState(true);
        }
    }

    public final void removeDecoderListener(DecoderReadyListener listener) {
        // Removing a listener that is not pending has no effect.
        if (ImeDecoderService.getPendingCallbacks(service) != null && listener != null) {
            ImeDecoderService.getPendingCallbacks(service).remove(listener);
        }
    }

    public final void disableInput() {
        if (ImeDecoderService.getLoader(service) != null) {
            ImeDecoderService.getLoader(service).setUseState(false);
        }
    }
}
