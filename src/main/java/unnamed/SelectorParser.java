/*
 * Builds an AreaContainer whose children come from a SELECTOR list of names. Each name is resolved
 * with the kind held in keySelector and added as a named child, and DIMENS sets the layout params.
 * preprocess runs parseLocal on the incoming maps.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class SelectorParser extends ElementParser
{
    /**
     * Resolver kind used for every SELECTOR entry. This class never assigns it, so it stays 0
     * unless other code in the package sets it.
     */
    int keySelector;
    private AreaContainer selector;

    public SelectorParser(ParseContext parsecontext)
    {
        // Stores the context directly in resolver rather than passing it to a super constructor.
        resolver = parsecontext;
    }

    @Override
    protected final void initData()
    {
        selector = new AreaContainer();
    }

    @Override
    protected final void preprocess(TreeMap treemap, TreeMap treemap1)
    {
        parseLocal(treemap, treemap1);
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        boolean flag = true;
        if(s.equalsIgnoreCase("SELECTOR"))
        {
            String as[] = SkinUtils.splitEscaped(s1, ',');
            if(as != null)
            {
                int i = as.length;
                int j = 0;
                while(j < i) 
                {
                    String s2 = as[j];
                    TreeMap treemap = new TreeMap(scratchMap);
                    LayoutItem layoutitem = (LayoutItem)resolver.getValue(keySelector, s2, treemap);
                    if(layoutitem != null)
                    {
                        // Each child keeps the name it was listed under: "a,b" gives children
                        // named a and b.
                        layoutitem.setName(s2);
                        selector.addChild(layoutitem);
                    }
                    j++;
                }
            }
        } else
        {
            if(!s.equalsIgnoreCase("DIMENS"))
                flag = false;
            else
            {
                TreeMap treemap1 = new TreeMap(scratchMap);
                LayoutParams dimens = (LayoutParams)resolver.getValue(8, s1, treemap1);
                selector.setLayoutParams(dimens);
            }
        }
        return flag;
    }

    @Override
    protected final void initHelper()
    {
        strategy = new SelectorPreParser(resolver);
    }

    @Override
    protected final Object getResult()
    {
        return selector;
    }
}
