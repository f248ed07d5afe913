/*
 * Loads keyboards, candidate bars, areas, keys, menus, images and other skin objects, each from
 * its own INI file looked up through IniCache with the useAlternate flag. Entry points such as
 * getComposing, getLayout, getMenu and resolveLayout set useAlternate first. Nested loads then
 * read that shared field, so a parser that calls back through a source adapter reaches
 * loadResource or getResourceMap with the same variant. Most loaders follow the inherited pattern:
 * pool lookup, section resolve, parser created on first use, naming, storing and copyItem().
 * resolveLayout fills a LayoutData's references and, with a hard keyboard active, adds candidate
 * entries for modes that lack them.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;

import java.util.ArrayList;
import java.util.TreeMap;

public final class SkinResourceManager extends BaseResourceManager {
    /**
     * Each parser field is created on first use by the method that needs it and is reused
     * afterwards; none is ever set back to null.
     */
    private LayoutParser2 layoutCache;
    private StyleSetParser composingCache;
    private KeyboardParser keyboardCache;
    private KeyboardParser candidateCache;
    private PopupActionParser keyBackupCache;
    private BackStateColorParser keyParserCache;
    private KeyboardParser2 keyCache;
    private MenuParser2 menuCache;
    private AreaDataParser areaCache;
    /**
     * Shared by loadBitmap and the code 12 branch of loadResource; whichever runs first decides
     * whether it is built with BitmapSourceAdapterB or BitmapSourceAdapter.
     */
    private BitmapParser imageCache;
    private KeyAreaParser areaFallbackCache;
    private KeyboardKeyParser keyFallbackCache;

    public SkinResourceManager(Context ctx, ValueStore store) {
        super(ctx, store);
    }

    /**
     * The flag is stored before loading, so the pool lookup and every nested load made by the
     * composing parser use the same variant; the top-level call passes no context map.
     */
    public final ViewStyle getComposing(String key, boolean flag) {
        useAlternate = flag;
        ViewStyle vs;
        vs = loadComposing(key, null);
        return vs;
    }

    /**
     * Pooled under 10. A hit returns the pooled instance itself, unlike the keyboard, candidate
     * and area loaders, which hand out copyItem().
     */
    final ViewStyle loadComposing(String key, TreeMap c) {
        ViewStyle vs = (ViewStyle)parserPool.get(10, key, useAlternate);
        if (vs != null) {
            return vs;
        }
        IniFile2 ini = IniCache.lookupIni("composing.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
        if (composingCache == null) {
            ParseContext loader = new ComposingSourceAdapter(this);
            composingCache = new StyleSetParser(loader);
        }
        TreeMap o = iniParser.resolve(ini, key);
        if (o == null) { return null; }
        vs = (ViewStyle)composingCache.build(o, c);
        if (vs == null) { return null; }
        // The name is set before storing, so the pooled instance already carries the section name.
        vs.setName(key);
        parserPool.put(10, key, vs, useAlternate);
        return vs;
    }

    /**
     * Parses layout.ini on every call. The result is named but never stored in parserPool, and a
     * missing section or a failed parse gives null.
     */
    public final LayoutItem getLayout(String key, boolean flag) {
        LayoutData li;
        li = null;
        IniFile2 init = IniCache.lookupIni("layout.ini", flag, IniCache.defaultCache, IniCache.overrideCache);
        useAlternate = flag;
        if (layoutCache == null) {
            layoutCache = new LayoutParser2();
        }
        TreeMap o = iniParser.resolve(init, key);
        if (o != null) {
            LayoutData layoutData = (LayoutData) layoutCache.build(o, null);
            if (layoutData != null) {
                layoutData.setName(key);
                li = layoutData;
            }
        }
        return li;
    }

    /**
     * Pooled under 2. A hit and a fresh build both return copyItem() rather than the pooled item;
     * the parser's context routes nested type 2 values back here.
     */
    final LayoutItem loadKeyboard(String key, TreeMap c) {
        LayoutItem item = (LayoutItem)parserPool.get(2, key, useAlternate);
        if (item != null) {
            return item.copyItem();
        }
        IniFile2 ini = IniCache.lookupIni("keyboard.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
        if (keyboardCache == null) {
            ParseContext loader = new KeyboardSourceAdapter(this);
            keyboardCache = new KeyboardParser(loader);
        }
        TreeMap o = iniParser.resolve(ini, key);
        if (o == null) { return null; }
        item = (LayoutItem)keyboardCache.build(o, c);
        if (item == null) { return null; }
        item.setName(key);
        parserPool.put(2, key, item, useAlternate);
        return item.copyItem();
    }

    /**
     * Same steps as loadKeyboard, using cand.ini under code 3. The section is resolved before the
     * parser is created, so a missing section returns null and leaves candidateCache unset. Nested
     * type 2 values go to loadCandidate rather than loadKeyboard.
     */
    final LayoutItem loadCandidate(String key, TreeMap c) {
        LayoutItem item = (LayoutItem)parserPool.get(3, key, useAlternate);
        if (item != null) {
            return item.copyItem();
        }
        IniFile2 ini = IniCache.lookupIni("cand.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
        TreeMap o = iniParser.resolve(ini, key);
        if (o == null) { return null; }
        if (candidateCache == null) {
            ParseContext loader = new CandidateSourceAdapter(this);
            candidateCache = new KeyboardParser(loader);
        }
        item = (LayoutItem)candidateCache.build(o, c);
        if (item == null) { return null; }
        item.setName(key);
        parserPool.put(3, key, item, useAlternate);
        return item.copyItem();
    }

    /**
     * Builds area.ini sections with AreaDataParser and pools them under 4. The code 5 branch of
     * loadResource reads the same file with a different parser and a separate slot.
     */
    private LayoutItem loadArea(String key, TreeMap c) {
        LayoutItem area = (LayoutItem)parserPool.get(4, key, useAlternate);
        if (area != null) {
            return area.copyItem();
        }
        IniFile2 ini = IniCache.lookupIni("area.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
        if (areaCache == null) {
            ParseContext loader = new AreaSourceAdapter(this);
            areaCache = new AreaDataParser(loader);
        }
        TreeMap obj = getMap(ini, key);
        if (obj == null) { return null; }
        area = (LayoutItem)areaCache.build(obj, c);
        if (area == null) { return null; }
        area.setName(key);
        parserPool.put(4, key, area, useAlternate);
        LayoutItem res = area.copyItem();
        return res;
    }

    /**
     * Used on the drawable path. It parses the image.ini section without reading or filling the
     * code 12 pool slot and without setting a key, so drawable caching relies on getDrawable2 one
     * level up.
     */
    private synchronized BitmapData loadBitmap(IniFile2 src, String str, TreeMap c) {
        TreeMap svr = getMap(src, str);
        if (svr != null) {
            if (imageCache == null) {
                ParseContext isl = new BitmapSourceAdapterB(this);
                imageCache = new BitmapParser(isl);
            }
            return (BitmapData)imageCache.build(svr, c);
        } else {
            return null;
        }
    }

    /**
     * Builds a key with KeyboardKeyParser when the current skin is not a high-version ThemeInfo2.
     * Nothing is named or pooled here; the code 6 branch of loadResource does that with the
     * result.
     */
    private LayoutItem loadKeyFallback(String key, IniFile2 src, TreeMap c) {
        if (keyFallbackCache == null) {
            ParseContext newCtx = new KeySourceAdapter(this);
            keyFallbackCache = new KeyboardKeyParser(newCtx);
        }
        TreeMap content = getMap(src, key);
        if (content == null) {
            return null;
        }
        LayoutItem key2 = (LayoutItem)keyFallbackCache.build(content, c);
        return key2;
    }
    /**
     * Builds LAYOUT_INFO from config.ini through the inherited getLayoutInfo. Only after a
     * non-null result is the cached config.ini entry for this flag removed from IniCache; a null
     * result leaves it in place.
     */
    public final AnimationHolder getConfig(boolean flag) {
        useAlternate = flag;
        IniFile2 init = IniCache.lookupIni("config.ini", flag, IniCache.defaultCache, IniCache.overrideCache);
        AnimationHolder holder1 = getLayoutInfo(init, "LAYOUT_INFO");
        if (holder1 != null) {
            IniCache.removeCached("config.ini", flag);
        }
        return holder1;
    }

    /**
     * Target of type 19 in KeySourceAdapter and KeySourceAdapterB. It builds a key.ini section
     * with PopupActionParser on every call and pools nothing.
     */
    protected final StyledItem loadKeyBackup(String key, TreeMap c) {
        IniFile2 ini = IniCache.lookupIni("key.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
        if (keyBackupCache == null) {
            ParseContext loader = new KeyBackupSourceAdapter(this);
            keyBackupCache = new PopupActionParser(loader);
        }
        TreeMap o = getMap(ini, key);
        if (o == null) { return null; }
        return (StyledItem)keyBackupCache.build(o, c);
    }

    /**
     * Resource codes from the adapters' getMap land here, and each picks an INI file; for example,
     * KeySourceAdapter passes 6 and so reads key.ini. Codes 4 and 5 both select area.ini, and a
     * code outside the switch hands a null ini to the resolver.
     */
    @Override
    protected final TreeMap getResourceMap(int type, String key) {
        IniFile2 ini = null;
        switch (type) {
            case 4:
            case 5:
                ini = IniCache.lookupIni("area.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                break;
            case 2:
                ini = IniCache.lookupIni("keyboard.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                break;
            case 3:
                ini = IniCache.lookupIni("cand.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                break;
            case 10:
                ini = IniCache.lookupIni("composing.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                break;
            case 6:
                ini = IniCache.lookupIni("key.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                break;
            case 18:
                ini = IniCache.lookupIni("menu.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                break;
            case 12:
                ini = IniCache.lookupIni("image.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                break;
            case 16:
                ini = IniCache.lookupIni("config.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                break;
            default:
                ini = null;
                break;
        }
        return getMap(ini, key);
    }

    /**
     * Target of type 20 in the key adapters. It builds a key.ini section with BackStateColorParser
     * on every call and pools nothing.
     */
    protected final StyledItem loadKey(String key, TreeMap c) {
        IniFile2 ini = IniCache.lookupIni("key.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
        if (keyParserCache == null) {
            ParseContext c2 = new KeyParserSourceAdapter(this);
            keyParserCache = new BackStateColorParser(c2);
        }
        TreeMap c3 = getMap(ini, key);
        if (c3 == null) {
            return null;
        } else {
            StyledItem key2 = (StyledItem)keyParserCache.build(c3, c);
            return key2;
        }
    }

    /**
     * Every SkinResourceManager adapter sends here the value types it does not handle itself.
     * Codes 2, 4 and 10 delegate to their loaders. Codes 7, 8 and 9 go to the inherited getters
     * with animation.ini, dimens.ini and style.ini, and 11 goes to getDrawable3. Codes 5, 12 and 6
     * are built inline. An unknown code, a missing section or a failed parse leaves obj null.
     */
    protected final Object loadResource(int type, String key, TreeMap c) {
        Object obj = null;
        switch (type) {
            case 2:
                obj = loadKeyboard(key, c);
                break;
            case 10:
                obj = loadComposing(key, c);
                break;
            case 5:
                // Area entries built by KeyAreaParser and pooled under 5, separate from the code 4
                // areas although both read area.ini; a hit returns copyItem().
                LayoutItem item = (LayoutItem)parserPool.get(5, key, useAlternate);
                if (item != null) {
                    obj = item.copyItem();
                    break;
                }
                IniFile2 ini = IniCache.lookupIni("area.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                if (this.areaFallbackCache == null) {
                    ParseContext loader = new AreaFallbackSourceAdapter(this);
                    areaFallbackCache = new KeyAreaParser(loader);
                }
                TreeMap o = getMap(ini, key);
                // A missing section or failed build breaks out with obj still null and stores
                // nothing.
                if (o == null) { break; }
                item = (LayoutItem)this.areaFallbackCache.build(o, c);
                if (item == null) { break; }
                item.setName(key);
                parserPool.put(5, key, item, useAlternate);
                obj = item.copyItem();
                break;
            case 4:
                obj = loadArea(key, c);
                break;
            case 11:
                obj = getDrawable3(key, useAlternate, c);
                break;
            case 8:
                obj = getDimens(IniCache.lookupIni("dimens.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache), key, c);
                break;
            case 9:
                obj = getStyle(IniCache.lookupIni("style.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache), key, c);
                break;
            case 7:
                obj = getAnimation(IniCache.lookupIni("animation.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache), key, c);
                break;
            case 12:
                // Bitmap data is pooled under 12 and returned as is, without a copy. A fresh build
                // gets its key and setNightMode(true) before storing, so the pooled object already
                // carries both.
                BitmapData bitmapData = (BitmapData)parserPool.get(12, key, useAlternate);
                if (bitmapData != null) {
                    obj = bitmapData;
                    break;
                }
                IniFile2 ini2 = IniCache.lookupIni("image.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                if (this.imageCache == null) {
                    ParseContext ctx = new BitmapSourceAdapter(this);
                    imageCache = new BitmapParser(ctx);
                }
                TreeMap c5 = getMap(ini2, key);
                if (c5 == null) { break; }
                bitmapData = (BitmapData)imageCache.build(c5, c);
                if (bitmapData == null) { break; }
                bitmapData.setKey(key);
                bitmapData.setNightMode(true);
                parserPool.put(12, key, bitmapData, useAlternate);
                obj = bitmapData;
                break;
            case 6:
                // Keys are pooled under 6. On a miss, the parser depends on the current skin: a
                // ThemeInfo2 whose isHighVersion is true uses KeyboardParser2. Anything else uses
                // loadKeyFallback, including a null skin, since null fails the instanceof test.
                LayoutItem cachedKey = (LayoutItem)parserPool.get(6, key, useAlternate);
                if (cachedKey != null) {
                    obj = cachedKey.copyItem();
                    break;
                }
                IniFile2 src1 = IniCache.lookupIni("key.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache);
                // SkinManager2.instance is created here, and in getDrawable3, when it has not been
                // set yet.
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                ThemeData sk = SkinManager2.instance.getCurrentSkinInfo();
                LayoutItem key2;
                if (sk instanceof  ThemeInfo2) {
                    ThemeInfo2 tii = (ThemeInfo2)sk;
                    if (tii.isHighVersion()) {
                        if (keyCache == null) {
                            ParseContext newCtx = new KeySourceAdapterB(this);
                            keyCache = new KeyboardParser2(newCtx);
                        }
                        TreeMap content = getMap(src1, key);
                        if (content == null) {
                            key2 = null;
                        } else {
                            key2 = (LayoutItem) keyCache.build(content, c);
                        }
                    } else {
                        key2 = loadKeyFallback(key, src1, c);
                    }
                } else {
                    key2 = loadKeyFallback(key, src1, c);
                }

                // Only a non-null key is named and pooled, so a failed build is attempted again on
                // the next request.
                if (key2 != null) {
                    key2.setName(key);
                    parserPool.put(6, key, key2, useAlternate);
                    obj = key2.copyItem();
                } else {
                    obj = null;
                }
                break;
            default:
                break;
        }
        return obj;
    }

    /**
     * Returns null when there is no current skin; otherwise lookup and caching go through
     * getDrawable2 with the caller's flag.
     */
    public final Drawable getDrawable3(String key, boolean flag, TreeMap c) {
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }
        ThemeData info = SkinManager2.instance.getCurrentSkinInfo();
        if (info == null) {
            return null;
        }
        return getDrawable2(info, key, flag, c);
    }

    @Override
    protected final Drawable loadDrawable(String name, int fl, String str, TreeMap c, boolean flag) {
        IniFile2 init = IniCache.lookupIni("image.ini", flag, IniCache.defaultCache, IniCache.overrideCache);
        useAlternate = flag;
        BitmapData drawable = loadBitmap(init, str, c);
        if (drawable != null) {
            drawable.setNightMode(true);
            Drawable d = drawable.createDrawable(context, name, useAlternate, fl);
            return d;
        } else {
            return null;
        }
    }

    @Override
    protected final LayoutItem getArea(String key, TreeMap c) {
        return loadArea(key, c);
    }

    /**
     * Completes a LayoutData in place and returns the same object. The hint text names a style.ini
     * section, the tooltip a dimens.ini section, the description a cand.ini item and the image
     * name a keyboard.ini item. Each is applied only when the name and its loaded value are both
     * non-null. markInitialized runs on every path.
     */
    public final LayoutItem resolveLayout(boolean flag, LayoutData item) {
        useAlternate = flag;
        LayoutData instance = item;
        String style = instance.getHintText();
        if (style != null) {
            StyleData sd = getStyle(IniCache.lookupIni("style.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache), style, null);
            if (sd != null) {
                instance.setStyle(sd);
            }
        }
        String widths = instance.getTooltip();
        if (widths != null) {
            LayoutParams params = getDimens(IniCache.lookupIni("dimens.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache), widths, null);
            if (params != null) {
                instance.setLayoutParams(params);
            }
        }
        String decription = instance.getDescription();
        if (decription != null) {
            LayoutItem item2 = loadCandidate(decription, null);
            // The candidate tree is extended only when a hard keyboard is both supported and
            // active and a primary layout exists.
            if (item2 != null && ImeEnvironment.getInstance().isHardKeyboardSupported() && ImeEnvironment.getInstance().isHardKeyboardActive()) {
                ModeStateCollection primaryLayout = ImeEnvironment.getInstance().getPrimaryLayout();
                if (primaryLayout != null) {
                    // Takes the first child at each of four levels to reach the area list. Its
                    // first and third entries are treated as AreaContainers and extended in the
                    // two loops below.
                    ArrayList candContainers = item2.collectChildren(null);
                    LayoutItem c1 = (LayoutItem)candContainers.get(0);
                    ArrayList rowContainer = c1.collectChildren(null);
                    LayoutItem c2 = (LayoutItem)rowContainer.get(0);
                    ArrayList areaContainers = c2.collectChildren(null);
                    LayoutItem areaItem = (LayoutItem)areaContainers.get(0);
                    ArrayList areas = areaItem.collectChildren(null);
                    AreaContainer c3 = (AreaContainer)areas.get(0);
                    ModeState mys[] = primaryLayout.toArray();
                    // Modes without an own candidate entry get a copy of the default one
                    CandidateLayout defaultCandidate = null;
                    // A default becomes known only once an input-method-one state with entries has
                    // been seen. Example: states [one with an entry, six empty, panel2 empty]
                    // yield two copies of that entry. States [six empty, one with an entry] yield
                    // none, because the mode-six state comes first.
                    for (int i = 0; i < mys.length; i++) {
                        ModeState curState = mys[i];
                        ArrayList collection = c3.collectChildren(curState);
                        if (curState.isInputMethodOne() && collection != null && !collection.isEmpty()) {
                            defaultCandidate = (CandidateLayout)collection.get(0);
                        }
                        if (curState.isInputMethodSix() 
                                && (collection == null || collection.isEmpty()) 
                                && defaultCandidate != null) {
                            // Each copy is bound to a group holding only the current state, loses
                            // its icon and gets the built-in mode-six drawable before it is added
                            // to the container.
                            CandidateLayout candidate = defaultCandidate.deepCopy();
                            ModeState tmp[] = {curState};
                            candidate.setTheme(new ModeStateGroup(tmp));
                            candidate.clearIcon();
                            candidate.setIcon(context.getResources().getDrawable(DrawableIds.inputMethodSixIcon));
                            c3.addChild(candidate);
                        }
                        if (curState.isPanelMethod2() && (collection == null || collection.isEmpty()) && defaultCandidate != null) {
                            CandidateLayout candidate = defaultCandidate.deepCopy();
                            ModeState tmp[] = {curState};
                            candidate.setTheme(new ModeStateGroup(tmp));
                            candidate.clearIcon();
                            candidate.setIcon(context.getResources().getDrawable(DrawableIds.panelMethod2Icon));
                            c3.addChild(candidate);
                        }
                    }
                    // defaultCandidate is not cleared here. In this container the previous default
                    // is copied until an input-method-one entry here replaces it.
                    c3 = (AreaContainer)areas.get(2);
                    for (int i = 0; i < mys.length; i++) {
                        ModeState curState = mys[i];
                        ArrayList collection = c3.collectChildren(curState);
                        if (curState.isInputMethodOne() && collection != null && !collection.isEmpty()) {
                            defaultCandidate = (CandidateLayout)collection.get(0);
                        }
                        if (curState.isInputMethodSix() 
                                && (collection == null || collection.isEmpty()) 
                                && defaultCandidate != null) {
                            // Copies in this container keep the default's icons; only the theme
                            // group is replaced.
                            CandidateLayout candidate = defaultCandidate.deepCopy();
                            ModeState tmp[] = {curState};
                            candidate.setTheme(new ModeStateGroup(tmp));
                            c3.addChild(candidate);
                        }
                        if (curState.isPanelMethod2() && (collection == null || collection.isEmpty()) && defaultCandidate != null) {
                            CandidateLayout candidate = defaultCandidate.deepCopy();
                            ModeState tmp[] = {curState};
                            candidate.setTheme(new ModeStateGroup(tmp));
                            c3.addChild(candidate);
                        }
                    }
                }
            }
            // Only a loaded candidate item is attached to the layout.
            if (item2 != null) {
                instance.setStartItem(item2);
            }
        }
        String layoutName = instance.getImageName();
        if (layoutName != null) {
            LayoutItem item2 = loadKeyboard(layoutName, null);
            if (item2 != null) {
                instance.setEndItem(item2);
            }
        }
        instance.markInitialized();
        return instance;
    }

    @Override
    protected final Drawable getDrawableByName(String key, TreeMap c) {
        return getDrawable3(key, useAlternate, c);
    }

    /**
     * Sets useAlternate before the inherited lookup so the balloon cache slot matches flag.
     */
    public final BalloonData getBalloon(String key, boolean flag) {
        useAlternate = flag;
        return getBalloon(IniCache.lookupIni("balloon.ini", flag, IniCache.defaultCache, IniCache.overrideCache), key);
    }

    @Override
    protected final StyleData getStyle(String key, TreeMap c) {
        return getStyle(IniCache.lookupIni("style.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache), key, c);
    }

    /**
     * Parses the menu.ini section on every call and labels the result with the key; menus are
     * never pooled, and a missing section returns null.
     */
    public final MenuTypeProvider getMenu(String key, boolean flag) {
        MenuTypeProvider menu = null;
        useAlternate = flag;
        if (menuCache == null) {
            ParseContext loader = new MenuSourceAdapter(this);
            menuCache = new MenuParser2(loader);
        }
        TreeMap o = getMap(IniCache.lookupIni("menu.ini", flag, IniCache.defaultCache, IniCache.overrideCache), key);
        if (o != null) {
            menu = (MenuTypeProvider) menuCache.build(o, null);
            if (menu != null) {
                menu.setLabel(key);
            }
        }
        return menu;
    }

    @Override
    protected final LayoutParams getDimens(String key, TreeMap c) {
        return getDimens(IniCache.lookupIni("dimens.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache), key, c);
    }

    @Override
    protected final AnimationData getAnimation(String key, TreeMap c) {
        return getAnimation(IniCache.lookupIni("animation.ini", useAlternate, IniCache.defaultCache, IniCache.overrideCache), key, c);
    }
}
