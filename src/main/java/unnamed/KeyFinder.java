package unnamed;

import android.view.MotionEvent;

import java.util.List;

/**
 * Finds the key whose x position, shifted by offset[0], is closest to a given x.
 */
public final class KeyFinder {

    public ContainerArea layout;
    public boolean isActive;
    public TouchStateController currentKey;
    public int offset[];
    public MotionEvent currentEvent;
    public MotionEvent startEvent;
    public float startX;
    public float startY;
    public float nearestIndex;
    public TouchStateController lastKey;

    public KeyFinder(ContainerArea containerarea) {
        offset = new int[2];
        isActive = false;
        layout = containerarea;
    }

    /**
     * 返回x坐标值最接近的按键
     */
    public final TouchStateController findNearestKey(int i) {
        List keyList = layout.getChildren();
        TouchStateController touchstatecontroller = null;

        // Keys farther than 10000 px are never chosen; then the result is null and nearestIndex
        // becomes -1.
        double min_dis = 10000D;
        for (int k = layout.getStartIndex(); k < layout.getEndIndex(); k++) {
            TouchStateController tempkey = (TouchStateController) keyList.get(k);
            double distance = Math.abs((double) (i - tempkey.getPosition().getX() - offset[0]));
            if (distance < min_dis) {
                min_dis = distance;
                touchstatecontroller = tempkey;
            }
        }

        nearestIndex = keyList.indexOf(touchstatecontroller);
        return touchstatecontroller;
    }
}
