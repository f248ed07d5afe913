/*
 * Holds one popup-menu button: its names and frames, the inherited sort index, the filter of mode
 * states that show it, a key used to merge grid entries, and the layout state it represents. One
 * constructor reads these from a CandidateLayout and loads images through the skin cache. The
 * other builds a single-name button with the default logo icon. isValid decides which buttons are
 * kept.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

/**
 * 键盘主题数据。
 * <p>
 * 具备不同条件下的不同样式，可根据条件自动进行切换。
 *
 */
public final class KeyboardThemeItem extends DrawableItem {

    /**
     * 过滤条件，即何时显示此图元。
     */
    ModeStateCollection filter;

    /**
     * 存储key，用于合并相同key的按钮。
     */
    String key;

    /**
     * 图形代表的逻辑。
     */
    public ModeState layoutInfo;

    /**
     * 来源标识。
     */
    private int sourceId;

    /**
     * 构造函数。
     */
    public KeyboardThemeItem(CandidateLayout candidateLayout) {
        // Both arrays are sized to the child count and filled from the front, skipping blank names
        // and empty image paths, so unused slots stay null at the end.
        SparseArray<TextStyleData> items = candidateLayout.getItems();
        if (items != null) {
            names = new String[items.size()];
            frames = new Drawable[items.size()];
            int nameIndex = 0;
            int frameIndex = 0;
            TextStyleData candidateStyle;
            for (int i = 0; i < items.size(); i++) {
                candidateStyle = items.valueAt(i);
                if (candidateStyle != null) {
                    String text = candidateStyle.getName();
                    if (!TextUtils.isEmpty(text)) {
                        names[nameIndex++] = text;
                    }
                    SparseArray<StyleData> styles = candidateStyle.getStyles();
                    if (styles != null) {
                        StyleData sData;
                        for (int j = 0; j < styles.size(); j++) {
                            sData = styles.valueAt(j);
                            if (sData != null) {
                                String imagePath = sData.getImagePath();
                                if (!TextUtils.isEmpty(imagePath)) {
                                    // Creates the shared SkinManager2 on first use; with no layout
                                    // cache the frame slot is filled with null.
                                    if (SkinManager2.instance == null)
                                        SkinManager2.instance = new SkinManager2();
                                    SkinDataSource config = SkinManager2.instance.getLayoutCache();
                                    frames[frameIndex++] = config == null ? null : config.loadDrawable(imagePath, false);
                                }
                            }
                        }
                    }
                    // Each child with a non-zero priority overwrites index, so the last such child
                    // wins; layoutInfo below is overwritten the same way.
                    int priority = candidateStyle.getPriority();
                    if (priority != 0) // 当原先候选存在Priority定义时，读取。
                        this.index = priority;
                    ModeState layoutInfo = candidateStyle.getLayoutData(); // 候选串存在布局定义时，读取。
                    if (layoutInfo != null)
                        this.layoutInfo = layoutInfo;
                }
            }
        }
        // -1306 is the default index when no child sets a priority; the other constructor uses it
        // too.
        if (this.index == 0)
            this.index = -1306;
        // The renderer collection becomes the visibility filter, and the Y offset is kept as
        // sourceId.
        filter = candidateLayout.getRenderer();
        this.sourceId = candidateLayout.getOffsetY();
    }

    /**
     * 构造函数。
     *
     * @param title      所显示的文字内容。
     * @param layoutInfo 参考的键盘层。
     * @param filter     过滤条件。
     * @param key        存储key，用于相同key的按钮合并。
     */
    public KeyboardThemeItem(String title, ModeStateCollection layoutInfo, ModeStateCollection filter, String key) {
        names = new String[]{title};
        // The collection is merged into one ModeState for layout matching in filterByLayout and
        // the grid highlight.
        this.layoutInfo = layoutInfo.merge();
        this.index = -1306;
        // 默认的图标。
        frames = new Drawable[]{MenuManager.getInstance().getMenuDrawable("Image_Logo_Icon")};
        this.filter = filter;
        this.key = key;
    }

    /**
     * 判断当前按钮信息是否有效。
     *
     * @return 按钮信息有效时返回true，否则返回false。
     */
    public final boolean isValid() {
        // Because both arrays are filled from the front, set first slots mean at least one name
        // and one image were read.
        return names != null && names.length > 0 && names[0] != null
                && frames != null && frames.length > 0 && frames[0] != null;
    }

}
