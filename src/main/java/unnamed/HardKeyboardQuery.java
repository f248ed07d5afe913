package unnamed;

/**
 * Typed hard-keyboard getters; these throw unless isAvailable is true.
 */
public interface HardKeyboardQuery extends Availability {
	ComposingState getKeyboardType();
	String getKeyboardTip();
	boolean isShowEffective();

	/**
	 * Name of the hard keyboard the adapter data was loaded for.
	 */
	String getName();
}
