/*
 * Starts the Aitalk5_3 ASR service on whatever thread runs it, setting the accessor's asrStarted
 * flag before the call.
 */
package com.iflytek.business.speech.aitalk.impl;

import com.iflytek.aitalk.Aitalk5_3;

final class AsrStartTask
  implements Runnable
{
  final Aitalk53Accessor accessor;

  AsrStartTask(Aitalk53Accessor accessor)
  {
    this.accessor = accessor;
  }

  @Override
  public final void run()
  {
    this.accessor.asrStarted = true;
    Aitalk5_3.startAsrService();
  }
}
