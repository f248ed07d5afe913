/*
 * Runs recognizer requests one at a time on a single high-priority worker thread. Callers wrap
 * each request in an MscMessage and enqueue it, and threadProc takes them in order and hands each
 * to a handler by action. Every handler works on the shared recognizer's engine, session timing
 * record, status and listener. A recognition goes SESSBEGIN, then AUDIOWRITE messages, then
 * AUDIOEND or ABORT; both of those end the engine session, empty the queue and set the status back
 * to INITED. Results are polled from the engine once after each audio write, and then repeatedly
 * after audio end until an error, a timeout, an abort or a stop.
 */
package com.iflytek.business.speech.msc.impl;

import com.iflytek.business.speech.msc.callback.RecognizerListener;
import com.iflytek.business.speech.msc.impl.MscRecognizer.AsrStatus;
import com.iflytek.thread.BaseThread;
import com.iflytek.vad.VadDebugRecorder;

import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

final class MscRecognitionThread extends BaseThread
{
    final MscRecognizer recognizer;
    
    /**
     * Unbounded FIFO between callers of enqueue and threadProc; clearQueue, handleAudioEnd and
     * handleAbort also empty it to drop pending requests.
     */
    LinkedBlockingQueue<MscMessage> queue = new LinkedBlockingQueue<MscMessage>( );
    
    MscRecognitionThread(MscRecognizer recognizer)
    {
        super( );
        this.recognizer = recognizer;
    }
    
    public final boolean enqueue( MscMessage msg )
    {
        // add does not block on this unbounded queue; it wakes the worker blocked in take, and
        // messages run in the order they were added.
        return this.queue.add( msg );
    }
    
    public final void clearQueue( )
    {
        try
        {
            // The NoSuchElementException catch covers another thread taking the last message
            // between isEmpty and remove; the loop then simply ends.
            while( !this.queue.isEmpty( ) )
            {
                this.queue.remove( );
            }
        }
        catch( NoSuchElementException e )
        {
        }
    }

    @Override
    protected final void threadProc( )
    {
        setPriority( Thread.MAX_PRIORITY );
        while( running )
        {
            MscMessage msg = null;
            try
            {
                // take blocks until a message arrives; an interrupt goes back to the loop test, so
                // the thread ends once running is false.
                msg = this.queue.take( );
            }
            catch( InterruptedException e )
            {
                continue;
            }
            
            if( null == msg )
            {
                continue;
            }
            
            // The casts rely on each action's payload: SESSBEGIN carries grammar id and params
            // strings, AUDIOWRITE a byte array with its Integer length, UPLOADCONTACT a string
            // array. Actions with no case here, such as UPLOADUSERDATA, are taken off the queue
            // and dropped.
            switch( msg.type )
            {
                case INIT:
                    handleInit( );
                    break;
                case UNINIT:
                    handleUnInit( );
                    break;
                case SESSBEGIN:
                    handleSessBegin( (String) msg.data, (String) msg.extra );
                    break;
                case AUDIOEND:
                    handleAudioEnd( );
                    break;
                case ABORT:
                    handleAbort( );
                    break;
                case UPLOADCONTACT:
                    handleUploadContact( (String[]) msg.data );
                    break;
                case AUDIOWRITE:
                    handleAudioWrite( (byte[]) msg.data, (Integer) msg.extra );
                    break;
                default:
                    break;
            }
        }
    }
    
    private void handleInit( )
    {
        recognizer.engine.initialize( recognizer.initParam, recognizer.timeout );
        VadDebugRecorder.clearDir( );
        MscLog.appendLog( "onAsrInit" );
    }
    
    private void handleUnInit( )
    {
        // Teardown order: the processing thread and recording first, then the engine session, then
        // the engine itself.
        recognizer.processThread.stop( 0 );
        recognizer.stopRecording( );
        recognizer.engine.sessionEnd( "unint\0" );
        recognizer.engine.unInitialize( );
        MscLog.appendLog( "onAsrUninit" );
    }
    
    private void handleSessBegin(String grammarId, String params)
    {
        // A session starts only if the engine re-initializes; markSsb is stamped just before
        // sessionBegin, so app_ssb is when the begin request was made.
        if( recognizer.engine.reInitialize( ) )
        {
            recognizer.sessionInfo.markSsb( );
            boolean result = recognizer.engine.sessionBegin( grammarId, params,
                    recognizer.sampleRate );
            if( result )
            {
                if( recognizer.listener != null )
                {
                    recognizer.listener.onEnd( );
                }
                // Success returns here without touching the status; only the failure path below
                // resets it.
                return;
            }
        }
        // Reached when reInitialize or sessionBegin fails: the engine's error code goes to the
        // listener and the status returns to INITED, so later AUDIOWRITE messages are ignored.
        recognizer.errDetail = "onAsrBegin error";
        MscLog.appendLog( recognizer.errDetail );
        if( null != recognizer.listener )
        {
            recognizer.listener.onError( recognizer.engine.getErrorCode( ) );
        }
        recognizer.setStatus( AsrStatus.INITED );
    }
    
    private void handleAudioWrite( byte[] audioData, int l )
    {
        // Audio is dropped when no session is live: status INITED (as after a failed begin or an
        // ended session), ABORT, or sessionStopped set.
        if( recognizer.getStatus( ) == AsrStatus.INITED
                || recognizer.getStatus( ) == AsrStatus.ABORT
                || recognizer.sessionStopped )
        {
            return;
        }

        // markFau keeps only the first write's time, so app_fau marks the first audio upload.
        recognizer.sessionInfo.markFau( );
        boolean ok = recognizer.engine.putAudioData( audioData, l );
        
        if( ok )
        {
            // Each accepted chunk is followed by one result poll; an error there reports the
            // engine code and aborts the recognition.
            if( MscResultStatus.error == processResult( ) )
            {
                recognizer.errDetail = "getResult error";
                MscLog.appendLog( recognizer.errDetail );
                if( null != recognizer.listener )
                {
                    recognizer.listener.onError( recognizer.engine.getErrorCode( ) );
                }
                recognizer.abortRecognize( );
            }
        }
        else
        {
            recognizer.errDetail = "putAudioData error";
            MscLog.appendLog( recognizer.errDetail );
            // Like the other branches, this one checks the listener before calling it.
            if( null != recognizer.listener )
            {
                recognizer.listener.onError( recognizer.engine.getErrorCode( ) );
            }
            recognizer.abortRecognize( );
        }
    }
    
    private void handleAudioEnd( )
    {
        // lau is stamped before endPutData, marking when the last audio was handed over.
        recognizer.sessionInfo.markLau( );
        if( recognizer.engine.endPutData( ) )
        {
            // start holds the time of the latest result, or of the start of polling if none has
            // come yet.
            long start = System.currentTimeMillis( );
            while( !recognizer.sessionStopped
                    && running
                    && recognizer.getStatus( ) != AsrStatus.ABORT )
            {
                MscResultStatus rs = processResult( );
                long now = System.currentTimeMillis( );
                if( MscResultStatus.error == rs )
                {
                    recognizer.errDetail = "onAsrEnd.getResult error";
                    MscLog.appendLog( recognizer.errDetail );
                    if( null != recognizer.listener )
                    {
                        if( recognizer.acceptingAudio )
                        {
                            recognizer.listener.onBegin( recognizer.engine.getErrorCode( ) );
                        }
                        else
                        {
                            recognizer.listener.onError( recognizer.engine.getErrorCode( ) );
                        }
                    }
                    break;
                }
                else if( MscResultStatus.hasResult == rs )
                {
                    recognizer.handleLr( );
                    // A new partial result restarts the wait timer.
                    start = now;
                }

                // diff is milliseconds since the latest result. Example: results at 0 and 4000 ms
                // and none after give start 4000; a poll at 19001 ms sees diff 15001, reports
                // 800004 and stops.
                long diff = (now - start);
                if( diff > 15000L )
                {
                    recognizer.errDetail = "onAsrEnd.getResult timeout";
                    MscLog.appendLog( recognizer.errDetail );
                    if( recognizer.listener != null )
                    {
                        recognizer.listener.onError( 800004 );
                    }
                    break;
                }
                else
                {
                    // Below the hard limit, when acceptingAudio is set and diff passes
                    // getResultTimeout, handleLr runs on each poll and the wait ends early only if
                    // the listener reports isReady; otherwise polling goes on toward 15000 ms.
                    if( recognizer.acceptingAudio
                            && diff > recognizer.getResultTimeout )
                    {
                        recognizer.handleLr( );
                        recognizer.errDetail = "onAsrEnd.getResult maybetimeout";
                        MscLog.appendLog( recognizer.errDetail );
                        if( recognizer.listener != null
                                && recognizer.listener.isReady( ) )
                        {
                            break;
                        }
                    }
                }
                sleep( recognizer.resultSleepTime );
            }
        }
        else
        {
            // endPutData failed, so there is no polling; the engine error is reported and the
            // shared teardown below still ends the session.
            recognizer.errDetail = "onAsrEnd.endPutData error";
            MscLog.appendLog( recognizer.errDetail );
            if( null != recognizer.listener )
            {
                if( recognizer.acceptingAudio )
                {
                    recognizer.listener.onBegin( recognizer.engine.getErrorCode( ) );
                }
                else
                {
                    recognizer.listener.onError( recognizer.engine.getErrorCode( ) );
                }
            }
        }
        
        // Every path through this method, success, error or timeout, reaches this teardown;
        // traffic counters and the sessinfo JSON are gathered before sessionEnd.
        int upFlow = recognizer.engine.getUpTrafficFlow( );
        int downFlow = recognizer.engine.getDownTrafficFlow( );
        recognizer.engine.setSessionParams( "sessinfo", recognizer.sessionInfo.toJson( ) );
        recognizer.engine.sessionEnd( "\0" );
        if( null != recognizer.listener )
        {
            recognizer.listener.onProgress( upFlow, downFlow );
            RecognizerListener currentListener = recognizer.listener;
        }
        try
        {
            // Requests still queued from this session, such as late AUDIOWRITE messages, are
            // dropped so they do not run against the next session.
            while( !queue.isEmpty( ) )
            {
                queue.remove( );
            }
        }
        catch( NoSuchElementException e )
        {
        }
        // The last result is handed on once the session has ended, so that a new session can
        // begin as soon as it is shown.
        boolean over = recognizer.sessionStopped;
        recognizer.setStatus( AsrStatus.INITED );
        MscLog.appendLog( "onAsrEnd" );
        if( over && null != recognizer.listener )
        {
            recognizer.listener.onAudioData( recognizer.engine.getResult( ), true );
        }
    }
    
    private void handleAbort( )
    {
        try
        {
            // Pending requests are dropped first, so audio queued before the abort is never sent
            // to the engine.
            while( !queue.isEmpty( ) )
            {
                queue.remove( );
            }
        }
        catch( NoSuchElementException e )
        {
        }
        if( null != recognizer.listener )
        {
            // As in handleAudioEnd, traffic figures and session timing are gathered before
            // sessionEnd; no result is delivered on abort.
            recognizer.listener.onProgress( recognizer.engine.getUpTrafficFlow( ),
                    recognizer.engine.getDownTrafficFlow( ) );
        }
        recognizer.engine.setSessionParams( "sessinfo", recognizer.sessionInfo.toJson( ) );
        recognizer.engine.sessionEnd( "user abort\0" );
        recognizer.setStatus( AsrStatus.INITED );
        MscLog.appendLog( "onAsrAbort" );
    }
    
    private void handleUploadContact( String[] contactItems )
    {
        String uploadContactList = "";
        // Items are joined with commas, then "/M" and "/W" and any remaining "/" and "?" are
        // stripped. Example: {"Anna/M", "Ben?"} becomes "Anna/M,Ben?" then "Anna,Ben". "/M" goes
        // before "/", otherwise "Anna/M" would leave "AnnaM".
        for( int i = 0; i < contactItems.length; i++ )
        {
            if( i != 0 && uploadContactList != "" )
            {
                uploadContactList += ",";
            }
            uploadContactList += contactItems[i];
        }
        uploadContactList = uploadContactList.replace( "/M", "" );
        uploadContactList = uploadContactList.replace( "/W", "" );
        uploadContactList = uploadContactList.replace( "/", "" );
        uploadContactList = uploadContactList.replace( "?", "" );
        if( recognizer.engine.uploadContact( uploadContactList ) )
        {
            // A null result means the upload failed; the listener is called only when set.
            if( null != recognizer.listener )
            {
                recognizer.listener.onResult( recognizer.engine.GetContactGrammarID( ) );
            }
        }
        else if( null != recognizer.listener )
        {
            recognizer.listener.onResult( null );
        }
        // The status returns to INITED whether or not the upload worked.
        recognizer.setStatus( AsrStatus.INITED );
    }
    
    /**
     * hasResult hands the result text to the listener; resultOver marks it as final, to be handed
     * on when the session ends (handleAudioEnd).
     */
    private MscResultStatus processResult( )
    {
        // Polls the engine once; both result kinds run handleLr and markResult, which updates frs
        // and lrs. The status is returned as read, so callers can tell an error from a result or
        // no result.
        MscResultStatus rst = recognizer.engine.getResultStatus( );
        switch( rst )
        {
            case hasResult:
                recognizer.handleLr( );
                recognizer.sessionInfo.markResult( );
                if( recognizer.listener != null )
                {
                    recognizer.listener.onAudioData( recognizer.engine.getResult( ), false );
                }
                break;
            case resultOver:
                recognizer.handleLr( );
                recognizer.sessionInfo.markResult( );
                recognizer.handleFinalResult( );
                break;
            default:
                break;
        }
        return rst;
    }
}
