/*
 * Callback contract that supplies a SkinItemList, receives named integer updates, and can be
 * reset.
 */
package unnamed;

public abstract interface DataListener
{
  public abstract SkinItemList getSource();

  public abstract void update(String name, int value);

  public abstract void reset();
}
