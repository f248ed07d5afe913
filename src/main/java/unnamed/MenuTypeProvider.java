/*
 * Contract for an object that reports its MenuData menu type and accepts a label.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.MenuData;

public abstract interface MenuTypeProvider
{
  public abstract MenuData.MenuType getMenuType();

  public abstract void setLabel(String label);
}
