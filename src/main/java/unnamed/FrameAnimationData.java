/*
 * AnimationData that adds one int naming which image of a frame sequence a label uses. The int
 * defaults to 0, and it is stored without a bounds check.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

/**
 * 帧动画数据
 */
public final class FrameAnimationData extends AnimationData {
    private int frameIndex;

    /**
     * @return 配置标签要使用的图片序号
     */
    public int getFrameIndex() {
        return frameIndex;
    }

    /**
     * @param index 配置标签要使用的图片序号
     */
    public void setFrameIndex(int index) {
        this.frameIndex = index;
    }
}
