/*
 * Uploads words the user typed for speech recognition, as an AsyncTask tied to
 * UserWordsUploadActivity. onPreExecute replaces the activity's dialog with a progress dialog.
 * doInBackground keeps only the Chinese characters of each line, uploads them, caches them and
 * saves the raw text. onPostExecute turns the result code into an alert: 0 is success, 2 means
 * nothing was uploadable or no decoder was available, and any other code is failure.
 */
package unnamed;

import android.os.AsyncTask;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.PrivacyCache;
import com.iflytek.inputmethod.setting.speech.UserWordsUploadActivity;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

/**
 * 异步上传用户词语
 *
 */
public final class UserWordsUploadTask extends AsyncTask<String, Integer, Integer> 
{
	/**
	 * 所在的Activity
	 */
	final UserWordsUploadActivity activity;

	/**
	 * 
	 * @param owner 所在的Activity
	 */
    private UserWordsUploadTask(UserWordsUploadActivity owner)
    {
	    super();
	    activity = owner;
    }

	/**
	 * 
	 * @param owner 所在的Activity
	 * @param unused 未使用
	 */
    public UserWordsUploadTask(UserWordsUploadActivity owner, byte unused)
    {
	    // The byte argument only selects this public constructor.
	    this(owner);
    }

	@Override
    protected final void onCancelled()
    {

    }

	@Override
    protected final void onPostExecute(Integer result)
    {
    	// No alert is shown for an activity that is already finishing.
    	if(activity.isFinishing())
    	{
    		return;
    	}
		UserWordsUploadActivity.dismissDialog(activity);
		String strTip = null;
		// Result 1, and any code other than 0 or 2, shows the failure message.
		if(0 == result)
    	{
    		strTip = this.activity.getString(ResourceIds.user_words_upload_success);
    	}
    	else if(2 == result)
    	{
    		strTip = this.activity.getString(ResourceIds.user_words_upload_unavailable);
    	}
    	else
    	{
    		strTip = this.activity.getString(ResourceIds.user_words_upload_failed);
    	}
		UserWordsUploadActivity.setDialog(activity, DialogBuilder.createAlertDialog(this.activity, this.activity.getString(ResourceIds.user_words_upload_title),
    			strTip));
		UserWordsUploadActivity.getDialog(activity).show();
    }

	@Override
    protected final void onPreExecute()
    {
		// Closes any earlier dialog before showing a new one. The progress dialog gets no cancel
		// listener.
		UserWordsUploadActivity.dismissDialog(activity);
    	String title = this.activity.getString(ResourceIds.user_words_upload_title);
    	String tip = this.activity.getString(ResourceIds.user_words_uploading);
    	UserWordsUploadActivity.setDialog(activity, DialogBuilder.createIndeterminateProgressDlg(this.activity, title, tip, null));
    	UserWordsUploadActivity.getDialog(activity).show();
    }

	@Override
    protected final Integer doInBackground(String... params)
    {
		int result = 0;
	    // Exactly one input string is expected. A null or different-length argument list returns 2
	    // and saves nothing.
	    if (null != params && 1 == params.length)
        {
	        String text = params[0];
	        // Each line of the input is filtered on its own.
	        String[] arr = text.split("\n");
	        //只保存中文及保存的text词语
	        StringBuilder chinese = new StringBuilder();
	        ArrayList<String> cnText = new ArrayList<String>();
	        StringBuilder strSave = new StringBuilder();
	        for (String s : arr)
	        {
	        	if(null != s && s.length() > 0)
	        	{
	        		char c;
	        		// The buffer is reused, so it is emptied before each line.
	        		chinese.delete(0, chinese.length());
	        		for(int i = 0; i < s.length(); i++)
	        		{
	        			c = s.charAt(i);
	        			// Keeps characters in 0x4E00 to 0x9FBB, the CJK Unified Ideographs block.
	        			// For example, "ab中文1" keeps "中文", and "abc" contributes nothing.
	        			if(c >= 0x4e00 && c <= 0x9fbb)
	        			{
	        				chinese.append(c);
	        			}
	        		}
	        		if(chinese.length() > 0)
	        		{
	        			strSave.append(chinese);
	        			strSave.append('\n');
	        			// Example: the input "中\nx\n文" gives cnText ["中","文"] and strSave
	        			// "中\n文\n".
	        			cnText.add(chinese.toString());
	        		}
	        	}
	        }
	        if(!cnText.isEmpty())
	        {
	        	// Without an input decoder the result is 2, but the filtered words are still
	        	// cached below.
	        	if(UserWordsUploadActivity.getInputDecode(activity) !=  null)
	        	{
		            // Sends the filtered words with the upload title string as the first argument.
		            // A false return makes the result 1.
		            boolean isOK = UserWordsUploadActivity.getInputDecode(activity).getAsrInput().uploadUserWord(this.activity
		                    .getString(ResourceIds.user_words_upload_title), cnText.toArray(new String[0]));
		            if (!isOK)
		            {
		                result = 1;
		            }
	        	}
	        	else
	        	{
	        		result = 2;
	        	}
	        	CacheManager cacheManager = CacheManager.getInstance(this.activity);
	        	// 隐私缓存表
	        	PrivacyCache pTable = (PrivacyCache) cacheManager.getCacheTable(1);
	        	// Caching is skipped when the table is unavailable.
	        	if(null != pTable)
	        	{
	        		pTable.setCacheContent(3, strSave.toString(), true);
	        	}
	        }
	        else
	        {
	        	// Text with no Chinese characters is reported as 2, and nothing is uploaded or
	        	// cached.
	        	result = 2;
	        }
	        // The raw text is saved whatever the upload outcome, whenever a single input string
	        // was given.
	        UserWordsUploadActivity.saveText(activity, text);
        }
	    else
	    {
	    	result = 2;
	    }
	    return result;
    }
}
