package unnamed;

import com.iflytek.inputmethod.process.ImeDecoderService;

/**
 * The binder ImeDecoderService hands to its clients.
 */
public final class DecoderBinder extends ServiceBinder {
    public DecoderBinder(ImeDecoderService service) {
        super(service);
    }

    /**
     * Imports the contacts into the local user words and/or uploads them for speech, as the
     * contact sync decided.
     */
    public final void importContacts(boolean localSyncEnabled, boolean uploadEnabled) {
        // Passes both flags unchanged to the service this binder was made for.
        ImeDecoderService.startContactsImport(service, localSyncEnabled, uploadEnabled);
    }
}
