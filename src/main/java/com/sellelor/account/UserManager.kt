/*
 * Acts as the app-wide entry point for account sign-in, the cached account, CAS environment
 * lookups and account-change listeners. Every auth overload turns its credential into a UmsToken
 * and hands it to login. login runs LoginRepository on a private background scope, gives the
 * result to the caller on the main thread, and then refreshes the short URL on IO. init must run
 * first: in the main process it restores the login state from disk, reconnects IM and registers
 * the listeners. Other calls read state that lives in AccountWrapper, CasRepository and the fields
 * below.
 */
package com.sellelor.account

import android.content.Context
import android.content.Intent
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.Utils
import com.sellelor.account.api.TokenProvider
import com.sellelor.account.api.request.DeviceTokenRequest
import com.sellelor.account.api.response.AccountInfo
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.api.response.ServerInfo
import com.sellelor.account.api.response.market.MarketingInfoAndType
import com.sellelor.account.api.response.shorturl.ShortUrl
import com.sellelor.account.constants.CleanType
import com.sellelor.account.constants.LoginCommand
import com.sellelor.account.constants.LoginType
import com.sellelor.account.constants.getLoginCommand
import com.sellelor.account.listener.AccountUpdateListener
import com.sellelor.account.listener.LoginStateListener
import com.sellelor.account.listener.ResultListener
import com.sellelor.account.repository.AccountRepository
import com.sellelor.account.repository.AuthRepository
import com.sellelor.account.repository.CasRepository
import com.sellelor.account.repository.LoginRepository
import com.sellelor.account.util.JsonUtil
import com.sellelor.account.util.PreferenceManager
import com.sellelor.account.wrapper.AccountWrapper
import com.sellelor.account.wrapper.IMWrapper
import com.sellelor.account.wrapper.logE
import com.sellelor.account.wrapper.logI
import com.sellelor.account.wrapper.logW
import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.imlib.IMSDK
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UserManager {
    private const val TAG = "UserManager"
    /**
     * Held weakly so the object does not pin an Activity; getContext falls back to the application
     * from Utils when the referent is gone or init was never called.
     */
    private var context = WeakReference<Context?>(null)

    /**
     * Volatile because switchEnvironment may write it on one thread while getCasServer reads it on
     * another; in this object it is only ever reset to Domain.cas.
     */
    @Volatile
    private var CAS_SERVER_URL: String = Domain.cas

    @Volatile
    private var marketingInfo: MarketingInfoAndType.MarketingInfo? = null
    private var pushChannel: String? = null

    var tokenProvider: TokenProvider? = null

    /**
     * SupervisorJob keeps one failed child (login, delayed auto login) from cancelling the scope
     * for the others; lazy builds the scope on first use, and getAuthScope shares this same
     * instance.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    fun getCasServer(): String {
        return CAS_SERVER_URL
    }

    fun getMarketingInfo(): MarketingInfoAndType.MarketingInfo? {
        return marketingInfo
    }

    fun setMarketingInfo(marketingInfo: MarketingInfoAndType.MarketingInfo) {
        this.marketingInfo = marketingInfo
    }

    fun getPushChannel(): String? {
        return pushChannel
    }

    fun setPushChannel(pushChannel: String) {
        this.pushChannel = pushChannel
    }

    /**
     * Copy-on-write lists let other code iterate them while listeners are added or removed from
     * any thread; the register methods check contains first, so the same listener is kept only
     * once.
     */
    val loginStateListeners = CopyOnWriteArrayList<LoginStateListener>()
    val accountUpdateListenerList = CopyOnWriteArrayList<AccountUpdateListener>()

    /**
     * @param sdkToken SDKToken
     * @param clean CleanType
     * @param loginType LoginType
     */
    fun auth(
        sdkToken: SDKToken,
        clean: CleanType = CleanType.CLEAN_NO_CHECK,
        loginType: LoginType,
        result: (ResponseData<Boolean>) -> Unit
    ) {
        // This overload's default for clean is CLEAN_NO_CHECK, while login itself defaults to
        // CLEAN_CHECK_LOGIN, so calling through auth changes that default.
        login(sdkToken.toUmsToken(), clean, loginType, result)
    }

    /**
     * 以普通方式登录
     * @param sdkToken SDKToken
     * @param clean CleanType
     */
    fun auth(
        sdkToken: SDKToken,
        clean: CleanType = CleanType.CLEAN_NO_CHECK,
        result: (ResponseData<Boolean>) -> Unit
    ) {
        login(sdkToken.toUmsToken(), clean, LoginType.COMMON, result)
    }

    /**
     * 鉴权
     * @param clean CleanType
     * @param result [@kotlin.ParameterName] ResponseData<Boolean>
     * @throws RuntimeException if authKey not set;
     */
    fun auth(clean: CleanType = CleanType.CLEAN_NO_CHECK, result: (ResponseData<Boolean>) -> Unit) {
        // Throws before anything is launched when QSAuth has no authInfo; otherwise it logs in
        // with LoginType.AUTH_KEY.
        QSAuth.run {
            if (authInfo == null) {
                throw RuntimeException("authKey must be set by QSAuth.setAuthInfo(userId, authKey)")
            }
            authInfo?.let {
                UserManager.login(it.toUmsToken(), clean, LoginType.AUTH_KEY, result)
            }
        }
    }

    /**
     * 自动登录
     * @param result [@kotlin.ParameterName] ResponseData<Boolean>
     */
    @WorkerThread
    fun autoLogin(result: (ResponseData<Boolean>) -> Unit) {
        // Blocking call: the repository request runs on the caller's thread and result is invoked
        // on that same thread, hence the WorkerThread annotation.
        result(LoginRepository.get().autoLogin(AccountWrapper.canAutoLogin()))
    }

    /**
     * 异步登录，完成后刷新短链接
     * @param umsToken UmsToken
     * @param clean CleanType
     * @param loginType LoginType
     * @param result [@kotlin.ParameterName] ResponseData<Boolean>
     */
    fun login(
        umsToken: UmsToken,
        clean: CleanType = CleanType.CLEAN_CHECK_LOGIN,
        loginType: LoginType = LoginType.COMMON,
        result: (ResponseData<Boolean>) -> Unit
    ) {
        coroutineScope.tryLaunch {
            val data: ResponseData<Boolean> = LoginRepository.get().login(umsToken, clean, loginType)
            // The callback is switched to Main so callers can touch UI directly.
            withContext(Dispatchers.Main) {
                result.invoke(data)
            }
            // Runs after the callback whatever data reports, so the short URL is refreshed even
            // after a failed login, using whatever account is cached.
            withContext(Dispatchers.IO) {
                getShortUrl()
            }
        }
    }

    fun logout(listener: ResultListener? = null) {
        LoginRepository.get().logout(listener)
    }

    /** The same wrapper as getAccount(), for callers that read it as a property. */
    val account: AccountWrapper
        /**
         * The JvmName avoids a JVM signature clash, because the property's default getter would
         * also be named getAccount.
         */
        @JvmName("accountWrapper") get() = getAccount()

    /**
     * 获取账户信息，无网络请求
     * @return AccountWrapper
     */
    fun getAccount(): AccountWrapper {
        // Only logs when not logged in; the wrapper is still returned, so callers must check
        // isLogined themselves.
        if (!AccountWrapper.isLogined) {
            logE(TAG, "-------> UserManager.getAccount(), logined = false")
        }
        return AccountWrapper
    }

    fun getShortUrl(
        onTaskFinished: ((ShortUrl?) -> Unit)? = null,
        fetchFromServer: Boolean = true
    ) {
        // Passes the cached short URL as the starting value; when a new one arrives it is written
        // into the current origin and saved to both the memory and disk caches. If origin is null,
        // the safe call skips the assignment and the caches receive null.
        AccountRepository.get().getShortUrl(AccountWrapper.origin?.shortUrl, onTaskFinished, fetchFromServer) { shortUrl ->
            val origin = AccountWrapper.origin
            origin?.shortUrl = shortUrl
            AccountWrapper.updateAccountMemoryCache(origin)
            AccountWrapper.updateAccountDiskCache(origin)
        }
    }

    /**
     * 更新account缓存
     * @param update Function1<AccountInfo?, Unit>
     */
    fun updateAccount(update: (origin: AccountInfo?) -> Unit) {
        AccountWrapper.updateAccount {
            // The caller's lambda receives AccountWrapper.origin as read inside
            // AccountWrapper.updateAccount's block.
            update.invoke(AccountWrapper.origin)
        }
    }

    // 登录前获取会议的CAS环境
    @MainThread
    fun getCasMeetingEnvBeforeLogin(
        pcode: String?,
        link: String?,
        onTaskFinished: ((ServerInfo?) -> Unit)? = null
    ) {
        CasRepository.getInstance().getCasEnv4Meeting(pcode, link, onTaskFinished)
    }

    /**
     * 更新回调列表里所有连接地址
     * @param success Function1<Boolean, Unit>
     */
    @MainThread
    fun updateLookupServerUrls(success: (Boolean) -> Unit) {
        // Uses the cached userId even when the account is not logged in; getAccount only logs in
        // that case.
        CasRepository.getInstance().updateCasEnv(getAccount().userId, success)
    }

    /**
     * 获取DefaultCasEnv 入会之前
     */
    @WorkerThread
    fun getDefaultDomainClusterInfo(onTaskFinished: ((ServerInfo?) -> Unit)? = null) {
        CasRepository.getInstance().getDefaultCasEnv(onTaskFinished)
    }

    /**
     * 注册账号状态更新
     * @param listener LoginStateListener
     */
    fun registerLoginState(listener: LoginStateListener) {
        loginStateListeners.run {
            if (!contains(listener)) {
                add(listener)
            }
        }
    }

    /**
     * 释放账号状态更新
     * @param listener LoginStateListener
     */
    fun unregisterLoginState(listener: LoginStateListener) {
        loginStateListeners.run {
            if (contains(listener)) {
                remove(listener)
            }
        }
    }

    /**
     * 注册账号更新
     * @param listener AccountUpdateListener
     */
    fun registerAccountUpdateListener(listener: AccountUpdateListener) {
        accountUpdateListenerList.run {
            if (!contains(listener)) {
                add(listener)
            }
        }
    }

    /**
     * 释放账号更新
     * @param listener AccountUpdateListener
     */
    fun unregisterAccountUpdateListener(listener: AccountUpdateListener) {
        accountUpdateListenerList.run {
            if (contains(listener)) {
                remove(listener)
            }
        }
    }

    fun getAuthScope(): CoroutineScope {
        return coroutineScope
    }

    fun getContext(): Context? {
        // A cleared reference or a never-set context triggers the fallback; the application is
        // then wrapped again, so later calls take the normal path.
        if (context.get() == null) {
            logE(TAG, "-------> getContext() return null")
            context = WeakReference(Utils.getApp())
            return Utils.getApp()
        }
        return context.get()
    }

    fun init(context: Context, loginStateListener: LoginStateListener) {
        this.context = WeakReference(context)

        // Only the process whose name equals the package name restores login state and registers
        // listeners; other processes just keep the context.
        val processName = ProcessUtils.getCurrentProcessName()
        logI(TAG, "processName: $processName")
        if (processName == AppUtils.getAppPackageName()) {
            checkLoginState()
            logI(TAG, "userId = ${getAccount().userId}, sessionId = ${getAccount().sessionId}")

            // Registered before the caller's listener, so it sits earlier in loginStateListeners.
            registerLoginState(InitLoginStateListener())
            registerLoginState(loginStateListener)
        }
    }

    /**
     * Restores login state at startup. When the flag says logged in but the disk cache has no
     * login info, the flag is cleared. Otherwise the memory cache is filled from disk and IM is
     * reconnected. If the stored accountVersion differs from 29 (for example 28), an auto login is
     * also scheduled.
     */
    private fun checkLoginState() {
        val currentVersion = AccountWrapper.accountVersion
        logI(
            TAG,
            """
            ------>  checkLoginState 
                     isLoginedFlag = ${AccountWrapper.isLogined}
                     currentVersion = $currentVersion
                     ACCOUNT_VERSION = 29
            <------
            """
        )
        if (AccountWrapper.isLogined) {
            val accountFromDiskCache = AccountWrapper.getAccountFromDiskCache()
            val lastLoginInfo = accountFromDiskCache?.login
            logI(TAG, "initIsLoginedState -> lastLoginInfo = $lastLoginInfo")

            if (lastLoginInfo != null) {
                // Fills the memory cache before IMWrapper.loginIM runs, so the IM login sees the
                // restored account.
                AccountWrapper.updateAccountMemoryCache(accountFromDiskCache)
                // 账号版本变化后需要重新自动登录
                if (currentVersion != 29) {
                    logI(TAG, "initIsLoginedState -> version upgrade, start to auto login")
                    autoLoginWhenAccountVersionUpgraded()
                }

                // 连接ucas
                logI(TAG, "initIsLoginedState -> user is logined, start ucas")
                IMWrapper.loginIM()
            } else {
                logW(TAG, "initIsLoginedState: change isLoginedFlag to false")
                AccountWrapper.updateLoginState(false)
            }
        } else {
            logW(TAG, "initIsLoginedState: user not logined")
        }
    }

    private fun autoLoginWhenAccountVersionUpgraded() {
        // Waits 1500 ms on the Default scope, then runs the blocking autoLogin on that coroutine's
        // thread and passes the result code to logoutWithAutoLoginFailed.
        coroutineScope.launch {
            delay(1500)
            autoLogin {
                logoutWithAutoLoginFailed(it.code)
            }
        }
    }

    /**
     * 升级版本后自动登录，如果登录失败，就退出登录
     *
     * @param loginCode 登录返回码
     */
    fun logoutWithAutoLoginFailed(loginCode: Int) {
        logI(TAG, "logoutWithAutoLoginFailed -> isLogined = ${getAccount().isLogined}, loginCode = $loginCode")
        // Logs out and broadcasts only when the account is still logged in and getLoginCommand
        // maps the code to a command; a null command leaves the session as it is.
        val loginCommand = getLoginCommand(loginCode)
        if (getAccount().isLogined && loginCommand != null) {
            logout()
            sendLogoutBroadcast(loginCommand, loginCode)
        }
    }

    fun setAuthKey(authKey: String) {
    }

    /**
     * Sends a local in-process broadcast carrying the command and code (code defaults to 0), then
     * clears the stored account JSON; receivers must be registered with LocalBroadcastManager to
     * see it.
     */
    fun sendLogoutBroadcast(loginCommand: LoginCommand? = null, code: Int? = 0) {
        logI(TAG, "logout -> loginCommand = $loginCommand")
        //发送退出登录广播
        val intent = Intent().apply {
            action = "com.sellelor.account.action_logout"
            putExtra("com.sellelor.account.extra_login_command", loginCommand)
            putExtra("com.sellelor.account.extra_login_code", code)
        }
        LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(intent)
        getAccount().clearAllJson()
    }

    fun updateDeviceToken(request: DeviceTokenRequest, result: ResultListener) {
        AuthRepository.get().updateDeviceToken(request, result)
    }

    /**
     * 切换环境时清除CAS缓存
     */
    fun switchEnvironment() {
        // Drops the cached default CAS environment and takes the CAS URL from Domain.cas again, so
        // later lookups follow the environment Domain now reports.
        CasRepository.getInstance().defaultEnvResp = null
        CAS_SERVER_URL = Domain.cas
        logI(TAG, "-------> switchEnvironment -> ${Domain.isOnline}, CAS_SERVER_URL: $CAS_SERVER_URL")
    }

    fun isOnline() = Domain.isOnline

    fun getConnectedState(): Int {
        // Returns IMSDK's channel state value unchanged.
        return IMSDK.getChannelState()
    }

    fun provideNewToken(tokenProvider: TokenProvider) {
        // Replaces any earlier provider; tokenProvider is also a public var, so callers can assign
        // it directly.
        this.tokenProvider = tokenProvider
    }


    fun setOffline() {
        // Only flips the stored login flag; unlike logoutWithAutoLoginFailed it calls no logout
        // and sends no broadcast.
        AccountWrapper.updateLoginState(false)
    }

    fun getUmsToken(): UmsToken? {
        // Parses the UmsToken JSON saved under the preference key sp_key_ums_token.
        return JsonUtil.json2UmsToken(PreferenceManager.getString("sp_key_ums_token"))
    }
}
