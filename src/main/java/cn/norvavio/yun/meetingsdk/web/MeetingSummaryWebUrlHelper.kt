/*
 * Opens a URL in the external browser, but only after the user confirms a prompt dialog.
 * openWebUrlByBrowser logs the request, drops empty URLs and, when an activity is given, hands off
 * to showConfirmDialog. The browser is launched later from that dialog's callback, never directly
 * by the public call.
 */
package cn.norvavio.yun.meetingsdk.web

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meetingbase.R
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil
import cn.norvavio.yun.meetingsdk.util.DialogUtil

object MeetingSummaryWebUrlHelper {
    const val TAG = "MeetingSummaryWebUrlHelper"

    private fun showConfirmDialog(url: String, activity: FragmentActivity) {
        // The callback gets true only for the positive ("continue access") button, so cancelling
        // closes the dialog without opening anything.
        val callback = ClickCallback<Boolean> { positiveButtonClick, dialog ->
            if (positiveButtonClick) {
                // A failed browser launch is logged here instead of propagating out of the
                // dialog's click callback.
                try {
                    SystemUtil.openInBrowser(url, activity)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "openUrl: Exception occurred while trying to open URL", e)
                }
            }
        }

        DialogUtil.showDialog(
            activity,
            activity.getString(R.string.meetingbase_public_prompt),
            activity.getString(cn.norvavio.yun.meetingsdk.R.string.meetingsdk_unsupported_view_summary_redirect_browser),
            activity.getString(R.string.meetingbase_continue_access),
            activity.getString(R.string.meetingbase_public_cancel),
            callback
        )

    }

    fun openWebUrlByBrowser(url: String, activity: FragmentActivity?) {
        LogUtil.i(TAG, "openUrl:url=$url, activity=$activity")
        // The URL is typed non-null, so this check only drops the empty string before any dialog
        // is built.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "openUrl: URL is empty")
            return
        }
        try {
            // A null activity skips the dialog without logging, so the call ends silently after
            // the first log line.
            if (activity != null) {
                showConfirmDialog(url, activity)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "openUrl: Exception occurred while trying to open URL", e)
         }
    }
}
