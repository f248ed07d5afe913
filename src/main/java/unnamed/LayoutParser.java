/*
 * Parses a layout attribute map into an AnimationHolder. Comma lists fill pressFrames, slideFrames
 * and releaseFrames, an animation is resolved by name, and EDIT_MATCH_MODE builds a table from
 * property id to mode. Slide and release entries are built from resolver maps by a nested
 * ModeParser. Match modes reuse applyAttribute itself on each named map, with propertyIds and
 * matchMode serving as scratch fields between calls.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class LayoutParser extends ElementParser {
    private int[] propertyIds;
    private ModeStateCollection matchMode;
    private ModeParser modeParser;
    private AnimationHolder layoutData;

    public LayoutParser() {
    }

    /**
     * Only this constructor creates the nested ModeParser used for SLIP_STATUS_SET and
     * SWITCH_LAYOUT_LIST.
     */
    public LayoutParser(ParseContext resolver) {
        super(resolver);
        this.modeParser = new ModeParser();
    }

    @Override
    protected final void initData() {
        this.layoutData = new AnimationHolder();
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
        return this.layoutData;
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        int length;
        if (key.equalsIgnoreCase("LAYOUT_LIST")) {
            // String.split drops trailing empty items, so "a,b," stores just "a" and "b" as raw
            // names.
            String[] items = value.split(",");
            length = items.length;

            for (int i = 0; i < length; ++i) {
                this.layoutData.pressFrames.add(items[i]);
            }
        } else {
            String[] keys;
            if (key.equalsIgnoreCase("SLIP_STATUS_SET")) {
                length = (keys = value.split(",")).length;

                for (int i = 0; i < length; ++i) {
                    key = keys[i];
                    TreeMap defaults = new TreeMap(this.scratchMap);
                    // Each name is looked up as a map in the resolver and built by the shared
                    // ModeParser; null results are skipped.
                    EntryList entry = (EntryList) this.modeParser.build(this.resolver.getMap(key), defaults);
                    if (entry != null) {
                        this.layoutData.slideFrames.add(entry);
                    }
                }
            } else if (key.equalsIgnoreCase("LAYOUT_SLIP_ANIM")) {
                TreeMap defaults = new TreeMap(this.scratchMap);
                this.layoutData.animation = (AnimationData) this.resolver.getValue(7, value, defaults);
            } else if (!key.equalsIgnoreCase("LAYOUT_BG_ANIM")) {
                if (key.equalsIgnoreCase("SWITCH_LAYOUT_LIST")) {
                    length = (keys = value.split(",")).length;

                    for (int i = 0; i < length; ++i) {
                        key = keys[i];
                        TreeMap defaults = new TreeMap(this.scratchMap);
                        EntryList entry = (EntryList) this.modeParser.build(this.resolver.getMap(key), defaults);
                        if (entry != null) {
                            this.layoutData.releaseFrames.add(entry);
                        }
                    }
                } else if (key.equalsIgnoreCase("EDIT_MATCH_MODE")) {
                    String[] matchModes = SkinUtils.splitEscaped(value, ',');
                    length = (keys = matchModes).length;

                    // For each named sub-map, both scratch fields are reset and then refilled by a
                    // nested setAttributes call through the EDIT_PROPERTY and MATCH_MODE branches;
                    // the reset keeps one name's values from carrying into the next. Only when
                    // both are set is every id mapped to the same mode object; for example,
                    // EDIT_PROPERTY "1,2" gives frames {1:mode, 2:mode}.
                    for (int i = 0; i < length; ++i) {
                        value = keys[i];
                        this.propertyIds = null;
                        this.matchMode = null;
                        this.setAttributes(this.resolver.getMap(value));
                        if (this.propertyIds != null && this.matchMode != null) {
                            int[] ids = this.propertyIds;
                            int idCount = ids.length;

                            for (int j = 0; j < idCount; ++j) {
                                int propertyId = ids[j];
                                // frames is created lazily, so it stays null until some named map
                                // supplies both an id list and a mode.
                                if (this.layoutData.frames == null) {
                                    this.layoutData.frames = new SparseArray<>();
                                }
                                this.layoutData.frames.put(propertyId, this.matchMode);
                            }
                        }
                    }
                } else if (key.equalsIgnoreCase("EDIT_PROPERTY")) {
                    this.propertyIds = SkinUtils.splitToIntArray(value, ',');
                } else {
                    if (!key.equalsIgnoreCase("MATCH_MODE")) {
                        return false;
                    }

                    this.matchMode = new ModeStateGroup();
                    this.matchMode.parse(value);
                }
            }
        }

        return true;
    }
}
