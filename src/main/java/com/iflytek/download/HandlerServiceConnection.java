/*
 * Receives the bind callbacks for the download handler service and stores its binder on
 * DownloadService. Storing it wakes a handler thread that is blocked in its one-second wait on the
 * binder lock.
 */
package com.iflytek.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.util.log.Logging;

final class HandlerServiceConnection implements ServiceConnection
{
    final DownloadService service;
    
    HandlerServiceConnection(DownloadService service)
    {
        this.service = service;
    }
    
    @Override
    public final void onServiceConnected(
        ComponentName name,
        IBinder binder)
    {
        Logging.d(DownloadService.TAG, "HandlerServiceConnection has connected");
        synchronized (service.binderLock)
        {
            service.handlerBinder = (AbsDownloadHandlerBinder)binder;
            // notify wakes one waiting thread, and the handler checks handlerBinder again after it
            // wakes.
            service.binderLock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        service.handlerBinder = null;
    }
}
