package com.cydelix.service.dialog

import com.cydelix.tangmeeting.AppResources
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup

/**
 * The dialog that tells the user the meeting has ended for them: one button, not cancellable.
 * onConfirm runs when it is pressed, or at once when no activity is there to show it.
 */
object QuitMeetingDialog {

    fun show(content: String, onConfirm: () -> Unit) {
        val activity = ActivityManager.getTopActivity()
        if (activity == null || activity.isFinishing) {
            onConfirm()
            return
        }
        GNetPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                activity.getString(AppResources.string.gnet_prompt), content, null,
                activity.getString(AppResources.string.gnet_alert_dialog_sure), { onConfirm() }, null, true
            )
            .show()
    }
}
