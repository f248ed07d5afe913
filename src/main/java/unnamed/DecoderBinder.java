package unnamed;

import com.iflytek.inputmethod.process.ImeDecoderService;

public final class DecoderBinder extends ServiceBinder {
    public DecoderBinder(ImeDecoderService service) {
        super(service);
    }
}
