/*
 * Holds feature flags and two OkHttp interceptors, and on construction replaces any interceptor
 * left null with a default one. The default header interceptor reads the current account on every
 * request, while DEFAULT reads the account flags only once, when the companion is initialized.
 */
package com.sellelor.settings

import com.sellelor.account.UserManager
import com.sellelor.account.api.interceptor.AuthInterceptor
import com.sellelor.account.api.interceptor.SessionInterceptor
import com.sellelor.common.utils.LogUtil
import okhttp3.Interceptor

data class SettingsConfiguration(
    var headerInterceptor: Interceptor? = null,
    var sessionTimeOutInterceptor: Interceptor? = null,
    var isFreeAccount: Boolean = true,
    var enableHardwareVideo: Boolean = false,
    var enableCallHardwareVideo: Boolean = false,
    var enableMeetingMcu: Boolean = false,
    var enableCommonSetting: Boolean = true,
    var enableMeetingOrder: Boolean = true,
    var enableMeetingJoin: Boolean = true,
    var delayLoadingFromServer: Boolean = false
) {

    init {
        // Runs on every construction, including copy(), but not when a property is later set back
        // to null.
        checkInterceptor()
    }

    private fun checkInterceptor() {
        if (headerInterceptor == null) {
            LogUtil.w("QSSettings", "headerInterceptor is null, init by default")
            headerInterceptor = Interceptor {
                val builder = it.request().newBuilder()
                with(UserManager.account) {
                    // header() replaces any existing value with the same name, so these values
                    // override headers already on the request.
                    builder.header("User-Id", userId.toString())
                        .header("Session-Id", sessionId)
                        .header("Site-Id", siteId.toString())
                }
                val request = builder.build()
                it.proceed(request)
            }
        }

        if (sessionTimeOutInterceptor == null) {
            LogUtil.w("QSSettings", "sessionTimeOutInterceptor is null, init by default")
            // Passes the request and its response through unchanged.
            sessionTimeOutInterceptor = Interceptor {
                val request = it.request()
                val response = it.proceed(request)
                response
            }
        }
    }

    companion object {
        /**
         * Each nullable chain compared with 1 yields false when any link is null.
         * enableCommonSetting, enableMeetingOrder and enableMeetingJoin keep their true defaults.
         */
        val DEFAULT = SettingsConfiguration(
            headerInterceptor = AuthInterceptor(),
            sessionTimeOutInterceptor = SessionInterceptor(),
            isFreeAccount = UserManager.account.isFreeAccount(),
            enableHardwareVideo = UserManager.account.config?.userproperty?.hardwareVideo == 1,
            enableCallHardwareVideo = UserManager.account.config?.userproperty?.callHardwareVideo == 1,
            enableMeetingMcu = UserManager.account.origin?.config?.external?.enable_meeting_mcu == 1,
            delayLoadingFromServer = true
        )
    }
}
