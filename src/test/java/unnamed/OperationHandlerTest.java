package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.provider.ContactsContract;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.contact.manager.ContactManagerTest;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class OperationHandlerTest {

    @Test
    public void theContactSyncAlarmPutsTheContactsIntoTheUserWords() throws Exception {
        // One address book class serves both authorities.
        Robolectric.setupContentProvider(ContactManagerTest.AddressBook.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(ContactManagerTest.AddressBook.class, "icc");
        Application app = RuntimeEnvironment.getApplication();
        // The keyboard attaches the decoder service's binder and decoder to the app's operation handler.
        DecoderHost host = UserDictManagerTest.decoderHost(app);
        InputDecode decoder = host.getInputDecode();
        OperationHandler handler = ImeEnvironment.getInstance().getListener();
        handler.attach(host.getEngine(), decoder, null);
        // Counted first, so words already stored do not affect the expected total.
        int before = decoder.getKeystokeInput().getUserWordsCount(-1);

        // The user has agreed to background work, as the agreement dialog records it. The daily check finds the
        // contacts never synced and sets the alarm; the alarm goes off.
        PreferenceHelper.settingsStore.setAuthorityState(1);
        BlcConfig.setBlcBackground(true);
        // The schedule runs after the consent is stored, since the existing comment ties the alarm
        // to that agreement.
        handler.scheduleDailyTasks();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // If several alarms match, the last one is kept.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if (Shadows.shadowOf(scheduled.operation).getSavedIntent().getAction().equals("BlcAlarmManager.syncontact")) {
                alarm = scheduled;
            }
        }
        assertNotNull(alarm);
        alarm.operation.send();
        // Up to 250 rounds of 20 ms, about 5 s, until three more user words appear.
        for (int i = 0; i < 250 && decoder.getKeystokeInput().getUserWordsCount(-1) < before + 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Exactly three new words, no more.
        assertEquals(before + 3, decoder.getKeystokeInput().getUserWordsCount(-1));
    }
}
