/*
 * Row source and button handler that SmsRecommendAdapter calls for group text, paging, copy and
 * share.
 */
package unnamed;

public interface SmsListCallback {
    public boolean loadMore(int start);

    public String getContent(int position);

    public int getCount();
    
    public void onCopy(int position);
    
    public void onShare(int position);
}
