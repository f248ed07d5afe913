/*
 * Parses a bitmap element's attribute map into a BitmapData. It keeps the base parsing flow, but
 * parseAndApply is replaced by a dispatch: it reads IMG_TYPE, builds a type-specific parser and
 * keeps that parser's result as the bitmap. mergeAttributes lets those parsers run the plain
 * prepare, initData and applyAttribute path on an instance. applyAttribute maps each recognised
 * key onto a setter of the current bitmap.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapDataType;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public class BitmapParser extends ElementParser {
    protected BitmapData bitmap;

    public BitmapParser() {
    }

    public BitmapParser(ParseContext resolver) {
        super(resolver);
    }

    @Override
    protected void initData() {
        this.bitmap = new NinePatchBitmapData();
    }

    @Override
    protected final void preprocess(TreeMap map, TreeMap defaultAttrs) {
    }

    @Override
    protected final void initHelper() {
        this.strategy = new EmptyPreParser(this.resolver);
    }

    @Override
    protected final Object getResult() {
        return this.bitmap;
    }

    @Override
    public final void parseAndApply(TreeMap attrs, TreeMap defaultAttrs) {
        // Replaces the base prepare, initData and apply sequence; the bitmap becomes whatever the
        // type-specific parser returns, so getResult hands back that object.
        this.bitmap = this.selectParse(attrs, defaultAttrs);
    }

    @Override
    protected boolean applyAttribute(String key, String value) {
        if (key.equalsIgnoreCase("SRC")) {
            this.bitmap.setPath(value);
        } else if (key.equalsIgnoreCase("DENSITY")) {
            this.bitmap.setDensity(SkinUtils.parseInt(value));
        } else if (key.equalsIgnoreCase("RECT")) {
            this.bitmap.setSliceValues(SkinUtils.splitEscaped(value, ','));
        } else if (key.equalsIgnoreCase("ALPHA")) {
            // Integer.valueOf throws NumberFormatException for non-numeric text, and setAttributes
            // does not catch it.
            this.bitmap.setAlpha(Integer.valueOf(value));
        } else if (key.equalsIgnoreCase("PADDING")) {
            this.bitmap.setPadding(SkinUtils.splitToIntArray(value, ','));
        } else {
            // Returning false marks an unrecognised key; setAttributes ignores the flag.
            if (!key.equalsIgnoreCase("IMG_TYPE")) {
                return false;
            }

            this.bitmap.setType(SkinUtils.parseInt(value));
        }

        return true;
    }

    /**
     * 根据 IMG_TYPE 选择对应的位图解析器
     */
    protected BitmapData selectParse(TreeMap attrs, TreeMap defaultAttrs) {
        // Stays NORMAL when attrs is null, IMG_TYPE is absent or its text is not a number; for
        // example, IMG_TYPE "abc" falls into the catch and yields a DivisibleBitmapParser.
        BitmapDataType dataType = BitmapDataType.NORMAL;
        String typeValue;
        if (attrs != null) {
            typeValue = (String) attrs.get("IMG_TYPE");
            if (typeValue != null) {
                try {
                    dataType = BitmapDataType.fromValue(Integer.valueOf(typeValue));
                } catch (NumberFormatException e) {
                }
            }
        }

        BitmapParser parser;
        // NORMAL, LEFT and RIGHT share DivisibleBitmapParser; each new parser gets this resolver,
        // and its build runs the full base flow on attrs and defaultAttrs.
        switch (dataType) {
            case NORMAL:
                parser = new DivisibleBitmapParser(this.resolver);
                break;
            case LEFT:
                parser = new DivisibleBitmapParser(this.resolver);
                break;
            case RIGHT:
                parser = new DivisibleBitmapParser(this.resolver);
                break;
            case TILE:
                parser = new TileBitmapParser(this.resolver);
                break;
            case TILE_9_PATCH:
                parser = new ScaleBitmapParser(this.resolver);
                break;
            default:
                parser = new BitmapParser(this.resolver);
                break;
            case COVER:
                parser = new ImageSetDataParser(this.resolver);
        }

        BitmapData data = (BitmapData) parser.build(attrs, defaultAttrs);
        return data;
    }

    /**
     * Runs prepare, initData and setAttributes directly, bypassing the IMG_TYPE dispatch in
     * parseAndApply, and returns the bitmap that sequence filled.
     */
    protected final BitmapData mergeAttributes(TreeMap attached, TreeMap defaults) {
        this.parseLocal(attached, defaults);
        return this.bitmap;
    }
}
