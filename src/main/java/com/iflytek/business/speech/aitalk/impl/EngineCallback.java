/*
 * Passes engine events to the client listener stored on the owning AitalkRecognizer, which hands
 * this single instance to each accessor.startTalk. Every event reads owner.listener at call time,
 * so a listener replaced by setListener or startTalk applies to later events. A RemoteException
 * from the client is swallowed.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.os.RemoteException;

import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.util.log.Logging;

import java.util.List;

final class EngineCallback implements RecognitionListener {
    final AitalkRecognizer owner;

    EngineCallback(AitalkRecognizer recognizer) {
        this.owner = recognizer;
    }

    @Override
    public final void onError(int ret) {
        // The accessor session is torn down before the client is notified, and the error code is
        // passed through unchanged.
        this.owner.accessor.endData();
        this.owner.accessor.stopTalk();
        this.owner.accessor.stopAsrService();
        if (this.owner.listener != null) {
            try {
                owner.listener.onError(ret);
            } catch (RemoteException be) {
            }
        } else {
            Logging.d("AitalkRecognizer", "onError mExtendListener = null");
        }
    }

    @Override
    public final String getMark() {
        // Stays null when there is no listener or when the remote call fails.
        String mark = null;
        if (this.owner.listener != null) {
            try {
                mark = this.owner.listener.onGetMark();
            } catch (RemoteException be) {
            }
        }
        return mark;
    }

    @Override
    public final void onRecordStart() {
        if (this.owner.listener != null) {
            try {
                this.owner.listener.onBeginOfSpeech();
            } catch (RemoteException be) {
            }
        }
    }
    @Override
	public final void onResult(List<AitalkResult> finalList, int arg1) {
    	Logging.d("AitalkRecognizer", "onResults List<AitalkResult>");
    	 if (this.owner.listener != null) {
             try {
                 owner.listener.onResults(finalList, arg1);
             } catch (RemoteException be) {
             }
         } else {
             Logging.d("AitalkRecognizer", "onResults mExtendListener = null");
         }
         
         // When arg1 is 2, the current talk is also stopped after the results are delivered; other
         // values leave it running.
         if (arg1 == 2) {
             this.owner.accessor.stopTalk();
         }
	}
}
