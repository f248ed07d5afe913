/*
 * Pairs one child area with whether it is currently added to its container.
 */
package unnamed;

final class ManagedItem {

    boolean attached;
    LayoutArea target;
    final InputItemManager owner;

    ManagedItem(InputItemManager itemManager) {
        owner = itemManager;
    }
}
