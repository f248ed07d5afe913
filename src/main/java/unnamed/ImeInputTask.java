/*
 * A work task that captures text, source, a flag and an index at construction. When executed, it
 * applies the text, source and index to the IME through applyThemeFile.
 */
package unnamed;

import com.iflytek.inputmethod.xiaomi.FlyIME;
import com.iflytek.thread.WorkTask;

public final class ImeInputTask extends WorkTask
{
  final boolean commit;
  final int index;
  final FlyIME ime;
  final String source;
  final String text;

  public ImeInputTask(FlyIME ime, String text, String source, boolean commit, int index)
  {
    this.ime = ime;
    this.text = text;
    this.source = source;
    this.commit = commit;
    this.index = index;
  }

  @Override
  protected final void execute()
  {
    FlyIME target = this.ime;
    String themeText = this.text;
    String themeSource = this.source;
    boolean shouldCommit = this.commit;
    // The fields are final and Strings are immutable, so the call uses exactly the values passed
    // to the constructor, however late the task runs.
    target.applyThemeFile(themeText, themeSource, this.index);
  }
}
