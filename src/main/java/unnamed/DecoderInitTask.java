package unnamed;

import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.system.SDCardHelper;

/**
 * Initialises the decoder while holding the service lock, then wakes any threads waiting on it.
 */
public final class DecoderInitTask extends WorkTask {
    final ImeDecoderService service;

    public DecoderInitTask(ImeDecoderService decoderService) {
        this.service = decoderService;
    }

    @Override
    public final void execute() {
        synchronized (ImeDecoderService.getSelf(service)) {
            ImeDecoderService.getInputDecode(service).initialize();
            // Ready only when checkSDCardStatus reports false; only then is message 2 scheduled 10
            // s later.
            ImeDecoderService.setReady(!SDCardHelper.checkSDCardStatus());
            if (ImeDecoderService.isReady()) {
                ImeDecoderService.getHandler(service).sendEmptyMessageDelayed(2, 10000);
            }
            ImeDecoderService.reloadSdClassDicts(service);
            ImeDecoderService.getHandler(service).sendEmptyMessage(1);
            // Waiters on the service object are released only after the dictionaries are reloaded
            // and message 1 is queued.
            ImeDecoderService.getSelf(service).notifyAll();
        }
    }
}
