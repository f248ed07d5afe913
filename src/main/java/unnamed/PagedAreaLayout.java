/*
 * Lays out the current group of skin file items as pages of a grid of touch controllers.
 * updateHint with bit 8, while the menu provider is shifted, loads the groups and picks the one
 * whose mode matches the shift state. It resets pages when the group changes and then shows page
 * 0. layoutPagesUpTo extends pageOffsets one page at a time: obtainPageItem is first called
 * without bounds to measure each item, and setItemBounds then places it. getRows reports the
 * current group's item count, which also bounds getPageText.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.util.DebugLog;

import java.util.List;

public class PagedAreaLayout extends NormalArea {
    private static final String TAG;
    /**
     * Null until the first shifted updateHint with bit 8; each entry is a SkinItemList.
     */
    private List groups;
    /**
     * Index into groups of the group on show. It starts at 0 and is kept when a load finds no
     * groups.
     */
    private int groupIndex;
    /**
     * One entry per grid row, each holding the column count from the position's alignment.
     */
    private int[] columnsPerRow;

    static {
        TAG = PagedAreaLayout.class.getSimpleName();
    }

    public PagedAreaLayout(Context context, GestureHost host, TouchFocusHost focusHost) {
        super(context, host, focusHost);
    }

    private void setItemBounds(int index, RectF bounds) {
        // Indices that have no controller are ignored.
        if(index >= 0 && index < this.items.size()) {
            ((TouchStateController)this.items.get(index)).setRegion(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }

    }

    private SkinFileItem getItem(int index) {
        SkinFileItem item;
        // Null when groups are not loaded or the index lies outside the current group; groupIndex
        // itself is assumed valid.
        if(this.groups != null && index >= 0 && index < ((SkinItemList)this.groups.get(this.groupIndex)).getItems().size()) {
            item = (SkinFileItem)((SkinItemList)this.groups.get(this.groupIndex)).getItems().get(index);
        } else {
            item = null;
        }

        return item;
    }

    @Override
    protected final TouchStateController obtainPageItem(int index, RectF bounds) {
        TouchStateController item;
        // An existing controller is reused after clearState. Otherwise a new one is appended with
        // a deep copy of areaData2, so each controller owns its data. Appending puts it at
        // items.size(), so it matches index only when indices are requested in order without gaps.
        if(index < this.items.size()) {
            item = (TouchStateController)this.items.get(index);
            item.clearState();
        } else {
            item = new TouchStateController(this, this.menuProvider, this.callback);
            item.bindData(this.areaData2.deepCopy(), this.layoutContext, this.fullLayout);
            this.items.add(item);
        }

        CandidateLayout content = item.getInputData();
        SkinFileItem fileItem = this.getItem(index);
        String text;
        if(fileItem == null) {
            text = null;
        } else {
            text = fileItem.baseName;
        }

        // A named item becomes an active key: its key index is the slot index, its gravity comes
        // from the file item's index and its frame allowance from shouldShowFrame. A slot past the
        // group's end is blanked with key index -1 and the other skin index.
        if(text != null) {
            content.setText(text);
            item.setKeyIndex(index);
            TextStyleData style = content.getMainItem();
            if(style != null) {
                style.setGravity2(fileItem.index);
            }

            item.setStyleId(1);
            item.setSkinIndex(256);
            item.setAllowNonTouch(this.shouldShowFrame());
            item.setPinned(false);
        } else {
            content.setText((String)null);
            content.setIcon((Drawable)null);
            item.setKeyIndex(-1);
            item.setSkinIndex(512);
            item.setStyleId(1);
        }

        // Null bounds mark a measuring call, so the controller is detached instead of placed.
        if(bounds != null) {
            item.setRegion(bounds.left, bounds.top, bounds.right, bounds.bottom);
        } else {
            item.onDetach();
        }

        return item;
    }

    @Override
    public final boolean onDirection(OnKeyActionListener.Direction direction) {
        boolean handled = true;
        // UP and DOWN refresh and then move the cursor with their own codes and a count of 15; any
        // other direction returns false.
        switch(direction) {
            case UP:
                this.update();
                this.menuProvider.moveCursor(-1014, 15);
                DebugLog.d(TAG, "mGestureDetector ok KEYCODE_PAGE_UP");
                break;
            case DOWN:
                this.update();
                this.menuProvider.moveCursor(-1015, 15);
                DebugLog.d(TAG, "mGestureDetector ok KEYCODE_PAGE_DOWN");
                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public final void updateHint(int flags) {
        boolean groupsChanged;
        if((flags & 8) != 0) {
            groupsChanged = true;
        } else {
            groupsChanged = false;
        }

        // Runs only for bit 8 while the provider is shifted; other flags leave the groups
        // untouched.
        if(groupsChanged && this.menuProvider.isShifted()) {
            byte shiftState = this.menuProvider.getShiftState();
            this.groups = this.menuProvider.getKeyList();
            // An empty group list keeps the previous groupIndex and pages.
            if(!this.groups.isEmpty()) {
                int index = 0;

                // Select the group matching the current shift state, or the first one
                findGroup: {
                    // Example: group modes [3, 5, 7] with shift state 5 select index 1, while
                    // shift state 9 matches none and falls back to 0.
                    while(index < this.groups.size()) {
                        if(((SkinItemList)this.groups.get(index)).getMode() == shiftState) {
                            break findGroup;
                        }

                        ++index;
                    }

                    index = 0;
                }

                // Pages are reset when the group changes, and also for a group of mode 20 even
                // when it is unchanged.
                if(index != this.groupIndex || ((SkinItemList)this.groups.get(index)).getMode() == 20) {
                    this.resetPages();
                    this.groupIndex = index;
                }

                // Example: gravity 2 and alignment 4 give [4, 4].
                this.columnsPerRow = new int[this.getPosition().getGravity()];

                for(int row = 0; row < this.columnsPerRow.length; ++row) {
                    this.columnsPerRow[row] = this.getPosition().getAlignment();
                }

                this.setCurrentPage(0, true);
            }
        }

    }

    @Override
    protected final void applyFlags() {
        this.updateHint(8);
    }

    @Override
    public final int getItemWidth(int row) {
        return this.getPosition().getAlignment();
    }

    // Lays out pages up to the given one; when items do not fit a full grid,
    // each row uses the largest power-of-two column count whose cells fit them.
    @Override
    protected final boolean layoutPagesUpTo(int page) {
        boolean result;
        if(page < this.pageOffsets.size()) {
            result = true;
        } else {
            if(this.areaData != null && this.menuProvider != null && this.areaData2 != null) {
                LayoutParams contentParams = this.areaData2.getLayoutParams();
                LayoutParams gridParams = this.areaData.getLayoutParams();
                Rect margin = gridParams.getMargin();
                int marginLeft;
                int marginRight;
                int marginTop;
                if(margin != null) {
                    marginLeft = margin.left;
                    marginRight = margin.right;
                    marginTop = margin.top;
                } else {
                    marginLeft = 0;
                    marginRight = 0;
                    marginTop = 0;
                }

                Rect padding = contentParams.getPadding();
                int paddingLeft;
                int paddingRight;
                int paddingTop;
                int paddingBottom;
                if(padding != null) {
                    paddingLeft = padding.left;
                    paddingRight = padding.right;
                    paddingTop = padding.top;
                    paddingBottom = padding.bottom;
                } else {
                    paddingLeft = 0;
                    paddingRight = 0;
                    paddingTop = 0;
                    paddingBottom = 0;
                }

                float originX = (float)marginLeft;
                float originY = (float)marginTop;
                // pageOffsets holds each page's end index, so computation resumes after the last
                // known page.
                int firstPage = this.pageOffsets.size();
                float gridHeight = (float)gridParams.getHeight();
                float gridWidth = (float)gridParams.getWidth();
                int columns = gridParams.getAlignment();
                int rows = gridParams.getGravity();
                // Rows share the grid height evenly; a height of 200 with 4 rows gives 50 per row.
                float rowHeight = gridHeight / (float)rows;
                int marginX = marginLeft + marginRight;
                int paddingX = paddingLeft + paddingRight;
                RectF cell = new RectF();

                for(int current = firstPage; current <= page; ++current) {
                    int pageSize = columns * rows;
                    int start;
                    if(current > 0) {
                        start = ((Integer)this.pageOffsets.get(current - 1)).intValue();
                    } else {
                        start = 0;
                    }

                    // Past the group's end the loop stops, yet the method still returns true.
                    if(start >= ((SkinItemList)this.groups.get(this.groupIndex)).getItems().size()) {
                        break;
                    }

                    int fitted;
                    // Counts leading items whose measured width fits a cell: the grid width over
                    // columns, less both margins and both paddings. With width 400, 4 columns, no
                    // margins and paddings of 10 and 10, the limit is 80, so an item 90 wide stops
                    // the count.
                    for(fitted = 0; fitted < pageSize && !((float)this.obtainPageItem(start + fitted, (RectF)null).getPosition().getWidth() > gridWidth / (float)columns - (float)marginX - (float)paddingX); ++fitted) {
                        ;
                    }

                    // Every item of a full page fits, so the page is filled row by row across the
                    // full grid.
                    if(fitted >= pageSize) {
                        int column = 0;
                        int row = 0;

                        for(int offset = 0; offset < pageSize; ++offset) {
                            if(offset != 0 && offset % columns == 0) {
                                ++row;
                                column = 0;
                                if(row >= rows) {
                                    break;
                                }
                            }

                            // Example with width 400, 4 columns, column 1, no margin, side
                            // paddings 10, top and bottom paddings 5, row 0 and row height 50:
                            // left 110, right 190, top 5, bottom 45.
                            cell.left = column * gridWidth / columns + originX + paddingLeft;
                            cell.top = row * rowHeight + originY + paddingTop;
                            cell.bottom = cell.top - paddingTop + rowHeight - paddingBottom;
                            cell.right = (column + 1) * gridWidth / columns - paddingRight;
                            this.setItemBounds(start + offset, cell);
                            ++column;
                        }

                        this.pageOffsets.add(Integer.valueOf(start + pageSize));
                        continue;
                    }

                    // Example: 6 columns round down to 4. The new value stays in columns, so later
                    // pages in this call also use it for pageSize and widths.
                    columns = (int)Math.pow((double)2.0F, (int)(Math.log((double)columns) / Math.log((double)2.0F)));
                    int rowColumns = columns;
                    int offset = 0;

                    // For each row the column count halves from columns until that many
                    // consecutive items all fit cells of grid width over the count, less margins
                    // and paddings; 1 is taken without a check. With width 400 and paddings
                    // totalling 20, four items must each be at most 80 wide, else two at most 180,
                    // else one is used.
                    for(int row = 0; row < rows; ++row) {
                        for(; rowColumns > 1; rowColumns /= 2) {
                            int fit = 0;

                            while(fit < rowColumns) {
                                if((float)this.obtainPageItem(start + offset + fit, (RectF)null).getPosition().getWidth() > gridWidth / (float)rowColumns - (float)marginX - (float)paddingX) {
                                    break;
                                }

                                ++fit;
                            }

                            if(fit >= rowColumns) {
                                break;
                            }
                        }

                        for(int column = 0; column < rowColumns; ++column) {
                            cell.left = column * gridWidth / rowColumns + originX + paddingLeft;
                            cell.top = row * rowHeight + originY + paddingTop;
                            cell.bottom = cell.top - paddingTop + rowHeight - paddingBottom;
                            cell.right = (column + 1) * gridWidth / rowColumns - paddingRight;
                            this.setItemBounds(start + offset + column, cell);
                        }

                        // The next row starts after the items this row used and tries the full
                        // count again.
                        offset += rowColumns;
                        rowColumns = columns;
                    }

                    // The page ends after the sum of its rows' column counts, so pages may hold
                    // different numbers of items.
                    this.pageOffsets.add(Integer.valueOf(start + offset));
                }

                return true;
            }

            result = false;
        }

        return result;
    }

    @Override
    public final int getPaddingTop() {
        // Returns the gravity value that updateHint also uses as the row count.
        return this.getPosition().getGravity();
    }

    @Override
    public final int getRows() {
        // Counts the items of the current group, not grid rows. It is 0 when none are loaded or
        // groupIndex is out of range.
        int count = 0;
        if(this.groups != null && this.groupIndex >= 0 && this.groupIndex < this.groups.size()) {
            count = ((SkinItemList)this.groups.get(this.groupIndex)).getItems().size();
        }

        return count;
    }

    @Override
    protected final String getPageText(int index) {
        String text;
        // The range check against getRows keeps getItem from returning null here.
        if(index >= 0 && index < this.getRows()) {
            text = this.getItem(index).baseName;
        } else {
            text = null;
        }

        return text;
    }

    @Override
    protected final boolean isWrapText() {
        return false;
    }

    /**
     * Fixed settings for the paging base: page-load type 1, page loading disabled and no page
     * index from the engine.
     */
    @Override
    protected final int getLoadPageType() {
        return 1;
    }

    @Override
    protected final boolean isPageLoadEnabled() {
        return false;
    }

    @Override
    protected final int getPageIndexFromEngine() {
        return -1;
    }
}
