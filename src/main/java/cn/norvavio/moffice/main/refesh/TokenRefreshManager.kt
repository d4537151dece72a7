/*
 * Decides when the session token must be refreshed and obtains a fresh ksosid, either by blocking
 * on a RefreshTokenAsyncTask run through AsyncTaskManager or by starting one in the background. It
 * also upgrades a wpssid pair into a session and builds signed request headers.
 * refreshTokenIfNeeded compares system, launch and network clocks in the cached RefreshTokenBean
 * against their refresh timestamps and chooses a path by remaining lifetime. Blocking paths
 * register a self-removing completion callback, submit the task if none is active, and wait on a
 * latch. Token-invalid errors pause requests for 10 seconds and raise a logout-check event. The
 * singleton's flags and pause time are shared by all threads.
 */
package cn.norvavio.moffice.main.refesh

import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import app.auth.CertInfo
import app.auth.DataResult2
import app.logging.Logger2
import cn.norvavio.moffice.cloud.asynctaskcenter.AsyncTaskManager
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskCallback
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskProgress
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskResult
import cn.norvavio.moffice.common.cloudcpevent.CloudCPEventName
import cn.norvavio.moffice.main.LoginSdkManager
import cn.norvavio.moffice.main.api.LoginSignSdkApi
import cn.norvavio.moffice.main.api.ManagerSessionAndUserHandler
import cn.norvavio.moffice.main.bean.RefreshTokenBean
import cn.norvavio.moffice.main.core.LoginStatusApi
import cn.norvavio.moffice.main.sign.KeystoreEcdsaSignHelper
import cn.norvavio.obderio.exception.YunException
import cn.norvavio.moffice.common.cloudcpevent.UserServiceRegistry
import tracking.Tracker
import cn.norvavio.moffice.main.api.ApiResult
import passport.AuthConstants
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class TokenRefreshManager private constructor() {
    private val TAG = "TokenRefreshManager"
    /**
     * Latch timeout used off the main thread once the token has fully expired.
     */
    private var defaultWaitSeconds = 30L
    /**
     * Written by the IO coroutine and read by callers, hence volatile; it lets only one
     * upgradeSession run at a time.
     */
    @Volatile
    private var isUpdating = false
    /**
     * Set after a successful upgrade, or when checkUpgrade2 finds the user already logged in with
     * a session id.
     */
    private var upgradeAllowed = false
    /**
     * Forced-refresh window, capped by half the token lifetime in refreshTokenIfNeeded.
     */
    private val forceUpdateTimeMillis = 5L * 60L * 1000L
    /**
     * Default near-expiry window when the bean supplies none, also capped at half the lifetime.
     */
    private val defaultNearExpireTimeMillis = 60L * 60L * 1000L
    private val refreshIntervalMillis = 60L * 1000L
    private val cacheTimeoutMillis = 5L * 60L * 1000L
    private var ioScope = CoroutineScope(Dispatchers.IO)
    private val lock = Any()
    // Refresh requests are suppressed until this time after a token-invalid error
    private var mRequestCtrlTime = System.currentTimeMillis()

    companion object Companion {
        private val instance = TokenRefreshManager()

        @JvmStatic
        val sharedInstance: TokenRefreshManager
            get() = instance

        @JvmStatic
        fun getInstance() = instance
    }

    private var wpsSid: String = ""
    private var wpsSids: String = ""

    /**
     * Upgrades only when a wpssid is given, the user is not logged in and no session id exists.
     * Otherwise it returns result "isUpdating" with msg "not allow checkUpgrade()", which differs
     * from a concurrent-upgrade reply only in msg.
     */
    fun checkUpgrade2(wpssid: String, wpssids: String) : ApiResult<JSONObject> {
        wpsSid = wpssid
        wpsSids = wpssids
        Logger2.info("checkUpgrade()")
        return if (!TextUtils.isEmpty(wpssid) && !LoginStatusApi.getInstance().isLoggedIn()
                        && TextUtils.isEmpty(LoginStatusApi.getInstance().getSessionId())) {
            // An empty wpssids falls back to the single wpssid.
            if (TextUtils.isEmpty(wpssids)) wpsSids = wpsSid
            Logger2.info("blockingUpdate()")
            blockingUpdate2(wpsSid, wpsSids)
        } else {
            upgradeAllowed = LoginStatusApi.getInstance().isLoggedIn() && !TextUtils.isEmpty(LoginStatusApi.getInstance().getSessionId())
            Logger2.info("not allow checkUpgrade()")
            ApiResult(JSONObject(), "isUpdating", "not allow checkUpgrade()")
        }
    }

    /**
     * Returns the ksosid from the refresh task, or throws its YunException. Inside the pause
     * window it skips the network and returns the handler's cached sid.
     */
    @Throws(YunException::class, InterruptedException::class)
    private fun blockingRequest2(userId: String, waitTimeSecond: Long): String? {
        var ksosid: String? = null
        var errException: YunException? = null

        if (System.currentTimeMillis() < mRequestCtrlTime) {
            Logger2.infoWithTag(TAG, "blockingRequest() : System.currentTimeMillis < mRequestCtrlTime " + System.currentTimeMillis() + "mRequestCtrlTime:" + mRequestCtrlTime)
            return ManagerSessionAndUserHandler.sInstance.ksoSid
        }

        val latch = CountDownLatch(1)

        // The callback is registered before any submit, so it also receives the result of a task
        // that is already running. It removes itself on the first completion.
        AsyncTaskManager.getInstance().registerCallback("RefreshTokenAsyncTask", object : TaskCallback {
            override fun onProgress(progress: TaskProgress?) {}
            override fun onComplete(taskResult: TaskResult?) {
                // A completion that is not a DataResult2 leaves both sid and error null, so the
                // method returns null.
                if (taskResult is DataResult2) {
                    ksosid = taskResult.data?.ksoSid
                    errException = taskResult.error
                }
                AsyncTaskManager.getInstance().unregisterCallback("RefreshTokenAsyncTask", this)
                latch.countDown()
            }
        })

        // Avoid a second concurrent refresh; the callback above still waits for the active one.
        if (!AsyncTaskManager.getInstance().isTaskActive("RefreshTokenAsyncTask")) {
            val task = RefreshTokenAsyncTask(userId)
            AsyncTaskManager.getInstance().submitTask(task)
        }

        // A positive value is a timeout in seconds, while zero or less waits with no limit. After
        // a timeout the method returns null unless the callback has already run.
        if (waitTimeSecond > 0) {
            latch.await(waitTimeSecond, TimeUnit.SECONDS)
        } else {
            latch.await()
        }

        if (errException != null) {
            val code = errException!!.result
            // Example: a "TokenExpired" error at t = 1,000,000 ms makes every call before t =
            // 1,010,000 return the cached sid without a request.
            if (isTokenInvalidError(code)) {
                mRequestCtrlTime = System.currentTimeMillis() + 10 * 1000L
                Logger2.infoWithTag(TAG, "blockingRequest() exception: mRequestCtrlTime:" + mRequestCtrlTime)
            }
            throw errException as YunException
        }
        return ksosid
    }

    /**
     * Runs upgradeSession on the IO scope and waits up to 8 s. On timeout it returns the result
     * held at that moment, possibly the initial "fail" placeholder.
     */
    private fun blockingUpdate2(wpssid: String, wpssids: String): ApiResult<JSONObject> {
        val jsonObject = JSONObject()
        var upgradeResult: ApiResult<JSONObject> = ApiResult(jsonObject, "fail", "")
        val countDownLatch = CountDownLatch(1)
        // The lock makes the isUpdating check-and-set atomic. The flag is cleared only after
        // countDown, so a caller arriving just after a finished upgrade can still get
        // "isUpdating".
        synchronized(lock) {
            if (isUpdating) {
                upgradeResult.result = "isUpdating"
                upgradeResult.msg = "isUpdating"
                return upgradeResult
            }
            isUpdating = true
            val paramsMap = HashMap<String, String>()
            ioScope.launch {
                try {
                    upgradeResult = LoginSignSdkApi.upgradeSession(wpssid, wpssids)
                    // Only "ok" sets upgradeAllowed, but any non-throwing reply is tracked as
                    // "success".
                    if (upgradeResult.result == "ok") {
                        upgradeAllowed = true
                    }
                    paramsMap["result"] = "success"
                } catch (e: YunException) {
                    paramsMap["errmsg"] = "${e.message}"
                    paramsMap["result"] = "fail"
                    Logger2.error("blockingUpdate YunException:", e)
                    upgradeResult.result = "${e.result}"
                    upgradeResult.msg = "${e.message}"
                } catch (e: Exception) {
                    paramsMap["errmsg"] = "${e.message}"
                    paramsMap["result"] = "fail"
                    Logger2.error("blockingUpdate Exception:", e)
                    upgradeResult.result = "${e.message}"
                    upgradeResult.msg = "${e.message}"
                }
                Tracker.logInfo("blockingUpdate", paramsMap)
                countDownLatch.countDown()
                isUpdating = false
            }
        }
        try {
            // Interruption is logged and swallowed, and the current result is returned anyway.
            countDownLatch.await(8L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Logger2.error("blockingUpdate InterruptedException:", e)
        }
        return upgradeResult
    }

    /**
     * Swallows every failure and returns null, first sending the logout-check event when the error
     * code is token-invalid.
     */
    private fun catchBlockingRequest2(userId: String, waitTimeSecond: Long): String? {
        var ksosid: String? = null
        try {
            Logger2.info("catchBlockingRequest()")
            ksosid = blockingRequest2(userId, waitTimeSecond)
        } catch (e: Exception) {
            if (e is YunException && isTokenInvalidError(e.result)) {
                UserServiceRegistry.getInstance().sendEvent(LoginSdkManager.getInstance().context, CloudCPEventName.on_need_check_logout, null)
            }
            Logger2.error("catchBlockingRequest exception:", e)
        }
        return ksosid
    }

    /**
     * Exact string match against the login paths; these URIs are not signed.
     */
    private fun isUriInWhitelist(uri: String): Boolean {
        return AuthConstants.loginPaths.contains(uri)
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * On the main thread it waits only 1 s and falls back to the handler's cached sid when nothing
     * comes back. Other threads wait the full waitTimeSecond. An exception on either path yields
     * null, not the cached sid.
     */
    private fun doMustSuccessBlockingRequest2(userId: String, waitTimeSecond: Long): String? {
        var ksosid: String? = null
        try {
            Logger2.info("doMustSuccessBlockingRequest()")
            if (isMainThread()) {
                Logger2.debug("doMustSuccessBlockingRequest() is main thread")
                ksosid = blockingRequest2(userId, 1L)
                if (TextUtils.isEmpty(ksosid)) {
                    Logger2.info("doMustSuccessBlockingRequest() is main thread blockingRequest failed")
                    ksosid = ManagerSessionAndUserHandler.sInstance.ksoSid
                }
            } else {
                Logger2.debug("doMustSuccessBlockingRequest() is io thread")
                ksosid = blockingRequest2(userId, waitTimeSecond)
            }
        } catch (e: Exception) {
            if (e is YunException && isTokenInvalidError(e.result)) {
                UserServiceRegistry.getInstance().sendEvent(LoginSdkManager.getInstance().context, CloudCPEventName.on_need_check_logout, null)
            }
            Logger2.error("doMustSuccessBlockingRequest exception:", e)
        }
        return ksosid
    }

    private val refreshTokenBean: RefreshTokenBean?
        get() = ManagerSessionAndUserHandler.sInstance.refreshTokenBean

    /**
     * These server codes mean the token cannot be refreshed. They trigger the 10 s request pause
     * and the logout-check event.
     */
    private fun isTokenInvalidError(errResult: String?): Boolean {
        if (errResult != null && (errResult == "TokenExpired"
                        || errResult == "StorageDataNotFound" || errResult == "NotFound"
                        || errResult == "userNotLogin")
        ) {
            return true
        }
        return false
    }

    /**
     * Fire-and-forget: the result updates the handler and no caller waits.
     */
    private fun refreshInBackground(userId: String) {
        Logger2.infoWithTag(TAG, "refreshBackground()")

        if (!AsyncTaskManager.getInstance().isTaskActive("RefreshTokenAsyncTask")) {
            val task = RefreshTokenAsyncTask(userId)
            AsyncTaskManager.getInstance().submitTask(task)
        }
    }

    /**
     * Signs a JWT with method, the full URL, issue time and the client version when non-null. No
     * token refresh happens first.
     */
    fun signRequest(url: String, method: String): CertInfo {
        val handler = ManagerSessionAndUserHandler.sInstance
        val jsonObject = JSONObject()
        jsonObject.put("htm", method)
        jsonObject.put("htu", url)
        val clientVersion = handler.cv
        if (clientVersion != null) {
            jsonObject.put("cv", clientVersion)
        }
        jsonObject.put("iat", System.currentTimeMillis())
        val sign = KeystoreEcdsaSignHelper.signJwt2(jsonObject)
        val cookie = LoginStatusApi.getInstance().getCookieHeader()

        return CertInfo(cookie, sign)
    }

    /**
     * Refreshes the token first, which may block, then signs the URI path only. An empty client
     * version yields the cookie with an empty signature.
     */
    fun signUriRequest(uri: String, method: String): CertInfo {
        if (isUriInWhitelist(uri)) {
            return CertInfo.noSign
        }
        Logger2.debug("uri:${uri}method :$method")
        refreshTokenForCurrentUser()
        val handler = ManagerSessionAndUserHandler.sInstance
        val cookieHeader = LoginStatusApi.getInstance().getCookieHeader()
        val jSONObject = JSONObject()
        jSONObject.put("htm", method)
        jSONObject.put("htu", "" + Uri.parse(uri).path)
        jSONObject.put("iat", System.currentTimeMillis())
        val clientVersion = handler.cv
        if (TextUtils.isEmpty(clientVersion)) return CertInfo(cookieHeader, "")
        jSONObject.put("cv", clientVersion)
        val sign = KeystoreEcdsaSignHelper.signJwt2(jSONObject)
        return CertInfo(cookieHeader, sign)

    }

    /**
     * Same as signUriRequest, but without the login-path whitelist check.
     */
    fun signUriRequestAlways(uri: String, method: String): CertInfo {
        Logger2.debug("uri:${uri}method :$method")
        refreshTokenForCurrentUser()
        val handler = ManagerSessionAndUserHandler.sInstance
        val cookieHeader = LoginStatusApi.getInstance().getCookieHeader()
        val jSONObject = JSONObject()
        jSONObject.put("htm", method)
        jSONObject.put("htu", "" + Uri.parse(uri).path)
        jSONObject.put("iat", System.currentTimeMillis())
        val clientVersion = handler.cv
        if (TextUtils.isEmpty(clientVersion)) return CertInfo(cookieHeader, "")
        jSONObject.put("cv", clientVersion)
        val sign = KeystoreEcdsaSignHelper.signJwt2(jSONObject)
        return CertInfo(cookieHeader, sign)

    }

    fun refreshTokenForCurrentUser(): String? {
        return refreshTokenIfNeeded(ManagerSessionAndUserHandler.sInstance.userId)
    }

    /**
     * Returns a ksosid usable now, refreshing as needed. It returns null for a null user, a
     * missing bean, or a bean with neither ksosid nor rtk.
     */
    fun refreshTokenIfNeeded(userId: String?): String? {
        if (userId == null) {
            return null
        }
        val bean = refreshTokenBean ?: return null
        if (TextUtils.isEmpty(bean.ksosid) && TextUtils.isEmpty(bean.rtk)) {
            Logger2.infoWithTag(TAG, "ksoSid or rtk isEmpty do blockingRequest")
            return null
        }
        val currSysTime = bean.currSysTime
        val currLaunchTime = bean.currLaunchTime
        // The absolute value, at least 1 ms, keeps a zero or negative lifetime from making every
        // window zero.
        val expiresInMillis = Math.max(abs(bean.expiresInMillis), 1L)
        val refreshTime = bean.refreshTime
        val refreshLaunchTime = bean.refreshLaunchTime
        val currNetTime = bean.currNetTime
        val refreshNetTime = bean.refreshNetTime
        val nearExpiryTime = bean.nearExpiresInMillis
        Logger2.debugWithTag(TAG, "onRefreshtoken uid = $userId cs = $currSysTime cl = $currLaunchTime exp = $expiresInMillis " + "rc = $refreshTime rl = $refreshLaunchTime")
        // A current time earlier than the refresh time means a clock moved backwards and elapsed
        // times can't be trusted. It blocks up to 3 s, then falls back to the cached sid.
        if (currLaunchTime < refreshLaunchTime || currSysTime < refreshTime || currNetTime < refreshNetTime) {
            Logger2.infoWithTag(TAG, "refreshTime not validate do blockingRequest")
            var newKsosid: String? = catchBlockingRequest2(userId, 3L)
            if (TextUtils.isEmpty(newKsosid)) {
                Logger2.infoWithTag(TAG, "forceUpdate failed ! used cacheTime")
                newKsosid = bean.ksosid
            }
            return newKsosid
        }
        var sysPass = currSysTime - refreshTime
        var launchPass = currLaunchTime - refreshLaunchTime
        var netPass = currNetTime - refreshNetTime
        Logger2.debugWithTag(TAG, "sP =$sysPass lP = $launchPass")
        // Expired on any clock, so the call waits for a new sid: 1 s on the main thread, 30 s
        // elsewhere.
        if (sysPass >= expiresInMillis || launchPass >= expiresInMillis || netPass >= expiresInMillis) {
            Logger2.infoWithTag(TAG, "time consume out do blockingRequest exp = $expiresInMillis sysPass = $sysPass launchPass = $launchPass netPass = $netPass")
            return doMustSuccessBlockingRequest2(userId, defaultWaitSeconds)
        }
        // Example: a 1 h lifetime (3,600,000 ms) gives min(300,000, 1,800,000) = 5 min; a 400,000
        // ms lifetime gives 200,000 ms.
        val forceUpdateTime = Math.min(forceUpdateTimeMillis, (0.5f * expiresInMillis).toLong())
        // From here the three variables hold the time remaining, not the time elapsed.
        sysPass = expiresInMillis - sysPass
        launchPass = expiresInMillis - launchPass
        netPass = expiresInMillis - netPass
        Logger2.debug("sL = $sysPass lL = $launchPass nL = $netPass")
        // Within the forced window: a short 1 s blocking refresh, keeping the cached sid if it
        // fails.
        if (sysPass <= forceUpdateTime || launchPass <= forceUpdateTime || netPass <= forceUpdateTime) {
            Logger2.infoWithTag(TAG, "time less then forceUpdateTime do blockingRequest")
            var newKsosid: String? = catchBlockingRequest2(userId, 1L)
            if (TextUtils.isEmpty(newKsosid)) {
                Logger2.infoWithTag(TAG, "forceupdate failed ! used cachedtime")
                newKsosid = bean.ksosid
            }
            return newKsosid
        }
        // Example: with a 1 h lifetime and no bean value the window is min(1 h, 30 min) = 30 min.
        // After 40 min elapsed, 20 min remain; that is past the 5 min forced window but inside 30
        // min, so a background refresh starts.
        val nearExpiryHalf = Math.min(defaultNearExpireTimeMillis, (0.5f * expiresInMillis).toLong())
        var newNearExpiryTime = nearExpiryTime
        if (newNearExpiryTime <= 0) {
            Logger2.debugWithTag(TAG, "near expires <= 0 $newNearExpiryTime use default time")
            newNearExpiryTime = nearExpiryHalf
        }
        Logger2.debugWithTag(TAG, "near expires time = $newNearExpiryTime")
        if (sysPass <= newNearExpiryTime || launchPass <= newNearExpiryTime || netPass <= newNearExpiryTime) {
            Logger2.infoWithTag(TAG, "time less then halfExpireTime do backgroundRefresh")
            refreshInBackground(userId)
        }
        // The cached sid is returned even when a background refresh was started; the new sid only
        // applies to later calls.
        return bean.ksosid
    }
}
