/*
 * Tracks a count against a limit that can only be raised by increments.
 */
package unnamed;

public class CountLimit
{
	protected int count;
	protected int limit;

	public final void setCount(int paramInt)
	{
		this.count = paramInt;
	}

	public final boolean isOverLimit()
	{
		// Equal is not over: a count of 5 with a limit of 5 gives false.
		return this.count > this.limit;
	}

	public final void increaseLimit(int paramInt)
	{
		this.limit += paramInt;
	}
}
