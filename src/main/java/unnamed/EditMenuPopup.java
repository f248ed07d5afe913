/*
 * Edit-menu popup whose content is an `EditMenuView` built by `initContent` with the size
 * provider. The `setData` overloads pass grid menu data, a state toggle or a position listener to
 * that view.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.display.EditMenuView;
import com.iflytek.util.MenuWindowType;

public final class EditMenuPopup extends BaseMenuPopup {
    public EditMenuPopup(Context context, SizeProvider sizeProvider) {
        // Passes the edit-menu window type and no input context to the base popup.
        super(context, MenuWindowType.EDIT_MENU, null, sizeProvider);
    }

    @Override
    protected final void initContent(Context context, InputContext inputContext,
            SizeProvider sizeProvider) {
        content = new EditMenuView(context, sizeProvider);
    }

    public final void setData(GridMenuData menuData) {
        ((EditMenuView) content).layoutMenu(menuData);
    }

    /**
     * Does nothing when the content view has not been built yet.
     */
    public final void setData(StateToggle stateToggle) {
        if (content != null) {
            ((EditMenuView) content).setStateToggle(stateToggle);
        }
    }

    public final void setData(PositionListener positionListener) {
        ((EditMenuView) content).setPositionListener(positionListener);
    }
}
