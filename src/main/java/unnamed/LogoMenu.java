/*
 * Popup for the logo menu panel. initContent builds a LogoMenuContainer as its content, and
 * refreshLogoMenu refreshes that container and then updates the popup window.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.newui.view.menu.logo.LogoMenuContainer;
import com.iflytek.util.MenuWindowType;

/**
 * 状态栏菜单控制类。
 * <p>
 * 此菜单由logo按钮负责展示与刷新。
 */
public final class LogoMenu extends BaseMenuPopup {

	/**
	 * 构造函数。
	 */
	public LogoMenu(Context context, MenuFactory panel, GestureHost km) {
		super(context, MenuWindowType.MENU_PANEL, panel, km);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void initContent(Context context, InputContext panel,
									 SizeProvider km) {
		content = new LogoMenuContainer(context, (MenuFactory) panel, km);
	}

	/**
	 * 刷新当前菜单内容。
	 *
	 * @param dimen 维度。
	 */
	public final void refreshLogoMenu(LayoutParams dimen, boolean abt, boolean isPubish) {
		((LogoMenuContainer) content).refresh(dimen, abt, isPubish);
		// Updating the window applies the refreshed content to the popup already on screen.
		window.update();
	}

}
