package unnamed;

/**
 * Rows of a phrase list, read by SmsItemAdapter by position.
 */
public interface SmsItemSource {
    /**
     * SmsItemAdapter takes its count from its constructor and does not call this.
     */
    int getItemCount();

    String getItemContent(int index);

    /**
     * Whether the row is shown in the selected state.
     */
    boolean isItemSelectable(int index);

    /**
     * The row came into view.
     */
    void onItemShown(int index);

    /**
     * The row's view is reused for another row.
     */
    void onItemHidden(int index);
}
