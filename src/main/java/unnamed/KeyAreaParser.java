/*
 * Builds a StyledArea from a key area's attributes. LAYOUT sets its layout code, KEY_SET resolves
 * a comma-separated list of items (kind 6) into its children, and STYLE and DIMENS resolve a style
 * (kind 9) and layout params (kind 8). KEY_TEMPLATE supplies a single child only when no children
 * exist yet. Resolved children that are AreaContainers are also kept in areas for a final pass in
 * getResult.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public final class KeyAreaParser extends ElementParser
{
    /**
     * AreaContainer children collected from every KEY_SET pair; they get the layout type only when
     * getResult runs.
     */
    private ArrayList areas;
    private StyledArea keyArea;

    public KeyAreaParser(ParseContext parsecontext)
    {
        super(parsecontext);
    }

    @Override
    protected final void initData()
    {
        keyArea = new StyledArea();
        areas = new ArrayList();
    }

    @Override
    protected final void preprocess(TreeMap treemap, TreeMap treemap1)
    {
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        if(s.equalsIgnoreCase("LAYOUT"))
            keyArea.setLayout(Integer.valueOf(s1).intValue());
        else
        if(s.equalsIgnoreCase("KEY_SET"))
        {
            // Names that resolve to null are skipped: for "a,b" where b resolves to null, the area
            // gets one child.
            String as[] = SkinUtils.splitEscaped(s1, ',');
            ArrayList arraylist = new ArrayList();
            String as1[] = as;
            int i = as1.length;
            for(int j = 0; j < i; j++)
            {
                String s2 = as1[j];
                TreeMap treemap = new TreeMap(scratchMap);
                LayoutItem layoutitem = (LayoutItem)resolver.getValue(6, s2, treemap);
                if(layoutitem != null)
                {
                    if(layoutitem instanceof AreaContainer)
                        areas.add((AreaContainer)layoutitem);
                    arraylist.add(layoutitem);
                }
            }

            keyArea.setChildren(arraylist);
        } else
        if(s.equalsIgnoreCase("STYLE"))
        {
            TreeMap treemap1 = new TreeMap(scratchMap);
            StyleData styledata = (StyleData)resolver.getValue(9, s1, treemap1);
            keyArea.setStyle(styledata);
        } else
        if(s.equalsIgnoreCase("DIMENS"))
        {
            TreeMap treemap2 = new TreeMap(scratchMap);
            LayoutParams dimens = (LayoutParams)resolver.getValue(8, s1, treemap2);
            keyArea.setLayoutParams(dimens);
        } else
        {
            if(!s.equalsIgnoreCase("KEY_TEMPLATE"))
                return false;
            // The template fills in only while the area has no children, and only a
            // CandidateLayout is accepted; any other result leaves the area childless.
            if(keyArea.getChildren() == null || keyArea.getChildren().isEmpty())
            {
                TreeMap treemap3 = new TreeMap(scratchMap);
                LayoutItem layoutitem1 = (LayoutItem)resolver.getValue(6, s1, treemap3);
                if(layoutitem1 != null && (layoutitem1 instanceof CandidateLayout))
                {
                    ArrayList arraylist1 = new ArrayList();
                    arraylist1.add(layoutitem1);
                    keyArea.setChildren(arraylist1);
                }
            }
        }
        return true;
    }

    @Override
    protected final void initHelper()
    {
        strategy = new KeyTemplatePreParser(resolver);
    }

    @Override
    protected final Object getResult()
    {
        AreaData.LayoutType layouttype = keyArea.getLayoutType();
        if(areas != null && !areas.isEmpty())
        {
            // Done at the end, so every collected container gets the type set by LAYOUT, whether
            // LAYOUT came before or after KEY_SET.
            for(Iterator iterator = areas.iterator(); iterator.hasNext(); ((AreaContainer)iterator.next()).setLayout(layouttype));
        }
        return keyArea;
    }
}
