/*
 * Keeps user settings in step with a remote settings service, applies the stored theme when
 * meeting status changes, and manages hot-word groups through a second service. init must run
 * first: it fills the lateinit context, proxy and configuration, builds DataStore if it isn't
 * built, and may start a server load at once. loadSettingFromServer asks for four setting groups
 * for one user id, saves the reply into the local store, reads it back as ConfigData and reports
 * it. updateSettings sends either one changed item or a raw JSON group, and only the item form
 * writes the confirmed change back into the local cache. Every hot-word change goes through
 * setHotWords with a numeric action code.
 */
package com.sellelor.settings

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sellelor.account.UserManager
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.sellelor.settings.api.EamsService
import com.sellelor.settings.api.GetHotWordsRequest
import com.sellelor.settings.api.HotWordsData
import com.sellelor.settings.api.HotWordsRequest
import com.sellelor.settings.api.ILanguage
import com.sellelor.settings.api.ISettingsCache
import com.sellelor.settings.api.ISettingsLocal
import com.sellelor.settings.api.ISettingsProxy
import com.sellelor.settings.api.SettingsService
import com.sellelor.settings.bean.Common
import com.sellelor.settings.bean.Conferenceset
import com.sellelor.settings.bean.ConfigData
import com.sellelor.settings.bean.PhoneSet
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SetType
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.bean.changeRequest
import com.sellelor.settings.bean.userConfig
import com.sellelor.settings.ui.SettingsActivity
import com.sellelor.skin.SkinManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonObject
import com.cydelix.TangSdkApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Singleton entry point; its mutable state (context, proxy, configuration, listener list and the
 * override user id) is shared by every caller in the process.
 */
object SettingsApi : ILanguage, ISettingsCache, ISettingsLocal {

    const val TAG = "SettingsApi"

    /**
     * 会议状态变化监听器
     */
    fun interface OnMeetingStatusListener {
        fun onStatus(statu: Int)
    }

    /**
     * Copy-on-write lets listeners be added or removed while the list is being iterated, with no
     * ConcurrentModificationException; init clears it, so listeners registered before init are
     * lost.
     */
    var meetingStatusListeners = CopyOnWriteArrayList<OnMeetingStatusListener>()

    const val KEY_SETTINGS = "_key_settings"

    /**
     * Set only by init; reading it, settingsProxy or configuration before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    lateinit var settingsProxy: ISettingsProxy

    lateinit var configuration: SettingsConfiguration

    /**
     * 当前请求的userId缓存（用于外部调用setting接口时临时存储）
     */
    @Volatile
    private var currentRequestUserId: Int? = null

    /**
     * Defaults let a caller pass only a context: a no-op proxy, the DEFAULT configuration and a
     * callback that ignores the load result.
     */
    fun init(
        context: Context, isVideoAspectRatioSetToOriginalRatioByDefault: Boolean = false,
        settingsProxy: ISettingsProxy = object : ISettingsProxy {},
        settingsConfiguration: SettingsConfiguration? = null,
        action: (Boolean, ConfigData?, Int?, String?) -> Unit = { _, _, _, _ ->

        }
    ) {
        // Keeps the application context, not the caller's, so the long-lived singleton holds no
        // Activity.
        appContext = context.applicationContext
        SettingsApi.settingsProxy = settingsProxy
        // A null configuration falls back to SettingsConfiguration.DEFAULT for later reads of
        // configuration.
        configuration = settingsConfiguration ?: SettingsConfiguration.DEFAULT

        if (!DataStore.isBuilt()) {
            DataStore
                .init(appContext)
                .build()
        }

        // The check reads the argument, not configuration, so a null argument always starts the
        // load whatever DEFAULT's delay flag says; only an explicit configuration with
        // delayLoadingFromServer set skips it.
        if (settingsConfiguration == null || !settingsConfiguration.delayLoadingFromServer) {
            loadSettingFromServer(action = action)
        }

        // Clearing before adding means repeated init calls leave a single theme listener rather
        // than stacking copies.
        meetingStatusListeners.clear()
        addMeetingStatusListener {
            // Only statuses of 3 or below re-read the cached groups; higher statuses change
            // nothing here.
            if (it <= 3) {
                val myconfig = getConfig(arrayOf(SetType.common.type,
                    SetType.conferenceset.type,
                    SetType.liveset.type,
                    SetType.phoneset.type))
                // The theme value comes from the locally cached common group, so it reflects the
                // last successful load or update.
                val theme = myconfig?.common?.theme?.v
                // A null theme (missing group or field) leaves the skin as it is; "1" only logs
                // when the skin isn't dark.
                when (theme){
                    null->{

                    }
                    "1"-> {
                        if (!SkinManager.isDark()) {
                            LogUtil.i(TAG, "SkinManager.reset -> SKIN_NIGHT")
                        }
                    }
                    else -> {
                        // Any other non-null theme value resets a skin that is currently dark.
                        if (SkinManager.isDark()) {
                            SkinManager.reset()
                            LogUtil.i(TAG, "SkinManager.reset -> reset")
                        }
                    }
                }

            }
        }

        // With the flag set, display mode 1 goes to the proxy, then the locally stored
        // videoModeType, converted to Int, is passed to the SDK.
        if (isVideoAspectRatioSetToOriginalRatioByDefault) {
            settingsProxy.setVideoDisplayMode(1)
            TangSdkApp.setVideoDisplayMode(get(ISettingsLocal.Attribute.videoModeType).toInt())
        }
    }

    /**
     * Just delegates to the interface's default implementation.
     */
    @Suppress("DEPRECATION")
    @Deprecated(message = "暂时用不到了")
    override fun isPreMeetingSetting(settingsKey: String): Boolean {
        return super.isPreMeetingSetting(settingsKey)
    }

    /**
     * 启动设置界面
     *
     * @param context
     */
    fun launchSetting(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    /**
     * Returns null for a null or empty type array, an empty lookup result or any parse exception.
     * Example: passing the four group types yields a ConfigData whose common, conferenceset and
     * phoneset fields come from the cached JSON.
     */
    fun getConfig(
        types: Array<String>?
    ): ConfigData? {
        if (types != null && types.isNotEmpty()) {
            try {
                val result = getConfigByType(types)
                var configData: ConfigData? = null
                // An empty result is treated as nothing cached rather than parsed into an empty
                // ConfigData.
                if (result != null && result.size() > 0) {
                    configData = Gson().fromJson(getConfigByType(types), ConfigData::class.java)
                    if (configData != null)
                        return configData
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "getConfig -> exception" + e)
            }
        }
        return null
    }

    /**
     * 设置当前请求的userId（供外部调用setting接口时使用）
     * @param userId 用户ID，null表示清除缓存
     */
    fun setCurrentRequestUserId(userId: Int?) {
        // The field is volatile, so a value set on one thread is seen by coroutines that read it
        // on another.
        currentRequestUserId = userId
        LogUtil.i(TAG, "设置当前请求userId缓存: $userId")
    }

    /**
     * 获取当前请求的userId
     * @return 当前请求的userId，如果未设置则返回null
     */
    fun getCurrentRequestUserId(): Int? {
        return currentRequestUserId
    }

    /**
     * 清除当前请求的userId缓存
     */
    fun clearCurrentRequestUserId() {
        currentRequestUserId = null
        LogUtil.i(TAG, "清除当前请求userId缓存")
    }

    /**
     * Without a scope argument each call makes a fresh MainScope, so the request isn't tied to any
     * caller's lifecycle.
     */
    fun loadSettingFromServer(
        scope: CoroutineScope = MainScope(),
        action: (Boolean, ConfigData?, Int?, String?) -> Unit = { _, _, _, _ -> }
    ) {
        scope.tryLaunch {
            try {
                // 获取当前请求的userId，如果未设置则使用默认userId
                val requestUserId = getCurrentRequestUserId() ?: UserManager.account.userId
                LogUtil.i(TAG, "loadSettingFromServer 开始，缓存userId: $requestUserId")
                
                // The override id wins over the account id: after setCurrentRequestUserId(42) the
                // request is for user 42 even if the account's id is 7, until the override is
                // cleared.
                val userConfig = userConfig(
                    userId = requestUserId,
                    sessionId = settingsProxy.getSessionId(),
                    settingsType = arrayOf(
                        SetType.common.type,
                        SetType.conferenceset.type,
                        SetType.liveset.type,
                        SetType.phoneset.type
                    )
                )
                LogUtil.i(TAG, "创建userConfig: $userConfig")
                
                val service = SettingsService.get()
                val response = service.requestSettings(userConfig)
                LogUtil.i(TAG, "SettingsService.requestSettings 响应: isOk=${response.isOk}, code=${response.code}, msg=${response.msg}")
                
                // Success needs both isOk and a non-null data; an OK reply without data counts as
                // failure.
                if (response.isOk && response.data != null) {
                    LogUtil.i(TAG, "请求成功，开始保存配置")
                    response.data?.let {
                        saveAllConfig(it)
                    }
                    // The callback gets the data as re-read from the local store after saving, not
                    // the raw reply.
                    val data = getConfig(arrayOf(SetType.common.type, SetType.conferenceset.type, SetType.liveset.type, SetType.phoneset.type))
                    // Callback arguments are (success, data, error code, message); on success both
                    // error fields are null.
                    action(true, data, null, null)
                    
                    // 配置更新完成后，发送广播刷新UI
                    LocalBroadcastManager.getInstance(appContext)
                        .sendBroadcast(Intent("BROADCAST_REFRESH_SETTING_UI"))
                } else {
                    LogUtil.e(TAG, "请求失败: code=${response.code}, msg=${response.msg}")
                    // On a server failure the callback gets its code and message; on an exception
                    // below the code is null and the message is the exception's.
                    action(false, null, response.code, response.msg)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "loadSettingFromServer 异常: ${e.message}", e)
                action(false, null, null, e.message)
            }
        }
    }

    /**
     * Sends one changed item wrapped as {parentKey: {key: value}}, then, on a confirmed reply,
     * merges the item into the local cache.
     */
    fun updateSettings(
        scope: CoroutineScope = MainScope(),
        currentConfSetting: AbsSettingGroup,
        confSettingItem: SettingItem,
        success: () -> Unit = {}
    ) {
        scope.tryLaunch {
            try {
                // 获取当前请求的userId，如果未设置则使用默认userId
                val requestUserId = getCurrentRequestUserId() ?: UserManager.account.userId
                LogUtil.i(TAG, "updateSettings 开始，缓存userId: $requestUserId")
                
                val userjson = JsonObject()
                userjson.add(
                    confSettingItem.parentKey,
                    JsonParser().parse(
                        JSONObject().apply {
                            // MEETING_INFO and NUMBER items send value2; every other type sends
                            // value. Example: parentKey "g", key "k", value "1" gives
                            // {"g":{"k":"1"}}.
                            if (confSettingItem.type == ISettingItem.Type.MEETING_INFO) {
                                put(confSettingItem.key, confSettingItem.value2)
                            } else if (confSettingItem.type == ISettingItem.Type.NUMBER) {
                                put(confSettingItem.key, confSettingItem.value2)
                            } else {
                                put(confSettingItem.key, confSettingItem.value)
                            }
                        }.toString()
                    ).asJsonObject
                )

                // The same override-then-account user id rule as loadSettingFromServer picks the
                // user.
                val updateRequest = changeRequest(userId = requestUserId, sessionId = settingsProxy.getSessionId(), settings = userjson)
                LogUtil.i(TAG, "创建updateRequest: userId=${updateRequest.userId}, sessionId=${updateRequest.sessionId}")
                
                val service = SettingsService.get()
                val resp = service.updateSettings(updateRequest)
                LogUtil.i(TAG, "SettingsService.updateSettings 响应: isOk=${resp.isOk}, code=${resp.code}, msg=${resp.msg}")
                
                // The reply must carry a conferenceset group, even when the changed item belongs
                // to common or phoneset.
                if (resp.isOk && resp.data != null
                    &&
                    resp.data?.conferenceset != null
                ) {

                    // Each non-null group of currentConfSetting is written with the same item;
                    // updateLocalCache catches its own errors, so one failing group doesn't stop
                    // the rest.
                    currentConfSetting.common?.let {
                        updateLocalCache(it, confSettingItem)
                    }
                    currentConfSetting.confSet?.let {
                        updateLocalCache(it, confSettingItem)
                    }
                    currentConfSetting.phoneSet?.let {
                        updateLocalCache(it, confSettingItem)
                    }

                    // success and onSettingsUpdated run only on a confirmed reply; a failure or
                    // exception is only logged and neither is called.
                    success()
                    settingsProxy.onSettingsUpdated()
                } else {
                    LogUtil.e(TAG, "submitChange error")
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "updateSettings 异常: ${e.message}", e)
            }
        }
    }

    
    /**
     * Puts the whole JSON object under the group's type key. The reply is only logged: no cache
     * write, no callback and no proxy notice.
     */
    fun updateSettings(
        scope: CoroutineScope = MainScope(),
        jsonObject: JSONObject,
        setType: SetType = SetType.conferenceset,
    ) {
        scope.tryLaunch {
            try {
                // 获取当前请求的userId，如果未设置则使用默认userId
                val requestUserId = getCurrentRequestUserId() ?: UserManager.account.userId
                LogUtil.i(TAG, "updateSettings(JSON) 开始，缓存userId: $requestUserId")
                
                val userjson = JsonObject()
                // Example: with the default conferenceset, {"k":1} is sent as {"<conferenceset
                // type>":{"k":1}}.
                userjson.add(
                    "${setType.type}",
                    JsonParser().parse(jsonObject.toString()).asJsonObject
                )

                val updateRequest = changeRequest(userId = requestUserId, sessionId = settingsProxy.getSessionId(), settings = userjson)
                LogUtil.i(TAG, "创建updateRequest(JSON): userId=${updateRequest.userId}, sessionId=${updateRequest.sessionId}")
                
                val service = SettingsService.get()
                val resp = service.updateSettings(updateRequest)
                LogUtil.i(TAG, "SettingsService.updateSettings(JSON) 响应: isOk=${resp.isOk}, code=${resp.code}, msg=${resp.msg}")
            } catch (e: Exception) {
                LogUtil.e(TAG, "updateSettings(JSON) 异常: ${e.message}", e)
            }
        }
    }

    /**
     * Turns the group into a JsonObject with Gson and hands it, with the common type key and the
     * changed item, to updateConfig; exceptions are logged and swallowed.
     */
    private fun updateLocalCache(data: Common,
                                 confSettingItem: SettingItem) {
        try {
            val type = SetType.common.type
            val json = JsonParser().parse(Gson().toJson(data)).asJsonObject
            updateConfig(type,json,confSettingItem)
        } catch (e: Exception) {
            LogUtil.e(TAG, "getConfig -> exception" + e)
        }
    }

    /**
     * The same as the common case, keyed by the conferenceset type.
     */
    private fun updateLocalCache(data: Conferenceset,
                                 confSettingItem: SettingItem) {
        try {
            val type = SetType.conferenceset.type
            val json = JsonParser().parse(Gson().toJson(data)).asJsonObject
            updateConfig(type,json,confSettingItem)
        } catch (e: Exception) {
            LogUtil.e(TAG, "getConfig -> exception" + e)
        }
    }

    /**
     * The same as the common case, keyed by the phoneset type.
     */
    private fun updateLocalCache(data: PhoneSet,
                                 confSettingItem: SettingItem) {
        try {
            val type = SetType.phoneset.type
            val json = JsonParser().parse(Gson().toJson(data)).asJsonObject
            updateConfig(type,json,confSettingItem)
        } catch (e: Exception) {
            LogUtil.e(TAG, "getConfig -> exception" + e)
        }
    }

    /**
     * 获取热词列表
     */
    fun getHotWords(
        gId: Long? = null,
        scope: CoroutineScope = MainScope(),
        action: (Boolean, HotWordsData?, Int?, String?) -> Unit
    ) {
        // There is no local try/catch here, so an exception goes to tryLaunch and this block never
        // calls action.
        scope.tryLaunch {
            val userId = UserManager.account.userId
            val hotWordsRequest = GetHotWordsRequest(userId.toLong(), gId)
            val eamsService = EamsService.get()
            val response = eamsService.getHotWords(hotWordsRequest)
            val isOk = response.isSuccess == 1
            val data = response.data

            // Success needs the outer isSuccess of 1, an inner code of 0 and non-null inner data;
            // otherwise the outer code and message are passed on.
            if (isOk && data?.code == 0 && data.data != null) {
                action(true, data.data, null, null)
            } else {
                action(false, null, response.code, response.msg)
            }
        }

    }

    /**
     * 热词分组新增
     */
    fun addHotWordsGroup(
        groupName: String,
        scope: CoroutineScope = MainScope(),
        action: (Boolean, HotWordsData?, Int?, String?) -> Unit
    ) {
        // Action code 1 is used for adding a group, and this is the only hot-word call that sends
        // the account's customerCode.
        setHotWords(
            actionType = 1,
            customerCode = UserManager.account.customerCode,
            gId = null,
            gName = groupName,
            hotWords = null, scope,
            action
        )
    }

    /**
     * 热词分组删除
     */
    fun deleteHotWordsGroup(
        groupId: Long,
        scope: CoroutineScope = MainScope(),
        action: (Boolean, HotWordsData?, Int?, String?) -> Unit
    ) {
        // Code 3 is used for group deletion, identified only by the group id.
        setHotWords(
            actionType = 3,
            customerCode = null,
            gId = groupId,
            gName = null,
            hotWords = null,
            scope,
            action
        )
    }

    /**
     * 热词分组编辑
     */
    fun renameHotWordsGroup(
        groupId: Long,
        groupName: String,
        scope: CoroutineScope = MainScope(),
        action: (Boolean, HotWordsData?, Int?, String?) -> Unit
    ) {
        // Code 2 is used for renaming; arguments before the named ones are positional and map to
        // actionType and customerCode.
        setHotWords(2, null, gId = groupId, gName = groupName, hotWords = null, scope,action)
    }

    /**
     * 热词新增
     */
    fun addHotWords(
        groupId: Long,
        groupName: String,
        words:List<String>,
        scope: CoroutineScope = MainScope(),
        action: (Boolean, HotWordsData?, Int?, String?) -> Unit
    ) {
        // Code 4 is used for adding words; customerCode falls back to its null default.
        setHotWords(actionType = 4, gId = groupId, gName = groupName, hotWords = words, scope = scope, action = action)
    }

    /**
     * 热词删除
     */
    fun deleteHotWords(
        gId: Long,
        gName: String,
        hotwords:List<String>,
        scope: CoroutineScope = MainScope(),
        action: (Boolean, HotWordsData?, Int?, String?) -> Unit
    ) {
        // Code 5 is used for deleting words, sending the group id, group name and the words to
        // remove.
        setHotWords(actionType = 5, gId = gId, gName = gName, hotWords = hotwords, scope = scope, action = action)
    }

    /**
     * Shared sender for every hot-word change; the request always carries the current account user
     * id, never the override id.
     */
    private fun setHotWords(
        actionType: Int,
        customerCode: String? = null,
        gId: Long? = null,
        gName: String? = null,
        hotWords: List<String>? = null,
        scope: CoroutineScope = MainScope(),
        action: (Boolean, HotWordsData?, Int?, String?) -> Unit
    ) {
        scope.tryLaunch {
            val userId = UserManager.account.userId
            val hotWordsRequest = HotWordsRequest(
                action = actionType,
                userId = userId.toLong(),
                customerCode = customerCode,
                gId = gId,
                gName = gName,
                hotwords = hotWords
            )
            val eamsService = EamsService.get()
            val response = eamsService.setHotWords(hotWordsRequest)
            val isOk = response.isSuccess == 1

            // Unlike getHotWords, the inner code isn't checked, so success only needs isSuccess of
            // 1 and a non-null outer data; the inner data passed on may still be null.
            if (!isOk || response.data == null) {
                action(false, null, response.code, response.msg)
            } else {
                action(true, response.data!!.data, null, null)
            }
        }

    }

    /**
     * No duplicate check; adding the same listener twice means it is called twice for each status.
     */
    fun addMeetingStatusListener(listener: OnMeetingStatusListener) {
        meetingStatusListeners.add(listener)
    }

    /**
     * Removes by equality, so a lambda can only be removed through the same instance that was
     * added.
     */
    fun removeMeetingStatusListener(listener: OnMeetingStatusListener) {
        meetingStatusListeners.remove(listener)
    }

}
