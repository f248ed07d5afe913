/*
 * Holds a skin's metadata read from the THEME_INFO section of an INI source and writes it back in
 * the same key format. load and fromIniString both wrap their input in an IniFile2 and share
 * parse, which yields null for an empty file. While the parser fills the object, setters normalise
 * raw values: layout support codes become an enum that is mirrored into replaceMode, alpha text
 * becomes 0 to 255, and setLayoutId may fill a missing id from a fixed table. isSameTheme compares
 * skins by directory name and then by platform.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.text.TextUtils;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.Iniable;

import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.TreeMap;

import unnamed.IniFile2;
import unnamed.MapResolver;
import unnamed.ParsedMapResolver;
import unnamed.ThemeData;
import unnamed.ThemeInfoParser2;

/**
 * 皮肤信息
 */
public final class ThemeInfo extends ThemeData implements Iniable {
    // 皮肤类型
    private int type;
    // 布局替换方式
    private LayoutSupport layoutSupport = LayoutSupport.NO_REPLACE;
    //皮肤替换布局文件，内部文件数组
    private String[] innerLayouts;
    //逗号分隔的布局文件id
    private String[] innerLayoutIds;
    //皮肤的透明度,0(透明)-255(不透明)，未设置时为-1
    private int alpha = -1;

    /**
     * Fallback ids for setLayoutId, keyed by layout id, with both entries mapping to the same id;
     * any other layout id looks up null.
     */
    private static final TreeMap defaultLayoutById = new TreeMap() {
        {
            put("ui_keyboard_chn_3gp", "ui_keyboard_chn_9");
            put("ui_keyboard_chn_4gp", "ui_keyboard_chn_9");
        }
    };

    /**
     * 从输入流中解析
     */
    public static ThemeInfo load(final InputStream is) {
        return parse(new IniFile2(is));
    }

    /**
     * 从 {@link IniFile2} 中解析
     */
    private static ThemeInfo parse(final IniFile2 iniFile) {
        ThemeInfo info = null;
        do {
            // Null or empty input skips parsing, so callers get null rather than an empty
            // ThemeInfo.
            if (iniFile == null || iniFile.isEmpty()) {
                break;
            }
            final MapResolver resolver = new ParsedMapResolver();
            // Only the THEME_INFO section is resolved and handed to the builder, and the cast
            // requires the builder to produce a ThemeInfo.
            info = (ThemeInfo) new ThemeInfoParser2().build(resolver.resolve(iniFile, "THEME_INFO"), null);
        } while (false);
        // 返回结果
        return info;
    }

    /**
     * 从ini格式的字符串中解析
     */
    public static ThemeInfo fromIniString(final String content) {
        return parse(new IniFile2(null, content, false));
    }

    /**
     * 设置皮肤类型
     */
    public void setType(final int type) {
        this.type = type;
    }

    /**
     * 与指定主题信息对比是否相同
     */
    public boolean isSameTheme(final ThemeInfo info) {
        boolean ret = false;

        do {
            if (null == info || info.isInvalid()) {
                break;
            }

            // Directory names match case-insensitively; a null name on the argument falls through
            // to the platform check.
            if (info.getDirName() != null
                    && info.getDirName().equalsIgnoreCase(getDirName())) {
                ret = true;
                break;
            }

            // Without a dir match, two skins count as the same only if neither replaces layouts
            // and the platforms are equal; getOwner() on the argument must not be null here.
            if (info.layoutSupport == LayoutSupport.NO_REPLACE
                    && layoutSupport == LayoutSupport.NO_REPLACE
                    && info.getOwner().equals(getOwner())) {
                ret = true;
                break;
            }
        } while (false);

        return ret;
    }

    /**
     * 设置皮肤布局文件支持的替换方式
     *
     * @param supportType 1对应INTERNAL_REPLACE，2对应UNIVERSAL_REPALCE，其余对应NO_REPLACE
     */
    public void setLayoutSupport(final int supportType) {
        switch (supportType) {
            case 1:
                layoutSupport = LayoutSupport.INTERNAL_REPLACE;
                break;

            case 2:
                layoutSupport = LayoutSupport.UNIVERSAL_REPALCE;
                break;

            default:
                layoutSupport = LayoutSupport.NO_REPLACE;
        }
        // replaceMode holds the ordinal, so it equals the code for 1 and 2, while any other code
        // such as 0 or 7 becomes NO_REPLACE and 0.
        replaceMode = layoutSupport.ordinal();
    }

    /**
     * 设置皮肤替换布局文件，内部文件数组
     */
    public void setInnerLayouts(final String[] layouts) {
        innerLayouts = layouts;
    }

    /**
     * 逗号分隔的布局文件id
     */
    public void setInnerLayoutIds(final String[] layoutIds) {
        innerLayoutIds = layoutIds;
    }

    @Override
    public String getLayoutId() {
        return layoutId;
    }

    @Override
    public void setLayoutId(final String layoutId) {
        super.setLayoutId(layoutId);
        // 旧版本(<5.0)且不替换布局的皮肤没有ID时，根据布局id查表补全
        if (!isInvalid() && id == null && layoutSupport == LayoutSupport.NO_REPLACE
                && !(version >= 5.0F) && this.layoutId != null) {
            // The lookup sees only the layoutSupport and version already set when this runs, so
            // they must be assigned first. Example: version 4.0, no id and layout id
            // ui_keyboard_chn_4gp give id ui_keyboard_chn_9, while a layout id missing from the
            // table leaves id null.
            id = (String) defaultLayoutById.get(this.layoutId);
        }
    }

    /**
     * 设置皮肤透明度
     *
     * @param alpha 可以为数值或百分比形式
     */
    public void setAlpha(final String alpha) {
        // Null or empty text yields 255, fully opaque, replacing the -1 unset value.
        int a = 255;
        if (!TextUtils.isEmpty(alpha)) {
            if (alpha.contains("%")) {
                // Text with exactly one token around the percent sign is a percentage: "50%" gives
                // (50 / 100) * 255 = 127.5, truncated to 127, while "5%0" has two tokens and keeps
                // 255.
                StringTokenizer st = new StringTokenizer(alpha, "%", false);
                if (st.countTokens() == 1) {
                    final float p = SkinUtils.parseFloat(st.nextToken());
                    a = (int) ((p / 100) * 255);
                }
            } else {
                // Text without a percent sign must be an integer, otherwise Integer.valueOf throws
                // NumberFormatException.
                a = Integer.valueOf(alpha);
            }
            // Out-of-range results fall back to opaque rather than to the nearest bound: "120%"
            // gives 306 and "-5" gives -5, and both end as 255.
            if (a > 255 || a < 0) {
                a = 255;
            }
        }
        this.alpha = a;
    }

    public LayoutSupport getLayoutSupport() {
        return layoutSupport;
    }

    public boolean hasLayoutSupport() {
        return layoutSupport != LayoutSupport.NO_REPLACE;
    }

    public String[] getInnerLayouts() {
        return innerLayouts;
    }

    public String[] getInnerLayoutIds() {
        return innerLayoutIds;
    }

    public int getAlpha() {
        return alpha;
    }

    @Override
    public String toIniString() {
        final StringBuffer buffer = new StringBuffer();

        SkinUtils.appendIniSection(buffer, "THEME_INFO");
        SkinUtils.appendIniKeyValue(buffer, "PLATFORM", owner);
        SkinUtils.appendIniKeyValue(buffer, "NAME", name);
        SkinUtils.appendIniKeyValue(buffer, "AUTHOR", author);
        SkinUtils.appendIniKeyValue(buffer, "VERSION", String.valueOf(version));
        SkinUtils.appendIniKeyValue(buffer, "PREVIEW", preview);
        SkinUtils.appendIniKeyValue(buffer, "RESOLUTION", SkinUtils.joinWithEscape(resDirs, ","));
        SkinUtils.appendIniKeyValue(buffer, "DEFAULT_RES", resolution);
        SkinUtils.appendIniKeyValue(buffer, "LAYOUT_SUPPORT", String.valueOf(layoutSupport.ordinal()));

        StringBuffer sb = new StringBuffer();
        // The layout arrays are joined with plain commas, and a null array writes an empty value.
        if (innerLayouts != null) {
            for (int i = 0; i < innerLayouts.length; ++i) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(innerLayouts[i]);
            }
        }
        SkinUtils.appendIniKeyValue(buffer, "INNER_LAYOUT", sb.toString());

        sb = new StringBuffer();
        if (innerLayoutIds != null) {
            for (int i = 0; i < innerLayoutIds.length; ++i) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(innerLayoutIds[i]);
            }
        }
        SkinUtils.appendIniKeyValue(buffer, "INNER_LAYOUT_ID", sb.toString());

        SkinUtils.appendIniKeyValue(buffer, "ID", id);
        SkinUtils.appendIniKeyValue(buffer, "TYPE", String.valueOf(type));
        // DESCRIPTION is the only key left out when its field is null.
        if (description != null) {
            SkinUtils.appendIniKeyValue(buffer, "DESCRIPTION", description);
        }
        SkinUtils.appendIniKeyValue(buffer, "THEME_FROM", String.valueOf(themeFrom));

        return buffer.toString();
    }

    /**
     * 皮肤布局文件支持的替换方式，序号即LAYOUT_SUPPORT的值
     */
    public enum LayoutSupport {
        /**
         * Declaration order fixes the ordinals written as LAYOUT_SUPPORT and kept in replaceMode,
         * so reordering the constants changes the meaning of stored values.
         */
        NO_REPLACE,
        INTERNAL_REPLACE,
        UNIVERSAL_REPALCE
    }
}
