/*
 * Process-wide entry point that owns up to three input decoders (keystroke, handwriting and
 * speech), each created only when the supplied InputCallback provides the matching callback.
 * Callers obtain the shared object with getInstance, then call initialize to load every decoder
 * that is present. release frees those engines and clears the singleton, so the next getInstance
 * builds a fresh object. Engine loading is kept out of the constructor, so obtaining the object
 * stays cheap until initialize is called.
 */
package com.iflytek.inputmethod.business.inputdecode.impl;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer.AsrManager;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition.HcrInputManager;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl.KeystokeInputFacade;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.util.log.Logging;

/***
 * 输入解码总工具类
 **/
public class InputDecodeImpl implements InputDecode
{
    private static final String TAG = InputDecodeImpl.class.getSimpleName();
    
    private boolean initialized;
    private AsrInput asrInput = null;
    private KeystokeInput keystokeInput = null;
    private HcrInput hcrInput = null;
    
    private static InputDecodeImpl instance = null;
    
    /**
     * 根据回调接口创建各输入方式的操作对象
     */
    private InputDecodeImpl(Context context, InputCallback callback)
    {
        // A missing callback leaves the matching field null; initialize and release skip null
        // fields, and the getter returns null for it.
        KeystokeCallback keystokeCallback = callback.getKeystokeCallback();
        if (keystokeCallback != null)
            keystokeInput = KeystokeInputFacade.getInstance(context, keystokeCallback);
            
        HcrCallback hcrCallback = callback.getHcrCallback();
        if (hcrCallback != null)
            hcrInput = HcrInputManager.getInstance(context, hcrCallback);
            
        AsrCallback asrCallback = callback.getAsrCallback();
        if (asrCallback != null)
            asrInput = AsrManager.getInstance(context, asrCallback);
            
        initialized = false;
    }
    
    /*
     * 初始化输入转码引擎：点触、手写与语音
     */
    @Override
    public synchronized void initialize()
    {
        // The flag makes repeated calls harmless, because a second initialize does nothing until
        // release clears it. synchronized keeps two threads from loading the engines at the same
        // time.
        if (!initialized)
        {
            if (keystokeInput != null)
                keystokeInput.initialize();
                
            if (hcrInput != null)
                hcrInput.initialize();
                
            if (asrInput != null)
                asrInput.initialize();
                
            initialized = true;
        }
    }
    
    /*
     * 是否已经初始化
     */
    @Override
    public boolean isInitialized()
    {
        return initialized;
    }
    
    /*
     * 获取输入解码操作对象，只进行初始化，不真正加载资源操作，接口获取完，必须调用initialize()方法加载资源
     *
     * @param context 系统运行环境上下文句柄
     * @param callback 输入转码时各种回调接口
     */
    public static InputDecode getInstance(Context context, InputCallback callback)
    {
        // Once an instance exists, later calls return it unchanged and ignore their context and
        // callback; a different callback only takes effect after release.
        if (instance == null)
        {
            Logging.d(TAG, "onCreate service__1.2__ new InputDecodeImpl ");
            instance = new InputDecodeImpl(context, callback);
        }
        
        return instance;
    }
    
    /*
     * 释放输入解码相关资源
     */
    @Override
    public synchronized void release()
    {
        // Engines are released only if initialize ran, but the singleton is cleared either way.
        // For speech, releaseAsrEngine also clears AsrManager's own singleton, so a later
        // getInstance with a speech callback builds a new AsrManager as well.
        if (instance != null)
        {
            if (initialized)
            {
                if (keystokeInput != null)
                    keystokeInput.releaseSmartEngine();
                    
                if (hcrInput != null)
                    hcrInput.releaseHcrEngine();
                    
                if (asrInput != null)
                    asrInput.releaseAsrEngine();
                    
                initialized = false;
            }
            
            instance = null;
        }
    }
    
    /*
     * 获取语音识别交换接口，如果返回为null，表示未支持
     */
    @Override
    public AsrInput getAsrInput()
    {
        return asrInput;
    }
    
    /*
     * 获取点触输入法接口，如果返回为null，表示未支持
     */
    @Override
    public KeystokeInput getKeystokeInput()
    {
        return keystokeInput;
    }
    
    /*
     * 获取手写输入法接口，如果返回为null，表示未支持
     */
    @Override
    public HcrInput getHcrInput()
    {
        return hcrInput;
    }
}
