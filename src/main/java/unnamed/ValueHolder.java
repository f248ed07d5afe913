package unnamed;

/**
 * 返回值持有者。
 * <p>
 * 用于一次返回多个值。
 */
public final class ValueHolder {

	/**
	 * Lets a single call return an index, a value and a changed flag together.
	 */
	public int index;
	public Object value;
	public boolean changed;
}
