package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 图元视图数据。
 * <p>
 * 可包含文本和图片。
 */
public class DrawableItem extends ItemInfo {

	/**
	 * 图元大小。
	 */
	protected int width, height;

	/**
	 * 文字名称。
	 */
	protected String[] names;

	/**
	 * 图片当前帧。和不同状态相关联。
	 */
	protected int frameIndex;

	/**
	 * 是否可见。
	 */
	protected boolean visible;

	/**
	 * 图片数组。
	 */
	protected Drawable[] frames;

	/**
	 * 构造函数。
	 */
	public DrawableItem() {

	}

	/**
	 * 设置文字名称。
	 *
	 * @param name 文字名称。
	 */
	public final void setName(String name) {

		// Creates a one-element array only when there is none; an existing array has only its
		// first slot replaced.
		if (names == null)
			names = new String[1];
		names[0] = name;
	}

	/**
	 * 设置图片资源。
	 *
	 * @param frames 图片资源。
	 */
	public final void setFrames(Drawable[] frames) {

		this.frames = frames;
	}

	/**
	 * 设置文字名称。
	 *
	 * @param names 文字名称。
	 */
	public final void setNames(String[] names) {

		this.names = names;
	}

	/**
	 * 在不同状态下进行切换。
	 *
	 * @param index 修改图片所选择的索引位置。
	 */
	public final void setFrameIndex(int index) {

		this.frameIndex = index;
	}

	/**
	 * 设置可见性。
	 *
	 * @param visible 可见性。
	 */
	public final void setVisible(boolean visible) {

		this.visible = visible;
	}

	/**
	 * 设置宽度。
	 *
	 * @param width 指定宽度。
	 */
	public final void setWidth(int width) {

		this.width = width;
	}

	/**
	 * 设置高度。
	 *
	 * @param height 指定高度。
	 */
	public final void setHeight(int height) {

		this.height = height;
	}

	/**
	 * 获取当前图片对象数据。
	 *
	 * @return 图片对象数据。
	 */
	public final Drawable getDrawable() {

		Drawable candidate = null;
		if (frames != null)
			candidate = frameIndex >= frames.length ? frames[0] : frames[frameIndex];
		return candidate;
	}

	/**
	 * 是否可见。
	 *
	 * @return 可见性。
	 */
	public final boolean isVisible() {

		return visible;
	}

	/**
	 * 图片宽度。
	 *
	 * @return 图片宽度。
	 */
	public final int getWidth() {

		return width;
	}

	/**
	 * 图片高度。
	 *
	 * @return 图片高度。
	 */
	public final int getHeight() {

		return height;
	}

}
