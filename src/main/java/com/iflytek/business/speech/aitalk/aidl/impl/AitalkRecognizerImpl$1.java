/*
 * Connects the owner to the remote recognizer service. On connection the binder is wrapped as an
 * IAitalkRecognizer and stored in the owner, and then the owner's listener, if set, gets onBind.
 * On disconnection the stored interface is set back to null.
 */
package com.iflytek.business.speech.aitalk.aidl.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.business.speech.aitalk.aidl.IAitalkRecognizer;

final class AitalkRecognizerImpl$1 implements ServiceConnection
{
  final AitalkRecognizerImpl owner;

  AitalkRecognizerImpl$1(AitalkRecognizerImpl owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    this.owner.mAitalkRecognizer = IAitalkRecognizer.Stub.asInterface(binder);
    if (this.owner.mAitalkListener != null)
    {
      try
      {
        // A RemoteException thrown by the listener is ignored, and the stored interface stays set.
        this.owner.mAitalkListener.onBind();
      }
      catch (RemoteException remoteException)
      {
      }
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    this.owner.mAitalkRecognizer = null;
  }
}
