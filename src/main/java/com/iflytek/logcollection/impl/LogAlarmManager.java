package com.iflytek.logcollection.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.impl.CommonAlarmManager;
import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.system.BaseEnvironment;

import java.util.Calendar;
import java.util.HashSet;

/**
 * 定时上传日志：为上传场景在当天随机的时刻定一个闹钟，到时上传该场景的日志
 */
public class LogAlarmManager implements OnAlarmActionListener {

	private static final String ACTION_PREFIX = "LogAlarmManager.upload.";

	private static final long MINUTE_MILLIS = 60 * 1000;

	private static LogAlarmManager instance;

	private final CommonAlarmManager alarmManager;

	private final HashSet<Integer> pendingScenes = new HashSet<Integer>();

	private LogAlarmManager(Context context) {
		alarmManager = new CommonAlarmManager(context, this);
	}

	/**
	 * Only the first call creates the instance, and the contexts of later calls are ignored. The
	 * application context is kept, so the singleton holds no Activity.
	 */
	public static synchronized LogAlarmManager newInstance(Context context, BaseEnvironment environment,
			AppConfig appConfig) {
		if (instance == null) {
			instance = new LogAlarmManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Null until newInstance has run.
	 */
	public static synchronized LogAlarmManager getInstance() {
		return instance;
	}

	/**
	 * 定时上传某场景的日志，已经定过时不再重定
	 */
	public synchronized void uploadByAlarm(int scene) {
		String action = ACTION_PREFIX + scene;
		// An alarm that is already registered keeps its time, so repeated calls do not push it
		// later.
		if (alarmManager.isAlarmRegister(action)) {
			return;
		}
		Calendar calendar = Calendar.getInstance();
		int minutes = CommonAlarmManager.getRandomMinute(calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		// Remembered so that onCancelAlarm can register the scene again.
		pendingScenes.add(Integer.valueOf(scene));
		// MINUTE_MILLIS is a long, so the product does not overflow int. Example: 90 minutes puts
		// the alarm 5,400,000 ms ahead.
		alarmManager.registerAlarm(action, System.currentTimeMillis() + minutes * MINUTE_MILLIS);
	}

	/**
	 * 取消某场景的定时上传（上传成功后调用）
	 */
	public synchronized void cancleAlarm(int scene) {
		pendingScenes.remove(Integer.valueOf(scene));
		alarmManager.cancelAlarm(ACTION_PREFIX + scene);
	}

	@Override
	public void onAlarmAction(String action) {
		if (action != null && action.startsWith(ACTION_PREFIX)) {
			// The scene number is the suffix of the action, as built in uploadByAlarm.
			int scene = Integer.parseInt(action.substring(ACTION_PREFIX.length()));
			synchronized (this) {
				pendingScenes.remove(Integer.valueOf(scene));
			}
			// The upload runs outside the lock.
			IFlyLogger.uploadLogByGroup(scene);
		}
	}

	/**
	 * 系统时间改变时闹钟都被取消，重新定时
	 */
	@Override
	public void onCancelAlarm() {
		Integer[] scenes;
		synchronized (this) {
			// Scenes are copied and cleared under the lock, then registered again outside it;
			// uploadByAlarm takes the lock itself and adds each scene back.
			scenes = pendingScenes.toArray(new Integer[pendingScenes.size()]);
			pendingScenes.clear();
		}
		for (Integer scene : scenes) {
			uploadByAlarm(scene.intValue());
		}
	}
}
