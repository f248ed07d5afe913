/*
 * Declares menu count, visibility, type and item queries, plus showing a menu of a given type.
 */
package unnamed;

import com.iflytek.util.MenuWindowType;

public interface MenuController {

    public abstract int getMenuCount();

    public abstract boolean isMenuVisible();

    public abstract MenuWindowType getMenuType();

    public abstract ModeState getMenuItem();

    public abstract boolean showMenu(MenuWindowType menuwindowtype);
}
