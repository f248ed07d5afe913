package unnamed;

import com.iflytek.inputmethod.process.impl.BaseModifiedMetaKeyListener;

/**
 * Holds the shared {@link BaseModifiedMetaKeyListener} for static access.
 */
public final class MetaKeyListenerHolder {

    /**
     * Set by the HardKeyboardHandler constructor; null until one is created.
     */
    public static BaseModifiedMetaKeyListener listener;

}
