package unnamed;

import android.content.Context;

import com.iflytek.thread.WorkTask;
import com.iflytek.util.ExpressionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 启动时安装内置表情包：assets/expression/ 下的每个 zip，缓存中没有同版本或更新版本时写入缓存。
 */
public final class ExpressionLoadTask extends WorkTask {

    private static final String ASSETS_DIR = "expression";

    private ExpressionLoader2 loader;

    public ExpressionLoadTask(ExpressionLoader2 loader) {
        super();
        this.loader = loader;
    }

    @Override
    protected final void execute() {
        Context context = loader.context;
        String[] names;
        try {
            names = context.getAssets().list(ASSETS_DIR);
        } catch (IOException e) {
            return;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!name.endsWith(".zip")) {
                continue;
            }
            String path = ASSETS_DIR + "/" + name;
            // An IOException skips only this package; the loop goes on with the next zip.
            try {
                // This stream is only for reading the package info; the archive is opened again
                // below to read every entry.
                ExpressionInfo info = ExpressionUtil.getExpressionInfo(context.getAssets().open(path), context);
                if (info == null) {
                    continue;
                }
                // Set before the version check, so the built-in id is known even when the cache
                // already holds this package.
                ExpressionLoader2.assetsId = info.resId;
                // Any non-zero result leaves the package uninstalled; only 0 goes on.
                if (ExpressionUtil.checkExpressionPackage(info, context) != 0) {
                    continue;
                }
                InputStream inputStream = context.getAssets().open(path);
                Map files;
                try {
                    files = loader.archiveReader.readZipEntries(inputStream);
                } finally {
                    inputStream.close();
                }
                ExpressionPackage expressionPackage = loader.parsePackage(files);
                // Drops the files parsePackage kept, once this package is saved or refused.
                loader.iniFiles = null;
                if (expressionPackage != null) {
                    loader.saveToCache(expressionPackage);
                }
            } catch (IOException e) {
            }
        }
    }
}
