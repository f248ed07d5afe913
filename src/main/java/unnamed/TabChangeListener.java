package unnamed;

/**
 * Told when a paged tab view moves to another page; BasePageTopTabView relays its ViewPager's
 * page selection here.
 */
public interface TabChangeListener {
    /**
     * index is the ViewPager page position, counted from zero.
     */
    public void onTabSelected(int index);
}
