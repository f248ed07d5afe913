/*
 * Adds contact names as user words to a keystroke input engine. onContactsLoaded strips each name
 * to characters in U+4E00 to U+9FBB, adds those of two or more characters to the engine, saves the
 * dictionary and the imported list, records the sync time and posts code 2; handleImportResult
 * then picks a dialog from the two counts. The count array is the state shared between the two
 * methods.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

public final class KeystrokeContactImporter extends AbstractContactImporter
{
  // [0] = words added to the engine, [1] = contacts read
  private int[] importCounts = new int[2];
  private KeystokeInput keystrokeInput;

  public KeystrokeContactImporter(Context context, SpeechDialogShower dialogShower, KeystokeInput keystrokeInput)
  {
    super(context, dialogShower);
    this.keystrokeInput = keystrokeInput;
  }

  @Override
  protected final void handleImportResult(Message message)
  {
    // Some added and some not gives the partial text with added and skipped counts, e.g. 10 read
    // and 7 added shows 7 and 3; all added shows the read count; none added shows "contacts empty"
    // if nothing was read, else "no valid names".
    if (this.importCounts[0] > 0)
    {
      if (this.importCounts[1] - this.importCounts[0] > 0)
      {
        String text = String.format(this.context.getString(StringRes.importPartialFormat), new Object[] { Integer.valueOf(this.importCounts[0]), Integer.valueOf(this.importCounts[1] - this.importCounts[0]) });
        this.progressDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(StringRes.localImportTitle), text);
        this.dialogShower.showDialog(this.context, this.progressDialog);
      }
      else
      {
        String text = String.format(this.context.getString(StringRes.importAllFormat), new Object[] { Integer.valueOf(this.importCounts[1]) });
        this.progressDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(StringRes.localImportTitle), text);
        this.dialogShower.showDialog(this.context, this.progressDialog);
      }
    }
    else if (this.importCounts[1] == 0)
    {
      this.progressDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(StringRes.localImportTitle), this.context.getString(StringRes.contactsEmpty));
      this.dialogShower.showDialog(this.context, this.progressDialog);
    }
    else
    {
      this.progressDialog = DialogBuilder.createAlertDialog(this.context, this.context.getString(StringRes.localImportTitle), this.context.getString(StringRes.noValidContactNames));
      this.dialogShower.showDialog(this.context, this.progressDialog);
    }
  }

  @Override
  protected final void onContactsLoaded(String[] names)
  {
    // Requires a non-null array; the base class calls this only with a non-empty one.
    this.importCounts[1] = names.length;
    int added;
    if ((names != null) && (this.keystrokeInput != null))
    {
      ArrayList<String> importedNames = new ArrayList<String>();
      StringBuilder builder = new StringBuilder();
      added = 0;
      for (String name : names)
      {
        // Cancelling returns at once, skipping the saves and the code 2 message.
        if (this.cancelled)
          return;
        // The check runs before each name, so adding stops once 2049 words are in; later names are
        // not imported.
        if (added > 2048)
          break;
        builder.delete(0, builder.length());
        if (name != null)
        {
          for (int m = 0; m < name.length(); m++)
          {
            char c = name.charAt(m);
            if ((c >= '\u4e00') && (c <= '\u9fbb'))
              builder.append(c);
          }
          // Names reduced to a single character are skipped.
          if (builder.length() > 1)
          {
            String word = builder.toString();
            // Each stripped name of two or more characters is kept in importedNames even when the
            // engine rejects it; only accepted ones count toward added, and duplicates are not
            // filtered.
            if (this.keystrokeInput.addUserWordToEngine(word.toCharArray(), 1))
              added++;
            importedNames.add(word);
          }
        }
      }
      // Dictionary, import list and preferences are saved once after the loop, also when the limit
      // ended it.
      this.keystrokeInput.saveUserWordsToDictionary();
      this.contactManager.saveCurrentImportContacts(importedNames, true);
      PreferenceHelper.settingsStore.put("last_contacts_import_del", Boolean.valueOf(false), true);
      long now = System.currentTimeMillis();
      PreferenceHelper.settingsStore.put("last_local_syn_contact_time", Long.valueOf(now), true);
    }
    else
    {
      added = 0;
    }
    this.importCounts[0] = added;
    // Code 2 makes the handler call handleImportResult.
    this.handler.sendEmptyMessage(2);
  }

  public final void startImport()
  {
    startImport(this.context.getString(StringRes.localImportTitle), this.context.getString(StringRes.localImportProgress));
  }
}
