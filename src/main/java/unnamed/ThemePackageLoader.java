/*
 * Loads theme resources from a zip package and resolves image paths from them. readZipFile opens a
 * file and passes the stream to readZipEntries, which writes image entries under
 * ExpressionPaths.expressionDir and parses every other entry into an IniFile2 keyed by its entry
 * name. resolveImagePath takes such a map and, whenever path differs from the previous call's,
 * rebuilds merged portrait and landscape configs held in fields. It then reads the key's section
 * from the chosen config and returns the decoded BitmapData's path. Because the fields persist
 * between calls, one instance should serve one resource set.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *皮肤包加载/zip资源包/指定路径文件
 */
public final class ThemePackageLoader {
    
    /**
     * 文件节读取器
     */
    private SectionReader fileParser;
    
    /**
     * bitmap处理器。
     */
    private BitmapParser bitmapDecoder;
    
    /**
     * 皮肤资源配置文件图片群。
     */
    private IniFile2 imageConfig;
    
    /**
     * 皮肤资源配置文件横屏图片群。
     */
    private IniFile2 landImageConfig;
    
    /**
     * 皮肤资源配置文件extra图片群。
     */
    private IniFile2 extraConfig;
    
    /**
     * 皮肤资源配置文件基准图片群。
     */
    private IniFile2 baseConfig;
    
    /**
     * 皮肤资源配置文件横屏额外图片群。
     */
    private IniFile2 landConfig;
    
    /**
     * 缓存上次的path
     */
    private String lastPath = "";
    
    /**
     * 皮肤资源根目录
     */
    String rootDir;

    /**
     * 
     * 依据设定，安装指定配置文件中指定bitmap资源.
     * 
     * @param key 要装载的键
     * @param land 是否是横屏
     * @param path 指定的绝对路径
     * @param fileAssets 定义了全部键值项的文件群对应的map
     * @param skinKey 基准资源配置文件路径中包含的标记
     * @return 图片路径
     */
    public String resolveImagePath(String key, boolean land, String path,
            Map fileAssets, String skinKey) {
        // Stays null unless a non-empty section is found and decoded, so every other outcome
        // returns null.
        BitmapData result = null;
        // 文件群如果是空就直接返回
        if (fileAssets == null) {
            // Returns before lastPath or any cached config is touched.
            return null;
        }
        
        // 第一次载入或者载入不同路径的资源
        if (!path.equals(lastPath)) {
            // 更新资源
            extraConfig = null;
            // Only extraConfig is cleared; baseConfig and landConfig keep values from an earlier
            // call unless an entry in this map replaces them.
            Set set = fileAssets.entrySet();
            // 遍历所有的文件
            for (Iterator iterator = set.iterator(); iterator.hasNext();) {
                Entry obj = (Entry) iterator.next();
                // Matching uses substrings, so with skinKey "default" the key
                // "default/layout_land/image.ini" becomes landConfig. When several keys match, the
                // last one iterated wins, and HashMap order is unspecified.
                if (((String) obj.getKey()).contains(skinKey)) { // 验证配置文件是标准资源或者是额外资源
                    // layout/image.ini 为基本资源
                    if (((String) obj.getKey()).contains("layout")
                            && !((String) obj.getKey()).contains("layout_land")
                            && ((String) obj.getKey()).contains("image.ini")) {
                        baseConfig = (IniFile2) obj.getValue();
                    } else // layout_land/image.ini 为横屏资源
                    if (((String) obj.getKey()).contains(
                            "layout_land")
                            && ((String) obj.getKey()).contains(
                                    "image.ini")) {
                        landConfig = (IniFile2) obj.getValue();
                    }
                } else if (((String) obj.getKey()).contains(path)
                        && ((String) obj.getKey()).contains(
                                "layout/image.ini")) {
                    // Extra config is a key without skinKey that contains path and the literal
                    // "layout/image.ini" with a forward slash, unlike the File.separator lookups
                    // below.
                    extraConfig = (IniFile2) obj.getValue();
                }
            }
            // 资源合并，以标准为基本
            if (baseConfig != null) {
                // landConfig becomes base with the landscape entries merged over it, and
                // extraConfig becomes base with the extra entries merged over it. Without a base,
                // both stay unmerged.
                IniFile2 tempbase = new IniFile2(baseConfig);
                // 合并资源，图层相同自动替换
                tempbase.mergeFrom(landConfig);
                // 更新
                landConfig = tempbase;
                IniFile2 templand = new IniFile2(baseConfig);
                templand.mergeFrom(extraConfig);
                extraConfig = templand;
            }
            // 更新资源
            String newPath;
            // Adds a trailing separator, so "/sdcard/skin" becomes "/sdcard/skin/" and the lookup
            // key is "/sdcard/skin/layout/image.ini". A path already ending in a separator is used
            // unchanged.
            if(path==null||path.endsWith(File.separator))
            {
                newPath=path;
            }else
            {
                newPath=path+File.separator;
            }
            // 获得标准资源里的文件群的塞入文件群里用layout/image
            imageConfig = (IniFile2) fileAssets.get(newPath + //
                    "layout" + File.separator + "image.ini");
            // Portrait result is base with the path's layout/image.ini merged over it. With no
            // base, it is the bare file and may be null.
            if (baseConfig != null) {
                IniFile2 temp = new IniFile2(baseConfig);
                temp.mergeFrom(imageConfig);
                imageConfig = temp;
            }
            // 获得横屏资源里的文件群的塞入文件群里用 layout_land/image
            landImageConfig = (IniFile2) fileAssets.get(newPath
                    + "layout_land" + File.separator + "image.ini");
            // Landscape is layered bottom to top as extraConfig, then landConfig, then the path's
            // layout_land/image.ini, so the path-specific file is merged last.
            if (landConfig != null) {
                IniFile2 temp = new IniFile2(landConfig);
                temp.mergeFrom(landImageConfig);
                landImageConfig = temp;
            }
            if (extraConfig != null) {
                IniFile2 temp = new IniFile2(extraConfig);
                temp.mergeFrom(landImageConfig);
                landImageConfig = temp;
            }
            // Set only after a rebuild, so a later call with the same path reuses these configs
            // even when fileAssets differs.
            lastPath = path; // 更新上次的路径
        }
        
        // Parser and decoder are created lazily once and reused by later calls.
        if (fileParser == null) { // 创建文件解析器
            fileParser = new IniSectionReader();
        }
        TreeMap section;
        if (!land) { // 加载文件标准的文件
            // 非横屏，使用普通配置。
            section = fileParser.getSection(imageConfig, key);
        } else {
            // 横屏，使用横屏配置。
            section = fileParser.getSection(landImageConfig, key);
        }
        // A missing or empty section skips decoding and yields null.
        if (section != null && !section.isEmpty()) { // 解析图片
            if (bitmapDecoder == null) {
                bitmapDecoder = new BitmapParser();
            }
            result = (BitmapData) bitmapDecoder.build(section, null);
        }
        if (result == null) {
            return null;
        } else {
            return result.getPath();
        }
    }

    /**
     * 从ZipInputStream中读取表情图片和资源文件
     * 
     * @param fis zip文件输入流
     * @return 读取得到的map，输入流为空或读取出错时返回null
     */
    final Map readZipEntries(InputStream fis) {
        Map cfgFiles = null;
        if (fis == null) {
            return null;
        }
        cfgFiles = new HashMap();
        // One 8 KB buffer is reused for copying every image entry.
        byte[] imageBuf = new byte[8192];
        ZipEntry zipEntry;
        ZipInputStream zipFile = null;
        InputStreamReader isr = null;
        FileOutputStream tempFos = null;
        BufferedReader br = null;
        try {
            zipFile = new ZipInputStream(fis);
            // IDLE/HEAD makes only the first directory entry set rootDir. A zip without directory
            // entries leaves rootDir as it was.
            final byte IDLE = 0;
            final byte HEAD = 1;
            byte ini = IDLE;
            while ((zipEntry = zipFile.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    // 确定资源的根目录
                    if (ini == IDLE) {
                        rootDir = zipEntry.getName();
                        ini = HEAD;
                    }
                    continue;
                }
                // The extension test is case-sensitive, so "a.PNG" falls to the ini branch.
                if ((zipEntry.getName().endsWith(".png") || zipEntry.getName().endsWith(".gif") || zipEntry
                        .getName().endsWith(".jpg"))) {
                    // 将图片存放到sdcard
                    // 得到该文件的名字
                    String[] strPath = zipEntry.getName().split("\\.");
                    // Keeps the name up to its first dot and drops the extension.
                    // "emoji/smile.png" becomes expressionDir/emoji/smile, and "a.b/c.png" becomes
                    // expressionDir/a.
                    String starFilePath = ExpressionPaths.expressionDir + File.separator
                            + strPath[0];
                    // 创建目录和文件
                    File file = new File(starFilePath);
                    // 建立文件夹
                    file.getParentFile().mkdirs();
                    // If the file already exists, the output stream below overwrites it.
                    file.createNewFile();
                    // 创造FileOutputStream
                    tempFos = new FileOutputStream(file);
                    int tempNum = 0;
                    // ZipInputStream.read stops at the end of the current entry, so only this
                    // entry's bytes are copied.
                    while ((tempNum = zipFile.read(imageBuf)) > 0) {
                        tempFos.write(imageBuf, 0, tempNum);
                    }
                    tempFos.close();
                } else {
                    // 配置文件，按ini解析
                    String name = zipEntry.getName();
                    // The reader is not closed inside the loop, because closing an
                    // InputStreamReader closes zipFile and ends reading of later entries.
                    isr = new InputStreamReader(zipFile, "utf-8");
                    br = new BufferedReader(isr, 8192);
                    IniFile2 iniFile = new IniFile2(br);
                    // A duplicate entry name replaces the earlier IniFile2.
                    cfgFiles.put(name, iniFile);
                }
            }
            return cfgFiles;
        } catch (IOException e) {
            // The partial map is discarded. Images already written stay on disk.
            return null;
        } finally {
            // Closing runs on every exit, including fis, so the caller's stream is always closed
            // once it is non-null.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (tempFos != null) {
                try {
                    tempFos.close();
                } catch (IOException e) {
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 从一份zip文件读取到文件名对应的文件内容
     * 
     * @param zipPath zip文件的绝对路径
     * @return 文件名对应的文件内容的Map
     */
    public Map readZipFile(String zipPath) {
        Map assets = null;
        FileInputStream fis = null;
        try {
            // A missing file is caught and leaves assets null.
            fis = new FileInputStream(zipPath);
            assets = readZipEntries(fis);
        } catch (FileNotFoundException e) {
        } finally {
            // fis was already closed by readZipEntries, and a second close on a FileInputStream
            // has no effect.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        // Null when the file is missing or reading fails.
        return assets;
    }
}
