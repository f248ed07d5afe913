/*
 * Pre-parser whose special keys are SELECTOR and DIMENS; it supplies no shared keys.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.AbsPreParser;

public final class SelectorPreParser extends AbsPreParser
{
    private static String[] keys = {"SELECTOR", "DIMENS"};


    public SelectorPreParser(ParseContext resolver)
    {
        super(resolver);
    }


    @Override
    protected final String[] getSpecialKeys()
    {
        return keys;
    }


    @Override
    protected final String[] getSharedKeys()
    {
        return null;
    }
}
