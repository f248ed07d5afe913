/*
 * Maps a selected grid position to the key code of the item at that index and passes it to
 * keyboardHost.moveCursor with 0. Selection is allowed only while the controller's suspended flag
 * is true.
 */
package unnamed;

public final class MenuItemCallback implements PositionListener {
    final InputMenuController menuController;
    GridMenuData dataSource;

    public MenuItemCallback(InputMenuController menuController, GridMenuData dataSource) {
        this.menuController = menuController;
        this.dataSource = dataSource;
    }

    @Override
    public final void onPositionSelected(int position) {
        // position must be a valid index into dataSource's items.
        int keyCode = ((MenuItemBase) dataSource.getItems().get(position)).getKeyCode();
        menuController.keyboardHost.moveCursor(keyCode, 0);
    }

    @Override
    public final boolean canSelect() {
        return menuController.suspended;
    }
}
