/*
 * Parses a keyboard attribute map into a KeyboardData, resolving named style, dimensions and child
 * areas through the resolver. Without a SELECTOR entry, the base flow creates the KeyboardData in
 * initData and fills it here. With one, preprocess passes the map to the shared SelectorParser
 * with type 2, and the resulting AreaContainer becomes the result instead.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public final class KeyboardParser extends ElementParser {
    private LayoutItem keyboardResult;
    private KeyboardData keyboard;

    public KeyboardParser() {
    }

    public KeyboardParser(ParseContext resolver) {
        super(resolver);
    }

    @Override
    protected final void initData() {
        // Both fields point at the same new object: keyboard is the typed reference used by
        // applyAttribute, and keyboardResult is what getResult returns and what preprocess may
        // replace.
        this.keyboardResult = this.keyboard = new KeyboardData();
    }

    @Override
    protected final void initHelper() {
        this.strategy = new EmptyPreParser(this.resolver);
    }

    @Override
    protected final Object getResult() {
        return this.keyboardResult;
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        String[] nameArray;
        if (key.equalsIgnoreCase("SELECTOR")) {
            // SELECTOR 在 preprocess 中处理，此处忽略
        } else if (key.equalsIgnoreCase("STYLE")) {
            // Each resolver lookup gets its own copy of scratchMap as defaults.
            TreeMap defaults = new TreeMap(this.scratchMap);
            this.keyboard.setStyle((StyleData) this.resolver.getValue(9, value, defaults));
        } else if (key.equalsIgnoreCase("DIMENS")) {
            TreeMap defaults = new TreeMap(this.scratchMap);
            this.keyboard.setLayoutParams((LayoutParams) this.resolver.getValue(8, value, defaults));
        } else if (key.equalsIgnoreCase("LAYOUT")) {
            this.keyboard.setLayoutType(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("TYPE")) {
            this.keyboard.setKeyboardType(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("AREA_SET")) {
            nameArray = SkinUtils.splitEscaped(value, ',');
            ArrayList data = new ArrayList();

            // Each comma-separated name is resolved separately and names that resolve to null are
            // dropped, so "a,b,c" with b unresolved yields two children.
            for (int i = 0; i < nameArray.length; ++i) {
                TreeMap defaults = new TreeMap(this.scratchMap);
                LayoutItem item = (LayoutItem) this.resolver.getValue(4, nameArray[i], defaults);
                if (item != null) {
                    data.add(item);
                }
            }

            this.keyboard.setChildren(data);
        } else if (key.equalsIgnoreCase("MODE")) {
            ModeStateCollection data = new ModeStateGroup();
            data.parse(value);
            this.keyboard.setPaintStyle(data);
        } else {
            if (!key.equalsIgnoreCase("STYLE_TYPE")) {
                return false;
            }

            // The parsed number is OR-ed into 0x3000000; for example, "5" gives 0x3000005.
            this.keyboard.setPosition(0x3000000 | Integer.valueOf(value));
        }

        return true;
    }

    @Override
    protected final void preprocess(TreeMap map, TreeMap defaultAttrs) {
        this.keyboardResult = this.buildWithType(map, defaultAttrs, 2);
    }
}
