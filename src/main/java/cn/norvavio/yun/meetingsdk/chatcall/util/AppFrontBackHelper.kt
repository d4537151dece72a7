/*
 * Turns an activity-started lifecycle event into an onFront() call on the current listener. All
 * other lifecycle callbacks are empty, and with no listener set the start event does nothing.
 */
package cn.norvavio.yun.meetingsdk.chatcall.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppFrontBackHelper {

    private var listener: OnAppStatusListener? = null

    interface OnAppStatusListener {
        fun onFront()
    }

    /**
     * Every activity start notifies the listener, so several activities starting in turn produce
     * several onFront() calls.
     */
    private val lifecycleCallbacks  = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
            listener?.onFront()
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

}
