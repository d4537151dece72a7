/*
 * Holds one app-wide control template and turns it into feature switches and an ordered tab list
 * for the mobile UI. The template is parsed from a JSON string in DataStore by initTemplate, or
 * fetched by getRemoteTemplate, which keeps the first returned item and writes it back to the
 * cache. initTabList builds tabs from the enabled abilities and the extended custom tabs, sorts
 * them by sortNum and keeps them in tabList. getMainTabList and getSubTabList split that list at
 * tabListCount. With no template loaded, the enabled checks return true, except that the doc
 * checks also depend on conference settings read once at init.
 */
package com.sellelor.settings

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.sellelor.settings.api.AppTemplateService
import com.sellelor.settings.bean.AppTemplate
import com.sellelor.settings.bean.AppTemplate.Data.Ui.UiInfo.Service.AccountInfoConfig.CustomAccountInfo
import com.sellelor.settings.bean.AppTemplate.Data.Ui.UiInfo.Service.SettingConfig
import com.sellelor.settings.bean.AppTemplate.Data.Ui.UiInfo.Tabs.CustomTab
import com.sellelor.settings.bean.AppTemplate.Data.Ui.UiInfo.Tabs.SortTab.SortTabKey
import com.sellelor.settings.bean.Conferenceset
import com.sellelor.settings.bean.GetAppTemplateRequest
import com.sellelor.settings.bean.base.SetType
import com.cydelix.common.utils.GsonUtils
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 管控模版管理器
 */
object AppFeatureManager {

    /**
     * One entry of the tab bar: built-in tabs are given only type, sortNum and key, while CUSTOM
     * tabs also carry names, icons, a link and how that link opens.
     */
    data class Tab(
        val type: TabType,
        var zhName: String? = null,
        var enName: String? = null,
        var activeIcon: String? = null,
        var inactiveIcon: String? = null,
        val link: String? = null,
        val linkOpenType: LinkOpenType? = LinkOpenType.TAB,
        val sortNum: Long,
        val key: String,
        var needTitleBar: Boolean? = false
    ) : Serializable {
        enum class TabType {
            MEETING, CHAT, DOC, CLOUDDOC, CUSTOM
        }

        /**
         * Each constant carries an Int code. In initTabList, each custom tab's linkOpenMethod is
         * mapped to one of these, and any unknown method falls back to TAB.
         */
        enum class LinkOpenType(val value: Int) {
            TAB(1),
            APP(2),
            SYSTEM(3);
        }
    }

    /**
     * Built once by initTabList and reused until clearCacheTemplate empties it; getTabList,
     * getMainTabList and getSubTabList all read this same list.
     */
    private val tabList = arrayListOf<Tab>()
    private val conferenceset: Conferenceset?

    init {
        // Read once when the object is first used, so later changes to the conference settings are
        // not seen by isDocEnabled or isCloudDocEnabled.
        conferenceset = SettingsApi.getConfig(types = arrayOf(SetType.conferenceset.type))?.conferenceset
    }

    private const val MOCK_DEBUG_ENABLE = false
    private const val TAG = "AppFeatureManager"
    private const val SP_TEMPLATE_POSTFIX = "_APP_TEMPLATE"
    private const val MAX_MAIN_TAB_NUM = 5
    private const val MAX_SORT_NUM = 100L                // 干扰值，用于无配置时使排序到最后

    /**
     * Null until a cached or remote template is parsed; while null, every enabled check falls back
     * to its default.
     */
    private var template: AppTemplate? = null

    // <editor-fold desc="Template Cache 模板缓存">
    private fun setCacheTemplate(userId: Int, data: String?) {
        // Stored under the fixed key alone, so each save overwrites the previous template whatever
        // userId is passed.
        DataStore.put(SP_TEMPLATE_POSTFIX, data)
        LogUtil.i(TAG, "saveTemplate: $SP_TEMPLATE_POSTFIX: $data")
    }

    fun getCacheTemplate(userId: Int): String? {
        // Returns null when nothing is stored; if the stored value is not a String the cast
        // throws, which the runCatching in initTemplate absorbs.
        val json: String? = DataStore.get(SP_TEMPLATE_POSTFIX) as String?
        LogUtil.i(TAG, "getCacheTemplate: $SP_TEMPLATE_POSTFIX: $json")
        return json
    }

    fun clearCacheTemplate() {
        // Empties the in-memory tabs so the next initTabList rebuilds them, but leaves template as
        // it is.
        tabList.clear()
        DataStore.delete(SP_TEMPLATE_POSTFIX)
    }
    // </editor-fold>

    // <editor-fold desc="Template API 模板接口">
    fun initTemplate(userId: Int) {
        // If reading the cache throws, template keeps its old value; unreadable JSON or an empty
        // cache sets it to null, because the let result is null.
        runCatching {
            template = getCacheTemplate(userId)?.let {
                try {
                    GsonUtils.fromJson(it, AppTemplate::class.java)
                } catch (e: Throwable) {
                    LogUtil.w("fromJson", "failed: $e")
                    null
                }
            }
        }.onFailure {
            it.printStackTrace()
            LogUtil.e(TAG, "getCacheTemplate failed")
        }
        LogUtil.i(TAG, "initTemplate: userId: $userId, template: $template")
    }

    /**
     * On an error response the cache is cleared and onFinish is called before returning from the
     * coroutine, which skips the final call; on the other paths onFinish runs after the request
     * and save have finished or failed.
     */
    fun getRemoteTemplate(coroutineScope: CoroutineScope, userId: Int, onFinish: () -> Unit) {
        coroutineScope.launch {
            runCatching {
                AppTemplateService.get().getTemplate(
                    GetAppTemplateRequest(
                        user = GetAppTemplateRequest.User(userId),
                        level = GetAppTemplateRequest.BusinessTemplateLevelEnum.MULTIPRODUCT.value
                    )
                ).also {
                    LogUtil.i(TAG, "getRemoteTemplate: userId: $userId, response: $it")
                    if (!it.isOk) {
                        LogUtil.e(TAG, "response error: ${it.msg}")
                        // This also empties tabList, while the in-memory template stays as it was.
                        clearCacheTemplate()
                        onFinish()
                        return@launch
                    }
                }.let { response ->
                    runCatching {
                        // Only the first item of the response list is kept; null data sets
                        // template to null, while an empty list throws before the assignment,
                        // leaving template unchanged and logged by the inner onFailure.
                        template = response.data?.get(0)
                        val json = try {
                            GsonUtils.toJson(template)
                        } catch (e: Throwable) {
                            LogUtil.w("toJson", "failed: $e")
                            null
                        }
                        // When toJson fails, null is passed on to the store.
                        setCacheTemplate(userId, json)
                    }.onFailure {
                        it.printStackTrace()
                        LogUtil.e(TAG, "saveTemplate failed")
                    }
                }
            }.onFailure {
                it.printStackTrace()
                LogUtil.e(TAG, "getRemoteTemplate failed, userId: $userId, error: ${it.message}")
            }.getOrNull()
            onFinish()
        }
    }
    // </editor-fold>

    // <editor-fold desc="Tab 标签">
    fun initTabList(): ArrayList<Tab> {
        LogUtil.i(TAG, "initTabList")
        // Returns the existing list without reading the template again, so a template loaded later
        // only changes the tabs after clearCacheTemplate.
        if (tabList.isNotEmpty()) {
            return tabList
        }
        val list = arrayListOf<Tab>()
        if (isMeetingEnabled()) {
            list.add(
                Tab(
                    type = Tab.TabType.MEETING,
                    linkOpenType = null,
                    sortNum = template?.data?.ui?.mobile?.tabs?.sortTabList?.firstOrNull { it.key == SortTabKey.Meeting.value }?.sortNum
                        ?: MAX_SORT_NUM,
                    key = "calendar"
                )
            )
        }
        if (isChatEnabled()) {
            list.add(
                Tab(
                    type = Tab.TabType.CHAT,
                    linkOpenType = null,
                    sortNum = template?.data?.ui?.mobile?.tabs?.sortTabList?.firstOrNull { it.key == SortTabKey.Chat.value }?.sortNum
                        ?: MAX_SORT_NUM,
                    key = "chat"
                )
            )
            LogUtil.i(TAG, "show chat tab")
        } else {
            LogUtil.i(TAG, "hide chat tab")
        }
        if (isDocEnabled()) {
            list.add(
                Tab(
                    type = Tab.TabType.DOC,
                    linkOpenType = null,
                    sortNum = template?.data?.ui?.mobile?.tabs?.sortTabList?.firstOrNull { it.key == SortTabKey.Doc.value }?.sortNum
                        ?: MAX_SORT_NUM,
                    key = "meetingDocuments"
                )
            )
            LogUtil.i(TAG, "show doc tab in template")
        } else {
            LogUtil.i(TAG, "hide doc tab in template")
        }
        if (isCloudDocEnabled()) {
            list.add(
                Tab(
                    type = Tab.TabType.CLOUDDOC,
                    linkOpenType = null,
                    sortNum = template?.data?.ui?.mobile?.tabs?.sortTabList?.firstOrNull { it.key == SortTabKey.CloudDoc.value }?.sortNum
                        ?: MAX_SORT_NUM,
                    key = "cloudDocument"
                )
            )
            LogUtil.i(TAG, "show clouddoc tab in template")
        } else {
            LogUtil.i(TAG, "hide clouddoc tab in template")
        }
        // Custom tabs are matched to sortTabList by their own key; with no match the key becomes
        // CUSTOM and the tab sorts at MAX_SORT_NUM.
        if (getCustomTabs().isNotEmpty()) {
            getCustomTabs().forEach {
                val sortTab = template?.data?.ui?.mobile?.tabs?.sortTabList?.firstOrNull { tab -> it.key == tab.key }
                list.add(
                    Tab(
                        type = Tab.TabType.CUSTOM,
                        zhName = it.name?.zh,
                        enName = it.name?.en,
                        activeIcon = it.icon?.selected,
                        inactiveIcon = it.icon?.default,
                        link = it.link,
                        sortNum = sortTab?.sortNum ?: MAX_SORT_NUM,
                        key = sortTab?.key ?: "CUSTOM",
                        linkOpenType = when (it.linkOpenMethod) {
                            CustomTab.LinkOpenMethod.InsideTab.value -> Tab.LinkOpenType.TAB
                            CustomTab.LinkOpenMethod.AppBrowser.value -> Tab.LinkOpenType.APP
                            CustomTab.LinkOpenMethod.SystemBrowser.value -> Tab.LinkOpenType.SYSTEM
                            else -> Tab.LinkOpenType.TAB
                        })
                )
            }
            LogUtil.i(TAG, "add custom tabs: ${getCustomTabs()}")
        } else {
            LogUtil.i(TAG, "no custom tabs")
        }
        LogUtil.i(TAG, "count = ${template?.data?.ui?.mobile?.tabs?.tabListCount}")
        // Example: meeting 3, chat 1 and a doc tab with no entry (100) sort as chat, meeting, doc;
        // sortedBy is stable, so tabs with equal values keep the order they were added in.
        tabList.addAll(list.sortedBy { it.sortNum })
        return tabList
    }

    fun getTabList(): ArrayList<Tab> {
        return tabList
    }

    /**
     * 获取首页Tab列表
     */
    fun getMainTabList(): List<Tab> {
        // A missing or zero tabListCount falls back to MAX_MAIN_TAB_NUM; e.g. 7 tabs with a count
        // of 3 give the first 3 here and the other 4 from getSubTabList, and take returns the
        // whole list when the count exceeds its size.
        return template?.data?.ui?.mobile?.tabs?.tabListCount?.takeIf { it != 0 }?.let {
            tabList.take(it)
        } ?: tabList.take(MAX_MAIN_TAB_NUM)
    }

    /**
     * 获取次级页Tab列表
     */
    fun getSubTabList(): List<Tab> {
        // Uses the same count rule as getMainTabList, so for one template the two lists together
        // cover tabList without overlap.
        return template?.data?.ui?.mobile?.tabs?.tabListCount?.takeIf { it != 0 }?.let {
            tabList.drop(it)
        } ?: tabList.drop(MAX_MAIN_TAB_NUM)
    }

    fun getCustomTabs(): List<CustomTab> {
        return template?.data?.ui?.mobile?.tabs?.extended ?: emptyList()
    }

    fun getCustomMeetingTab(): CustomTab? {
        return template?.data?.ui?.mobile?.tabs?.calendar
    }
    // </editor-fold>

    // <editor-fold desc="Service 服务">
    fun getSettingConfig(): SettingConfig? {
        return template?.data?.ui?.mobile?.service?.setting
    }

    fun getAccountInfoExtended(): List<CustomAccountInfo>? {
        return template?.data?.ui?.mobile?.service?.accountInfo?.extended
    }

    /**
     * Every enabled check branches on this; it turns true once a cached or remote template has
     * been parsed.
     */
    fun isTemplateEnabled() = template != null

    fun isMeetingEnabled(): Boolean {
        return if (!isTemplateEnabled()) {
            true
        } else {
            // A missing flag compares as null, which is not 0, so only an explicit 0 disables the
            // feature; the checks below follow the same rule.
            template?.data?.abilities?.calendar != 0
        }
    }

    fun isChatEnabled(): Boolean {
        return if (!isTemplateEnabled()) {
            true
        } else {
            template?.data?.abilities?.chat != 0
        }
    }

    fun isDocEnabled(): Boolean {
        // A meetDoc value of "0" in the conference settings turns docs off whether or not a
        // template exists; otherwise, with a template, the meetingDocuments ability must also be
        // non-zero.
        return if (!isTemplateEnabled() && conferenceset?.meetDoc?.v != "0") {
            true
        } else {
            conferenceset?.meetDoc?.v != "0" && template?.data?.abilities?.meetingDocuments != 0
        }
    }

    fun isCloudDocEnabled(): Boolean {
        // Same rule as isDocEnabled, using the cloudDoc conference setting and the cloudDocument
        // ability.
        return if (!isTemplateEnabled() && conferenceset?.cloudDoc?.v != "0") {
            true
        } else {
            conferenceset?.cloudDoc?.v != "0" && template?.data?.abilities?.cloudDocument != 0
        }
    }

    fun isToolKitEnabled(): Boolean {
        return if (!isTemplateEnabled()) true
        else template?.data?.ui?.mobile?.service?.toolkit != 0
    }

    fun isFeedbackEnabled(): Boolean {
        return if (!isTemplateEnabled()) true
        else template?.data?.ui?.mobile?.service?.feedback != 0
    }

    fun isAccessNumberEnabled(): Boolean {
        return if (!isTemplateEnabled()) true
        else template?.data?.ui?.mobile?.service?.accessNumber != 0
    }

    fun isPersonalMeetingIdEnabled(): Boolean {
         return if (!isTemplateEnabled()) true
        else template?.data?.ui?.mobile?.service?.personalMeetingId != 0
    }

    fun isOnlineServiceEnabled(): Boolean {
        return if (!isTemplateEnabled()) true
        else template?.data?.ui?.mobile?.service?.onlineService != 0
    }

    fun isAboutEnabled(): Boolean {
        return if (!isTemplateEnabled()) true
        else template?.data?.ui?.mobile?.service?.about != 0
    }

    fun isAirdropEnabled(): Boolean {
        // Needs both the ability flag and the mobile service flag to be non-zero;
        // isContactsEnabled combines its two flags the same way.
        return if (!isTemplateEnabled()) true
        else template?.data?.abilities?.airDrop != 0 && template?.data?.ui?.mobile?.service?.airDrop != 0
    }

    fun isAccountInfoEnabled(): Boolean {
        return if (!isTemplateEnabled()) true
        else template?.data?.ui?.mobile?.service?.accountInfo?.show != 0
    }

    fun isVipEnabled(): Boolean {
        return if (!isTemplateEnabled()) true
        else template?.data?.abilities?.vip != 0
    }

    fun isContactsEnabled(): Boolean {
        return if (!isTemplateEnabled()) true
        else template?.data?.abilities?.contacts != 0 && template?.data?.ui?.mobile?.service?.contacts != 0
    }
    // </editor-fold>

    fun String.replaceProductTermsIfNeeded(useCamelCase: Boolean = false): String {
        // Only when a template exists and productTerms.open is 1 does this apply each item in turn
        // to the running string, using the Chinese before and after texts; otherwise the receiver
        // is returned unchanged.
        return template?.data?.productTerms?.takeIf { isTemplateEnabled() && it.open == 1 }?.items?.fold(this) { acc, item ->
            var before = item.before?.zh ?: ""
            var after = item.after?.zh ?: ""
            // Items without a Chinese before text are skipped; a missing after text becomes empty,
            // so the before text is removed.
            if (before.isEmpty()) return@fold acc
            return@fold if (useCamelCase) {
                // With useCamelCase only the capitalized forms are replaced, e.g. before "meeting"
                // then matches "Meeting" but leaves "meeting" alone.
                acc.replace(before.capitalize(), after.capitalize())
            } else {
                acc.replace(before, after)
            }
        } ?: this
    }
}
