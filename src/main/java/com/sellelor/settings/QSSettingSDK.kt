/*
 * Initialises SettingsApi and opens the settings page for a user. openSetting stores the callback
 * and user id, then loads settings from the server; on success the page is launched, on failure
 * the cached user id is cleared.
 */
package com.sellelor.settings

import android.content.Context
import com.sellelor.common.utils.LogUtil
import com.sellelor.settings.api.ISettingsProxy

object QSSettingSDK {

    private var openSettingCallBack: OpenSettingCallback? = null

    private fun goSettingPage(context: Context, userId: Int) {
        // The callback hears the result before the page launches; it is whichever one the latest
        // openSetting stored, so overlapping calls report to the newest callback.
        SettingsApi.loadSettingFromServer { isSuccess, _, errorCode, errorMsg ->
            openSettingCallBack?.onOpenSettingResult(isSuccess, errorCode, errorMsg)
            if (isSuccess) {
                SettingsApi.launchSetting(context)
            } else {
                SettingsApi.clearCurrentRequestUserId()
                LogUtil.i("QSSettingSDK", "loadSettingFromServer 失败，清除userId缓存")
            }
        }
    }

    fun clearUserIdCache() {
        SettingsApi.clearCurrentRequestUserId()
        LogUtil.i("QSSettingSDK", "清除userId缓存")
    }

    fun init(
        context: Context,
        settingsProxy: ISettingsProxy? = null,
        settingsConfiguration: SettingsConfiguration? = null
    ) {
        // With a proxy, init passes false and the proxy explicitly; without one it relies on
        // SettingsApi.init's defaults. A missing configuration becomes DEFAULT either way.
        settingsProxy?.let {
            SettingsApi.init(
                context,
                false,
                settingsProxy,
                settingsConfiguration ?: SettingsConfiguration.DEFAULT
            )
        } ?: SettingsApi.init(
            context,
            settingsConfiguration = settingsConfiguration ?: SettingsConfiguration.DEFAULT
        )
    }

    fun openSetting(
        context: Context,
        userId: Int,
        callback: OpenSettingCallback? = null
    ) {
        openSettingCallBack = callback
        SettingsApi.setCurrentRequestUserId(userId)
        LogUtil.i("QSSettingSDK", "openSetting 设置userId缓存: $userId")
        goSettingPage(context, userId)
    }

    interface OpenSettingCallback {
        fun onOpenSettingResult(success: Boolean, code: Int?, msg: String?)
    }
}
