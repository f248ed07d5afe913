/*
 * Holds an int state with a dirty check and a MenuItemListener set from outside.
 */
package unnamed;

public interface StateHolder {
    void setListener(MenuItemListener iMenuItemListener);

    boolean isDirty();

    int getState();
}
