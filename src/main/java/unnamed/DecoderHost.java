/*
 * An input context that can also be reset, and that exposes both the decoding engine binder and
 * its InputDecode interface.
 */
package unnamed;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

public abstract interface DecoderHost extends InputContext
{
  public abstract void reset();

  public abstract DecoderBinder getEngine();

  public abstract InputDecode getInputDecode();
}
