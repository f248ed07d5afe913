/*
 * A broadcast receiver that forwards every received intent, together with its context, to the
 * IME's handleIntent, so all filtering of intents happens there.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

public final class ImeBroadcastReceiver extends BroadcastReceiver
{
  final FlyIMEBase ime;

  public ImeBroadcastReceiver(FlyIMEBase base)
  {
    this.ime = base;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    this.ime.handleIntent(context, intent);
  }
}
