/*
 * Maps a tapped position to its item type through the KeyItemList entries, so the inherited
 * setting-menu dispatch works on that list.
 */
package unnamed;

public final class AltSettingMenuClickListener extends SettingMenuClickListener {
    final InputMenuController controller2;

	public AltSettingMenuClickListener(InputMenuController controller, ItemMetrics dataSource) {
        super(controller, dataSource);
        controller2 = controller;
    }

    @Override
	protected final int getItemType(int i) {
        return ((ItemInfo)((KeyItemList)dataSource).items.get(i)).getIndex();
    }
}
