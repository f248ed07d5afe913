/*
 * Pre-parser that lists key-layout attribute names as special keys, supplies no shared keys, and
 * returns TEMPLATE and KEY_TEMPLATE as its default keys.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.AbsPreParser;

public final class TemplatePreParser extends AbsPreParser
{
    /**
     * Names that KeyStyleParser and KeyboardKeyParser also handle in applyAttribute.
     */
    private static String[] keys = { "RESPONCE_TYPE", "FUN_TYPE",
            "STYLE_TYPE", "MODE", "SUB_KEY", "SCRIPT_KEY",
            "BACK_STATE", "DIMENS", "TYPE" };

    private static String[] templateKeys = {"TEMPLATE", "KEY_TEMPLATE"};


    public TemplatePreParser(ParseContext resolver)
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


    @Override
    public final String[] getDefaultKeys()
    {
        return templateKeys;
    }
}
