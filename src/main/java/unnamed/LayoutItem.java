/*
 * Lays out a tree of items. layout marks an item shown or hidden, then layoutWithChildren asks the
 * subclass for the children that apply to the given ModeState and passes them to layoutChildren,
 * which sizes and places each child and then calls layout on it in turn. All sizes and offsets
 * live in each item's LayoutParams, which are created lazily wherever they are first read. A
 * child's extraWidth and extraHeight hold its offset inside the parent. baseWidth and baseHeight
 * carry the origin that offset is measured from, and floating children fold their own offset into
 * that origin.
 */
package unnamed;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;

import java.util.ArrayList;

public abstract class LayoutItem implements Cloneable
{
	/**
	 * A floating item starts its children at 0 because its own offset already sits in its base;
	 * any other item passes its extraWidth on, so offsets accumulate down the tree.
	 */
	private float
			getOffsetX () {
		return isFloating () ? 0f : (layoutParams == null ? (
				layoutParams = new LayoutParams ())
				: layoutParams).extraWidth;
	}

	private float
			getOffsetY () {
		return isFloating () ? 0f : (layoutParams == null ? (
				layoutParams = new LayoutParams ())
				: layoutParams).extraHeight;
	}

	/**
	 * May return null or an empty list, and layoutWithChildren then skips layoutChildren.
	 */
	public abstract ArrayList collectChildren (ModeState action);

	public final void setName (final String string) {
		name = string;
	}

	protected abstract void setShown (boolean show);

	/**
	 * Callers must have set this item's width, height and offsets first, because layoutChildren
	 * reads them as the space to share among the children.
	 */
	public void layout (final boolean show,
			final ModeState keyAction,
			final float scaleX,
			final float scaleY) {
		setShown(show);
		layoutWithChildren (show, keyAction, scaleX, scaleY);
	}

	/**
	 * Two passes per arrangement. The first resolves margins and sizes and totals the fixed space;
	 * the second assigns positions and recurses into each child.
	 */
	public final void layoutChildren (final boolean show,
			final ModeState keyAction,
			final ArrayList children,
			final float scaleX,
			final float scaleY) {
		// The content box is this item's size minus its own padding; child margins and percentages
		// are resolved against it.
		float width = (layoutParams == null ? (layoutParams = new LayoutParams ()) : layoutParams).width;
		float height = layoutParams.height;
		final Rect padding = layoutParams.padding;
		if (padding != null) {
			width = width - padding.left - padding.right;
			height = height - padding.top - padding.bottom;
		}
		// With no children the method returns early, after this item's LayoutParams may already
		// have been created.
		final int childrenSize = children.size ();
		if (childrenSize == 0)
			return;
		final LayoutType layoutType = getLayoutType ();
		switch (layoutType) {
		// Children are laid out left to right; each takes the full content height unless its
		// height resolves on its own.
		case HORIZONTAL: {
			float fixedWidth = 0f;
			// children without a fixed width share the remaining space
			final ArrayList flexibleList = new ArrayList ();
			for (int j = 0; j < childrenSize; j++) {
				final LayoutItem layoutItem = (LayoutItem) children.get (j);
				if (layoutItem.layoutParams == null)
					layoutItem.layoutParams = new LayoutParams ();
				final LayoutParams layoutItemParams = layoutItem.layoutParams;
				// Margins must be resolved before the width check, because the totals below read
				// them.
				layoutItemParams.computeMarginScaled (width, height, scaleX, scaleY);
				// A width that resolves counts as fixed. A child whose width does not resolve is
				// flexible and gets its width in the distribution step.
				if (layoutItemParams.resolveWidthScaled (width, scaleX) == true) {
					fixedWidth = layoutItemParams.width + fixedWidth;
				} else {
					flexibleList.add (layoutItem);
				}
				final Rect layoutItemMargin = layoutItemParams.margin;
				float itemHeight;
				if (layoutItemMargin != null) {
					// Horizontal margins count as fixed space for every child, flexible ones
					// included.
					fixedWidth = layoutItemMargin.left + layoutItemMargin.right + fixedWidth;
					itemHeight = height - layoutItemMargin.top - layoutItemMargin.bottom;
				} else {
					itemHeight = height;
				}
				// An unresolved height fills the content height less the child's vertical margins;
				// for example, height 60 with top and bottom margins of 5 gives 50.
				if (layoutItemParams.resolveHeightScaled (height, scaleY) == false) {
					layoutItemParams.height = itemHeight;
				}
			}
			// For example, content width 300, one fixed child of 100 and margins totalling 20
			// leave 180; two flexible children then get 90 each. When the remainder is 0 or less,
			// flexible children keep the width they already had.
			final float remaining = width - fixedWidth;
			if (remaining > 0f) {
				if (flexibleList.size () > 0) {
					final float share = remaining / flexibleList.size ();
					for (final Object item : flexibleList) {
						final LayoutItem child = (LayoutItem) item;
						if (child.layoutParams == null)
							child.layoutParams = new LayoutParams ();
						child.layoutParams.width = share;
					}
				} else if (canStretch () == true) {
					final float share = remaining / childrenSize;
					// A lone child fills the whole content box, and its margin is dropped so that
					// none of the box is lost to it.
					if (childrenSize == 1) {
						final LayoutItem child = (LayoutItem) children
								.get (0);
						if (child.layoutParams == null)
							child.layoutParams = new LayoutParams ();
						final LayoutParams childLayoutParams = child.layoutParams;
						if (childLayoutParams.margin != null)
							childLayoutParams.margin = null;
						childLayoutParams.width = width;
						childLayoutParams.height = height;
					} else {
						// Several children each grow by an equal part of the leftover space: 60
						// left over among 3 children adds 20 to each.
						for (final Object item : children) {
							final LayoutItem child = (LayoutItem) item;
							if (child.layoutParams == null)
								child.layoutParams = new LayoutParams ();
							child.layoutParams.width += share;
						}
					}
				}
			}
			// place the children one after another from left to right
			float offsetX = getOffsetX ();
			// offsetX advances by each child's margins and width, while the parent's left padding
			// is added only to the stored offset. For example, with padding 5: a child with left
			// margin 2, width 50 and right margin 3 gets extraWidth 7, and the next child starts
			// at 55, so its extraWidth is 60.
			for (int j = 0; j < childrenSize; j++) {
				final LayoutItem layoutItem = (LayoutItem) children.get (j);
				if (layoutItem.layoutParams == null)
					layoutItem.layoutParams = new LayoutParams ();
				final LayoutParams layoutItemParams = layoutItem.layoutParams;
				final Rect layoutItemMargin = layoutItemParams.margin;
				int marginLeft = 0;
				int marginTop = 0;
				int marginRight = 0;
				int paddingLeft = 0;
				int paddingTop = 0;
				if (layoutItemMargin != null) {
					marginLeft = layoutItemMargin.left;
					marginTop = layoutItemMargin.top;
					marginRight = layoutItemMargin.right;
				}
				if (padding != null) {
					paddingLeft = padding.left;
					paddingTop = padding.top;
				}
				final float left = marginLeft + offsetX;
				layoutItemParams.extraWidth = paddingLeft + left;
				offsetX = layoutItemParams.width + marginRight + left;
				// Every child in a row shares the same vertical offset: the parent's offset plus
				// the top padding and the child's top margin.
				layoutItemParams.extraHeight = paddingTop + (getOffsetY () + marginTop);
				// A floating child's base absorbs its offset, so its own children start from 0;
				// see getOffsetX. Other children keep the parent's base.
				if (layoutItem.isFloating () == true) {
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseWidth = layoutParams.baseWidth + layoutItemParams.extraWidth;
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseHeight = layoutParams.baseHeight + layoutItemParams.extraHeight;
				} else {
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseWidth = layoutParams.baseWidth;
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseHeight = layoutParams.baseHeight;
				}
				// Padding is resolved from the child's final size, so it must follow the width and
				// height assignments above.
				layoutItemParams.computePaddingScaled (layoutItemParams.width, layoutItemParams.height, scaleX,
						scaleY);
				// Recursion happens only after this child's params are complete, because the child
				// reads them as its own content box.
				layoutItem.layout (show, keyAction, scaleX, scaleY);
			}
			break;
		}
		// Mirrors the horizontal case on the other axis: heights are fixed or shared, and widths
		// fill the content width less horizontal margins.
		case VERTICAL: {
			float fixedHeight = 0f;
			// children without a fixed height share the remaining space
			final ArrayList flexibleList = new ArrayList ();
			for (int i = 0; i < childrenSize; i++) {
				final LayoutItem layoutItem = (LayoutItem) children.get (i);
				if (layoutItem.layoutParams == null)
					layoutItem.layoutParams = new LayoutParams ();
				final LayoutParams layoutItemParams = layoutItem.layoutParams;
				layoutItemParams.computeMarginScaled (width, height, scaleX, scaleY);
				if (layoutItemParams.resolveHeightScaled (height, scaleY) == true) {
					fixedHeight = layoutItemParams.height + fixedHeight;
				} else {
					flexibleList.add (layoutItem);
				}
				final Rect layoutItemMargin = layoutItemParams.margin;
				float itemWidth;
				if (layoutItemMargin != null) {
					fixedHeight = layoutItemMargin.top + layoutItemMargin.bottom + fixedHeight;
					itemWidth = width - layoutItemMargin.left - layoutItemMargin.right;
				} else {
					itemWidth = width;
				}
				if (layoutItemParams.resolveWidthScaled (width, scaleX) == false) {
					layoutItemParams.width = itemWidth;
				}
			}
			final float remaining = height - fixedHeight;
			if (remaining > 0f) {
				if (flexibleList.size () > 0) {
					final float share = remaining / flexibleList.size ();
					for (final Object item : flexibleList) {
						final LayoutItem child = (LayoutItem) item;
						if (child.layoutParams == null)
							child.layoutParams = new LayoutParams ();
						child.layoutParams.height = share;
					}
				} else if (canStretch () == true) {
					final float share = remaining / childrenSize;
					if (childrenSize == 1) {
						final LayoutItem child = (LayoutItem) children.get (0);
						if (child.layoutParams == null)
							child.layoutParams = new LayoutParams ();
						final LayoutParams childLayoutParams = child.layoutParams;
						if (childLayoutParams.margin != null)
							childLayoutParams.margin = null;
						childLayoutParams.width = width;
						childLayoutParams.height = height;
					} else {
						for (final Object item : children) {
							final LayoutItem child = (LayoutItem) item;
							if (child.layoutParams == null)
								child.layoutParams = new LayoutParams ();
							child.layoutParams.height += share;
						}
					}
				}
			}
			// place the children one below another from top to bottom
			float offsetY = getOffsetY ();
			for (int i = 0; i < childrenSize; i++) {
				final LayoutItem layoutItem = (LayoutItem) children.get (i);
				if (layoutItem.layoutParams == null)
					layoutItem.layoutParams = new LayoutParams ();
				final LayoutParams layoutItemParams = layoutItem.layoutParams;
				final Rect layoutItemMargin = layoutItemParams.margin;
				int marginLeft = 0;
				int marginTop = 0;
				int marginBottom = 0;
				int paddingLeft = 0;
				int paddingTop = 0;
				if (layoutItemMargin != null) {
					marginLeft = layoutItemMargin.left;
					marginTop = layoutItemMargin.top;
					marginBottom = layoutItemMargin.bottom;
				}
				if (padding != null) {
					paddingLeft = padding.left;
					paddingTop = padding.top;
				}
				// Every child in the column shares the same horizontal offset.
				layoutItemParams.extraWidth = paddingLeft + (marginLeft + getOffsetX ());
				final float top = marginTop + offsetY;
				layoutItemParams.extraHeight = paddingTop + top;
				// The next child starts below this one's height and bottom margin; the parent's
				// top padding is only added to the stored offset.
				offsetY = layoutItemParams.height + marginBottom + top;
				if (layoutItem.isFloating () == true) {
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseWidth = layoutParams.baseWidth + layoutItemParams.extraWidth;
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseHeight = layoutParams.baseHeight + layoutItemParams.extraHeight;
				} else {
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseWidth = layoutParams.baseWidth;
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseHeight = layoutParams.baseHeight;
				}
				layoutItemParams.computePaddingScaled (layoutItemParams.width, layoutItemParams.height, scaleX,
						scaleY);
				layoutItem.layout (show, keyAction, scaleX, scaleY);
			}
			break;
		}
		// Children are placed independently. Any size that does not resolve takes the whole
		// content box, and the position comes from the child's own extra values, resolved against
		// the content size.
		case ABSOLUTE:
			for (int i = 0; i < children.size (); i++) {
				final LayoutItem layoutItem = (LayoutItem) children.get (i);
				if (layoutItem.layoutParams == null)
					layoutItem.layoutParams = new LayoutParams ();
				final LayoutParams layoutItemParams = layoutItem.layoutParams;
				layoutItemParams.computeMarginScaled (width, height, scaleX, scaleY);
				if (layoutItemParams.resolveWidthScaled (width, scaleX) == false) {
					layoutItemParams.width = width;
				}
				if (layoutItemParams.resolveHeightScaled (height, scaleY) == false) {
					layoutItemParams.height = height;
				}
				// Sizes are settled first, because the positions are resolved after them and are
				// then shifted by the margin and padding below.
				layoutItemParams.resolveExtraWidth (width);
				layoutItemParams.resolveExtraHeight (height);
				final Rect layoutItemMargin = layoutItemParams.margin;
				int marginLeft = 0;
				int marginTop = 0;
				int paddingLeft = 0;
				int paddingTop = 0;
				if (layoutItemMargin != null) {
					marginLeft = layoutItemMargin.left;
					marginTop = layoutItemMargin.top;
				}
				if (padding != null) {
					paddingLeft = padding.left;
					paddingTop = padding.top;
				}
				// As in the other layouts, the offsets include this item's left and top padding.
				layoutItemParams.extraWidth = paddingLeft + (marginLeft + layoutItemParams.extraWidth);
				layoutItemParams.extraHeight = paddingTop + (marginTop + layoutItemParams.extraHeight);
				if (layoutItem.isFloating () == true) {
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseWidth = layoutParams.baseWidth + layoutItemParams.extraWidth;
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseHeight = layoutParams.baseHeight + layoutItemParams.extraHeight;
				} else {
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseWidth = layoutParams.baseWidth;
					if (layoutParams == null)
						layoutParams = new LayoutParams ();
					layoutItemParams.baseHeight = layoutParams.baseHeight;
				}
				layoutItemParams.computePaddingScaled (layoutItemParams.width, layoutItemParams.height, scaleX,
						scaleY);
				layoutItem.layout (show, keyAction, scaleX, scaleY);
			}
			break;
		}
	}

	/**
	 * Sets relative on the params it attaches. A null argument clears the params, and the next
	 * getLayoutParams call recreates them.
	 */
	public final void setLayoutParams (final LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
		if (layoutParams != null ) layoutParams.relative = true;
	}

	
	/**
	 * Returns true only when there were children to lay out; subclasses can override this to add
	 * their own work.
	 */
	protected boolean layoutWithChildren (final boolean show,
			final ModeState keyAction,
			final float scaleX,
			final float scaleY) {
		final ArrayList children = collectChildren (keyAction);
		boolean temp = false;
		if (children != null && children.size () != 0) {
			layoutChildren (show, keyAction, children, scaleX, scaleY);
			temp = true;
		}
		return temp;
	}

	@Override
	public Object clone () {
		return copyItem ();
	}

	public final void setPosition (final int position) {
		this.position = position;
	}

	/**
	 * Subclasses return true to let children grow when no child is flexible; see the distribution
	 * step in layoutChildren.
	 */
	protected boolean canStretch () {
		return false;
	}

	public abstract LayoutType getLayoutType ();

	public abstract ModeStateCollection getRenderer ();

	/**
	 * Never returns null, because missing params are created and kept on first access.
	 */
	public final LayoutParams getLayoutParams () {
		return (layoutParams == null ? (
				layoutParams = new LayoutParams ()) : layoutParams);
	}

	public final int getPosition () {
		return position;
	}

	protected abstract boolean isFloating ();

	public final String getName () {
		return name;
	}

	/**
	 * The clone shares every field except layoutParams, which gets its own copy so that laying out
	 * the copy leaves the original's sizes untouched. Returns null if cloning fails.
	 */
	public LayoutItem
			copyItem () {
		LayoutItem newItem = null;
		try {
			LayoutItem item = (LayoutItem) super.clone ();
			newItem = item == null ? null : item;
			if (item != null && layoutParams != null) {
				item.layoutParams = (layoutParams.copy ());
			}
		} catch (final CloneNotSupportedException e) {
			newItem = null;
		}
		return newItem;
	}

	/**
	 * Null until setLayoutParams or the first lazy access creates it.
	 */
	protected LayoutParams layoutParams;

	protected String name;

	protected int position;
}
