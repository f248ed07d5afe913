/*
 * A service connection that installs the bound binder as the IME's core helper and resets it. It
 * then registers the helper as the view manager's input listener and as the state manager's
 * adapter result handler. Disconnection clears the helper to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

public final class ImeEngineConnection
  implements ServiceConnection
{
  final FlyIMEBase ime;

  private ImeEngineConnection(FlyIMEBase base)
  {
    this.ime = base;
  }

  public ImeEngineConnection(FlyIMEBase base, byte unused)
  {
    this(base);
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    FlyIMEBase.setCoreHelper(this.ime, (ImeAdapterBinder)binder);
    if (FlyIMEBase.getCoreHelper(this.ime) != null)
    {
      // The reset runs before the helper is registered, so neither manager receives it before it
      // has been reset.
      FlyIMEBase.getCoreHelper(this.ime).reset();
      this.ime.viewManager.setInputListener(FlyIMEBase.getCoreHelper(this.ime));
      this.ime.imeStateManager.setAdapterResultHandler(FlyIMEBase.getCoreHelper(this.ime));
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    // Only the helper reference is cleared here; the listener and handler set on connect remain as
    // they were.
    FlyIMEBase.setCoreHelper(this.ime, null);
  }
}
