/*
 * Broadcast receiver that CommonAlarmManager registers for its alarm actions; each broadcast is
 * handled under the manager's lock and reported to the manager's listener.
 */
package com.iflytek.business.operation.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.util.log.Logging;

/**
 * 定时器真正触发的类
 */
final class AlarmReceiver extends BroadcastReceiver{
	
	final CommonAlarmManager owner;
	
	AlarmReceiver(CommonAlarmManager manager) {
		owner = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		synchronized (owner.lock) {
			String action = intent.getAction();
			if (Logging.isDebugLogging()) {
				Logging.d(CommonAlarmManager.TAG, "action = " + action);
			}
			if(Intent.ACTION_TIME_CHANGED.equals(action)){
				owner.cancelAlarm();
				if(owner.listener != null){
					owner.listener.onCancelAlarm();
				}
				
			}else{
				if(owner.listener != null){
					owner.listener.onAlarmAction(action);
				}
				// Dropping the entry after the callback makes isAlarmRegister report false once a
				// one-shot alarm has fired.
				owner.pendingIntents.remove(action);
			}			
		}
	}

};
