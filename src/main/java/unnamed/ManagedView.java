/*
 * A view contract for components that set up a header from a context, report their height and page
 * type, expose their view and accept visibility changes.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract interface ManagedView
{
  public abstract void initHeader(Context context);

  public abstract int getHeight();

  public abstract View getView();

  public abstract void setVisibility(int visibility);

  public abstract int getPageType();
}
