/*
 * Plain data holder on top of AnimationData for a spatial transform: horizontal and vertical scale
 * plus the left, top, right and bottom edge positions, all floats. It mirrors the keyframe holder
 * but offers a getter for every value, so callers can read the scale as well as the edges. Each
 * setter stores its argument unchanged, with no range or ordering checks, and every field reads 0
 * until set.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

/**
 * 空间变换动画
 * 
 */
public final class AnimationTransform extends AnimationData {

    /**
     * 水平缩放
     */
    private float scaleX;

    /**
     * 垂直缩放
     */
    private float scaleY;

    /**
     * 左侧位置
     */
    private float left;

    /**
     * 上侧位置
     */
    private float top;

    /**
     * 右侧位置
     */
    private float right;

    /**
     * 下侧位置
     */
    private float bottom;

    /**
     * @return left
     */
    public float getLeft() {
        return left;
    }

    /**
     * @param left
     */
    public void setLeft(float left) {
        this.left = left;
    }

    /**
     * @return top
     */
    public float getTop() {
        return top;
    }

    /**
     * @param top
     */
    public void setTop(float top) {
        this.top = top;
    }

    /**
     * @param right
     */
    public void setRight(float right) {
        this.right = right;
    }

    /**
     * @param bottom
     */
    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    /**
     * @param scaleX
     */
    public void setScaleX(float scaleX) {
        // No clamping is applied, so a scale of 0 or a negative value is kept as given and
        // returned later by getScaleX.
        this.scaleX = scaleX;
    }

    /**
     * @param scaleY
     */
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * @return right
     */
    public float getRight() {
        return right;
    }

    /**
     * @return bottom
     */
    public float getBottom() {
        return bottom;
    }

    /**
     * @return scaleX
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * @return scaleY
     */
    public float getScaleY() {
        return scaleY;
    }
}
