/*
 * Two Robolectric tests drive a JobManager through its public calls. They use jobs that record
 * each step in a shared list, and a latch that the test thread waits on while the job loop runs on
 * other threads. The first test covers retries within a chain, the wake-up callback and
 * cancellation of a chain's head before the loop starts. The second test covers a job that stays
 * blocked by an unmet constraint until its lifespan ends. Each test builds its own manager and
 * calls beginJobLoop before it waits.
 */
package com.norvavio.woa.lib.jobmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JobManagerTest {

    /**
     * The list is synchronized because jobs add to it from the runner's threads while the test
     * thread reads it afterwards.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * There are four endings in the first test: upload and send each succeed once, and other and
     * after each fail once through onFailure.
     */
    private final CountDownLatch done = new CountDownLatch(4);

    /**
     * Each job gets its own queue, so only the chain links and not a shared queue order the jobs.
     * The jobs are memory-only, so nothing needs storage.
     */
    private class TestJob extends Job {
        private final String name;
        private final int failures;

        TestJob(String name, int failures, int maxAttempts) {
            super(new Job.Parameters.Builder().setQueue("q-" + name).setMaxAttempts(maxAttempts).setMemoryOnly(true).build());
            this.name = name;
            this.failures = failures;
        }

        @Override
        public String getFactoryKey() {
            return "TestJob";
        }

        @Override
        public void run() throws Exception {
            events.add(name + "#" + getRunAttempt());
            // With failures 1, attempt 0 throws and attempt 1 passes. With failures 0, the first
            // attempt passes.
            if (getRunAttempt() < failures) throw new IOException("offline");
            done.countDown();
        }

        @Override
        public boolean onShouldRetry(Exception e) {
            // Only an IOException is retried. Any other exception ends the job on its first throw.
            return e instanceof IOException;
        }

        @Override
        public void onCancel() {
            events.add(name + " cancel");
        }

        @Override
        public void onFailure(Throwable e) {
            events.add(name + " failed " + e.getClass().getSimpleName());
            done.countDown();
        }
    }

    @Test
    public void chainRetriesThenRunsNextAndCancelFailsDependents() throws Exception {
        // This collects every delay the manager hands to the wake-up callback. The test expects
        // exactly one delay, the backoff before the upload's second attempt.
        List<Long> wakeUps = new ArrayList<>();
        JobManager manager = new JobManager(RuntimeEnvironment.getApplication(),
                new JobManager.Configuration.Builder().build(), (delay, wakeUp) -> wakeUps.add(delay));
        manager.startChain(new TestJob("upload", 1, 3)).then(new TestJob("send", 0, 1)).enqueue();
        TestJob other = new TestJob("other", 0, 1);
        manager.startChain(other).then(new TestJob("after", 0, 1)).enqueue();
        // The cancel comes before beginJobLoop. The test expects the cancel of other and the
        // failures of other and its dependent, both with JobCanceled, before any job has run.
        manager.cancel(other.getId());

        assertTrue(manager.isJobRunnerStopped());
        manager.beginJobLoop();
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(Arrays.asList("other cancel", "other failed JobCanceled", "after failed JobCanceled"), events.subList(0, 3));
        assertEquals(Arrays.asList("upload#0", "upload#1", "send#0"), events.subList(3, events.size()));
        // There is one retry, so there is one scheduled wake-up of 1000 delay.
        assertEquals(Collections.singletonList(1000L), wakeUps);
    }

    @Test
    public void aJobWaitingForAnUnmetConstraintFailsWhenItsLifespanEnds() throws Exception {
        // This constraint never holds, so the job stays blocked until its lifespan ends.
        Constraint offline = () -> false;
        JobManager manager = new JobManager(RuntimeEnvironment.getApplication(),
                new JobManager.Configuration.Builder()
                        .setConstraintFactories(Collections.singletonMap("network", () -> offline)).build(),
                (delay, wakeUp) -> { });
        CountDownLatch failed = new CountDownLatch(1);
        manager.add(new Job(new Job.Parameters.Builder().setLifespan(300).addConstraint("network").setMemoryOnly(true).build()) {
            @Override
            public String getFactoryKey() {
                return "SendJob";
            }

            @Override
            public void run() {
                events.add("ran");
            }

            @Override
            public void onFailure(Throwable e) {
                events.add("failed: " + e.getMessage());
                failed.countDown();
            }
        });
        manager.beginJobLoop();

        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // run is never reached. The only recorded event is the failure with the message "job
        // expired".
        assertEquals(Collections.singletonList("failed: job expired"), events);
    }
}
