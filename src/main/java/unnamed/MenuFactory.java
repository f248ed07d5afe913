package unnamed;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;

/**
 * 菜单对象与数据分离。这里提供根据菜单数据创建 {@link MenuPopup} 的方法。
 */
public interface MenuFactory extends InputContext {
	/**
	 * 创建NewUI使用的默认Menu。
	 *
	 * @param menuData 菜单的数据。
	 *
	 */
	public PositionListener createListMenu(ListMenuData menuData);

	/**
	 * 创建 {@link KeyItemList} 对应的 Menu。
	 *
	 * @param itemList 菜单的数据。
	 *
	 */
	public PositionListener createKeyItemMenu(KeyItemList itemList);

	/**
	 * 创建 {@link ScaledItemList} 对应的 Menu。
	 *
	 * @param itemList 菜单的数据。
	 *
	 */
	public PositionListener createScaledItemMenu(ScaledItemList itemList);

	/**
	 * 当前菜单是否支持。
	 *
	 * @param type 菜单的索引。
	 *
	 */
	public abstract boolean isMenuSupported(int type);

	/**
	 * 菜单事件回调。
	 *
	 * @return 菜单事件回调接口。
	 */
	public abstract SubItemClickListener2 getPanel();

	/**
	 * 关闭弹出的菜单。
	 */
	public void dismissMenus();
}
