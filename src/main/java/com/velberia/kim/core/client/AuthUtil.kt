/*
 * Exchanges an app id and authorization code for a session cookie on a background thread and
 * reports the outcome through a callback. The global config picks one of two paths. The first
 * fetches auth info and then logs in with its state and context token. The second fetches an ssid
 * and looks up the first user id. It then hands off to AccountManager if an account is signed in,
 * or otherwise requests a session directly. The private request helpers rethrow
 * CommonErrorException so activate can pass its result string to onFail, and they log other
 * exceptions and return null or an empty string.
 */
package com.velberia.kim.core.client

import android.text.TextUtils
import android.util.Log

import com.velberia.kim.core.api.KIMCoreGlobalConfig
import com.velberia.kim.core.service.http.CommonErrorException
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.http.model.code.AuthInfoV7
import com.velberia.kim.core.service.http.model.code.LoginBody
import com.velberia.kim.core.utils.KCookieUtil
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.sdk.login.model.KIMNewAccountResult

import com.norvavio.woa.sdk.login.account.core.manager.AccountManager

object AuthUtil {

    /**
     * Results are delivered from background work, so implementations should not assume they run on
     * the thread that called activate.
     */
    interface AuthActiveCallback {
        fun onSuccess(cookie: String)
        fun onFail(result: String)
    }

    /**
     * Returns at once, and no work is scheduled if cachedExecutor is null. The failure strings
     * mark the step that failed: "unknown:1" when the first request gives nothing usable,
     * "unknown:2" when no user id is found, and "unknown:3" when no cookie or session comes back.
     */
    fun activate(appId: String, authCode: String, authActiveCallback: AuthActiveCallback) {
        if (KIMCoreGlobalConfig.instance.isV7()) {
            KIMThreadManager.getInstance().cachedExecutor?.execute("activeV7") {
                try {
                    val authInfoV7 = requestAuthInfo(appId, authCode)
                    // The loginV7 call needs both state and ctxToken, so if either is missing the
                    // flow stops here before a second request is made.
                    if (authInfoV7 == null || authInfoV7.data?.ctxToken == null || authInfoV7.data?.state == null) {
                        authActiveCallback.onFail("unknown:1")
                        return@execute
                    }

                    val cookie = requestAuthCookie(authInfoV7, appId, authCode)
                    if(TextUtils.isEmpty(cookie)){
                        authActiveCallback.onFail("unknown:3")
                    }else{
                        // The raw wpsSid is wrapped into cookie form before it reaches the caller,
                        // and the same wrapping is used on the non-V7 direct-session path.
                        authActiveCallback.onSuccess(KCookieUtil.buildWpsSidCookie(cookie))
                    }
                }catch (e: CommonErrorException){
                    authActiveCallback.onFail(e.result)
                }catch (t: Exception) {
                    WLog.info("AuthUtil", "active fail:" + KIMExpUtil.toStackTraceString(t))
                }
            }
        } else {
            KIMThreadManager.getInstance().cachedExecutor?.execute("active") {
                try {
                    val ssid = requestSsid(appId, authCode)
                    // requestSsid returns an empty string after a non-CommonErrorException, so
                    // this check covers that case as well as a null ssid.
                    if (ssid.isNullOrEmpty()) {
                        authActiveCallback.onFail("unknown:1")
                        return@execute
                    }

                    val hisUserId = fetchUserId(ssid)
                    if (hisUserId == null) {
                        authActiveCallback.onFail("unknown:2")
                        return@execute
                    }
                    val amManager = AccountManager.instance
                    // An account is already signed in: log in through the account manager
                    if (amManager.isLoggedIn()) {
                        // Completion comes later through AccountManager's callback, and on success
                        // result.cookie is passed on as given, without buildWpsSidCookie.
                        appLogin(ssid, hisUserId, authActiveCallback)
                    } else {
                        val wpsSid = requestSession(hisUserId, ssid)
                        if (wpsSid.isNullOrEmpty()) {
                            authActiveCallback.onFail("unknown:3")
                            return@execute
                        }
                        authActiveCallback.onSuccess(KCookieUtil.buildWpsSidCookie(wpsSid))
                    }
                } catch (e: CommonErrorException) {
                    authActiveCallback.onFail(e.result)
                } catch (t: Exception) {
                    WLog.info("AuthUtil", "active fail:" + KIMExpUtil.toStackTraceString(t))
                    authActiveCallback.onFail("unknown:4")
                }
            }
        }
    }

    /**
     * A CommonErrorException propagates to activate's catch, while any other exception is logged
     * and becomes null, which activate reports as "unknown:1".
     */
    private fun requestAuthInfo(appId:String, authCode:String): AuthInfoV7? {
        return try {
            KIMRequestService.getInstance().getAuthInfoV7(appId, authCode)
        }catch (e:CommonErrorException){
            throw e
        }catch (t:Exception){
            WLog.info("AuthUtil", Log.getStackTraceString(t))
            null
        }
    }

    /**
     * Any exception other than CommonErrorException yields an empty string, which activate's
     * isEmpty check turns into "unknown:3".
     */
    private fun requestAuthCookie(authInfoV7 : AuthInfoV7, appId:String, authCode:String) : String{
        return try {
            KIMRequestService.getInstance().loginV7(authInfoV7.data?.state,authInfoV7.data?.ctxToken,appId, authCode).data.wpsSid
        }catch (e:CommonErrorException){
            throw e
        }catch (t:Exception){
            WLog.info("AuthUtil", Log.getStackTraceString(t))
            ""
        }
    }

    private fun appLogin(ssid: String, hisUserId: Long, authActiveCallback: AuthActiveCallback) = AccountManager.instance.login(ssid, hisUserId, object : AccountManager.Callback<KIMNewAccountResult> {

        override fun onSuccess(result: KIMNewAccountResult) = authActiveCallback.onSuccess(result.cookie)

        override fun onFailed(result: String, msg: String) = authActiveCallback.onFail(result)
    })

    private fun fetchUserId(ssid: String): Long? {
        return try {
            val users = KIMRequestService.getInstance().getUsers(ssid, false)
            // An empty or absent user list yields null, as does an exception other than
            // CommonErrorException.
            if (users?.users?.isNotEmpty() == true) {
                // Only the first entry is used; for example, a list with two users yields
                // users[0].userId, and the rest are ignored.
                users.users[0].userId
            } else null
        }catch (e:CommonErrorException){
            throw e
        } catch (t: Exception) {
            WLog.info("AuthUtil", Log.getStackTraceString(t))
            null
        }
    }

    /**
     * A null response or a null ssid field gives null here.
     */
    private fun requestSsid(appId:String, authCode:String): String?{
        return try {
            KIMRequestService.getInstance().getSsidInfo(appId, authCode)?.ssid
        }catch (e:CommonErrorException){
            throw e
        } catch (t: Exception) {
            WLog.info("AuthUtil", Log.getStackTraceString(t))
            ""
        }
    }

    /**
     * A null result from a missing session and the empty string from a logged exception both end
     * as "unknown:3" in activate.
     */
    private fun requestSession(hisUserId: Long, ssid: String): String?{
        val loginBody = LoginBody(hisUserId, ssid)
        return try {
            KIMRequestService.getInstance().login(loginBody)?.session?.wpsSid
        }catch (e:CommonErrorException){
            throw e
        } catch (t: Exception) {
            WLog.info("AuthUtil", Log.getStackTraceString(t))
            ""
        }
    }
}
