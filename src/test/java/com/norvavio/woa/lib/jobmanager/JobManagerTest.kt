package com.norvavio.woa.lib.jobmanager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class JobManagerTest {

    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val done = CountDownLatch(4)

    private inner class TestJob(private val name: String, private val failures: Int, maxAttempts: Int) :
        Job(Parameters.Builder().setQueue("q-$name").setMaxAttempts(maxAttempts).setMemoryOnly(true).build()) {
        override fun getFactoryKey() = "TestJob"
        override fun run() {
            events.add("$name#$runAttempt")
            if (runAttempt < failures) throw java.io.IOException("offline")
            done.countDown()
        }
        override fun onShouldRetry(e: Exception) = e is java.io.IOException
        override fun onCancel() { events.add("$name cancel") }
        override fun onFailure(e: Throwable) {
            events.add("$name failed ${e.javaClass.simpleName}")
            done.countDown()
        }
    }

    @Test
    fun chainRetriesThenRunsNextAndCancelFailsDependents() {
        val wakeUps = ArrayList<Long>()
        val manager = JobManager(
            RuntimeEnvironment.getApplication(), JobManager.Configuration.Builder().build(),
            object : Scheduler {
                override fun schedule(delayMillis: Long, wakeUp: Runnable) { wakeUps.add(delayMillis) }
            })
        val upload = TestJob("upload", failures = 1, maxAttempts = 3)
        val send = TestJob("send", failures = 0, maxAttempts = 1)
        manager.startChain(upload).then(send).enqueue()
        val other = TestJob("other", failures = 0, maxAttempts = 1)
        val after = TestJob("after", failures = 0, maxAttempts = 1)
        manager.startChain(other).then(after).enqueue()
        manager.cancel(other.id)

        assertTrue(manager.isJobRunnerStopped())
        manager.beginJobLoop()
        assertTrue(done.await(10, TimeUnit.SECONDS))

        assertEquals(listOf("other cancel", "other failed JobCanceled", "after failed JobCanceled"), events.take(3))
        assertEquals(listOf("upload#0", "upload#1", "send#0"), events.drop(3))
        assertEquals(listOf(1000L), wakeUps)
    }
}
