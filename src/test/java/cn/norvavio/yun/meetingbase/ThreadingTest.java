/*
 * Checks two scheduling helpers under Robolectric. MeetingHandler posts delayed tasks by tag to
 * the main looper, and ThreadManager runs work on a pool thread and hands its result back to the
 * main looper. The first test moves the paused main looper's virtual clock in two steps to show
 * that a task never runs early and never runs once its tag is removed. The second test polls in
 * real time because the pool thread runs outside the looper's control.
 */
package cn.norvavio.yun.meetingbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.yun.meetingbase.common.ThreadManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadingTest {

    @Test
    public void meetingHandlerRunsTaggedTasksUnlessRemoved() {
        // Only main-looper tasks touch this list, so a plain ArrayList is enough.
        List<String> ran = new ArrayList<>();
        MeetingHandler.postTaskByTag(() -> ran.add("kept"), 1, 500);
        MeetingHandler.postTaskByTag(() -> ran.add("removed"), 2, 500);
        // Removing tag 2 before any time passes must drop only the second task; the tag 1 task
        // stays scheduled.
        MeetingHandler.removeTaskByTag(2);

        // 400 ms of virtual time is still short of the 500 ms delay, so nothing may have run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(ran.isEmpty());
        // Another 200 ms brings the clock to 600 ms, past the 500 ms delay, so exactly the kept
        // task runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("kept"), ran);
    }

    @Test
    public void threadManagerRunsTaskOnPoolAndResultOnMainThread() throws Exception {
        AtomicReference<String> worker = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        ThreadManager.getInstance().execute(() -> {
            worker.set(Thread.currentThread().getName());
            return "done";
        }, result::set);

        // Waits at most five real seconds. Each pass sleeps so the pool thread can finish, then
        // idles the main looper so the result callback posted there can run.
        long end = System.currentTimeMillis() + 5000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("done", result.get());
        // The task must have run on a thread carrying the pool's name prefix, not on the test
        // thread.
        assertTrue(worker.get().startsWith("meeting_sdk_thread#"));
    }
}
