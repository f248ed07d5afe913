/*
 * Shows the provider's key list as a paged grid of text keys, one row of columnCount cells per
 * page. updateHint acts on bit 8 while menuProvider reports shifted. It reads the list once after
 * each applyData and lays out pages through fillOffsets. It then turns to the page of the first
 * item whose mode equals the shift state and highlights that key. Every page gets a full row, and
 * cells past the list become blank keys.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.List;

/**
 * Paged grid of text keys built from the shift key list in keyList.
 */
public final class TextGridArea extends NormalArea
{
    private List keyList;
    private int columnCount;
    /**
     * Set after the first load; only applyData clears it, so a new list from the provider is
     * picked up only after applyData.
     */
    private boolean pendingReload;
    /**
     * Column of the selected key within its page; getPageIndexFromEngine adds the page's
     * getPageWidth value to it.
     */
    private int selectedColumn;

    public TextGridArea(Context context, GestureHost menuProvider, TouchFocusHost callback)
    {
        super(context, menuProvider, callback);
    }

    /**
     * Commits the key at the current page start, or the last index before the end once the start
     * has reached it: start 6, next 0 and 6 keys commit key 5.
     */
    private void syncSelection()
    {
        int pageStart = getPageWidth(currentPage);
        int nextPageStart = getPageWidth(currentPage + 1);
        // Unlike the image grid, keyList is read without a null check here.
        int end = nextPageStart > 0 ? nextPageStart : keyList.size();
        int index = pageStart >= end ? end - 1 : pageStart;
        if (index >= 0 && index < items.size())
            ((TouchStateController)items.get(index)).commitKey();
    }

    /**
     * Returns the key for cell nIndex, reusing the stored one after onDetach or appending a new
     * one bound to a deep copy of areaData2.
     */
    @Override
    protected final TouchStateController obtainPageItem(int nIndex, RectF rectF)
    {
        TouchStateController pendingactionkey;
        if (nIndex < items.size())
        {
            pendingactionkey = (TouchStateController)items.get(nIndex);
            pendingactionkey.onDetach();
        } else
        {
            pendingactionkey = new TouchStateController(this, menuProvider, callback);
            pendingactionkey.bindData(areaData2.deepCopy(), layoutContext, fullLayout);
            items.add(pendingactionkey);
        }
        CandidateLayout candidatelayout = pendingactionkey.getInputData();
        // Null text marks a cell past the end of keyList; it is shown blank with key index -1.
        String text = getPageText(nIndex);
        if (text != null)
        {
            candidatelayout.setText(text);
            TextStyleData textstyledata = candidatelayout.getMainItem();
            // The text style's priority comes from the slot code parsed from the item's file name.
            if (textstyledata != null)
                textstyledata.setPriority(SkinUtils.parseSlotCode(((SkinItemList)keyList.get(nIndex)).getFileName()));
            pendingactionkey.setKeyIndex(nIndex);
            pendingactionkey.setStyleId(1);
            pendingactionkey.setAllowNonTouch(shouldShowFrame());
            pendingactionkey.setPinned(true);
        } else
        {
            candidatelayout.setText(null);
            candidatelayout.setIcon(null);
            pendingactionkey.setKeyIndex(-1);
            pendingactionkey.setSkinIndex(512);
            pendingactionkey.setStyleId(1);
        }
        if (rectF != null)
            pendingactionkey.setRegion(rectF.left, rectF.top, rectF.right, rectF.bottom);
        else
            pendingactionkey.clearOffset();
        return pendingactionkey;
    }

    @Override
    public final void applyData(AreaData areadata, StyleDataGroup styledatagroup, ModeListenerRegistrar moderegistrar, boolean recycle)
    {
        // Clearing the flag makes the next updateHint reread the key list and rebuild the pages.
        pendingReload = false;
        super.applyData(areadata, styledatagroup, moderegistrar, recycle);
    }

    /**
     * Left and right go to menuProvider.moveCursor after onShow; other directions return false so
     * the caller can handle them.
     */
    @Override
    public final boolean onDirection(OnKeyActionListener.Direction direction)
    {
        boolean handled = true;
        switch (direction)
        {
            case LEFT:
                onShow();
                menuProvider.moveCursor(-1013, 13);
                break;
            case RIGHT:
                onShow();
                menuProvider.moveCursor(-1012, 13);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * A page change reported by the base class commits the key at the new page start.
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

    @Override
    public final void updateHint(int mask)
    {
        // Acts only when bit 8 is set and menuProvider is shifted; an empty key list skips the
        // selection.
        if ((mask & 8) != 0 && menuProvider.isShifted())
        {
            byte mode = menuProvider.getShiftState();
            if (!pendingReload)
            {
                resetPages();
                columnCount = getPosition().getAlignment();
                keyList = menuProvider.getKeyList();
                fillOffsets();
                pendingReload = true;
            }
            if (!keyList.isEmpty())
            {
                // Searches for the first key whose mode equals the shift state, falling back to 0:
                // index 7 with 3 columns gives page 2, column 1.
                int index = 0;
                while (true)
                {
                    if (index >= keyList.size())
                    {
                        index = 0;
                        break;
                    }
                    if (((SkinItemList)keyList.get(index)).getMode() == mode)
                        break;
                    index++;
                }
                int page = index / columnCount;
                // The view moves to the next page before currentPage is set.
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
    }

    /**
     * Same as setLooping, but for paging moves.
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
     * Runs the shift-list path of updateHint with bit 8 set.
     */
    @Override
    protected final void applyFlags()
    {
        updateHint(8);
    }

    /**
     * Every index reports the column count.
     */
    @Override
    public final int getItemWidth(int nIndex)
    {
        return columnCount;
    }

    /**
     * Lays out pages from the first one without an offset up to maxPage, then returns true. Each
     * page places exactly columnCount cells: 7 keys in 3 columns give offsets 3, 6 and 9, and the
     * third page's cells 7 and 8 are blank.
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
            int paddingLeft = 0;
            int paddingRight = 0;
            int paddingTop = 0;
            int paddingBottom = 0;
            if (padding != null)
            {
                paddingLeft = padding.left;
                paddingRight = padding.right;
                paddingTop = padding.top;
                paddingBottom = padding.bottom;
            }
            // Cell width removes left and right padding and one frame gap per column plus one;
            // width 320, padding 10 each, 3 columns, spacing 5 gives (300 - 20) / 3 about 93.3.
            float cellWidth = (layoutparams.getWidth() - paddingLeft - paddingRight - (columnCount + 1) * spacing) / columnCount;
            // Cell height divides the padded height by getGravity().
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
                    // Each column steps by one cell, both margins and one spacing: cell 93.3,
                    // spacing 5 and no margins put the lefts at 5, 103.3 and 201.7.
                    rectf.left = marginLeft + spacing + column * (cellWidth + marginLeft + spacing + marginRight);
                    rectf.right = rectf.left + cellWidth;
                    obtainPageItem(pageStart + column, rectf);
                }
                pageOffsets.add(Integer.valueOf(pageStart + columnCount));
            }
        }
        return true;
    }

    @Override
    public final int getRows()
    {
        // Needs keyList loaded by updateHint first, since it is read without a guard.
        return keyList.size();
    }

    @Override
    protected final String getPageText(int nIndex)
    {
        // A key's text is its item's path; indexes outside the list give null, which
        // obtainPageItem turns into a blank cell.
        return nIndex >= 0 && nIndex < keyList.size() ? ((SkinItemList)keyList.get(nIndex)).getPath() : null;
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

    @Override
    protected final int getPageIndexFromEngine()
    {
        // Turns the selected column into an absolute key index: column 1 with a getPageWidth value
        // of 6 gives 7.
        return selectedColumn + getPageWidth(currentPage);
    }
}
