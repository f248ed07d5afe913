/*
 * A handler that routes messages to the IME through a weak reference, so queued messages do not
 * keep the IME from being garbage-collected.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

import java.lang.ref.WeakReference;

public final class ImeHandler extends Handler
{
  WeakReference ownerRef;

  public ImeHandler(FlyIMEBase base)
  {
    this.ownerRef = new WeakReference(base);
  }

  @Override
  public final void handleMessage(Message message)
  {
    FlyIMEBase owner = (FlyIMEBase)this.ownerRef.get();
    // Messages are dropped when the IME has been collected or its view manager is not yet set.
    if ((owner != null) && (owner.viewManager != null))
    {
      if (message.what == 11)
      {
        // Clears any other queued message 11, so a burst of such messages shows the authority
        // dialog once.
        removeMessages(11);
        FlyIMEBase.showAuthorityDialog(owner);
      }
      else
      {
        owner.handleServiceMessage(owner, message);
      }
    }
  }
}
