package unnamed;

import android.content.Context;

import com.iflytek.cache.entity.ExpressionCacheData;
import com.iflytek.cache.entity.ExpressionInfoCacheData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 表情包加载类：把表情包（zip）中的配置文件解析为表情包信息和表情详细项，并写入表情缓存。
 * 表情包结构：根目录下 info.ini（INFO 节），layout/expression.ini、layout/image.ini 为竖屏布局，
 * layout_land/ 下同名文件为横屏布局；expression.ini 每节一个表情（TITLE、TAG、IMAGE、MAPPING、
 * START_INDEX、SIZE），IMAGE 为 image.ini 中图片节的名字。default/layout/image.ini 与
 * default/layout_land/image.ini 为基准图片配置，表情包自己的配置在其上合并（四个 image.ini 都需要）。
 */
public final class ExpressionLoader2 {

    /** 内置表情包的资源id，表情界面中不可卸载 */
    public static String assetsId;

    public Context context;

    /** 表情面板中的表情包列表（ExpressionItem2） */
    public List expressionList;

    /** 当前表情包在 expressionList 中的位置 */
    public int currentResId;

    /** 表情包读取器：解压图片，返回文件名对应的配置文件 */
    public ThemePackageLoader archiveReader = new ThemePackageLoader();

    /** 最近一次解析的配置文件，文件名对应 IniFile2 */
    public Map iniFiles;

    private SectionReader sectionReader = new IniSectionReader();

    /** 基准图片配置所在的目录 */
    private static final String BASE_DIR = "default/";

    public ExpressionLoader2(Context context) {
        this.context = context;
    }

    /**
     * 输入法中使用：加载只需要上下文。
     */
    public ExpressionLoader2(Context context, InputMethodUiController imeService) {
        // imeService is accepted but not kept.
        this(context);
    }

    /**
     * 解析表情包的配置文件；包信息缺失或无效时返回null。
     */
    public final ExpressionPackage parsePackage(Map files) {
        // Kept even when null, so readExpressions and later callers see the files of this parse.
        iniFiles = files;
        if (files == null) {
            return null;
        }
        String infoName = null;
        // The first name ending in info.ini wins; with several, the map's iteration order decides
        // which.
        for (Iterator iterator = files.keySet().iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            if (name.endsWith("info.ini")) {
                infoName = name;
                break;
            }
        }
        if (infoName == null) {
            return null;
        }
        // Example: "pack/info.ini" gives root "pack/", which prefixes every other path in the
        // package; a top-level info.ini gives "".
        String root = infoName.substring(0, infoName.length() - "info.ini".length());
        IniFile2 infoFile = (IniFile2) files.get(infoName);
        TreeMap section = sectionReader.getSection(infoFile, "INFO");
        if (section == null) {
            return null;
        }
        // build yields null when the INFO section has no ID.
        ExpressionInfo info = (ExpressionInfo) new ExpressionInfoParser(infoFile, root).build(section, null);
        if (info == null) {
            return null;
        }
        ExpressionPackage expressionPackage = new ExpressionPackage();
        expressionPackage.info = info;
        readExpressions(root, false, expressionPackage.portraitItems, info);
        readExpressions(root, true, expressionPackage.landItems, info);
        // A package with no expressions in either orientation is refused.
        if (expressionPackage.portraitItems.isEmpty() && expressionPackage.landItems.isEmpty()) {
            return null;
        }
        return expressionPackage;
    }

    private void readExpressions(String root, boolean land, ArrayList items, ExpressionInfo info) {
        String layoutDir = land ? "layout_land" : "layout";
        // Example: root "pack/" in portrait reads "pack/layout/expression.ini"; a missing file
        // leaves the list empty.
        IniFile2 expressionFile = (IniFile2) iniFiles.get(root + layoutDir + "/expression.ini");
        if (expressionFile == null) {
            return;
        }
        TreeMap sections = expressionFile.getSections();
        // Each section is one expression; a section the reader cannot return is skipped.
        for (Iterator iterator = sections.keySet().iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            TreeMap section = sectionReader.getSection(expressionFile, name);
            if (section == null) {
                continue;
            }
            ExpressionCacheData data = new ExpressionCacheData();
            data.setResId(info.resId);
            data.setDir(info.dir);
            data.setLand(land);
            data.setTitle((String) section.get("TITLE"));
            data.setTag((String) section.get("TAG"));
            data.setMapping((String) section.get("MAPPING"));
            data.setImageStartIndex(SkinUtils.parseInt((String) section.get("START_INDEX")));
            data.setImageSize(SkinUtils.parseInt((String) section.get("SIZE")));
            String imageKey = (String) section.get("IMAGE");
            if (imageKey != null) {
                // The image key is looked up in the package's image.ini, merged onto the base
                // config under root + "default/".
                String src = archiveReader.resolveImagePath(imageKey, land, root, iniFiles, root + BASE_DIR);
                if (src != null) {
                    data.setImagePath(imagePath(root, src));
                }
            }
            // Added even without an image path, as long as its section was read.
            items.add(data);
        }
    }

    /**
     * 图片已由 archiveReader 解压到表情目录下，文件名去掉了扩展名。
     */
    private static String imagePath(String root, String src) {
        int dot = src.lastIndexOf('.');
        // Example: "smile.png" gives "smile"; ".png", whose only dot is its first character, is
        // kept whole.
        String name = dot > 0 ? src.substring(0, dot) : src;
        // root is empty or ends with "/", so the name joins it directly.
        return ExpressionPaths.expressionDir + File.separator + root + name;
    }

    /**
     * 写入缓存，替换同一资源id的旧记录；竖屏和横屏各写一条表情包信息。
     */
    public final void saveToCache(ExpressionPackage expressionPackage) {
        ExpressionCache cache = (ExpressionCache) CacheManager.getInstance(context).getCacheTable(8);
        ExpressionInfo info = expressionPackage.info;
        // Old records of this id are deleted first, so a reinstall leaves no entries from the
        // earlier package.
        cache.deleteData(info.resId);
        cache.deleteInfo(info.resId);
        // One info record per orientation that has items; an empty orientation gets neither info
        // nor data.
        if (!expressionPackage.portraitItems.isEmpty()) {
            cache.insertInfo(toCacheData(info, false));
            cache.insertData(expressionPackage.portraitItems);
        }
        if (!expressionPackage.landItems.isEmpty()) {
            cache.insertInfo(toCacheData(info, true));
            cache.insertData(expressionPackage.landItems);
        }
    }

    private static ExpressionInfoCacheData toCacheData(ExpressionInfo info, boolean land) {
        ExpressionInfoCacheData data = new ExpressionInfoCacheData();
        data.setResId(info.resId);
        data.setName(info.name);
        data.setOtherName(info.otherName);
        data.setAuthor(info.author);
        data.setDescription(info.description);
        data.setVersion(info.version);
        // The preview is relative to the package root, so it gets the same extracted path as the
        // images.
        data.setPreview(info.preview == null ? null : imagePath(info.dir, info.preview));
        data.setPlatForm(info.platform);
        data.setType(info.type);
        data.setSize(info.size);
        data.setResolution(info.resolution);
        data.setSupport(info.support);
        data.setSupportVersionMin(info.supportVersionMin);
        data.setDir(info.dir);
        data.setIsLand(land);
        // Example: dir "pack/" with land gives expressionDir + separator + "pack/layout_land".
        data.setBaseDir(ExpressionPaths.expressionDir + File.separator + info.dir
                + (land ? "layout_land" : "layout"));
        return data;
    }
}
