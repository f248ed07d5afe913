/*
 * Schedules named alarms through CommonAlarmManager and, when one fires, sends it to a matching
 * OperationHandler method. The constructor adds an intent filter for each of the eight alarm
 * action strings and only then registers the receiver. scheduleAlarm records the type in
 * pendingAlarms before registering it, and onAlarmAction removes it again before dispatching. As a
 * result, the has* queries report alarms that are scheduled but have not yet fired.
 */
package unnamed;

import android.content.Context;

import com.iflytek.business.operation.impl.CommonAlarmManager;
import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.util.DebugLog;

import java.util.HashMap;

public class AlarmScheduler implements OnAlarmActionListener {
	private static final String TAG = AlarmScheduler.class.getSimpleName();
	private CommonAlarmManager alarmManager;

	private OperationHandler listener;

	/**
	 * Maps each alarm type to the delay last passed to scheduleAlarm, though only the keys are
	 * ever read. Scheduling the same type again replaces the stored delay.
	 */
	private HashMap pendingAlarms;

	/**
	 * Every alarm type is added as an intent filter before registerReceiver; an action added
	 * later has the receiver registered again.
	 */
	public AlarmScheduler(Context ctx, OperationHandler asActionListener) {
		this.listener = asActionListener;
		this.alarmManager = new CommonAlarmManager(ctx, this);

		this.alarmManager.addIntentFilter("BlcAlarmManager.getNotice");
		this.alarmManager
				.addIntentFilter("BlcAlarmManager.getVersionAndHotword");
		this.alarmManager
				.addIntentFilter("BlcAlarmManager.uploadnetclassdict");
		this.alarmManager
				.addIntentFilter("BlcAlarmManager.getConfig");
		this.alarmManager
				.addIntentFilter("BlcAlarmManager.uploadSettings");
		this.alarmManager
				.addIntentFilter("BlcAlarmManager.picfile_clean");
		this.alarmManager.addIntentFilter("BlcAlarmManager.getDownRes");
		this.alarmManager.addIntentFilter("BlcAlarmManager.syncontact");
		this.alarmManager.registerReceiver();

		this.pendingAlarms = new HashMap();
	}

	public final void scheduleAlarm(String alarmType, long delay) {
		this.pendingAlarms.put(alarmType, delay);
		this.alarmManager.registerAlarm(alarmType, delay);
	}

	public final boolean hasNoticeAlarm() {
		return this.pendingAlarms
				.containsKey("BlcAlarmManager.getNotice");
	}

	public final boolean hasAlarm(String alarmType) {
		return this.pendingAlarms.containsKey(alarmType);
	}

	public final boolean hasConfigAlarm() {
		return this.pendingAlarms
				.containsKey("BlcAlarmManager.getConfig");
	}

	@Override
	public void onAlarmAction(String alarmType) {
		if (DebugLog.isDebugLogging()) {
			 DebugLog.d(TAG, "type = " + alarmType);
		}
		// The type is removed before dispatch, so a handler that calls scheduleAlarm for the same
		// type re-adds it rather than having it erased afterwards.
		this.pendingAlarms.remove(alarmType);
		if ("BlcAlarmManager.getNotice".equals(alarmType)) {
			this.listener.fetchNotifyInfo();
			return;
		}
		if ("BlcAlarmManager.getVersionAndHotword"
				.equals(alarmType)) {
			this.listener.checkNewVersion();
			return;
		}
		if ("BlcAlarmManager.uploadnetclassdict".equals(alarmType)) {
			this.listener.backupDictionary();
			return;
		}
		if ("BlcAlarmManager.getConfig".equals(alarmType)) {
			this.listener.checkConfigPeriodically();
			return;
		}
		if ("BlcAlarmManager.uploadSettings".equals(alarmType)) {
			this.listener.backupSettings();
			return;
		}
		if ("BlcAlarmManager.picfile_clean".equals(alarmType)) {
			 // Picture-cache cleanup is a static call, so it does not go through the listener
			 // instance.
			 OperationHandler.cleanPicCache();
			return;
		}
		if ("BlcAlarmManager.syncontact".equals(alarmType)) {
			this.listener.syncContacts();
			return;
		}
		// A type that matches no branch is only logged and removed from pendingAlarms.
		if ("BlcAlarmManager.getDownRes".equals(alarmType)) {
			this.listener.checkDownRes();
		}
	}


	@Override
	public void onCancelAlarm() {
		// Only the local record is cleared; alarms already registered with the alarm manager are
		// left as they are by this method.
		if (!(this.pendingAlarms.isEmpty()))
		{
			this.pendingAlarms.clear();
			return;
		}
	}
}
