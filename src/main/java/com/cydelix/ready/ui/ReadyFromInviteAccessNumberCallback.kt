/*
 * Permission callback for a meeting access number: if all permissions are granted it places a call
 * to that number through SystemUtils.call with the application context, and in both cases it then
 * cancels the pending join.
 */
package com.cydelix.ready.ui

import com.sellelor.common.utils.SystemUtils
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.cydelix.TangSdkApp

internal class ReadyFromInviteAccessNumberCallback(
    private val accessNumber: String, private val activity: ReadyFromInviteActivity
) : OnPermissionCallback {

    override fun onAllDenied() {
        activity.cancelJoin()
    }

    override fun onAllGranted() {
        SystemUtils.call(TangSdkApp.appContext, accessNumber)
        activity.cancelJoin()
    }
}
