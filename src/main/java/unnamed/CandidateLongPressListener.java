/*
 * Dialog button listener that passes a long-pressed candidate's index, text and handling status to
 * the owner's decoder when the positive button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;

final class CandidateLongPressListener
  implements DialogInterface.OnClickListener
{
  final int candidateIndex;
  final String candidateText;
  final DecodeHelperImpl.CandidateLongPressHandleStatus status;
  final InputHandler2 owner;

  CandidateLongPressListener(InputHandler2 owner, int candidateIndex, String candidateText, DecodeHelperImpl.CandidateLongPressHandleStatus status)
  {
    this.owner = owner;
    this.candidateIndex = candidateIndex;
    this.candidateText = candidateText;
    this.status = status;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // -1 is DialogInterface.BUTTON_POSITIVE; negative or neutral clicks do nothing.
    if (-1 == which)
      this.owner.decoder.handleLongPress(this.candidateIndex, this.candidateText, this.status);
  }
}
