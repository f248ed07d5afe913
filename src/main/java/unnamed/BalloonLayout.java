/*
 * Lays out a candidate balloon: for each label it clones the area's content template, sets the
 * label text, sizes the clone, and adds it to the first child StyledArea of the area. It then
 * sizes that StyledArea from the summed child sizes and sizes the area from it, adding the
 * StyledArea's margins and the area's padding, before calling area.layout. setArea and setLabels
 * must be called before layoutBalloon, which does nothing and returns false while either is
 * missing or the label array is empty. resetStyle passes the shown flag down to the area.
 */
package unnamed;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;

import java.util.ArrayList;

/**
 * 气泡布局
 * 
 * 
 */
public final class BalloonLayout extends BalloonData {

    /**
     * 区域布局信息
     */
    private AreaData area;

    /**
     * 某一标签项的序号
     */
    private int index;

    /**
     * 要替换的文本列表
     */
    private String labels[];

    /**
     * @return 区域布局信息
     */
    public AreaData getArea() {
        return area;
    }

    /**
     * @param area
     */
    public void setArea(AreaData area) {
        this.area = area;
    }

    @Override
    public void resetStyle(boolean shown) {
        // With no area set, the call is ignored.
        if (area != null) {
            area.setShown(shown);
        }
    }

    /**
     * @param labels 候选文本列表
     * @param words 候选词序号
     */
    public void setLabels(String labels[], int words) {
        // Keeps the array reference as given, and the index is stored unchanged without a bounds
        // check against the array.
        this.labels = labels;
        this.index = words;
    }

    /**
     * @return 需要替换候选词在气泡中的序号
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return 是否可以显示布局
     */
    public boolean layoutBalloon() {
        boolean changed = false;
        if (area != null && labels != null && labels.length > 0) {
            // Screen size is the base for every percentage and padding computation below.
            ImeEnvironment envi = ImeEnvironment.clearProxySettings();
            int width = envi.getScreenWidth();
            int height = envi.getScreenHeight();
            if (ImeEnvironment.clearProxySettings().isSingleHandStyleEnabled()) {
                float ratio = ImeEnvironment.clearProxySettings().getSingleHandRatio();
                // The multiplication happens in a compound int assignment, so the result is
                // truncated. For example, 1080 × 0.8 gives 864.
                if (ratio > 0.0F) {
                    width *= ratio;
                    height *= ratio;
                }
            }

            StyledArea choice;
            ArrayList containers = area.children;
            // When the area has no child, a HORIZONTAL StyledArea is created and attached, so each
            // later call reuses it.
            if (containers == null || containers.isEmpty()) {
                choice = new StyledArea();
                choice.layout = AreaData.LayoutType.HORIZONTAL;

                if (containers == null) {
                    containers = new ArrayList();
                }
                containers.add(choice);

                area.children = containers;
            } else {
                // The first child must be a StyledArea or the cast fails. Its old text items are
                // cleared so repeated layouts do not pile up labels.
                choice = (StyledArea) containers.get(0);
                if (choice.children != null) {
                    // 清空子项
                    choice.children.clear();
                }
            }

            LayoutParams areaParams = area.getLayoutParams();

            areaParams.computePadding(width, height);

            // A vertical stack fixes the area's width from the screen, while any other layout
            // fixes its height.
            switch (choice.layout) {
                case VERTICAL:
                    areaParams.resolveWidth(width);
                    break;
                default:
                    areaParams.resolveHeight(height);
                    break;
            }

            int wPadding = 0;
            int hLen = 0;

            for (String label : labels) {
                // 复制一份
                CandidateLayout text = area.content.deepCopy();

                TextStyleData staticItem = text.getMainItem();
                // When the template has no main item, a new TextStyleData with the gravity and
                // state ids shown here is created and added before the label is set.
                if (staticItem == null) {
                    staticItem = new TextStyleData();
                    staticItem.setGravity(1114112);
                    staticItem.stateIds = new int[] {
                        1
                    };

                    staticItem.setLabel(label);
                    text.addItem(staticItem);
                }

                staticItem.setLabel(label);

                if (text != null) {
                    if (choice.children == null) {
                        choice.children = new ArrayList();
                    }
                    choice.children.add(text);
                }

                LayoutParams textParams = text.getLayoutParams();

                textParams.computePadding(width, height);
                textParams.computeMargin(width, height);

                // A vertical stack lays the item out with the full screen width and a height of 0.
                // Other layouts pass 0 and the screen height.
                switch (choice.layout) {
                    case VERTICAL:
                        textParams.resolveHeight(width);
                        text.layout(width, 0);
                        break;
                    default:
                        textParams.resolveWidth(width);
                        text.layout(0, height);
                        break;
                }

                int mLeft = 0, mRight = 0, mTop = 0, mBottom = 0;
                Rect mRect = textParams.margin;
                if (mRect != null) {
                    mLeft = mRect.left;
                    mRight = mRect.right;
                    mTop = mRect.top;
                    mBottom = mRect.bottom;
                }

                // The sums include each item's left/right or top/bottom margins. Both sums are
                // kept, but only the one matching the layout direction is used below.
                wPadding += mLeft + textParams.width + mRight;
                hLen += mTop + textParams.height + mBottom;

                switch (choice.layout) {
                    case VERTICAL:
                        // The specs give each item an equal share through integer division. For
                        // example, 3 labels give "33%p" each, and 7 labels give "14%p".
                        textParams.heightSpec = String.valueOf(100 / labels.length) + "%p";
                        break;
                    default:
                        textParams.widthSpec = String.valueOf(100 / labels.length) + "%p";
                        break;
                }
            }

            LayoutParams params = choice.getLayoutParams();
            // Along the stacking direction the StyledArea takes the summed size, and across it the
            // StyledArea takes the area's resolved size.
            switch (choice.layout) {
                case VERTICAL:
                    params.height = hLen;
                    params.width = areaParams.width;
                    break;
                default:
                    params.width = wPadding;
                    params.height = areaParams.height;
                    break;
            }

            int mLeft = 0, mRight = 0, mTop = 0, mBottom = 0;
            Rect mRect = params.margin;
            if (mRect != null) {
                mLeft = mRect.left;
                mRight = mRect.right;
                mTop = mRect.top;
                mBottom = mRect.bottom;
            }

            int pLeft = 0, pRight = 0, pTop = 0, pBottom = 0;
            Rect pRect = areaParams.padding;
            if (pRect != null) {
                pLeft = pRect.left;
                pRight = pRect.right;
                pTop = pRect.top;
                pBottom = pRect.bottom;
            }

            // Area size is the StyledArea's size plus its margins plus the area padding. For
            // example, a width of 300 with margins 5 and 5 and padding 10 and 10 gives 330.
            areaParams.width = mLeft + pLeft + params.width + pRight + mRight;
            areaParams.height = mTop + pTop + params.height + pBottom + mBottom;

            // Layout runs with a fresh ModeStateImpl and a scale of 1.0 on both axes.
            area.layout(envi.isScreenLandscape(), new ModeStateImpl(), 1.0F, 1.0F);

            changed = true;
        }

        return changed;
    }
}
