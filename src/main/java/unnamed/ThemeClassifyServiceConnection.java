/*
 * Wires a ThemeClassifySubActivity to its skin service. On connect it stores the service from the
 * SkinServiceBinder, marks it bound, then registers the listener, loads the theme list and sets up
 * the filter; on disconnect it clears the service and the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifySubActivity;

/**
 * service链接
 * */
public final class ThemeClassifyServiceConnection implements ServiceConnection {
    final ThemeClassifySubActivity activity;

    public ThemeClassifyServiceConnection(ThemeClassifySubActivity themeClassifySubActivity) {
        activity = themeClassifySubActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a SkinServiceBinder or this cast throws.
        ThemeClassifySubActivity.setSkinPresenter(activity, ((SkinServiceBinder) service).getService());
        ThemeClassifySubActivity.setServiceBound(activity, true);
        ThemeClassifySubActivity.addListener(activity);
        ThemeClassifySubActivity.loadThemeList(activity);
        ThemeClassifySubActivity.initFilter(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ThemeClassifySubActivity.setSkinPresenter(activity, null);
        ThemeClassifySubActivity.setServiceBound(activity, false);
    }
}
