package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract;

import com.iflytek.contact.manager.ContactManagerTest;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.xiaomi.FlyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FlyApp.class)
public class ContactsImportTaskTest {

    @Test
    public void stoppingTheServiceEndsAnImportPausedWhileTyping() throws Exception {
        // One address-book provider answers both the contacts authority and "icc".
        Robolectric.setupContentProvider(ContactManagerTest.AddressBook.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(ContactManagerTest.AddressBook.class, "icc");
        ImeDecoderService service = Robolectric.setupService(ImeDecoderService.class);
        ContactsImportTask task = new ContactsImportTask(service, true, false);
        task.setUseState(true);
        Thread worker = new Thread(task);
        worker.start();
        // Waits up to 400 x 25 ms = 10 s for the worker to block.
        for (int i = 0; i < 400 && worker.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(25);
        }
        assertTrue(worker.getState() == Thread.State.WAITING);

        task.terminate();

        // terminate must leave no interrupt set on the calling thread. Thread.interrupted also
        // clears the flag.
        assertFalse(Thread.interrupted());
        // The join is bounded, so a worker that never ends fails the test instead of hanging it.
        worker.join(10000);
        assertFalse(worker.isAlive());
    }
}
