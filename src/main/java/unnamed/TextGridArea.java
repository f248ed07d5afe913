package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.List;

/**
 * Paged grid of text keys built from the shift key list in items3.
 */
public final class TextGridArea extends NormalArea
{
    private List items3;
    private int columnCount;
    private boolean pendingReload;
    private int selectedColumn;

    public TextGridArea(Context context, GestureHost menuProvider, TouchFocusHost callback)
    {
        super(context, menuProvider, callback);
    }

    private void syncSelection()
    {
        int i = getPageWidth(currentPage);
        int j = getPageWidth(currentPage + 1);
        // Unlike the image grid, items3 is read without a null check here.
        int k = j > 0 ? j : items3.size();
        j = i >= k ? k - 1 : i;
        if (j >= 0 && j < items.size())
            ((TouchStateController)items.get(j)).commitKey();
    }

    @Override
    protected final TouchStateController obtainPageItem(int nIndex, RectF rectF)
    {
        TouchStateController pendingactionkey;
        // Reuses the key at this index after detaching it, or appends a new one; indices must
        // arrive in order so items.size() equals nIndex.
        if (nIndex < items.size())
        {
            pendingactionkey = (TouchStateController)items.get(nIndex);
            pendingactionkey.onDetach();
        } else
        {
            Context context = this.context;
            GestureHost gestureHost = menuProvider;
            TouchFocusHost touchFocusHost = callback;
            pendingactionkey = new TouchStateController(this, gestureHost, touchFocusHost);
            pendingactionkey.bindData(areaData2.deepCopy(), layoutContext, fullLayout);
            items.add(pendingactionkey);
        }
        CandidateLayout candidatelayout = pendingactionkey.getInputData();
        // Null text marks a cell past the end of items3; it is shown blank with key index -1.
        String s = getPageText(nIndex);
        if (s != null)
        {
            candidatelayout.setText(s);
            TextStyleData textstyledata = candidatelayout.getMainItem();
            if (textstyledata != null)
                textstyledata.setPriority(SkinUtils.parseSlotCode(((SkinItemList)items3.get(nIndex)).getFileName()));
            pendingactionkey.setKeyIndex(nIndex);
            pendingactionkey.setStyleId(1);
            pendingactionkey.setAllowNonTouch(shouldShowFrame());
            pendingactionkey.setPinned(true);
        } else
        {
            candidatelayout.setText((String) null);
            candidatelayout.setIcon((Drawable) null);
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
    public final void applyData(AreaData areadata, StyleDataGroup styledatagroup, ModeListenerRegistrar moderegistrar, boolean flag)
    {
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
        // Works only when flag bit 8 is set and shift is active.
        if ((i & 8) != 0 && menuProvider.isShifted())
        {
            byte mode = menuProvider.getShiftState();
            // pendingReload is set true after the first load, so the list is reread only once
            // until applyData clears it.
            if (!pendingReload)
            {
                resetPages();
                columnCount = getPosition().getAlignment();
                items3 = menuProvider.getKeyList();
                fillOffsets();
                pendingReload = true;
            }
            // With an empty list no selection is made and the page is left as it is.
            if (!items3.isEmpty())
            {
                int index = 0;
                while (true)
                {
                    if (index >= items3.size())
                    {
                        index = 0;
                        break;
                    }
                    // Selects the first item whose mode matches the shift mode, or index 0 when
                    // none does.
                    if (((SkinItemList)items3.get(index)).getMode() == mode)
                        break;
                    index++;
                }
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
        updateHint(8);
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
            float f;
            if (layoutparams2 == null)
            {
                f = 0.0F;
            } else
            {
                f = layoutparams2.getWidth();
            }
            Rect rect = layoutparams.getPadding();
            int i1 = 0;
            int j1 = 0;
            int k1 = 0;
            int l1 = 0;
            if (rect != null)
            {
                i1 = rect.left;
                j1 = rect.right;
                k1 = rect.top;
                l1 = rect.bottom;
            }
            // Cell width removes left and right padding and one frame gap per column plus one;
            // width 320, padding 10 each, 3 columns, f 5 gives (300 - 20) / 3 about 93.3.
            float f1 = (layoutparams.getWidth() - i1 - j1 - (columnCount + 1) * f) / columnCount;
            float f2 = (layoutparams.getHeight() - k1 - l1) / layoutparams.getGravity();
            Rect rect1 = layoutparams1.getMargin();
            float f7;
            float f8;
            float f9;
            if (rect1 != null)
            {
                f7 = rect1.left;
                f8 = rect1.right;
                f9 = rect1.top;
            } else
            {
                f7 = 0.0F;
                f8 = 0.0F;
                f9 = 0.0F;
            }
            int j = pageOffsets.size();
            RectF rectf = new RectF();
            for (; j <= i; j++)
            {
                int j2;
                if (j > 0)
                    j2 = (Integer)pageOffsets.get(j - 1);
                else
                    j2 = 0;
                // Every page gets a full row of cells; cells past the data become blank keys in
                // obtainPageItem.
                for (int k2 = 0; k2 < columnCount; k2++)
                {
                    rectf.top = f9;
                    rectf.bottom = rectf.top + f2;
                    rectf.left = f7 + f + k2 * (f1 + f7 + f + f8);
                    rectf.right = rectf.left + f1;
                    obtainPageItem(j2 + k2, rectf);
                }
                pageOffsets.add(Integer.valueOf(j2 + columnCount));
            }
        }
        return true;
    }

    @Override
    public final int getRows()
    {
        return items3.size();
    }

    @Override
    protected final String getPageText(int nIndex)
    {
        return nIndex >= 0 && nIndex < items3.size() ? ((SkinItemList)items3.get(nIndex)).getPath() : null;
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
        // The engine index is the selected column added to the current page's start offset.
        return selectedColumn + getPageWidth(currentPage);
    }
}
