/*
 * Uploads contact names to a speech recognition engine and reports the outcome in a dialog.
 * onContactsLoaded deduplicates the names, uploads them only when permission "030001" is granted,
 * records the imported set on success and posts code 2 with the list in obj and a status in arg1
 * (0 success, 1 failure). handleImportResult, reached through the handler, stores the sync time,
 * builds a summary and calls the result callback on success, or shows a failure text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AsrContactImporter extends AbstractContactImporter
{
  protected AsrInput asrInput;

  public AsrContactImporter(Context context, SpeechDialogShower dialogShower, AsrInput asrInput)
  {
    super(context, dialogShower);
    this.asrInput = asrInput;
  }

  /**
   * Returns "" for null or empty input; with three or fewer names joins all of them with the
   * separator, otherwise three distinct random names, a separator and a "more" suffix, e.g. with
   * "," and names A to E something like "D,A,C," plus the suffix.
   */
  protected final String buildSummaryText(List<String> names)
  {
    if ((names == null) || (names.size() == 0))
      return "";
    String separator = this.context.getString(StringRes.nameSeparator);
    StringBuilder builder = new StringBuilder();
    int size = names.size();
    if (3 < size)
    {
      // pick three distinct random names
      Random random = new Random();
      int[] picked = new int[3];
      for (int j = 0; j < picked.length; j++)
        picked[j] = -1;
      int k = 0;
      // An index already picked is redrawn, so the loop runs until three different indexes are
      // found; size is above 3 here, so it ends.
      while (k < 3)
      {
        int index = random.nextInt(size);
        boolean used = false;
        for (int n = 0; n < k; n++)
        {
          if (picked[n] == index)
          {
            used = true;
            break;
          }
        }
        if (used)
        {
          DebugLog.d(TAG, "random index same with old " + index);
          continue;
        }
        DebugLog.d(TAG, "use new random index = " + index);
        builder.append((String)names.get(index));
        picked[k] = index;
        // Separators go only between the three names; the one before the suffix is appended after
        // the loop.
        if (k < 2)
          builder.append(separator);
        k++;
      }
      builder.append(separator);
      builder.append(this.context.getString(StringRes.moreNamesSuffix));
    }
    else
    {
      for (int i = 0; i < size; i++)
      {
        builder.append((String)names.get(i));
        if (i < size - 1)
          builder.append(separator);
      }
    }
    return builder.toString();
  }

  @Override
  protected void handleImportResult(Message message)
  {
    // arg1 0 means the upload succeeded, as set in onContactsLoaded.
    boolean success = message.arg1 == 0;
    String title = this.context.getString(StringRes.asrImportTitle);
    String text;
    if (success)
    {
      long now = System.currentTimeMillis();
      PreferenceHelper.settingsStore.put("last_syn_contact_time", Long.valueOf(now), true);
      // obj is the deduplicated list, so the count shown is distinct names; the text is prefix,
      // count, count suffix, summary, success suffix.
      ArrayList names = (ArrayList)message.obj;
      text = this.context.getString(StringRes.uploadSuccessPrefix) + names.size() + this.context.getString(StringRes.uploadCountSuffix) + buildSummaryText(names) + this.context.getString(StringRes.uploadSuccessSuffix);
      if (this.resultCallback != null)
        this.resultCallback.onImportFinished();
    }
    else
    {
      text = this.context.getString(StringRes.uploadFailed);
    }
    Dialog dialog = DialogBuilder.createAlertDialog(this.context, title, text);
    this.dialogShower.showDialog(this.context, dialog);
  }

  @Override
  protected void onContactsLoaded(String[] names)
  {
    ArrayList distinct = distinctNames(names);
    if ((distinct == null) || (distinct.size() == 0))
    {
      this.handler.sendEmptyMessage(1);
      return;
    }
    boolean uploaded;
    // Without the permission no upload is attempted and the result is reported as a failure.
    if (BlcConfig.hasPermission("030001"))
    {
      String[] nameArray = (String[])distinct.toArray(new String[0]);
      uploaded = this.asrInput.uploadContact(nameArray);
      // Only a successful upload records the names as the current imported contacts.
      if (uploaded)
        this.contactManager.saveCurrentImportContacts(distinct, false);
    }
    else
    {
      uploaded = false;
    }
    // Code 2 makes the handler call handleImportResult with this message.
    Message message = this.handler.obtainMessage();
    message.what = 2;
    message.arg1 = uploaded ? 0 : 1;
    message.obj = distinct;
    this.handler.sendMessage(message);
  }

  public void startImport()
  {
    startImport(this.context.getString(StringRes.asrImportTitle), this.context.getString(StringRes.asrImportProgress));
  }
}
