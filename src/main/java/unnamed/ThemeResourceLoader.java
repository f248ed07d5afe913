/*
 * Resolves theme resources from ini files fetched through IniCache.lookupIni, choosing the primary
 * or alternate set by useAlternate. loadDrawable and loadSubject set useAlternate, while
 * loadByType, getResourceMap, getDrawableByName and getAnimation read it, so those lookups follow
 * the most recent of those two calls. Parsers built here get an ImageLoaderAdapter or
 * SubjectLoaderAdapter, which call back into loadByType and getResourceMap for nested references.
 * Dimension and area lookups are not served and return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;

import java.util.TreeMap;

public final class ThemeResourceLoader
  extends BaseResourceManager
{
  private ThemeParser subjectLoader;
  
  public ThemeResourceLoader(Context context, ValueStore valueStore)
  {
    super(context, valueStore);
  }
  
  private StyleData loadStyle(String name, TreeMap overrides)
  {
    // Every non-null style from here has disableScaling applied before it is returned.
    StyleData style = getStyle(IniCache.lookupIni("style.ini", useAlternate, IniCache.primaryCache, IniCache.secondaryCache), name, overrides);
    if (style != null) {
      style.disableScaling();
    }
    return style;
  }
  
  /**
   * Synchronized, so the lazily created bitmapCache parser is created once and only one build runs
   * at a time on this loader. A missing section returns null before the parser is touched.
   */
  private synchronized BitmapData loadBitmap(IniFile2 ini, String name, TreeMap overrides)
  {
    TreeMap map = getMap(ini, name);
    BitmapData bitmap;
    if (map == null) {
      bitmap = null;
    } else {
      if (this.bitmapCache == null) {
        this.bitmapCache = new BitmapParser(new ImageLoaderAdapter(this));
      }
      bitmap = (BitmapData)this.bitmapCache.build(map, overrides);
    }
    return bitmap;
  }
  
  @Override
  protected final Drawable loadDrawable(String name, int index, String bitmapName, TreeMap overrides, boolean alternate)
  {
    // Set first, so that nested lookups the bitmap parser makes through ImageLoaderAdapter read
    // the same ini set as image.ini here.
    this.useAlternate = alternate;
    BitmapData bitmap = loadBitmap(IniCache.lookupIni("image.ini", alternate, IniCache.primaryCache, IniCache.secondaryCache), bitmapName, overrides);
    Drawable drawable;
    if (bitmap != null)
    {
      // Night mode is switched off on the bitmap data before each drawable is created.
      bitmap.setNightMode(false);
      drawable = bitmap.createDrawable(this.context, name, alternate, index);
    }
    else
    {
      drawable = null;
    }
    return drawable;
  }
  
  public final Drawable loadThemeDrawable(String name, boolean alternate, TreeMap overrides)
  {
    // SkinManager2.instance is created on first use, and a null ThemeInfo yields a null drawable.
    if (SkinManager2.instance == null) {
      SkinManager2.instance = new SkinManager2();
    }
    ThemeInfo info = SkinManager2.instance.getThemeInfo();
    return info == null ? null : getDrawable2(info, name, alternate, overrides);
  }
  
  public final StyleDataGroup loadSubject(boolean alternate)
  {
    StyleDataGroup group = null;
    this.useAlternate = alternate;
    IniFile2 ini = IniCache.lookupIni("subject.ini", alternate, IniCache.primaryCache, IniCache.secondaryCache);
    if (this.subjectLoader == null) {
      this.subjectLoader = new ThemeParser(new SubjectLoaderAdapter(this));
    }
    // Only the SUBJECT section is parsed, with no overrides. Without it the method returns null
    // and leaves the theme cache alone.
    TreeMap map = getMap(ini, "SUBJECT");
    if (map != null)
    {
      group = (StyleDataGroup)this.subjectLoader.build(map, null);
      if (SkinManager2.instance == null) {
        SkinManager2.instance = new SkinManager2();
      }
      // After a successful parse, the cached subject.ini config for this alternate flag is dropped
      // from the theme cache.
      StyleConfigLoader cache = SkinManager2.instance.themeCache;
      if (cache != null) {
        cache.removeConfig("subject.ini", alternate);
      }
    }
    return group;
  }
  
  public final Object loadByType(int type, String name, TreeMap overrides)
  {
    Object result = null;
    // Type 7 reads animation.ini, 9 goes through loadStyle, and 11 builds a drawable from the
    // current ThemeInfo. Any other type, or a missing ThemeInfo, gives null.
    switch (type)
    {
    case 7: 
      result = getAnimation(IniCache.lookupIni("animation.ini", this.useAlternate, IniCache.primaryCache, IniCache.secondaryCache), name, overrides);
      break;
    case 9: 
      result = loadStyle(name, overrides);
      break;
    case 11: 
    {
      boolean alternate = this.useAlternate;
      if (SkinManager2.instance == null) {
        SkinManager2.instance = new SkinManager2();
      }
      ThemeInfo info = SkinManager2.instance.getThemeInfo();
      if (info != null) {
        result = getDrawable2(info, name, alternate, overrides);
      }
      break;
    }
    default: 
      break;
    }
    return result;
  }
  
  @Override
  protected final TreeMap getResourceMap(int type, String name)
  {
    // Only 17 (subject.ini) and 12 (image.ini) are served here; other types, such as 14 or 16,
    // return null.
    return type == 17 ? getMap(IniCache.lookupIni("subject.ini", this.useAlternate, IniCache.primaryCache, IniCache.secondaryCache), name)
        : type == 12 ? getMap(IniCache.lookupIni("image.ini", this.useAlternate, IniCache.primaryCache, IniCache.secondaryCache), name) : null;
  }
  
  @Override
  protected final Drawable getDrawableByName(String name, TreeMap overrides)
  {
    return loadThemeDrawable(name, this.useAlternate, overrides);
  }
  
  @Override
  protected final StyleData getStyle(String name, TreeMap overrides)
  {
    return loadStyle(name, overrides);
  }
  
  @Override
  protected final LayoutParams getDimens(String name, TreeMap overrides)
  {
    return null;
  }
  
  @Override
  protected final LayoutItem getArea(String name, TreeMap overrides)
  {
    return null;
  }
  
  @Override
  protected final AnimationData getAnimation(String name, TreeMap overrides)
  {
    return getAnimation(IniCache.lookupIni("animation.ini", this.useAlternate, IniCache.primaryCache, IniCache.secondaryCache), name, overrides);
  }
}
