/*
 * Acts as a no-argument function that either opens the meeting notice page or sends the given URL
 * to the browser. Any throwable is logged instead of rethrown.
 */
package com.cydelix.interact.third

import android.app.Activity
import com.sellelor.common.utils.LogUtil
import com.cydelix.chat.ui.MeetingNoticeActivity
import com.cydelix.interact.third.data.OpenUrlParam
import com.cydelix.interact.third.data.OpenUrlParamType
import com.sellelor.common.utils.SystemUtils

internal class OpenUrlAction(
    private val data: OpenUrlParam?,
    private val bridge: JsBridgeHandler
) : () -> Unit {

    override fun invoke() {
        openUrl()
    }

    private fun openUrl() {
        try {
            // Only a type equal to the APP value opens the in-app page; a null parameter or any
            // other type goes to the browser.
            if (data?.type == OpenUrlParamType.APP.value) {
                MeetingNoticeActivity.openPage(bridge.activity)
            } else {
                val activity: Activity = bridge.activity
                SystemUtils.goBrowser(activity, data?.url ?: "")
            }
        } catch (throwable: Throwable) {
            LogUtil.e("JsBridgeHandler", "$throwable")
        }
    }
}
