/*
 * Copies a layout element's attributes onto a LayoutData. Text keys are stored unchanged, numeric
 * keys are parsed, HCR_RECT is split on commas, and MODE is parsed into a ModeStateGroup.
 * preprocess does nothing and the strategy is an EmptyPreParser, so the result is whatever the
 * setters produced.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class LayoutParser2 extends ElementParser
{
    private LayoutData layout;

    @Override
    protected final void initData()
    {
        layout = new LayoutData();
    }

    @Override
    protected final void preprocess(TreeMap treemap, TreeMap treemap1)
    {
    }

    @Override
    protected final boolean applyAttribute(String s, String s1)
    {
        // Key names and setters don't match one to one: COMP goes to setLabel, CAND to
        // setDescription, KEYBOARD to setImageName, STYLE to setHintText and DIMENS to setTooltip,
        // so check this chain before renaming either side. LAYOUT, HCR, MULTITOUCH, STYLE_TYPE and
        // PREINPUT_TEXT_SUPPORT go through Integer.valueOf and throw NumberFormatException on
        // non-numeric text. Only a MULTITOUCH of 1 enables it, and STYLE_TYPE 3 is stored as
        // 0x10000003.
        if(s.equalsIgnoreCase("NAME"))
            layout.setTitle(s1);
        else
        if(s.equalsIgnoreCase("COMP"))
            layout.setLabel(s1);
        else
        if(s.equalsIgnoreCase("CAND"))
            layout.setDescription(s1);
        else
        if(s.equalsIgnoreCase("KEYBOARD"))
            layout.setImageName(s1);
        else
        if(s.equalsIgnoreCase("STYLE"))
            layout.setHintText(s1);
        else
        if(s.equalsIgnoreCase("DIMENS"))
            layout.setTooltip(s1);
        else
        if(s.equalsIgnoreCase("LAYOUT"))
            layout.setLayoutType(Integer.valueOf(s1).intValue());
        else
        if(s.equalsIgnoreCase("HCR"))
            layout.setHcrSupport(Integer.valueOf(s1).intValue());
        else
        if(s.equalsIgnoreCase("HCR_RECT"))
            layout.setRectValues(SkinUtils.splitEscaped(s1, ','));
        else
        if(s.equalsIgnoreCase("BASELINE_HEIGHT"))
            layout.setMinHeight(SkinUtils.parseFloat(s1));
        else
        if(s.equalsIgnoreCase("MULTITOUCH"))
            layout.setEnabled(Integer.valueOf(s1).intValue() == 1);
        else
        if(s.equalsIgnoreCase("MODE"))
        {
            ModeStateCollection modestatecollection = new ModeStateGroup();
            modestatecollection.parse(s1);
            layout.setDataSource(modestatecollection);
        } else
        if(s.equalsIgnoreCase("STYLE_TYPE"))
            layout.setPosition(0x10000000 | Integer.valueOf(s1).intValue());
        else
        if(s.equalsIgnoreCase("PREINPUT_TEXT_SUPPORT"))
            layout.setPreinputTextSupport(Integer.valueOf(s1).intValue());
        else
            return false;
        return true;
    }

    @Override
    protected final void initHelper()
    {
        strategy = new EmptyPreParser(resolver);
    }

    @Override
    protected final Object getResult()
    {
        return layout;
    }
}
