package com.iflytek.business.operation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.iflytek.business.operation.interfaces.OnAlarmActionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAlarmManagerTest {

    private final List<String> fired = new ArrayList<String>();

    private int cancelled;

    private final OnAlarmActionListener listener = new OnAlarmActionListener() {
        @Override
        public void onAlarmAction(String action) {
            fired.add(action);
        }

        @Override
        public void onCancelAlarm() {
            cancelled++;
        }
    };

    @Test
    public void aRegisteredAlarmFiresItsActionOnceAndAClockChangeDropsTheRest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CommonAlarmManager manager = new CommonAlarmManager(context, listener);
        manager.addIntentFilter("test.second");
        manager.registerAlarm("test.first", System.currentTimeMillis() + 60000);
        manager.registerAlarm("test.second", System.currentTimeMillis() + 120000);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());

        alarms.getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();

        assertEquals("test.first", fired.get(0));
        assertFalse(manager.isAlarmRegister("test.first"));
        assertTrue(manager.isAlarmRegister("test.second"));

        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ShadowLooper.idleMainLooper();

        assertEquals(1, cancelled);
        assertFalse(manager.isAlarmRegister("test.second"));
        assertEquals(1, fired.size());
    }
}
