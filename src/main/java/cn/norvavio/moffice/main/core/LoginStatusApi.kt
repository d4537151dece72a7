/*
 * A singleton facade over ManagerSessionAndUserHandler that exposes the session cookie header,
 * signed request tokens, session and user ids, logout and data signing. getCookieHeader and
 * getRefreshedTokens first check isLoggedIn and return empty values when logged out. The instance
 * is created lazily behind a synchronized getter.
 */
package cn.norvavio.moffice.main.core

import android.annotation.SuppressLint
import android.text.TextUtils
import app.auth.CertInfo
import app.logging.Logger2
import cn.norvavio.moffice.common.cloudcpevent.CloudCPEventName
import cn.norvavio.moffice.main.LoginSdkManager
import cn.norvavio.moffice.main.api.ManagerSessionAndUserHandler
import cn.norvavio.moffice.main.refesh.TokenRefreshManager
import cn.norvavio.moffice.main.sign.KeystoreEcdsaSignHelper
import com.nimbusds.jose.util.Base64URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cn.norvavio.moffice.common.cloudcpevent.UserServiceRegistry

class LoginStatusApi private constructor() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: LoginStatusApi? = null

        @JvmStatic
        @get:JvmName("getShared")
        @get:Synchronized
        val shared: LoginStatusApi
            get() {
                return instance ?: LoginStatusApi().also { instance = it }
            }

        @JvmStatic
        fun getInstance() = shared
    }

    /**
     * Joins six session fields in a fixed order, separated by semicolons.
     */
    private fun buildCookieString() =
        "kso_sid=${ManagerSessionAndUserHandler.sInstance.ksoSid};rtk_s=${ManagerSessionAndUserHandler.sInstance.rtkS};" +
                "uid=${ManagerSessionAndUserHandler.sInstance.userId};cid=${ManagerSessionAndUserHandler.sInstance.cid};" +
                "_ku=${ManagerSessionAndUserHandler.sInstance.ku};rtk_c=${ManagerSessionAndUserHandler.sInstance.rtkC}"

    fun getCookieHeader() =
        if (isLoggedIn()) {
            // wps_sid is appended only when non-empty. When logged out, the whole header is "".
            if (!TextUtils.isEmpty(ManagerSessionAndUserHandler.sInstance.wpsSid)) {
                buildCookieString() + ";wps_sid=${ManagerSessionAndUserHandler.sInstance.wpsSid}"
            } else buildCookieString()
        } else ""

    fun getRefreshedTokens(uri: String, method: String) =
        if (isLoggedIn()) {
            // Logged out, no signing is attempted and an empty CertInfo is returned.
            TokenRefreshManager.getInstance().signUriRequest(uri, method)
        } else CertInfo("", "")

    fun getSessionId() = ManagerSessionAndUserHandler.sInstance.ksoSid

    fun getUserId() = ManagerSessionAndUserHandler.sInstance.userId

    fun isLoggedIn() = ManagerSessionAndUserHandler.sInstance.isLoggedIn()

    fun logout() {
        Logger2.log("logoutStatus()")
        // The event is launched on the main dispatcher and may run after
        // clearSafeSessionAndCookie2 below has already cleared the session.
        CoroutineScope(Dispatchers.Main).launch {
            UserServiceRegistry.getInstance()
                .sendEvent(LoginSdkManager.getInstance().context, CloudCPEventName.logout_event, null)
        }
        ManagerSessionAndUserHandler.sInstance.clearSafeSessionAndCookie2()
    }

    /**
     * Signs with the keystore ECDSA helper and returns the signature as a Base64URL string.
     */
    fun signData(data: String) =
        Base64URL.encode(KeystoreEcdsaSignHelper.signData2(data)).toString()
}
