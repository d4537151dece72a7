package com.velberia.kim.core.jobs.scheduler

import android.os.Handler
import android.os.HandlerThread
import com.norvavio.woa.lib.jobmanager.Scheduler

/** Wakes the job manager from a thread of the app after the delay; nothing survives the process. */
class InAppScheduler : Scheduler {
    override fun schedule(delayMillis: Long, wakeUp: Runnable) {
        handler.postDelayed(wakeUp, delayMillis)
    }

    private companion object {
        val handler: Handler by lazy { Handler(HandlerThread("kim-job-scheduler").apply { start() }.looper) }
    }
}
