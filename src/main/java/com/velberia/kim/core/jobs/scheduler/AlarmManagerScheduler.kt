/*
 * Schedules one wake-up of the job manager per call. Each call registers a one-shot broadcast
 * receiver for its own action, then sets an elapsed-realtime wakeup alarm that broadcasts that
 * action, limited to this package, after delayMillis. When the broadcast arrives, the receiver
 * unregisters itself before it runs wakeUp, so each receiver handles a single alarm.
 */
package com.velberia.kim.core.jobs.scheduler

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import com.norvavio.woa.lib.jobmanager.Scheduler
import java.util.concurrent.atomic.AtomicInteger

/** Wakes the job manager through the system's AlarmManager (used below API 26). */
class AlarmManagerScheduler(private val application: Application) : Scheduler {
    override fun schedule(delayMillis: Long, wakeUp: Runnable) {
        // The shared counter makes every action distinct, for example "….JOB_WAKE_UP.3" on the
        // third call. The pending intents therefore differ by action even with request code 0, and
        // a new alarm does not replace one still pending.
        val action = "${application.packageName}.kim.JOB_WAKE_UP.${counter.incrementAndGet()}"
        application.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                application.unregisterReceiver(this)
                wakeUp.run()
            }
        }, IntentFilter(action))
        val intent = PendingIntent.getBroadcast(
            application, 0, Intent(action).setPackage(application.packageName), PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, intent)
    }

    private companion object {
        val counter = AtomicInteger()
    }
}
