/*
 * Splits the provider's candidates into horizontal pages that fit the area's width and shows one
 * page at a time. pageOffsets holds each laid-out page's exclusive end index, and currentPage
 * picks the active slice, from getWidth() (first index) to getHeight() (end index). obtainPageItem
 * reuses or creates one TouchStateController per candidate index and fills it from menuProvider;
 * layoutPagesUpTo measures those items, assigns their regions and records page ends lazily.
 * setCurrentPage, setLooping and setPaging move between pages, and handleMove walks focus across
 * items, turning the page at the edges. updateHint clears all pages and returns to page 0.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.impl.GestureListener;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.impl.PageAreaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持翻页<br>
 * 具备：获取页数功能<br>
 * 具备：页数改变改变时，更新数据功能<br>
 * 具备：获取或设置当前页的功能<br>
 */
public class BasePageArea extends BaseAreaView implements DirectionListener, PagedArea
{
    /**
     * Template item content taken in applyData; new items are bound to areaData2.deepCopy(), its
     * font size sets the first item's minimum width, and applyItemStyle reads its main text
     * colour.
     */
    protected CandidateLayout areaData2;
	/**
	 * Exclusive end index of each laid-out page, in page order; page n covers indexes from entry
	 * n-1 (or 0) up to entry n. Example: [4, 9, 12] makes page 1 cover indexes 4 to 8.
	 */
	protected List pageOffsets = new ArrayList();
	/**
	 * Index into pageOffsets; resetPages sets it to -1 until a page is chosen.
	 */
	protected int currentPage;

	protected GestureListener gestureListener = new GestureListener(this);
	/**
	 * Fed every touch event in onTouchEvent before the superclass sees it.
	 */
	protected GestureDetector gestureDetector;
	/**
	 * 功能:返回可分页的Widget总数
	 */
	@Override
	public int getRows()
	{
		// The layout re-reads this after canLoadPage returns true, so the count can grow while
		// pages are built.
		return menuProvider.getCandidateLimit();
	}

	public BasePageArea(Context context, GestureHost slot, TouchFocusHost controller)
	{
		super(context, slot, controller);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	@Override
	public int getPageOffset(int start, int index)
	{
		int count;
		if (index < 0 || index >= pageOffsets.size())
		{
			count = 0;
		}
		else if (index > 0)
		{
			count = (Integer)pageOffsets.get(index) - (Integer)pageOffsets.get(index - 1);
		}
		else
		{
			count = (Integer)pageOffsets.get(index);
		}
		return count;
	}

	/**
	 * 获得按钮对象，通过填充数据更新每个按钮的内容
	 * @param index 按钮索引
	 * @param region 此widget的位置
	 */
	protected TouchStateController obtainPageItem(int index, RectF region)
	{
		TouchStateController view;
		// Items are kept by position in items; an existing one is detached before reuse, otherwise
		// a new one is bound to the template and appended.
		if (index < items.size())
		{
			view = (TouchStateController)items.get(index);
			view.onDetach();
		}
		else
		{
			view = new TouchStateController(this, menuProvider, callback);
			view.bindData(areaData2.deepCopy(), layoutContext, fullLayout);
			items.add(view);
		}

		CandidateLayout data = view.getInputData();
		StyleMap iconItem = data.getIconItem();
		// The index label is only shown when the tracking setting is on, and is only numbered on a
		// hard keyboard.
		if (iconItem != null)
		{
			boolean isHardKey = ImeEnvironment.getInstance().isHardKeyboardActive();
			iconItem.setVisible(menuProvider.isTrackingEnabled());

			if (isHardKey)
			{
				LayoutParams iconPosition = iconItem.getLayoutParams();
				if (iconPosition == null)
				{
					iconPosition = new LayoutParams();
					iconItem.setLayoutParams(iconPosition);
				}
				// Default margin for the index label
				if (iconPosition.getMargin() == null)
				{
					int margin = (int)context.getResources().getDimension(DimenRes.item_icon_margin);
					iconPosition.setMargin(new Rect(margin, margin, margin, margin));
				}
				// Label is the index relative to the current page's first index, plus one, with 10
				// shown as 0. Example: page starts at 20, index 29 gives 10, shown as "0".
				int position = index - getWidth() + 1;
				if (position == 10)
				{
					position = 0;
				}
				iconItem.setName(String.valueOf(position));
			}
		}

		String text = null;
		if (index >= 0)
		{
			// When index reaches the known count, canLoadPage may load more first; text stays null
			// past the count.
			if (index >= getRows())
			{
				canLoadPage(getRows());
			}
			text = index < getRows() ? menuProvider.getCandidateText(index) : null;
		}

		int flags = 0;
		if (index >= 0)
		{
			if (index >= getRows())
			{
				canLoadPage(getRows());
			}
			flags = index < getRows() ? menuProvider.getCandidateWidth(index) : 0;
		}

		// Sub icon shown for flagged entries
		StyleMap typeList = data.getSubIcon();
		// Bit 0 of flags selects sub icon type 1, the exact value 1114120 selects type 8, and
		// anything else hides an existing sub icon.
		boolean single = (flags & 1) == 1;
		if (single)
		{
			applyItemStyle(data, 1);
		}
		else
		{
			boolean more = (flags == 1114120);
			if (more)
			{
				applyItemStyle(data, 8);
			}
			else if (typeList != null)
			{
				typeList.setVisible(false);
			}
		}

		Drawable drawable = null;
		// Only for index 1 with empty text: the image comes from the skin panel source, and the
		// bundled resource is used when the skin yields none.
		if (index == 1 && text != null && text.equals(""))
		{
			ThemeCache theme = ThemeCache.instance;
			if (SkinManager2.instance == null)
			{
				SkinManager2.instance = new SkinManager2();
			}
			SymbolDataApi skinSource = SkinManager2.instance.getPanelSource();
			Drawable cloud = skinSource == null ? null : skinSource.loadDrawable("IMAGE_BIG_CLOUD", false);
			if (cloud == null)
			{
				if (SkinManager2.instance == null)
				{
					SkinManager2.instance = new SkinManager2();
				}
				SymbolDataApi baseSource = SkinManager2.instance.getPanelSource();
				cloud = baseSource == null ? null : baseSource.loadDrawable("IMAGE_BIG_CLOUD", false);
			}
			drawable = cloud == null ? theme.context.getResources().getDrawable(DrawableIds.big_cloud) : cloud;
		}

		// An item with text or an image becomes a live key with its own index; otherwise it is
		// cleared to key index -1 with style 1.
		if (text != null || drawable != null)
		{
			data.setText(text);
			data.setIcon(drawable);
			view.setKeyIndex(index);
			int idx = getLoadPageType();
			// The exact flags value 2097153 sets the main text priority to -1110 and forces style
			// id 1; all other items get priority 0 and getLoadPageType().
			boolean isLongPressable = flags == 2097153;
			TextStyleData currentTextStyle = data.getMainItem();
			if (currentTextStyle != null)
			{
				if (isLongPressable)
				{
					currentTextStyle.setPriority(-1110);
					idx = 1;
				}
				else
				{
					currentTextStyle.setPriority(0);
				}
			}
			view.setStyleId(idx);
			if (drawable != null)
			{
				view.setSkinIndex(512);
			}
			else
			{
				view.setSkinIndex(256);
			}
			view.setAllowNonTouch(shouldShowFrame());
			view.setPinned(isWrapText());
		}
		else
		{
			data.setText((String)null);
			data.setIcon((Drawable)null);
			view.setKeyIndex(-1);
			view.setSkinIndex(512);
			view.setStyleId(1);
		}
		// layoutPagesUpTo passes a null region and sets the region itself after measuring.
		if (region != null)
		{
			view.setRegion(region.left, region.top, region.right, region.bottom);
		}
		else
		{
			view.clearOffset();
		}
		return view;
	}

	protected void setCurrentPage(int page, boolean check)
	{
		// With looping, every page is laid out first so wrapping knows the last page: -1 goes to
		// the last page and the page count goes to 0. Example: 3 pages, page 3 becomes 0.
		if (isLoopEnabled())
		{
			if (pageOffsets.isEmpty())
			{
				fillOffsets();
			}
			if (page < 0)
			{
				currentPage = pageOffsets.size() - 1;
			}
			else if (page >= pageOffsets.size())
			{
				currentPage = 0;
			}
			else
			{
				currentPage = page;
			}
		}
		else
		{
			currentPage = page;
			// Lays out pages lazily up to the requested one; a page already recorded is only
			// reported to onPageItemLayout.
			layoutPagesUpTo(page);
		}

		// check pushes the page to the view; setLooping and setPaging pass false and scroll the
		// view themselves.
		if (check)
		{
			((PageController)areaView).setPage(currentPage);
		}

		if (isPageLoadEnabled())
		{
			isActive();
		}

		areaView.invalidateRender();
	}

	@Override
	public void applyData(AreaData streamData, StyleDataGroup skin, ModeListenerRegistrar listener, boolean recycle)
	{
		// Set before the superclass call so any work that call triggers uses the new template.
		areaData2 = streamData.getContent();
		super.applyData(streamData, skin, listener, recycle);
	}

	@Override
	protected final void bindView(StyleDataGroup skin, boolean recycle)
	{
		((PageController)areaView).setArea(this);
		// The area registers itself with the page view before its styles are created and rendered.
		StyleSet styles = (StyleSet)areaView.createItem(skin, areaData.getPosition(), recycle);
		areaView.renderStyle(areaData.getPressedStyle(), areaData.getLayoutParams(), styles);
	}

	@Override
	protected void applyFlags()
	{
		// 129 sets bit 0 and bit 7, both of which make updateHint reset the pages.
		updateHint(129);
	}

	@Override
	public boolean onDirection(OnKeyActionListener.Direction direction)
	{
		boolean result;

		// Only LEFT and RIGHT are handled: the area is shown and the provider moves its cursor;
		// other directions return false.
		switch (direction)
		{
		case LEFT:
			onShow();
			menuProvider.moveCursor(-1013, 11);
			result = true;
			break;

		case RIGHT:
			onShow();
			menuProvider.moveCursor(-1012, 11);
			result = true;
			break;
		default:
			result = false;
		}

		return result;
	}

	/**
	 * 在当前页内移动焦点，越过页边界时翻页<br>
	 * 
	 * @param srcDir 这次触点移动方向
	 * @param srcPoint  这次处理的触点
	 */
	@Override
	public final boolean handleMove(OnKeyActionListener.Direction srcDir, RectF srcPoint)
	{
		// The current page covers startIndex up to endIndex; both are -1 when no page is chosen or
		// laid out, so nothing is done.
		int startIndex = getWidth();
		int endIndex = getHeight();

		if (items.size() == 0 || startIndex < 0 || endIndex < 0)
		{
			return false;
		}
		else if (srcPoint == null)
		{
			// With no point, focus goes to the first item of the current page.
			TouchStateController current = (TouchStateController)items.get(startIndex);
			current.isActive();
			callback.setTouchView(this);
			return true;
		}
		else
		{
			float left = srcPoint.centerX();
			float top = srcPoint.centerY();
			LayoutParams area = getPosition();
			// The point, shifted by the area's extra offsets, decides whether this area handles
			// the move; points outside go to the superclass.
			if (ViewGeometry.containsPoint(area, (int)(area.getExtraWidth() + left), (int)(area.getExtraHeight() + top)))
			{
				int i;
				// Finds the item on this page that has a slip target and contains the point; if
				// none matches, i ends at endIndex and the move fails.
				for (i = startIndex; i < endIndex; i++)
				{
					TouchStateController current = (TouchStateController)items.get(i);
					if (current.hasSlipTarget() && ViewGeometry.containsPoint(current
						.getPosition(), (int)left, (int)top))
					{
						break;
					}
				}
				if (i < startIndex || i >= endIndex)
				{
					return false;
				}

				// LEFT moves to the previous item; at the page start, setLooping turns back a page
				// and i-1 is then the last item of that page, because pages are contiguous.
				if (srcDir == OnKeyActionListener.Direction.LEFT)
				{
					if (i > startIndex)
					{
						--i;
						TouchStateController newCurrent = (TouchStateController)items.get(i);
						newCurrent.isActive();
					}
					else if (i == startIndex)
					{
						if (setLooping(true))
						{
							--i;
							TouchStateController newCurrent = (TouchStateController)items.get(i);
							newCurrent.isActive();
						}
						else
						{
							return false;
						}
					}
					this.callback.setTouchView(this);
					return true;
				}
				else if (srcDir == OnKeyActionListener.Direction.RIGHT)
				{
					// RIGHT mirrors LEFT: at the page end, setPaging turns forward and i+1 is the
					// next page's first item.
					if (i < endIndex - 1)
					{
						++i;
						TouchStateController newCurrent = (TouchStateController)items.get(i);
						newCurrent.isActive();
					}
					else if (i == endIndex - 1)
					{
						if (setPaging(true))
						{
							++i;
							TouchStateController newCurrent = (TouchStateController)items.get(i);
							newCurrent.isActive();
						}
						else
						{
							return false;
						}
					}
					this.callback.setTouchView(this);
					return true;
				}

				// For UP and DOWN, the nearest item in that direction is tried first; failing
				// that, the page is turned and a rect the width of the item is placed just below
				// (UP) or just above (DOWN) the area for the superclass to search from.
				LayoutArea newHandler = findNearestItem(srcDir, srcPoint);
				if (newHandler != null)
				{
					if (newHandler.isActive())
					{
						callback.setTouchView(this);
						return true;
					}
					return false;
				}
				else if (srcDir == OnKeyActionListener.Direction.UP && setLooping(false))
				{
					TouchStateController current = (TouchStateController)items.get(i);
					RectF pos = new RectF();
					pos.left = current.getPosition().getExtraWidth();
					pos.right = pos.left + current.getPosition().getWidth();
					pos.top = getPosition().getHeight();
					pos.bottom = current.getPosition().getHeight() + pos.top;
					return super.handleMove(srcDir, pos);
				}
				else if (srcDir == OnKeyActionListener.Direction.DOWN && setPaging(false))
				{
					TouchStateController current = (TouchStateController)items.get(i);
					RectF pos = new RectF();
					pos.left = current.getPosition().getExtraWidth();
					pos.right = pos.left + current.getPosition().getWidth();
					pos.bottom = 0;
					pos.top = pos.bottom - current.getPosition().getHeight();
					return super.handleMove(srcDir, pos);
				}
				else
				{
					return false;
				}
			}
			else
			{
				return super.handleMove(srcDir, srcPoint);
			}
		}
	}

	@Override
	public final void setState(boolean active, boolean alsoLeaf, int status)
	{
	}

	protected void onPageItemLayout(int idx, int endIdx)
	{
		menuProvider.setCandidateRange(idx, endIdx);
	}

	private void applyItemStyle(CandidateLayout data, int type)
	{
		StyleMap typeList = data.getSubIcon();
		if (typeList == null)
		{
			typeList = new StyleMap();
			typeList.setGravity(272);
			data.addIconItem(typeList);
		}

		StyleData currentStyle = typeList.getDefaultStyle();
		if (currentStyle == null)
		{
			currentStyle = new StyleData();
			typeList.setStyle(currentStyle);
		}

		if (currentStyle.getTextSize() == 0)
		{
			int userTextSize = (int)context.getResources().getDimension(DimenRes.sub_icon_text_size);
			currentStyle.setTextSize(userTextSize);
		}

		if (currentStyle.getTextColor() == 0)
		{
			int c = Color.BLACK;
			TextStyleData mainItem = areaData2.getMainItem();
			if (mainItem != null && mainItem.getDefaultStyle() != null)
			{
				c = mainItem.getDefaultStyle().getTextColor();
			}
			currentStyle.setTextColor(c);
		}

		if (typeList.getLayoutParams() == null)
		{
			LayoutParams iconItemPosition = new LayoutParams();
			int margin = (int)context.getResources().getDimension(DimenRes.item_icon_margin);
			iconItemPosition.setMargin(new Rect(margin, margin, margin, margin));
			typeList.setLayoutParams(iconItemPosition);
		}

		typeList.setVisible(true);
		if (type == 1)
		{
			if (SkinManager2.instance == null)
			{
				SkinManager2.instance = new SkinManager2();
			}
			SymbolDataApi skinSource = SkinManager2.instance.getPanelSource();
			Drawable drawable = skinSource == null ? null : skinSource.loadDrawable("IMAGE_CONTACT", false);
			if (drawable == null)
			{
				if (SkinManager2.instance == null)
				{
					SkinManager2.instance = new SkinManager2();
				}
				SymbolDataApi baseSource = SkinManager2.instance.getPanelSource();
				drawable = baseSource == null ? null : baseSource.loadDrawable("IMAGE_CONTACT", false);
			}
			typeList.applyDrawable(drawable);
			if (drawable == null)
			{
				typeList.setName(context.getString(ResourceIds.contact_label));
			}
		}
		else if (type == 8)
		{
			Resources res = context.getResources();
			typeList.applyDrawable(res.getDrawable(DrawableIds.sub_icon_flag));
		}
		else
		{
			typeList.setVisible(false);
		}
	}

	/**
	 * 控制器刷新
	 * pager 更新
	 */
	@Override
	public void updateHint(int mask)
	{
		// Only bit 0 or bit 7 (0x80) of mask triggers a full reset back to page 0; other bits are
		// ignored.
		boolean repeat = (mask & 1) != 0;
		boolean more = (mask & 0x80) != 0;

		if (repeat || more)
		{
			resetPages();
			setCurrentPage(0, true);
		}
	}

	/** Lays out the pages up to maxPage and records where each page ends.
	 *  The first item of a page is widened to the minimal accepted size;
	 *  the space left on the page is shared by the items of that page. */
	protected boolean layoutPagesUpTo(int maxPage)
	{
		boolean create;
		// A page already recorded is not measured again; only its range is reported.
		if (maxPage < pageOffsets.size())
		{
			onPageItemLayout(maxPage, (Integer)pageOffsets.get(maxPage));
			create = true;
		}
		else if (areaData == null || menuProvider == null || areaData2 == null)
		{
			create = false;
		}
		else
		{
			LayoutParams area = areaData.getLayoutParams();
			float totalWidth = area.getWidth();
			Rect padding = area.getPadding();
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;
			if (padding != null)
			{
				left = padding.left;
				right = padding.right;
				top = padding.top;
				bottom = padding.bottom;
			}
			// Usable width excludes horizontal padding; a width of zero or less, or no candidates,
			// lays out nothing.
			totalWidth = totalWidth - left - right;

			if (totalWidth <= 0 || getRows() == 0)
			{
				return false;
			}

			int startIndex = pageOffsets.size();
			// Minimum width of a page's first item: the template font size, times 1.2 on a single
			// line. Example: font 40 gives 48.
			float minButtonWidth = areaData2.getLayoutParams().getFontSize();
			if (isSingleLine())
			{
				minButtonWidth *= 1.2F;
			}
			LayoutParams font = getFont();
			// Gap added after every item, taken from getFont(); 0 if it returns null.
			float defaultSpacing = font == null ? 0 : font.getWidth();

			int rows = getRows();
			if (rows <= 0)
			{
				return false;
			}

			for (int page = startIndex; page <= maxPage; ++page)
			{
				int start = page > 0 ? (Integer)pageOffsets.get(page - 1) : 0;
				int quantitiesPerPage;
				// Page capacity is 10 on a hard keyboard; otherwise 12 when a theme id other than
				// "android" is set, else 10.
				if (ImeEnvironment.getInstance().isHardKeyboardActive())
				{
					quantitiesPerPage = 10;
				}
				else
				{
					if (SkinManager2.instance == null)
					{
						SkinManager2.instance = new SkinManager2();
					}
					SkinManager2 mgr = SkinManager2.instance;
					quantitiesPerPage = mgr.currentThemeId != null && !"android".equals(mgr.currentThemeId) ? 12 : 10;
				}
				int pageEnd = start + quantitiesPerPage;
				int end = Math.min(rows, pageEnd);

				int left2 = start;
				float lineWidth = 0;
				float firstButtonWidth = 0;
				// Adds items while the running width (item, gap, margins) fits. Example: width
				// 300, gap 2, items 60, 80, 100, 90: the totals are 62, 144 and 246, then 338
				// exceeds 300, so three items fit.
				while (left2 < end)
				{
					LayoutParams position = obtainPageItem(left2, null).getPosition();
					float currentShortAxis = position.getWidth();
					if (left2 == start)
					{
						firstButtonWidth = currentShortAxis >= minButtonWidth ? currentShortAxis : minButtonWidth;
						currentShortAxis = firstButtonWidth;
					}
					float newLineWidth = currentShortAxis + lineWidth + defaultSpacing;
					if (position.getMargin() != null)
					{
						newLineWidth += position.getMargin().right + position.getMargin().left;
					}

					if (newLineWidth > totalWidth)
					{
						break;
					}
					++left2;

					// At the known count, canLoadPage may load more, and end is recomputed but
					// stays capped at the page capacity.
					if (left2 >= rows && canLoadPage(rows))
					{
						rows = getRows();
						end = Math.min(rows, pageEnd);
					}
					lineWidth = newLineWidth;
				}

				int count = left2 - start;
				if (count > 0)
				{
					pageOffsets.add(left2);
					float remained = totalWidth - lineWidth;
					// Leftover width is shared equally unless this is the last page and 30% or
					// more is left. Example: 54 left of 300 is 0.18, so each of 3 items gains 18.
					float spacing = (remained / totalWidth < 0.3f || left2 < getRows()) ? remained / count : 0;
					float iconLeft = left;
					float iconTop = top;
					float iconBottom = area.getHeight() - bottom;

					// Regions run left to right: left margin, width plus share, then right margin
					// and the gap before the next item.
					for (int idx = start; idx < left2; ++idx)
					{
						TouchStateController widget = (TouchStateController)items.get(idx);
						LayoutParams itemParpams = widget.getPosition();
						float itemWidth;
						itemWidth = itemParpams.getWidth();
						if (idx == start)
						{
							itemWidth = firstButtonWidth;
						}
						int currentMarginLeft = 0;
						int currentMarginRight = 0;
						if (itemParpams.getMargin() != null)
						{
							currentMarginLeft = itemParpams.getMargin().left;
							currentMarginRight = itemParpams.getMargin().right;
						}
						float itemLeft = currentMarginLeft + iconLeft;
						float iconRight = itemWidth + itemLeft + spacing;
						widget.setRegion(itemLeft, iconTop, iconRight, iconBottom);
						iconLeft = currentMarginRight + iconRight + defaultSpacing;
					}
				}
				// not even one item fits: the first item takes the whole page
				else
				{
					// When not even one item fits, the page still takes one item, stretched across
					// the whole width, so the layout always advances.
					left2++;
					pageOffsets.add(left2);
					TouchStateController current = (TouchStateController)items.get(start);
					LayoutParams localPosition = current.getPosition();
					int currentMarginLeft = 0;
					int currentMarginRight = 0;
					if (localPosition.getMargin() != null)
					{
						currentMarginLeft = localPosition.getMargin().left;
						currentMarginRight = localPosition.getMargin().right;
					}
					float regionLeft = currentMarginLeft + left;
					current.setRegion(regionLeft, top, regionLeft + totalWidth - currentMarginRight, area.getHeight() - bottom);

				}

				// Each newly recorded page's range is reported as it is built.
				onPageItemLayout(page, left2);
			}
			create = true;
		}

		return create;
	}

	@Override
	public int getWidth()
	{
		// Returns the current page's first candidate index, not a pixel width.
		return getPageWidth(currentPage);
	}

	protected final void fillOffsets()
	{
		if (getRows() <= 0)
		{
			return;
		}

		int i = 0;

		// Builds pages one by one until the last end reaches getRows(), re-read each pass, or a
		// layout fails.
		while (pageOffsets.isEmpty() || (Integer)pageOffsets.get(pageOffsets.size() - 1) < getRows())
		{
			if (!layoutPagesUpTo(i))
			{
				break;
			}
			++i;
		}
	}

	protected boolean isLoopEnabled()
	{
		return false;
	}

	@Override
	public final int getPageWidth(int index)
	{
		// Returns the page's first index: 0 for page 0 or when nothing is laid out, otherwise the
		// previous page's end; -1 for a negative index or one past the page count. Example:
		// offsets [4, 9, 12], page 3 gives 12.
		int pageHeigth = -1;
		if (index >= 0)
		{
			if (index == 0 || pageOffsets.size() == 0)
			{
				pageHeigth = 0;
			}
			else if (index <= pageOffsets.size())
			{
				pageHeigth = (Integer)pageOffsets.get(index - 1);
			}
		}
		return pageHeigth;
	}

	@Override
	public int getHeight()
	{
		// Returns the current page's exclusive end index, or -1.
		return getPageHeight(currentPage);
	}

	@Override
	public final int getPageHeight(int index)
	{
		int pageHeight = -1;

		if (index >= 0 && pageOffsets.size() != 0 && index < pageOffsets.size())
		{
			pageHeight = (Integer)pageOffsets.get(index);
		}
		return pageHeight;
	}

	/**
	 * Clears all page offsets and resets the current page.
	 */
	public void resetPages()
	{
		// After this, currentPage -1 makes getWidth and getHeight return -1 and isLastPage false
		// until setCurrentPage runs.
		onDetach();
		((PageController)areaView).nextPage();
		((PageController)areaView).previousPage();
		pageOffsets.clear();
		currentPage = -1;
	}

	@Override
	public final boolean isFirstPage()
	{
		// True when a backward turn is possible: a page after the first, or looping with more than
		// one page.
		return currentPage > 0 || (currentPage == 0 && isLoopEnabled() && pageOffsets.size() > 1);
	}

	@Override
	public final boolean isLastPage()
	{
		// True when a forward turn is possible. While looping it is true with more than one page;
		// a page not laid out gives false. A page ending before getRows() gives true; otherwise
		// canLoadPage must load more and the count must then pass the end. Example: 12 candidates,
		// offsets [4, 9, 12], page 2 needs a load.
		boolean value;
		if (currentPage < 0)
		{
			value = false;
		}
		else
		{
			if (isLoopEnabled())
			{
				value = pageOffsets.size() > 1;
			}
			else if (pageOffsets.size() <= currentPage)
			{
				value = false;
			}
			else
			{
				int max = getRows();
				int end = (Integer)pageOffsets.get(currentPage);
				value = end >= max ? canLoadPage(max) && end < getRows() : true;
			}
		}
		return value;
	}

	@Override
	public boolean setLooping(boolean show)
	{
		// Turns back one page when isFirstPage allows, then scrolls the view; returns whether it
		// turned.
		boolean currentIsFirstPage = isFirstPage();
		if (currentIsFirstPage)
		{
			int currentPageInModel = --currentPage;
			setCurrentPage(currentPageInModel, false);
			((PageController)areaView).scrollBy(show, currentPage);
		}
		return currentIsFirstPage;
	}

	@Override
	public boolean setPaging(boolean show)
	{
		// Turns forward one page when possible; without looping, setCurrentPage lays out the new
		// page before the view scrolls.
		boolean currentIsLastPage = isLastPage();
		if (currentIsLastPage)
		{
			int currentPageInModel = ++currentPage;
			setCurrentPage(currentPageInModel, false);
			((PageController)areaView).scrollTo(show, currentPage);
		}
		return currentIsLastPage;
	}

	protected boolean canLoadPage(int idx)
	{
		// Its result tells the layout that getRows() may have grown.
		return menuProvider.isCandidateSelected(idx);
	}

	protected boolean shouldShowFrame()
	{
		return true;
	}

	protected boolean isSingleLine()
	{
		// True without a hard keyboard, which widens the first item's minimum width.
		return !ImeEnvironment.getInstance().isHardKeyboardActive();
	}

	protected boolean isWrapText()
	{
		return false;
	}

	protected int getLoadPageType()
	{
		// Style id given to filled items.
		return 101;
	}

	@Override
	public int getItemWidth(int idx)
	{
		// Returns the item count of the current page; idx is not used.
		return getPageOffset(idx, currentPage);
	}

	@Override
	public int getPaddingTop()
	{
		return 1;
	}

	@Override
	protected final void createTouchHandler()
	{
		//no touchHandler
	}

	@Override
	protected void createAreaView()
	{
		// The casts to PageController elsewhere in this class rely on this view type.
		areaView = new PageAreaView(context);
	}

	protected boolean isPageLoadEnabled()
	{
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent tracker)
	{
		// Gestures the detector consumes never reach the superclass.
		if (gestureDetector != null && gestureDetector.onTouchEvent(tracker))
		{
			return true;
		}

		return super.onTouchEvent(tracker);
	}

	/**
	 * 布局参数获取
	 */
	@Override
	public final LayoutParams getFont()
	{
		// Fills in missing measure values in place: the width comes from the drawable's intrinsic
		// width, or is 1 when only a background colour is set; the height is the area height minus
		// vertical padding. Later calls see the filled values, and the result can be null.
		StyleData data = areaData.getNormalStyle();
		LayoutParams info = areaData.getMeasureInfo();
		if (data != null && info != null)
		{
			if (info.getWidth() <= 0)
			{
				if (data.getDrawable() != null)
				{
					info.setWidth(data.getDrawable().getIntrinsicWidth());
				}
				else if (data.getBgColor() != 0)
				{
					info.setWidth(1.0F);
				}
			}

			if (info.getHeight() <= 0)
			{
				LayoutParams position = getPosition();
				// 获得边距
				Rect padding = position.getPadding();
				int top = 0;
				int bottom = 0;
				if (padding != null)
				{
					top = padding.top;
					bottom = padding.bottom;
				}
				float height = position.getHeight() - top - bottom;
				info.setHeight(height);
			}
		}
		return info;
	}

	@Override
	public final StyleData getStyle()
	{
		return areaData.getNormalStyle();
	}
}
