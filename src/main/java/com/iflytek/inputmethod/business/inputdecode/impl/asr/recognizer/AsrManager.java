/*
 * Shared speech recognition controller that drives a cloud recognizer (MscRecognizer) and an
 * optional local one (AitalkRecognizerImpl), and receives recorder callbacks through PcmCallback.
 * Public calls and recorder callbacks do no recognition work themselves: they wrap each request or
 * audio chunk in a PendingEvent and post it to the single AudioRecognizeThread. MessageDispatcher,
 * as the handler, receives numbered messages, such as 9 for a delayed wake lock release, 10 when
 * voice is detected and 1 for an error code. A full wake lock is held from each start or retry
 * until releaseLock lets it go. Expected order: getInstance, initSpeechRecognize, then start, stop
 * or abort for each session, and releaseAsrEngine at the end.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.iflytek.recorder.PcmCallback;
import com.iflytek.recorder.PcmRecorder;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.log.AsrUseLog;
import com.iflytek.business.operation.entity.log.ErrorLog;
import com.iflytek.business.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.business.speech.aitalk.aidl.impl.AitalkRecognizerImpl;
import com.iflytek.business.speech.msc.callback.RecognizerListener;
import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.business.speech.msc.impl.MscRecognizer;
import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner;
import com.iflytek.inputmethod.speech.aidl.SpeechListener;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.log.Logging;
import com.iflytek.vad.Vad2;
import com.iflytek.vad.VadDebugRecorder;

import java.util.ArrayList;

public class AsrManager implements PcmCallback, AsrInput
{
    static final String TAG = AsrManager.class.getSimpleName();
    /**
     * Singleton slot, filled by getInstance and cleared by releaseAsrEngine.
     */
    static AsrManager instance = null;
    
    Context context = null;
    
    MscRecognizer mscRecognizer = null;
    PcmRecorder recorder = null;
    
    AppConfig appConfig;
    AudioRecognizeThread recognizeThread;
    
    long recordStartTime = 0;
    boolean recognizing = false;
    
    /**
     * 录音机标记
     */
    int mode = 0;
    
    boolean started = false;
    boolean audioEnded = false;
    String errorDetail = null;
    
    /**
     * recorder 
     */
    private int configSampleRate = 16000;
    /**
     * sampleRate is the per-session value; configSampleRate keeps the rate given to
     * initSpeechRecognize and is copied back into sampleRate at every start.
     */
    int sampleRate = configSampleRate;
    long lastVadReportTime = 0;
    byte[] recorderLock = new byte[0];
    /**
     * Defaults to 5 and is replaced by the callback's record cache count at each start when a
     * callback is set.
     */
    int recordCacheCount = 5;
    ArrayList<byte[]> audioChunks;
    int status;
    
    private ErrorLog errorLog;
    
    private PowerManager.WakeLock wakeLock = null;
    
    AsrCallback config = null;
    
    private long startTimeMillis;
    
    AsrUseLog useLog=null;
    MscType mscType;
    int aitalkType = 0;
    int engineType = 0;//表示MSC
    int retryState = 0;
    /**
     * 上传压缩特征（每次开始时复位）；上次送给引擎的端点检测尾部时长
     */
    boolean featureAue = false;
    int vadTailParam = 0;
    
    //点触听写
    AitalkRecognizerImpl aitalkRecognizer = null;
    AitalkInputListener aitalkListener = null;
    AsrInputListenner callback = null;
    SpeechListener speechListener = null;
    
    
    /**
     * These listener fields are initialized before any constructor body runs, so
     * recognizerListener already exists when initialize hands it to MscRecognizer.
     */
    Handler handler = new MessageDispatcher(this);
    
    private RecognizerListener recognizerListener = new RecognizerCallback(this);
    
    IAitalkListener aitalkCallback = new AitalkCallback(this);
    
    private AsrManager(Context context, AsrCallback callback)
    {
        this.context = context;
        // 获取wake lock
        wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
        
        // setAsrCallBack must run before initialize, because it fills appConfig, which
        // MscRecognizer is built with; mscRecognizer is still null at this point, so its
        // setAppConfig branch is skipped.
        setAsrCallBack(callback);
        initialize();
    }
    
    private AsrManager(Context context)
    {
        this.context = context;
        // 获取wake lock
        wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG);
        
        setAsrCallBack(null);
        initialize();
    }
    
    /**
     * 初始化
     * 
     */
    @Override
    public void initialize()
    {
        // Builds the cloud recognizer at most once; it becomes null again only in
        // releaseAsrEngine, which also drops the singleton.
        if (mscRecognizer == null)
        {
            mscRecognizer = new MscRecognizer(context, recognizerListener, appConfig);
        }
    }
    
    
    /*
     * 获取语音输入机操作接口对象，单实例模式
     *
     * @param context 系统运行环境句柄
     * @param callback 语音输入回调接口
     * @return 语音输入机操作接口对象
     */
    public synchronized static AsrManager getInstance(Context context, AsrCallback callback)
    {
        // Later calls return the existing manager and ignore the new callback; setAsrCallBack
        // changes it.
        if (instance == null)
        {
            instance = new AsrManager(context, callback);
        }
        
        return instance;
    }
    
    public synchronized static AsrManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AsrManager(context);
        }
        
        return instance;
    }
    
    /*
     * 设置输入转码回调接口
     *
     * @param callback 输入转码回调接口
     */
    @Override
    public void setAsrCallBack(AsrCallback callback)
    {
        this.config = callback;
        
        // With no callback, or a callback that returns no config, a default AppConfig is created,
        // so appConfig is not null for initSpeechRecognize, reportError and reportUseLog.
        appConfig = (callback != null) ? callback.getAppConfig() : null;
        
        if (appConfig == null)
        {
            appConfig = new AppConfig(context, "ime_sdk", false);
        }

        // When called after construction, the new config is also pushed into the existing cloud
        // recognizer.
        if (mscRecognizer != null)
            mscRecognizer.setAppConfig(appConfig);
            
        boolean needVadLog = (callback != null) ? callback.isNeedVadLog() : false;
        // VAD debug recording is turned off whenever the callback is null.
        VadDebugRecorder.setEnabled(needVadLog);
    }
    
    /*
     * 初始化语音识别引擎
     *
     * @param bufferSize 音频输入的缓冲区大小
     * @param mSampleRate 音频采样率
     */
    @Override
    public void initSpeechRecognize(int bufferSize, int mSampleRate)
    {
    	// Does nothing before initialize or after release. This must run before
    	// startSpeechRecognize, retrySpeechRecognize and onSilenceTimeout, which use
    	// recognizeThread without a null check.
    	if (mscRecognizer != null) {
            configSampleRate = mSampleRate;
            sampleRate = mSampleRate;
            
            Vad2.initialize();
            // The worker thread is created and started only once; repeated calls only re-run VAD
            // setup and the recognizer initialization with the new buffer size.
            if (recognizeThread == null)
            {
                recognizeThread = new AudioRecognizeThread(this);
                recognizeThread.start();
                recognizeThread.setName("VadAndRecorderThread");
            }
            
            mscRecognizer.initialize(appConfig.getAid(), bufferSize);
        }
    }
    
    //初始化点触引擎
    @Override
    public void createAitalkRecognize(AitalkInputListener aitalkListener)
    {
        this.aitalkListener = aitalkListener;
        if (aitalkRecognizer == null)
        {
            aitalkRecognizer = new AitalkRecognizerImpl(context, aitalkCallback);
        }
        else
        {
            // When a local recognizer already exists, the listener is notified at once through
            // onAitalkBind instead of a new recognizer being created.
            this.aitalkListener.onAitalkBind();
        }
    }
    
    @Override
    public int checkAitalkResource(String filePath, int engineType, int headLen)
    {
        // 校验词库
        int errCode = AitalkRecognizerImpl.checkResouce(filePath, engineType);
        
        return errCode;
    }
    
    @Override
    public void setAitalkInputListener(AitalkInputListener aitalkListener)
    {
        this.aitalkListener = aitalkListener;
    }
    
    
    @Override
    public void initAitalkRecognize(String path, int count, int engineType, AitalkInputListener aitalkListener)
    {
        this.aitalkType = engineType;
        this.aitalkListener = aitalkListener;
        // Requires createAitalkRecognize to have run, because aitalkRecognizer is used without a
        // null check; the same holds for loadAitalkLibrary, setAitalkRecoMode, setAitalkParam and
        // both addLexicon overloads.
        aitalkRecognizer.initEngine(engineType, path, count, aitalkCallback);
    }
    
    @Override
    public boolean loadAitalkLibrary(String path, int engineType)
    {
        this.aitalkType = engineType;
        return aitalkRecognizer.loadLibrary(path);
    }
    
    
    @Override
    public boolean isAitalkInited()
    {
        return (aitalkRecognizer != null) ? aitalkRecognizer.isInited() : false;
    }
    
    @Override
    public int getAitalkSubVer()
    {
        return (aitalkRecognizer != null) ? aitalkRecognizer.getAitalkSubVer() : -1;
    }
    
    @Override
    public int setAitalkRecoMode(int recoMode)
    {
        return aitalkRecognizer.setAitalkRecoMode(recoMode);
    }
    
    @Override
    public void setAitalkParam(int paramId, int paramValue)
    {
        aitalkRecognizer.setAitalkParam(paramId, paramValue);
    }
    
    
    @Override
    public void addLexicon(String path, int count, int engineType, String[] lexicon)
    {
        this.aitalkType = engineType;
        // The engine is created and aitalkCallback attached as its init listener before the word
        // list is added.
        aitalkRecognizer.createEngine(engineType, path, count);
        aitalkRecognizer.setInitListener(aitalkCallback);
        aitalkRecognizer.addLexicon(lexicon);
    }
    
    @Override
    public void addLexicon(String[] lexicon)
    {
        aitalkRecognizer.addLexicon(lexicon);
    }
    
    
    
    @Override
    public void releaseAitalkRecognize()
    {
        if (aitalkRecognizer != null)
        {
            // Destroys the local engine but keeps the reference, so createAitalkRecognize takes
            // its notify branch until releaseAitalkResources or releaseAsrEngine clears the field.
            aitalkRecognizer.destroy();
        }
    }
    
    /**
     * 释放引擎
     * 
     */
    @Override
    public void releaseAsrEngine()
    {
        if (audioChunks != null)
        {
            audioChunks.clear();
        }
        
        Vad2.uninitialize();
        
        if (recognizeThread != null)
        {
            recognizeThread.stop(0);
            recognizeThread = null;
        }
        
        if (mscRecognizer != null)
        {
            mscRecognizer.uninitialize();
            mscRecognizer = null;
        }
        
        if (aitalkRecognizer != null)
        {
            aitalkRecognizer.destroy();
            aitalkRecognizer = null;
        }

        // The lock is released before wakeLock is nulled, and releaseLock also cancels any pending
        // delayed release. Clearing instance makes the next getInstance build a fresh manager.
        releaseLock(0);
        wakeLock = null;
        instance = null;
    }
    
    /**
     * 释放wake lock，如果时间大于0会在延时一定时间后释放
     */
    @Override
    public void releaseLock(int timeout)
    {
        // Message 9 is the delayed release, and removing it first means only the latest call
        // decides. Example: abortSpeechRecognize calls releaseLock(10000); a start within those 10
        // s removes message 9, so the lock stays held.
        handler.removeMessages(9);
        if (timeout <= 0)
        {
            if (wakeLock != null && wakeLock.isHeld())
            {
                wakeLock.release();
            }
        }
        else
        {
            handler.sendEmptyMessageDelayed(9,
                    timeout);
        }
    }
    
    /**
     * 绑定语音听写事件
     * 
     * @param listener
     */
    @Override
    public void setListener(AsrInputListenner listener)
    {
        this.callback = listener;
    }
    
    @Override
    public void setSpeechListener(SpeechListener listener)
    {
        this.speechListener = listener;
    }
    
    /*
     * 开始语音识别
     */
    @Override
    public void startSpeechRecognize(MscType mType)
    {
        startSpeechRecognize(mType, 0);
    }
    
    @Override
    public void startSpeechRecognize(MscType mType, int mode)
    {
        // A null type falls back to sms.
        this.mscType = mType == null ? MscType.sms : mType;

        sampleRate = configSampleRate;
        // Without a local recognizer the session is forced to cloud mode, so a request for mode 1
        // or 2 becomes 0.
        this.mode = (aitalkRecognizer != null) ? mode : 0;
        recordStartTime = 0;
        started = false;
        errorDetail = null;
        
        // config is null when the manager was built without a callback; the previous sleep time
        // and cache count then stay in place.
        if (config != null)
        {
            mscRecognizer.setGetResultSleepTime(config.getGetResultSleepTime());
            recordCacheCount = config.getRecordCacheCnt();
        }
        
        // 在语音、点触开始前，实例化或重置useLog
        if (useLog == null)
            useLog = new AsrUseLog();
        else
            useLog.reset();
            
        // Logs record the local engine type only for local-only sessions; modes 0 and 2 log engine
        // type 0.
        engineType = (mode==1) ? aitalkType : 0;
        
        
        startTimeMillis = System.currentTimeMillis();
        
        MscLog.startLog("startSpeechRecognize" + startTimeMillis);

        // 收到该事件持锁
        handler.removeMessages(9);
        if (wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();

        // Queued events are cleared before AUDIOBEGIN is posted, so nothing from an earlier
        // session follows the new begin event.
        recognizeThread.clearMessages();
        
        // 送入开始事件
        PendingEvent pendingEvent = new PendingEvent(this);
        pendingEvent.type = RecognizeEvent.AUDIOBEGIN;
        recognizeThread.postMessage(pendingEvent);
    }
    
    
    /*
     * 重新请求识别服务
     */
    @Override
    public void retrySpeechRecognize()
    {
        // Resets the use log the way a new start does, then retries with count 0.
        if (useLog == null)
        {
            useLog = new AsrUseLog();
        }
        else
        {
            useLog.reset();
        }
        retrySpeechRecognize(0);
    }
    
    /*
     * 重新请求识别服务
     *
     * @param count 已经重试的次数
     */
    @Override
    public void retrySpeechRecognize(int count)
    {
        // Unlike a start, a retry keeps mode, mscType, engineType and the use log; it resets only
        // the per-attempt state and the timeout clock.
        recordStartTime = 0;
        started = false;
        errorDetail = null;
        
        startTimeMillis = System.currentTimeMillis();
        MscLog.startLog("retrySpeechRecognize" + startTimeMillis);
        
        // 收到该事件持锁
        handler.removeMessages(9);
        if (wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();
            
        recognizeThread.clearMessages();
        
        // 送入重试事件
        PendingEvent pendingEvent = new PendingEvent(this);
        pendingEvent.type = RecognizeEvent.RETRY;
        pendingEvent.payload = count;
        recognizeThread.postMessage(pendingEvent);
    }
    
    /*
     * 关闭录音
     */
    @Override
    public void stopSpeechRecognize()
    {
        if (mscRecognizer != null && recognizeThread != null)
        {
            // In modes 0 and 2 the cloud recognizer is told that recording stopped before AUDIOEND
            // is queued; in mode 1 only the event is posted. Unlike abort, queued events are not
            // cleared.
            boolean doNotClosePCM = mode == 0
                    || mode == 2;
            if (doNotClosePCM)
            {
                mscRecognizer.notifyRecordStop(1);
            }
            MscLog.appendLog("stopSpeechRecognize" + System.currentTimeMillis());
            PendingEvent event = new PendingEvent(this);
            event.type = RecognizeEvent.AUDIOEND;
            recognizeThread.postMessage(event);
        }
    }
    
    /*
     * 结束当前语音识别服务器请求
     */
    @Override
    public void abortSpeechRecognize()
    {
        if (mscRecognizer != null && recognizeThread != null)
        {
            MscLog.appendLog("abortSpeechRecognize" + System.currentTimeMillis());
            // The wake lock is scheduled for release in 10 s rather than at once, and queued
            // events are cleared before ABORT is posted.
            releaseLock(10000);
            recognizeThread.clearMessages();
            PendingEvent event = new PendingEvent(this);
            event.type = RecognizeEvent.ABORT;
            recognizeThread.postMessage(event);
        }
    }
    
    /*
     * 清空缓存的音频数据
     */
    @Override
    public void recycle()
    {
        if (audioChunks != null)
        {
            audioChunks.clear();
        }
    }
    
    /*
     * 上传联系人信息
     *
     * @param mContacts 需要上传的联系人数据
     * @return 是否上传成功
     */
    @Override
    public boolean uploadContact(String[] mContacts)
    {
        boolean result = false;
        // Returns false before initialize or after releaseAsrEngine, when there is no cloud
        // recognizer; uploadUserWord behaves the same way.
        if (mscRecognizer == null)
        {
            result = false;
        }
        else
        {
            result = mscRecognizer.uploadContact(mContacts);
            if (Logging.isDebugLogging())
            {
                Logging.i(TAG, "upLoadContact result:" + result);
            }
        }
        return result;
    }
    
    /*
     * 上传用户自定义词
     * 
     * @param type 语法id
     * @param uwords 词
     * @return 是否上传成功
     */
    @Override
    public boolean uploadUserWord(String type, String[] uwords)
    {
        boolean result = false;
        if (mscRecognizer == null)
        {
            result = false;
        }
        else
        {
            result = mscRecognizer.uploadUserWord(type, uwords);

            if (Logging.isDebugLogging())
            {
                Logging.i(TAG, "uploadUserWord result:" + result);
            }
        }
        
        return result;
    }
    
    /**
     * Sends only when a detail text was set during this attempt (start and retry reset it to null)
     * and reportError has already created an ErrorLog.
     */
    @Override
    public void collectErrorLogWithDetail()
    {
        // Log错误详细信息
        if (errorDetail != null && errorLog != null)
        {
            errorLog.setErrorDetails(errorDetail);
            IFlyLogger.collect(5, errorLog);
        }
    }
    
    protected final void reportError(int errorCode)
    {
        // One ErrorLog object is reused and reset for each report; it is collected under category
        // 5, while use logs go under 0.
        if (errorLog == null)
            errorLog = new ErrorLog();
        else
            errorLog.reset();
            
        errorLog.setAction("sendsms");
        errorLog.setErrorCode(errorCode);
        errorLog.setErrorTime();
        errorLog.setApn(appConfig.getAllApnType().toString());
        errorLog.setVersion(appConfig.getVersion());
        errorLog.setDf(appConfig.getDownloadFromId());
        
        errorLog.setSessMode(retryState);
        errorLog.setEngineType(engineType);
        
        IFlyLogger.collect(5, errorLog);
    }
    
    protected final void reportUseLog()
    {
        // Requires a prior start or retrySpeechRecognize(), which creates useLog.
        useLog.setEndTime(System.currentTimeMillis());
        useLog.setAction("sendsms");
        useLog.setApn(appConfig.getAllApnType().toString());
        useLog.setVersion(appConfig.getVersion());
        useLog.setDf(appConfig.getDownloadFromId());
        
        useLog.setSessMode(retryState);
        useLog.setEngineType(engineType);
        
        IFlyLogger.collect(0, useLog);
    }
    
    @Override
    public final void onAudioData(byte[] data, int length)
    {
        if (!audioEnded)
        {
            boolean doNotClosePCM = mode == 0
                    || mode == 2;
            // Recording is capped from startTimeMillis at 30000 ms in modes 0 and 2 and at 20000
            // ms in mode 1. Example: in mode 0, a chunk arriving 31 s after start is dropped and
            // AUDIOEND is posted instead.
            int timeout = 20000;
            if (doNotClosePCM)
            {
                mscRecognizer.notifyRecordData();
                timeout = 30000;
            }
            // The chunk is copied into an array of exactly length bytes, so the queued event does
            // not share the caller's buffer.
            byte[] pcm = new byte[length];
            System.arraycopy(data, 0, pcm, 0, length);
            if (System.currentTimeMillis() - startTimeMillis > timeout)
            {
                // 录音超时，结束录音
                PendingEvent event = new PendingEvent(this);
                event.type = RecognizeEvent.AUDIOEND;
                recognizeThread.postMessage(event);
            }
            else
            {
                PendingEvent event = new PendingEvent(this);
                event.type = RecognizeEvent.AUDIOWRITE;
                event.payload = pcm;
                recognizeThread.postMessage(event);
            }
        }
    }

    @Override
    public final void onVoiceDetected()
    {
        // Only signals the handler with message 10; no event is queued for the recognizer thread.
        handler.sendEmptyMessage(10);
    }

    @Override
    public final void onSilenceTimeout()
    {
        // Pending audio is discarded, AUDIOERROR is queued, and message 1 carrying code 801011 is
        // sent to the handler.
        recognizeThread.clearMessages();
        PendingEvent event = new PendingEvent(this);
        event.type = RecognizeEvent.AUDIOERROR;
        recognizeThread.postMessage(event);
        handler.sendMessage(handler.obtainMessage(1,
                Integer.valueOf(801011)));
    }

    /**
     * 云端识别：模式 0（云端）与 2（云端与本地）
     */
    static boolean isMscMode(AsrManager manager)
    {
        return manager.mode == 0 || manager.mode == 2;
    }

    /**
     * 本地识别：模式 1（本地）与 2（云端与本地，本地留作重试）
     */
    static boolean isAitalkMode(AsrManager manager)
    {
        return manager.mode == 1 || manager.mode == 2;
    }

    static void resetFeatureFlags(AsrManager manager)
    {
        manager.featureAue = false;
    }

    /**
     * 端点检测到语音，本次识别只记一次
     */
    static void onVadOk(AsrManager manager)
    {
        // started is reset to false by every start and retry, so this marks the first detection in
        // the current attempt.
        manager.started = true;
    }

    /**
     * 点触引擎已销毁、服务已解绑：下次 createAitalkRecognize 重新绑定
     */
    void releaseAitalkResources()
    {
        // Only drops the reference without destroying it; the next createAitalkRecognize then
        // builds a new recognizer.
        aitalkRecognizer = null;
    }

}
