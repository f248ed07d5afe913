/*
 * Extends ManagedView with setting a state, dismissal and setting an offset.
 */
package unnamed;

public abstract interface ManagedViewController extends ManagedView
{
  public abstract void setState(int state);

  public abstract void dismiss();

  public abstract void setOffset(int offset);
}
