/*
 * Receives the entry whose action button was pressed in the app list.
 */
package unnamed;

public interface OnItemActionListener
{

    public abstract void onItemAction(RecommendEntry recommendentry);
}
