package com.iflytek.business.speech.msc.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.util.log.Logging;

import java.io.UnsupportedEncodingException;

/**
 * The cloud recognition session over the MSC client: login, one session at a time (begin, audio,
 * results, end) and the uploads of contacts and user words. Called from MscRecognitionThread,
 * except the uploads, which run on the caller's thread.
 */
public class MscEngine
{
    private static final String TAG = "MscEngine";

    /**
     * Audio status passed with each write: first block, following blocks, end of audio.
     */
    private static final int AUDIO_FIRST = 1;
    private static final int AUDIO_CONTINUE = 2;
    private static final int AUDIO_LAST = 4;

    /**
     * Result status from the MSC client: a result is ready, none yet, the last one.
     */
    private static final int RESULT_READY = 0;
    private static final int RESULT_OVER = 5;

    private MscConfig config;
    private String appId;
    private int timeout = MscConfig.DEF_TIMEOUT;
    private boolean loggedIn = false;
    /**
     * Null means no session is open. Every session call checks it first and returns false, null or
     * error.
     */
    private char[] sessionId = null;
    /**
     * True from sessionBegin until the first write, so the first block of each session goes out as
     * AUDIO_FIRST.
     */
    private boolean firstAudio = true;
    private int errorCode = 0;
    private byte[] result = null;
    private String mspSid = null;
    private String contactGrammarID = null;

    public MscEngine(Context context, AppConfig appConfig)
    {
        this.config = new MscConfig(context, appConfig);
    }

    public void setAppConfig(AppConfig appConfig)
    {
        config.setAppconfig(appConfig);
    }

    public void setVadEos(int eos)
    {
        config.setVadEos(eos);
    }

    public void setLanguage(int language)
    {
        config.setLanguage(language);
    }

    public void setFeatureAue(boolean featureAue)
    {
        config.setFeatureAue(featureAue);
    }

    public void setSpeechMultiCand(boolean multiCand)
    {
        config.setSpeechMultiCand(multiCand);
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Logs in with the application id; a failed login is tried again by reInitialize before the
     * next session.
     */
    public synchronized int initialize(String appId, int timeout)
    {
        this.appId = appId;
        this.timeout = timeout;
        // Cleared before the attempt so that a failed login leaves it false.
        loggedIn = false;
        return login();
    }

    private int login()
    {
        // Any nonzero code is kept in errorCode and leaves loggedIn false, so reInitialize will
        // try again.
        errorCode = MSC.a(config.getInitParam(appId, timeout).getBytes());
        loggedIn = (errorCode == 0);
        if (Logging.isDebugLogging())
        {
            Logging.d(TAG, "login ret = " + errorCode);
        }
        return errorCode;
    }

    public synchronized boolean reInitialize()
    {
        // Logs in again only when the last attempt failed. An existing login is kept.
        if (!loggedIn)
        {
            login();
        }
        return loggedIn;
    }

    public synchronized void unInitialize()
    {
        if (loggedIn)
        {
            MSC.QMSPLogout();
            loggedIn = false;
        }
    }

    /**
     * mscType picks the grammar and the session parameters (MscConfig); any other text is passed
     * to the service as it is.
     */
    public synchronized boolean sessionBegin(String mscType, String params, int sampleRate)
    {
        String grammar = config.getSessionGrammar(mscType);
        String sessionParams = config.getSessionParam(params, sampleRate, timeout);
        MSCSessionInfo info = new MSCSessionInfo();
        // getBytes without a charset uses the platform default charset.
        sessionId = MSC.QISRSessionBegin(grammar.getBytes(), sessionParams.getBytes(), info);
        errorCode = info.errorcode;
        // A nonzero code or a null id both count as failure. The id is cleared so writes and polls
        // refuse to run.
        if (errorCode != 0 || sessionId == null)
        {
            Logging.e(TAG, "sessionBegin error = " + errorCode);
            sessionId = null;
            return false;
        }
        // Per-session reset: the next block is sent as the first one, and the previous session's
        // result is dropped.
        firstAudio = true;
        result = null;
        // Read now because getParam needs an open session. The value outlives sessionEnd.
        mspSid = getParam("sid");
        return true;
    }

    public synchronized void sessionEnd(String hints)
    {
        if (sessionId != null)
        {
            // hints must be non-null whenever a session is open, or getBytes throws.
            MSC.QISRSessionEnd(sessionId, hints.getBytes());
            sessionId = null;
        }
    }

    public synchronized boolean putAudioData(byte[] data, int length)
    {
        return writeAudio(data, length, firstAudio ? AUDIO_FIRST : AUDIO_CONTINUE);
    }

    /**
     * Tells the service the audio is complete; the results follow through getResultStatus.
     */
    public synchronized boolean endPutData()
    {
        // An empty block carrying AUDIO_LAST marks the end of the audio.
        return writeAudio(new byte[0], 0, AUDIO_LAST);
    }

    private boolean writeAudio(byte[] data, int length, int audioStatus)
    {
        if (sessionId == null)
        {
            return false;
        }
        MSCSessionInfo info = new MSCSessionInfo();
        errorCode = MSC.QISRAudioWrite(sessionId, data, length, audioStatus, info);
        // Cleared even when the write fails, so any later block goes as AUDIO_CONTINUE.
        firstAudio = false;
        return errorCode == 0;
    }

    /**
     * Asks for the next result; a ready or last result is kept for getResult.
     */
    public synchronized MscResultStatus getResultStatus()
    {
        if (sessionId == null)
        {
            return MscResultStatus.error;
        }
        MSCSessionInfo info = new MSCSessionInfo();
        byte[] data = MSC.QISRGetResult(sessionId, info);
        // On error, result keeps whatever it held before.
        if (info.errorcode != 0)
        {
            errorCode = info.errorcode;
            return MscResultStatus.error;
        }
        // Checked before RESULT_READY, so a last result is kept even when data is null or empty. A
        // ready status with no data counts as noResult.
        if (info.rsltstatus == RESULT_OVER)
        {
            result = data;
            return MscResultStatus.resultOver;
        }
        if (info.rsltstatus == RESULT_READY && data != null && data.length > 0)
        {
            result = data;
            return MscResultStatus.hasResult;
        }
        return MscResultStatus.noResult;
    }

    public synchronized byte[] getResult()
    {
        return result;
    }

    public synchronized void setSessionParams(String name, String value)
    {
        if (sessionId != null && value != null)
        {
            MSC.QISRSetParam(sessionId, name.getBytes(), value.getBytes());
        }
    }

    public synchronized int getUpTrafficFlow()
    {
        return parseInt(getParam("upflow"));
    }

    public synchronized int getDownTrafficFlow()
    {
        return parseInt(getParam("downflow"));
    }

    /**
     * The service's id of the current session, or of the last one once it has ended.
     */
    public synchronized String getMspSid()
    {
        return mspSid;
    }

    private String getParam(String name)
    {
        if (sessionId == null)
        {
            return null;
        }
        MSCSessionInfo info = new MSCSessionInfo();
        if (MSC.QISRGetParam(sessionId, name.getBytes(), info) != 0 || info.buffer == null)
        {
            return null;
        }
        // Length is capped at the array size, e.g. buflen 10 with an 8-byte buffer reads 8 bytes.
        // trim strips surrounding whitespace and control characters.
        return new String(info.buffer, 0, Math.min(info.buflen, info.buffer.length)).trim();
    }

    private static int parseInt(String value)
    {
        try
        {
            // Null or non-numeric text gives 0, so traffic counts read 0 when no session is open.
            return value == null ? 0 : Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Uploads the contact names (comma separated) so that the service recognizes them; the
     * service answers with the contact grammar id.
     */
    public boolean uploadContact(String contacts)
    {
        String grammarID = upload(contacts, "contact", "dtt=contact");
        if (grammarID == null)
        {
            return false;
        }
        // Replaced only on success. A failed upload keeps the earlier id.
        contactGrammarID = grammarID;
        return true;
    }

    public boolean uploadContact(String[] contacts)
    {
        return uploadContact(join(contacts));
    }

    public String GetContactGrammarID()
    {
        return contactGrammarID;
    }

    public boolean uploadUserWord(String topic, String[] userWords)
    {
        return upload(join(userWords), topic, "dtt=userword") != null;
    }

    /**
     * Null data, or no login after one more attempt, returns null without calling the service.
     * Data goes as UTF-8, and the answer is decoded in the default charset and trimmed.
     */
    private synchronized String upload(String data, String name, String extId)
    {
        if (data == null || !reInitialize())
        {
            return null;
        }
        MSCSessionInfo info = new MSCSessionInfo();
        byte[] ret;
        try
        {
            ret = MSC.QISRUploadData(data.getBytes("utf-8"), name.getBytes(),
                    config.getUploadSessionParam(extId).getBytes(), info);
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
        errorCode = info.errorcode;
        if (Logging.isDebugLogging())
        {
            Logging.d(TAG, "upload " + name + " ret = " + errorCode);
        }
        if (errorCode != 0 || ret == null)
        {
            return null;
        }
        return new String(ret).trim();
    }

    /**
     * ["a","b"] gives "a,b", null gives null, an empty array gives "". Leading empty items add no
     * comma, so ["", "b"] gives "b". A null item is appended as "null".
     */
    private static String join(String[] items)
    {
        if (items == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : items)
        {
            if (sb.length() > 0)
            {
                sb.append(",");
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
