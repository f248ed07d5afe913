package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * Holds the reader's result, since a lambda cannot assign a local; both tests share this one
     * slot.
     */
    private final Object[] taken = new Object[1];

    /** Starts the reader and returns once it is blocked on the lock, after its ready check. */
    private Thread startBlocked(Runnable read) throws InterruptedException {
        Thread reader = new Thread(read);
        // Daemon, so a reader left waiting cannot keep the test JVM from exiting.
        reader.setDaemon(true);
        reader.start();
        // The read must block on a monitor the caller holds. A reader that finishes first ends as
        // TERMINATED, and this loop never exits.
        while (reader.getState() != Thread.State.BLOCKED) {
            Thread.sleep(5);
        }
        return reader;
    }

    @Test
    public void adapterRequestedWhileTheConfigLoadsIsNotLeftWaiting() throws Exception {
        UpdateManager manager = new UpdateManager(RuntimeEnvironment.getApplication());
        // The config lists type 1 but its adapter is not built yet, so takeResult waits.
        manager.config = new FloatSparseArray();
        manager.config.put(1, 1.0f);
        Thread reader;
        synchronized (manager.readyLock) {
            reader = startBlocked(() -> taken[0] = manager.takeResult());
            // The load ends and notifies before the reader has begun to wait.
            new UpdateTask(manager).execute();
        }
        // The join is bounded: a reader still alive after 3 s is waiting on a notification that
        // was already sent.
        reader.join(3000);
        assertFalse("takeResult never returned", reader.isAlive());
        // The reader must get the adapter stored for type 1, or null when the manager holds no
        // result.
        assertSame(manager.hasResult() ? manager.results.get(1) : null, taken[0]);
    }

    @Test
    public void configsAskedForWhileTheConfigLoadsAreNotLeftWaiting() throws Exception {
        UpdateManager manager = new UpdateManager(RuntimeEnvironment.getApplication());
        Thread reader;
        synchronized (manager.waitLock) {
            reader = startBlocked(() -> taken[0] = manager.getConfigs(1));
            new UpdateTask(manager).execute();
        }
        reader.join(3000);
        assertFalse("getConfigs never returned", reader.isAlive());
    }
}
