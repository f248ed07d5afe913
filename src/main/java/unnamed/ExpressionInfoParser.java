package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * 解析表情包 info.ini 的 INFO 节；没有资源id时结果为null。
 */
public final class ExpressionInfoParser extends ElementParser {

    private ExpressionInfo expressionInfo;

    private String dir;

    /**
     * @param iniFile 信息文件，节引用从中查找
     * @param dir 表情包的根目录
     */
    public ExpressionInfoParser(IniFile2 iniFile, String dir) {
        // Section references inside the INFO section are looked up in this same info file.
        super(new ConfigLookup(null, iniFile));
        this.dir = dir;
    }

    @Override
    protected final void initData() {
        // A new info for each build, so no values carry over from an earlier build; dir is set
        // here because no key supplies it.
        expressionInfo = new ExpressionInfo();
        expressionInfo.dir = dir;
    }

    @Override
    protected final void preprocess(TreeMap map, TreeMap defaultAttrs) {
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        // Keys match regardless of case, so ID, Id and id are the same key.
        if (key.equalsIgnoreCase("ID")) {
            expressionInfo.resId = value;
        } else if (key.equalsIgnoreCase("NAME")) {
            expressionInfo.name = value;
        } else if (key.equalsIgnoreCase("OTHER_NAME")) {
            expressionInfo.otherName = value;
        } else if (key.equalsIgnoreCase("AUTHOR")) {
            expressionInfo.author = value;
        } else if (key.equalsIgnoreCase("DESCRIPTION")) {
            expressionInfo.description = value;
        } else if (key.equalsIgnoreCase("VERSION")) {
            expressionInfo.version = SkinUtils.parseFloat(value);
        } else if (key.equalsIgnoreCase("PREVIEW")) {
            expressionInfo.preview = value;
        } else if (key.equalsIgnoreCase("PLATFORM")) {
            expressionInfo.platform = value;
        } else if (key.equalsIgnoreCase("TYPE")) {
            expressionInfo.type = SkinUtils.parseInt(value);
        } else if (key.equalsIgnoreCase("SIZE")) {
            expressionInfo.size = value;
        } else if (key.equalsIgnoreCase("RESOLUTION")) {
            expressionInfo.resolution = value;
        } else if (key.equalsIgnoreCase("SUPPORT")) {
            expressionInfo.support = value;
        } else if (key.equalsIgnoreCase("SUPPORT_VERSION_MIN")) {
            expressionInfo.supportVersionMin = SkinUtils.parseInt(value);
        } else {
            // False reports an unknown key to the base parser, which decides what happens to it.
            return false;
        }
        return true;
    }

    @Override
    protected final void initHelper() {
    }

    @Override
    protected final Object getResult() {
        // The resource id keys the cache records, so an info without one counts as no result.
        if (expressionInfo.resId == null || expressionInfo.resId.length() == 0) {
            return null;
        }
        return expressionInfo;
    }
}
