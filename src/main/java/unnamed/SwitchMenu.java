package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.menu.layout.LayoutSwitchMenuContainer;
import com.iflytek.util.MenuWindowType;

/**
 * 切换菜单控制类。
 */
public final class SwitchMenu extends BaseMenuPopup {

	/**
	 * The window type is fixed to SWITCH_MENU; the panel and callbacks are handed to the base
	 * class, which passes them into initContent.
	 */
	public SwitchMenu(Context contex, MenuFactory panel, GestureHost km) {
		super(contex, MenuWindowType.SWITCH_MENU, panel, km);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void initContent(Context context, InputContext panel,
			SizeProvider km) {
		// The casts rely on the constructor having been given a MenuFactory and a GestureHost.
		content = new LayoutSwitchMenuContainer(context, (MenuFactory)panel,
				(GestureHost) km);
	}

	/**
	 * 刷新当前菜单内容。
	 * @param dimens 维度。
	 */
	public final void refreshSwitchMenu(LayoutParams dimens) {
		((LayoutSwitchMenuContainer) content).updateLayout(dimens);
		// Without updating the window, a change in content size would not be applied to the popup
		// that is already showing.
		window.update();
	}
}
