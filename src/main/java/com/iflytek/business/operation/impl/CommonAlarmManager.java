/*
 * Schedules one-shot wall-clock alarms keyed by broadcast action and routes them to a single
 * AlarmReceiver that reports to an OnAlarmActionListener. registerAlarm registers the receiver on
 * first use, re-registers it when a new action must join its IntentFilter, and stores each
 * PendingIntent in pendingIntents. unregisterAlarm cancels alarms and unregisters the receiver;
 * the per-action form does so only when nothing is left pending. The receiver shares lock and
 * pendingIntents with these methods. Static helpers pick a random trigger time in the rest of the
 * current day, optionally avoiding listed hours.
 */
package com.iflytek.business.operation.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class CommonAlarmManager {

	//debug
	static final String TAG = CommonAlarmManager.class.getSimpleName();
	
	private AlarmManager alarmManager;
	private AlarmReceiver receiver;
	private boolean registered;
	private Context context;
	private IntentFilter intentFilter;
	
	Object lock = new Object();
	/**
	 * One PendingIntent per action, present from registerAlarm until the alarm fires, is
	 * cancelled, or a time change clears the map.
	 */
	HashMap<String ,PendingIntent> pendingIntents;
	
	//定时器触发监听器
	OnAlarmActionListener listener;

	public CommonAlarmManager(Context context,OnAlarmActionListener listener) {
		this.context = context;
		this.listener = listener;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		receiver = new AlarmReceiver(this);
		pendingIntents = new HashMap<String, PendingIntent>();
		intentFilter = new IntentFilter();
	}
	
	public void addIntentFilter(String action){
		intentFilter.addAction(action);
	}

	public void registerReceiver(){
		//时间被更改时
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		context.registerReceiver(receiver, intentFilter);
		this.registered = true;
	}
	
	/**
	 * 获取定时器是否已经注册
	 */
	public boolean isAlarmRegister(String action){
		return pendingIntents.containsKey(action);
	}
	
	/**
	 * 注册定时器
	 * @param time 定时器在什么时间触发
	 */
	public void registerAlarm(String action,long time){
		synchronized (lock) {
			// The first action is added before the filter is registered. A new action added after
			// registration causes the receiver to be registered again with the updated filter.
			if(!registered){
				addIntentFilter(action);
				registerReceiver();
			}else if(!intentFilter.hasAction(action)){
				// Unregistering before registering again lets the receiver pick up the enlarged
				// IntentFilter.
				context.unregisterReceiver(receiver);
				addIntentFilter(action);
				registerReceiver();
			}
			// Cancelling first replaces an earlier alarm for the same action rather than leaving
			// it scheduled.
			cancelAlarm(action);
			Intent intent = new Intent(action);
			// Intents differ only in action, so each action maps to its own PendingIntent; with
			// FLAG_UPDATE_CURRENT a repeat call for an action gets the existing one, updated.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			pendingIntents.put(action, pendingIntent);
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
		}
		
	}

	/**
	 * 取消定时器，不会清除注册标志
	 */
	public  void cancelAlarm(String action){
		if(!pendingIntents.isEmpty() && pendingIntents.containsKey(action)){
			alarmManager.cancel(pendingIntents.get(action));
			pendingIntents.remove(action);
		}
	}
	
	/**
	 * 取消所有定时器，不会清除注册标志
	 */
	public void cancelAlarm(){
		if(!pendingIntents.isEmpty()){
			for(String action:pendingIntents.keySet()){
				if(action != null ){
					PendingIntent pendingIntent = pendingIntents.get(action);
					if(pendingIntent != null ){
						alarmManager.cancel(pendingIntent);
					}	
				}
			}		
			// Clearing after the loop, not inside it, avoids changing the map while iterating its
			// key set.
			pendingIntents.clear();			
		}
	}
	
	/**
	 * 取消注册定时器
	 */
	public void unregisterAlarm(String action){
		synchronized (lock) {
			cancelAlarm(action);
			// Unregisters the shared receiver only once no other action is still pending.
			if(registered && pendingIntents.isEmpty()){
				context.unregisterReceiver(receiver);
				registered = false;
			}
		}
	}
	
	/**
	 * 取消注册定时器
	 */
	public void unregisterAlarm(){
		synchronized (lock) {
			cancelAlarm();
			// Unlike the per-action form, this unregisters without checking registered, so it must
			// only run while registered; Context.unregisterReceiver throws
			// IllegalArgumentException otherwise.
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}
	
	/**
	 * 在一天中随机获取下一个定时器的触发时间
	 * @param validTime 定时器设定触发的时间
	 * @return 定时器真正触发时间，为 -1 时，表示设定时间在当天或没有可用的时段
	 */
	public static long getRandomTriggerTimeByOneDay(long validTime){
		return getRandomTriggerTimeByOneDay(validTime, null);
	}
	
	/**
	 * 在一天中随机获取Intent Action定时器的触发时间
	 * @param validTime 定时器设定触发的时间
	 * @param invalidTime 不需要触发的时段，按24小时制，0点为0，长度>24时不管
	 * @return 定时器真正触发时间，为 -1 时，表示设定时间在当天或没有可用的时段
	 */
	public static long getRandomTriggerTimeByOneDay(long validTime,int[] invalidTime){
		long delayTime = -1;
		Calendar calendar = Calendar.getInstance();

		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = calendar.get(Calendar.MINUTE);

		calendar.setTimeInMillis(validTime);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day != currentDay) { // 不是同一天

			// A null, empty or longer-than-24 invalidTime falls back to a random offset anywhere
			// in the rest of the day from getRandomMinute.
			if(invalidTime == null || invalidTime.length > 24 || invalidTime.length <= 0){
				delayTime = getRandomMinute(currentHour, currentMinute);
				if(delayTime != 0){
					delayTime = System.currentTimeMillis() + delayTime * MINUTE_MILLIS;
				}	
			}else{
				//做一次查询排序
				Arrays.sort(invalidTime);
				int validRandomTime = 0;
				
				//筛选有效的小时数
				ArrayList<Integer> validHours = new ArrayList<Integer>();
				// Arrays.sort above reorders the caller's array in place, as binarySearch
				// requires. Hours from currentHour to 23 that are not listed become candidates;
				// e.g. at 21:xx with {22} they are 21 and 23.
				for(int hour = currentHour; hour < 24; hour++){
					if(Arrays.binarySearch(invalidTime, hour) < 0){
						validHours.add(hour);
					}
				}
				
				// If every remaining hour is excluded, delayTime stays -1.
				if(!validHours.isEmpty()){
					int size = validHours.size();
					Random random = new Random();
					//随机挑选有效小时数中的某一个时间
					int validRandomHour = validHours.get(random.nextInt(size));
					
					//当前小时跟随机抽中的小时相同，表示这一个小时还行用,继续随机该小时中剩下时间
					int validRandomMinute = 0;
					// Within the current hour the offset is 0 to 59-currentMinute minutes, so it
					// stays inside that hour.
					if(validRandomHour == currentHour ){	
						validRandomTime = random.nextInt(60 - currentMinute);
						
					}else{
						validRandomMinute = random.nextInt(60);
						// Offset to the picked hour and minute, e.g. now 10:45 and picked 13:10
						// gives 3*60 + (10-45) = 145 minutes.
						validRandomTime = (validRandomHour - currentHour)*60 + (validRandomMinute - currentMinute);
					}
					
					if(Logging.isDebugLogging()){
						Logging.i(TAG,"currentHour = "+ currentHour + ", validRandomHour = "+validRandomHour 
								+",validRandomMinute = "+ validRandomMinute+ ", validRandomTime = " + validRandomTime   );
					}
					delayTime = System.currentTimeMillis() + validRandomTime * MINUTE_MILLIS;
				}
			} 
		} 
		return delayTime;
	}
	
	private static int MINUTES_PER_DAY = 24*60;
	private static long MINUTE_MILLIS = 60*1000;
	
	/**
	 * Returns a random offset in minutes; e.g. at 22:30 validRange is 1440-1350-1 = 89 and the
	 * result is 0..88; at 23:30 validRange is 29, so the wider 0..119 window applies and the alarm
	 * may fall after midnight.
	 */
	public static int getRandomMinute(int currentHour,int currentMinute){
		int validRange = MINUTES_PER_DAY -(currentHour*60 + currentMinute) -1;// 当前时间距离23:59还剩多少分钟
		int triggerTime = 0;
		
		Random random = new Random();
		if (validRange <= 60 * 1) {
			triggerTime = random.nextInt(60 * 2); // 剩余不到一小时时，在两小时内随机
		} else {
			triggerTime = random.nextInt(validRange);
		}
		if(Logging.isDebugLogging()){
			Logging.i(TAG, "currentHour = "+currentHour +", currentMinute = " + currentMinute + ", triggerTime = "+ triggerTime);
		}	
		return triggerTime;
	}
	
}
