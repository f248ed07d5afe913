/*
 * Builds the candidate buttons of a key popup menu and filters them for the current keyboard
 * state. The constructor fills candidates once. Grid menus merge skin style entries that share a
 * key, and layout menus wrap each area child of the menu's keyboards. filterByLayout must then be
 * called to rebuild items, the shown subset, for the active mode state and the layout preference,
 * and to resize every candidate when the single-hand ratio changes. getWidth reports the size of
 * that filtered list.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.util.CalculateUtils;

import java.util.ArrayList;

/**
 * KeyItem弹出菜单数据类。
 * <p>
 * 负责在显示弹出候选前根据不同场景调整和生成候选内容。
 */
public final class KeyItemList extends ItemMetrics {

	/**
	 * Filtered list rebuilt by filterByLayout; it is null until that first runs with candidates
	 * present.
	 */
	public ArrayList items;
	/**
	 * All buttons read at construction; it stays null when none are found, which makes
	 * filterByLayout do nothing.
	 */
	private ArrayList candidates;
    private ModeStateCollection keyboardState;
	/**
	 * Ratio used for the last resize; -1 matches no real ratio, so the first non-empty filter
	 * always resizes.
	 */
	private float lastScale = -1.0f;


    /**
     * 构造函数。
     * <p>根据菜单类型读取不同的数据。
     */
    public KeyItemList(MenuTypeProvider layout) {
        // Any other menu type leaves candidates null.
        switch (layout.getMenuType()) {
            case GRID:
                // The shared SkinManager2 instance is created lazily on first use.
                if (SkinManager2.instance == null)
                    SkinManager2.instance = new SkinManager2();
                SkinDataSource config = SkinManager2.instance.getLayoutCache();
                if (config != null) {
                    // The layout page and the style map are both chosen for the current screen
                    // orientation.
                    AnimationHolder page = config.getLayoutIndex(AppConfig2.getInstance().isScreenLandscape());
                    EntryMap styleMap = config.getLayoutList(AppConfig2.getInstance().isScreenLandscape());
                    ArrayList<EntryList> sheets = page.releaseFrames;
                    if (!(sheets == null || sheets.isEmpty())) {
                        ArrayList<KeyboardThemeItem> items = new ArrayList<KeyboardThemeItem>();
                        for (int i = 0; i < sheets.size(); i++) {
                            EntryList columns = sheets.get(i);
                            if (columns != null) {
                                ArrayList<String> map = columns.items;
                                // Each sheet names style entries by key in its items; names
                                // missing from the style map are skipped.
                                for (String Statekey : map) {
                                    StyleEntry entry = styleMap.entries == null
                                            ? null : (StyleEntry) styleMap.entries.get(Statekey);
                                    if (entry != null) {
                                        KeyboardThemeItem item = null;
                                        String key = entry.key;
                                        // Entries sharing a key collapse into one button. The
                                        // first creates it with a copy of its sheet's root filter,
                                        // and later ones add their sheet's root to that filter.
                                        if (!items.isEmpty()) {
                                            for (KeyboardThemeItem item0 : items) {
                                                if (item0 != null
                                                        && key != null
                                                        && key.equals(item0.key)) {
                                                    item = item0;
                                                    break;
                                                }
                                            }
                                        }
                                        if (item == null) {
                                            items.add(new KeyboardThemeItem(entry.value, entry.theme,
                                                    columns.root.copy(), entry.key));
                                        } else {
                                            item.filter.addAll(columns.root);
                                        }
                                    }
                                }
                            }
                        }
                        // candidates stays null when nothing matched.
                        if (!items.isEmpty())
                            candidates = items;
                    }
                }
				break;
            case LAYOUT:
                loadLayoutItems(layout);
				break;
        }
    }

    /**
     * 从布局中读取按键信息。
     */
    private void loadLayoutItems(MenuTypeProvider layout) {
        // LAYOUT providers are cast to MenuData2, so only that type may report LAYOUT.
        MenuData2 container = (MenuData2) layout;
        ArrayList<MenuItem> menuItems = container.getItems();
        if (menuItems != null && !menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem menu = menuItems.get(i);
                if (menu != null) {
                    ArrayList<KeyboardData> datas = menu.getItems();
                    if (datas != null && !datas.isEmpty()) {
                        ArrayList<ModeState> infos = new ArrayList<ModeState>();
                        for (KeyboardData data : datas) {
                            ArrayList<CandidateLayout> parts = data.collectAreaChildren();
                            if (parts != null && !parts.isEmpty()) {
                                for (CandidateLayout part : parts) {
                                    KeyboardThemeItem item = new KeyboardThemeItem(part);
                                    // Area children without a first name or a first image are
                                    // dropped, as isValid decides.
                                    if (item.isValid()) {
                                        if (candidates == null)
                                            candidates = new ArrayList<Object>();
                                        candidates.add(item);
                                        TextStyleData primary = part.getMainItem();
                                        if (primary != null) {
                                            ModeState info = primary.getLayoutData();
                                            if (info != null)
                                                infos.add(info);
                                        }
                                    }
                                }
                            }
                        }
                        // This is set for each menu item that has layout data, so when several do,
                        // the last one's group is kept.
                        if (!infos.isEmpty())
                            keyboardState = new ModeStateGroup(infos.toArray(new ModeState[0]));
                    }
                }
            }
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getWidth() {

		// Counts the filtered items, so it is 0 before filterByLayout or when candidates is null.
		return (items != null) ? items.size() : 0;
	}

	/**
	 * 填充 items 的内容
     *
	 * @param activeInfo   激活的数据信息。
	 * @param sameLanguage 读取设置时使用的标志。
	 */
    public final void filterByLayout(ModeState activeInfo, boolean sameLanguage) {
        if (candidates != null) {
            if (items == null) {
                items = new ArrayList<Object>();
            } else {
                items.clear();
            }
            // 处理参考键盘布局的按键。
            byte index = PreferenceHelper.settingsStore.getLayout((byte) 3, sameLanguage);
			// Any stored layout value other than 2 is treated as 1, so the comparison below only
			// matches 1 or 2.
			if (index != 2)
                index = 1;
			ModeState info;
			KeyboardThemeItem item;
			for (Object obj : candidates) {
				item = (KeyboardThemeItem) obj;
				if (item != null) {
					boolean valid = true;
					// A null filter means the button passes for every mode state.
					ModeStateCollection filter = item.filter;
					if (filter != null)
						valid = filter.contains(activeInfo);
					if (valid) {
						info = item.layoutInfo;
						// A button bound to a layout (non-zero Input_Layout state) shows only when
						// that state equals the preference, and unbound ones always pass. Example:
						// with preference 2, a button with Input_Layout 1 is dropped and one with
						// 0 is kept.
						if (info != null && info.getState(InputModeType.Input_Layout) != 0) {
							if (index == info.getState(InputModeType.Input_Layout))
								items.add(item);
						} else {
							items.add(item);
						}
					}
				}
			}
			float scale = 1;
			if(AppConfig2.getInstance().isSingleHandStyleEnabled())
			{
				scale = AppConfig2.getInstance().getSingleHandRatio();
			}
			// Resizing runs only when the ratio changed and something is shown. With nothing
			// shown, lastScale is kept, so the next call tries again.
			if (!CalculateUtils.isEqualValue(scale, lastScale) && items != null && !items.isEmpty()) {

				// Every candidate is resized, not just the shown ones, to its intrinsic size times
				// the ratio, truncated; a 120×90 image at 0.8 becomes 96×72.
				for (Object pItem : candidates) {
					DrawableItem dItem = (KeyboardThemeItem) pItem;
					if (dItem != null) {
						Drawable drawable = dItem.getDrawable();
						if (drawable != null) {
							int newWidth = (int) (drawable.getIntrinsicWidth() * scale);
							int newHeight = (int) (drawable.getIntrinsicHeight() * scale);
							dItem.setWidth(newWidth);
							dItem.setHeight(newHeight);
						}
					}
				}
				lastScale = scale;
			}
        }
	}

}
