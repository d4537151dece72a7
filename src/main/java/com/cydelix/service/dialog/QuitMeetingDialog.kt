package com.cydelix.service.dialog

import android.app.Activity
import com.cydelix.tangmeeting.AppResources
import com.sellelor.common.baselib.EmptyActivityLifecycleCallbacks
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup

/**
 * The dialog that tells the user the meeting has ended for them: one button, not cancellable.
 * onConfirm runs when it is pressed, or at once when no activity is there to show it. The meeting
 * screen finishes on the same quit: the screen that comes up after it takes the dialog over, or,
 * with none, onConfirm runs when it is destroyed.
 */
object QuitMeetingDialog {

    fun show(content: String, onConfirm: () -> Unit) = show(ActivityManager.getTopActivity(), content, onConfirm)

    private fun show(activity: Activity?, content: String, onConfirm: () -> Unit) {
        if (activity == null || activity.isFinishing) {
            onConfirm()
            return
        }
        val next = object : EmptyActivityLifecycleCallbacks() {
            override fun onActivityResumed(other: Activity) {
                if (other === activity || !activity.isFinishing) return
                activity.application.unregisterActivityLifecycleCallbacks(this)
                show(other, content, onConfirm)
            }

            override fun onActivityDestroyed(other: Activity) {
                if (other !== activity) return
                activity.application.unregisterActivityLifecycleCallbacks(this)
                onConfirm()
            }
        }
        activity.application.registerActivityLifecycleCallbacks(next)
        GNetPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                activity.getString(AppResources.string.gnet_prompt), content, null,
                activity.getString(AppResources.string.gnet_alert_dialog_sure), {
                    activity.application.unregisterActivityLifecycleCallbacks(next)
                    onConfirm()
                }, null, true
            )
            .show()
    }
}
