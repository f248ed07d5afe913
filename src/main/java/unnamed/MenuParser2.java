/*
 * Base parser for menu elements that picks a concrete parser from the MENU_TYPE attribute.
 * parseAndApply replaces menu with the result of selectParse. A GRID code builds through
 * MenuParser and a LAYOUT code through MenuLayoutParser. Any other code, or a missing MENU_TYPE,
 * parses locally into the default GridMenuData, using MENU_TYPE, COUNT and DIMENS.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.MenuData;

import java.util.TreeMap;

public class MenuParser2 extends ElementParser
{
    /**
     * Subclasses replace this object in initData; getResult returns whatever parseAndApply leaves
     * here.
     */
    protected MenuTypeProvider menu;

    public MenuParser2(ParseContext context)
    {
        super(context);
    }

    @Override
    protected void initData()
    {
        menu = new GridMenuData();
    }

    @Override
    protected final void preprocess(TreeMap properties1, TreeMap properties2)
    {
    }

    @Override
    protected boolean applyAttribute(String name, String value)
    {
        if(name.equalsIgnoreCase("MENU_TYPE"))
            ((MenuData) menu).setMenuType(Integer.valueOf(value).intValue());
        else
        if(name.equalsIgnoreCase("COUNT"))
            ((MenuData) menu).setCount(Integer.valueOf(value).intValue());
        else
        if(name.equalsIgnoreCase("DIMENS"))
        {
            TreeMap properties = new TreeMap(scratchMap);
            LayoutParams conf = (LayoutParams)resolver.getValue(8, value, properties);
            ((MenuData) menu).setConfig(conf);
        } else
        {
            return false;
        }
        return true;
    }

    @Override
    protected void initHelper()
    {
        strategy = new EmptyPreParser(resolver);
    }

    @Override
    protected final void parseAndApply(TreeMap properties1, TreeMap properties2)
    {
        menu = selectParse(properties1, properties2);
    }

    protected MenuTypeProvider selectParse(TreeMap properties1, TreeMap properties2)
    {
        MenuParser2 parser = null;
        if(properties1 != null && properties1.get("MENU_TYPE") != null)
        {
            // Only properties1 is read for the type, and a non-numeric value makes Integer.valueOf
            // throw NumberFormatException.
            MenuData.MenuType menutype = com.iflytek.inputmethod.newui.entity.data.MenuData.MenuType.fromCode(Integer.valueOf((String)properties1.get("MENU_TYPE")));
            switch(menutype)
            {
            case GRID:
                parser = new MenuParser(resolver);
                break;

            case LAYOUT:
                parser = new MenuLayoutParser(resolver);
                break;
            }
        }
        MenuTypeProvider menutypeprovider;
        if(parser == null)
        {
            // parseLocal runs on this parser, and its current menu becomes the result.
            parseLocal(properties1, properties2);
            menutypeprovider = menu;
        } else
        {
            // The child parser builds from the same two maps, and its result replaces this
            // parser's menu.
            menutypeprovider = (MenuTypeProvider)parser.build(properties1, properties2);
        }
        return menutypeprovider;
    }

    @Override
    protected final Object getResult()
    {
        return menu;
    }
}
