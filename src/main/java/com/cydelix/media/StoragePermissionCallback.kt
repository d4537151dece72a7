/*
 * Turns permission-request outcomes into one Boolean callback. A full grant passes true.
 * Never-ask-again and rationale outcomes pass false, then show a confirm popup that cannot be
 * dismissed, whose confirm action opens the app's system settings page. All-denied and the tip
 * hooks only defer to the interface defaults and never call the callback.
 */
package com.cydelix.media

import android.app.Activity
import android.content.res.Configuration
import com.blankj.utilcode.util.PermissionUtils
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.cydelix.tangmeeting.R

class StoragePermissionCallback(private val callback: (Boolean) -> Unit, private val activity: Activity) : OnPermissionCallback {
    override fun onAllDenied() {
        super.onAllDenied()
    }

    override fun onAllGranted() {
        callback(true)
    }

    override fun onHideTips() {
        super.onHideTips()
    }

    override fun onNeverAskAgain() {
        // Shares the rationale path, so the caller gets false and the user is pointed to settings.
        onShowRationale()
    }

    override fun onShowRationale() {
        // The refusal is reported before the popup shows, so the caller never waits on the user's
        // choice.
        callback(false)
        GNetPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .hasStatusBar(activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                .hasShadowBg(true)
                .isClickThrough(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asConfirm(activity.resources.getString(R.string.gnet_media_no_record_permission_title),
                        activity.resources.getString(R.string.gnet_sdcard_notfound_msg),
                        activity.resources.getString(R.string.gnet_meeting_cancel),
                        activity.resources.getString(R.string.gnet_meeting_setting),
                        {
                            PermissionUtils.launchAppDetailsSettings()
                        },
                        null,
                        false)
                .show()
    }

    override fun onShowTips() {
        super.onShowTips()
    }

}
