package unnamed;

/**
 * A tab page that loads its own data and reports whether a load is in progress.
 */
public interface TabPage extends ManagedView {
	/**
	 * 是否正在加载数据
	 * @return true:正在加载
	 */
	boolean isLoading();
	
	/**
	 * 加载第一页数据
	 */
	void loadFirstPage();
}
