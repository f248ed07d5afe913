/*
 * Manages a primary and a secondary keyboard slot and routes touches and focus moves between them.
 * loadLayout builds candidate KeyboardPanels from the layout's start and end items, and switchMode
 * then picks the active panel for each slot by mode and notifies every registered mode listener.
 * Both slots stay null between those calls, so switchMode has to follow loadLayout. A touch goes
 * to the panel chosen on ACTION_DOWN, which touchedPanel keeps. A focus move tries the focused
 * panel and can spill into the other one. A focused PagedArea's page state is then pushed to both
 * active panels.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LayoutController implements ModeListenerRegistrar, NavigableArea {
    protected Context context;
    protected GestureHost inputCallback;
    protected TouchFocusHost config;
    protected LayoutData layoutData;
    protected KeyboardPanel primaryPanel;
    /**
     * Every panel built from the layout's start item. primaryPanel is picked from these by
     * switchMode.
     */
    protected List primaryPanels;
    protected KeyboardPanel secondaryPanel;
    /**
     * Every panel built from the layout's end item. secondaryPanel is picked from these by
     * switchMode.
     */
    protected List secondaryPanels;
    protected KeyboardPanel touchedPanel;
    /**
     * Mode listeners without duplicates, each told about every switchMode.
     */
    private List listeners;

    public LayoutController(Context context, GestureHost inputCallback,
                            TouchFocusHost config) {
        super();
        this.context = context;
        this.inputCallback = inputCallback;
        this.config = config;
        this.listeners = new ArrayList();
        this.primaryPanels = new ArrayList();
        this.secondaryPanels = new ArrayList();
    }

    // Returns 1 when the primary panel took the move, 2 when the secondary one did, 0 otherwise.
    private int findPanelInDirection(Direction direction, RectF rect, boolean forward) {
        KeyboardPanel firstPanel;
        KeyboardPanel secondPanel;
        Direction expectedDirection;
        RectF targetRect = null;
        int panelIndex;
        if (forward) {
            firstPanel = this.primaryPanel;
            secondPanel = this.secondaryPanel;
            panelIndex = 1;
            expectedDirection = Direction.DOWN;
        } else {
            firstPanel = this.secondaryPanel;
            secondPanel = this.primaryPanel;
            panelIndex = 2;
            expectedDirection = Direction.UP;
        }
        if (!(firstPanel == null || rect == null)) {
            targetRect = new RectF(rect);
            targetRect.offset(-firstPanel.getPosition().getExtraWidth(),
                    -firstPanel.getPosition().getExtraHeight());
        }
        if (firstPanel != null
                && firstPanel.handleMove(direction, targetRect)) {
            return panelIndex;
        }
        if (direction != expectedDirection) {
            return 0;
        }
        if (!(secondPanel == null || rect == null)) {
            targetRect = new RectF(rect);
            targetRect.offset(-secondPanel.getPosition().getExtraWidth(),
                    -secondPanel.getPosition().getExtraHeight());
        }
        if (secondPanel == null || !secondPanel.handleMove(direction, targetRect)) {
            return 0;
        }
        return panelIndex == 1 ? 2 : 1;
    }

    /**
     * Copies the page state to whichever active panels exist.
     */
    private void applyToPanels(boolean lastPage, boolean firstPage, int columns) {
        if (this.primaryPanel != null) {
            this.primaryPanel.setAreaState(lastPage, firstPage, columns);
        }
        if (this.secondaryPanel != null) {
            this.secondaryPanel.setAreaState(lastPage, firstPage, columns);
        }
    }

    /**
     * For each area with children, checks the child indices from area.getWidth() up to but not
     * including area.getHeight(). A child matches when its main item's getPriority() equals the
     * code, and the first match wins.
     */
    private TouchStateController findKeyByCode(KeyboardPanel panel, int code) {
        if (panel != null) {
            for (ContainerArea area : (List<ContainerArea>) panel.areas) {
                List items = area.getChildren();
                if (items == null || items.isEmpty()) continue;
                for (int k = area.getWidth(); k < area.getHeight(); k++) {
                    TouchStateController item = (TouchStateController) items.get(k);
                    if (item.getInputData().getMainItem().getPriority() == code) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when no panel has focus, because getParentArea then yields null.
     */
    @Override
    public final void clearState() {
        LayoutArea parentArea;
        if ((parentArea = this.getParentArea()) != null)
            parentArea.clearState();
    }

    @Override
    public final boolean isActive() {
        return this.canMove(Direction.DOWN);
    }

    /**
     * The primary panel wins if it holds the point, then the secondary. If neither does and both
     * exist, the one whose center is closer wins, with ties going to secondary. With one panel
     * that panel is used, and with none the result is null.
     */
    public final KeyboardPanel findPanelAt(float x, float y) {
        return primaryPanel != null && ViewGeometry.containsPoint(primaryPanel.getPosition(), x, y) ? primaryPanel
                : secondaryPanel != null && ViewGeometry.containsPoint(secondaryPanel.getPosition(), x, y) ? secondaryPanel
                : (primaryPanel != null && secondaryPanel != null ? (ViewGeometry.squaredDistanceToCenter(primaryPanel.getPosition(), x, y) < ViewGeometry.squaredDistanceToCenter(secondaryPanel.getPosition(), x, y) ? primaryPanel : secondaryPanel) : (primaryPanel != null ? primaryPanel : secondaryPanel));
    }

    public final void clearTouchTarget() {
        if (this.touchedPanel != null) {
            this.touchedPanel.onDetach();
            this.touchedPanel = null;
        }

    }

    /**
     * Reads layoutData whenever a callback is set, so this needs a prior loadLayout.
     */
    public final void updateStyle(int hint) {
        if (this.inputCallback != null)
            this.inputCallback.setPreinputSupport(this.layoutData.getPreinputTextSupport());
        if (this.primaryPanel != null)
            this.primaryPanel.updateAreas(hint);
        if (this.secondaryPanel != null)
            this.secondaryPanel.updateAreas(hint);
    }

    /**
     * The secondary panel is asked only if the primary found no PagedArea with that column count.
     * A match spreads its page state to both panels.
     */
    public final void handleKeyAction(Direction direction, int columns) {
        boolean[] result = new boolean[]{false, false, false};
        if (this.primaryPanel != null)
            result = this.primaryPanel.updatePopups(direction, columns);
        if (!result[0] && this.secondaryPanel != null)
            result = this.secondaryPanel.updatePopups(direction, columns);
        if (result[0])
            applyToPanels(result[1], result[2], columns);
    }

    /**
     * Empties both active slots, so nothing is shown or routed until switchMode runs. A start or
     * end item that is an AreaContainer yields one panel per item in its getOffsetX() list; any
     * other item yields a single panel. This controller is passed to each panel as its mode
     * listener registrar.
     */
    public final void loadLayout(LayoutInfoProvider provider) {
        this.layoutData = provider.getLayoutData();
        if (this.inputCallback != null)
            this.inputCallback.setPreinputSupport(this.layoutData.getPreinputTextSupport());

        StyleDataGroup styles = provider.getSkinData();
        boolean landscape = provider.isLandscape();
        this.secondaryPanel = null;
        this.primaryPanel = null;
        this.primaryPanels.clear();
        if (this.layoutData.getStartItem() != null) {
            LayoutItem startItem = this.layoutData.getStartItem();
            if (startItem instanceof AreaContainer) {
                Iterator iterator = ((AreaContainer) startItem).getOffsetX().iterator();

                while (iterator.hasNext()) {
                    LayoutItem item = (LayoutItem) iterator.next();
                    KeyboardPanel panel = new KeyboardPanel(this.context, this.inputCallback, this.config);
                    panel.load((KeyboardData) item, styles, this, landscape);
                    this.primaryPanels.add(panel);
                }
            } else {
                KeyboardPanel panel = new KeyboardPanel(this.context, this.inputCallback, this.config);
                panel.load((KeyboardData) startItem, styles, this, landscape);
                this.primaryPanels.add(panel);
            }
        }

        this.secondaryPanels.clear();
        if (this.layoutData.getEndItem() != null) {
            LayoutItem endItem = this.layoutData.getEndItem();
            if (endItem instanceof AreaContainer) {
                Iterator iterator = ((AreaContainer) endItem).getOffsetX().iterator();

                while (iterator.hasNext()) {
                    LayoutItem item = (LayoutItem) iterator.next();
                    KeyboardPanel panel = new KeyboardPanel(this.context, this.inputCallback, this.config);
                    panel.load((KeyboardData) item, styles, this, landscape);
                    this.secondaryPanels.add(panel);
                }
            } else {
                KeyboardPanel panel2 = new KeyboardPanel(this.context, this.inputCallback, this.config);
                panel2.load((KeyboardData) endItem, styles, this, landscape);
                this.secondaryPanels.add(panel2);
            }
        }
    }

    @Override
    public final void addModeListener(ModeStateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Changes only the active panels, not the other candidates.
     */
    public final void setContainersEnabled(boolean flag) {
        if (this.primaryPanel != null && this.primaryPanel.container != null) {
            this.primaryPanel.container.setInteractive(flag);
        }
        if (this.secondaryPanel != null && this.secondaryPanel.container != null) {
            this.secondaryPanel.container.setInteractive(flag);
        }
    }

    // True only when a secondary panel exists and x lies outside its bounds.
    public final boolean isOutsidePanel(float x) {
        // Example: bounds 300 to 420 give outside for x = 300 and inside for x = 350, since both
        // edges count as outside. Missing bounds count as outside.
        boolean outside = false;
        if (this.secondaryPanel != null) {
            KeyboardPanel panel = this.secondaryPanel;
            if (panel.bounds == null || !(x < panel.bounds.right) || !(x > panel.bounds.left)) {
                outside = true;
            }
        }
        return outside;
    }

    /**
     * Only ACTION_DOWN chooses the panel, and later events follow it. The event is moved into that
     * panel's coordinates. The result is true even when no panel exists.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case 0:
                this.touchedPanel = findPanelAt(x, y);
                break;
            default:
                break;
        }
        if (this.touchedPanel == null || this.touchedPanel.getRect() == null) return true;
        event.setLocation(x - this.touchedPanel.getRect().left, y - this.touchedPanel.getRect().top);
        this.touchedPanel.onTouchEvent(event);
        return true;
    }

    /**
     * The backward order applies only when the secondary panel has focus and the primary does not;
     * every other case, no panels included, uses the forward order.
     */
    @Override
    public final boolean handleMove(Direction direction, RectF rect) {
        boolean handled = false;
        int panelIndex;
        if (this.primaryPanel != null && this.primaryPanel.isFocused() || this.secondaryPanel == null || !this.secondaryPanel.isFocused()) {
            panelIndex = this.findPanelInDirection(direction, rect, true);
        } else {
            panelIndex = this.findPanelInDirection(direction, rect, false);
        }

        // After a move is accepted, the first focused PagedArea in the panel that took it
        // refreshes both panels' page state. The result is true even if there is no such area.
        if (panelIndex != 0) {
            KeyboardPanel panel = panelIndex == 1 ? this.primaryPanel : this.secondaryPanel;
            if (panel != null) {
                Iterator iterator = panel.areas.iterator();

                while (iterator.hasNext()) {
                    ContainerArea area = (ContainerArea) iterator.next();
                    if (area instanceof PagedArea && area.isFocused()) {
                        this.applyToPanels(((PagedArea) area).isLastPage(), ((PagedArea) area).isFirstPage(), area.getColumns());
                        break;
                    }
                }

                return true;
            }
        }

        return handled;
    }

    /**
     * With several candidates, the first whose data is present and whose mode collection is null
     * or holds the mode becomes active. If none qualifies, the earlier choice stays. A single
     * candidate is always chosen, whatever the mode. Listeners are told every time, and the result
     * is always true.
     */
    public final boolean switchMode(ModeState mode) {
        if (this.primaryPanels.size() > 1) {
            for (KeyboardPanel panel : (List<KeyboardPanel>) this.primaryPanels) {
                KeyboardData data = panel.keyboardData;
                if (data != null) {
                    ModeStateCollection modes = data.getRenderer();
                    if (modes != null && !modes.contains(mode)) {
                        continue;
                    }
                    this.primaryPanel = panel;
                    break;
                }
            }
        } else if (this.primaryPanels.size() == 1) {
            this.primaryPanel = (KeyboardPanel) this.primaryPanels.get(0);
        } else {
            this.primaryPanel = null;
        }
        if (this.secondaryPanels.size() > 1) {
            for (KeyboardPanel panel : (List<KeyboardPanel>) this.secondaryPanels) {
                KeyboardData data = panel.keyboardData;
                if (data != null) {
                    ModeStateCollection modes = data.getRenderer();
                    if (modes != null && !modes.contains(mode)) {
                        continue;
                    }
                    this.secondaryPanel = panel;
                    break;
                }
            }
        } else if (this.secondaryPanels.size() == 1) {
            this.secondaryPanel = (KeyboardPanel) this.secondaryPanels.get(0);
        } else {
            this.secondaryPanel = null;
        }
        for (ModeStateListener listener : (List<ModeStateListener>) this.listeners) {
            listener.onStateChanged(mode, true);
        }
        return true;
    }

    @Override
    public final boolean canMove(Direction direction) {
        RectF targetRect = null;

        // Builds the rect from the first area in list order that has a parent, not necessarily the
        // focused one. It is expressed in this controller's coordinates by adding parent, area and
        // panel offsets, and sized to the parent. With no focused panel, or no area with a parent,
        // the rect is null.
        if (primaryPanel != null && primaryPanel.isFocused()) {
            for (ContainerArea area : (List<ContainerArea>) primaryPanel.areas) {
                LayoutArea parentArea = area.getParentArea();
                if (parentArea != null) {
                    float baseLeft = parentArea.getPosition().getExtraWidth();
                    float areaLeft = area.getPosition().getExtraWidth();
                    targetRect = new RectF();
                    targetRect.left = baseLeft + areaLeft + primaryPanel.getPosition().getExtraWidth();
                    targetRect.top = parentArea.getPosition().getExtraHeight() + area.getPosition().getExtraHeight() + primaryPanel.getPosition().getExtraHeight();
                    targetRect.right = targetRect.left + parentArea.getPosition().getWidth();
                    targetRect.bottom = targetRect.top + parentArea.getPosition().getHeight();
                    return handleMove(direction, targetRect);
                }
            }
        } else if (secondaryPanel != null && secondaryPanel.isFocused()) {
            for (ContainerArea area : (List<ContainerArea>) secondaryPanel.areas) {
                LayoutArea parentArea = area.getParentArea();
                if (parentArea != null) {
                    float baseLeft = parentArea.getPosition().getExtraWidth();
                    float areaLeft = area.getPosition().getExtraWidth();
                    targetRect = new RectF();
                    targetRect.left = baseLeft + areaLeft + secondaryPanel.getPosition().getExtraWidth();
                    targetRect.top = parentArea.getPosition().getExtraHeight() + area.getPosition().getExtraHeight() + secondaryPanel.getPosition().getExtraHeight();
                    targetRect.right = targetRect.left + parentArea.getPosition().getWidth();
                    targetRect.bottom = targetRect.top + parentArea.getPosition().getHeight();
                    return handleMove(direction, targetRect);
                }
            }
        }

        return handleMove(direction, targetRect);
    }

    /**
     * Calls onShow on the touched area, while endTouchTarget calls onHide. Both then forget the
     * area and the panel.
     */
    public final void cancelTouch() {
        if (this.touchedPanel != null) {
            KeyboardPanel panel = this.touchedPanel;
            if (panel.touchedArea != null) {
                panel.touchedArea.onShow();
                panel.touchedArea = null;
            }
            this.touchedPanel = null;
        }

    }

    /**
     * The primary panel is searched first, and only the first matching key is committed.
     */
    public final boolean pressKeyByCode(int code) {
        if (primaryPanel != null) {
            TouchStateController keyButton = findKeyByCode(primaryPanel, code);
            if (keyButton != null) {
                keyButton.commitKey();
                return true;
            }
        }
        if (secondaryPanel == null) {
            return false;
        }
        TouchStateController keyButton = findKeyByCode(secondaryPanel, code);
        if (keyButton == null) {
            return false;
        }
        keyButton.commitKey();
        return true;
    }

    public final void endTouchTarget() {
        if (this.touchedPanel != null) {
            KeyboardPanel panel = this.touchedPanel;
            if (panel.touchedArea != null) {
                panel.touchedArea.onHide();
                panel.touchedArea = null;
            }
            this.touchedPanel = null;
        }

    }

    public final void resetPanels() {
        if (this.primaryPanel != null)
            this.primaryPanel.detachAreas();
        if (this.secondaryPanel != null)
            this.secondaryPanel.detachAreas();
    }

    public final KeyboardPanel getPrimaryPanel() {
        return this.primaryPanel;
    }

    /**
     * 0 when the slot is empty.
     */
    public final float getPrimaryHeight() {
        return this.primaryPanel != null ? this.primaryPanel.getPosition().getHeight() : 0.0F;
    }

    public final KeyboardPanel getSecondaryPanel() {
        return this.secondaryPanel;
    }

    public final float getSecondaryHeight() {
        return this.secondaryPanel != null ? this.secondaryPanel.getPosition().getHeight() : 0.0F;
    }

    /**
     * Clears the active slots but keeps the candidate lists, so switchMode can fill the slots
     * again without another loadLayout.
     */
    public final void clearPanels() {
        if (this.touchedPanel != null) {
            this.touchedPanel.onDetach();
            this.touchedPanel = null;
        }
        this.secondaryPanel = null;
        this.primaryPanel = null;
        this.touchedPanel = null;
    }

    // layout info methods

    public final String getLayoutName() {
        // Needs loadLayout first, because layoutData is read without a null check.
        return this.layoutData.getName();
    }

    public final LayoutData getLayoutData() {
        return this.layoutData;
    }

    public final LayoutParams getLayoutBounds() {
        return layoutData != null ? layoutData.getLayoutParams() : null;
    }

    public final StyleData getStyleData() {
        return layoutData != null ? layoutData.getStyle() : null;
    }

    @Override
    public final boolean isFocused() {
        if (primaryPanel != null && primaryPanel.isFocused()) return true;
        // When the primary panel lacks focus, the secondary's answer is returned as is.
        if (secondaryPanel != null) return secondaryPanel.isFocused();
        return false;
    }

    @Override
    public final LayoutArea getParentArea() {
        if (primaryPanel != null && primaryPanel.isFocused()) return primaryPanel.getParentArea();
        // Falls to the secondary panel even if it has no focus; that panel then yields null.
        if (secondaryPanel != null) return secondaryPanel.getParentArea();
        else return null;
    }

    @Override
    public final boolean isEnabled() {
        if (primaryPanel != null && primaryPanel.isEnabled()) return true;
        // When the primary panel is not enabled, the secondary's answer is returned as is.
        if (secondaryPanel != null) return secondaryPanel.isEnabled();
        else return false;
    }

}
