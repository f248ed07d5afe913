/*
 * Connection to the plugin service. On connect and on disconnect, it stores the binder or null on
 * the tab view, refreshes the tabs, and then asks the skin data service to remove skin type 1.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.theme.view.SkinTopTabView;

public final class ThemeServiceConnection2 implements ServiceConnection {

    final SkinTopTabView view;

    private ThemeServiceConnection2(SkinTopTabView tabView){
        this.view = tabView;
    }

    public ThemeServiceConnection2(SkinTopTabView tabView, byte marker){
        this(tabView);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder){
        // A binder of any other class makes this cast throw ClassCastException.
        SkinTopTabView.setResultHolder(this.view, (PluginServiceBinder) iBinder);
        SkinTopTabView.refreshTabs(this.view);
        SkinTopTabView.getSkinDataService(this.view).removeSkinType(1);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName){
        SkinTopTabView.setResultHolder(view, (PluginServiceBinder) null);
        SkinTopTabView.refreshTabs(this.view);
        SkinTopTabView.getSkinDataService(this.view).removeSkinType(1);
    }
}
