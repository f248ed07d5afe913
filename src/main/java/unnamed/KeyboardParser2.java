/*
 * Builds a CandidateLayout key template from attribute pairs. preprocess first sets root from
 * buildWithType with kind 6. parseAndApply then parses the local attributes into the template,
 * makes sure it has a main item, and sets root to the template. getResult returns root, so once
 * parseAndApply has run the result is the template.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class KeyboardParser2 extends ElementParser
{
    /**
     * template and root start as the same new object; only root is reassigned afterwards.
     */
    private CandidateLayout template;
    private LayoutItem root;

    public KeyboardParser2(ParseContext resolver)
    {
        super(resolver);
    }

    @Override
    protected final void initData()
    {
        root = template = new CandidateLayout();
    }

    @Override
    protected final void preprocess(TreeMap properties1, TreeMap properties2)
    {
        root = buildWithType(properties1, properties2, 6);
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        if(s.equalsIgnoreCase("DIMENS"))
        {
            TreeMap treemap = new TreeMap(scratchMap);
            LayoutParams dimens = (LayoutParams)resolver.getValue(8, s1, treemap);
            template.setLayoutParams(dimens);
        } else
        if(s.equalsIgnoreCase("BACK_STATE"))
        {
            SparseArray sparsearray = buildSparseArray(resolver.getMap(s1));
            if(sparsearray != null && sparsearray.size() > 0)
                template.setStyles(sparsearray);
        } else
        if(s.equalsIgnoreCase("MODE"))
        {
            // Each MODE pair builds a new collection from its own value before handing it to the
            // template.
            ModeStateCollection modestatecollection = new ModeStateGroup();
            modestatecollection.parse(s1);
            template.setTheme(modestatecollection);
        } else
        if(s.equalsIgnoreCase("SUB_KEY"))
        {
            // Each comma-separated name resolves as a kind 19 text style; names that resolve to
            // null are skipped, and the rest are added in list order.
            String as[] = SkinUtils.splitEscaped(s1, ',');
            if(as != null && as.length > 0)
            {
                int i = as.length;
                int j = 0;
                while(j < i) 
                {
                    String s2 = as[j];
                    TreeMap treemap1 = new TreeMap(scratchMap);
                    TextStyleData textstyledata = (TextStyleData)resolver.getValue(19, s2, treemap1);
                    if(textstyledata != null)
                        template.addItem(textstyledata);
                    j++;
                }
            }
        } else
        if(s.equalsIgnoreCase("RESPONCE_TYPE"))
        {
            // The response type is raised by one and shifted into the second byte: a value of 2
            // gives (2+1)<<8 = 0x300.
            int k = SkinUtils.parseInt(s1) + 1;
            template.setAlignFlags(k << 8);
        } else
        if(s.equalsIgnoreCase("FUN_TYPE"))
            template.setLayoutMode(SkinUtils.parseInt(s1));
        else
        if(s.equalsIgnoreCase("SCRIPT_KEY"))
        {
            String as1[] = SkinUtils.splitEscaped(s1, ',');
            if(as1 != null && as1.length > 0)
            {
                int l = as1.length;
                int i1 = 0;
                while(i1 < l) 
                {
                    String s3 = as1[i1];
                    TreeMap treemap2 = new TreeMap(scratchMap);
                    // Icon items resolve as kind 20 style maps, again skipping any that come back
                    // null.
                    StyleMap stylemap = (StyleMap)resolver.getValue(20, s3, treemap2);
                    if(stylemap != null)
                        template.addIconItem(stylemap);
                    i1++;
                }
            }
        } else
        if(s.equalsIgnoreCase("STYLE_TYPE"))
            template.setPosition(0x6000000 | SkinUtils.parseInt(s1));
        else
            return false;
        return true;
    }

    @Override
    protected final void initHelper()
    {
        strategy = new TemplatePreParser(resolver);
    }

    @Override
    protected final void parseAndApply(TreeMap properties1, TreeMap properties2)
    {
        parseLocal(properties1, properties2);
        // Without a main item, a default one is created and merged with the popup action defaults
        if(template.getMainItem() == null)
        {
            // An existing kind-1 item is reused first; only if none exists is a new one created
            // with gravity 0x110000 and reset state ids.
            TextStyleData textstyledata = template.findItemByKind(1);
            if(textstyledata == null)
            {
                textstyledata = new TextStyleData();
                textstyledata.setGravity(0x110000);
                textstyledata.resetStateIds();
                template.addItem(textstyledata);
            }
            PopupActionParser popupactionparser = new PopupActionParser(resolver);
            // The defaults come from a PopupActionParser built with an empty first map and the
            // current scratchMap, merged into the chosen item.
            textstyledata.mergeFrom((TextStyleData) popupactionparser.build(new TreeMap(), scratchMap));
        }
        // Assigned last, so getResult returns the template even when preprocess had set root to
        // another item.
        root = template;
    }

    @Override
    protected final Object getResult()
    {
        return root;
    }
}
