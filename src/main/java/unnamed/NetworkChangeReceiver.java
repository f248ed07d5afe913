/*
 * On each connectivity broadcast, updates the shared environment's network state and resumes all
 * downloads when on Wi-Fi. It then notifies the environment's operation handler if one is set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.xiaomi.FlyAppBase;

public final class NetworkChangeReceiver extends BroadcastReceiver
{
  final FlyAppBase app;

  public NetworkChangeReceiver(FlyAppBase base)
  {
    this.app = base;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    ImeEnvironment config = ImeEnvironment.getInstance();
    config.networkConnectionChange(context);
    config.getNetworkState().refresh();
    // On non-Wi-Fi networks the downloads are left as they are, because nothing here pauses them.
    if (config.isWifiNetworkType(context))
      DownloadManager.getInstance().resumeAll();
    // The operation handler checks the config again and fetches a notice missed while offline.
    OperationHandler handler = config.getListener();
    // The handler may be unset, in which case only the environment and the downloads are updated.
    if (handler != null)
      handler.onNetworkChanged();
  }
}
