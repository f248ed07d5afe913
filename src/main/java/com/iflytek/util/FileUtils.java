package com.iflytek.util;

import android.content.Context;

import com.iflytek.util.log.Logging;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作工具：复制、删除、解压、对象存取
 */
public class FileUtils
{
    
    private static final String TAG = "FileUtils";
    
    private static final int BUFFER_SIZE = 8192;
    
    /**
     * 删除文件或目录（目录连同其中的内容）
     * 
     * @return 删除后该路径不再存在时为 true
     */
    public static boolean deleteFile(File file)
    {
        if (file == null)
        {
            return false;
        }
        if (file.isDirectory())
        {
            File[] children = file.listFiles();
            if (children != null)
            {
                for (File child : children)
                {
                    deleteFile(child);
                }
            }
        }
        // delete fails on a non-empty directory, so children are removed first. A path already
        // gone also counts as success, and any child left behind makes the result false.
        return file.delete() || !file.exists();
    }
    
    public static boolean deleteFile(String path)
    {
        if (path == null)
        {
            return false;
        }
        return deleteFile(new File(path));
    }
    
    /**
     * 目录、文件名和后缀拼成的完整路径
     */
    public static String createFilePath(String dir, String name, String suffix)
    {
        // dir must not be null. A separator is added only when dir lacks one, e.g. ("/sdcard",
        // "a", ".ini") gives /sdcard/a.ini.
        StringBuilder builder = new StringBuilder(dir);
        if (!dir.endsWith(File.separator))
        {
            builder.append(File.separator);
        }
        builder.append(name);
        if (suffix != null)
        {
            builder.append(suffix);
        }
        return builder.toString();
    }
    
    /**
     * 路径中文件所在目录的名字，例如 a/b/c.ini 为 b；没有上级目录时为 null
     */
    public static String getParentDirNameFromPath(String path)
    {
        if (path == null)
        {
            return null;
        }
        // Backslashes count as separators and trailing slashes are dropped, so a\b\c\ and a/b/c/
        // both give b.
        String normalized = path.replace('\\', '/');
        while (normalized.endsWith("/"))
        {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        int end = normalized.lastIndexOf('/');
        // end 0 means the only slash is the leading one, as in /c.ini, so there is no parent name.
        if (end <= 0)
        {
            return null;
        }
        String parent = normalized.substring(0, end);
        return parent.substring(parent.lastIndexOf('/') + 1);
    }
    
    /**
     * Copies until end of stream and closes neither stream.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, count);
        }
    }
    
    /**
     * 把输入流写到文件，写完后关闭输入流
     * 
     * @param replace 目标已存在时是否覆盖
     */
    public static boolean copyFile(InputStream in, String destPath, boolean replace)
    {
        if (in == null || destPath == null)
        {
            return false;
        }
        File dest = new File(destPath);
        FileOutputStream out = null;
        try
        {
            // Refusing to overwrite still closes in, in the finally block.
            if (dest.exists() && !replace)
            {
                return false;
            }
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists())
            {
                // The mkdirs result is not checked; a missing directory shows up as an IOException
                // from FileOutputStream.
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            copyStream(in, out);
            return true;
        }
        catch (IOException e)
        {
            Logging.e(TAG, "copyFile to " + destPath + " failed", e);
            return false;
        }
        finally
        {
            closeQuietly(in);
            closeQuietly(out);
        }
    }
    
    /**
     * 复制文件；源为目录时把其中的内容逐个复制到目标目录下（目标目录中已有的其它文件保留）
     * 
     * @param replace 目标已存在时是否覆盖
     */
    public static boolean copyFile(String srcPath, String destPath, boolean replace)
    {
        if (srcPath == null)
        {
            return false;
        }
        File src = new File(srcPath);
        if (src.isDirectory())
        {
            File dest = new File(destPath);
            String[] names = src.list();
            // Fails before copying anything when src cannot be listed or dest cannot be made a
            // directory.
            if (names == null || (!dest.isDirectory() && !dest.mkdirs()))
            {
                return false;
            }
            boolean success = true;
            for (String name : names)
            {
                // Every child is tried even after a failure, and the result is false if any child
                // failed.
                success &= copyFile(new File(src, name).getPath(), new File(dest, name).getPath(), replace);
            }
            return success;
        }
        if (!src.isFile())
        {
            return false;
        }
        try
        {
            // The stream is closed by copyFile(InputStream, ...); a missing file gives
            // FileNotFoundException and false.
            return copyFile(new FileInputStream(src), destPath, replace);
        }
        catch (IOException e)
        {
            return false;
        }
    }
    
    /**
     * 打开 assets 中的文件，不存在时为 null
     */
    public static InputStream getAssetsInputStream(Context context, String assetPath)
    {
        try
        {
            // Asset paths are relative to the assets root, so one leading slash is dropped:
            // /a/b.zip opens a/b.zip.
            return context.getAssets().open(assetPath.startsWith("/") ? assetPath.substring(1) : assetPath);
        }
        catch (IOException e)
        {
            return null;
        }
    }
    
    public static boolean copyFileFromAssets(Context context, String assetPath, String destPath, boolean replace)
    {
        return copyFile(getAssetsInputStream(context, assetPath), destPath, replace);
    }
    
    /**
     * 读出流中加密过的文本。这一加密（只有证书校验用它）在此不可得，不写解码：关闭流，总为 null，
     * 于是证书校验照常认定未授权
     */
    public static String dencryptFileToString(InputStream in, int key)
    {
        closeQuietly(in);
        return null;
    }
    
    /**
     * 解压 zip 流到目录
     * 
     * @return 第一个条目的顶层名字（压缩包内的根目录或文件名），失败时为 null
     */
    private static String unZip(InputStream in, String destDir, boolean replace)
    {
        if (in == null || destDir == null)
        {
            return null;
        }
        String topName = null;
        ZipInputStream zip = null;
        try
        {
            File baseDir = new File(destDir);
            // The trailing separator stops a sibling such as /data/out2 from passing the prefix
            // check for /data/out.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            zip = new ZipInputStream(new BufferedInputStream(in));
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null)
            {
                String name = entry.getName();
                File target = new File(baseDir, name);
                // 不允许条目写到目标目录之外
                if (!target.getCanonicalPath().startsWith(basePath))
                {
                    continue;
                }
                // Taken from the first entry that passes the check, e.g. "skin/res/a.png" gives
                // "skin"; skipped entries never set it.
                if (topName == null)
                {
                    String trimmed = name.startsWith("/") ? name.substring(1) : name;
                    int slash = trimmed.indexOf('/');
                    topName = slash < 0 ? trimmed : trimmed.substring(0, slash);
                }
                if (entry.isDirectory())
                {
                    target.mkdirs();
                    continue;
                }
                // When replace is false, existing files are kept, but directories are still
                // created.
                if (target.exists() && !replace)
                {
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists())
                {
                    parent.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(target);
                try
                {
                    // Reading a ZipInputStream stops at the end of the current entry, and closing
                    // out leaves zip open.
                    copyStream(zip, out);
                }
                finally
                {
                    out.close();
                }
            }
            // Also null when the archive had no entry inside destDir.
            return topName;
        }
        catch (IOException e)
        {
            Logging.e(TAG, "unZip to " + destDir + " failed", e);
            return null;
        }
        finally
        {
            // Closing zip also closes in; in is closed directly only when the zip stream was never
            // made.
            closeQuietly(zip != null ? zip : in);
        }
    }
    
    /**
     * 解压文件到目录
     * 
     * @return 第一个条目的顶层名字，失败时为 null
     */
    public static String unZip(String zipPath, String destDir, boolean replace)
    {
        try
        {
            return unZip(new FileInputStream(zipPath), destDir, replace);
        }
        catch (IOException e)
        {
            return null;
        }
    }
    
    /**
     * 解压 assets 中的压缩包到目录
     * 
     * @return 第一个条目的顶层名字，失败时为 null
     */
    public static String unZipFromAssets(Context context, String assetPath, String destDir, boolean replace)
    {
        return unZip(getAssetsInputStream(context, assetPath), destDir, replace);
    }
    
    /**
     * 以 Java 序列化保存对象
     */
    public static boolean saveObject(String path, ArrayList list)
    {
        ObjectOutputStream out = null;
        try
        {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists())
            {
                parent.mkdirs();
            }
            // Every element must be Serializable, else writeObject throws
            // NotSerializableException, an IOException, and false is returned.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(list);
            return true;
        }
        catch (IOException e)
        {
            Logging.e(TAG, "saveObject " + path + " failed", e);
            return false;
        }
        finally
        {
            closeQuietly(out);
        }
    }
    
    /**
     * 读出 saveObject 保存的对象，文件不存在或读取失败时为 null
     */
    public static Object readObject(String path)
    {
        File file = new File(path);
        if (!file.exists())
        {
            return null;
        }
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(new FileInputStream(file));
            // Returns whatever type was saved; the caller must cast it.
            return in.readObject();
        }
        catch (IOException e)
        {
            return null;
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
        finally
        {
            closeQuietly(in);
        }
    }
    
    /**
     * 进度文字，例如 1.25M/3.50M
     */
    public static String byteCountToDisplaySize(int current, int total)
    {
        // Takes ints, so sizes are capped at 2^31-1 bytes. E.g. 1310720 and 3670016 give
        // 1.25M/3.50M.
        return toDisplaySize(current) + "/" + toDisplaySize(total);
    }
    
    private static String toDisplaySize(long bytes)
    {
        // Below 1048576 bytes the size is shown in K, e.g. 512 gives 0.50K. Locale.US keeps the
        // decimal mark a dot.
        if (bytes >= 1024 * 1024)
        {
            return String.format(Locale.US, "%.2fM", bytes / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.2fK", bytes / 1024f);
    }
    
    private static void closeQuietly(java.io.Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
            }
        }
    }
}
