/*
 * Implements the contact module's proxy by reading login data and config from SDKProxyManager and
 * ConfigService, and passes phone and meeting actions to the optional proxies held there, so a
 * missing proxy or login info yields empty, false or no action.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context
import com.sellelor.common.utils.LogUtil
import com.sellelor.contact.api.IContactProxy
import com.sellelor.onemeeting.SDKProxyManager
import com.cydelix.common.utils.GsonUtils
import com.cydelix.meeting.bean.Setting
import com.cydelix.service.ConfigService

class ContactProxy : IContactProxy {
    /**
     * Yields an empty string when loginInfo or its meetingServer is null.
     */
    override fun getMeetingServer(): String =
        "${SDKProxyManager.loginInfo?.meetingServer ?: ""}"

    override fun isMeetingHost(): Boolean {
        return SDKProxyManager.loginInfo?.isMeetingHost == true
    }

    override fun getShowRule(): String? {
        val rule: Setting.ShowRule = ConfigService.showRule()
        // A serialization failure is logged and turned into null instead of being thrown.
        return try {
            GsonUtils.toJson(rule)
        } catch (e: Throwable) {
            LogUtil.w("toJson", "failed: $e")
            null
        }
    }

    override fun enablePhone(): Boolean {
        // Returns false when no phone proxy is registered.
        return SDKProxyManager.phoneProxy?.enablePhone() == true
    }

    override fun makeCall(
        number: String, isVideo: Boolean, resultCallback: IContactProxy.ResultCallback?
    ) {
        // With no phone proxy the call is skipped and resultCallback is never invoked.
        SDKProxyManager.phoneProxy?.makeCall(number, isVideo, resultCallback)
    }

    override fun scheduleMeeting(context: Context, contactId: String) {
        SDKProxyManager.meetingProxy?.scheduleMeeting(context, contactId)
    }
}
