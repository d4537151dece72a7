/*
 * Holds the signed-in account as one in-memory AccountInfo that is mirrored to preferences as
 * JSON, and answers account questions such as ids, session, config, server URLs and upgrade
 * eligibility from that copy. The object's init reloads the cached account from disk when the
 * persisted login flag is set, so reads work after a process restart. onLogin and onLogout set the
 * login flag and the last-login time, then route the new value through updateAccount.
 * updateAccount writes memory, then disk, then sends the account as JSON to every listener in
 * UserManager. Server URLs come from the account only while logged in; otherwise the repository's
 * default environment is used.
 */
package com.sellelor.account.wrapper

import com.sellelor.account.UserManager
import com.sellelor.account.api.response.AccountInfo
import com.sellelor.account.api.response.LoginInfo
import com.sellelor.account.api.response.ServerInfo
import com.sellelor.account.api.response.config.Config
import com.sellelor.account.api.response.profile.Profile
import com.sellelor.account.api.response.wchat.WeChatInfo
import com.sellelor.account.constants.AccountType
import com.sellelor.account.constants.BusinessModel
import com.sellelor.account.constants.Identify
import com.sellelor.account.constants.IsFee
import com.sellelor.account.constants.ProfileStatus
import com.sellelor.account.repository.CasRepository
import com.sellelor.account.util.JsonUtil
import com.sellelor.account.util.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object AccountWrapper {

    private const val TAG = "AccountWrapper"

    /**
     * Written to preferences on login whenever the stored value differs; getAccountVersion returns
     * the stored value, not this constant.
     */
    const val ACCOUNT_VERSION = 29

    /**
     * Volatile so other threads see the latest reference; it is reassigned in
     * updateAccountMemoryCache and by the lambdas passed from onLogin and onLogout.
     */
    @Volatile
    private var account: AccountInfo? = null

    // The getters below as properties, for the Kotlin callers that read them so.
    val origin: AccountInfo? @JvmName("originValue") get() = getOrigin()
    val userId: Int @JvmName("userIdValue") get() = getUserId()
    val sessionId: String @JvmName("sessionIdValue") get() = getSessionId()
    val siteId: Int @JvmName("siteIdValue") get() = getSiteId()
    val accountVersion: Int @JvmName("accountVersionValue") get() = getAccountVersion()
    val config: Config? @JvmName("configValue") get() = getConfig()
    val profile: Profile? @JvmName("profileValue") get() = getProfile()
    val serverUrls: ServerInfo.Service? @JvmName("serverUrlsValue") get() = getServerUrls()
    val clusterUrl: String @JvmName("clusterUrlValue") get() = getClusterUrl()
    val customerCode: String @JvmName("customerCodeValue") get() = getCustomerCode()
    val isLogined: Boolean @JvmName("isLoginedValue") get() = isLogined()

    /**
     * Runs on first access to the object; if the login flag is false the account stays null and
     * each getter returns its default of 0, "" or null.
     */
    init {
        if (isLogined()) {
            account = getAccountFromDiskCache()
        }
    }

    /**
     * Zero before any login in this process and after logout, which makes canAutoLogin true.
     */
    @Volatile
    private var lastLoginTimeInMillis: Long = 0L
    /**
     * True once more than 10 000 ms have passed since the last onLogin; a login at t=5 000 gives
     * false at t=12 000 and true at t=15 001.
     */
    fun canAutoLogin(): Boolean {
        return System.currentTimeMillis() - lastLoginTimeInMillis > 10000L
    }

    /**
     * 业务模式，ERROR 按会议室模式处理
     */
    private fun getBusinessModel(): Int? {
        // Null when the config or any nested part is missing; an ERROR value is mapped to
        // CONFERENCE_ROOM so callers handle it like that model.
        return getConfig()?.external?.business_model?.let {
            if (it == BusinessModel.ERROR.value) {
                BusinessModel.CONFERENCE_ROOM.value
            } else it
        }
    }

    /**
     * Conference-room or model-6 accounts qualify when the contract is paid and the profile is
     * free; seating accounts qualify when identify equals CLOSED; any other model, including null,
     * gives false.
     */
    fun canUpgradeByAdmin(): Boolean {
        val businessModel = getBusinessModel()
        val config = getConfig()
        val isPay = config?.external?.is_fee
        val isFreeAccount = isFreeAccount()
        val identify = getConfig()?.userproperty?.identify
        if (businessModel == BusinessModel.CONFERENCE_ROOM.value || businessModel == BusinessModel.BUSINESS_MODEL_6.value) {
            if (isPay == IsFee.PAY.value && isFreeAccount != null && isFreeAccount) return true
        }
        if (businessModel == BusinessModel.SEATING.value) {
            if (identify == Identify.CLOSED.value) return true
        }
        return false
    }

    /**
     * Uses the same model test as canUpgradeByAdmin but drops the payment check, so any free
     * profile under conference-room or model-6 qualifies.
     */
    fun canUpgradeByMoney(): Boolean {
        val businessModel = getBusinessModel()
        val isFreeAccount = isFreeAccount()
        if (businessModel == BusinessModel.CONFERENCE_ROOM.value ||
            businessModel == BusinessModel.BUSINESS_MODEL_6.value
        ) {
            if (isFreeAccount != null && isFreeAccount) return true
        }
        return false
    }

    /**
     * Blanks the four raw JSON entries written by the save methods; the cached account entry and
     * the login flag are left untouched.
     */
    fun clearAllJson() {
        logI(TAG, "clearAllJson ->")
        with(PreferenceManager) {
            setString("sp_key_lookup_info_json", "")
            setString("sp_key_login_info_json", "")
            setString("sp_key_user_info_json", "")
            setString("sp_key_short_url_json", "")
        }
    }


    fun getAccountFromDiskCache(): AccountInfo? {
        return JsonUtil.json2Account(PreferenceManager.getString("sp_key_account"))
    }

    fun getAccountVersion(): Int {
        return PreferenceManager.getInt("sp_key_account_version")
    }


    /**
     * Takes the cluster URL from whichever ServerInfo _getServerUrls picks, and reads the stored
     * preference only when that field is null.
     */
    fun getClusterUrl(): String {
        var cluster = _getServerUrls()?.uc_cluster_url
        if (cluster == null) {
            cluster = PreferenceManager.getString("sp_key_uc_cluster_url")
            logW(TAG, "getClusterUrl -> get from sp $cluster")
        }
        return cluster
    }

    fun getConfig(): Config? {
        return account?.config
    }

    /**
     * Reads the profile through UserManager.account rather than through this object's own field.
     */
    fun getCustomerCode(): String {
        return UserManager.account.getProfile()?.customer_code ?: ""
    }

    fun getLoginInfo(): LoginInfo? {
        return account?.login
    }

    fun getLoginInfoJson(): String {
        return PreferenceManager.getString("sp_key_login_info_json")
    }

    fun getLookUp(): String {
        // Serializes whichever ServerInfo _getServerUrls chose, the logged-in one or the default.
        return Gson().toJson(_getServerUrls())
    }

    fun getLookUpInfoJson(): String {
        return PreferenceManager.getString("sp_key_lookup_info_json")
    }

    fun getOrigin(): AccountInfo? {
        return account
    }

    fun getProfile(): Profile? {
        return account?.profile
    }

    fun getRegisterUrl(): String? {
        return getConfig()?.global?.register_url
    }

    fun getServerUrls(): ServerInfo.Service? {
        return _getServerUrls()?.service.also {
            if (it == null) {
                logW(TAG, "getServerUrls = null")
            }
        }
    }

    /**
     * Needs both the login flag and non-null serverUrls on the cached account; if either check
     * fails, the repository's default environment response is returned instead.
     */
    private fun _getServerUrls(): ServerInfo? {
        return when {
            isLogined() && account?.serverUrls != null -> {
                account?.serverUrls.also {
                    logW(TAG, "登录环境===> userId = ${account?.profile?.user_id}")
                }
            }
            else -> {
                CasRepository.getInstance().defaultEnvResp.also {
                    logW(TAG, "默认环境===> ")
                }
            }
        }
    }

    fun getSessionId(): String {
        return getLoginInfo()?.session_id ?: ""
    }

    fun getShortUrlJson(): String {
        return PreferenceManager.getString("sp_key_short_url_json")
    }

    fun getSiteId(): Int {
        return getProfile()?.site_id ?: 0
    }

    fun getUserId(): Int {
        return getProfile()?.user_id ?: 0
    }

    fun getUserInfoJson(): String {
        return PreferenceManager.getString("sp_key_user_info_json")
    }

    fun getWeChatInfo(): WeChatInfo? {
        return account?.wechat
    }

    /**
     * True only when identify is exactly 0; a missing config or userproperty gives false.
     */
    fun hasAttendeePermission(): Boolean = UserManager.account.getConfig()?.userproperty?.identify == 0

    fun isBaseVip(): Boolean {
        return account?.isBaseVip() ?: false
    }

    fun isFormalContract(): Boolean {
        //正式合同
        return getConfig()?.external?.is_fee == IsFee.PAY.value
    }

    fun isFreeAccount(): Boolean {
        return getProfile()?.status == ProfileStatus.FREE.value
    }

    fun isLogined(): Boolean {
        // Reads the persisted flag on every call, so the result follows the preference, not
        // whether the in-memory account is set.
        return PreferenceManager.getBoolean("sp_key_is_logined").also {
            if (!it) logI(TAG, "isLogined -> $it")
        }
    }

    fun isPersonalUser(): Boolean {
        return UserManager.account.getProfile()?.accountType == AccountType.PERSONAL_USER.value
    }

    /**
     * A missing profile or corp type counts as 0, so the site is then treated as public.
     */
    fun isPublicSite(): Boolean = (UserManager.account.getProfile()?.user_corp_type ?: 0) == 0

    /**
     * The login flag and version are stored before updateAccount runs, so listeners notified from
     * it already see isLogined return true.
     */
    fun onLogin(account: AccountInfo?) {
        updateLoginState(true)
        updateLastLoginTime(System.currentTimeMillis())
        updateAccountVersion()
        updateAccount { AccountWrapper.account = account }
    }

    /**
     * Clears the flag first, then stores null in memory and writes the serialized null account, or
     * "" when account2json returns null, to disk.
     */
    fun onLogout() {
        updateLoginState(false)
        updateLastLoginTime(0L)
        updateAccount { AccountWrapper.account = null }
    }

    fun saveLoginInfoJson(userInfoJson: String) {
        PreferenceManager.setString("sp_key_login_info_json", userInfoJson)
    }

    fun saveLookUpInfoJson(lookupInfoJson: String) {
        PreferenceManager.setString("sp_key_lookup_info_json", lookupInfoJson)
    }

    fun saveShortUrlJson(shortUrlJson: String) {
        PreferenceManager.setString("sp_key_short_url_json", shortUrlJson)
    }

    fun saveUserInfoJson(userInfoJson: String) {
        PreferenceManager.setString("sp_key_user_info_json", userInfoJson)
    }

    private fun printAccountInfo() {
        logI(TAG, "account: userId = ${getUserId()}, sessionId = ${getSessionId()}")
    }


    /**
     * Synchronized on the object so concurrent updates apply, persist and notify one at a time.
     * The lambda receives the current account but changes state by assigning the field; whatever
     * the field holds afterwards is cached and broadcast. Passing null just re-saves and
     * re-broadcasts the current account.
     */
    @Synchronized
    fun updateAccount(changeAccount: ((AccountInfo?) -> Unit)?) {
        changeAccount?.invoke(account)
        updateAccountMemoryCache(account)
        updateAccountDiskCache(account)
        for (l in UserManager.accountUpdateListenerList) {
            // A fresh Gson with HTML escaping disabled is built for each listener, so characters
            // such as < and & reach listeners unescaped.
            GsonBuilder().disableHtmlEscaping()
                .create().toJson(account)?.run {
                    l.onUserChanged(this)
                }
        }
    }

    fun updateAccountDiskCache(newAccount: AccountInfo?) {
        PreferenceManager.setString("sp_key_account", JsonUtil.account2json(newAccount) ?: "")
    }

    fun updateAccountMemoryCache(newAccount: AccountInfo?) {
        account = newAccount
        logI(TAG, "updateAccountMemoryCache ->")
        printAccountInfo()
    }

    /**
     * Writes and logs only when the stored version differs; on a first login the old value is
     * whatever getInt returns for a missing key.
     */
    private fun updateAccountVersion() {
        getAccountVersion().let {
            if (it != ACCOUNT_VERSION) {
                PreferenceManager.setInt("sp_key_account_version", ACCOUNT_VERSION)
                logI(TAG, "updateAccountVersion -> version from $it to $ACCOUNT_VERSION")
            }
        }
    }

    fun updateLoginState(isLogin: Boolean) {
        PreferenceManager.setBoolean("sp_key_is_logined", isLogin)
    }

    /**
     * Kept only in memory, so it is 0 again after a process restart.
     */
    private fun updateLastLoginTime(time: Long) {
        lastLoginTimeInMillis = time
    }
}
