/*
 * A service connection that stores the bound decoder binder as the IME's input session and
 * registers the IME as a decoder listener on it. Disconnection clears the IME's decoder field.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

public final class ImeServiceConnection
  implements ServiceConnection
{
  final FlyIMEBase ime;

  private ImeServiceConnection(FlyIMEBase base)
  {
    this.ime = base;
  }

  public ImeServiceConnection(FlyIMEBase base, byte unused)
  {
    this(base);
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    // The cast throws ClassCastException for any other binder type. A null binder is stored and no
    // listener is added.
    FlyIMEBase.setInputSession(this.ime, (DecoderBinder)binder);
    if (FlyIMEBase.getInputSession(this.ime) != null)
      FlyIMEBase.getInputSession(this.ime).addDecoderListener(this.ime);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    // This clears ime.decoder directly rather than going through setInputSession.
    this.ime.decoder = null;
  }
}
