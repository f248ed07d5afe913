/*
 * Keeps a colored ImageView over a parent layout in step with the night-mode setting. Each
 * updateNightOverlay call reads the setting, creates and adds the view when first needed, and
 * resizes it to the given size. When the setting is off it removes the view and forgets it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class NightModeOverlay {
    View overlayView;
    /**
     * Created and cleared together with overlayView.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private Context context;
    ViewGroup parent;

    public NightModeOverlay(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    // Shows a translucent overlay of the given size while night mode is on, removes it otherwise
    public final void updateNightOverlay(int width, int height) {
        boolean nightMode = (Boolean)PreferenceHelper.themeStore.get("setting_night_mode");
        if(nightMode) {
            if(this.overlayView == null) {
                this.overlayView = new ImageView(this.context);
                this.layoutParams = new RelativeLayout.LayoutParams(width, height);
                this.overlayView.setBackgroundColor(-2011028958);
                if(this.parent != null) {
                    this.parent.addView(this.overlayView);
                }
            }

            // The size is reapplied on every call, so the overlay follows the latest dimensions
            // passed in.
            this.layoutParams.width = width;
            this.layoutParams.height = height;
            this.overlayView.setLayoutParams(this.layoutParams);
        } else if(this.overlayView != null && this.parent != null) {
            this.parent.removeView(this.overlayView);
            this.overlayView = null;
            this.layoutParams = null;
        }

    }
}
