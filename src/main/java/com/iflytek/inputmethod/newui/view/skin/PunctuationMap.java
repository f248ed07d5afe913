/*
 * Maps ASCII punctuation characters to replacement strings, looked up through the inherited
 * TreeMap by Character key. Keys not listed here have no entry, so get returns null for them.
 */
package com.iflytek.inputmethod.newui.view.skin;

import java.util.TreeMap;

public final class PunctuationMap extends TreeMap
{

    public PunctuationMap()
    {
        put(Character.valueOf('`'), "\267");
        put(Character.valueOf('!'), "\uFF01");
        put(Character.valueOf('$'), "\uFFE5");
        // Some values are two characters long, such as those for '^' and '_', so callers must
        // treat each value as a string rather than a single char.
        put(Character.valueOf('^'), "\u2026\u2026");
        put(Character.valueOf('('), "\uFF08");
        put(Character.valueOf(')'), "\uFF09");
        put(Character.valueOf('_'), "\u2014\u2014");
        put(Character.valueOf(':'), "\uFF1A");
        put(Character.valueOf('<'), "\u300A");
        put(Character.valueOf('>'), "\u300B");
        put(Character.valueOf('?'), "\uFF1F");
        put(Character.valueOf('['), "\u3010");
        put(Character.valueOf(']'), "\u3011");
        put(Character.valueOf(';'), "\uFF1B");
        put(Character.valueOf('"'), "\u201C");
        put(Character.valueOf('\''), "\u2018");
        put(Character.valueOf(','), "\uFF0C");
        put(Character.valueOf('.'), "\u3002");
        // '/' and '\\' share the same replacement.
        put(Character.valueOf('/'), "\u3001");
        put(Character.valueOf('\\'), "\u3001");
    }
}
