package com.norvavio.woa.sdk.login.account.core.manager

import com.velberia.kim.core.service.http.CommonErrorException
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.http.model.code.LoginBody
import com.velberia.kim.core.utils.KCookieUtil
import com.norvavio.woa.sdk.login.model.KIMNewAccountResult

/**
 * The woa account signed in on this device. login signs the user of an ssid in through the
 * account login (userid and ssid give the user's session); the session's wps_sid cookie is then the
 * account's. Until one login succeeds no account is signed in.
 */
class AccountManager private constructor() {

    interface Callback<T> {
        fun onSuccess(result: T)

        fun onFailed(result: String, msg: String)
    }

    @Volatile
    private var account: KIMNewAccountResult? = null

    fun isLoggedIn(): Boolean = account != null

    /** Blocks its thread (a worker's) while the account server answers. */
    fun login(ssid: String, userId: Long, callback: Callback<KIMNewAccountResult>) {
        val wpsSid = try {
            KIMRequestService.getInstance().login(LoginBody(userId, ssid))?.session?.wpsSid
        } catch (e: CommonErrorException) {
            callback.onFailed(e.result, e.message ?: "")
            return
        }
        if (wpsSid.isNullOrEmpty()) {
            callback.onFailed("unknown", "no session")
            return
        }
        val result = KIMNewAccountResult(userId, 0L, KCookieUtil.buildWpsSidCookie(wpsSid))
        account = result
        callback.onSuccess(result)
    }

    companion object {
        @JvmStatic
        val instance = AccountManager()
    }
}
