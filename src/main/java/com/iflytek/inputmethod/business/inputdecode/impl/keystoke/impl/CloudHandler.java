/*
 * Moves pinyin cloud work onto the thread whose looper the handler is created on. A delayed
 * message carries typed keys to PinyinCloudClient.sendRequest, and result or error messages reach
 * the client's resultListener. The client is held only weakly, so pending messages do not keep it
 * reachable, and they are dropped once it has been collected. cancelMessages clears all three
 * message kinds, which lets a caller discard a queued request and any undelivered answers before
 * posting new ones.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Message codes: 0 delayed request, 1 results, 2 error.
 */
final class CloudHandler extends Handler {
    private WeakReference<PinyinCloudClient> clientRef;
    private int delayMillis = 300;
    
    CloudHandler(PinyinCloudClient client) {
        clientRef = new WeakReference<PinyinCloudClient>(client);
    }
    
    final void setDelayMillis(int delay) {
        this.delayMillis = delay;
    }
    
    final void postResults(List<PinyinCloudResult> results) {
        sendMessage(obtainMessage(1, results));
    }
    
    final void postError(int errorCode, String errorMessage) {
        sendMessage(obtainMessage(2, errorCode, 0, errorMessage));
    }
    
    final void postDelayedRequest(String keys) {
        // Each call queues its own message, so earlier pending requests still fire unless
        // cancelMessages runs first.
        sendMessageDelayed(obtainMessage(0, keys), delayMillis);
    }
    
    final void cancelMessages() {
        removeMessages(0);
        removeMessages(2);
        removeMessages(1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        PinyinCloudClient client = clientRef.get();
        if (client == null) {
            return ;
        }
        switch (msg.what) {
        case 1:
            if (client.resultListener != null) {
                client.resultListener.onResult((List<PinyinCloudResult>) msg.obj);
            }
            break;
        case 2:
            if (client.resultListener != null) {
                client.resultListener.onError(msg.arg1, (String) msg.obj);
            }
            break;
        case 0:
            PinyinCloudClient.sendRequest(client, (String) msg.obj);
            break;
        default:
            break;
        }
    }
}
