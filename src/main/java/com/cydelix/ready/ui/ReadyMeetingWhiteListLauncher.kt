/*
 * Activity extension that starts WhiteListWebActivity for a result under REQUESTCODE_WHITELISTH5,
 * passing the conference's target link and title and, when available, the temporary token from
 * settingProxy.
 */
package com.cydelix.ready.ui

import android.content.Intent

import com.cydelix.common.bean.GetConfDataResult

internal suspend fun ReadyMeetingActivity.launchWhiteListWeb(result: GetConfDataResult) {
    val umsTempToken: String? = settingProxy?.getUmsTempToken()
    val targetUrl = result.targetLink
    val title = result.confTitle
    val intent = Intent(this, WhiteListWebActivity::class.java)
    intent.putExtra("targetLink", targetUrl)
    intent.putExtra("confTitle", title)
    // A null token, whether from a null settingProxy or a null return, leaves the umsTempToken
    // extra out of the intent.
    umsTempToken?.run {
        intent.putExtra("umsTempToken", this)
    }
    startActivityForResult(intent, REQUESTCODE_WHITELISTH5)
}
