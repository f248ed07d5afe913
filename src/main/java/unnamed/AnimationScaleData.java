/*
 * Animation data extended with a horizontal and vertical scale; copyData returns the horizontal
 * scale, and the other accessors read and write the fields.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

/**
 * Animation data with horizontal and vertical scale values
 * 
 */
public final class AnimationScaleData extends AnimationData {

	private float scaleX;
	private float scaleY;

	public float copyData() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
}
