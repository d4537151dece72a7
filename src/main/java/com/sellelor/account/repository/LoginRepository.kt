/*
 * Signs a user in by looking up their servers through the CAS repository and applying the first
 * entry's auth, ASR and SDK addresses to global config. It then calls the auth repository. On
 * success, the token is cached as JSON in preferences, the account is handed to AccountWrapper and
 * login listeners are notified. autoLogin replays that cached token. logout clears local state and
 * notifies listeners before the server call runs in the auth scope. One shared instance is reached
 * through get().
 */
package com.sellelor.account.repository

import androidx.annotation.WorkerThread
import com.sellelor.account.UmsToken
import com.sellelor.account.UserManager
import com.sellelor.account.api.response.AccountInfo
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.api.response.ServerInfo
import com.sellelor.account.api.response.toServerUrls
import com.sellelor.account.constants.CleanType
import com.sellelor.account.constants.ErrorCode
import com.sellelor.account.constants.LoginType
import com.sellelor.account.listener.ResultListener
import com.sellelor.account.util.JsonUtil
import com.sellelor.account.util.PreferenceManager
import com.sellelor.account.wrapper.AccountWrapper
import com.sellelor.account.wrapper.logI
import com.sellelor.account.wrapper.logW
import com.sellelor.common.domain.Domain
import com.sellelor.common.domain.DomainKey
import com.sellelor.common.mvvm.ext.tryLaunch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginRepository : AbsRepository() {

    private val casRepository: CasRepository by lazy {
        CasRepository.getInstance()
    }

    private val authRepository: AuthRepository by lazy {
        AuthRepository.get()
    }

    /**
     * Records serverUrls as the CAS default environment before the auth call, then maps the auth
     * result to a Boolean response that keeps the server's code and message. When the code is one
     * of the two token-expired codes and a tokenProvider is set, it refreshes the token and
     * recurses with the same arguments. Repeated expiry therefore keeps refreshing until the
     * provider returns null or another code comes back.
     */
    private fun _login(
        umsToken: UmsToken, clean: CleanType, loginType: LoginType, serverUrls: ServerInfo?
    ): ResponseData<Boolean> {
        CasRepository.getInstance().defaultEnvResp = serverUrls
        val data = authRepository.login(umsToken, clean, loginType)
        if (data.isOk()) {
            // The token is stored only after the server accepted it, so autoLogin always replays
            // the last accepted token rather than the last attempted one.
            PreferenceManager.setString("sp_key_ums_token", JsonUtil.umsToken2json(umsToken) ?: "")
            logI(TAG, "_login -> login success, save token in cache")
            val accountInfo = data.data
            // The server info chosen by login replaces whatever server URLs the account response
            // carried, but only when both are non-null.
            if (serverUrls != null && accountInfo != null) {
                accountInfo.serverUrls = serverUrls
            }
            internalOnLogin(accountInfo)
            return ResponseData(data.code, true, data.msg)
        }

        // token过期，刷新token后重新登录
        if (data.code == ErrorCode.TOKEN_EXPIRED.code || data.code == ErrorCode.LOCAL_TOKEN_EXPIRED.code) {
            // Without a provider this block is skipped and the original expired code is returned
            // by the final fallback.
            if (UserManager.tokenProvider != null) {
                logW(TAG, "_login -> token expired, code = ${data.code}, refresh token...")
                val token = UserManager.tokenProvider?.refreshToken(umsToken)
                return if (token != null) {
                    _login(token, clean, loginType, serverUrls)
                } else {
                    ResponseData(data.code, false, data.msg)
                }
            }
        }

        // 产品标识表示未订阅产品
        if (data.code == ErrorCode.PRODUCT_NEED_RECHARGE.code) {
            // Only the first failed entry's marketing info is used. The call reports failure
            // whether or not that info exists.
            val type = data.failed_data?.firstOrNull()
            type?.marketing_info?.let {
                UserManager.setMarketingInfo(it)
            }
            return ResponseData(data.code, false, data.msg)
        }

        return ResponseData(data.code, false, data.msg)
    }

    @WorkerThread
    fun autoLogin(canAutoLogin: Boolean = true): ResponseData<Boolean> {
        // Callers can tell the outcomes apart by code. Disabled auto-login returns the OK code
        // with false, a missing cached token returns -1, and otherwise the normal login result is
        // returned.
        if (canAutoLogin) {
            logI(TAG, "autoLogin -> canAutoLogin is true")
            val finalUmsToken = JsonUtil.json2UmsToken(PreferenceManager.getString("sp_key_ums_token"))
            logI(TAG, "autoLogin -> umsToken = ${if (finalUmsToken == null) "null" else "***"}")
            if (finalUmsToken == null) {
                logW(TAG, "autoLogin -> failed, finalUmsToken = null")
                return ResponseData(-1, false, "autoLogin -> failed, finalUmsToken = null")
            }
            return login(finalUmsToken, CleanType.CLEAN_CHECK_LOGIN)
        }

        logW(TAG, "autoLogin -> canAutoLogin is false")
        return ResponseData(ErrorCode.OK.code, false, "autoLogin -> canAutoLogin is false")
    }

    fun login(
        umsToken: UmsToken, clean: CleanType = CleanType.CLEAN_CHECK_LOGIN, loginType: LoginType = LoginType.COMMON
    ): ResponseData<Boolean> {
        // The lookup is keyed by umsUserId and must succeed before any auth call is made. An empty
        // or null server list also ends as a failure that carries the lookup's code.
        val casRespData = casRepository.lookup(umsToken.umsUserId)
        if (casRespData.isOk()) {
            val serverInfoList = casRespData.data
            if (serverInfoList.isNullOrEmpty()) {
                return ResponseData(casRespData.code, false, casRespData.msg)
            }

            // Only the first server entry is used; any others are ignored.
            val serverInfo = serverInfoList[0]

            // 更新默认的鉴权服务器地址
            serverInfo.service?.authserver?.url?.let {
                // Updated before _login runs, so the auth URL reflects this user's server rather
                // than a previous one.
                AUTH_SERVER_URL = it
                logI(TAG, "login -> auth server url = $it")
            }

            // 设置全局的asr配置信息
            Domain.setASRInfo(Domain.ASRInfo(serverInfo.service?.asrserver?.url ?: "", serverInfo.extra?.asr_key ?: ""))

            // 设置默认的 sdk servers
            Domain.setSdkUrl(DomainKey.uccluster, serverInfo.uc_cluster_url ?: "", serverInfo.cluster_internal_url ?: "")
            Domain.setSdkServerUrls(serverInfo.toServerUrls())
            return _login(umsToken, clean, loginType, serverInfo)
        }
        return ResponseData(casRespData.code, false, casRespData.msg)
    }

    fun logout(onTaskFinishListener: ResultListener? = null) {
        // Local logout and the listener callbacks run immediately on the caller's thread. A later
        // server failure is reported to the listener on Main, but it does not undo the local
        // logout.
        internalOnLogout()
        UserManager.getAuthScope().tryLaunch {
            val data = authRepository.logout()
            withContext(Dispatchers.Main) {
                if (data.isOk()) {
                    onTaskFinishListener?.onSuccess()
                } else {
                    onTaskFinishListener?.onFailure(data.code)
                }
            }
        }
    }

    private fun dispatchLoginEvent() {
        UserManager.loginStateListeners.forEach {
            it.onLogin()
        }
    }

    private fun dispatchLogoutEvent() {
        UserManager.loginStateListeners.forEach {
            it.onLogout()
        }
    }

    private fun internalOnLogin(account: AccountInfo?) {
        val userId = account?.profile?.user_id
        val sessionId = account?.login?.session_id
        logI(TAG, "internalOnLogin -> userId = $userId, sessionId = $sessionId")
        AccountWrapper.onLogin(account)
        dispatchLoginEvent()
    }

    private fun internalOnLogout() {
        logI(TAG, "internalOnLogout")
        AccountWrapper.onLogout()
        dispatchLogoutEvent()
    }

    companion object {
        private const val TAG = "LoginRepository"

        /**
         * Created lazily on first get(), so later callers share the same instance.
         */
        private val repository: LoginRepository by lazy { LoginRepository() }

        fun get(): LoginRepository {
            return repository
        }
    }
}
