/*
 * Pre-parser with no special keys; its only shared key is KEY_TEMPLATE, kept in one static array.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.AbsPreParser;

public final class KeyTemplatePreParser extends AbsPreParser
{
    private static String[] keys = {"KEY_TEMPLATE"};


    public KeyTemplatePreParser(ParseContext resolver)
    {
        super(resolver);
    }


    @Override
    protected final String[] getSpecialKeys()
    {
        return null;
    }


    @Override
    protected final String[] getSharedKeys()
    {
        return keys;
    }
}
