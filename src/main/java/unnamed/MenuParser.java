/*
 * Builds a grid menu from three parallel comma lists: CONTENT, KEYCODE and IMAGE. selectParse runs
 * the plain parse path, which lets the parent parser handle its keys first and stores the lists
 * here. It then creates one item per index up to the menu's count and sets those items on the
 * menu.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.MenuData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public final class MenuParser extends MenuParser2 {
    private String[] contents;
    private String[] keycodes;
    private String[] images;

    public MenuParser(ParseContext resolver) {
        super(resolver);
    }

    @Override
    protected final void initData() {
        this.menu = new GridMenuData();
    }

    @Override
    protected final MenuTypeProvider selectParse(TreeMap attrs, TreeMap defaultAttrs) {
        this.parseLocal(attrs, defaultAttrs);
        ArrayList items = new ArrayList();

        // The contents, keycodes and images arrays must each hold at least getCount() entries;
        // index i pairs the i-th label, key code and image.
        for (int i = 0; i < ((MenuData) this.menu).getCount(); ++i) {
            // An entry with '|' in its label or key code becomes a GridMenuItem. For example,
            // content "A|B" with image "x|y" gets labels from "A|B" and iconNames {x, y}, while
            // image "x" is set as a single drawable.
            if (!this.contents[i].contains("|") && !this.keycodes[i].contains("|")) {
                MenuItemBase item = new MenuItemBase(new GridMenuData());
                item.setLabel(this.contents[i]);
                item.setKeyCode(this.keycodes[i]);
                item.setDrawableName(this.images[i]);
                items.add(item);
            } else {
                GridMenuItem item = new GridMenuItem(new GridMenuData());
                item.setLabels(this.contents[i]);
                item.setKeyCode(this.keycodes[i]);
                if (this.images[i].contains("|")) {
                    item.iconNames = SkinUtils.splitEscaped(this.images[i], '|');
                } else {
                    item.setDrawableName(this.images[i]);
                }

                items.add(item);
            }
        }

        ((GridMenuData) this.menu).setItems(items);
        return this.menu;
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        // The parent's keys are tried first; only keys it rejects are checked here.
        if (!super.applyAttribute(key, value)) {
            if (key.equalsIgnoreCase("CONTENT")) {
                this.contents = SkinUtils.splitEscaped(value, ',');
            } else if (key.equalsIgnoreCase("KEYCODE")) {
                this.keycodes = SkinUtils.splitEscaped(value, ',');
            } else {
                if (!key.equalsIgnoreCase("IMAGE")) {
                    return false;
                }

                this.images = SkinUtils.splitEscaped(value, ',');
            }
        }

        return true;
    }
}
