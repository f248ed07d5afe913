/*
 * Shows the entries of one group from the host's key list, one entry per page slot. `updateHint`
 * acts only when mask bit 8 is set and the host is shifted. It then picks the group whose mode
 * matches the current shift state, rebuilds the pages and returns to page 0. Each slot's
 * controller is built or refilled by `obtainPageItem` from `getGroupItem`. `getRows` and
 * `getPageText` read `groups` with no null check, so they rely on `updateHint` having run;
 * `applyFlags` makes that happen by calling it with bit 8.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class CandidateGroupView extends NormalArea {
    /**
     * Index into `groups` of the list whose mode equals the host's shift state, or 0 when no list
     * matches.
     */
    private int selectedGroup;
    private List groups;
    private int[] itemSizes;

    public CandidateGroupView(Context context, GestureHost inputContext,
            TouchFocusHost focusArea) {
        super(context, inputContext, focusArea);
    }

    /**
     * Returns null when `groups` is unset, when the index is negative, or when it is at or past
     * the end of the selected group's items, so callers treat null as an empty slot.
     */
    private SkinFileItem getGroupItem(int index) {
        SkinFileItem item = null;
        if (groups != null && index >= 0) {
            if (index < ((SkinItemList) groups.get(selectedGroup)).getItems()
                    .size()) {
                item = (SkinFileItem) ((SkinItemList) groups.get(selectedGroup))
                        .getItems().get(index);
            }
        }
        return item;
    }

    @Override
    protected final TouchStateController obtainPageItem(int pageIndex,
            RectF region) {
        TouchStateController currentController = null;
        // Controllers are cached in `items` by page index. A cached one is detached before it is
        // refilled. A new one gets a deep copy of `areaData2`, so text set on one page never
        // changes the shared template.
        if (pageIndex < items.size()) {
            currentController = (TouchStateController) items.get(pageIndex);
            currentController.onDetach();
        } else {
            Context context = this.context;
            GestureHost viewHost = menuProvider;
            TouchFocusHost focusArea = callback;
            currentController = new TouchStateController(this, viewHost,
                    focusArea);
            currentController.bindData(areaData2.deepCopy(), layoutContext, fullLayout);
            items.add(currentController);
        }

        CandidateLayout layout = currentController.getInputData();
        StyleMap iconContainer = layout.getIconItem();
        if (iconContainer != null) {
            boolean hardKeyboardActive = ImeEnvironment.getInstance().isHardKeyboardActive();
            iconContainer.setVisible(hardKeyboardActive);
            if (hardKeyboardActive) {
                // Label shown with a hardware keyboard, e.g. with `getWidth()` at 3 and
                // `pageIndex` 12, `displayIndex` is 10 and the label reads "0".
                int displayIndex = pageIndex - getWidth() + 1;
                iconContainer.setName(String
                        .valueOf(displayIndex == 10 ? 0 : displayIndex));
            }
        }

        SkinFileItem groupItem = getGroupItem(pageIndex);
        String itemText = groupItem == null ? null : groupItem.baseName;
        // A slot with an item is keyed to its page, uses style and skin 1, and accepts non-touch
        // input. A slot without an item is blanked, keyed to -1 and given skin index 512.
        if (itemText != null) {
            layout.setText(itemText);

            TextStyleData mainItem = layout.getMainItem();
            if (mainItem != null) {
                mainItem.setIndex(groupItem.index);
            }

            currentController.setKeyIndex(pageIndex);
            currentController.setStyleId(1);
            currentController.setSkinIndex(1);
            currentController.setAllowNonTouch(true);
            currentController.setPinned(false);
        } else {
            layout.setText((String) null);
            layout.setIcon((Drawable) null);
            currentController.setKeyIndex(-1);
            currentController.setSkinIndex(512);
            currentController.setStyleId(1);
        }

        // With no region the controller's offset is cleared instead of leaving the previous
        // placement.
        if (region != null) {
            currentController.setRegion(region.left, region.top, region.right,
                    region.bottom);
        } else {
            currentController.clearOffset();
        }

        return currentController;
    }

    @Override
    public final void updateHint(int mask) {
        // Bit value 8 of the mask; any other bits are ignored, and nothing happens while the host
        // is not shifted.
        boolean candidatesChanged = (mask & 8) != 0;
        if (candidatesChanged && menuProvider.isShifted()) {
            LayoutParams areaParams = areaData.getLayoutParams();
            byte currentMode = menuProvider.getShiftState();
            groups = menuProvider.getKeyList();
            selectedGroup = 0;
            // Picks the first group whose mode matches; if none matches, `selectedGroup` stays 0.
            for (int i = 0; i < groups.size(); i++) {
                if (((SkinItemList) groups.get(i)).getMode() == currentMode) {
                    selectedGroup = i;
                    break;
                }
            }

            resetPages();
            // One entry per count from the layout's gravity value, each set to the layout's
            // alignment value.
            itemSizes = new int[areaParams.getGravity()];
            for (int i = 0; i < itemSizes.length; i++) {
                itemSizes[i] = areaParams.getAlignment();
            }

            // Pages are reset before jumping to page 0, so no controller keeps text from the
            // previously selected group.
            setCurrentPage(0, true);
        }

    }

    @Override
    protected final void applyFlags() {
        // Re-runs the group selection as if the candidate bit were set.
        updateHint(8);
    }

    @Override
    protected final boolean shouldShowFrame() {
        return true;
    }

    @Override
    public final int getRows() {
        return ((SkinItemList) groups.get(selectedGroup)).getItems().size();
    }

    @Override
    protected final String getPageText(int pageIndex) {
        // Returns null for negative indexes and for indexes past the selected group's item count,
        // else that item's base name.
        if (pageIndex < 0) {
            return null;
        } else if (pageIndex < ((SkinItemList) groups.get(selectedGroup))
                .getItems().size()) {
            SkinFileItem candidateGroup = getGroupItem(pageIndex);
            return candidateGroup.baseName;
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isWrapText() {
        return false;
    }

    @Override
    protected final int getLoadPageType() {
        return 1;
    }

    @Override
    protected final boolean isPageLoadEnabled() {
        return true;
    }

    @Override
    protected final int getPageIndexFromEngine() {
        return -1;
    }
}
