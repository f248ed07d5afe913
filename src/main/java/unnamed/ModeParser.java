/*
 * Parses a mode attribute map into an EntryList: MODE becomes its root mode group, and LAYOUT_SET
 * appends comma-separated names to its items. No constructor takes a resolver, so resolver stays
 * null and the installed EmptyPreParser receives null.
 */
package unnamed;

import java.util.TreeMap;

public final class ModeParser extends ElementParser {
    private EntryList modeData;

    @Override
    protected final void initData() {
        this.modeData = new EntryList();
    }

    @Override
    protected final void preprocess(TreeMap map, TreeMap defaultAttrs) {
    }

    @Override
    protected final void initHelper() {
        this.strategy = new EmptyPreParser(this.resolver);
    }

    @Override
    protected final Object getResult() {
        return this.modeData;
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        String[] keys;
        int i;
        int size;
        if (key.equalsIgnoreCase("MODE")) {
            ModeStateCollection data = new ModeStateGroup();
            data.parse(value);
            this.modeData.root = data;
        } else {
            if (!key.equalsIgnoreCase("LAYOUT_SET")) {
                return false;
            }

            // Names are appended, so "a,b" adds two entries to the list created by initData.
            size = (keys = value.split(",")).length;

            for (i = 0; i < size; ++i) {
                value = keys[i];
                this.modeData.items.add(value);
            }
        }

        return true;
    }
}
