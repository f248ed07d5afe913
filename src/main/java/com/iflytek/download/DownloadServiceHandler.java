/*
 * Runs DownloadService commands one at a time on a looper thread, sending each one by its what
 * code to a service method. Callers submit through enqueue, which counts each accepted message.
 * dispatchMessage lowers that count after handling and then calls the service's onMessageHandled,
 * so hasPendingMessages reflects queued work. Before acting, handleMessage waits on the service's
 * binderLock until HandlerServiceConnection has stored the handler binder. release empties the
 * queue, quits the looper and makes later enqueue calls return false.
 */
package com.iflytek.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.util.log.Logging;

import java.lang.ref.WeakReference;

final class DownloadServiceHandler extends Handler
{
    /**
     * Counts messages accepted by enqueue but not yet dispatched; it is read and written only
     * through the synchronized accessors, which use this object's monitor.
     */
    private int pendingCount = 0;
    /**
     * Volatile so that enqueue on a caller thread sees a release made from another thread.
     */
    private volatile boolean released = false;
    /**
     * Weak so queued work does not keep the service alive; once it is cleared, handleMessage skips
     * every message and dispatchMessage skips the onMessageHandled callback.
     */
    WeakReference<DownloadService> serviceRef;
    
    public DownloadServiceHandler(DownloadService service,
        Looper looper)
    {
        super(looper);
        serviceRef = new WeakReference<DownloadService>(service);
    }
    
    public final boolean hasPendingMessages()
    {
        return getPendingCount() > 0;
    }
    
    public final void release()
    {
        // Removed messages never reach dispatchMessage, so the count is reset here rather than
        // decremented for each one.
        super.removeCallbacksAndMessages(null);

        resetPendingCount();
        
		Looper looper = getLooper();
		if (looper != null)
	    {
	        // Quitting discards anything still queued and lets the looper's thread finish.
	        looper.quit();
	    }
        
        released = true;
    }
    
    /**
     * Enqueue a message to be processed on the looper thread.
     */
    public final boolean enqueue(Message message)
    {
        // Checked first so nothing is posted to a quit looper after release.
        if (released)
            return false;
        
        boolean success = super.sendMessage(message);
        if (success)
        {
            // Counted only when the queue accepted the message, which matches the single decrement
            // in dispatchMessage.
            adjustPendingCount(true);
        }
        return success;
    }
    
    private synchronized int getPendingCount()
    {
        return pendingCount;
    }
    
    private synchronized void adjustPendingCount(boolean add)
    {
        if (add)
        {
            pendingCount += 1;
        }
        else
        {
            pendingCount -= 1;
        }
        
        if (Logging.isDebugLogging())
        {
            Logging.d(
                DownloadService.TAG,
                "add or remove : " + add
                    + ", current count : " + pendingCount);
        }
    }
    
    private synchronized void resetPendingCount()
    {
        pendingCount = 0;
    }
    
    @Override
    public final void dispatchMessage(Message message)
    {
        super.dispatchMessage(message);
        
        // Decremented only after the handler has run, so the count still includes the message
        // being processed; onMessageHandled then sees the updated count.
        adjustPendingCount(false);
        
        DownloadService context =
            serviceRef.get();
        
        if (context != null)
        {
            context.onMessageHandled();
        }
    }
    
	@Override
	public final void handleMessage(Message msg) {
		DownloadService context = serviceRef.get();
        if (context != null)
        {
            // Wait up to one second for the handler service to be bound
            synchronized (context.binderLock)
            {
                if (context.handlerBinder == null)
                {
                    try
                    {
                        // Bounded wait of 1000 ms; HandlerServiceConnection notifies this lock
                        // once it has set the binder.
                        context.binderLock.wait(1*1000);
                    }
                    catch (InterruptedException e) {}
                }

                // Still unbound after the wait: the message is dropped without calling the
                // service.
                if (context.handlerBinder == null)
                	return;
            }

            // Each code carries its own payload: a DownloadInfo for 1, 3, 4, 11, 13 and 14, a
            // DownloadMessageData for 2, a Boolean for 12, a Long id for 15 to 17, and none for 18
            // to 21.
            switch (msg.what){
            case 1:
            {
                DownloadInfo info = (DownloadInfo)msg.obj;
                if (info != null)
                {
                	context.handleDownloadState(info.mTotalBytes, info.mMimeType,
                    		info.mFilePath, info.mETag, info.mId);
                }
            }
                break;
                
            case 2:
                DownloadMessageData msgData = (DownloadMessageData)msg.obj;
                context.handleDownloadComplete(msgData.code, msgData.path,  msgData.bytes);
                break;

            case 4:
            {
                DownloadInfo info = (DownloadInfo)msg.obj;
                if (info != null)
                {
                    long bytes = info.mCurrentBytes;
                    int percent = msg.arg1;
                	context.handleDownloadProgress(bytes, info.mId);
                }
            }
                break;

            case 3:
            {
                DownloadInfo info = (DownloadInfo)msg.obj;
                if (info != null)
                {
                	context.handleDownloadStart(info.mFilePath, info.mId);
                }
                break;
            }
            
            case 14:
            {
            	DownloadInfo info = (DownloadInfo)msg.obj;
            	long id = info.getId();
            	// A negative id means the caller knows only the URL, so the id is looked up in the
            	// download database; if no row matches, the negative id is passed on unchanged.
            	if(id < 0 && info.getUrl() != null) {
    	        	DownloadInfo dbInfo = context.downloadDb.queryByUrl(info.getUrl());
    	        	if(dbInfo != null) {
    	        		id = dbInfo.getId();
    	        	}
            	}
            	
            	context.deleteDownload(id);
            }
            	break;

            case 13:
            {
        	    DownloadInfo info = (DownloadInfo)msg.obj;
        	    long id = info.getId();
        	    // Resolves the id from the URL in the same way as case 14.
        	    if(id < 0 && info.getUrl() != null) {
	        	    DownloadInfo dbInfo = context.downloadDb.queryByUrl(info.getUrl());
	        	    if(dbInfo != null) {
	        		    id = dbInfo.getId();
	        	    }
        	    }
        	
        	    context.setDownloadVisibility(id, info.mVisibility);
            }
            break;
                
            case 11:
            {
                DownloadInfo info = (DownloadInfo)msg.obj;
                context.addDownloadTask(info);
            }
                break;
            
            case 12:
                context.recoverDownloads((Boolean)msg.obj);
                break;
            case 15:
            	context.loadDownloadTask((Long)msg.obj);
            	break;
            case 16:
            	context.pauseDownloadTask((Long)msg.obj);
            	break;
            case 17:
            	context.resumeDownloadTask((Long)msg.obj);
            	break;
            case 18:
            	context.pauseAllDownloads();
            	break;
            case 19:
            	context.resumeAllDownloads();
            	break;
            case 20:
            	context.resumeForMobileNetwork();
            	break;
            case 21:
            	context.resumeForWifi();
            }
        }
	}
}
