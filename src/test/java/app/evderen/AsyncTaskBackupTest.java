/*
 * Submits tasks whose execute blocks on latches, so each test can read the SpPersistent backup
 * while the tasks run and after they end. A restorable task's backup must hold its name and
 * restored payload during execution and lose the name once it completes. A task that is not
 * restorable adds nothing, and a second task of the same name does not start while the first is
 * active. Twelve restorable tasks running at once must all appear in the backup.
 */
package app.evderen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.persistence.SpPersistent;
import cn.norvavio.moffice.cloud.asynctaskcenter.AbstractAsyncTask;
import cn.norvavio.moffice.cloud.asynctaskcenter.AsyncTaskManager;
import cn.norvavio.moffice.cloud.asynctaskcenter.NamedTask;
import cn.norvavio.moffice.cloud.asynctaskcenter.SimpleNamedTask;
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskBase;
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskCallback;
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskProgress;
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskResult;

/** The async task center keeps a restorable task's backup on disk while it runs and drops it when it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncTaskBackupTest {
    /**
     * The tests read the backup straight from SpPersistent under this key rather than through the
     * task center.
     */
    private static final String BACKUP_KEY = "asyncTaskbackupkey_asynctaskdefaultuserid";

    /** A task that waits for the test before it ends. */
    static class Task extends AbstractAsyncTask {
        final NamedTask name;
        final boolean restorable;
        /**
         * running opens when execute starts, and release lets execute return; the wait on release
         * lasts at most five seconds, so a test that fails early does not leave a worker blocked
         * for good.
         */
        final CountDownLatch running = new CountDownLatch(1), release = new CountDownLatch(1);

        Task(String name, boolean restorable) { this.name = new SimpleNamedTask(name); this.restorable = restorable; }

        @Override public NamedTask getNamedTask() { return name; }
        @Override public boolean isRestorable() { return restorable; }
        /**
         * The first test looks for the payload set here in the backup.
         */
        @Override public void restore(TaskPayload payload) { payload.setPayload("{\"file\":\"plan.docx\"}"); }

        @Override protected TaskResult execute() {
            running.countDown();
            try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            // The result lambda returns null, since the tests only care that the result reaches
            // onComplete.
            return () -> null;
        }
    }

    /**
     * Registers an onComplete hook for the name and returns a latch that the hook opens; the tests
     * call this before releasing the task, so the completion cannot be missed.
     */
    private static CountDownLatch completion(String name) {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTaskManager.getInstance().registerCallback(name, new TaskCallback() {
            @Override public void onProgress(TaskProgress progress) { }
            @Override public void onComplete(TaskResult result) { done.countDown(); }
        });
        return done;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    private static String backup() { return SpPersistent.getInstance().getString(BACKUP_KEY, null); }

    /**
     * Gives the task center the application context before each test.
     */
    @Before
    public void attach() { TaskBase.getInstance().attachContext(RuntimeEnvironment.getApplication()); }

    @Test
    public void aRunningRestorableTaskIsBackedUpUntilItEnds() throws Exception {
        Task upload = new Task("upload-plan", true);
        AsyncTaskManager.getInstance().submitTask(upload);
        // Waiting until execute has started means the backup is read while the task is still
        // running.
        assertTrue(upload.running.await(5, TimeUnit.SECONDS));
        assertTrue(backup(), backup().contains("upload-plan") && backup().contains("plan.docx"));

        CountDownLatch done = completion("upload-plan");
        upload.release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Once onComplete has fired, the task's name must be gone from the backup.
        assertFalse(backup(), backup().contains("upload-plan"));
    }

    @Test
    public void aTaskNotRestorableLeavesNoBackupAndASecondOfTheSameNameIsNotStarted() throws Exception {
        Task first = new Task("export", false), second = new Task("export", false);
        AsyncTaskManager.getInstance().submitTask(first);
        assertTrue(first.running.await(5, TimeUnit.SECONDS));
        // The second task has the same name and is submitted while the first is still running.
        AsyncTaskManager.getInstance().submitTask(second);
        assertTrue(AsyncTaskManager.getInstance().isTaskActive("export"));
        // A task that is not restorable leaves either no backup at all or a backup without its
        // name.
        assertTrue(backup() == null || !backup().contains("export"));

        CountDownLatch done = completion("export");
        first.release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // For 200 ms after the first task has ended, checks that the second task's execute never
        // begins.
        assertFalse(second.running.await(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void restorableTasksStartedTogetherAreAllBackedUp() throws Exception {
        Task[] tasks = new Task[12];
        for (int i = 0; i < tasks.length; i++) tasks[i] = new Task("sync-" + i, true);
        for (Task t : tasks) AsyncTaskManager.getInstance().submitTask(t);
        for (Task t : tasks) assertTrue(t.running.await(5, TimeUnit.SECONDS));
        // Each name is matched with its quotes, so sync-1 cannot pass by matching inside sync-10
        // or sync-11.
        for (Task t : tasks) assertTrue(backup(), backup().contains("\"" + t.name.getName() + "\""));
        // Releases every task, so no worker stays blocked until its five-second wait runs out.
        for (Task t : tasks) t.release.countDown();
    }
}
