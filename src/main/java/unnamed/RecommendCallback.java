/*
 * Called by CallbackMessageHandler for messages 0 and 1.
 */
package unnamed;

public interface RecommendCallback
{
	void onLoadResult(int resultType, int pending);
	
	void refreshList();
}
