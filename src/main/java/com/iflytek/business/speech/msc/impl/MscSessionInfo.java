/*
 * Records one recognition session's milestones as millisecond offsets from markStart and
 * serializes them into the JSON text that the recognition thread sets as the engine's sessinfo
 * parameter before ending a session. The time and position fields start at -1 after reset and are
 * left out of the JSON while negative, so only milestones actually reached are reported.
 * First-only marks keep their earliest value, while last marks are overwritten on each call. The
 * audio wait lists pair each wait's offset with its length and appear as JSON arrays only when
 * non-empty.
 */
package com.iflytek.business.speech.msc.impl;

import android.os.SystemClock;

import com.iflytek.util.log.Logging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>this class used to record the msc recognition session info.
 * {@link #markStart()} sets the reference time of the session,
 * call {@link #markFau()} at first audio up
 * call {@link #markLau()} at last audio uploaded
 * then call {@link #markResult()} at each result received
 */
public class MscSessionInfo
{
    
    /**
     * Shared by all instances; used only by markStart to stamp app_start with millisecond
     * precision.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS");
    
    /**
     * Set by the constructor and not cleared by reset.
     */
    private int token;
    
    public int getToken( )
    {
        return token;
    }
    
    private String callerAppId;
    
    private String sid;
    
    private String loginId;
    
    public String getSid( )
    {
        return sid;
    }
    
    public String getLoginId( )
    {
        return loginId;
    }

    private String startDate;

    /**
     * elapsedRealtime at markStart, the base of every offset; being a monotonic clock, it is not
     * skewed by wall-clock changes.
     */
    private long startTime;
    
    /**
     * Set by markResult and not cleared by reset.
     */
    private boolean hasResult;
    

    /**
     * Offsets in ms from markStart; -1 means not reached and keeps the key out of the JSON.
     */
    private int ssb;

    private int stop;

    private int fau;

    private int lau;

    private int frs;

    private int lrs;
    
    private int recOpen;
    
    private int recReady;
    
    private int recStart;

    private int recClose;
    
    private int recUserStop;
    
    private int vadFau;
    
    private int vadLau;
    
    private int vadFos;
    
    private int vadEos;
    
    private int vadSpos;
    
    private int vadEpos;
    
    private int vadVpos;
    
    private int uiFrs;
    
    private int uiLrs;
    
    private ArrayList<Integer> auWaitTimes;
    
    private ArrayList<Integer> auWaitLengths;
    
    protected final void setCallerAppId( String appId )
    {
        this.callerAppId = appId;
    }
    
    public MscSessionInfo(int token)
    {
        this.token = token;
        auWaitTimes = new ArrayList<Integer>( );
        auWaitLengths = new ArrayList<Integer>( );
        // Running reset from the constructor gives new instances the same starting values as a
        // reused one.
        reset( );
    }
    
    public void reset( )
    {
        // reset leaves token, startTime, startDate and hasResult untouched, so offsets stay
        // relative to the previous markStart until it is called again.
        callerAppId = null;
        sid = null;
        loginId = null;
        auWaitTimes.clear( );
        auWaitLengths.clear( );
        ssb = -1;

        stop = -1;
        fau = -1;
        lau = -1;
        frs = -1;
        lrs = -1;
        recOpen = -1;
        recReady = -1;
        recStart = -1;
        recClose = -1;
        // recUserStop resets to 0, not -1; toJson always writes it, so a fresh session reports
        // rec_ustop as "0".
        recUserStop = 0;
        vadFau = -1;
        vadLau = -1;
        vadFos = -1;
        vadEos = -1;
        vadSpos = -1;
        vadEpos = -1;
        vadVpos = -1;
        uiFrs = -1;
        uiLrs = -1;
    }

    protected final void markStart( )
    {
        startTime = SystemClock.elapsedRealtime( );
        startDate = dateFormat.format( new Date( ) );
    }

    protected final void markStop( )
    {
        // Each mark subtracts startTime from the current elapsedRealtime and truncates to int; a
        // start at 10000 and a call at 10350 give 350.
        stop = (int) (SystemClock.elapsedRealtime( ) - startTime);
    }

    protected final void markSsb( )
    {
        ssb = (int) (SystemClock.elapsedRealtime( ) - startTime);
    }

    protected final void markFau( )
    {
        // Only the first call counts: with fau already 350, a later markFau leaves it, while
        // markLau overwrites on every call.
        if( fau < 0 )
        {
            fau = (int) (SystemClock.elapsedRealtime( ) - startTime);
        }
    }

    protected final void markLau( )
    {
        lau = (int) (SystemClock.elapsedRealtime( ) - startTime);
    }

    protected final void markResult( )
    {
        // One timestamp feeds both fields: results at 800 and 1500 ms leave frs 800 and lrs 1500.
        int resultTime = (int) (SystemClock.elapsedRealtime( ) - startTime);
        if( frs < 0 )
        {
            frs = resultTime;
        }
        lrs = resultTime;
        hasResult = true;
    }
    
    protected final void markRecOpen( )
    {
        recOpen = (int) (SystemClock.elapsedRealtime( ) - startTime);
    }
    
    protected final void markRecReady( )
    {
        recReady = (int) (SystemClock.elapsedRealtime( ) - startTime);
    }
    
    protected final void markRecStart( )
    {
        // First-only like fau; later calls keep the earliest recording start.
        if( recStart < 0 )
        {
            recStart = (int) (SystemClock.elapsedRealtime( ) - startTime);
        }
    }
    
    protected final void setRecUserStop( int l )
    {
        recUserStop = l;
    }
    
    protected final void markRecClose( )
    {
        recClose = (int) (SystemClock.elapsedRealtime( ) - startTime);
    }
    
    /**
     * Stores VAD positions as given rather than times; negative values are left out by toJson.
     */
    protected final void setVadPositions( int vs, int ve ,int vp )
    {
        vadSpos = vs;
        vadEpos = ve;
        vadVpos = vp;
    }

    protected final void markVad( )
    {
        // Tracks the first and latest VAD upload the same way markResult tracks results.
        int fau = (int) (SystemClock.elapsedRealtime( ) - startTime);
        if( vadFau < 0 )
        {
            vadFau = fau;
        }
        vadLau = fau;
    }
    
    protected final void addVadWait( int length )
    {
        // Each wait appends one pair: its offset to auWaitTimes and its length to auWaitLengths;
        // vadFos keeps the first wait, vadEos the latest.
        int now = (int) (SystemClock.elapsedRealtime( ) - startTime);
        auWaitTimes.add( now );
        auWaitLengths.add( length );
        if( vadFos < 0 )
        {
            vadFos = now;
        }
        vadEos = now;
    }
    
    protected final void markUiFrs( )
    {
        if( uiFrs < 0 )
        {
            uiFrs = (int) (SystemClock.elapsedRealtime( ) - startTime);
        }
    }
    
    protected final void markUiLrs( )
    {
        uiLrs = (int) (SystemClock.elapsedRealtime( ) - startTime);
        // With no earlier first UI result, the last one also becomes the first, so ui_frs is
        // present whenever ui_lrs is.
        if( uiFrs < 0 )
        {
            uiFrs = uiLrs;
        }
    }

    protected final String toJson( )
    {
        JSONObject json = new JSONObject( );
        if( null != callerAppId )
        {
            // Each put has its own try, so a JSONException on one key is printed and the other
            // keys are still written.
            try
            {
                json.put( "app_caller_appid", callerAppId );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( ssb >= 0 )
        {
            try
            {
                json.put( "app_ssb", ssb );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( null != startDate )
        {
            try
            {
                json.put( "app_start", startDate );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( stop >= 0 )
        {
            try
            {
                json.put( "app_stop", stop );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( fau >= 0 )
        {
            try
            {
                json.put( "app_fau", fau );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( lau >= 0 )
        {
            try
            {
                json.put( "app_lau", lau );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( frs >= 0 )
        {
            try
            {
                json.put( "app_frs", frs );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( lrs >= 0 )
        {
            try
            {
                json.put( "app_lrs", lrs );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( recOpen >= 0 )
        {
            try
            {
                json.put( "rec_open", recOpen );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( recReady >= 0 )
        {
            try
            {
                json.put( "rec_ready", recReady );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( recStart >= 0 )
        {
            try
            {
                json.put( "rec_start", recStart );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( recClose >= 0 )
        {
            try
            {
                json.put( "rec_close", recClose );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        // rec_ustop is written as a string, e.g. "1", unlike the numeric keys.
        String s = recUserStop + "";
        if( s != null )
        {
            try
            {
                json.put( "rec_ustop", s );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( vadFau >= 0 )
        {
            try
            {
                json.put( "vad_fau", vadFau );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( vadLau >= 0 )
        {
            try
            {
                json.put( "vad_lau", vadLau );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( vadFos >= 0 )
        {
            try
            {
                json.put( "vad_fos", vadFos );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( vadEos >= 0 )
        {
            try
            {
                json.put( "vad_eos", vadEos );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( vadSpos >= 0 )
        {
            try
            {
                json.put( "vad_spos", vadSpos );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( vadEpos >= 0 )
        {
            try
            {
                json.put( "vad_epos", vadEpos );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( vadVpos >= 0 )
        {
            try
            {
                json.put( "vad_vpos", vadVpos );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        putIntList( json, "vad_auwt", auWaitTimes );
        putIntList( json, "vad_auwl", auWaitLengths );
        if( uiFrs >= 0 )
        {
            try
            {
                json.put( "ui_frs", uiFrs );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        if( uiLrs >= 0 )
        {
            try
            {
                json.put( "ui_lrs", uiLrs );
            }
            catch( JSONException e1 )
            {
                e1.printStackTrace( );
            }
        }
        String value = json.toString( );
        // The JSON text is logged under the MSC tag only when debug logging is on.
        if( Logging.isDebugLogging( ) )
        {
            Logging.d( "MSC", "jsonobj = " + value );
        }
        return value;
    }

    private static void putIntList( JSONObject obj,String name,ArrayList<Integer> numList)
    {
        try
        {
            // Null arguments or an empty list add nothing. Example: waits at 120 and 480 ms with
            // lengths 3200 and 1600 give vad_auwt [120,480] and vad_auwl [3200,1600].
            if( obj != null && name != null && numList != null
                    && numList.size( ) > 0 )
            {
                JSONArray jsonArray = new JSONArray( );
                for( Integer integer : numList )
                {
                    jsonArray.put( (int) integer );
                }
                obj.put( name, jsonArray );
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace( );
        }
    }
}
