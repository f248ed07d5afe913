/*
 * A service connection that stores the bound service's binder as the IME's keyboard helper. It
 * then hands the helper to the view manager as candidate source and to the state manager as plugin
 * manager holder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

public final class ImeDecoderConnection
  implements ServiceConnection
{
  final FlyIMEBase ime;

  private ImeDecoderConnection(FlyIMEBase base)
  {
    this.ime = base;
  }

  public ImeDecoderConnection(FlyIMEBase base, byte unused)
  {
    this(base);
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    // The cast throws ClassCastException if the service returns a binder of another type. A null
    // binder is stored and skips the wiring below.
    this.ime.keyboardHelper = ((PluginServiceBinder)binder);
    if (this.ime.keyboardHelper != null)
    {
      // viewManager must already be non-null by the time the service connects.
      this.ime.viewManager.setCandidateSource(this.ime.keyboardHelper);
      this.ime.imeStateManager.setPluginManagerHolder(this.ime.keyboardHelper);
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
  }
}
