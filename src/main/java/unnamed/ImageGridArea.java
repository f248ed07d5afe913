package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;

import java.util.List;

/**
 * Paged grid of image keys, one row per page with columnCount cells; items2 holds the image data,
 * items the key controllers built for it.
 */
public final class ImageGridArea extends BasePageArea
{
    private Drawable placeholderDrawable;
    private List items2;
    private AsyncImageLoader imageLoader;
    private int columnCount;
    private boolean pendingReload;
    private int selectedColumn;

    /**
     * The placeholder is decoded once here and shared by every image key until its own bitmap
     * arrives.
     */
    public ImageGridArea(Context context, GestureHost menuProvider, TouchFocusHost callback)
    {
        super(context, menuProvider, callback);
        imageLoader = null;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.IMAGE_PLACEHOLDER);
        placeholderDrawable = BitmapUtils.createBitmapDrawable(this.context, bitmap);
        imageLoader = new AsyncImageLoader();
        // The loader is set to a fixed thread before any load is queued in layoutPagesUpTo.
        imageLoader.setFixThread(true);
    }

    /**
     * Commits the key at the first index of the current page, clamped to the last valid index when
     * the page start is at or past the end.
     */
    private void syncSelection()
    {
        int i = getPageWidth(currentPage);
        int j = getPageWidth(currentPage + 1);
        // A next-page width of 0 means no next page is laid out, so the item count is the upper
        // bound; with no data that bound is 0 and the index becomes -1.
        int k = j > 0 ? j : items2 != null ? items2.size() : 0;
        j = i >= k ? k - 1 : i;
        if (j >= 0 && j < items.size())
            ((TouchStateController)items.get(j)).commitKey();
    }

    @Override
    protected final TouchStateController obtainPageItem(int nIndex, RectF rectF)
    {
        TouchStateController pendingactionkey;
        // Indices at or past the data size get a fresh key typed 512 with no state drawables, used
        // as an empty cell.
        if (nIndex >= (items2 != null ? items2.size() : 0))
        {
            // slot past the end of the data: an empty pending key
            Context context = this.context;
            GestureHost gestureHost = menuProvider;
            TouchFocusHost touchFocusHost = callback;
            pendingactionkey = new PendingActionKey(this, gestureHost, touchFocusHost);
            CandidateLayout measureInfo = areaData2.deepCopy();
            // The blank key gets its own copy marked 512, a key that takes no focus, with no state
            // styles.
            measureInfo.setAlignFlags(512);
            measureInfo.setStyles((SparseArray) null);
            pendingactionkey.bindData(measureInfo, layoutContext, fullLayout);
            items.add(pendingactionkey);
        } else
        {
            // Existing keys are reused by index and detached first, so a relaid page does not
            // leave old state on them.
            if (nIndex < items.size())
            {
                pendingactionkey = (TouchStateController)items.get(nIndex);
                pendingactionkey.onDetach();
            } else
            {
                Context context = this.context;
                GestureHost gestureHost = menuProvider;
                TouchFocusHost touchFocusHost = callback;
                pendingactionkey = new PendingActionKey(this, gestureHost, touchFocusHost);
                pendingactionkey.bindData(areaData2.deepCopy(), layoutContext, fullLayout);
                ((PendingActionKey) pendingactionkey).setPendingIndex(nIndex);
                items.add(pendingactionkey);
            }
            CandidateLayout candidatelayout = pendingactionkey.getInputData();
            // Only an item with a picture shows the placeholder and takes a real key index;
            // otherwise the cell is blanked with index -1.
            if (items2 != null && nIndex >= 0 && nIndex < items2.size() && ((ExpressionItem2)items2.get(nIndex)).preview != null)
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
                candidatelayout.setText((String) null);
                candidatelayout.setIcon((Drawable) null);
                pendingactionkey.setKeyIndex(-1);
                pendingactionkey.setSkinIndex(512);
                pendingactionkey.setStyleId(50);
            }
            if (rectF != null)
                pendingactionkey.setRegion(rectF.left, rectF.top, rectF.right, rectF.bottom);
            else
                pendingactionkey.clearOffset();
        }
        return pendingactionkey;
    }

    @Override
    public final void applyData(AreaData areadata, StyleDataGroup styledatagroup, ModeListenerRegistrar moderegistrar, boolean flag)
    {
        // Clearing the flag makes the next updateHint reread the item list and rebuild the pages.
        pendingReload = false;
        super.applyData(areadata, styledatagroup, moderegistrar, flag);
    }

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

    @Override
    public final boolean setLooping(boolean flag)
    {
        boolean flag1;
        if (super.setLooping(flag))
        {
            syncSelection();
            flag1 = true;
        } else
        {
            flag1 = false;
        }
        return flag1;
    }

    @Override
    public final void updateHint(int i)
    {
        if (menuProvider.isShowing())
        {
            // The items are reread after applyData and whenever the host gives another list (a
            // reload of the packs); later calls with the same list only move the selection.
            if (!pendingReload || items2 != menuProvider.getKeys())
            {
                items2 = menuProvider.getKeys();
                resetPages();
                // An empty or null list returns before columnCount is set, so the division below
                // is never reached with no data.
                if (items2 == null || items2.isEmpty())
                    return;
                if (items != null)
                    items.clear();
                columnCount = getPosition().getAlignment();
                fillOffsets();
                pendingReload = true;
            }
            int selectedId = menuProvider.getKeyCount();
            int index = 0;
            // Finds the item whose itemId matches the selected id; with no match the selection
            // falls back to index 0.
            while (true)
            {
                if (index >= items2.size())
                {
                    index = 0;
                    break;
                }
                if (((ExpressionItem2)items2.get(index)).index == selectedId)
                    break;
                index++;
            }
            // With columnCount 4 and index 9, the page is 2 and the selected column is 1.
            int page = index / columnCount;
            if (currentPage != page)
            {
                ((PageController)areaView).nextPage();
                setCurrentPage(page, true);
            }
            selectedColumn = index % columnCount;
            if (index < items.size())
                ((TouchStateController)items.get(index)).updateLongPress(true);
            return;
        }
    }

    @Override
    public final boolean setPaging(boolean flag)
    {
        boolean flag1;
        if (super.setPaging(flag))
        {
            syncSelection();
            flag1 = true;
        } else
        {
            flag1 = false;
        }
        return flag1;
    }

    @Override
    protected final void applyFlags()
    {
        updateHint(0x8000);
    }

    @Override
    public final int getItemWidth(int nIndex)
    {
        return columnCount;
    }

    @Override
    protected final boolean layoutPagesUpTo(int i)
    {
        if (i >= pageOffsets.size())
        {
            LayoutParams layoutparams = getPosition();
            LayoutParams layoutparams1 = areaData2.getLayoutParams();
            LayoutParams layoutparams2 = getFont();
            float f1;
            if (layoutparams2 == null)
            {
                f1 = 0.0F;
            } else
            {
                f1 = layoutparams2.getWidth();
            }
            Rect rect = layoutparams.getPadding();
            int k1 = 0;
            int l1 = 0;
            if (rect != null)
            {
                int left = rect.left;
                int right = rect.right;
                k1 = rect.top;
                l1 = rect.bottom;
            }
            float width = layoutparams.getWidth();
            int columns = columnCount;
            int columns2 = columnCount;
            // Cell height is the padded height split by the getGravity() value, used here as a row
            // count.
            float f4 = (layoutparams.getHeight() - k1 - l1) / layoutparams.getGravity();
            Rect rect1 = layoutparams1.getMargin();
            float f;
            float f2;
            float f5;
            if (rect1 != null)
            {
                f = rect1.left;
                f2 = rect1.right;
                f5 = rect1.top;
            } else
            {
                f = 0.0F;
                f2 = 0.0F;
                f5 = 0.0F;
            }
            // Cell width leaves a gap f1 at each side of every column plus both margins per cell;
            // width 400, 4 columns, f1 8, margins 0 gives (400 - 40) / 4 = 90.
            float f3 = (width - (columnCount + 1) * f1 - (f + f2) * columnCount) / columnCount;
            int k = pageOffsets.size();
            RectF rectf = new RectF();
            // Each page starts at the end offset of the previous page, or 0 for the first.
            for (; k <= i; k++)
            {
                int j1;
                if (k > 0)
                    j1 = (Integer)pageOffsets.get(k - 1);
                else
                    j1 = 0;
                for (int k2 = 0; k2 < columnCount; k2++)
                {
                    rectf.top = f5;
                    rectf.bottom = rectf.top + f4;
                    rectf.left = f + f1 + k2 * (f3 + f + f1 + f2);
                    rectf.right = rectf.left + f3;
                    if (j1 + k2 >= (items2 == null ? 0 : items2.size()))
                    {
                        // last page is shorter than a full row
                        columnCount = k2;
                        break;
                    }
                    obtainPageItem(j1 + k2, rectf);
                    int l2 = j1 + k2;
                    if (items2 != null && l2 <= items2.size() - 1)
                    {
                        String s1 = ((ExpressionItem2)items2.get(l2)).preview;
                        String s2 = ((ExpressionItem2)items2.get(l2)).resId;
                        // key format: path,index,tag
                        imageLoader.loadDrawable(s1 + "," + l2 + "," + s2, new ImageLoadCallback2(this));
                    }
                }
                // The offset added is the index one past this page's last cell.
                pageOffsets.add(Integer.valueOf(j1 + columnCount));
                columnCount = getPosition().getAlignment();
            }
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent)
    {
        boolean flag = false;
        // Paging gestures are handled only when there is more than one page of items; otherwise
        // the touch goes to the key dispatcher.
        if ((items2 == null ? 0 : items2.size()) > columnCount && gestureDetector != null && gestureDetector.onTouchEvent(motionevent))
        {
            flag = true;
        } else
        {
            // Action 0 is ACTION_DOWN, so each new touch clears the lock.
            if (motionevent.getAction() == 0)
                locked = false;
            if (!locked)
                flag = touchDispatcher.onTouchEvent(motionevent);
        }
        return flag;
    }

    @Override
    public final int getRows()
    {
        return items2 == null ? 0 : items2.size();
    }

    @Override
    public final void update()
    {
        // Drops all keys and frees the loader's bitmaps; nothing is rebuilt here.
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
