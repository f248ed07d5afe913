package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Attaches one child per layout item and shows or hides each as the mode changes.
 */
public final class InputItemManager implements ModeStateListener {

    private List items = new ArrayList();
    private LayoutArea target;

    /**
     * @param parentArea the container whose items are attached
     * @param dataGroup style data passed to each child
     * @param listener registrar for mode changes
     * @param containerView the target view container
     * @param decision flag passed through to attachChild
     */
    public final void loadLayout(AreaContainer parentArea, StyleDataGroup dataGroup,
            ModeListenerRegistrar listener, LayoutArea containerView, boolean decision) {
        if (listener != null) {
            listener.addModeListener(this);
        }

        target = containerView;
        // Old items are dropped without being removed from the target.
        items.clear();

        Iterator iterator = parentArea.getOffsetX().iterator();

        while (iterator.hasNext()) {
            LayoutItem rawData = (LayoutItem) iterator.next();
            ManagedItem element = new ManagedItem(this);
            element.target = target.attachChild(rawData, dataGroup, decision);
            // Items start detached and are added only on the first onStateChanged.
            element.attached = false;
            items.add(element);
        }

    }

    /**
     * @param modeState the new mode state
     * @param result not used here
     */
    @Override
    public final void onStateChanged(ModeState modeState, boolean result) {
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            ManagedItem element = (ManagedItem) iterator.next();
            ModeStateCollection styleData = element.target.getMode();
            // An item without a mode collection is shown in every mode.
            boolean condition = (styleData == null || styleData.contains(modeState));

            // Adds or removes only when visibility actually changes, so repeated notifications are
            // no-ops.
            if (element.attached && !condition) {
                target.removeChild(element.target);
                element.attached = false;
            } else if (!element.attached && condition) {
                target.addChild(element.target);
                element.attached = true;
            }
        }

    }
}
