/*
 * Pre-parser that declares no special keys and no shared keys, returning null for both.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.AbsPreParser;

public final class EmptyPreParser extends AbsPreParser
{
    public EmptyPreParser(ParseContext resolver)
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
        return null;
    }
}
