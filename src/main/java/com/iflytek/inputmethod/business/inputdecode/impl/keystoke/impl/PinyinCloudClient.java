/*
 * Sends pinyin input to a cloud service over HTTP and feeds parsed results or errors back through
 * CloudHandler. send first cancels any queued message and in-flight request. It then decides from
 * the callback's network state, a permission check and the cloud setting whether to ask the
 * handler for a delayed request. sendRequest encodes the raw input with the encoder and posts it,
 * but only after setConfig has stored a callback and a non-empty url. Responses arrive in onResult
 * or onError and are handed to the handler as results or as an error.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl;

import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudProcessor;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;
import com.iflytek.util.log.Logging;

import java.util.List;

/**
 * 拼音云请求
 */
public final class PinyinCloudClient implements OnHttpRequestListener, PinyinCloudProcessor
{
    /** 消息处理类 */
    private CloudHandler handler = new CloudHandler(this); 
    /** 请求封装类 */
    CloudRequest encoder = new CloudRequest(); 
    /** 请求结果 */
    OnPinyinCloudResultListener resultListener;
    /** 请求结果解析类 */
    private ResponseParser parser = new ResponseParser(); 
    /** 对外接口 */
    PinyinCloudCallback callback; 
    /** 首选请求类 */
    HttpSimpleRequest request; 
    /** 请求的完整链接信息 */
    String url; 

    /**
     * 在可以使用拼音云时发送请求
     */
    static void sendRequest(PinyinCloudClient client, String raw)
    {
        // Only logs when setConfig never stored a callback and non-empty url, or when the callback
        // disallows cloud use.
        if (client.callback == null || TextUtils.isEmpty(client.url)
                || !client.callback.canUsePinyinCloud())
        {
            if (Logging.isDebugLogging())
            {
                Logging.d("PinyinCloud", "can not use pinyin cloud");
            }
        }
        else
        {
            // A fresh request is created on each send and kept in client.request so that send,
            // cancel and release can cancel it.
            client.request = HttpRequestFactory.newSimpleRequestInstance(0,
                    client.callback.getHttpContext());
            client.request.setOnHttpRequestListener(client);
            byte[] data = client.encoder.buildRequest(raw);
            // Null or empty encoded data posts nothing, though the request object is still kept.
            if (data != null && data.length != 0)
            {
                client.request.post(client.url, data);
            }
        }
    }
    
    @Override
    public final void setParam(int type, int value)
    {
        // Type 4 sets the handler's send delay and is not passed to the encoder; every other type
        // goes to the encoder.
        if (type == 4)
        {
            // 延迟发送的时间
            handler.setDelayMillis(value);
            return;
        }
        
        encoder.setParam(type, value);
    }
    
    @Override
    public final void setConfig(String baseUrl, AppConfig appConfig, 
            PinyinCloudCallback callback)
    {
        // An empty base URL returns at once, keeping the earlier callback and url.
        if (TextUtils.isEmpty(baseUrl))
        {
            return;
        }
        
        this.callback = callback;
        
        // 获取刷新服务器地址
        String aid = appConfig.getAid();
        String uid = appConfig.getUid();
        StringBuffer buffer = new StringBuffer();
        String temp = baseUrl;
        if (TextUtils.isEmpty(temp))
        {
            temp = null;
        }
        else
        {
            // The query pairs are appended directly to the base, so the base must already end with
            // its separator: a base ending in '?' gives base?app_id=<aid>&uid=<uid>.
            buffer.append(temp).append("app_id=").append(aid);
            buffer.append("&").append("uid=").append(uid);
            temp = buffer.toString();
        }
        this.url = temp;
        if (Logging.isDebugLogging())
        {
            Logging.d("PinyinCloud", "url : " + temp);
        }
    }
    
    @Override
    public final void setOnPinyinCloudResultListener(
            OnPinyinCloudResultListener resultListener)
    {
        this.resultListener = resultListener;
    }

    @Override
    public final void send(char pageMode, String inputPhoneme, String raw)
    {
        boolean isSend = false;
        // Each call first drops queued messages and any in-flight request, so only the newest
        // input can lead to a request.
        handler.cancelMessages();
        
        // 取消之前的请求
        if (request != null)
        {
            request.cancel();
            request = null;
        }
        
        // 判断是否可以发送请求：1. 网络状态是否正常；2. 是否有发送权限；3. 云输入设置。
        if (callback != null)
        {
            int network = callback.getNetworkState();
            // Checks run in order: network state 0 blocks, then a missing permission blocks, then
            // the cloud setting decides.
            if (network == 0)
            {
                // 网络不正常时，云输入方式不可用
                if (Logging.isDebugLogging())
                {
                    Logging.d("PinyinCloud", "network is not connected");
                }
            }
            else if (!BlcConfig.hasPermission("030004"))
            {
                if (Logging.isDebugLogging())
                {
                    Logging.d("PinyinCloud", "not have permission");
                }
            }
            else
            {
                int cloudSettings = callback.getPinyinCloudSettings();
                // A local setting of -2 is replaced by the server config value before the
                // decision.
                if (cloudSettings == -2)
                {
                    // 本地未设置时使用服务器配置
                    cloudSettings = BlcConfig.getConfigValue("110018");
                    if (Logging.isDebugLogging())
                    {
                        Logging.d("PinyinCloud", 
                                "local setting is not defined, and "
                                        + "server config is : " 
                                        + cloudSettings);
                    }
                }
                
                // Setting 2 sends on any non-zero network state, setting 1 sends only when the
                // state is 1, and any other value never sends.
                if (cloudSettings == 2)
                {
                    isSend = true;
                }
                else if (cloudSettings == 1 && network == 1)
                {
                    isSend = true;
                }
            }
        }
        
        if (isSend)
        {
            handler.postDelayedRequest(raw);
        }
    }

    @Override
    public final void cancel()
    {
        // Both queued handler messages and the in-flight request are dropped.
        handler.cancelMessages();
        // 取消之前的请求
        if (request != null)
        {
            request.cancel();
            request = null;
        }
    }
    
    @Override
    public final void release()
    {
        handler.cancelMessages();
        // 取消请求
        if (request != null)
        {
            request.cancel();
            request = null;
        }
    }

    @Override
    public final void onError(int errorCode, String errorDesc, 
            HttpSimpleRequest request)
    {
        if (Logging.isDebugLogging())
        {
            Logging.d("PinyinCloud", "errorCode : " + errorCode 
                    + " , errorDetail : " + errorDesc);
        }
        
        handler.postError(errorCode, errorDesc);
    }

    @Override
    public final void onResult(byte[] resultData, 
            HttpSimpleRequest request)
    {
        List<PinyinCloudResult> results = parser.parseResults(resultData);
        // A null or empty parse is reported through the handler as error 801703 rather than as an
        // empty result list.
        if (results != null && !results.isEmpty())
        {
            handler.postResults(results);
        }
        else
        {
            // 结果为空
            handler.postError(801703, "the result is empty");
        }
    }
}
