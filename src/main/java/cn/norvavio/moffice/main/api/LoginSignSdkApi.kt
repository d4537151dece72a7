/*
 * Wraps the passport account service for login, account switching, authorization codes, token
 * refresh, session upgrade and logout, each as a static companion function. Most calls first get a
 * signed pop token for the endpoint path and HTTP method from TokenRefreshManager. They then send
 * the session values held by ManagerSessionAndUserHandler (sids, itk, rtkP, rtkS, userId, cid)
 * plus the app version. Responses that change the session go through handleLoginResult, which
 * stores the returned cookies only on an "ok" result and then lets notifyLoginSuccess update the
 * current user id, build the JSON result and broadcast a cloud event. Any other result comes back
 * as an ApiResult with an empty JSON object and the server's result and message.
 */
package cn.norvavio.moffice.main.api

import app.cloud.AccountApi
import app.login.LoginFacade
import app.logging.Logger2
import cn.norvavio.moffice.common.cloudcpevent.CloudCPEventName
import cn.norvavio.moffice.main.LoginSdkManager
import cn.norvavio.moffice.main.constant.LoginStatusEvent
import cn.norvavio.moffice.main.cookie.LoginCookieManager
import cn.norvavio.moffice.main.core.LoginStatusApi
import cn.norvavio.moffice.main.refesh.TokenRefreshManager
import cn.norvavio.moffice.main.sign.KeystoreEcdsaSignHelper
import cn.norvavio.obderio.api.account.AccountQueryApi
import cn.norvavio.obderio.api.account.PassportApi
import cn.norvavio.obderio.api.account.AccountApi as SecurityApi
import cn.norvavio.obderio.exception.YunException
import cn.norvavio.obderio.model.CommonResult
import cn.norvavio.obderio.model.account.AuthorizeData
import cn.norvavio.obderio.model.account.PassportLoginOrSwitch
import cn.norvavio.obderio.model.account.SwitchUsers
import com.nimbusds.jose.util.Base64URL
import org.json.JSONObject
import support.PkceUtil
import cn.norvavio.moffice.common.cloudcpevent.UserServiceRegistry
import java.security.SecureRandom
import java.util.ArrayList

/**
 * Holds no instance state: every member lives in the companion, so all callers share the same
 * helpers and session handler.
 */
class LoginSignSdkApi {

    companion object {
        private const val TAG = "LoginCore.LoginSdkApi"

        /**
         * The service clients below are all taken from this one AccountApi, lazily on first use.
         */
        private val sessionHelper = AccountApi()
        private val securityApi: SecurityApi by lazy {
            sessionHelper.groupApi
        }
        /**
         * Read once per process and then reused by every call that sends a public key, except
         * upgradeSession, which reads it again from KeystoreEcdsaSignHelper.
         */
        private val jwkPublicKey: String by lazy {
            KeystoreEcdsaSignHelper.getJwkPublicKeyString()
        }
        private val accountQueryApi: AccountQueryApi by lazy {
            sessionHelper.accountQueryApi
        }

        private val passportApi: PassportApi by lazy {
            sessionHelper.accountProxy
        }

        /**
         * Shared session holder; every request reads its fields at call time, so values stored by
         * one call's handleLoginResult are what the next call sends.
         */
        private val managerSessionHandler: ManagerSessionAndUserHandler by lazy {
            ManagerSessionAndUserHandler.sInstance
        }

        /**
         * 使用额外参数进行登录
         *
         * @param pointUserIds 需要登录人的userids
         * @return ApiResult<JSONObject>
         */
        @JvmStatic
        @Throws(YunException::class, Exception::class)
        fun appLogin2(ssid: String, pointUserIds: String): ApiResult<JSONObject> {
            Logger2.infoWithTag(TAG, "appLogin() pointUserIds:" + pointUserIds)
            // Signs the ssid with the keystore ECDSA key and sends the signature in base64url form
            // next to the JWK public key.
            val signData = KeystoreEcdsaSignHelper.signData2(ssid)
            val ssidSign = Base64URL.encode(signData).toString()
            // pointUserIds is comma separated, e.g. "12,34" gives [12, 34]; an empty piece such as
            // from a trailing comma, or any non-numeric piece, throws NumberFormatException before
            // any request is made.
            val split = pointUserIds.split(",")
            val userIds = ArrayList<Long>()
            for (s in split) {
                userIds.add(s.toLong())
            }
            var plos: PassportLoginOrSwitch
            // Logged in, the request carries the full current session and a pop token; otherwise
            // the compact form sends only ssid, user ids, key, signature and app version.
            val loggedIn = LoginStatusApi.getInstance().isLoggedIn()
            if (loggedIn) {
                val requestTokenAndPop = TokenRefreshManager.getInstance().signUriRequestAlways("/passport/secure/api/login", "POST")
                plos = passportApi.passportLogin(
                    ssid,
                    userIds.toLongArray(),
                    jwkPublicKey,
                    ssidSign,
                    managerSessionHandler.ksoSid,
                    managerSessionHandler.wpsSid,
                    managerSessionHandler.itk,
                    requestTokenAndPop.popToken,
                    managerSessionHandler.rtkP,
                    managerSessionHandler.rtkS,
                    managerSessionHandler.userId,
                    managerSessionHandler.cid,
                    LoginCookieManager.getInstance().getAppVersion()
                )
            } else {
                plos = passportApi.passportLoginCompact(
                    ssid,
                    userIds.toLongArray(),
                    jwkPublicKey,
                    ssidSign,
                    LoginCookieManager.getInstance().getAppVersion()
                )
            }
            // The event comes from the login status read before the request, so a login made while
            // already logged in counts as CHANGE_ACCOUNT and updates the stored cookies rather
            // than parsing them as a new session.
            val event = if (loggedIn) LoginStatusEvent.CHANGE_ACCOUNT else LoginStatusEvent.LOGIN_SUCCESS
            return handleLoginResult(plos, event)
        }

        /**
         * 获取可切换的用户列表
         *
         * @return CommonResult<SwitchUsers>
         */
        @Throws(YunException::class)
        fun getSwitchUsers2(): CommonResult<SwitchUsers>? {
            Logger2.infoWithTag(TAG, "getSwitchUsers()")
            // Queries with the kso sid currently stored in the session handler.
            return getSwitchUsersBySid(managerSessionHandler.ksoSid)
        }

        /**
         * Lets a caller query with a given kso sid while the other session fields still come from
         * the handler; the raw result is returned and the session is not touched.
         */
        @Throws(YunException::class)
        fun getSwitchUsersBySid(ksoSid: String?): CommonResult<SwitchUsers>? {
            val requestTokenAndPop = TokenRefreshManager.getInstance().signUriRequestAlways("/passport/api/switch_users", "GET")
            return passportApi.passportGetSwitchUser(
                requestTokenAndPop.popToken,
                ksoSid,
                managerSessionHandler.wpsSid,
                managerSessionHandler.rtkP,
                managerSessionHandler.rtkS,
                managerSessionHandler.userId,
                managerSessionHandler.cid,
                LoginCookieManager.getInstance().getAppVersion()
            )
        }

        /**
         * 获取授权码
         *
         * @return CommonResult<AuthorizeData>
         */
        @JvmStatic
        @Throws(YunException::class)
        fun grantAuthorizeCodeByChallenge2(codeChallenge: String, mode: String): CommonResult<AuthorizeData>? {
            Logger2.infoWithTag(TAG, "grantAuthorizeCodeByChallenge() codeChallenge: $codeChallenge mode:$mode")
            val requestTokenAndPop = TokenRefreshManager.getInstance().signUriRequestAlways("/passport/secure/api/grant_authorize_code", "POST")
            // The grant result is returned as is; nothing here stores the authorization code or
            // updates the session, and mode and codeChallenge are forwarded unchanged.
            return passportApi.passportGrantAuthCode(
                requestTokenAndPop.popToken,
                managerSessionHandler.ksoSid,
                managerSessionHandler.wpsSid,
                managerSessionHandler.itk,
                mode,
                codeChallenge,
                managerSessionHandler.rtkP,
                managerSessionHandler.rtkS,
                managerSessionHandler.userId,
                managerSessionHandler.cid,
                LoginCookieManager.getInstance().getAppVersion()
            )
        }

        /**
         * 使用refresh_token刷新access_token
         *
         * @return ApiResult<JSONObject>
         */
        @JvmStatic
        @Throws(YunException::class)
        fun grantTokenRefreshToken2(): ApiResult<JSONObject> {
            Logger2.infoWithTag(TAG, "grantTokenRefreshToken()")
            // The stored rtk is sent as the refresh token under the "refresh_token" grant type.
            val requestToken = managerSessionHandler.rtk
            // The pop token here comes from signRequest, not from signUriRequestAlways as in the
            // other calls.
            val requestTokenAndPop = TokenRefreshManager.getInstance().signRequest("/passport/secure/api/grant_token", "POST")
            val plos: PassportLoginOrSwitch = passportApi.refreshToken(
                managerSessionHandler.ksoSid,
                managerSessionHandler.wpsSid,
                "refresh_token",
                requestToken,
                requestTokenAndPop.popToken,
                managerSessionHandler.rtkP,
                managerSessionHandler.rtkS,
                managerSessionHandler.userId,
                managerSessionHandler.cid,
                LoginCookieManager.getInstance().getAppVersion()
            )
            // REFRESH_EVENT makes handleLoginResult update the existing session from the new
            // cookies, and notifyLoginSuccess then leaves the stored user id as it is and sends
            // on_kso_sid_update.
            return handleLoginResult(plos, LoginStatusEvent.REFRESH_EVENT)
        }

        /**
         * 使用授权码获取token
         *
         * @return ApiResult<JSONObject>
         */
        @JvmStatic
        @Throws(YunException::class)
        fun grantTokenWithAuthorCode(codeVerifier: String, code: String, codeSign: String): ApiResult<JSONObject> {
            Logger2.infoWithTag(TAG, "grantTokenAuthorCode()")
            val loggedIn: Boolean = LoginStatusApi.getInstance().isLoggedIn()
            var plos: PassportLoginOrSwitch
            // Without a session the code is exchanged with only the PKCE verifier, code, signature
            // and public key; with one, the current session and a pop token are added.
            if (!loggedIn) {
                plos = passportApi.grantTokenByAuthCodeNotIdk(
                    "authorization_code",
                    codeVerifier,
                    code,
                    codeSign,
                    jwkPublicKey,
                    LoginCookieManager.getInstance().getAppVersion()
                )
            } else {
                val requestTokenAndPop = TokenRefreshManager.getInstance().signUriRequestAlways("/passport/secure/api/grant_token", "POST")
                plos = passportApi.grantTokenByAuthCodeWithIdk(
                    "authorization_code",
                    codeVerifier,
                    code,
                    codeSign,
                    jwkPublicKey,
                    managerSessionHandler.ksoSid,
                    managerSessionHandler.wpsSid,
                    managerSessionHandler.itk,
                    requestTokenAndPop.popToken,
                    managerSessionHandler.rtkP,
                    managerSessionHandler.rtkS,
                    managerSessionHandler.userId,
                    managerSessionHandler.cid,
                    LoginCookieManager.getInstance().getAppVersion()
                )
            }
            val event = if (loggedIn) LoginStatusEvent.CHANGE_ACCOUNT else LoginStatusEvent.LOGIN_SUCCESS //已经登录过别的用户了，走changeaccount
            return handleLoginResult(plos, event)
        }

        /**
         * 登出所有登录用户
         *
         * @return ApiResult<JSONObject>
         */
        @JvmStatic
        @Throws(YunException::class)
        fun logoutAllLoginUser2(): ApiResult<JSONObject> {
            Logger2.infoWithTag(TAG, "logoutAllLoginUser()")
            // Stays empty on both paths; the result always carries its values only through
            // notifyLoginSuccess.
            var jsonObject = JSONObject()
            val requestTokenAndPop = TokenRefreshManager.getInstance().signUriRequestAlways("/passport/secure/api/logout", "POST")
            val resp = passportApi.passportLogout(
                requestTokenAndPop.popToken,
                managerSessionHandler.ksoSid,
                managerSessionHandler.wpsSid,
                managerSessionHandler.itk,
                "all",
                "",
                0,
                0,
                "",
                managerSessionHandler.rtkP,
                managerSessionHandler.rtkS,
                managerSessionHandler.userId,
                managerSessionHandler.cid,
                LoginCookieManager.getInstance().getAppVersion()
            )
            var apiResult: ApiResult<JSONObject>
            // The session and cookies are cleared only when the server answers "ok"; on any other
            // result the local session is left as it was.
            if ("ok" == resp.body.result) {
                managerSessionHandler.clearSafeSessionAndCookie2()
                // The LOGOUT event sets the user id to "" and sends logout_event; the JSON is
                // filled from the handler after clearing, so it shows the cleared values.
                apiResult = notifyLoginSuccess(jsonObject, LoginStatusEvent.LOGOUT)
            } else {
                apiResult = ApiResult(jsonObject, resp.body.result, resp.body.message)
            }
            return apiResult
        }

        /**
         * 退出登录当前用户，并切换到另一个用户
         *
         * @param userid 切换到的用户id
         * @return ApiResult<JSONObject>
         */
        @JvmStatic
        @Throws(Exception::class)
        fun logoutAndChangeUser(userid: String): ApiResult<JSONObject> {
            // The pop token is signed before userid is parsed, so a non-numeric userid throws
            // NumberFormatException after signing but before the request is sent.
            Logger2.infoWithTag(TAG, "logoutCurrentAndChange() userId:$userid")
            val requestTokenAndPop = TokenRefreshManager.getInstance().signUriRequestAlways("/passport/secure/api/logout", "POST")
            val plos = passportApi.passportLogout(
                requestTokenAndPop.popToken,
                managerSessionHandler.ksoSid,
                managerSessionHandler.wpsSid,
                managerSessionHandler.itk,
                "none",
                "",
                userid.toLong(),
                0,
                "",
                managerSessionHandler.rtkP,
                managerSessionHandler.rtkS,
                managerSessionHandler.userId,
                managerSessionHandler.cid,
                LoginCookieManager.getInstance().getAppVersion()
            )
            // CHANGE_ACCOUNT updates the stored cookies and, if still logged in, sets the user id
            // to the handler's new userId.
            return handleLoginResult(plos, LoginStatusEvent.CHANGE_ACCOUNT)
        }

        /**
         * 登出其他用户
         *
         * @param currentUserid 当前账号userid
         * @param delUserId 需要登出用户userid
         * @return ApiResult<JSONObject>
         */
        @JvmStatic
        @Throws(Exception::class)
        fun logoutOtherUser2(currentUserid: String, delUserId: String): ApiResult<JSONObject> {
            // currentUserid is only logged; the request identifies the user to log out by
            // delUserId alone, parsed as a Long.
            Logger2.infoWithTag(TAG, "logoutOtherUser() currentUserid:$currentUserid delUserId:$delUserId")
            val requestTokenAndPop = TokenRefreshManager.getInstance().signUriRequestAlways("/passport/secure/api/logout", "POST")
            val plos = passportApi.passportLogout(
                requestTokenAndPop.popToken,
                managerSessionHandler.ksoSid,
                managerSessionHandler.wpsSid,
                managerSessionHandler.itk,
                "others",
                "",
                delUserId.toLong(),
                0,
                "",
                managerSessionHandler.rtkP,
                managerSessionHandler.rtkS,
                managerSessionHandler.userId,
                managerSessionHandler.cid,
                LoginCookieManager.getInstance().getAppVersion()
            )
            // Handled as REFRESH_EVENT, so the session cookies are updated while the current user
            // id stays unchanged.
            return handleLoginResult(plos, LoginStatusEvent.REFRESH_EVENT)
        }
        /**
         * 刷新token
         *
         */
        @JvmStatic
        @Throws(YunException::class)
        fun refreshToken2() {
            Logger2.infoWithTag(TAG, "refreshToken()")
            // The ApiResult is discarded, so a non-"ok" refresh goes unnoticed by the caller; only
            // exceptions propagate.
            grantTokenRefreshToken2()
        }

        /**
         * 切换登录用户
         *
         * @param userId 切换到的用户id
         *
         * @return ApiResult<JSONObject>
         */
        @Throws(YunException::class)
        fun switchUser2(userId: String): ApiResult<JSONObject> {
            Logger2.infoWithTag(TAG, "switchUser() userId: $userId")
            // Sends the "hangup" mode with the target user id; a non-numeric userId throws
            // NumberFormatException after signing.
            val requestTokenAndPop = TokenRefreshManager.getInstance().signUriRequestAlways("/passport/secure/api/switch_user", "POST")
            val plos = passportApi.passportSwitchUser(
                requestTokenAndPop.popToken,
                managerSessionHandler.ksoSid,
                managerSessionHandler.wpsSid,
                managerSessionHandler.itk,
                "hangup",
                userId.toLong(),
                managerSessionHandler.rtkP,
                managerSessionHandler.rtkS,
                managerSessionHandler.userId,
                managerSessionHandler.cid,
                LoginCookieManager.getInstance().getAppVersion(),
            )
            return handleLoginResult(plos, LoginStatusEvent.CHANGE_ACCOUNT)
        }

        @JvmStatic
        @Throws(YunException::class, Exception::class)
        fun upgradeSession(wpssid: String, wpssids: String): ApiResult<JSONObject> {
            Logger2.infoWithTag(TAG, "upgrade()")

            //登录态升级:生成43-128长度的随机字符串（pkce算法生成的字符串=code_verifier）
            val pkceUtil = PkceUtil
            // nextInt(86) yields 0 to 85, so the verifier length is 43 to 128, e.g. 0 gives 43 and
            // 85 gives 128, matching the PKCE length range.
            val codeVerifier: String = pkceUtil.generateCodeVerifier(SecureRandom().nextInt(86) + 43)
            val codeChallenge: String = pkceUtil.createCodeChallenge(codeVerifier)

            // The signature covers the code challenge, which is sent together with the public key
            // so the server can check it.
            val ssidSign: String = KeystoreEcdsaSignHelper.signBase64(codeChallenge)

            val plos = passportApi.wpssidUpgrade(wpssid, wpssids, KeystoreEcdsaSignHelper.getJwkPublicKeyString(), codeChallenge, ssidSign, LoginCookieManager.getInstance().getAppVersion())
            // Always LOGIN_SUCCESS, whatever the current login status, so the returned cookies are
            // parsed as a new session.
            return handleLoginResult(plos, LoginStatusEvent.LOGIN_SUCCESS)
        }

        /**
         * Success needs the body result to equal "ok" exactly. CHANGE_ACCOUNT and REFRESH_EVENT
         * update the existing session from setCookies, and any other event parses them as a new
         * login. On failure no session state changes and no event is sent.
         */
        private fun handleLoginResult(loginCookieResult: PassportLoginOrSwitch, event: LoginStatusEvent): ApiResult<JSONObject> {
            var jsonObject = JSONObject()
            if ("ok" == loginCookieResult.body.result) {
                Logger2.info("loginApiResultAndUpdateSession() success")
                if (event == LoginStatusEvent.CHANGE_ACCOUNT || event == LoginStatusEvent.REFRESH_EVENT) {
                    managerSessionHandler.updateLoginSafeSession2(loginCookieResult.setCookies)
                } else {
                    managerSessionHandler.parseLoginCookies(loginCookieResult.setCookies)
                }
                return notifyLoginSuccess(jsonObject, event)
            }
            return ApiResult(jsonObject, loginCookieResult.body.result, loginCookieResult.body.message)
        }
        /**
         * Runs after the cookies are stored, so the user id update and the JSON read the handler's
         * new values. The returned result is always "ok" with an empty message.
         */
        private fun notifyLoginSuccess(jsonObject: JSONObject, statusEvent: LoginStatusEvent): ApiResult<JSONObject> {
            //更新当前登录用户信息
            if (statusEvent == LoginStatusEvent.LOGOUT) {
                LoginFacade.updateUserId("")
            } else if (LoginStatusApi.getInstance().isLoggedIn() && statusEvent != LoginStatusEvent.REFRESH_EVENT) {
                LoginFacade.updateUserId(managerSessionHandler.userId ?: "")
            }
            // Handler values may be null, and org.json's put drops a key whose value is null, so
            // such keys are missing from the result.
            jsonObject.put("wps_sid", managerSessionHandler.wpsSid)
            jsonObject.put("userid", managerSessionHandler.userId)
            jsonObject.put("kso_sid", managerSessionHandler.ksoSid)
            // Carries the enum name, e.g. "CHANGE_ACCOUNT", so callers can tell which kind of
            // update happened.
            jsonObject.put("is_update_session", statusEvent.name)
            Logger2.infoWithTag(TAG, "setLoginApiResultSuccess:statusEvent:$statusEvent")

            // Only LOGIN_SUCCESS, LOGOUT and CHANGE_ACCOUNT get their own event; REFRESH_EVENT and
            // any other value fall through to on_kso_sid_update.
            val name : CloudCPEventName = when(statusEvent) {
                    LoginStatusEvent.LOGIN_SUCCESS ->
                        CloudCPEventName.login_success_event
                    LoginStatusEvent.LOGOUT ->
                        CloudCPEventName.logout_event
                    LoginStatusEvent.CHANGE_ACCOUNT ->
                        CloudCPEventName.change_account_event
                    else -> {
                        CloudCPEventName.on_kso_sid_update
                    }
            }

            // Broadcast with the SDK manager's context and no payload, before the result is
            // returned, so listeners run with the session already updated.
            UserServiceRegistry.getInstance().sendEvent(LoginSdkManager.getInstance().context, name, null)
            return ApiResult(jsonObject, "ok", "")
        }

    }
}
