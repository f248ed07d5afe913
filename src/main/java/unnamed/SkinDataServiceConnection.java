/*
 * Connection to the skin data service. On connect it casts the binder to SkinServiceBinder, stores
 * the service on the tab view, registers listeners, binds the plugin service and marks the view
 * bound. On disconnect it clears the stored service and the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.setting.skin.theme.view.SkinTopTabView;

public final class SkinDataServiceConnection implements ServiceConnection {

    final SkinTopTabView view;

    public SkinDataServiceConnection(SkinTopTabView tabView){
        this.view = tabView;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder){
        // A binder of any other class makes this cast throw ClassCastException.
        SkinServiceBinder skinServiceBinder = (SkinServiceBinder) ibinder;
        SkinTopTabView.setSkinDataService(view ,
                skinServiceBinder.getService());
        SkinTopTabView.registerSkinListeners(view);
        SkinTopTabView.bindPluginService(view);
        SkinTopTabView.setServiceBound(view, true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname){
        SkinTopTabView.setSkinDataService(view, (SettingSkinDataService) null);
        SkinTopTabView.setServiceBound(view, false);
    }
}
