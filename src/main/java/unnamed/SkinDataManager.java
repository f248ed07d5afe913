/*
 * Serves skin data for two variants selected by a boolean, portrait and landscape, keeping a
 * paired set of fields and caches for each. ensureLoaded builds the layout maps and lists through
 * loadLayouts, using a SkinResourceManager created on demand with the shared NormalValueStore.
 * Other getters answer from local caches once the matching StateFlags bit is set, and otherwise
 * ask the SkinDataProvider. clear empties everything and zeros the flags so the next calls
 * rebuild.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;

public final class SkinDataManager
        extends SkinStateBase
        implements SkinDataSource {

    private Context context;
    private SkinDataProvider dataProvider;
    /**
     * Created lazily by loadLayouts; loadDrawable, loadBalloons and loadComposing rely on it
     * already existing.
     */
    SkinResourceManager loader;
    AnimationHolder layoutIndexAlt;
    AnimationHolder layoutIndex;
    private EntryMap altLayoutList;
    private EntryMap layoutList;
    /**
     * Landscape layouts by name: every portrait layout first, then the landscape ones, which
     * replace portrait entries of the same name.
     */
    TreeMap layoutsWithDefaults;
    private TreeMap balloonCache;
    private TreeMap balloonCacheAlt;
    /**
     * Portrait layouts by name, filled by loadLayouts(false).
     */
    TreeMap layoutsLocal;
    MenuTypeProvider symbolDataAlt;
    MenuTypeProvider symbolData;
    MenuTypeProvider symbolDataFallbackAlt;
    MenuTypeProvider symbolDataFallback;
    private TreeMap composingCache;
    private TreeMap composingCacheAlt;

    public SkinDataManager(Context aContext, SkinDataProvider aProvider) {
        this.context = aContext;
        this.dataProvider = aProvider;
    }

    private void loadLayouts(boolean land) {
        if (loader == null) {
            Context se = this.context;
            if (NormalValueStore.instance == null) NormalValueStore.instance = new NormalValueStore();
            loader = new SkinResourceManager(se, NormalValueStore.instance);
        }
        // Each orientation's index falls back to the other when the loader returns none; a skin
        // with only a portrait config thus gives landscape the portrait index, provided portrait
        // was loaded first.
        if (land) {
            layoutIndexAlt = loader.getConfig(land);
            if (layoutIndexAlt == null) layoutIndexAlt = layoutIndex;
        } else {
            layoutIndex = loader.getConfig(land);
            if (layoutIndex == null) layoutIndex = layoutIndexAlt;
        }
        EntryMap entries;
        if (land) {
            if (layoutsWithDefaults == null) layoutsWithDefaults = new TreeMap();
            // Seeding from the portrait map is why landscape has to load after portrait, which
            // ensureLoaded arranges.
            if (layoutsLocal != null && !layoutsLocal.isEmpty()) {
                layoutsWithDefaults.putAll(layoutsLocal);
            }
            if (layoutIndexAlt != null) {
                // The index's pressFrames list supplies the layout names to load; a name the
                // loader cannot resolve is skipped.
                ArrayList<String> names = (ArrayList<String>) layoutIndexAlt.pressFrames;
                for (String name : names) {
                    if (loader == null) {
                        Context se = this.context;
                        if (NormalValueStore.instance == null)
                            NormalValueStore.instance = new NormalValueStore();
                        loader = new SkinResourceManager(se, NormalValueStore.instance);
                    }
                    LayoutItem item = loader.getLayout(name, land);
                    if (item != null) layoutsWithDefaults.put(name, (LayoutData) item);
                }
            }
            // The list is rebuilt from scratch in name order, one entry per layout carrying its
            // renderer, title and name.
            entries = new EntryMap();
            Iterator it = layoutsWithDefaults.values().iterator();
            while (it.hasNext()) {
                LayoutData data = (LayoutData) it.next();
                StyleEntry entry = new StyleEntry();
                entry.theme = data.getRenderer();
                entry.value = data.getTitle();
                entry.key = data.getName();
                entries.addEntry(entry);
            }
            altLayoutList = entries;
        } else {
            if (layoutsLocal == null) layoutsLocal = new TreeMap();
            // A null portrait index yields no layouts here, as the landscape branch skips
            // it.
            ArrayList<String> names = layoutIndex != null
                    ? (ArrayList<String>) layoutIndex.pressFrames : new ArrayList<String>();
            for (String name : names) {
                if (loader == null) {
                    Context se = this.context;
                    if (NormalValueStore.instance == null)
                        NormalValueStore.instance = new NormalValueStore();
                    loader = new SkinResourceManager(se, NormalValueStore.instance);
                }
                LayoutItem item = loader.getLayout(name, land);
                if (item != null) layoutsLocal.put(name, (LayoutData) item);
            }
            entries = new EntryMap();
            Iterator it = layoutsLocal.values().iterator();
            while (it.hasNext()) {
                LayoutData data = (LayoutData) it.next();
                StyleEntry entry = new StyleEntry();
                entry.theme = data.getRenderer();
                entry.value = data.getTitle();
                entry.key = data.getName();
                entries.addEntry(entry);
            }
            layoutList = entries;
        }
        // Marks the orientation loaded, so a later ensureLoaded for it is a no-op, then lets the
        // provider refresh.
        setFlagsA(land);
        dataProvider.refresh(land);
    }

    @Override
    public final Drawable loadDrawable(String key, boolean land) {
        return loader.getDrawable3(key, land, null);
    }

    /**
     * Scans the orientation's layouts in name order and takes the first whose renderer collection
     * contains the state; the layout is then fetched again from the provider by that name. Null
     * when nothing matches or the map has not been built.
     */
    @Override
    public final LayoutData findLayout(ModeState state, boolean land) {
        LayoutData layout = null;
        String matchKey = null;
        TreeMap source = land ? layoutsWithDefaults : layoutsLocal;
        if (source != null) {
            Iterator it = source.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                LayoutData data = (LayoutData) entry.getValue();
                if (data != null) {
                    ModeStateCollection modes = data.getRenderer();
                    if (modes != null && modes.contains(state)) {
                        matchKey = (String) entry.getKey();
                        break;
                    }
                }
            }
        }
        if (matchKey != null) {
            layout = dataProvider.getLayout(matchKey, land);
        }
        return layout;
    }

    @Override
    public final EntryMap getLayoutList(boolean land) {
        // Null until loadLayouts has run for that orientation, and again after clear.
        if (land) {
            return altLayoutList;
        } else {
            return layoutList;
        }
    }

    /**
     * Maps are emptied but kept; indices, lists and symbol data are dropped, and the shared value
     * store, theme cache and menu resources are cleared. Zeroing the flags makes ensureLoaded and
     * every cached getter go back to their sources.
     */
    public final void clear() {
        if (layoutsLocal != null) layoutsLocal.clear();
        if (layoutsWithDefaults != null) layoutsWithDefaults.clear();
        if (NormalValueStore.instance == null)
            NormalValueStore.instance = new NormalValueStore();
        AbstractValueStore cache = NormalValueStore.instance;
        if (cache.secondaryValues != null) cache.secondaryValues.clear();
        if (cache.normalValues != null) cache.normalValues.clear();
        ThemeCache.instance.firstCache.clear();
        MenuManager.getInstance().clearResource();
        layoutIndex = null;
        layoutIndexAlt = null;
        layoutList = null;
        altLayoutList = null;
        symbolData = null;
        symbolDataAlt = null;
        symbolDataFallback = null;
        symbolDataFallbackAlt = null;
        if (balloonCache != null) balloonCache.clear();
        if (balloonCacheAlt != null) balloonCacheAlt.clear();
        if (composingCache != null) composingCache.clear();
        if (composingCacheAlt != null) composingCacheAlt.clear();
        flagsA = 0;
        flagsB = 0;
        flagsC = 0;
        flagsD = 0;
        flagsE = 0;
        flagsF = 0;
    }

    @Override
    public final LayoutData getLayout(String name, boolean land) {
        return dataProvider.getLayout(name, land);
    }

    @Override
    public final AnimationHolder getLayoutIndex(boolean land) {
        // Landscape falls back to the portrait index when it has none of its own.
        if (land && layoutIndexAlt != null) {
            return layoutIndexAlt;
        } else {
            return layoutIndex;
        }
    }

    /**
     * The cache is read only once the flagsE bit for the orientation is set; before that every
     * call asks the provider and overwrites the cached entry. resetStyle runs on every returned
     * balloon, cached or new.
     */
    @Override
    public final BalloonData getBalloon(String name, boolean land) {
        BalloonData balloon = getCachedBalloon(name, land);
        if (balloon != null) {
            balloon.resetStyle(land);
        } else {
            balloon = dataProvider.getBalloon(name, land);
            if (land) {
                if (balloonCacheAlt == null) balloonCacheAlt = new TreeMap();
                balloonCacheAlt.put(name, balloon);
            } else {
                if (balloonCache == null) balloonCache = new TreeMap();
                balloonCache.put(name, balloon);
            }
            balloon.resetStyle(land);
        }
        return balloon;
    }

    @Override
    public final MenuTypeProvider getSymbolData(boolean land) {
        MenuTypeProvider provider;
        // flagsC decides whether the stored provider is reused; this method stores a fresh one but
        // does not set the bit itself, so each call fetches again until the bit is set.
        if (isFlagsC(land)) {
            provider = land ? symbolDataAlt : symbolData;
        } else {
            provider = dataProvider.getSymbolData(land);
            if (land) symbolDataAlt = provider;
            else symbolData = provider;
        }
        return provider;
    }

    @Override
    public final ViewStyle getComposing(String style, boolean land) {
        // A fetched style is cached under the name it reports, and only when it is non-null.
        ViewStyle comp = getCachedComposing(style, land);
        if (comp == null) {
            comp = dataProvider.getComposing(style, land);
            if (comp != null) {
                String name = comp.getName();
                if (land) {
                    if (composingCacheAlt == null) composingCacheAlt = new TreeMap();
                    composingCacheAlt.put(name, comp);
                } else {
                    if (composingCache == null) composingCache = new TreeMap();
                    composingCache.put(name, comp);
                }
            }
        }
        return comp;
    }

    @Override
    public final MenuTypeProvider getSymbolDataAlt(boolean state) {
        MenuTypeProvider symbols;
        // Same pattern as getSymbolData, gated by flagsD and kept in the fallback fields.
        if (isFlagsD(state)) {
            symbols = state ? symbolDataFallbackAlt : symbolDataFallback;
        } else {
            symbols = dataProvider.getSymbolDataAlt(state);
            if (state) symbolDataFallbackAlt = symbols;
            else symbolDataFallback = symbols;
        }
        return symbols;
    }

    public final BalloonData getCachedBalloon(String name, boolean land) {
        BalloonData balloon = null;
        if (isFlagsE(land)) {
            if (land) {
                balloon = (BalloonData) balloonCacheAlt.get(name);
            } else {
                balloon = (BalloonData) balloonCache.get(name);
            }
        }
        return balloon;
    }

    public final ViewStyle getCachedComposing(String style, boolean land) {
        ViewStyle style2 = null;
        if (isFlagsF(land)) {
            TreeMap target = land ? composingCacheAlt : composingCache;
            // A null style picks the first name in sorted order; a cache holding "a" and "b"
            // returns the style under "a".
            String key = style != null ? style : (String) target.firstKey();
            style2 = (ViewStyle) target.get(key);
        }
        return style2;
    }

    public final void ensureLoaded(boolean land) {
        // An orientation already loaded is left alone. A landscape request with portrait unloaded
        // loads portrait first, because the landscape map is seeded from the portrait one.
        if (!isFlagsA(land)) {
            if (land && !isFlagsA(false)) {
                loadLayouts(false);
                loadLayouts(true);
            } else {
                loadLayouts(land);
            }
        }
    }

    public final void loadBalloons(boolean land) {
        String order = "balloon.ini";
        // Landscape reads prefer the landscape copy of balloon.ini and fall back to the portrait
        // one; each section name becomes a balloon loaded through the loader and stored in that
        // orientation's cache, replacing any entry. The flagsE bit is not set here.
        IniFile2 file = IniCache.lookupIni(order, land, IniCache.defaultCache, IniCache.overrideCache);
        if (file != null && file.sections != null && !file.sections.isEmpty()) {
            Iterator it = file.sections.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                String name = (String) entry.getKey();
                BalloonData balloon = loader.getBalloon(name, land);
                if (land) {
                    if (balloonCacheAlt == null) balloonCacheAlt = new TreeMap();
                    balloonCacheAlt.put(name, balloon);
                } else {
                    if (balloonCache == null) balloonCache = new TreeMap();
                    balloonCache.put(name, balloon);
                }
            }
        }
    }

    public final void loadComposing(boolean land) {
        String order = "composing.ini";
        // Same as loadBalloons for composing.ini, with entries keyed by section name.
        IniFile2 file = IniCache.lookupIni(order, land, IniCache.defaultCache, IniCache.overrideCache);
        if (file != null && file.sections != null && !file.sections.isEmpty()) {
            Iterator it = file.sections.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                String name = (String) entry.getKey();
                ViewStyle comp = loader.getComposing(name, land);
                if (land) {
                    if (composingCacheAlt == null) composingCacheAlt = new TreeMap();
                    composingCacheAlt.put(name, comp);
                } else {
                    if (composingCache == null) composingCache = new TreeMap();
                    composingCache.put(name, comp);
                }
            }
        }
    }

}
