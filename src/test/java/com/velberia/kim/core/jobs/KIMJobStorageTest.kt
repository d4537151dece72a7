/*
 * Checks that a job added through one JobManager outlives that manager and runs under a second one
 * built over the same CoreDatabase. The first manager only stores the job spec through
 * FastJobStorage and never starts its loop. The second, given the same factory map, rebuilds
 * EchoJob from the stored Data and runs it once beginJobLoop is called. Runs are seen through the
 * companion list ran, which every EchoJob.onRun appends to.
 */
package com.velberia.kim.core.jobs

import android.app.Application
import androidx.room.Room
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.jobs.scheduler.InAppScheduler
import com.norvavio.woa.lib.jobmanager.Data
import com.norvavio.woa.lib.jobmanager.Job
import com.norvavio.woa.lib.jobmanager.JobManager
import com.norvavio.woa.lib.jobmanager.impl.JsonDataSerializer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** KIM messaging, the job part: a stored job is kept in the core database and runs after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KIMJobStorageTest {
    /**
     * The first constructor builds a new job on queue "echo". The second is the restore path the
     * factory uses, reading "text" back from the data that writeToData wrote.
     */
    class EchoJob : BaseJob {
        private val text: String

        constructor(text: String) : super(Job.Parameters.Builder().setQueue("echo").build()) { this.text = text }
        /**
         * The !! relies on the stored data holding "text", which writeToData always puts.
         */
        constructor(parameters: Job.Parameters, data: Data) : super(parameters, data) { text = data.getString("text")!! }

        /**
         * This key must match the key given to setJobFactories, or the stored job cannot be
         * rebuilt.
         */
        override fun getFactoryKey() = "EchoJob"
        override fun writeToData(serializeDataBuild: Data.Builder) { serializeDataBuild.putString("text", text) }
        override fun onRun() {
            ran.add(text)
            jobCallback?.onSuss(text)
        }
    }

    /**
     * Each call builds a fresh manager with its own executor over the shared database, which
     * models a restart.
     */
    private fun manager(db: CoreDatabase, executor: ExecutorService) = JobManager(
        RuntimeEnvironment.getApplication(),
        JobManager.Configuration.Builder().setDataSerializer(JsonDataSerializer())
            .setJobFactories(mapOf("EchoJob" to object : Job.Factory<EchoJob> {
                override fun create(parameters: Job.Parameters, data: Data) = EchoJob(parameters, data)
            }))
            .setJobStorage(FastJobStorage(JobDatabase(db), executor)).build(),
        InAppScheduler()
    )

    @Test
    fun storedJobRunsAfterRestart() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CoreDatabase::class.java)
            .allowMainThreadQueries().build()
        val first = Executors.newSingleThreadExecutor()
        manager(db, first).add(EchoJob("hello"))
        // Waiting on an empty task lets every earlier task on this single-thread executor finish
        // first, so the spec is written before it is read.
        first.submit {}.get()
        val stored = db.jobSpecDao().getAll()
        assertEquals(listOf("EchoJob"), stored.map { it.factoryKey })
        // JsonDataSerializer stores the job's Data as {"text":"hello"}.
        assertEquals("{\"text\":\"hello\"}", stored[0].serializedData)

        val second = Executors.newSingleThreadExecutor()
        manager(db, second).beginJobLoop()
        // Polls up to 200 times at 10 ms, about two seconds, for the run. The next loop waits the
        // same way for the finished job's row to disappear.
        repeat(200) { if (ran.isEmpty()) Thread.sleep(10) }
        assertEquals(listOf("hello"), ran)
        repeat(200) { if (db.jobSpecDao().getAll().isNotEmpty()) Thread.sleep(10) }
        assertEquals(0, db.jobSpecDao().getAll().size)
        db.close()
    }

    companion object {
        /**
         * The list is synchronized because onRun may add to it on a job thread while the test
         * reads it.
         */
        val ran: MutableList<String> = Collections.synchronizedList(ArrayList())
    }
}
