/*
 * Keeps the signed-in session state: a SafeSession built from login response cookies, an optional
 * wpsSession, and a CookieModel that holds per-cookie attributes plus a kwtid cookie, all stored
 * as strings in loginSp. New cookies enter through parseLoginCookies. Without a login it builds a
 * fresh SafeSession; with one it merges the cookies through updateLoginSafeSession2. Both paths
 * then store the session as Base64 JSON, record refresh timestamps, rebuild the CookieModel and
 * send a tracking event. Getters read the in-memory sessions and load them lazily from
 * preferences, while refreshTokenBean packs the stored timestamps and expiries together. kwtid
 * values are reused within five seconds, the last two are kept in a bounded queue, and
 * clearSafeSessionAndCookie2 wipes both memory and the stored keys.
 */
package cn.norvavio.moffice.main.api

import android.os.SystemClock
import android.text.TextUtils
import app.localrecord.NtpRecordTime
import app.login.LoginFacade
import app.logging.Logger2
import android.util.Base64
import selmevan.StringUtils2
import cn.norvavio.moffice.main.LoginSdkManager
import cn.norvavio.moffice.main.bean.CookieAttr
import cn.norvavio.moffice.main.bean.CookieModel
import cn.norvavio.moffice.main.bean.RefreshTokenBean
import cn.norvavio.moffice.main.bean.SafeSession
import cn.norvavio.moffice.persistence.ProxyPreferences
import cn.norvavio.obderio.model.session.Session
import com.google.gson.Gson
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import passport.AuthConstants
import support.TimestampFormatter
import tracking.Tracker

class ManagerSessionAndUserHandler {
    companion object {
        /**
         * The single shared instance is built on first access. Construction reads the stored
         * SafeSession, so LoginSdkManager's preferences must be reachable by then.
         */
        @JvmStatic
        val sInstance: ManagerSessionAndUserHandler by lazy { ManagerSessionAndUserHandler() }
    }


    /**
     * Preferences are fetched from LoginSdkManager on first use and then reused for every read and
     * write below.
     */
    private val loginSpLazy = lazy {
        LoginSdkManager.getInstance().preferences
    }
    private val loginSp: ProxyPreferences get() = loginSpLazy.value
    private val tag = ManagerSessionAndUserHandler::class.java.simpleName
    /**
     * Both sessions start null and are filled lazily from stored Base64 JSON. wpsSession is only
     * consulted as a fallback for wpsSid.
     */
    private var wpsSession: Session? = null
    private var safeSession: SafeSession? = null
    private val kwtIdKey = "kwtid"
    /**
     * This cache is set by getCookieModel, loadCookieModelFromSp, updateAndSaveCookieAttrs and the
     * clear path, so check isInitialized before reading it directly.
     */
    private lateinit var cookieModel: CookieModel
    private var lastKwtId = ""
    // 最多保留最近的两个 kwtid
    private val mKwtIdQueue: LinkedBlockingQueue<String> = LinkedBlockingQueue(2)

    init {
        initSafeSession()
    }

    /**
     * Fills safeSession from the stored string only when nothing is in memory. An empty string or
     * a decode failure leaves it null, so a later isLoggedIn call tries again.
     */
    private fun initSafeSession() {
        val safeSessionString = readSafeSessionString()
        if (!TextUtils.isEmpty(safeSessionString) && safeSession == null) {
            safeSession = safeSessionString?.let { decodeSafeSession(it) }
            if (safeSession != null) {
                Logger2.debugWithTag(tag, "SafeSession init success!: ${safeSession!!.userId}")
            }
        }
    }

    /**
     * Same lazy load for wpsSession. Once it is set, it is not reread here; only resetSessions
     * replaces it.
     */
    private fun initWpsSession() {
        val wpsSessionString = readWpsSessionString()
        if (!TextUtils.isEmpty(wpsSessionString) && wpsSession == null) {
            wpsSession = wpsSessionString?.let { decodeWpsSession(it) }
            if (wpsSession != null) {
                Logger2.debugWithTag(tag, "WpsSession init success!: ${wpsSession!!.userId}")
            }
        }
    }

    val cid: String? get() {
        return safeSession?.companyId
    }

    /**
     * Loads from preferences once and then returns the cached model. Use loadCookieModelFromSp to
     * force a reread.
     */
    fun getCookieModel(): CookieModel {
        if (!::cookieModel.isInitialized) {
            cookieModel = loadCookieModelFromSp()
        }
        Logger2.debugWithTag(tag, "getCookieModel :$cookieModel")
        return cookieModel
    }

    /**
     * Always rereads cookies_model and replaces the cache. When the key is empty, this creates and
     * stores a new model with a kwtid, so even a read can write preferences.
     */
    fun loadCookieModelFromSp(): CookieModel {
        cookieModel = loadCookieModel(loginSp.getString("cookies_model", ""))
        Logger2.debugWithTag(tag, "getCookieModelFromSp :$cookieModel")
        return cookieModel
    }

    val cv: String? get() {
        return safeSession?.challengeValue
    }

    val itk: String? get() {
        return safeSession?.idToken
    }

    /**
     * When LoginFacade forbids it, this getter returns an empty string. isLoggedIn reads
     * safeSession.ksoSid directly and is not affected by the flag.
     */
    val ksoSid: String? get() {
        if (LoginFacade.isKsoSidForbidden) {
            return ""
        }
        return safeSession?.ksoSid
    }

    val ku: String? get() {
        return safeSession?.ku
    }

    /**
     * Reads the stored model the same way as loadCookieModelFromSp but returns it without touching
     * the cached cookieModel field.
     */
    fun getNotLoginCookieModel(): CookieModel {
        val cookieModel = loadCookieModel(loginSp.getString("cookies_model", ""));
        Logger2.debugWithTag(tag, "getNotLoginCookieModel :$cookieModel")
        return cookieModel
    }

    val rtkC: String? get() {
        return safeSession?.rtkC
    }

    val rtkP: String? get() {
        return safeSession?.rtkP
    }

    val rtkS: String? get() {
        return safeSession?.rtkS
    }

    val rtk: String? get() {
        return safeSession?.refreshToken
    }

    val userId: String? get() {
        return safeSession?.userId
    }

    /**
     * Lookup order is: the forbidden flag gives an empty string, then safeSession.wpssid, then the
     * cached wpsSession, then a lazy read of key_wps_session. When all are empty it returns an
     * empty string rather than null.
     */
    val wpsSid: String? get() {
        if (LoginFacade.isWpsSidForbidden) {
            return ""
        }
        if (!TextUtils.isEmpty(safeSession?.wpssid)) {
            return safeSession?.wpssid
        } else if (!TextUtils.isEmpty(wpsSession?.wpsSid)) {
            return wpsSession?.wpsSid
        } else {
            initWpsSession()
            if (!TextUtils.isEmpty(wpsSession?.wpsSid)) {
                return wpsSession?.wpsSid
            } else {
                return ""
            }
        }
    }

    /**
     * Logged in means a SafeSession exists and its ksoSid is non-empty. A stored session with an
     * empty ksoSid counts as logged out.
     */
    fun isLoggedIn(): Boolean {
        if (safeSession == null) {
            initSafeSession()
        }
        return safeSession != null && !TextUtils.isEmpty(safeSession?.ksoSid)
    }

    private fun readSafeSessionString(): String? {
        return loginSp.getString("key_safe_session", "")
    }

    private fun readWpsSessionString(): String? {
        return loginSp.getString("key_wps_session", "")
    }

    /**
     * With an existing login, this merges into the current session instead of replacing it. Each
     * entry is a cookie string whose part before the first ';' is name=value.
     */
    fun parseLoginCookies(loginCookies: List<String>?) {
        Logger2.infoWithTag(tag, "parseLoginSafeSession() isSign: ${isLoggedIn()}")
        if (isLoggedIn()) {
            return updateLoginSafeSession2(loginCookies)
        }
        var kso_sid = ""
        var userId = ""
        var wpssid = ""
        var companyId = ""
        var idToken = ""
        var challengeValue = ""
        var ku = ""
        var refreshToken = ""
        var rtk_p = ""
        var rtk_s = ""
        var rtk_c = ""
        var coa_id = ""
        var expiresIn = ""
        var nearExpiresIn = ""
        // Keeps the full cookie string, attributes included, under a fixed key for
        // updateAndSaveCookieAttrs. A repeated cookie overwrites the earlier entry.
        val loginCookieInfoMap = mutableMapOf<String, String>()

        loginCookies?.map {
            val splitCookie = it.split(";")
            val cookie = splitCookie[0]
            Logger2.debugWithTag(tag, "split it : ${cookie.substringBefore("=")}")
            // The first matching branch wins. Names are matched with startsWith, except itk, which
            // matches anywhere in the name=value part. For example, "uid=42; Path=/" sets userId
            // to "42". Cookies with other names are ignored.
            when {
                cookie.startsWith("kso_sid=") -> {
                    kso_sid = cookie.substringAfter("kso_sid=")
                    loginCookieInfoMap["kso_sid"] = it
                }

                cookie.startsWith("uid=") -> {
                    userId = cookie.substringAfter("uid=")
                    loginCookieInfoMap["uid"] = it
                }

                cookie.startsWith("wps_sid=") -> {
                    wpssid = cookie.substringAfter("wps_sid=")
                    loginCookieInfoMap["wpssid"] = it
                }

                cookie.startsWith("cid=") -> {
                    companyId = cookie.substringAfter("cid=")
                    loginCookieInfoMap["cid"] = it
                }

                cookie.contains("itk=") -> {
                    idToken = cookie.substringAfter("itk=")
                    loginCookieInfoMap["itk"] = it
                }

                cookie.startsWith("rtk=") -> {
                    refreshToken = cookie.substringAfter("rtk=")
                    loginCookieInfoMap["rtk"] = it
                }

                cookie.startsWith("rtk_p=") -> {
                    rtk_p = cookie.substringAfter("rtk_p=")
                    loginCookieInfoMap["rtk_p"] = it
                }

                cookie.startsWith("rtk_s=") -> {
                    rtk_s = cookie.substringAfter("rtk_s=")
                    loginCookieInfoMap["rtk_s"] = it
                }

                cookie.startsWith("rtk_c=") -> {
                    rtk_c = cookie.substringAfter("rtk_c=")
                    loginCookieInfoMap["rtk_c"] = it
                }

                cookie.startsWith("coa_id=") -> {
                    coa_id = cookie.substringAfter("coa_id=")
                    loginCookieInfoMap["coa_id"] = it
                }

                cookie.startsWith("cv=") -> {
                    challengeValue = cookie.substringAfter("cv=")
                    loginCookieInfoMap["cv"] = it
                }

                cookie.startsWith("exp=") -> {
                    expiresIn = cookie.substringAfter("exp=")
                    loginCookieInfoMap["exp"] = it
                }

                cookie.startsWith("nexp=") -> {
                    nearExpiresIn = cookie.substringAfter("nexp=")
                    loginCookieInfoMap["nexp"] = it
                }

                cookie.startsWith("_ku=") -> {
                    ku = cookie.substringAfter("_ku=")
                    loginCookieInfoMap["_ku"] = it
                }
            }
        }

        // Any field not found in the cookies is an empty string, and exp and nexp become 0 when
        // absent. A non-numeric exp or nexp makes toInt throw NumberFormatException before
        // anything is stored.
        val safeSession =
            SafeSession(
                challengeValue,
                companyId,
                if (TextUtils.isEmpty(expiresIn)) 0 else expiresIn.toInt(),
                if (TextUtils.isEmpty(nearExpiresIn)) 0 else nearExpiresIn.toInt(),
                idToken,
                kso_sid,
                refreshToken,
                userId,
                wpssid,
                ku,
                rtk_p,
                rtk_s,
                rtk_c,
                coa_id
            )
        // The session is set in memory before it is persisted, so the getters and the
        // reportLoginAction digest below see the new session.
        this.safeSession = safeSession
        Logger2.infoWithTag(
            tag,
            "persistSession: ksosid present:${!TextUtils.isEmpty(safeSession.ksoSid)} idtoken present:${!TextUtils.isEmpty(safeSession.idToken)} userid:${safeSession.userId}"
        )

        safeSession.let {
            // Stored as Base64 of the Gson JSON under key_safe_session, which is the form that
            // decodeSafeSession reads back on the next start.
            loginSp.edit().putString("key_safe_session", encodeSafeSession(it)).commit()
        }
        Logger2.info("refresh time by Login :${TimestampFormatter.formatNow()}")
        // Three clocks are recorded for the same moment: wall time, elapsed time since boot, and
        // NTP time. refreshTokenBean reads all three back.
        loginSp.edit().putLong("key_refresh_session_time", getCurrentTime()).apply()
        loginSp.edit().putLong("key_refresh_session_launch_time", getElapsedRealtime()).apply()
        loginSp.edit().putLong("key_refresh_session_net_time", getNetworkTime()).apply()
        reportLoginAction("create")
        updateAndSaveCookieAttrs(loginCookieInfoMap)
    }

    /**
     * Sends a tracking event tagged with the action. The session appears in the map only as a
     * SHA-256 digest of sessionKeyString, never as raw token values.
     */
    private fun reportLoginAction(action: String) {
        val hash = HashMap<String, String>()
        hash["cookies_model"] = digestOf(sessionKeyString)
        hash["api_alias"] = "operationCookie"
        hash["result"] = "success"
        hash["action"] = action
        Tracker.logInfo("login_core_api", hash)
    }

    /**
     * Returns 64 lowercase hex characters, two per digest byte. For example, a byte of -1 is
     * formatted as "ff".
     */
    private fun digestOf(value: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Turns each stored cookie string into a CookieAttr holding the name, the value with its
     * domain attribute removed, and the domain. It then rebuilds and persists the CookieModel and
     * notifies LoginSdkManager.
     */
    private fun updateAndSaveCookieAttrs(cookieMap: Map<String, String?>) {
        val cookieAttrList = mutableListOf<CookieAttr>()
        cookieMap.keys.forEach {
            var cookie = cookieMap[it]
            // 单独处理 wpssid 的 HttpOnly
            if ("wpssid" == it) {
                // For example, "wps_sid=x; HttpOnly; Path=/" becomes "wps_sid=x;  Path=/". The
                // flag is removed only when it is followed directly by ';'.
                cookie = cookie?.replace("HttpOnly;", "")
            }
            // A cookie without "Domain=" is kept whole with no domain. Example:
            // "kso_sid=abc; Domain=.x.com; Path=/" gives domain
            // "Domain=.x.com", domain value ".x.com", and a stored value with "Domain=.x.com;"
            // removed.
            val domainPart = cookie?.takeIf { c -> c.contains("Domain=") }?.let { c -> c.substring(c.indexOf("Domain=")) }
            val domain = domainPart?.split(";")?.get(0)
            val key = domain?.substringAfter("Domain=")
            // The domain is removed together with its trailing ';'. When Domain= is the last
            // attribute with no ';' after it, the replace matches nothing and the value keeps the
            // domain.
            val value = domain?.let { d -> cookie?.replace("$d;", "") } ?: cookie
            val cookieAttr = CookieAttr(it, value, key)
            Logger2.debugWithTag(tag, "updateAndSaveCookieAttr $cookieAttr")
            cookieAttrList.add(cookieAttr)
        }
        Logger2.debugWithTag(tag, "updateAndSaveCookieAttrs $cookieAttrList")
        // Rebuilding always goes through createCookieModel, which may issue a new kwtid and pushes
        // it into mKwtIdQueue.
        cookieModel = createCookieModel(cookieAttrList)
        val jsonInfo = Gson().toJson(cookieModel)
        jsonInfo?.let {
            // Persisted as Gson JSON under cookies_model, which loadCookieModel parses back.
            loginSp.edit().putString("cookies_model", it).commit()
        }
        Logger2.infoWithTag(tag, "updateAndSaveCookie :$cookieModel")
        LoginSdkManager.getInstance().onNotifyKsoSidRefresh()
    }

    /**
     * The kwtid cookie has the form "kwtid=<id>", and loadCookieModel later splits it at '=' to
     * recover the id.
     */
    private fun createCookieModel(cookieattrs: MutableList<CookieAttr>?): CookieModel {
        val kwtId = checkAndGetKwtId()
        updateKwtIdQueue(kwtId)
        val kwtIdCookie = "$kwtIdKey=${kwtId}"
        val cookieModel = CookieModel(kwtIdCookie, cookieattrs)
        return cookieModel
    }

    /**
     * Reuses the stored kwtid when the last one was created less than 5000 ms ago; otherwise it
     * generates a new one. For example, created at 10,000 and called at 13,000 gives a gap of
     * 3,000, so the id is reused; called at 16,000, a new one is made.
     */
    private fun checkAndGetKwtId(): String {
        // With no stored creation time, the default is the current time, so the gap is about 0 and
        // the reuse branch runs. That branch generates a new id when none is stored.
        val kwtIdCreateTime =
            loginSp.getLong(
                AuthConstants.kwtidCreateTimeKey,
                getCurrentTime()
            )
        val now = getCurrentTime()
        val betweenTime = now - kwtIdCreateTime
        var kwtId = ""
        // 5 秒内再次请求时复用上一次生成的 kwtid
        if (betweenTime < 5000) {
            Logger2.debugWithTag(tag, "checkAndGetKwtId too fast")
            var lastKwtid = loginSp.getString(AuthConstants.kwtidDataKey, "")
            if (TextUtils.isEmpty(lastKwtid)) {
                lastKwtid = generateKwtId()
            }
            Logger2.debugWithTag(tag, "checkAndGetKwtId lastKwtid $lastKwtid")
            return lastKwtid!!
        } else {
            kwtId = generateKwtId()
            Logger2.debugWithTag(tag, "checkAndGetKwtId kwtId $kwtId")
        }

        return kwtId
    }

    /**
     * Decodes a Base64 string into a [SafeSession] object.
     *
     * @param safeSessionStringInBase64
     * [String] 已序列化的[SafeSession] 对象的字符串
     * @return 从字符串反序列化得到的[SafeSession] 对象，如果传入的字符串为空或异常则返回 null
     */
    private fun decodeSafeSession(safeSessionStringInBase64: String): SafeSession? {
        return try {
            val data: ByteArray = Base64.decode(safeSessionStringInBase64, Base64.DEFAULT)
            val result = String(data, Charset.forName("utf-8"))

            val gson = Gson()
            val safeSession = gson.fromJson(result, SafeSession::class.java)

            safeSession
        } catch (e: Exception) {
            Logger2.errorWithTag("SafeSession", "decodeFromString exception:", e)
            null
        }
    }

    /**
     * Uses the same Base64-then-JSON decoding as decodeSafeSession, for the stored wpsSession. Any
     * failure is logged and returns null.
     */
    private fun decodeWpsSession(wpsSessionStringInBase64: String): Session? {
        return try {
            val data: ByteArray = Base64.decode(wpsSessionStringInBase64, Base64.DEFAULT)
            val result = String(data, Charset.forName("utf-8"))

            val gson = Gson()
            val wpsSession = gson.fromJson(result, Session::class.java)

            wpsSession
        } catch (e: Exception) {
            Logger2.errorWithTag("SafeSession", "decodeFromString exception:", e)
            null
        }
    }

    /**
     * 序列化一个 SafeSession 对象为 Base64 字符串。
     * @param safeSession 需要序列化的 SafeSession 对象
     * @return 序列化后的字符串，如果序列化结果为空或序列化失败则返回空字符串
     */
    private fun encodeSafeSession(safeSession: SafeSession): String {
        val gson = Gson()
        val result: String = gson.toJson(safeSession)
        if (!StringUtils2.isEmpty(result)) {
            try {
                val data: ByteArray = result.toByteArray(Charset.forName("utf-8"))
                // Base64.DEFAULT wraps the output into lines, and decodeSafeSession decodes with
                // the same flag.
                return Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: Exception) {
                Logger2.errorWithTag("SafeSession", "encodeToString exception:", e)
            }
        }
        return ""
    }

    /**
     * Takes the first 8 characters of a random UUID. It stores both the id and its creation time,
     * which checkAndGetKwtId uses for the 5000 ms reuse window.
     */
    private fun generateKwtId(): String {
        val replace = UUID.randomUUID().toString().substring(0, 8)
        Logger2.debugWithTag(tag, "generateKwtId$replace")
        loginSp.edit().putLong(AuthConstants.kwtidCreateTimeKey, getCurrentTime())
            .commit()
        loginSp.edit().putString(AuthConstants.kwtidDataKey, replace)
            .commit()
        return replace
    }

    /**
     * Rereads both sessions from preferences and replaces the in-memory values even when they are
     * already set. An empty stored key leaves the matching session unchanged, and a decode failure
     * sets it to null.
     */
    fun resetSessions() {
        val safeSessionString = readSafeSessionString()
        if (!TextUtils.isEmpty(safeSessionString)) {
            Logger2.infoWithTag(tag, "SafeSession reset before : ${safeSession?.userId}")
            safeSession = safeSessionString?.let { decodeSafeSession(it) }
            if (safeSession != null) {
                Logger2.infoWithTag(tag, "SafeSession reset after success!: ${safeSession!!.userId}")
            }
        }
        val wpsSessionString = readWpsSessionString()
        if (!TextUtils.isEmpty(wpsSessionString)) {
            Logger2.infoWithTag(tag, "WpsSession reset before : ${wpsSession?.userId}")
            wpsSession = wpsSessionString?.let { decodeWpsSession(it) }
            if (wpsSession != null) {
                Logger2.infoWithTag(tag, "WpsSession reset after success!: ${wpsSession!!.userId}")
            }
        }
    }


    /**
     * Empty or null input creates a CookieModel with no attributes, stores it and returns it.
     * Otherwise it parses the JSON and registers the model's kwtid in mKwtIdQueue, so
     * containsKwtId accepts it.
     */
    private fun loadCookieModel(jsonString: String?): CookieModel {
        val cookieModel: CookieModel
        if (TextUtils.isEmpty(jsonString)) {
            cookieModel = createCookieModel(null)
            val json = Gson().toJson(cookieModel)
            loginSp.edit().putString("cookies_model", json).apply()
            Logger2.debugWithTag(tag, "updateAndSaveCookieCreate :$cookieModel")
        } else {
            cookieModel = Gson().fromJson(jsonString, CookieModel::class.java)
            val kwtIdCookie = cookieModel.kwtIdCookie
            if (!TextUtils.isEmpty(kwtIdCookie)) {
                // For example, "kwtid=3f2a9c1e" gives "3f2a9c1e". A value without '=' makes get(1)
                // throw IndexOutOfBoundsException.
                updateKwtIdQueue(kwtIdCookie!!.split("=")[1])
            }
            Logger2.debugWithTag(tag, "updateAndSaveCookieFromSp :$cookieModel")
        }
        return cookieModel
    }

    private fun getElapsedRealtime() = SystemClock.elapsedRealtime()

    private fun getNetworkTime() = NtpRecordTime.getNtpTime()

    private fun getCurrentTime() = System.currentTimeMillis()


    /**
     * Adds a kwtid to the two-slot queue and ignores duplicates. When the queue is full, the
     * oldest entry is dropped first: [a, b] plus c polls a and leaves [b, c], while adding b again
     * changes nothing.
     */
    fun updateKwtIdQueue(kwtId: String) {
        Logger2.debugWithTag(tag, "updateKwtIdQueue:$kwtId")
        if (mKwtIdQueue.contains(kwtId)) {
            Logger2.debugWithTag(tag, "mKwtIdQueue is contains return")
            return
        }
        if (!mKwtIdQueue.offer(kwtId)) {
            Logger2.debugWithTag(tag, "queue is full，first poll()")
            //队列已满，再出一个入一个
            val first1 = mKwtIdQueue.poll()
            val second = mKwtIdQueue.offer(kwtId)
            Logger2.debugWithTag(
                tag,
                "pollKwtId: $first1 retryOfferResult $second kWtIdQueue: $mKwtIdQueue"
            )
        } else {
            Logger2.debugWithTag(tag, "queue offer success :$kwtId kWtIdQueue: $mKwtIdQueue")
        }

    }


    /**
     * Merges cookies into the existing safeSession: each field starts from its current value, and
     * only cookies that are present override it. If safeSession is null, every assignment is
     * skipped and no session is stored, but the timestamps and cookie attributes are still
     * written.
     */
    fun updateLoginSafeSession2(loginCookies: List<String>?) {
        Logger2.infoWithTag(tag, "updateLoginSafeSession()")

        val loginCookieInfoMap = mutableMapOf<String, String>()
        var kso_sid = safeSession?.ksoSid;
        var exp = "";
        var userId = safeSession?.userId;
        var wpssid = safeSession?.wpssid;
        var companyId = safeSession?.companyId;
        var idToken = safeSession?.idToken;
        var challengeValue = safeSession?.challengeValue;
        var ku = safeSession?.ku;
        var refreshToken = safeSession?.refreshToken;
        var rtk_p = safeSession?.rtkP;
        var rtk_s = safeSession?.rtkS;
        var expiresIn = safeSession?.expiresIn;
        var nearExpiresIn = safeSession?.nearExpiresIn;

        loginCookies?.forEach {
            val cookie = it.split(";")[0]
            Logger2.debugWithTag(tag, "split it : ${cookie.substringBefore("=")}")
            // Names are matched with contains, except exp and nexp, which use startsWith. The
            // first matching branch wins, so branch order decides which field a cookie lands in.
            when {
                cookie.contains("kso_sid=") -> {
                    kso_sid = cookie.substringAfter("kso_sid=")
                    loginCookieInfoMap["kso_sid"] = it
                }

                cookie.contains("uid=") -> {
                    userId = cookie.substringAfter("uid=")
                    loginCookieInfoMap["uid"] = it
                }


                cookie.contains("wps_sid=") -> {
                    wpssid = cookie.substringAfter("wps_sid=")
                    loginCookieInfoMap["wpssid"] = it
                }

                cookie.contains("cid=") -> {
                    companyId = cookie.substringAfter("cid=")
                    loginCookieInfoMap["cid"] = it
                }

                cookie.contains("itk=") -> {
                    idToken = cookie.substringAfter("itk=")
                    loginCookieInfoMap["itk"] = it
                }

                cookie.contains("rtk_p=") -> {
                    rtk_p = cookie.substringAfter("rtk_p=")
                    loginCookieInfoMap["rtk_p"] = it
                }

                cookie.contains("rtk_s=") -> {
                    rtk_s = cookie.substringAfter("rtk_s=")
                    loginCookieInfoMap["rtk_s"] = it
                }
                cookie.contains("rtk=") -> {
                    refreshToken = cookie.substringAfter("rtk=")
                    loginCookieInfoMap["rtk"] = it
                }
                cookie.contains("cv=") -> {
                    challengeValue = cookie.substringAfter("cv=")
                    loginCookieInfoMap["cv"] = it
                }

                cookie.startsWith("exp=") -> {
                    exp = cookie.substringAfter("exp=")
                    loginCookieInfoMap["exp"] = it
                    // Parsed immediately: an empty value gives 0, and a non-numeric one throws
                    // NumberFormatException.
                    expiresIn = if (TextUtils.isEmpty(exp)) 0 else exp.toInt()
                }

                cookie.startsWith("nexp=") -> {
                    exp = cookie.substringAfter("nexp=")
                    loginCookieInfoMap["nexp"] = it
                    nearExpiresIn = if (TextUtils.isEmpty(exp)) 0 else exp.toInt()
                }

                cookie.contains("_ku") -> {
                    ku = cookie.substringAfter("_ku=")
                    loginCookieInfoMap["_ku"] = it
                }
            }
        }
        // Null values fall back to an empty string, or 0 for the expiries, except companyId, which
        // falls back to "0". rtkC and coaId are left as they were.
        safeSession?.challengeValue = challengeValue?:""
        safeSession?.companyId = companyId?:"0"
        safeSession?.expiresIn = expiresIn?:0
        safeSession?.nearExpiresIn = nearExpiresIn?:0
        safeSession?.idToken = idToken?:""
        safeSession?.ksoSid = kso_sid?:""
        safeSession?.refreshToken = refreshToken?:""
        safeSession?.userId = userId?:""
        safeSession?.wpssid = wpssid?:""
        safeSession?.ku = ku?:""
        safeSession?.rtkP = rtk_p?:""
        safeSession?.rtkS = rtk_s?:""


        Logger2.infoWithTag(
            tag,
            "persistSession: userId:${safeSession?.userId} ksosid present:${!TextUtils.isEmpty(safeSession?.ksoSid)} idtoken present:${!TextUtils.isEmpty(safeSession?.idToken)} "
        )

        safeSession?.let {
            loginSp.edit().putString("key_safe_session", encodeSafeSession(it)).commit()
        }
        Logger2.info("refresh time by Refresh:${TimestampFormatter.formatNow()}")
        loginSp.edit().putLong("key_refresh_session_time", getCurrentTime()).apply()
        loginSp.edit().putLong("key_refresh_session_launch_time", getElapsedRealtime()).apply()
        loginSp.edit().putLong("key_refresh_session_net_time", getNetworkTime()).apply()

        // The tracking digest is taken from the merged session after the CookieModel is rebuilt.
        updateAndSaveCookieAttrs(loginCookieInfoMap)
        reportLoginAction("update")
    }

    /**
     * Packs the current clock readings, the readings recorded at the last login or refresh, and
     * the expiry windows into a RefreshTokenBean. Stored times default to 0 when never recorded.
     * Expiries are seconds converted to milliseconds, so expiresIn 7200 gives 7,200,000; the fixed
     * defaults apply only when safeSession is null.
     */
    val refreshTokenBean: RefreshTokenBean? get() {
        val currentNetworkSecond = getNetworkTime()
        val currentLaunchSecond = getElapsedRealtime()
        val currentSystemSecond = getCurrentTime()
        // acquireNetworkSecond holds the wall-clock value from key_refresh_session_time, while
        // mAcquireNetworkSecond holds the NTP value. The constructor receives
        // mAcquireNetworkSecond first.
        val acquireNetworkSecond = loginSp.getLong("key_refresh_session_time", 0)
        val acquireLaunchSecond = loginSp.getLong("key_refresh_session_launch_time", 0)
        val mAcquireNetworkSecond = loginSp.getLong("key_refresh_session_net_time", 0)
        val exp = safeSession?.expiresIn?.times(1000L) ?: 259200000L
        val nexp = safeSession?.nearExpiresIn?.times(1000L) ?: 86400000L

        val refreshTokenBean = RefreshTokenBean(
            currentNetworkSecond, currentLaunchSecond,
            currentSystemSecond, mAcquireNetworkSecond, acquireNetworkSecond,
            acquireLaunchSecond, exp, nexp, userId, ksoSid, rtk
        )
        return refreshTokenBean
    }


    /**
     * True only for the kwtids, at most two, last registered through updateKwtIdQueue. The queue
     * is emptied by clearSafeSessionAndCookie2 until a new model is built.
     */
    fun containsKwtId(kwtId: String): Boolean {
        Logger2.debug("checkKwtId:$kwtId mKwtIdQueue: $mKwtIdQueue")
        return mKwtIdQueue.contains(kwtId)
    }


    /**
     * The tracking event is sent before anything is cleared, so its digest reflects the session
     * being removed.
     */
    fun clearSafeSessionAndCookie2() {
        Logger2.infoWithTag(tag, "clearSafeSessionAndCookie()")
        reportLoginAction("clear")
        safeSession = null
        wpsSession = null
        mKwtIdQueue.clear()
        loginSp.edit().remove("key_safe_session").apply()
        loginSp.edit().remove("key_wps_session").apply()
        loginSp.edit().remove("cookies_model").apply()
        loginSp.edit().remove("key_refresh_session_time").apply()
        loginSp.edit().remove("key_refresh_session_launch_time").apply()
        loginSp.edit().remove("key_refresh_session_net_time").apply()

        loginSp.edit().remove("key_pri").apply()
        loginSp.edit().remove("key_pub").apply()
        loginSp.edit().remove(AuthConstants.markLocalKey).apply()
        loginSp.edit().remove("auto_login_tag").apply()
        // The model is rebuilt only when one was already cached. Passing null creates a new model
        // with a kwtid, stores it under cookies_model again, and seeds the emptied queue.
        if (::cookieModel.isInitialized) {
            cookieModel = loadCookieModel(null)
        }
    }

    /**
     * Joins ksoSid, wpssid and refreshToken with '|'. With no session, the template yields
     * "null|null|null".
     */
    val sessionKeyString: String get() {
        return "${safeSession?.ksoSid}|${safeSession?.wpssid}|${safeSession?.refreshToken}"
    }
}
