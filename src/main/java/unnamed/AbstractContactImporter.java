/*
 * Imports the device's contact names into an input engine behind a cancellable progress dialog.
 * startImport sets the title, shows the dialog through the dialog shower, clears the cancelled
 * flag and starts an asynchronous name query with this object as listener. onContactQueryFinish
 * then hands non-empty results to onContactsLoaded, which subclasses override to do the actual
 * import. Outcomes are posted to the handler as codes 0 (no contacts), 1 (no usable names) and 2
 * (import finished), which the handler turns into dialogs or a handleImportResult call. cancel
 * sets the shared cancelled flag, which the query callback and the handler check before acting.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.contact.interfaces.ContactListener;
import com.iflytek.contact.manager.ContactManager;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class AbstractContactImporter
  implements ContactListener
{
  protected static final String TAG = AbstractContactImporter.class.getSimpleName();
  /**
   * Set by cancel and cleared by startImport; read by the query callback, the result handler and
   * subclass loops so work stops after the user cancels.
   */
  protected boolean cancelled;
  protected Context context;
  protected ContactManager contactManager;
  protected SpeechDialogShower dialogShower;
  protected Handler handler = new ImportResultHandler(this);
  protected Dialog progressDialog;
  protected ImportResultCallback resultCallback;
  protected String title;

  public AbstractContactImporter(Context context, SpeechDialogShower dialogShower)
  {
    this.context = context;
    this.dialogShower = dialogShower;
    this.contactManager = new ContactManager(context);
  }

  /**
   * Returns null when there are no names or none keep a character in the range, otherwise each
   * remaining name once; the HashSet drops input order, so the list order is unspecified. For
   * example {"张三", "Tom张三", "Tom"} reduces to ["张三", "张三"] and then to ["张三"].
   */
  protected static ArrayList distinctNames(String[] names)
  {
    if (DebugLog.isDebugLogging())
      DebugLog.d(TAG, "contacts size = " + (names != null ? (Object)Integer.valueOf(names.length) : " is null"));
    ArrayList chineseNames = extractChineseNames(names);
    if (DebugLog.isDebugLogging())
      DebugLog.d(TAG, "remove not chinese char names' size = " + (chineseNames != null ? (Object)Integer.valueOf(chineseNames.size()) : " is null"));
    ArrayList distinct = null;
    if ((chineseNames != null) && (chineseNames.size() != 0))
    {
      distinct = new ArrayList();
      distinct.addAll(new HashSet(chineseNames));
    }
    if (DebugLog.isDebugLogging())
      DebugLog.d(TAG, "distinct names's size = " + (distinct != null ? (Object)Integer.valueOf(distinct.size()) : " is null"));
    return distinct;
  }

  /**
   * Keeps only characters from U+4E00 to U+9FBB in each name, skipping null names and names with
   * none left; a null or empty array gives null, but if no name qualifies the result is an empty
   * list.
   */
  private static ArrayList extractChineseNames(String[] names)
  {
    if ((names == null) || (names.length == 0))
      return null;
    StringBuilder builder = new StringBuilder();
    ArrayList result = new ArrayList();
    for (String name : names)
    {
      if (name != null)
      {
        // The builder is reused, so it is cleared so characters from the previous name don't carry
        // over.
        builder.delete(0, builder.length());
        // keep only CJK unified ideographs
        for (int k = 0; k < name.length(); k++)
        {
          char c = name.charAt(k);
          if ((c >= '\u4e00') && (c <= '\u9fbb'))
            builder.append(c);
        }
        // When no character was dropped, the original string is added rather than the builder's
        // text.
        if (builder.length() > 0)
          if (name.length() != builder.length())
            result.add(builder.toString());
          else
            result.add(name);
      }
    }
    return result;
  }

  public final void cancel()
  {
    this.cancelled = true;
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
  }

  protected abstract void handleImportResult(Message message);

  @Override
  public void onContactQueryFinish(String[] names, boolean flag)
  {
    // Results arriving after cancel are dropped, so no dialog appears for a cancelled import.
    if (this.cancelled)
      return;
    // A null or empty result posts code 0, the "contacts empty" case; otherwise the names go to
    // onContactsLoaded.
    if ((names != null) && (names.length != 0))
      onContactsLoaded(names);
    else
      this.handler.sendEmptyMessage(0);
  }

  /**
   * Default behaviour only posts code 1 when no usable name remains and posts nothing otherwise,
   * so an importing subclass must send code 2 itself.
   */
  protected void onContactsLoaded(String[] names)
  {
    ArrayList distinct = distinctNames(names);
    if ((distinct == null) || (distinct.size() == 0))
      this.handler.sendEmptyMessage(1);
  }

  public final void setResultCallback(ImportResultCallback resultCallback)
  {
    this.resultCallback = resultCallback;
  }

  public final void startImport(String title, String message)
  {
    this.title = title;
    this.progressDialog = DialogBuilder.createIndeterminateProgressDlg(this.context, title, message, new ImportCancelListener(this));
    if (this.dialogShower != null)
      this.dialogShower.showDialog(this.context, this.progressDialog);
    // cancelled is cleared before the query starts, so a previous cancel doesn't suppress this
    // run's callback.
    this.cancelled = false;
    this.contactManager.asyncQueryContactsName(this, false);
  }
}
