/*
 * Handles the smart-summary promotion dialog. Starting runs the supplied callback, while upgrading
 * opens a marketing web page through a view intent. The page URL comes from persisted storage, and
 * the current user and meeting identifiers are appended to it as Base64-encoded JSON.
 */
package com.cydelix.meeting.ui

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.dialog.SmartSummaryPromotionDialog
import com.cydelix.service.ConfigService
import org.json.JSONObject

class SmartSummaryPromotionCallback(private val startCallback: () -> Unit,
                                    private val activity: InMeetingActivity) : SmartSummaryPromotionDialog.SmartSummaryPromotionDialogCallback {

    override fun onStart() {
        startCallback.invoke()
    }

    override fun onUpgradeVip() {
        // The stored value is asserted non-null, so a missing entry throws instead of being
        // skipped. Only values starting with http go on to open a page.
        val url = PersistUtil.getInstance().getString("meetAiSummaryActionUrl")!!
        if (url.startsWith("http")) {
            // If self or cmdline is null, the matching put receives null, and JSONObject then
            // leaves that key out of the payload.
            val userData = JSONObject()
            userData.put("userId", ConfigService.self?.userId)
            userData.put("mobile", ConfigService.self?.mobile)
            userData.put("email", ConfigService.self?.email)
            userData.put("marketType", 3)
            userData.put("channel", "")
            userData.put("confId", ConfigService.cmdline?.confId)
            userData.put("hostUserId", ConfigService.cmdline?.huid)
            LogUtil.i("InMeetingActivity", "mktHomePageUrl user data = $userData")
            // NO_WRAP keeps the Base64 text on one line so it fits in a single query parameter.
            // The default flags would insert line breaks.
            val userDataBase64 = Base64.encodeToString(
                userData.toString().toByteArray(),
                Base64.NO_WRAP
            )
            LogUtil.d("InMeetingActivity", "mktHomePageUrl user data Base64 = $userDataBase64")
            val mktUrl = Uri.parse(
                "$url?etdata=${userDataBase64}"
            )
            LogUtil.i("InMeetingActivity", "mktFinishMeetingUrl url = $mktUrl")
            // ACTION_VIEW lets the system choose an app able to open the URL.
            activity.startActivity(Intent(Intent.ACTION_VIEW, mktUrl))
        }
    }
}
