package unnamed;

import android.view.MotionEvent;

import java.util.List;

/**
 * Finds the key whose x position, shifted by location[0], is closest to a given x.
 */
public final class KeyFinder {

    public ContainerArea area;
    public boolean viewFixed;
    public TouchStateController activeKey;
    public int location[];
    public MotionEvent currentEvent;
    public MotionEvent startEvent;
    public float startIndex;
    public float keyCount;
    public float curIndex;
    public TouchStateController startKey;

    public KeyFinder(ContainerArea containerarea) {
        location = new int[2];
        viewFixed = false;
        area = containerarea;
    }

    /**
     * 返回x坐标值最接近的按键
     */
    public final TouchStateController findKeyAt(int i) {
        List keyList = area.getChildren();
        TouchStateController touchstatecontroller = null;

        // Keys farther than 10000 px are never chosen; then the result is null and curIndex
        // becomes -1.
        double min_dis = 10000D;
        for (int k = area.getWidth(); k < area.getHeight(); k++) {
            TouchStateController tempkey = (TouchStateController) keyList.get(k);
            double distance = Math.abs((double) (i - tempkey.getPosition().getExtraWidth() - location[0]));
            if (distance < min_dis) {
                min_dis = distance;
                touchstatecontroller = tempkey;
            }
        }

        curIndex = keyList.indexOf(touchstatecontroller);
        return touchstatecontroller;
    }
}
