/*
 * Base for parsers that turn a string-keyed attribute map into a result object. build and parse
 * first check for a non-null SELECTOR entry. If it is present, the subclass's preprocess handles
 * the map; otherwise parseAndApply runs prepare, then initData, then setAttributes. prepare resets
 * the attributes and scratch maps, lets initHelper install a strategy, and fills attributes
 * through that strategy or a plain merge; initData creates a new result; setAttributes applies
 * each entry. getResult is read last, so subclass state reflects only the most recent call.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public abstract class ElementParser {
    protected ResultSink strategy;
    protected ParseContext resolver;
    protected TreeMap attributes;
    protected TreeMap scratchMap;
    private StateStyleParser2 sparseBuilder;

    private SelectorParser objectBuilder;

    public ElementParser() {
    }

    public ElementParser(ParseContext resolver) {
        this.resolver = resolver;
    }

    /**
     * The SelectorParser is created once and reused; keySelector is overwritten before every
     * build, so the type passed here applies to that call only.
     */
    protected final AreaContainer buildWithType(TreeMap map, TreeMap defaultAttrs, int type) {
        if (this.objectBuilder == null) {
            this.objectBuilder = new SelectorParser(this.resolver);
        }

        this.objectBuilder.keySelector = type;
        return (AreaContainer) this.objectBuilder.build(map, defaultAttrs);
    }

    public final Object parse(TreeMap map) {
        this.selectParse(map, null);
        return this.getResult();
    }

    private void selectParse(TreeMap map, TreeMap defaultAttrs) {
        // A SELECTOR key with a null value counts as absent, as does a null or empty map.
        boolean hasSelector = map != null && !map.isEmpty() && map.get("SELECTOR") != null;
        if (hasSelector) {
            this.preprocess(map, defaultAttrs);
        } else {
            this.parseAndApply(map, defaultAttrs);
        }

    }

    protected abstract void initData();

    protected abstract void preprocess(TreeMap map, TreeMap defaultAttrs);

    protected abstract boolean applyAttribute(String key, String value);

    protected abstract void initHelper();

    protected abstract Object getResult();

    protected void parseAndApply(TreeMap map, TreeMap defaultAttrs) {
        this.prepare(map, defaultAttrs);
        this.initData();
        this.setAttributes(this.attributes);
    }

    /**
     * Walks entries in the TreeMap's key order and ignores each applyAttribute result, so unknown
     * keys are skipped silently; null or empty input does nothing and still returns true.
     */
    public final synchronized boolean setAttributes(TreeMap attrs) {
        if (attrs == null || attrs.isEmpty()) {
            return true;
        }

        Iterator iter = attrs.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            this.applyAttribute((String) entry.getKey(), (String) entry.getValue());
        }

        return true;
    }

    protected final void applyAttributes() {
        this.initData();
        this.setAttributes(this.attributes);
    }

    public Object build(TreeMap map, TreeMap defaultAttrs) {
        this.selectParse(map, defaultAttrs);
        return this.getResult();
    }

    /**
     * Parent entries are copied first and primary entries second, so the primary value wins on a
     * shared key: parent {A:1,B:2} with primary {B:3} gives {A:1,B:3}.
     */
    private synchronized void mergeAttributes(TreeMap primaryAttrs, TreeMap parentAttrs) {
        if (parentAttrs != null && !parentAttrs.isEmpty()) {
            this.copyEntries(this.attributes, parentAttrs);
        }

        if (primaryAttrs != null && !primaryAttrs.isEmpty()) {
            this.copyEntries(this.attributes, primaryAttrs);
        }

    }

    /**
     * Reuses the two maps across calls and clears them, so entries from a previous parse never
     * reach the next one.
     */
    private synchronized void clearMaps() {
        if (this.scratchMap == null) {
            this.scratchMap = new TreeMap();
        }

        this.scratchMap.clear();
        if (this.attributes == null) {
            this.attributes = new TreeMap();
        }

        this.attributes.clear();
    }

    private synchronized void copyEntries(TreeMap target, TreeMap source) {
        Iterator iterator = source.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            target.put(entry.getKey(), entry.getValue());
        }

    }

    protected final SparseArray buildSparseArray(TreeMap map) {
        if (this.sparseBuilder == null) {
            this.sparseBuilder = new StateStyleParser2(this.resolver);
        }

        // The nested builder receives a copy of scratchMap as its defaults.
        TreeMap defaults = new TreeMap(this.scratchMap);
        return (SparseArray) this.sparseBuilder.build(map, defaults);
    }

    protected final void parseLocal(TreeMap map, TreeMap defaultAttrs) {
        this.prepare(map, defaultAttrs);
        this.initData();
        this.setAttributes(this.attributes);
    }

    protected final synchronized void prepare(TreeMap primaryAttrs, TreeMap parentAttrs) {
        this.clearMaps();
        this.initHelper();
        // The merge is used only when initHelper left strategy null; otherwise the strategy
        // decides how primary and parent entries reach attributes and scratchMap.
        if (this.strategy == null) {
            this.mergeAttributes(primaryAttrs, parentAttrs);
        } else {
            this.strategy.accept(primaryAttrs, parentAttrs, this.attributes, this.scratchMap);
        }

    }
}
