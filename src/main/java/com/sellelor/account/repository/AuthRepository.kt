/*
 * Wraps the auth server's login, logout and device-token calls behind one lazily created shared
 * instance. Login checks the local token's expiry first and only then builds a request from the
 * token, device details and locale. Logout passes straight through as a suspend call, while
 * device-token updates run on the user manager's auth scope and report back through a listener.
 */
package com.sellelor.account.repository

import android.os.Build
import com.sellelor.account.UmsToken
import com.sellelor.account.UserManager
import com.sellelor.account.api.AuthService
import com.sellelor.account.api.request.ClientInfo
import com.sellelor.account.api.request.Data
import com.sellelor.account.api.request.DeviceTokenRequest
import com.sellelor.account.api.request.LoginRequest
import com.sellelor.account.api.response.LoginResponseData
import com.sellelor.account.constants.CleanType
import com.sellelor.account.constants.ErrorCode
import com.sellelor.account.constants.LoginType
import com.sellelor.account.constants.NotifyType
import com.sellelor.account.listener.ResultListener
import com.sellelor.account.util.DeviceUtil
import com.sellelor.common.mvvm.ext.tryLaunch

class AuthRepository: AbsRepository(){
    /**
     * Calls getService on every use, so each request asks the base repository for the service at
     * the auth server URL.
     */
    private fun authService() = getService(
        AuthService::class.java,
        AbsRepository.AUTH_SERVER_URL
    )

    fun login(
        umsToken: UmsToken,
        clean: CleanType,
        loginType: LoginType
    ): LoginResponseData {
        // Expired tokens are reported locally without calling the server
        if (umsToken.isTokenExpired()) {
            // An expired access token with a live refresh token gives LOCAL_TOKEN_EXPIRED; if both
            // are expired, LOCAL_REFRESH_TOKEN_EXPIRED is returned instead.
            return if (!umsToken.isRefreshTokenExpired()) {
                LoginResponseData(ErrorCode.LOCAL_TOKEN_EXPIRED.code)
            } else {
                LoginResponseData(ErrorCode.LOCAL_REFRESH_TOKEN_EXPIRED.code)
            }
        }
        // login is not a suspend function, so this service call runs on the caller's thread. A
        // null context gives an empty application_id, but the language check uses the non-null
        // assertion and throws.
        val response = authService().login(
            LoginRequest(
                data = Data(umsToken.token, umsToken.umsUserId),
                client_info = ClientInfo(
                    application_id = UserManager.getContext()?.packageName ?: "",
                    client_id = DeviceUtil.getAndroidID(),
                    client_version = DeviceUtil.getClientVersionName(),
                    device_name = UserManager.getPushChannel() ?: "",
                    os_version = Build.VERSION.RELEASE
                ),
                client_type = 2,
                login_type = loginType.value,
                notify = NotifyType.NOTIFY_DISABLED.code,
                clean = clean.code,
                product_type = "meeting",
                language = if (DeviceUtil.isZh(UserManager.getContext()!!)) "zh-cn" else "en-us"
            )
        )

        return response.getLoginResponse()
    }

    suspend fun logout() = authService().logout()

    fun updateDeviceToken(request: DeviceTokenRequest, result: ResultListener) {
        // The listener is called only from inside this launched block: onSuccess when isOk holds,
        // otherwise onFailure with the server's response code.
        UserManager.getAuthScope().tryLaunch({
            val response = authService().updateDeviceToken(request)

            if (response.isOk()) {
                result.onSuccess()
            } else {
                result.onFailure(response.code)
            }
        })
    }

    companion object {
        private const val TAG = "AuthRepository"
        /**
         * Kotlin's default lazy is synchronized, so concurrent callers of get share one instance.
         */
        private val repository: AuthRepository by lazy {
            AuthRepository()
        }

        fun get(): AuthRepository {
            return repository
        }
    }
}
