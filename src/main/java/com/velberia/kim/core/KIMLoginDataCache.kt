/*
 * Stores the logged-in user's KIM credentials (app key, business uid, corp id, WPS uid, token,
 * auth cookie, session id, websocket request id) and upgrade bookkeeping in a preferences file
 * whose name includes the in-memory appKey. Every getter and setter resolves the file through
 * getSpName, so which file is read or written depends on whether setAppKey has run in this
 * process. Getters return an empty string (or 0 for the timestamp) when a key is missing.
 * getAuthCookie may prefer a cookie from LoginBridge, and getSession packs several values into one
 * JSON string.
 */
package com.velberia.kim.core

import androidx.annotation.RestrictTo
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.KIMMD5Util
import com.velberia.kim.core.utils.KIMSharedPreferences
import com.norvavio.woa.lib.wlog.WLog
import external.login.cookie.cmd.bridge.LoginBridge
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY)
object KIMLoginDataCache {

    private const val KEY_TOKEN = "key_token"
    private const val KEY_APP_KEY = "key_app_key"
    private const val KEY_BIZ_UID = "key_biz_uid"
    /**
     * Holds the corp id, read and written by getCropId and setCropId.
     */
    private const val KEY_CROP_ID = "key_crop_id"
    private const val KEY_WPS_UID = "key_wps_uid"
    private const val KEY_AUTH_COOKIE = "key_auth_cookie"
    private const val KEY_AUTH_SESSION_ID = "key_auth_session_id"
    private const val KEY_WS_HEADER_REQUEST_ID = "key_ws_header_request_id"
    private const val KEY_LAST_APP_VERSION_NAME = "key_last_app_version_name"

    /**
     * Written by setAppVersionUpgradeTs and read by getLocalFlushTs, so those two differently
     * named methods share this one value.
     */
    private const val KEY_LOCAL_FLUSH_TS = "key_local_flush_ts"

    // 当前appKey，用于拼接sp文件名
    private var appKey: String = ""

    @JvmStatic
    fun getAppKey(): String {
        // Reads from the file selected by the current in-memory appKey, so it finds the stored key
        // only while that field matches the key saved with it.
        return KIMSharedPreferences.getInstance(getSpName())
            .getString(KEY_APP_KEY, "") ?: ""
    }

    @JvmStatic
    fun setAppKey(appKey: String) {
        // The field is set before writing so that getSpName picks the new key's file and the key
        // is stored inside its own file.
        this.appKey = appKey
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_APP_KEY, appKey)
            .apply()
    }

    @JvmStatic
    fun setBizUid(bizUid: String) {
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_BIZ_UID, bizUid)
            .apply()
    }

    fun setCropId(corpId: String) {
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_CROP_ID, corpId)
            .apply()
    }

    fun setWpsUid(wpsUid: String) {
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_WPS_UID, wpsUid)
            .apply()
    }


    @JvmStatic
    fun setToken(token: String) {
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_TOKEN, token).apply()
    }

    @JvmStatic
    fun getToken(): String {
        return KIMSharedPreferences.getInstance(getSpName())
            .getString(KEY_TOKEN, "") ?: ""
    }

    @JvmStatic
    fun setAuthCookie(authCookie: String) {
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_AUTH_COOKIE, authCookie)
            .apply()
    }


    @JvmStatic
    fun setSessionId(sessionId: String) {
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_AUTH_SESSION_ID, sessionId)
            .apply()
    }

    @JvmStatic
    fun getBizUid(): String {

        return KIMSharedPreferences.getInstance(getSpName()).getString(KEY_BIZ_UID, "") ?: ""
    }


    @JvmStatic
    fun setWsHeaderRequestId(wsHeaderRequestId: String) {
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_WS_HEADER_REQUEST_ID, wsHeaderRequestId).apply()
    }

    fun getWpsUid(): String {
        return KIMSharedPreferences.getInstance(getSpName())
            .getString(KEY_WPS_UID, "") ?: ""
    }

    @JvmStatic
    fun getWsHeaderRequestId(): String {
        return KIMSharedPreferences.getInstance(getSpName())
            .getString(KEY_WS_HEADER_REQUEST_ID, "") ?: ""
    }

    @JvmStatic
    fun hasAuthCookie(): Boolean {
        //有cookie
        val authCookie = KIMSharedPreferences.getInstance(getSpName())
            .getString(KEY_AUTH_COOKIE, "") ?: ""
        // Checks only the preferences copy and does not consult LoginBridge.
        return authCookie.isNotEmpty()
    }

    @JvmStatic
    fun getAuthSessionId(): String {
        return KIMSharedPreferences.getInstance(getSpName())
            .getString(KEY_AUTH_SESSION_ID, "") ?: ""
    }

    fun getCropId(): String {
        return KIMSharedPreferences.getInstance(getSpName()).getString(KEY_CROP_ID, "") ?: ""
    }

    private fun getSpName(): String {
        // For appKey "abc" this gives "kim_core_login_cache:abc", so each app key has its own
        // credential file.
        return "kim_core_login_cache:${appKey}"
    }

    @JvmStatic
    fun getUuid(): String {
        // Concatenates bizUid then appKey with no separator and returns the MD5 hex, for example
        // the MD5 of "u1ak" for bizUid "u1" and appKey "ak". The same pair always yields the same
        // value.
        val uuidSource = "${getBizUid()}${getAppKey()}"
        val md5Tags = KIMMD5Util.md5Hex(uuidSource)
        WLog.d(TAG, "uuid:${uuidSource} md5:$md5Tags")
        return md5Tags
    }

    @JvmStatic
    fun getLastAppVersionName(): String {
        return KIMSharedPreferences.getInstance(getSpName())
            .getString(KEY_LAST_APP_VERSION_NAME, "") ?: ""
    }

    @JvmStatic
    fun setLastAppVersionName(appVersionName: String) {
        WLog.i(TAG, "setLastAppVersionName appVersionName:$appVersionName")
        KIMSharedPreferences.getInstance(getSpName()).edit().putString(KEY_LAST_APP_VERSION_NAME, appVersionName)
            .apply()
    }

    @JvmStatic
    fun getLocalFlushTs(): Long {
        // Returns 0 when no timestamp has been stored for the current file.
        return KIMSharedPreferences.getInstance(getSpName()).getLong(KEY_LOCAL_FLUSH_TS, 0L)
    }

    @JvmStatic
    fun setAppVersionUpgradeTs(ts: Long) {
        WLog.i(TAG, "setAppVersionUpgradeTs:$ts")
        KIMSharedPreferences.getInstance(getSpName()).edit().putLong(KEY_LOCAL_FLUSH_TS, ts)
            .apply()
    }

    /**
     * 清除所有用户信息
     */
    @JvmStatic
    fun clear(): Boolean {
        // The name is captured before appKey is reset, so the current user's file is cleared.
        // Later calls then resolve to the file with an empty key suffix.
        val spName = getSpName()
        appKey = ""
        WLog.i(TAG, "clear spName:$spName")
        // Uses commit rather than the apply used by the setters and returns its Boolean result to
        // the caller.
        return KIMSharedPreferences.getInstance(spName).edit().clear().commit()
    }

    private const val TAG = "KIMLoginDataCache"


    @JvmStatic
    fun getAuthCookie(): String {
        //有cookie
        val hasAuthCookie = hasAuthCookie()
        // LoginBridge is consulted only when a cookie is already stored; its cookie wins if it has
        // one, otherwise the stored value is returned.
        if (hasAuthCookie) {
            //从命令字获取
            val loginBridge = LoginBridge.INSTANCE
            val hasCookie = loginBridge.hasCookie()
            if (hasCookie) {
                return loginBridge.getCookie()
            }
        }
        //从sp获取
        val authCookie = KIMSharedPreferences.getInstance(getSpName())
            .getString(KEY_AUTH_COOKIE, "") ?: ""
        return authCookie
    }

    fun getSession(): String {
        // Stays empty if JSON building throws, so callers receive an empty string on failure.
        var result = ""
        //从sp读取kim通信所需参数
        val kimAk = getAppKey()
        val kimUserId = getBizUid()
        val kimCorpId = getCropId()
        val kimWpsUid = getWpsUid()
        val authCookie = getAuthCookie()
        WLog.i(
            TAG,
            "getSession, read from sp: ak = $kimAk, authCookie = ${if (authCookie.isEmpty()) "" else "***"}, userId = $kimUserId, corpId = $kimCorpId, wpsUid = $kimWpsUid"
        )
        try {
            val jsonObject = JSONObject()
            jsonObject.put("ak", kimAk) //应用id
            jsonObject.put("userId", kimUserId)
            jsonObject.put("corpId", kimCorpId)
            jsonObject.put("wpsUid", kimWpsUid)
            // The cookie goes into the JSON only while a stored cookie exists, even if LoginBridge
            // supplied the value.
            val cookie = if (hasAuthCookie()) authCookie else ""
            jsonObject.put("authCookie", cookie)
            result = jsonObject.toString()
        } catch (exception: Exception) {
            WLog.e(TAG, "getSession, json serialize error = ${KIMExpUtil.toStackTraceString(exception)}")
        }
        return result
    }
}
