/*
 * Builds a MenuData2 for layout-type menus; build returns menu directly after prepare and
 * applyAttributes. Each MENU_SET entry creates a new MenuItem as currentMenu and feeds that
 * entry's attribute map back through setAttributes, so its MENU_NAME and MENU_KEYBOARD_SET apply
 * to that item before it is added to the menu. currentMenu is the state shared between the outer
 * pass and these nested passes.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;

public final class MenuLayoutParser extends MenuParser2
{
    /**
     * The item being filled by a nested MENU_SET pass. It is null until the first entry, so
     * MENU_NAME or MENU_KEYBOARD_SET seen before then are accepted but change no item.
     */
    private MenuItem currentMenu;

    public MenuLayoutParser(ParseContext parsecontext)
    {
        super(parsecontext);
    }

    @Override
    protected final void initData()
    {
        menu = new MenuData2();
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        if(s.equalsIgnoreCase("MENU_SHOW"))
            ((MenuData2) menu).setPriority(Integer.valueOf(s1).intValue());
        else
        if(s.equalsIgnoreCase("MENU_TYPE"))
            ((MenuData2) menu).setType(Integer.valueOf(s1));
        else
        if(s.equalsIgnoreCase("MENU_SET"))
        {
            String as2[] = SkinUtils.splitEscaped(s1, ',');
            if(as2 != null)
            {
                String s5;
                // The update clause runs after the body, so each item is added only once its
                // nested attributes have been applied.
                for(Iterator iterator1 = Arrays.asList(as2).iterator(); iterator1.hasNext(); ((MenuData2) menu).addItem(currentMenu))
                {
                    s5 = (String)iterator1.next();
                    currentMenu = new MenuItem();
                    setAttributes(resolver.getMap(s5));
                }

            }
        } else
        if(s.equalsIgnoreCase("MENU_KEYBOARD_SET"))
        {
            String as[] = SkinUtils.splitEscaped(s1, ',');
            if(as != null)
            {
                ArrayList arraylist = new ArrayList();
                String s2;
                KeyboardData keyboarddata;
                for(Iterator iterator = Arrays.asList(as).iterator(); iterator.hasNext();)
                {
                    s2 = (String)iterator.next();
                    TreeMap treemap1 = new TreeMap(scratchMap);
                    // Keyboards resolve with kind 2, and nulls are dropped before the list is
                    // used.
                    keyboarddata = (KeyboardData)resolver.getValue(2, s2, treemap1);
                    if(keyboarddata != null)
                        arraylist.add(keyboarddata);
                }

                // Keyboards are resolved even with no current item, but the results are then
                // discarded.
                if(currentMenu != null)
                {
                    if(!arraylist.isEmpty())
                    {
                        ArrayList arraylist1 = new ArrayList();
                        KeyboardData keyboarddata1;
                        for(Iterator iterator2 = arraylist.iterator(); iterator2.hasNext();)
                        {
                            keyboarddata1 = (KeyboardData)iterator2.next();
                            // Keys are gathered from every area child of each keyboard. Each
                            // child's main text style contributes its mode state, and children
                            // without a main item or mode state are skipped.
                            ArrayList arraylist3 = keyboarddata1.collectAreaChildren();
                            if(arraylist3 != null && !arraylist3.isEmpty())
                            {
                                CandidateLayout candidatelayout;
                                ModeState modestate;
                                for(Iterator iterator3 = arraylist3.iterator(); iterator3.hasNext();)
                                {
                                    candidatelayout = (CandidateLayout)iterator3.next();
                                    TextStyleData textstyledata = candidatelayout.getMainItem();
                                    if(textstyledata != null)
                                    {
                                        modestate = textstyledata.getLayoutData();
                                        if(modestate != null)
                                            arraylist1.add(modestate);
                                    }
                                }

                            }
                        }

                        // setKeys runs only when at least one mode state was found, so otherwise
                        // the item's keys stay as they were. setItems always receives the keyboard
                        // list, even an empty one.
                        if(!arraylist1.isEmpty())
                        {
                            ModeState amodestate[] = (ModeState[])arraylist1.toArray(new ModeState[0]);
                            currentMenu.setKeys(amodestate);
                        }
                    }
                    currentMenu.setItems(arraylist);
                }
            }
        } else
        if(s.equalsIgnoreCase("MENU_NAME"))
        {
            if(currentMenu != null)
                currentMenu.setLabel2(s1);
        } else
        {
            return false;
        }
        return true;
    }

    @Override
    protected final void initHelper()
    {
    }

    @Override
    public final Object build(TreeMap treemap, TreeMap treemap1)
    {
        prepare(treemap, treemap1);
        applyAttributes();
        return menu;
    }
}
