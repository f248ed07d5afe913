/*
 * Callback that receives the index of the item a user selected.
 */
package unnamed;

public interface SelectionListener
{
	public void onSelected(int selectedIndex);
}
