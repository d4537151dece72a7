/*
 * Tracks the app's activity lifecycle so registered listeners learn when the app moves to the
 * foreground or background, and restarts the process when the first activity created is annotated
 * InMeeting or WaitingRoom. Both counters and the listener list live in the companion object, so
 * they are shared by every instance. The count of started-but-not-stopped activities drives the
 * front/back events, and the count of created-but-not-destroyed activities drives the restart
 * check.
 */
package com.sellelor.common.base.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.mvvm.annotation.WaitingRoom
import com.sellelor.common.utils.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.system.exitProcess

/**
 * App 切前后台广播类
 */
class AppStateCallback : Application.ActivityLifecycleCallbacks {
    companion object {
        private const val TAG: String = "AppStateCallback"
        private val appStateListeners = CopyOnWriteArrayList<IAppStateListener>()

        private var count = 0 // 该值的含义：app内activity的总记录数
        private var activityCount = 0 //activity的个数

        fun registerListener(appStateListener: IAppStateListener) {
            // The contains check keeps a listener from being added twice, so it is notified once
            // per event.
            if (!appStateListeners.contains(appStateListener)) {
                appStateListeners.add(appStateListener)
            }
        }

        fun unRegisterListener(appStateListener: IAppStateListener) {
            if (appStateListeners.contains(appStateListener)) {
                appStateListeners.remove(appStateListener)
            }
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Zero means no activity currently exists, so only an annotated activity created first
        // triggers the restart.
        if (activityCount == 0) {
            val isInMeeting =
                activity.javaClass.isAnnotationPresent(InMeeting::class.java)
                        || activity.javaClass.isAnnotationPresent(WaitingRoom::class.java)
            LogUtil.i(
                TAG,
                "${activity.localClassName} is ${if (isInMeeting) "" else "not"} InMeeting"
            )
            if (isInMeeting) {
                reloadApplication(activity)
            }
        }
        activityCount++
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityCount--
    }

    override fun onActivityStarted(activity: Activity) {
        // The transition from 0 to 1 started activities is the single point that reports
        // foreground.
        if (count == 0) {
            LogUtil.i(TAG, "切到前台--->${activity.localClassName}")
            appStateListeners.forEach {
                it.onFront()
            }
        }
        count++
    }

    override fun onActivityStopped(activity: Activity) {
        count--

        if (count == 0) {
            LogUtil.i(TAG, "切到后台--->${activity.localClassName}")
            appStateListeners.forEach {
                it.onBack()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * Starts the package's launch intent if one exists, then kills the process either way, so
     * nothing after this call runs.
     */
    private fun reloadApplication(context: Context) {
        val intent = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
        intent?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(it)
        }
        Process.killProcess(Process.myPid())
        val exitCode = 10
        exitProcess(exitCode)
    }
}
