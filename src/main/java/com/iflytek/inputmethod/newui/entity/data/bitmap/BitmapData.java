/*
 * Base for skin image resources whose fields come from INI keys; subclasses turn them into
 * drawables. loadBitmap takes an image from ThemeCache or, failing that, builds an ordered list of
 * candidate paths from the active skin's directories and loads the first that exists. It wraps
 * that image in a BitmapFrame with a screen scale and a cache id: 1 for day requests, 2 for night
 * images and 3 for day images serving a night request. With slice values set, the frame is stored
 * in the cache map that nightMode selects and a region is cropped from it. The result is rescaled
 * when its scale differs from 1. nightMode chooses which SkinManager2 skin info and cache map
 * apply, while the forNightModel argument chooses which resource folders are searched.
 */
package com.iflytek.inputmethod.newui.entity.data.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.Iniable;
import com.iflytek.util.RectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import unnamed.BitmapFrame;
import unnamed.ResDirInfo;
import unnamed.SkinManager2;
import unnamed.ThemeCache;
import unnamed.ThemeData;
import unnamed.ThemeInfo2;

/**
 * 图片资源
 */
public abstract class BitmapData implements Iniable {
    // 资源类型，参考[BASE] IMG_TYPE
    protected BitmapDataType type;
    // 资源key
    protected String key;
    // 资源路径，参考[BASE] SRC
    protected String path;
    // 裁剪矩形，[BASE] RECT
    protected Rect rect;
    // 裁剪区域数值，用于计算裁剪矩形
    protected String[] sliceValues;
    // 透明度，[BASE] ALPHA
    protected int alpha = 255;
    // padding，[BASE] PADDING
    protected Rect padding;
    // 读取模式，决定使用哪个皮肤信息与缓存
    protected boolean nightMode;
    // 图片密度
    protected int density = 240;

    /**
     * 创建缓存对象，会设置上缩放值
     *
     * @param index  当前读取文件列表索引
     * @param id     缓存id
     */
    private BitmapFrame createCachedBitmap(final Bitmap bitmap, final int index, final int id) {
        // Stays 1 when no theme info is available, so the frame then is not rescaled.
        float scale = 1;
        // SkinManager2.instance is created on first use in either branch, so the calls below never
        // run on a null manager.
        final ResDirInfo themeInfo;
        if (nightMode) {
            if (SkinManager2.instance == null) {
                SkinManager2.instance = new SkinManager2();
            }
            themeInfo = SkinManager2.instance.getCurrentSkinInfo();
        } else {
            if (SkinManager2.instance == null) {
                SkinManager2.instance = new SkinManager2();
            }
            themeInfo = SkinManager2.instance.getThemeInfo();
        }
        if (themeInfo != null) {
            // The candidate list alternates matched-directory and default-directory paths, so an
            // odd index means a default-directory image scaled by widthRatio and an even index
            // uses matchedRatio. A ratio of zero or less is computed first through resolveDirs;
            // for example, index 3 reads widthRatio.
            if (index % 2 == 1) {
                if (themeInfo.widthRatio <= 0f) {
                    themeInfo.resolveDirs();
                }
                scale = themeInfo.widthRatio;
            } else {
                if (themeInfo.matchedRatio <= 0f) {
                    themeInfo.resolveDirs();
                }
                scale = themeInfo.matchedRatio;
            }
        }

        return new BitmapFrame(id, bitmap, scale);
    }

    /**
     * 加载图片，优先使用缓存，读取到的图片按缓存id(1/2/3)写入缓存
     *
     * @param resDir  皮肤资源根路径
     */
    protected final Bitmap loadBitmap(final Context context, final String resDir, final boolean forNightModel, final int alpha) {
        // The lookup key combines the image path, the requested mode and the reading mode; a hit
        // is marked ready and skips all file loading below.
        BitmapFrame cachedBitmap = ThemeCache.instance.findItem(path, forNightModel, nightMode);

        Bitmap outputBitmap = null;
        boolean cachedExist = true;
        do {
            // 这个是如果是已经缓存了的包
            if (cachedBitmap != null) {
                cachedBitmap.ready = true;
                break;
            }

            final ThemeData skinInfo;
            final String matchedDir, defaultDir;

            boolean useNestedDir = false;
            String nestedDir = null;

            if (nightMode) {
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                skinInfo = SkinManager2.instance.getCurrentSkinInfo();

                // Nested directories are searched only in night reading mode and only for a
                // ThemeInfo2 with a non-empty themeName; that directory is the skin's dir name
                // under resDir.
                if (skinInfo instanceof ThemeInfo2) {
                    useNestedDir = !TextUtils.isEmpty(((ThemeInfo2) skinInfo).themeName);
                    nestedDir = skinInfo.getDirName();
                }

                if (skinInfo != null) {
                    matchedDir = skinInfo.getMatchedDir();
                    defaultDir = skinInfo.getScreenDir();
                } else {
                    matchedDir = defaultDir = null;
                }
            } else {
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                skinInfo = SkinManager2.instance.getThemeInfo();
                if (skinInfo != null) {
                    matchedDir = skinInfo.getMatchedDir();
                    defaultDir = skinInfo.getScreenDir();
                } else {
                    matchedDir = defaultDir = null;
                }
            }

            // Paths come in pairs of matched then default directory. A night request holds four
            // entries per folder, night images before day images, giving up to eight; a day
            // request holds two per folder, giving up to four.
            final ArrayList<String> loadingList = new ArrayList<String>();

            if (forNightModel) {
                // 夜间模式下，图片读取顺序为：
                // 1. 嵌套皮肤中夜间模式图片
                // 2. 嵌套皮肤中白天模式图片
                // 3. 当前皮肤中夜间模式图片
                // 4. 当前皮肤中白天模式图片
                if (useNestedDir) {
                    final String packDir = resDir + File.separator + nestedDir;
                    loadingList.add(SkinUtils.buildPath(packDir, SkinUtils.getResDirName(forNightModel), matchedDir, path));
                    loadingList.add(SkinUtils.buildPath(packDir, SkinUtils.getResDirName(forNightModel), defaultDir, path));
                    loadingList.add(SkinUtils.buildPath(packDir, SkinUtils.getResDirName(!forNightModel), matchedDir, path));
                    loadingList.add(SkinUtils.buildPath(packDir, SkinUtils.getResDirName(!forNightModel), defaultDir, path));
                }

                loadingList.add(SkinUtils.buildPath(resDir, SkinUtils.getResDirName(forNightModel), matchedDir, path));
                loadingList.add(SkinUtils.buildPath(resDir, SkinUtils.getResDirName(forNightModel), defaultDir, path));
                loadingList.add(SkinUtils.buildPath(resDir, SkinUtils.getResDirName(!forNightModel), matchedDir, path));
                loadingList.add(SkinUtils.buildPath(resDir, SkinUtils.getResDirName(!forNightModel), defaultDir, path));
            } else {
                // 白天模式下，图片读取顺序为：
                // 1. 嵌套文件夹中的白天模式图片
                // 2. 外面文件夹中的白天模式图片
                if (useNestedDir) {
                    final String packDir = resDir + File.separator + nestedDir;
                    loadingList.add(SkinUtils.buildPath(packDir, SkinUtils.getResDirName(forNightModel), matchedDir, path));
                    loadingList.add(SkinUtils.buildPath(packDir, SkinUtils.getResDirName(forNightModel), defaultDir, path));
                }

                loadingList.add(SkinUtils.buildPath(resDir, SkinUtils.getResDirName(forNightModel), matchedDir, path));
                loadingList.add(SkinUtils.buildPath(resDir, SkinUtils.getResDirName(forNightModel), defaultDir, path));
            }

            // 依次尝试读取图片
            if (forNightModel) {
                // When the day image is already cached, the list is tried in order up to the current
                // skin's day entries, which the cached day frame stands for.
                final BitmapFrame dayBmp = ThemeCache.instance.findItem(path, false, nightMode);
                if (dayBmp == null) {
                    for (int i = 0; i < loadingList.size(); ++i) {
                        outputBitmap = BitmapUtils.createBitmapForPath(context, loadingList.get(i), alpha);
                        if (outputBitmap != null) {
                            // Hits in the first two entries of each group of four are night images,
                            // id 2; hits in the last two are day fallbacks, id 3.
                            cachedBitmap = createCachedBitmap(outputBitmap, i, i % 4 < 2 ? 2 : 3);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < loadingList.size() - 2; ++i) {
                        outputBitmap = BitmapUtils.createBitmapForPath(context, loadingList.get(i), alpha);
                        if (outputBitmap != null) {
                            cachedBitmap = createCachedBitmap(outputBitmap, i, i % 4 < 2 ? 2 : 3);
                            break;
                        }
                    }
                    // If none of the earlier entries loads, the cached day frame object itself is
                    // reused, retagged with id 3 and marked ready, instead of reading the day
                    // files again.
                    if (cachedBitmap == null) {
                        cachedBitmap = dayBmp;
                        cachedBitmap.id = 3;
                        cachedBitmap.ready = true;
                    }
                }
            } else {
                for (int i = 0; i < loadingList.size(); ++i) {
                    outputBitmap = BitmapUtils.createBitmapForPath(context, loadingList.get(i), alpha);
                    if (outputBitmap != null) {
                        // Day requests always use id 1, whichever folder the image came from.
                        cachedBitmap = createCachedBitmap(outputBitmap, i, 1);
                        break;
                    }
                }
            }
        } while (false);

        // A null frame here means nothing was found, so outputBitmap stays null and the method
        // returns null.
        if (cachedBitmap != null) {
            // 原始缓存状态
            boolean isReady = cachedBitmap.ready;
            // 检查并创建需要缓存的图片
            if (sliceValues != null) {
                // 设置缓存
                final ThemeCache cache = ThemeCache.instance;
                {
                    // The frame is stored under the path plus its id, for example "bg.png2", in
                    // firstCache for night reading mode or secondCache otherwise. Nothing is
                    // stored if an entry exists for this id or for id 3, and storing id 3 first
                    // removes ids 2 and 1, so only the id 3 entry remains for that path.
                    final int cachedId = cachedBitmap.id;
                    final TreeMap<String, BitmapFrame> holders = (nightMode ? cache.firstCache : cache.secondCache);
                    BitmapFrame mBmp = holders.get(path + cachedId);
                    if (mBmp == null) mBmp = holders.get(path + "3");

                    if (mBmp == null) {
                        if (cachedId == 3) {
                            // 这个图片在缓存中应该只保留一份，所以逐级删除
                            holders.remove(path + "2");
                            holders.remove(path + "1");
                            holders.put(path + "3", cachedBitmap);
                        } else {
                            holders.put(path + cachedId, cachedBitmap);
                        }
                    }
                }

                // Slice values need at least four entries: left and top are positions, while right
                // and bottom act as the crop width and height passed to Bitmap.createBitmap, each
                // resolved by SkinUtils.roundDimension against the bitmap's size.
                rect = new Rect();
                rect.left = SkinUtils.roundDimension(sliceValues[0], cachedBitmap.bitmap.getWidth());
                rect.top = SkinUtils.roundDimension(sliceValues[1], cachedBitmap.bitmap.getHeight());
                rect.right = SkinUtils.roundDimension(sliceValues[2], cachedBitmap.bitmap.getWidth());
                rect.bottom = SkinUtils.roundDimension(sliceValues[3], cachedBitmap.bitmap.getHeight());

                // Width and height are clamped so the crop stays inside the bitmap: on a
                // 100-pixel-wide bitmap with left 30 and a width of 90, the width becomes 70.
                final int maxWidth = cachedBitmap.bitmap.getWidth() - rect.left;
                final int maxHeight = cachedBitmap.bitmap.getHeight() - rect.top;
                if (rect.right > maxWidth) rect.right = maxWidth;
                if (rect.bottom > maxHeight) rect.bottom = maxHeight;
                outputBitmap = Bitmap.createBitmap(cachedBitmap.bitmap, rect.left, rect.top, rect.right, rect.bottom);
            } else {
                // Without slicing, the frame's own bitmap is returned, and cachedExist takes the
                // frame's ready flag, which decides whether that bitmap may be recycled after
                // scaling.
                outputBitmap = cachedBitmap.bitmap;
                cachedExist = isReady;
            }
        }

        // 根据当前屏幕大小重新生成bitmap
        Bitmap tmpBitmap = outputBitmap;
        if (tmpBitmap != null) {

            // Scaling is skipped when the scale lies within 0.01 of 1, for example 1.005, and
            // applied for 1.5. cachedBitmap is non-null here, because every assignment of a loaded
            // bitmap above also creates or picks a frame.
            if (Math.abs(cachedBitmap.scale - 1.0f) > 0.01f) {
                tmpBitmap = BitmapUtils.scaleBitmap(tmpBitmap, cachedBitmap.scale);

                // 释放临时bitmap资源，注意当不使用矩形裁剪的时候此处创建bitmap直接使用了缓存的对象而不是新建的
                if (tmpBitmap != outputBitmap && !cachedExist) {
                    outputBitmap.recycle();
                }
            }
        }

        return tmpBitmap;
    }

    /**
     * 创建 {@link Drawable} 对象
     */
    public abstract Drawable createDrawable(final Context context, final String resDir, final boolean forNightModel, final int alpha);

    /**
     * 获取图片类型
     */
    public final BitmapDataType getType() {
        return type;
    }

    /**
     * 设置图片类型
     */
    public final void setType(final int type) {
        // Codes are converted with BitmapDataType.fromValue, so an unknown code stores NORMAL.
        this.type = BitmapDataType.fromValue(type);
    }

    /**
     * 设置key
     */
    public final void setKey(final String key) {
        this.key = key;
    }

    /**
     * 获取key
     */
    public final String getKey() {
        return key;
    }

    /**
     * 设置密度
     */
    public final void setDensity(final int density) {
        this.density = density;
    }

    /**
     * 设置读取模式
     */
    public final void setNightMode(final boolean value) {
        nightMode = value;
    }

    /**
     * 设置路径
     */
    public final void setPath(final String path) {
        this.path = path;
    }

    /**
     * 设置padding，缺省的值沿用已设置的边
     */
    public final void setPadding(int[] params) {
        // Each given side is scaled by SkinUtils.scaleByMatchedRatio using the nightMode set at
        // call time. Missing sides copy others: [4] fills all four sides from left, [4, 8] gives
        // right = left and bottom = top, and three values copy top into bottom. A null or empty
        // array leaves the previous padding untouched.
        if (params != null && params.length > 0) {
            padding = new Rect();
            padding.left = SkinUtils.scaleByMatchedRatio(params[0], nightMode);
            if (params.length >= 2)
                padding.top = SkinUtils.scaleByMatchedRatio(params[1], nightMode);
            else padding.top = padding.left;
            if (params.length >= 3)
                padding.right = SkinUtils.scaleByMatchedRatio(params[2], nightMode);
            else padding.right = padding.left;
            if (params.length >= 4)
                padding.bottom = SkinUtils.scaleByMatchedRatio(params[3], nightMode);
            else padding.bottom = padding.top;
        }
    }

    /**
     * 设置裁剪区域数值
     */
    public final void setSliceValues(String[] params) {
        sliceValues = params;
    }

    /**
     * 设置透明度
     */
    public final void setAlpha(final int value) {
        alpha = value;
    }

    /**
     * 获取路径
     */
    public final String getPath() {
        return path;
    }

    /**
     * 获取padding
     */
    public final Rect getPadding() {
        // An empty padding is created on first call so callers never get null; from then on
        // toIniString also writes a PADDING key.
        if (padding == null) padding = new Rect();
        return padding;
    }

    @Override
    public String toIniString() {
        final StringBuffer buffer = new StringBuffer();

        // Each key is written only when its field is set: IMG_TYPE when a type exists, RECT only
        // after loadBitmap has computed a crop, and ALPHA only when it differs from the opaque
        // default of 255.
        if (type != null) {
            SkinUtils.appendIniKeyValue(buffer, "IMG_TYPE", String.valueOf(BitmapDataType.toValue(type)));
        }
        if (path != null) {
            SkinUtils.appendIniKeyValue(buffer, "SRC", path);
        }
        if (rect != null) {
            SkinUtils.appendIniKeyValue(buffer, "RECT", RectUtil.rectToString(rect));
        }
        if (255 != alpha) {
            SkinUtils.appendIniKeyValue(buffer, "ALPHA", "" + alpha);
        }
        if (padding != null) {
            SkinUtils.appendIniKeyValue(buffer, "PADDING", RectUtil.rectToString(padding));
        }

        return buffer.toString();
    }
}
