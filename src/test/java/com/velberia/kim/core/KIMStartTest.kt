/*
 * Starts the KIM core through its content provider and through KIMCoreInitializer, then checks
 * DbModificationScheduler's thread and queue order. The provider is set up first so that
 * KIMAppRuntime holds the application. The scheduler is then probed until a task reports running
 * on its thread.
 */
package com.velberia.kim.core

import android.app.Application
import android.net.Uri
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.utils.KIMAppRuntime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** KIM start (provider and startup initializer) sets up the runtime and the db scheduler. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = Application::class)
class KIMStartTest {
    @Test
    fun startSetsUpRuntimeAndDbScheduler() {
        val app = RuntimeEnvironment.getApplication()
        val provider = Robolectric.setupContentProvider(KIMCoreInitProvider::class.java)
        assertSame(app, KIMAppRuntime.getApplication())
        // The provider answers any query with null.
        assertNull(provider.query(Uri.parse("content://kim/init"), null, null, null, null))
        assertSame(app, KIMCoreInitializer().create(app))

        val scheduler = DbModificationScheduler.getInstance()
        var thread = ""
        // Retries the probe up to 100 times, 10 ms apart, until one task has run on the scheduler
        // thread.
        repeat(100) {
            if (thread != "core-db-scheduler") {
                scheduler.postAwait("probe") { thread = Thread.currentThread().name }
                Thread.sleep(10)
            }
        }
        assertEquals("core-db-scheduler", thread)

        // Urgent tasks run before waiting normal ones; a task that throws does not stop the thread.
        val order = mutableListOf<String>()
        // The outer task holds the scheduler thread while the three tasks are queued, so all of
        // them wait and the queue order decides which runs first.
        scheduler.postAwait("block") {
            scheduler.post("normal") { order += "normal" }
            scheduler.postToUrgentQueue("boom") { throw IllegalStateException("boom") }
            scheduler.postToUrgentQueue("urgent") { order += "urgent" }
        }
        // postAwait returns after "end" has run, so the list is complete when it is asserted.
        scheduler.postAwait("end") { order += "end" }
        assertEquals(listOf("urgent", "normal", "end"), order)
    }
}
