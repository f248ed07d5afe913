/*
 * Delivers HTTP results to an OperationManager on this handler's thread. A message with what 1
 * carries an HttpRequestInfo, and its type, error code, id and operation info are passed to
 * onHttpResult; other codes are ignored.
 */
package com.iflytek.business.operation.impl;

import android.os.Handler;
import android.os.Message;

import com.iflytek.business.operation.entity.HttpRequestInfo;

import java.lang.ref.WeakReference;

final class OperationHandler extends Handler
{
  /**
   * Held weakly, so a queued message does not keep the manager alive; once the manager is
   * collected, messages are dropped.
   */
  private WeakReference<OperationManager> managerRef;

  public OperationHandler(OperationManager manager)
  {
    this.managerRef = new WeakReference<>(manager);
  }

  @Override
  public final void handleMessage(Message message)
  {
    OperationManager manager = this.managerRef.get();
    if (manager != null)
    {
      switch (message.what)
      {
      default:
        break;
      case 1:
        HttpRequestInfo requestInfo = (HttpRequestInfo)message.obj;
        manager.onHttpResult(requestInfo.getRequestType(), requestInfo.getErrorCode(), requestInfo.getRequestId(), requestInfo.getOperationInfo());
      }
    }
  }
}
