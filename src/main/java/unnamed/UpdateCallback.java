/*
 * Receives an UpdateInfo through onUpdate, or a signal with no data through onDismiss2.
 */
package unnamed;

import com.iflytek.business.operation.entity.UpdateInfo;

public abstract interface UpdateCallback
{
  public abstract void onUpdate(UpdateInfo updateInfo);

  public abstract void onDismiss2();
}
