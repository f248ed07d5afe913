/*
 * Balloon data holding a background drawable, separate background and text StyleData, text, and
 * layout parameters; resetStyle rescales both styles for the orientation.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

/**
 * Balloon data with background and text styles
 * 
 */
public final class BalloonStyleData extends BalloonData {

	private Drawable background;

	private StyleData backgroundStyle;

	private StyleData textStyle;

	private String text;

	private LayoutParams balloonConfig;

	public String getText() {
		return text;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setTextStyle(StyleData mStyleData) {
		this.textStyle = mStyleData;
	}

	public void setBackgroundStyle(StyleData backgroundStyle) {
		this.backgroundStyle = backgroundStyle;
	}

	/**
	 * Null is ignored, so an earlier config is kept; accepted params are marked relative before
	 * they are stored.
	 */
	public void setBalloonConfig(LayoutParams paramsData) {
		if (paramsData != null) {
			paramsData.relative = true;
			this.balloonConfig = paramsData;
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Either style may be null and is then skipped.
	 */
	@Override
	public final void resetStyle(final boolean isLandscape) {
		if (backgroundStyle != null) {
			backgroundStyle.loadAndScale(isLandscape);
		}
		if (textStyle != null) {
			textStyle.loadAndScale(isLandscape);
		}
	}

	public Drawable getBackground() {
		return background;
	}

	/**
	 * Builds two new StyleData objects from one source: the text style takes the basic copy and
	 * the background style the full copy. A null source leaves both styles as they were.
	 */
	public void setStyleData(StyleData style) {
		if (style != null) {
			StyleData mTextStyle = new StyleData();
			StyleData mBackgroundStyle = new StyleData();
			mTextStyle.copyBasicFrom(style);
			mBackgroundStyle.copyFullFrom(style);
			backgroundStyle = mBackgroundStyle;
			textStyle = mTextStyle;
		}
	}

	/**
	 * Lazily creates default params, so this never returns null; params made here are not marked
	 * relative the way setBalloonConfig marks them.
	 */
	public LayoutParams getBalloonConfig() {
		if (balloonConfig == null) {
			balloonConfig = new LayoutParams();
		}
		return balloonConfig;
	}

	public StyleData getBackgroundStyle() {
		return backgroundStyle;
	}

	public StyleData getTextStyle() {
		return textStyle;
	}
}
