/*
 * Connects ThemeClassifyDetailActivity to the skin service once the service binds. On connection
 * it stores the service as the activity's skin presenter and applies the launching intent. It then
 * registers listeners, removes skin type 1 when the presenter has no skins, installs the activity
 * as check callback, refreshes state, and only then marks the service bound. On disconnection it
 * clears the presenter and the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;

import java.util.ArrayList;

/**
 * Connection to the skin service for ThemeClassifyDetailActivity
 */
public final class ThemeServiceConnection implements ServiceConnection {
    final ThemeClassifyDetailActivity activity;

    /**
     * Create ThemeServiceConnection Instance
     *
     * @param activity owner
     */
    public ThemeServiceConnection(ThemeClassifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The cast requires the service to return a SkinServiceBinder; any other binder type fails
        // here with ClassCastException.
        SkinServiceBinder serviceBinder = (SkinServiceBinder) ibinder;
        // The presenter is stored first because the later calls read it back through
        // getSkinPresenter.
        ThemeClassifyDetailActivity.setSkinPresenter(activity, serviceBinder.getService());
        ThemeClassifyDetailActivity.applyIntent(activity, activity.getIntent());
        ThemeClassifyDetailActivity.addListener(activity);
        ArrayList skins = ThemeClassifyDetailActivity.getSkinPresenter(activity).getAllSkins();
        if (skins == null || skins.isEmpty()) {
            ThemeClassifyDetailActivity.getSkinPresenter(activity).removeSkinType(1);
        }
        ThemeClassifyDetailActivity.getSkinPresenter(activity).setCheckCallback(activity);
        ThemeClassifyDetailActivity.refreshState(activity);
        // The bound flag is set only after every setup step above has run.
        ThemeClassifyDetailActivity.setServiceBound(activity, true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        ThemeClassifyDetailActivity.setSkinPresenter(activity, null);
        ThemeClassifyDetailActivity.setServiceBound(activity, false);
    }
}
