package unnamed;

import android.os.Build;
import android.view.MotionEvent;

/**
 * This class supports pointer operations for multi-touch compatibility
 * 
 */
public final class MotionEventCompat {

	static PointerAccessor accessor;

	static {
		// Build.VERSION.SDK is a string, so a value that is not a number throws here during class
		// initialization. From level 5 on, per-pointer calls go to the multi-touch accessor.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			accessor = new PointerHelperCompat();
		} else {
			accessor = new DefaultTouchHandler();
		}
	}

	/**
	 * Gets the pointer index encoded in the event's action
	 */
	public static int getPointerIndex(MotionEvent event) {
		// Bits 8 to 15 of the action hold the pointer index, e.g. action 0x0105 gives index 1.
		return (event.getAction() & 0xff00) >> 8;
	}

	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return accessor.getPointerId(event, pointerIndex);
	}

	/**
	 * Returns the accessor's tool type, not a size.
	 */
	public static int getPointerSize(MotionEvent event, int pointerIndex) {
		return accessor.getToolType(event, pointerIndex);
	}

	/**
	 * Gets the x coordinate of a pointer
	 */
	public static float getPointerX(MotionEvent event, int pointerIndex) {
		return accessor.getX(event, pointerIndex);
	}

	/**
	 * Gets the y coordinate of a pointer
	 */
	public static float getPointerY(MotionEvent event, int pointerIndex) {
		return accessor.getY(event, pointerIndex);
	}
}
