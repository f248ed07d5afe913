/*
 * Splits a property map into the entries kept for one element and the entries handed down as
 * common properties, after filling it from templates and inherited values. accept is the only
 * entry point. With no template source it layers commonProp and then ownProp into specialProp.
 * Otherwise it copies the own entries, pulls in each template named under the default keys, fills
 * remaining gaps from commonProp, and then routes entries using the subclass's special and shared
 * key lists. An element's own values win over template and common ones in both branches.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.preparser;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import unnamed.ParseContext;
import unnamed.ResultSink;

public abstract class AbsPreParser implements ResultSink {
    /**
     * Keys copied into lowerCommonProp, and still kept in specialProp, when the subclass gives no
     * special keys; null or empty means none.
     */
    protected abstract String[] getSharedKeys();

    /**
     * Keys moved out into specialProp, with every other entry going to lowerCommonProp; null or
     * empty switches accept to shared-key routing.
     */
    protected abstract String[] getSpecialKeys();

    public AbsPreParser(ParseContext templateSource) {
        this.templateSource = templateSource;
    }

    public String[] getDefaultKeys() {
        return new String[]{"TEMPLATE"};
    }

    protected ParseContext templateSource;

    // 展开模板引用，直到该键不再存在或模板为空
    private void expandTemplates(TreeMap info, CoverPattern coverPattern, String[] keys) {
        // The key is removed before merging, so a template that itself holds the key sets it again
        // and the while loop follows a chain of templates. The merge only fills absent keys, so
        // the nearest definition of each property stays. Example: own {TEMPLATE=t1, a=1} with t1
        // {a=2, b=3} gives {a=1, b=3}. A missing or empty template ends the chain with the key
        // already removed.
        if (keys != null && keys.length != 0) {
            for (String key : keys) {
                while (info.get(key) != null) {
                    String templateName = (String) info.get(key);
                    TreeMap templateMap = this.templateSource.getMap(templateName);
                    info.remove(key);
                    if (templateMap == null || templateMap.isEmpty()) {
                        break;
                    }
                    mergeEntries(info, templateMap, coverPattern);
                }
            }
        }
    }

    /**
     * Overwrites values already in to, so when two maps are copied into the same target, the later
     * copy wins.
     */
    private static void copyAll(TreeMap to, TreeMap from) {
        for (Map.Entry entry : (Set<Map.Entry>) from.entrySet()) {
            to.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Adds each entry whose key is absent or null-valued in to; an existing value is replaced only
     * when the pattern is not DOWN_UP. Keys and values are cast to String, so other types throw
     * ClassCastException.
     */
    private static void mergeEntries(TreeMap to, TreeMap from, CoverPattern pattern) {
        for (Map.Entry entry : (Set<Map.Entry>) from.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (to.get(key) == null) {
                to.put(key, value);
            } else if (pattern != CoverPattern.DOWN_UP) {
                to.put(key, value);
            }
        }
    }

    /**
     * Copies only listed keys with a non-null value; with remove set they also leave from, so a
     * later copyAll of from no longer carries them.
     */
    private static void extractKeys(TreeMap from, TreeMap to, String[] keys, boolean remove) {
        for (String key : keys) {
            String value = (String) from.get(key);
            if (value != null) {
                to.put(key, value);
                if (remove) {
                    from.remove(key);
                }
            }
        }
    }

    @Override
    public final void accept(TreeMap ownProp, TreeMap commonProp, TreeMap specialProp, TreeMap lowerCommonProp) {
        // Both output maps are written in every branch, so they must be supplied; the two input
        // maps may be null or empty.
        if (lowerCommonProp == null || specialProp == null) {
            throw new NullPointerException("lowerCommonProp and specailProp is not null");
        }
        if (this.templateSource == null) {
            if (!(commonProp == null || commonProp.isEmpty())) {
                copyAll(specialProp, commonProp);
            }
            if (!(ownProp == null || ownProp.isEmpty())) {
                copyAll(specialProp, ownProp);
            }
        } else {
            TreeMap merged;
            if (ownProp != null && !ownProp.isEmpty()) {
                // Works on a copy, so expanding templates never changes the caller's ownProp.
                merged = new TreeMap(ownProp);
            } else {
                merged = new TreeMap();
            }
            expandTemplates(merged, CoverPattern.DOWN_UP, getDefaultKeys());
            if (!(commonProp == null || commonProp.isEmpty())) {
                // Inherited values only fill keys still missing after template expansion.
                mergeEntries(merged, commonProp, CoverPattern.DOWN_UP);
            }
            String[] specialKeys = getSpecialKeys();
            boolean hasSpecialKeys = specialKeys != null && specialKeys.length > 0;
            String[] sharedKeys = getSharedKeys();
            boolean hasSharedKeys = sharedKeys != null && sharedKeys.length > 0;
            if (!hasSpecialKeys) {
                // Everything goes to specialProp; shared keys are also copied down without being
                // removed.
                copyAll(specialProp, merged);
                if (hasSharedKeys) {
                    extractKeys(merged, lowerCommonProp, sharedKeys, false);
                }
            } else {
                // Special keys are moved out first, so the following copy sends only the remaining
                // entries to lowerCommonProp.
                extractKeys(merged, specialProp, specialKeys, true);
                copyAll(lowerCommonProp, merged);
            }
        }
    }
}
