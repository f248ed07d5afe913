/*
 * Groups the content areas of one keyboard and sends touch, focus-move and paging state to them.
 * load reads the KeyboardData children, turns each plain item into a ContainerArea through
 * attachChild, adds that area's view to the OverlayView container and keeps the area in the areas
 * list. Each AreaContainer child goes to an InputItemManager with this panel. Paging state read
 * from any PagedArea is copied to every area through setAreaState. A touch picks one area on
 * ACTION_DOWN and keeps it for later events. A focus move tries the area under the current rect
 * first, then the nearest enabled area beyond it in the move direction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.KeyboardContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class KeyboardPanel implements LayoutArea {

    private Context context;
    /**
     * Raw list of ContainerArea, filled by load and addChild. List order matters: touch picking
     * and handleMove take the first match they find.
     */
    List areas;
    /**
     * Set on each ACTION_DOWN and used for every later event until the next down. onDetach clears
     * it, and so can the owning controller.
     */
    ContainerArea touchedArea;
    private GestureHost inputCallback;
    private TouchFocusHost config;
    KeyboardData keyboardData;
    OverlayView container;
    /**
     * Only set when attachChild builds the index-21 area. It spans horizontally from that item's
     * total width to total width plus width, with top and bottom left at 0. load resets it to
     * null.
     */
    RectF bounds;
    private ModeListenerRegistrar listener;
    /**
     * load sets this to true; attachChild sets it to false for area indices 18, 21 and 24.
     */
    private boolean autoRefresh;
    /**
     * True while the last ACTION_DOWN landed on an HcrPanel. The next down on any other area
     * clears it and detaches that panel.
     */
    private boolean popupActive;

    /**
     * The container is created here, so it is present from the start, but areas stays empty until
     * load or addChild runs.
     */
    public KeyboardPanel(Context context, GestureHost inputCallback, TouchFocusHost config) {
        super();
        this.context = context;
        this.inputCallback = inputCallback;
        this.config = config;
        this.areas = new ArrayList();
        this.container = new KeyboardContainer(context);
    }

    /**
     * Acts on the parent of the first focused area, as found by getParentArea. Does nothing when
     * no area has focus.
     */
    @Override
    public final void clearState() {
        LayoutArea parentArea;
        if ((parentArea = this.getParentArea()) != null) {
            parentArea.clearState();
        }
    }

    /**
     * Counts as active when focus could move down from its current place.
     */
    @Override
    public final boolean isActive() {
        return this.canMove(Direction.DOWN);
    }

    @Override
    public final LayoutParams getPosition() {
        return this.keyboardData != null ? this.keyboardData.getLayoutParams() : null;
    }

    @Override
    public final Rect getRect() {
        return this.container != null ? this.container.getClipRect() : null;
    }

    /**
     * Hands back the keyboard data's getOffsetY() as the style, or null before load.
     */
    @Override
    public final StyleData getStyleData() {
        return this.keyboardData != null ? this.keyboardData.getOffsetY() : null;
    }

    @Override
    public final ModeStateCollection getMode() {
        return this.keyboardData != null ? this.keyboardData.getRenderer() : null;
    }

    /**
     * Maps the AreaData index to a ContainerArea subclass, and any unlisted index gets a
     * BaseAreaView. The new area is not added to areas here; the caller must do that. applyData
     * receives the listener stored by load, so an attach before load passes null.
     */
    @Override
    public final LayoutArea attachChild(LayoutItem item, StyleDataGroup styles, boolean landscape) {
        AreaData data = (AreaData) item;
        ContainerArea area;
        switch (data.getIndex()) {
            case 11:
                area = new BasePageArea(this.context, this.inputCallback, this.config);
                break;
            case 12:
                area = new ScrollListArea(this.context, this.inputCallback, this.config);
                break;
            case 13:
                area = new TextGridArea(this.context, this.inputCallback, this.config);
                break;
            case 15:
                area = new PagedAreaLayout(this.context, this.inputCallback, this.config);
                break;
            case 16:
                area = new FrameAnimationArea(this.context);
                break;
            case 17:
                area = new NormalArea3(this.context, this.inputCallback);
                break;
            case 18:
                area = new ActionArea(this.context, this.inputCallback, this.config);
                this.autoRefresh = false;
                break;
            case 19:
                area = new NormalArea(this.context, this.inputCallback, this.config);
                break;
            case 20:
                area = new NormalArea2(this.context, this.inputCallback, this.config);
                break;
            case 21:
                area = new HcrPanel(this.context, this.inputCallback);
                this.autoRefresh = false;
                this.bounds = new RectF();
                // Example: total width 300 and width 120 give bounds from left 300 to right 420.
                LayoutParams layoutParams = data.getLayoutParams();
                if (layoutParams != null) {
                    this.bounds.left = layoutParams.getTotalWidth();
                    this.bounds.right = this.bounds.left + layoutParams.getWidth();
                }
                break;
            case 22:
                area = new RotateAnimationArea(this.context);
                break;
            case 24:
                area = new SpeechHintArea(this.context, this.inputCallback, this.config);
                this.autoRefresh = false;
                break;
            case 25:
                area = new ScrollableNormalArea(this.context, this.inputCallback, this.config);
                break;
            case 30:
                area = new ImageGridArea(this.context, this.inputCallback, this.config);
                break;
            case 32:
                area = new GridArea(this.context, this.inputCallback, this.config);
                break;
            case 80:
                area = new CandidateGroupView(this.context, this.inputCallback, this.config);
                break;
            case 81:
                area = new NormalAreaPad(this.context, this.inputCallback, this.config);
                break;
            default:
                area = new BaseAreaView(this.context, this.inputCallback, this.config);
        }

        area.applyData(data, styles, this.listener, landscape);
        return area;
    }

    /**
     * Calls update() on every area, skipping null entries.
     */
    public final void detachAreas() {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            ContainerArea area = (ContainerArea) iterator.next();
            if (area != null) {
                area.update();
            }
        }

    }

    /**
     * Gives the hint to each area in turn. Each PagedArea met along the way copies its page state
     * to all areas, so with several PagedAreas the one listed last decides the final state.
     */
    public final void updateAreas(int hint) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            ContainerArea area = (ContainerArea) iterator.next();
            area.updateHint(hint);
            if (area instanceof PagedArea) {
                this.setAreaState(((PagedArea) area).isLastPage(), ((PagedArea) area).isFirstPage(), area.getColumns());
            }
        }

    }

    /**
     * A null data only records the null keyboard and the listener and builds nothing. Otherwise
     * the old views and areas are dropped before the children are rebuilt, so calling load again
     * replaces the content instead of adding to it.
     */
    public final void load(KeyboardData data, StyleDataGroup styles, ModeListenerRegistrar listener, boolean landscape) {
        this.keyboardData = data;
        this.listener = listener;
        if (this.keyboardData != null) {
            this.container.clearContent(true);
            StyleData style = (StyleData) this.container.createItem(styles, data.getPosition(), landscape);
            this.container.renderStyle(data.getOffsetY(), data.getLayoutParams(), style);
            this.autoRefresh = true;
            this.bounds = null;
            this.areas.clear();
            Iterator iterator = data.getChildren().iterator();

            while (iterator.hasNext()) {
                LayoutItem item = (LayoutItem) iterator.next();
                Object area;
                if (item instanceof AreaContainer) {
                    Context itemContext = this.context;
                    GestureHost itemCallback = this.inputCallback;
                    TouchFocusHost itemConfig = this.config;
                    (new InputItemManager()).loadLayout((AreaContainer) item, styles, this.listener, this, landscape);
                } else {
                    area = this.attachChild(item, styles, landscape);
                    this.areas.add((ContainerArea) area);
                    this.container.addView(((ContainerArea) area).getView());
                }
            }

            // Second pass, run once every area exists, so that areas listed after a PagedArea also
            // receive its page state. The first pass cannot do this.
            iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                ContainerArea area = (ContainerArea) iterator.next();
                if (area instanceof PagedArea) {
                    this.setAreaState(((PagedArea) area).isLastPage(), ((PagedArea) area).isFirstPage(), area.getColumns());
                }
            }

        }
    }

    /**
     * Entry point for areas built outside attachChild. The area is listed and shown at once. A
     * PagedArea spreads its state to all listed areas; any other area only gets the fixed hint
     * value.
     */
    @Override
    public final void addChild(LayoutArea child) {
        ContainerArea area = (ContainerArea) child;
        this.areas.add(area);
        this.container.addView(area.getView());
        if (area instanceof PagedArea) {
            this.setAreaState(((PagedArea) area).isLastPage(), ((PagedArea) area).isFirstPage(), area.getColumns());
        } else {
            area.updateHint(4992);
        }

    }

    /**
     * Copies the same page flags and column count to every listed area, PagedAreas included.
     */
    public final void setAreaState(boolean lastPage, boolean firstPage, int columns) {
        Iterator iterator = this.areas.iterator();

        while (iterator.hasNext()) {
            ContainerArea area = (ContainerArea) iterator.next();
            area.setState(lastPage, firstPage, columns);
        }

    }

    /**
     * Phase one scans enabled areas in list order. With no rect, the first enabled area alone
     * decides. Otherwise the first enabled area holding the rect's center gets the rect in its own
     * coordinates. If that area refuses, the scan stops and phase two picks a neighbour. With no
     * enabled areas both phases do nothing and the result is false.
     */
    @Override
    public final boolean handleMove(Direction direction, RectF rect) {
        boolean handled = false;
        if (this.areas != null) {
            int index;
            ContainerArea area;
            for (index = 0; index < this.areas.size(); ++index) {
                area = (ContainerArea) this.areas.get(index);
                if (area.isEnabled()) {
                    if (rect == null) {
                        return area.handleMove(direction, null);
                    }

                    // The rect is in this panel's coordinates, so it is shifted by the area's
                    // offsets before being handed down.
                    if (ViewGeometry.containsPoint(area.getPosition(), (int) rect.centerX(), (int) rect.centerY())) {
                        RectF localRect = new RectF(rect);
                        localRect.offset(-area.getPosition().getExtraWidth(), -area.getPosition().getExtraHeight());
                        if (area.handleMove(direction, localRect)) {
                            return true;
                        }
                        // A refusal by the area holding the center still falls through to the
                        // neighbour search below, so focus can leave that area.
                        break;
                    }
                }
            }

            LayoutArea nearest = null;
            for (index = 0; index < this.areas.size(); ++index) {
                ContainerArea candidate = (ContainerArea) this.areas.get(index);
                if (candidate.isEnabled()) {
                    LayoutParams position = candidate.getPosition();
                    // Keeps only areas wholly past the rect in the move direction: above it for
                    // UP, to the right, below for DOWN, to the left for LEFT.
                    switch (direction) {
                        case UP:
                            if (FloatMath.ceil(rect.top) >= position.getExtraHeight() + position.getHeight()) {
                                nearest = ViewGeometry.pickNearest(direction, rect, nearest, candidate);
                            }
                            continue;
                        case RIGHT:
                            if (FloatMath.floor(rect.right) <= position.getExtraWidth()) {
                                nearest = ViewGeometry.pickNearest(direction, rect, nearest, candidate);
                            }
                            continue;
                        case DOWN:
                            // Example: rect bottom 99.6 floors to 99, which is at most an area top
                            // of 100, so that area is a DOWN candidate.
                            if (FloatMath.floor(rect.bottom) <= position.getExtraHeight()) {
                                nearest = ViewGeometry.pickNearest(direction, rect, nearest, candidate);
                            }
                            continue;
                        case LEFT:
                            break;
                        default:
                            continue;
                    }

                    // LEFT case: the area's right edge must not pass the rect's left edge.
                    // Example: left 200.2 ceils to 201, which is at least 150 + 50, so it
                    // qualifies.
                    if (FloatMath.ceil(rect.left) >= position.getExtraWidth() + position.getWidth()) {
                        nearest = ViewGeometry.pickNearest(direction, rect, nearest, candidate);
                    }
                }
            }

            if (nearest != null) {
                // The chosen neighbour also gets the rect in its own coordinates.
                RectF nearestRect = new RectF(rect);
                nearestRect.offset(-nearest.getPosition().getExtraWidth(), -nearest.getPosition().getExtraHeight());
                handled = nearest.handleMove(direction, nearestRect);
            }
        }

        return handled;
    }

    // Returns {handled, last page, first page} for the paged area with the given columns.
    public final boolean[] updatePopups(Direction direction, int columns) {
        // Stays all false when no PagedArea has a matching column count. Only the first match in
        // list order is changed. UP and LEFT set looping to false and true; RIGHT and DOWN set
        // paging to true and false.
        boolean[] result = new boolean[3];
        int index = 0;

        while (index < this.areas.size()) {
            ContainerArea area = (ContainerArea) this.areas.get(index);
            if (area instanceof PagedArea && area.getColumns() == columns) {
                PagedArea pagedArea = (PagedArea) area;
                switch (direction) {

                    case UP:
                        pagedArea.setLooping(false);
                        break;
                    case LEFT:
                        pagedArea.setLooping(true);
                        break;
                    case RIGHT:
                        pagedArea.setPaging(true);
                        break;
                    case DOWN:
                        pagedArea.setPaging(false);
                    default:
                        break;
                }

                result[0] = true;
                result[1] = pagedArea.isLastPage();
                result[2] = pagedArea.isFirstPage();
                break;
            }

            ++index;
        }

        return result;
    }

    /**
     * Builds the rect of the focused area from its parent's offsets plus its own, sized to the
     * parent. The loop does not stop early, so the last focused area in the list wins. With none
     * focused the rect stays null and handleMove takes its no-rect path. A focused area is assumed
     * to have a parent.
     */
    @Override
    public final boolean canMove(Direction direction) {
        boolean moved = false;
        if (this.areas != null) {
            RectF rect = null;
            Iterator iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                ContainerArea area = (ContainerArea) iterator.next();
                if (area.isFocused()) {
                    LayoutArea parentArea = area.getParentArea();
                    float left = parentArea.getPosition().getExtraWidth() + area.getPosition().getExtraWidth();
                    float parentTop = parentArea.getPosition().getExtraHeight();
                    float top = area.getPosition().getExtraHeight() + parentTop;
                    float width = parentArea.getPosition().getWidth();
                    float height = parentArea.getPosition().getHeight();
                    rect = new RectF(left, top, left + width, top + height);
                }
            }

            moved = this.handleMove(direction, rect);
        }

        return moved;
    }

    /**
     * Undoes addChild: the area leaves the list and its view leaves the container.
     */
    @Override
    public final void removeChild(LayoutArea child) {
        ContainerArea area = (ContainerArea) child;
        this.areas.remove(area);
        this.container.removeView(area.getView());
    }

    /**
     * Action 0 (ACTION_DOWN) picks the target and then falls through into default, so the down
     * event itself is also forwarded. Other actions reuse touchedArea.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        ContainerArea target = null;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case 0:
                if (this.areas != null) {
                    // Falls back to the nearest area when no area contains the touch point.
                    float nearestDistance = 20.0F;
                    Iterator iterator = this.areas.iterator();

                    while (iterator.hasNext()) {
                        ContainerArea area = (ContainerArea) iterator.next();
                        if (ViewGeometry.containsPoint(area.getPosition(), x, y)) {
                            target = area;
                            break;
                        }

                        float distance = ViewGeometry.squaredDistanceToCenter(area.getPosition(), x, y);
                        if (distance < nearestDistance) {
                            nearestDistance = distance;
                            target = area;
                        }
                    }
                }

                this.touchedArea = target;
                // Going from an HcrPanel touch to a touch elsewhere detaches the first listed
                // HcrPanel once. A repeat touch on an HcrPanel leaves it attached.
                if (this.touchedArea != null && this.touchedArea instanceof HcrPanel) {
                    this.popupActive = true;
                } else if (this.popupActive) {
                    this.popupActive = false;
                    for (int index = 0; index < this.areas.size(); ++index) {
                        ContainerArea area = (ContainerArea) this.areas.get(index);
                        if (area != null && area instanceof HcrPanel) {
                            area.onDetach();
                            break;
                        }
                    }
                }
            default:
                // Moves the caller's event into the area's own coordinates, which changes that
                // event object. Returns false when there is no target or it has no rect.
                if (this.touchedArea != null && this.touchedArea.getRect() != null) {
                    event.setLocation(x - this.touchedArea.getRect().left, y - this.touchedArea.getRect().top);
                    handled = this.touchedArea.onTouchEvent(event);
                }

                return handled;
        }
    }

    /**
     * Passes the detach to the touched area and forgets it, so later non-down events go nowhere.
     */
    @Override
    public final void onDetach() {
        if (this.touchedArea != null) {
            this.touchedArea.onDetach();
            this.touchedArea = null;
        }

    }

    @Override
    public final boolean isFocused() {
        if (this.areas != null) {
            Iterator iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                ContainerArea area = (ContainerArea) iterator.next();
                if (area.isFocused()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the first focused area in list order, whereas canMove uses the last focused one.
     */
    @Override
    public final LayoutArea getParentArea() {
        LayoutArea parentArea = null;
        if (this.areas != null) {
            Iterator iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                ContainerArea area = (ContainerArea) iterator.next();
                if (area.isFocused()) {
                    parentArea = area.getParentArea();
                    break;
                }
            }
        }

        return parentArea;
    }

    /**
     * True as soon as any one area is enabled.
     */
    @Override
    public final boolean isEnabled() {
        boolean enabled = false;
        if (this.areas != null) {
            Iterator iterator = this.areas.iterator();

            while (iterator.hasNext()) {
                ContainerArea area = (ContainerArea) iterator.next();
                if (area.isEnabled()) {
                    enabled = true;
                    break;
                }
            }
        }

        return enabled;
    }

}
