/*
 * Holds a context, a listener and the environment configuration, and caches the input layout ratio
 * and its scaled form at construction. The enabled and holder fields start as false and null.
 */
package unnamed;

import android.content.Context;

public final class ThemeDisplay {
    Context context;
    ImeEnvironment config;
    boolean enabled;
    SlideKeyboardBuilder holder;
    private InputStateController listener;
    float displayWidth;
    float displayHeight;

    public ThemeDisplay(Context context, InputStateController listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.config = ImeEnvironment.clearProxySettings();
        this.displayWidth = this.config.getInputLayoutRatio();
        this.displayHeight = this.config.getInputLayoutRatioScaled();
    }
}
