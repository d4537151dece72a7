/*
 * Keeps at most one pending Runnable process-wide: adding replaces any earlier task, and
 * runNotifyTaskIfNeed runs the held task once and then clears the slot.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import cn.norvavio.yun.meetingbase.util.LogUtil

object ShareCastTask {

    const val TAG = "ShareCastTask"

    var notifyTask: Runnable? = null

    fun addNotifyTask(task: Runnable) {
        LogUtil.d(TAG, "addNotifyTask")
        notifyTask = task
    }

    fun removeNotifyTask() {
        LogUtil.d(TAG, "removeNotifyTask")
        notifyTask = null
    }

    fun runNotifyTaskIfNeed() {
        if (notifyTask == null) {
            LogUtil.d(TAG, "runNotifyTaskIfNeed | notifyTask == null")
        } else {
            LogUtil.d(TAG, "runNotifyTaskIfNeed | notifyTask != null run")
            notifyTask?.run()
        }
        // The slot is cleared whether or not a task ran, so a task never runs twice.
        notifyTask = null
    }
    
}
