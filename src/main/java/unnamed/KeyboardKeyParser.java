/*
 * Builds the layout of one keyboard key. initData creates a CandidateLayout together with its
 * click state. applyAttribute routes each key either to the layout itself or to whichever
 * TextStyleData currentState selects. getResult returns output. initData must run first, because
 * applyAttribute dereferences builder and currentState. Direction sections temporarily switch
 * currentState, apply a referenced section, and then switch it back to the click state. preprocess
 * can replace output, so the result is not always the builder.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class KeyboardKeyParser extends ElementParser
{
    /**
     * Layout that collects every state item and icon item for the key. It is rebuilt on each
     * initData.
     */
    private CandidateLayout builder;
    /**
     * Value returned by getResult. It starts as builder, and preprocess replaces it with the
     * result of buildWithType.
     */
    private LayoutItem output;
    /**
     * State that per-state keys such as TEXT, IMAGE, CODE and BALLOON write into. Outside
     * direction sections it is the click state (kind 1).
     */
    private TextStyleData currentState;


    public KeyboardKeyParser(ParseContext resolver)
    {
        super(resolver);
    }


    /**
     * Returns the builder's item for this kind. When findItemByKind finds none, it creates one,
     * adds it to the builder, and returns that item, so later calls reuse the added object.
     */
    private TextStyleData stateFor(int kind)
    {
        TextStyleData style = builder.findItemByKind(kind);
        if (style == null)
        {
            style = new TextStyleData();
            boolean isSticky = false;
            int stickyFlags = 0x0;

            // Only kind 1 becomes visible. Kinds 1, 4, 8, 16 and 32 get their own gravity
            // constant. Any other kind, such as 2 for long press, keeps false and 0.
            switch (kind)
            {
                case 1:
                    isSticky = true;
                    stickyFlags = 1114112;
                    break;

                case 4:
                    stickyFlags = 1048577;
                    break;

                case 8:
                    stickyFlags = 65552;
                    break;

                case 16:
                    stickyFlags = 1048832;
                    break;

                case 32:
                    stickyFlags = 69632;
                    break;
            }

            style.setVisible(isSticky);
            style.setGravity(stickyFlags);
            // The new item's state ids hold just its kind, for example {8} for UP.
            style.setStateIds(new int[]{kind});
            builder.addItem(style);
        }
        return style;
    }


    /**
     * Returns the superscript icon item used by the SUPERSCRIPT_* keys. When the builder has none,
     * it creates a StyleMap with gravity 0x110 and adds it as an icon item.
     */
    private StyleMap clearMaps()
    {
        StyleMap ret = builder.getSubIcon();
        if (ret == null)
        {
            ret = new StyleMap();
            ret.setGravity(0x110);
            builder.addIconItem(ret);
        }
        return ret;
    }


    /**
     * Returns the footnote icon item used by the FOOTNOTE_* keys. When the builder has none, it
     * creates a StyleMap with gravity 4097 and adds it as an icon item.
     */
    private StyleMap getFootnote()
    {
        StyleMap ret = builder.getIconItem();
        if (ret == null)
        {
            ret = new StyleMap();
            ret.setGravity(4097);
            builder.addIconItem(ret);
        }
        return ret;
    }


    /**
     * The builder must exist before stateFor(1), because stateFor looks up and adds items on it.
     */
    @Override
    protected final void initData()
    {
        builder = null;
        currentState = null;
        builder = new CandidateLayout();
        currentState = stateFor(1);
        output = builder;
    }


    @Override
    protected final void preprocess(TreeMap ini, TreeMap data)
    {
        // Replaces output with the value built for type 6, so getResult no longer returns the
        // builder directly.
        output = buildWithType(ini, data, 6);
    }


    @Override
    protected final boolean applyAttribute(String section, String value)
    {
        // UP uses kind 8, DOWN 32, LEFT 4, RIGHT 16 and LONGPRESS 2. The named section is applied
        // while that state is current, and then currentState goes back to kind 1. A direction
        // section nested inside another one therefore also returns to the click state when it
        // ends.
        if (section.equalsIgnoreCase("UP"))
        {
            currentState = stateFor(8);
            setAttributes(resolver.getMap(value));
            currentState = stateFor(1);
        }
        else if (section.equalsIgnoreCase("DOWN"))
        {
            currentState = stateFor(32);
            setAttributes(resolver.getMap(value));
            currentState = stateFor(1);
        }
        else if (section.equalsIgnoreCase("LEFT"))
        {
            currentState = stateFor(4);
            setAttributes(resolver.getMap(value));
            currentState = stateFor(1);
        }
        else if (section.equalsIgnoreCase("RIGHT"))
        {
            currentState = stateFor(16);
            setAttributes(resolver.getMap(value));
            currentState = stateFor(1);
        }
        else if (section.equalsIgnoreCase("LONGPRESS"))
        {
            currentState = stateFor(2);
            setAttributes(resolver.getMap(value));
            currentState = stateFor(1);
        }
        else if (section.equalsIgnoreCase("CLICK"))
        {
            // CLICK already targets kind 1, so nothing needs restoring afterwards.
            currentState = stateFor(1);
            setAttributes(resolver.getMap(value));
        }
        else if (section.equalsIgnoreCase("TEXT"))
        {
            // TEXT, IMAGE, SEQUENCE, INPUT, CODE, TARGET and TARGET_MODE all write to whichever
            // state is current, so inside UP they change the kind 8 item.
            currentState.setName(value);
        }
        else if (section.equalsIgnoreCase("IMAGE"))
        {
            currentState.setStyleFontName(value);
        }
        else if (section.equalsIgnoreCase("SEQUENCE"))
        {
            currentState.setLabel(value);
        }
        else if (section.equalsIgnoreCase("INPUT"))
        {
            currentState.setLabelArray(SkinUtils.splitEscaped(value, ','));
        }
        else if (section.equalsIgnoreCase("FORE_STATE"))
        {
            SparseArray styles = buildSparseArray(resolver.getMap(value));
            if (styles != null && styles.size() > 0)
            {
                // A null or empty array keeps the state's earlier styles.
                currentState.setStyles(styles);
            }
        }
        else if (section.equalsIgnoreCase("BACK_STATE"))
        {
            // BACK_STATE is applied only at click level. Inside a direction or long-press section
            // it is accepted but ignored.
            if (currentState == stateFor(1))
            {
                SparseArray styles = buildSparseArray(resolver.getMap(value));
                if (styles != null && styles.size() > 0)
                {
                    builder.setStyles(styles);
                }
            }
        }
        else if (section.equalsIgnoreCase("DIMENS"))
        {
            TreeMap oldData = new TreeMap(scratchMap);
            // The lookup result is passed to setLayoutParams even when it is null, unlike
            // FORE_STATE.
            LayoutParams slot = (LayoutParams) resolver.getValue(8, value, oldData);
            builder.setLayoutParams(slot);
        }
        else if (section.equalsIgnoreCase("MODE"))
        {
            // Each MODE key builds a new ModeStateGroup from the value and hands it to setTheme.
            ModeStateGroup mode = new ModeStateGroup();
            mode.parse(value);
            builder.setTheme(mode);
        }
        else if (section.equalsIgnoreCase("CODE"))
        {
            currentState.setPriority(SkinUtils.parseSlotCode(value));
        }
        else if (section.equalsIgnoreCase("TARGET"))
        {
            currentState.setGravity2(SkinUtils.parseInt(value));
        }
        else if (section.equalsIgnoreCase("TARGET_MODE"))
        {
            currentState.setLayoutData(new ModeStateImpl(value));
        }
        else if (section.equalsIgnoreCase("SELECTOR"))
        {
            // accepted without effect
        }
        else if (section.equalsIgnoreCase("FUN_TYPE"))
        {
            builder.setLayoutMode(SkinUtils.parseInt(value));
        }
        else if (section.equalsIgnoreCase("RESPONCE_TYPE"))
        {
            int flag = SkinUtils.parseInt(value);
            // Shifts the value plus one into the second byte. For example, "0" gives 256 and "2"
            // gives 768.
            flag = (flag + 1) << 8;
            builder.setAlignFlags(flag);
        }
        else if (section.equalsIgnoreCase("FOOTNOTE_TEXT"))
        {
            // The footnote item is created on first use. Text, style and dimensions then all go to
            // that one item.
            getFootnote().setName(value);
        }
        else if (section.equalsIgnoreCase("FOOTNOTE_STYLE"))
        {
            TreeMap oldData = new TreeMap(scratchMap);
            StyleData styleData = (StyleData) resolver.getValue(9, value, oldData);
            getFootnote().setStyle(styleData);
        }
        else if (section.equalsIgnoreCase("FOOTNOTE_DIMEN"))
        {
            TreeMap oldData = new TreeMap(scratchMap);
            LayoutParams slot = (LayoutParams) resolver.getValue(8, value, oldData);
            getFootnote().setLayoutParams(slot);
        }
        else if (section.equalsIgnoreCase("SUPERSCRIPT_TEXT"))
        {
            // SUPERSCRIPT_* keys target the item from clearMaps, created on first use like the
            // footnote.
            clearMaps().setName(value);
        }
        else if (section.equalsIgnoreCase("SUPERSCRIPT_STYLE"))
        {
            TreeMap oldData = new TreeMap(scratchMap);
            StyleData styleData = (StyleData) resolver.getValue(9, value, oldData);
            clearMaps().setStyle(styleData);
        }
        else if (section.equalsIgnoreCase("SUPERSCRIPT_DIMEN"))
        {
            TreeMap oldData = new TreeMap(scratchMap);
            LayoutParams slot = (LayoutParams) resolver.getValue(8, value, oldData);
            clearMaps().setLayoutParams(slot);
        }
        else if (section.equalsIgnoreCase("BALLOON"))
        {
            // BALLOON, SUPPORT_POP, SUPPORT_SOUND, SUPPORT_VIBRATE, POP_SHOW, POP_TEXT and
            // POP_IMAGE create the current state's SkinIconInfo on first use and then each set one
            // field of it.
            SkinIconInfo icon = this.currentState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                currentState.setDrawableData(icon);
            }
            icon.setName(value);
        }
        else if (section.equalsIgnoreCase("SUPPORT_POP"))
        {
            SkinIconInfo icon = currentState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                currentState.setDrawableData(icon);
            }
            icon.setVisible(SkinUtils.parseBoolean(value));
        }
        else if (section.equalsIgnoreCase("SUPPORT_SOUND"))
        {
            SkinIconInfo icon = currentState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                currentState.setDrawableData(icon);
            }
            icon.setEnabled(SkinUtils.parseBoolean(value));
        }
        else if (section.equalsIgnoreCase("SUPPORT_VIBRATE"))
        {
            SkinIconInfo icon = currentState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                currentState.setDrawableData(icon);
            }
            icon.setFlagged(SkinUtils.parseBoolean(value));
        }
        else if (section.equalsIgnoreCase("POP_SHOW"))
        {
            SkinIconInfo icon = currentState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                currentState.setDrawableData(icon);
            }
            icon.setLevel(SkinUtils.parseInt(value));
        }
        else if (section.equalsIgnoreCase("POP_TEXT"))
        {
            SkinIconInfo icon = currentState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                currentState.setDrawableData(icon);
            }
            icon.setLabels(SkinUtils.splitEscaped(value, ','));
        }
        else if (section.equalsIgnoreCase("POP_IMAGE"))
        {
            SkinIconInfo icon = currentState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                currentState.setDrawableData(icon);
            }
            icon.setHints(SkinUtils.splitEscaped(value, ','));
        }
        else if (section.equalsIgnoreCase("LONG_BALLOON"))
        {
            // LONG_BALLOON and LONG_POP_TEXT always target the long-press state (kind 2), creating
            // it if needed, whatever currentState is.
            TextStyleData longState = stateFor(2);
            SkinIconInfo icon = longState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                longState.setDrawableData(icon);
            }
            icon.setName(value);
        }
        else if (section.equalsIgnoreCase("LONG_POP_TEXT"))
        {
            TextStyleData longState = stateFor(2);
            SkinIconInfo icon = longState.getDrawableData();
            if (icon == null)
            {
                icon = new SkinIconInfo();
                longState.setDrawableData(icon);
            }
            icon.setLabels(SkinUtils.splitEscaped(value, ','));
        }
        else if (section.equalsIgnoreCase("STYLE_TYPE"))
        {
            // Only applied at click level. For example, "3" gives 100663296 | 3 = 100663299.
            if (currentState == stateFor(1))
            {
                builder.setPosition(SkinUtils.parseInt(value) | 100663296);
            }
        }
        else if (section.equalsIgnoreCase("SUB_KEY"))
        {
            String[] subkeys = SkinUtils.splitEscaped(value, ',');
            TextStyleData sub = null;
            if (subkeys != null && subkeys.length > 0)
            {
                for (String subkey : subkeys)
                {
                    TreeMap oldData = new TreeMap(scratchMap);
                    // Each name is resolved separately with a fresh scratchMap copy. Names that
                    // resolve to null are skipped, and the others are added as state items.
                    sub = (TextStyleData) resolver.getValue(19, subkey, oldData);
                    if (sub != null)
                    {
                        builder.addItem(sub);
                    }
                }
            }
        }
        else if (section.equalsIgnoreCase("SCRIPT_KEY"))
        {
            String[] subkeys = SkinUtils.splitEscaped(value, ',');
            if (subkeys != null && subkeys.length > 0)
            {
                for (String subkey : subkeys)
                {
                    TreeMap oldData = new TreeMap(scratchMap);
                    // Each script key resolves to a StyleMap and is added as an icon item beside
                    // any footnote or superscript items.
                    StyleMap styleData = (StyleMap) resolver.getValue(20, subkey, oldData);
                    if (styleData != null)
                    {
                        builder.addIconItem(styleData);
                    }
                }
            }
        }
        else
        {
            // Keys not listed above report false. SELECTOR instead returns true without changing
            // anything.
            return false;
        }
        return true;
    }


    @Override
    protected final void initHelper()
    {
        // This parser uses a pre-parser that supplies no special or shared keys.
        strategy = new EmptyPreParser(resolver);
    }


    @Override
    protected final Object getResult()
    {
        // Returns the builder, unless preprocess replaced output.
        return output;
    }
}
