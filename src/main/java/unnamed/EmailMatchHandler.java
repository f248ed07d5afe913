/*
 * Offers email completions as preedit text while the user types. matchEmailInput first matches the
 * whole text against the email cache; if nothing matches and an '@' is typed or present, it checks
 * the part up to the last '@' with a regex, looks up the part from the first '@' onward and shows
 * the missing remainder after the cursor. matched and matchedText carry state between calls.
 * handleKeyCode reacts to space and delete keys, consuming them while a match preedit is active
 * and otherwise updating matchedText and clearing matched. The email cache is loaded on first use.
 */
package unnamed;

import android.content.Context;

import com.iflytek.cache.entity.EmailData;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.util.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmailMatchHandler
{
  public EmailDataInitializer emailDataManager;
  private String domainPart;
  private Context context;
  private InputHost inputController;
  public Matcher matcher;
  public boolean matched;
  public String matchedText;
  public Pattern matchPattern;
  Pattern pattern;
  public TextEditAction inputState;

  public EmailMatchHandler(InputHost inputController, TextEditAction inputState)
  {
    this.inputController = inputController;
    this.context = inputController.getContext();
    this.inputState = inputState;
  }

  public final void matchEmailInput(String text)
  {
    // Stays true unless the checks below find no '@' to complete.
    boolean shouldMatch = true;
    String completion = null;
    boolean handled;
    // Any text after the cursor turns matching off and returns without a suggestion.
    if (this.inputState.hasTextAfterCursor())
    {
      this.matched = false;
      this.matchedText = null;
      handled = true;
    }
    else
    {
      String allText = this.inputState.getAllText();
      if (this.emailDataManager == null)
        this.emailDataManager = new EmailDataInitializer(this.context);
      // Lookup on the full text; a hit ends the call whether or not a completion is shown.
      EmailData data = this.emailDataManager.emailCache.queryEmailByLike(allText);
      if (data != null)
      {
        String content = data.getContent();
        String suffix;
        if ((allText != null) && (content != null))
          suffix = content.substring(allText.length());
        else
          suffix = null;
        // Only text with an '@' that isn't at the start gets the suffix shown; otherwise
        // matchedText just records the typed text.
        if ((allText != null) && (allText.indexOf('@') >= 0) && (!allText.startsWith("@")))
        {
          this.matchedText = data.getContent();
          if (suffix != null)
            this.inputController.setPreeditTextWithCursor(suffix, 0);
          else
            this.matched = false;
        }
        else
        {
          this.matchedText = allText;
        }
        handled = true;
      }
      else
      {
        handled = false;
      }
    }
    if (handled)
      return;
    // When not already matching, matching starts if the new text begins with '@' or the current
    // text already holds one, and never with text after the cursor.
    if (!this.matched)
    {
      if (!this.inputState.hasTextAfterCursor())
      {
        if ((text == null) || (text.length() == 0) || (text.charAt(0) != '@'))
        {
          String current = this.inputState.getAllText();
          if (!((current != null) && (current.indexOf('@') >= 0)))
            shouldMatch = false;
        }
      }
      else
      {
        shouldMatch = false;
      }
      this.matched = shouldMatch;
    }
    if (this.matched)
    {
      String allText = this.inputState.getAllText();
      // Flag 2 is Pattern.CASE_INSENSITIVE; the pattern is compiled once and reused.
      if (this.pattern == null)
        this.pattern = Pattern.compile("^[A-Za-z0-9_]+([-+.][A-Za-z0-9_]+)*@", 2);
      // local part including the last '@'
      String localPart = allText.substring(0, allText.lastIndexOf('@') + 1);
      boolean valid;
      // With no '@' the slice is empty and fails the length check; otherwise it must be over two
      // characters and fully match the pattern, e.g. "john.doe@".
      if ((localPart != null) && (localPart.length() > 2))
      {
        this.matcher = this.pattern.matcher(localPart);
        valid = this.matcher.matches();
      }
      else
      {
        valid = false;
      }
      // The domain part starts at the first '@', not the last, so with several '@' signs it
      // differs from the validated prefix.
      if (valid)
        this.domainPart = allText != null ? allText.substring(allText.indexOf('@')) : null;
      else
        this.domainPart = null;
      String domain = this.domainPart;
      if (domain != null)
      {
        if (this.emailDataManager == null)
          this.emailDataManager = new EmailDataInitializer(this.context);
        EmailData data = this.emailDataManager.emailCache.queryEmailByLike(domain);
        String fullDomain;
        if (data == null)
        {
          fullDomain = null;
        }
        else
        {
          fullDomain = data.getContent();
          // An entry equal to the typed domain gives no completion; e.g. typed "@gm" and stored
          // "@gmail.com" gives "ail.com".
          if (fullDomain.equals(domain))
            fullDomain = null;
        }
        if ((domain != null) && (fullDomain != null))
          completion = fullDomain.substring(domain.length());
      }
      if (completion == null)
        this.matchedText = allText;
      else
        this.matchedText = (allText + completion);
      // No completion turns matching off, so the next call starts over.
      if (completion != null)
        this.inputController.setPreeditTextWithCursor(completion, 0);
      else
        this.matched = false;
    }
  }

  public final boolean handleKeyCode(int keyCode)
  {
    if (DebugLog.isDebugLogging())
      DebugLog.d("EmailMatchHandle", " handleMatchEmailFun  isPreinputText : " + this.inputController.supportsPreinput(DecodeHelperImpl.PreinputType.MATCH) + "  keyCode: " + keyCode);
    switch (keyCode)
    {
    // -1071 and 62 (KEYCODE_SPACE) act as space; with a match preedit active, the host's
    // onSpeechCancel runs and the key is consumed.
    case -1071:
    case 62:
      if (this.inputController.supportsPreinput(DecodeHelperImpl.PreinputType.MATCH))
      {
        this.inputController.onSpeechCancel();
        return true;
      }
      this.matchedText = (this.matchedText + " ");
      break;
    // -1007 and 67 (KEYCODE_DEL) act as delete: with an active preedit the completion is cleared
    // and matchedText resynced; otherwise matchedText drops the last typed character, or becomes
    // null on empty text.
    case -1007:
    case 67:
    {
      if (this.inputController.supportsPreinput(DecodeHelperImpl.PreinputType.MATCH))
      {
        this.inputController.setPreeditTextWithCursor("", 0);
        this.matchedText = this.inputState.getAllText();
        return true;
      }
      String current = this.inputState.getAllText();
      this.matchedText = ((current != null) && (!current.equals(""))) ? current.substring(0, current.length() - 1) : null;
      break;
    }
    default:
      break;
    }
    // Paths reaching here end with matched false and return false, telling the caller the key was
    // not consumed.
    if (this.inputState.hasTextAfterCursor())
    {
      this.matched = false;
      this.matchedText = null;
    }
    this.matched = false;
    return false;
  }
}
