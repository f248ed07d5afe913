/*
 * Caches and builds skin objects parsed from INI sections. Each cached getter first asks the
 * shared ValueStore for an object under a type code, the section name and the useAlternate flag.
 * On a miss it resolves the section through iniParser into a TreeMap, passes that to a parser
 * created on first use, and stores any non-null result back under the same triple. Subclasses
 * choose the INI file and set useAlternate before calling in. They also supply the abstract
 * name-only lookups that parse contexts call back into.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.TreeMap;

public abstract class BaseResourceManager {
    protected MapResolver iniParser;
    protected ValueStore parserPool;
    protected BitmapParser bitmapCache;
    private AnimationDataParser animationCache;
    private StyleParser styleCache;
    protected Context context;
    private LayoutParser layoutInfoCache;
    /**
     * Variant flag that every cached getter passes to parserPool, so it decides which cache slot
     * is read and written; subclasses set it from their entry points and nested loads reuse it.
     */
    protected boolean useAlternate;
    private BalloonDataParser balloonCache;
    private FrameParser dimensCache;

    /**
     * A null store is rejected with NullPointerException before any field is set; the resolver
     * created here is shared by every getter and by getMap.
     */
    public BaseResourceManager(Context context, ValueStore cache) {
        if (cache == null) {
            throw new NullPointerException("ParserPool is not null");
        } else {
            parserPool = cache;
            this.context = context;
            iniParser = new ParsedMapResolver();
        }
    }

    /**
     * Drawables are pooled under 11 with a key suffixed by the flag: key "bg" becomes "bg2" when
     * flag is true and "bg1" otherwise, and the flag is also given to the store. On a miss,
     * loadDrawable gets the theme path, 1 for a built-in theme or 0 otherwise, and the plain key.
     * A null result is not stored, so it is retried on the next call.
     */
    public final Drawable getDrawable2(ThemeData info, String key, boolean flag, TreeMap c) {
        String s4 = info.getPath();
        int fl = info.isBuiltin() ? 1 : 0;
        String key2 = flag ? key + 2 : key + 1;
        Drawable drawable = (Drawable)parserPool.get(11, key2, flag);
        if (drawable == null) {
            drawable = loadDrawable(s4, fl, key, c, flag);
            if (drawable != null) {
                parserPool.put(11, key2, drawable, flag);
            }
        }
        return drawable;
    }

    protected abstract TreeMap getResourceMap(int key, String str);

    protected abstract LayoutItem getArea(String str, TreeMap m);

    protected abstract LayoutParams getDimens(String str, TreeMap m);

    protected abstract Drawable getDrawableByName(String str, TreeMap m);

    protected abstract StyleData getStyle(String str, TreeMap m);

    protected abstract AnimationData getAnimation(String str, TreeMap m);

    protected abstract Drawable loadDrawable(String str1, int i, String str2, TreeMap m, boolean flag);

    protected final TreeMap getMap(IniFile2 ini, String key) {
        return iniParser.resolve(ini, key);
    }

    /**
     * Pooled under 7; the parser is created on first use with an AnimationSourceAdapter, which
     * sends drawable values back to getDrawableByName, and it receives the caller's context map.
     */
    protected final AnimationData getAnimation(IniFile2 ini, String str, TreeMap c) {
        AnimationData parse = (AnimationData)parserPool.get(7, str, useAlternate);
        if (parse == null) {
            if (animationCache == null) {
                ParseContext source = new AnimationSourceAdapter(this);
                animationCache = new AnimationDataParser(source);
            }
            TreeMap o = iniParser.resolve(ini, str);
            if (o != null) {
                parse = (AnimationData)animationCache.build(o, c);
                if (parse != null) {
                    parserPool.put(7, str, parse, useAlternate);
                }
            }
        }
        return parse;
    }

    /**
     * Pooled under 14; the parser is always called with a null context map, and a missing section
     * or a failed build returns null without storing anything.
     */
    protected final BalloonData getBalloon(IniFile2 ini, String str) {
        BalloonData style = (BalloonData) parserPool.get(14, str, useAlternate);
        if (style == null) {
            if (balloonCache == null) {
                ParseContext source = new StyleDimensLoaderAdapter(this);
                balloonCache = new BalloonDataParser(source);
            }
            TreeMap o = iniParser.resolve(ini, str);
            if (o != null) {
               style = (BalloonData) balloonCache.build(o, null);
                if (style != null) {
                    parserPool.put(14, str, style, useAlternate);
                }
            }
        }
        return style;
    }

    /**
     * Layout info is never put in parserPool, so each call resolves and parses the section again;
     * a missing section gives null.
     */
    protected final AnimationHolder getLayoutInfo(IniFile2 ini, String content) {
        if (layoutInfoCache == null) {
            ParseContext source = new AnimationLoaderAdapter(this);
            layoutInfoCache = new LayoutParser(source);
        }
        TreeMap o = iniParser.resolve(ini, content);
        return o != null ? (AnimationHolder) layoutInfoCache.build(o, null) : null;
    }

    /**
     * A hit returns copy() of the pooled LayoutParams rather than the pooled object, and the miss
     * path does the same after storing. The stored instance therefore stays with the store and
     * callers work on copies.
     */
    protected final LayoutParams getDimens(IniFile2 ini, String str, TreeMap c) {
        LayoutParams layoutParams = (LayoutParams) parserPool.get(8, str, useAlternate);
        if (layoutParams != null) {
            return layoutParams.copy();
        }
        if (dimensCache == null) {
            dimensCache = new FrameParser();
        }
        TreeMap o = iniParser.resolve(ini, str);
        if (o == null) { return null; }
        layoutParams = (LayoutParams)dimensCache.build(o, c);
        if (layoutParams == null) { return null; }
        // The section name is set as the tag before the object is stored.
        layoutParams.setTag(str);
        parserPool.put(8, str, layoutParams, useAlternate);
        return layoutParams.copy();
    }

    /**
     * Same pattern as getDimens, pooled under 9; a freshly built style is labelled with its
     * section name before it is stored, and callers get copy().
     */
    protected final StyleData getStyle(IniFile2 ini, String str, TreeMap c) {
        StyleData style = (StyleData)parserPool.get(9, str, useAlternate);
        if (style != null) {
            return style.copy();
        }
        if (this.styleCache == null) {
            this.styleCache = new StyleParser();
        }
        TreeMap o = iniParser.resolve(ini, str);
        if (o == null) { return null; }
        style = (StyleData)styleCache.build(o, c);
        if (style == null) { return null; }
        style.setLabel(str);
        parserPool.put(9, str, style, useAlternate);
        return style.copy();
    }
}
