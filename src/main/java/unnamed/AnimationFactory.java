/*
 * Turns an AnimationData description into an Android view Animation, and builds that description
 * for a view switch. resolveAnimationData picks the subclass for the requested type and fills its
 * generic fields. createAnimation then reads the same fields back as constructor arguments. The
 * two methods must agree on which field holds which argument, because the data carries no named
 * parameters.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AnimationData.AnimationType;

public final class AnimationFactory {

    /**
     * Callers must pass non-null data. The cast in each case must match the subclass chosen for
     * the type, or a ClassCastException follows. Types without a case return null.
     */
    public static Animation createAnimation(final AnimationData data) {
        Animation result = null;
        switch (data.getType()) {
            case ROTATE: {
                // Left and top are the start and end degrees, and scaleX and scaleY are the pivot
                // as a fraction of the view's own size, so 0.5 and 0.5 rotate about its centre.
                AnimationTransform transform = (AnimationTransform) data;
                float fromDegrees = transform.getLeft();
                float toDegrees = transform.getTop();
                float px = transform.getScaleX();
                float py = transform.getScaleY();
                long time = data.getDuration();
                result = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF,
                        px, Animation.RELATIVE_TO_SELF, py);
                result.setDuration(time);
                break;
            }
            case SCALE: {
                AnimationKeyframe keyframe = (AnimationKeyframe) data;
                float fromX = keyframe.getLeft();
                float toX = keyframe.getTop();
                float fromY = keyframe.getRight();
                float toY = keyframe.getBottom();
                long time = keyframe.getDuration();
                // This constructor leaves the pivot at the view's top-left corner.
                result = new ScaleAnimation(fromX, toX, fromY, toY);
                result.setDuration(time);
                break;
            }
            case ROTATE3D: {
                AnimationTransform transform = (AnimationTransform) data;
                float centerX = transform.getLeft();
                float centerY = transform.getTop();
                float depth = transform.getRight();
                float rotateX = transform.getBottom();
                long time = data.getDuration();
                // Left, top, right and bottom become the four constructor arguments in that order.
                result = new Rotate3dAnimation(centerX, centerY, depth, rotateX);
                result.setDuration(time);
                break;
            }
            case ALPHA: {
                AnimationScaleData scale = (AnimationScaleData) data;
                // The start alpha comes from copyData, and the end alpha comes from scaleY.
                float from = scale.copyData();
                float to = scale.getScaleY();
                long time = scale.getDuration();
                result = new AlphaAnimation(from, to);
                result.setDuration(time);
                break;
            }
            case TRANSLATE: {
                AnimationOffsetData offset = (AnimationOffsetData) data;
                float offsetX = offset.getOffsetX();
                float offsetY = offset.getOffsetY();
                float offsetFromX = offset.getScaleX();
                float offsetFromY = offset.getScaleY();
                long time = offset.getDuration();
                // The arguments run fromX, toX, fromY, toY, each as a fraction of the view's size.
                // For example, offsetX of -1 starts the view one full width to the left.
                result = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, offsetX,
                        TranslateAnimation.RELATIVE_TO_SELF, offsetY,
                        TranslateAnimation.RELATIVE_TO_SELF, offsetFromX,
                        TranslateAnimation.RELATIVE_TO_SELF, offsetFromY);
                result.setDuration(time);
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * Builds the animation data for a switch; without data a 300 ms translate is used.
     */
    public static AnimationData resolveAnimationData(final AnimationData data, boolean switchIn,
            boolean horizontal, boolean invert) {
        AnimationData output = data;
        if (output == null) {
            output = new AnimationData();
            output.setType(AnimationType.TRANSLATE);
            output.setDuration(300);
        }
        AnimationData result = null;
        switch (output.getType()) {
            case ROTATE3D: {
                AnimationTransform transform = new AnimationTransform();
                if (horizontal) {
                    // The half screen size lands in right or bottom, which createAnimation passes
                    // as the third or fourth Rotate3dAnimation argument. Invert flips the sign of
                    // the angle.
                    transform.setRight(ImeEnvironment.getInstance().getScreenWidth() / 2);
                    if (switchIn) {
                        transform.setLeft(invert ? 90 : -90);
                    } else {
                        transform.setTop(invert ? -90 : 90);
                    }
                } else {
                    transform.setBottom(ImeEnvironment.getInstance().getScreenHeight() / 2);
                    if (switchIn) {
                        transform.setLeft(invert ? 180 : -180);
                    } else {
                        transform.setTop(invert ? -180 : 180);
                    }
                }
                result = transform;
                break;
            }
            case ALPHA: {
                AnimationScaleData scale = new AnimationScaleData();
                if (switchIn) {
                    // A switch-in ends at scaleY 1.0, which createAnimation uses as the end alpha,
                    // so the view ends fully opaque. A switch-out ends at 0.5.
                    scale.setScaleX(0.5f);
                    scale.setScaleY(1.0f);
                } else {
                    scale.setScaleX(1.0f);
                    scale.setScaleY(0.5f);
                }
                result = scale;
                break;
            }
            case TRANSLATE: {
                AnimationOffsetData offset = new AnimationOffsetData();
                if (horizontal) {
                    if (switchIn) {
                        // Horizontal switches fill the X pair of TranslateAnimation and vertical
                        // switches fill the Y pair. For example, a horizontal switch-in with
                        // invert set starts one width to the right.
                        offset.setOffsetX(invert ? 1 : -1);
                    } else {
                        offset.setOffsetY(invert ? -1 : 1);
                    }
                } else {
                    if (switchIn) {
                        offset.setScaleX(invert ? 1 : -1);
                    } else {
                        offset.setScaleY(invert ? -1 : 1);
                    }
                }
                result = offset;
                break;
            }
            default:
                // Other types, such as ROTATE and SCALE, reuse the input object, so the next two
                // lines change the caller's instance.
                result = output;
                break;
        }
        // The new objects get the requested type and duration here, so createAnimation picks the
        // matching case and length.
        result.setType(output.getType());
        result.setDuration(output.getDuration());
        return result;
    }

}
