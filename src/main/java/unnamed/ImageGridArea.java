/*
 * Shows image items as a paged grid of keys, one row of columnCount cells per page. updateHint
 * reads the item list from menuProvider and rebuilds the pages through resetPages and fillOffsets.
 * It then turns to the page holding the item whose index matches menuProvider.getKeyCount() and
 * highlights that key. layoutPagesUpTo places each cell through obtainPageItem and queues one
 * async load per data cell; ImageLoadCallback2 later swaps the placeholder icon for the loaded
 * image by item index. Page moves through setLooping and setPaging commit the key at the new page
 * start via syncSelection.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;

import java.util.List;

/**
 * Paged grid of image keys, one row per page with columnCount cells; expressionItems holds the
 * image data, items the key controllers built for it.
 */
public final class ImageGridArea extends BasePageArea
{
    /**
     * Icon given to each image key until its async load finishes, decoded once in the constructor.
     */
    private Drawable placeholderDrawable;
    /**
     * Item list from menuProvider.getKeys(); updateHint compares it by identity to decide whether
     * to rebuild.
     */
    private List expressionItems;
    private AsyncImageLoader imageLoader;
    /**
     * Cells per page, from getPosition().getAlignment(); layoutPagesUpTo lowers it for a short
     * last page and restores it right after.
     */
    private int columnCount;
    /**
     * Set once the list has been read and laid out; applyData clears it so the next updateHint
     * rereads.
     */
    private boolean pendingReload;
    /**
     * Column of the selected item within its page, set by updateHint.
     */
    private int selectedColumn;

    public ImageGridArea(Context context, GestureHost menuProvider, TouchFocusHost callback)
    {
        super(context, menuProvider, callback);
        imageLoader = null;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.IMAGE_PLACEHOLDER);
        placeholderDrawable = BitmapUtils.createBitmapDrawable(this.context, bitmap);
        imageLoader = new AsyncImageLoader();
        imageLoader.setFixThread(true);
    }

    /**
     * Commits the key at the current page start. When getPageWidth gives a non-positive value for
     * the next page, the end falls back to the item count, and a start at or past that end is
     * pulled back to the last index: start 8, next 0 and 8 items give end 8 and index 7.
     */
    private void syncSelection()
    {
        int pageStart = getPageWidth(currentPage);
        int nextPageStart = getPageWidth(currentPage + 1);
        int end = nextPageStart > 0 ? nextPageStart : expressionItems != null ? expressionItems.size() : 0;
        int index = pageStart >= end ? end - 1 : pageStart;
        // Out-of-range indexes, such as -1 when there are no items, commit nothing.
        if (index >= 0 && index < items.size())
            ((TouchStateController)items.get(index)).commitKey();
    }

    /**
     * Returns the key for cell nIndex. Cells past the data always get a newly created and appended
     * key, never a reused one. A data cell reuses the key already stored at nIndex after onDetach,
     * or appends a new one bound to a deep copy of areaData2. An item with a preview shows the
     * placeholder icon and keeps nIndex as its key index; an item without one is cleared to a
     * blank key with index -1 and skin 512.
     */
    @Override
    protected final TouchStateController obtainPageItem(int nIndex, RectF rectF)
    {
        TouchStateController pendingactionkey;
        if (nIndex >= (expressionItems != null ? expressionItems.size() : 0))
        {
            // slot past the end of the data: an empty pending key
            pendingactionkey = new PendingActionKey(this, menuProvider, callback);
            CandidateLayout keyData = areaData2.deepCopy();
            // The blank key gets its own copy marked 512, a key that takes no focus, with no state
            // styles.
            keyData.setAlignFlags(512);
            keyData.setStyles(null);
            pendingactionkey.bindData(keyData, layoutContext, fullLayout);
            items.add(pendingactionkey);
        } else
        {
            if (nIndex < items.size())
            {
                pendingactionkey = (TouchStateController)items.get(nIndex);
                // A reused key is detached before it is rebound to another item.
                pendingactionkey.onDetach();
            } else
            {
                // Only newly created data keys get setPendingIndex(nIndex); reused keys keep the
                // index set when they were created.
                pendingactionkey = new PendingActionKey(this, menuProvider, callback);
                pendingactionkey.bindData(areaData2.deepCopy(), layoutContext, fullLayout);
                ((PendingActionKey) pendingactionkey).setPendingIndex(nIndex);
                items.add(pendingactionkey);
            }
            CandidateLayout candidatelayout = pendingactionkey.getInputData();
            if (expressionItems != null && nIndex >= 0 && nIndex < expressionItems.size() && ((ExpressionItem2)expressionItems.get(nIndex)).preview != null)
            {
                candidatelayout.setIcon(placeholderDrawable);
                pendingactionkey.setKeyIndex(nIndex);
                pendingactionkey.setSkinIndex(256);
                // Style 50, and focus even in touch-only mode when shouldShowFrame() allows it.
                pendingactionkey.setStyleId(50);
                pendingactionkey.setAllowNonTouch(shouldShowFrame());
                pendingactionkey.setPinned(true);
            } else
            {
                candidatelayout.setText(null);
                candidatelayout.setIcon(null);
                pendingactionkey.setKeyIndex(-1);
                pendingactionkey.setSkinIndex(512);
                pendingactionkey.setStyleId(50);
            }
            // Without a cell rectangle the key's offset is cleared instead of giving it a region.
            if (rectF != null)
                pendingactionkey.setRegion(rectF.left, rectF.top, rectF.right, rectF.bottom);
            else
                pendingactionkey.clearOffset();
        }
        return pendingactionkey;
    }

    @Override
    public final void applyData(AreaData areadata, StyleDataGroup styledatagroup, ModeListenerRegistrar moderegistrar, boolean recycle)
    {
        // Forces the next updateHint to reread the list and rebuild the pages, even if the host
        // returns the same list object.
        pendingReload = false;
        super.applyData(areadata, styledatagroup, moderegistrar, recycle);
    }

    /**
     * Left and right hand the move to menuProvider.moveCursor after onShow; any other direction
     * returns false so the caller can handle it.
     */
    @Override
    public final boolean onDirection(OnKeyActionListener.Direction direction)
    {
        boolean handled = true;
        switch (direction)
        {
            case LEFT:
                onShow();
                menuProvider.moveCursor(-1013, 30);
                break;
            case RIGHT:
                onShow();
                menuProvider.moveCursor(-1012, 30);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Reports whether the base class changed page; on a change, the key at the new page start is
     * committed before returning.
     */
    @Override
    public final boolean setLooping(boolean immediate)
    {
        boolean pageChanged;
        if (super.setLooping(immediate))
        {
            syncSelection();
            pageChanged = true;
        } else
        {
            pageChanged = false;
        }
        return pageChanged;
    }

    /**
     * Acts only while menuProvider.isShowing(); otherwise nothing changes.
     */
    @Override
    public final void updateHint(int mask)
    {
        if (menuProvider.isShowing())
        {
            // The items are reread after applyData and whenever the host gives another list (a
            // reload of the packs); later calls with the same list only move the selection.
            if (!pendingReload || expressionItems != menuProvider.getKeys())
            {
                expressionItems = menuProvider.getKeys();
                resetPages();
                // An empty or missing list returns before pendingReload is set, so every later
                // call tries the reload again.
                if (expressionItems == null || expressionItems.isEmpty())
                    return;
                if (items != null)
                    items.clear();
                columnCount = getPosition().getAlignment();
                fillOffsets();
                pendingReload = true;
            }
            // Finds the first item whose index field equals menuProvider.getKeyCount(), falling
            // back to item 0 when none matches; index 9 with 4 columns gives page 2 and selected
            // column 1.
            int selectedId = menuProvider.getKeyCount();
            int index = 0;
            while (true)
            {
                if (index >= expressionItems.size())
                {
                    index = 0;
                    break;
                }
                if (((ExpressionItem2)expressionItems.get(index)).index == selectedId)
                    break;
                index++;
            }
            int page = index / columnCount;
            // The page switches only when the selected item lies on another page; the view's
            // nextPage runs before setCurrentPage.
            if (currentPage != page)
            {
                ((PageController)areaView).nextPage();
                setCurrentPage(page, true);
            }
            selectedColumn = index % columnCount;
            // The found key is highlighted only if a key has been built for it.
            if (index < items.size())
                ((TouchStateController)items.get(index)).updateLongPress(true);
            return;
        }
    }

    /**
     * Same as setLooping: a page change reported by the base class commits the key at the new page
     * start.
     */
    @Override
    public final boolean setPaging(boolean immediate)
    {
        boolean pageChanged;
        if (super.setPaging(immediate))
        {
            syncSelection();
            pageChanged = true;
        } else
        {
            pageChanged = false;
        }
        return pageChanged;
    }

    /**
     * Runs the reload-and-select path of updateHint.
     */
    @Override
    protected final void applyFlags()
    {
        updateHint(0x8000);
    }

    /**
     * Every index reports the same value, the current column count.
     */
    @Override
    public final int getItemWidth(int nIndex)
    {
        return columnCount;
    }

    /**
     * Lays out each page from the first one without an offset up to maxPage, then returns true.
     * Each page is one row, and pageOffsets holds for each page the index where the next page
     * starts, which that next page reads as its own start.
     */
    @Override
    protected final boolean layoutPagesUpTo(int maxPage)
    {
        if (maxPage >= pageOffsets.size())
        {
            LayoutParams layoutparams = getPosition();
            LayoutParams layoutparams1 = areaData2.getLayoutParams();
            LayoutParams layoutparams2 = getFont();
            float spacing;
            if (layoutparams2 == null)
            {
                spacing = 0.0F;
            } else
            {
                spacing = layoutparams2.getWidth();
            }
            Rect padding = layoutparams.getPadding();
            int paddingTop = 0;
            int paddingBottom = 0;
            if (padding != null)
            {
                paddingTop = padding.top;
                paddingBottom = padding.bottom;
            }
            float width = layoutparams.getWidth();
            // Cell height divides the padded height by getGravity(): height 120, padding 10 and
            // 10, and gravity 2 give 50.
            float cellHeight = (layoutparams.getHeight() - paddingTop - paddingBottom) / layoutparams.getGravity();
            Rect margin = layoutparams1.getMargin();
            float marginLeft;
            float marginRight;
            float marginTop;
            if (margin != null)
            {
                marginLeft = margin.left;
                marginRight = margin.right;
                marginTop = margin.top;
            } else
            {
                marginLeft = 0.0F;
                marginRight = 0.0F;
                marginTop = 0.0F;
            }
            // Cell width leaves a gap of spacing at each side of every column plus both margins per
            // cell; width 400, 4 columns, spacing 8, margins 0 gives (400 - 40) / 4 = 90.
            float cellWidth = (width - (columnCount + 1) * spacing - (marginLeft + marginRight) * columnCount) / columnCount;
            // Starts from the first page without an offset, so pages already laid out are not
            // rebuilt.
            int page = pageOffsets.size();
            RectF rectf = new RectF();
            for (; page <= maxPage; page++)
            {
                int pageStart;
                if (page > 0)
                    pageStart = (Integer)pageOffsets.get(page - 1);
                else
                    pageStart = 0;
                for (int column = 0; column < columnCount; column++)
                {
                    rectf.top = marginTop;
                    rectf.bottom = rectf.top + cellHeight;
                    // Each column steps by one cell plus both margins and one spacing; with cell
                    // 90, spacing 8 and no margins, the lefts are 8, 106 and 204.
                    rectf.left = marginLeft + spacing + column * (cellWidth + marginLeft + spacing + marginRight);
                    rectf.right = rectf.left + cellWidth;
                    if (pageStart + column >= (expressionItems == null ? 0 : expressionItems.size()))
                    {
                        // last page is shorter than a full row
                        columnCount = column;
                        break;
                    }
                    obtainPageItem(pageStart + column, rectf);
                    int itemIndex = pageStart + column;
                    // Only cells backed by data start an image load; the callback finds the key
                    // again from the index inside the load key.
                    if (expressionItems != null && itemIndex <= expressionItems.size() - 1)
                    {
                        String preview = ((ExpressionItem2)expressionItems.get(itemIndex)).preview;
                        String resId = ((ExpressionItem2)expressionItems.get(itemIndex)).resId;
                        // key format: path,index,tag
                        imageLoader.loadDrawable(preview + "," + itemIndex + "," + resId, new ImageLoadCallback2(this));
                    }
                }
                // With 10 items and 4 columns, the third page starts at 8, places items 8 and 9,
                // then stops at column 2. Its offset is therefore 10, and columnCount goes back to
                // 4 for the next page.
                pageOffsets.add(Integer.valueOf(pageStart + columnCount));
                columnCount = getPosition().getAlignment();
            }
        }
        return true;
    }

    /**
     * The gesture detector is tried only when the items fill more than one page. Otherwise, or
     * when the detector does not consume the event, the touch goes to touchDispatcher unless the
     * area is locked.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        boolean handled = false;
        if ((expressionItems == null ? 0 : expressionItems.size()) > columnCount && gestureDetector != null && gestureDetector.onTouchEvent(motionevent))
        {
            handled = true;
        } else
        {
            // Each new touch (ACTION_DOWN) clears the lock.
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
                locked = false;
            if (!locked)
                handled = touchDispatcher.onTouchEvent(motionevent);
        }
        return handled;
    }

    @Override
    public final int getRows()
    {
        // Counts data items, not laid-out cells or pages.
        return expressionItems == null ? 0 : expressionItems.size();
    }

    /**
     * Drops all keys and recycles the image loader, but only when the item list exists.
     */
    @Override
    public final void update()
    {
        if (items != null)
        {
            items.clear();
            if (imageLoader != null)
                imageLoader.recycle();
        }
    }

    @Override
    protected final boolean isLoopEnabled()
    {
        return true;
    }

    @Override
    protected final int getLoadPageType()
    {
        return 1;
    }

    @Override
    protected final boolean isWrapText()
    {
        return true;
    }
}
