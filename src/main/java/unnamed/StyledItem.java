/*
 * Holds an item's styles, keyed by int in a SparseArray with key 1 as the default style, along
 * with its LayoutParams, gravity and visibility, and measures the item from them. measure sizes
 * the item from the default style's drawable, or else from its name drawn as text. It fits that
 * size into the requested bounds, adds padding and writes the result back into the LayoutParams.
 * The style setters either replace the array or copy a StyleData before changing it, and copy and
 * clone duplicate the LayoutParams and every non-null style.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

public abstract class StyledItem implements Cloneable
{
	/**
	 * Requires non-null layoutParams. For each axis, a spec of -1 keeps the default, 0 takes the
	 * current layout size minus padding, and any other value is used minus padding. The result is
	 * the space available for content.
	 */
	private int []
			computeSize (final int defaultWidth,
					final int defaultHeight,
					final int specWidth,
					final int specHeight) {
		final int [] sizes = new int [2];
		int extraWidth = 0;
		int extraHeight = 0;
		if (layoutParams.padding != null) {
			extraWidth = layoutParams.padding.left + layoutParams.padding.right;
			extraHeight = layoutParams.padding.top + layoutParams.padding.bottom;
		}
		if (specWidth == -1) sizes[0] = defaultWidth;
		else if (specWidth == 0) sizes[0] = (int) (layoutParams.width - extraWidth);
		else sizes[0] = specWidth - extraWidth;
		if (specHeight == -1)sizes[1] = defaultHeight;
		else if (specHeight == 0)sizes[1] = (int) (layoutParams.height - extraHeight);
		else sizes[1] = specHeight - extraHeight;
		return sizes;
	}

	/**
	 * Null style values are left out of the copied array; the name string is shared.
	 */
	public StyledItem copy () {
		StyledItem copy = null;
		try {
			final StyledItem itemSuperClone = (StyledItem) super.clone();
			copy = itemSuperClone != null ? itemSuperClone : null;
			if (itemSuperClone != null) {
				if (layoutParams != null) itemSuperClone.layoutParams = layoutParams.copy();
				if (styles != null) {
					itemSuperClone.styles = new SparseArray();
					for (int i = 0; i < styles.size(); i++) {
						StyleData data = (StyleData) styles.valueAt(i);
						int type = styles.keyAt(i);
						if (data != null) itemSuperClone.styles.put(type, data.copy());
					}
				}
			}
		} catch (final CloneNotSupportedException e) {
			copy = null;
		}
		return copy;
	}

	public final void setGravity (final int gravity) {
		this.gravity = gravity;
	}

	public final void applyDrawable (final Drawable drawable) {
		if (styles != null) {
			for (int i = 0; i < styles.size(); i++) {
				((StyleData) styles.valueAt(i)).setDrawable (drawable);
			}
		}
	}

	/**
	 * When the current array holds exactly one style, its image path is copied into copies of
	 * every incoming style, which are merged into the existing array. Otherwise the incoming array
	 * itself is kept.
	 */
	public final void setStyles (final SparseArray styles) {
		if (this.styles != null && this.styles.size() == 1) {
			String fontName = ((StyleData) this.styles.valueAt(0)).getImagePath ();
			for (int i = 0; i < styles.size(); i++) {
				final int keyAt = styles.keyAt(i);
				final StyleData styleData = ((StyleData) styles.valueAt(i)).copy();
				styleData.setImagePath(fontName);
				this.styles.put(keyAt, styleData);
			}
		} else this.styles = styles;
	}

	public final void setStyle (final StyleData styleData) {
		if (styleData != null) {
			if (styles == null) styles = new SparseArray();
			styles.put(1, styleData);
		}
	}

	/**
	 * A key missing here takes the other item's StyleData instance itself. A key present on both
	 * sides gets a copy of this item's style with the other's merged into it, so this item's
	 * original entry is left unchanged.
	 */
	public final void mergeStyles (final StyledItem otherItem) {
		if (otherItem.styles != null && otherItem.styles.size() > 0) {
			if (this.styles == null) styles = new SparseArray();
			for (int i = 0; i < otherItem.styles.size(); i++) {
				final StyleData otherData = (StyleData) otherItem.styles.valueAt(i);
				final int keyAt = otherItem.styles.keyAt(i);
				final StyleData copy = (StyleData) styles.get(keyAt);
				if (copy == null) this.styles.put(keyAt, otherData);
				else {
					final StyleData styleData = copy.copy();
					styleData.mergeFrom(otherData);
					this.styles.put(keyAt, styleData);
				}
			}
		}
	}

	public final void setLayoutParams (final LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	public final void setName (final String string) {
		name = string;
	}

	public final void setVisible (final boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the measured width and height including padding. Without a default style it returns
	 * the current layout size and writes nothing back.
	 */
	public final int[] measure (final int defaultWidth,
			final int defaultHeight,
			final boolean adjustTextSize,
			final float scale,
			final boolean scaleTextSize) {
		int[] newSize = null;
		if (layoutParams == null) layoutParams = new LayoutParams();
		StyleData drawableStyle;
		if (styles != null) drawableStyle = StyleDataFinder.findStyleData(
				styles, 1);
		else drawableStyle = null;
		if (drawableStyle == null) newSize = new int []{(int) layoutParams.width,
				(int) layoutParams.height};
		else {
			final Drawable drawable = drawableStyle.getDrawable();
			if (drawable != null) {
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				if (scale > 0.0f) {
					width = (int) (width * scale);
					height = (int) (height * scale);
				}
				newSize = computeSize(width, height, defaultWidth,
						defaultHeight);
				// The drawable is shrunk uniformly to fit. For example, 100x50 in a 80x60 space
				// gives f = min(0.8, 1.2) = 0.8, so 80x40.
				if (newSize[0] < width || newSize[1] < height) {
					float f = Math.min((float) newSize[0] / width, (float) newSize[1]
							/ height);
					width = (int) (width * f);
					height = (int) (height * f);
				}
				newSize[0] = width;
				newSize[1] = height;
			} else if (name != null) {
				int fontSize = drawableStyle.getTextSize();
				// The stored ratio is a percentage: a ratio of 120 turns size 30 into 36.
				if (scaleTextSize) fontSize = (int) (((Integer) PreferenceHelper.themeStore
						.getValue("setting_candidate_text_size_ratio")).intValue()
						* fontSize / 100.0f);
				if (scale > 0.0f) fontSize = (int) (fontSize * scale);
				final Paint paint = PaintCreator
						.createFontPaint((String) PreferenceHelper.themeStore
								.getValue("key_fonts_name"));
				paint.setTextSize(fontSize);
				final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
				int width = (int) paint.measureText(name);
				int height = fontMetricsInt.bottom
						- fontMetricsInt.top;
				newSize = computeSize(width, height, defaultWidth,
						defaultHeight);
				int newTextSize;
				// With adjustment off, text that is too wide is only clipped to the available
				// width and the font size is unchanged.
				if (adjustTextSize) {
					if (width > newSize[0] || height > newSize[1]) {
						// bisect the text size until the bounds can no longer be narrowed
						int min = 1;
						int max = fontSize;
						newTextSize = fontSize;
						// Keeps min as the largest size known to fit; the last size tried may not
						// fit, so the result is min, measured again after the loop.
						while (min + 1 < max) {
							newTextSize = (min + max) / 2;
							paint.setTextSize (newTextSize);
							final Paint.FontMetricsInt fontMetrics = paint.
									getFontMetricsInt ();
							width = (int) paint.measureText (name);
							height = fontMetrics.bottom - fontMetrics.top;
							if (width <= newSize[0] && height <= newSize[1]) {
								min = newTextSize;
							} else {
								max = newTextSize;
							}
						}
						newTextSize = min;
						paint.setTextSize (newTextSize);
						width = (int) paint.measureText (name);
						height = paint.getFontMetricsInt ().bottom - paint.getFontMetricsInt ().top;
					} else {
						newTextSize = fontSize;
					}
				} else {
					if (width > newSize[0] ) {
						width = newSize[0];
						newTextSize = fontSize;
					} else {
						newTextSize = fontSize;
					}
				}
				// textSize is updated only on this text path; the drawable path leaves the
				// previous value.
				textSize = newTextSize;
				newSize[0] = width;
				newSize[1] = height;
			} else newSize = new int [2];
			final Rect padding = layoutParams.padding;
			if (padding != null) {
				newSize[0] += padding.left + padding.right;
				newSize[1] += padding.top + padding.bottom;
			}
			layoutParams.width = newSize[0];
			layoutParams.height = newSize[1];
		}
		return newSize;
	}

	public final StyleData getStyle (final int styleId) {
		return styles == null ? null : StyleDataFinder.findStyleData (styles, styleId);
	}

	public final void setStyleFontName (final String fontName) {
		// Each style is replaced by a copy carrying the new image path. When styles is empty or
		// fontName is null, a fresh style holding only that path is put under key 1, overwriting
		// any default style already there.
		if (styles != null && styles.size() > 0 && fontName != null) {
			for (int i = 0; i < styles.size(); i++) {
				final int key = styles.keyAt(i);
				final StyleData styleData = ((StyleData) styles.valueAt(i)).copy();
				styleData.setImagePath(fontName);
				styles.put(key, styleData);
			}
		} else {
			StyleData styleData = new StyleData();
			styleData.setImagePath(fontName);
			if (styles == null) styles = new SparseArray();
			styles.put(1, styleData);
		}
	}

	/**
	 * Null entries are skipped; each remaining style loads or scales according to the flag.
	 */
	public void setStylesVisible (final boolean visible) {
		if (styles != null) {
			for (int i = 0; i < styles.size(); i++) {
				final StyleData styleData = ((StyleData) styles.valueAt(i));
				if (styleData != null) styleData.loadAndScale(visible);
			}
		}
	}

	public final boolean isVisible () {
		return visible;
	}

	public final int getGravity () {
		return gravity;
	}

	@Override
	public Object clone () {
		return copy ();
	}

	public final LayoutParams getLayoutParams () {
		return layoutParams;
	}

	public final String getName () {
		return name;
	}

	public final StyleData getDefaultStyle () {
		return styles == null ? null : StyleDataFinder.findStyleData (styles, 1);
	}
	
	public final SparseArray getStyles () {
		return styles;
	}

	public final int getTextSize () {
		return textSize;
	}

	/**
	 * Entries may be shared with other items after mergeStyles, since missing keys take the other
	 * item's instances.
	 */
	protected SparseArray styles;

	protected LayoutParams layoutParams;

	protected boolean visible = true;

	protected String name;

	/**
	 * Set by measure from the fitted font size.
	 */
	protected int textSize;

	protected int gravity;
}
