/*
 * Works out whether the active meeting layout is a custom template, and caches its grid config and
 * render orientation. The three checkCustomLayout overloads pick a layout id from the sync
 * settings, the default layout or a SyncModel. They then either load its details through
 * getLayoutDetail or clear both cached values. initSyncData registers a meeting callback that
 * reports sync layout changes through onSyncShareChanged, and releaseTemplateSupport unregisters
 * it. checkCustomConfig copies the cached values into a ViewPage, so it reflects only the most
 * recent check.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.pool.custom.CustomPoolConfig
import com.cydelix.service.ConfigService
import com.cydelix.service.CustomLayoutService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack

/**
 * 自定义模版支持类
 */
open class TemplateSupportPoolMode {

    companion object {
        private const val TAG = "CustomLayout"
    }

    /**
     * getLayoutDetail fills these two fields, and any check that finds no custom layout sets both
     * back to null.
     */
    private var customConfig: CustomPoolConfig? = null
    private var renderOrientation: Int? = null// 渲染视频比例
    /**
     * Becomes true only after the callback is registered, so releaseTemplateSupport removes it
     * only in that case.
     */
    private var syncCallEnable = false
    /**
     * Together with syncLayout, holds the last sync state seen by the callback; the -1 start value
     * makes the first notification always count as a change.
     */
    private var customLayoutId: Long = -1L
    private var syncLayout = -1

    private val gson by lazy {
        Gson()
    }

    /**
     * Creates and registers CustomLayoutService in the shared map when it is absent. Only the
     * first entry of the returned map is used. If the service returns null, both cached values
     * keep their previous contents. An empty map still updates renderOrientation but leaves
     * customConfig unchanged.
     */
    private suspend fun getLayoutDetail(layoutId: Long) {
        if (ServiceManager.serviceMap[CustomLayoutService::class.java] == null) {
            ServiceManager.serviceMap[CustomLayoutService::class.java] =
                CustomLayoutService::class.java.newInstance()
        }
        ServiceManager.serviceMap[CustomLayoutService::class.java].let {
            val layoutService = it as CustomLayoutService

            layoutService.getLayoutDetail(layoutId)?.let { layoutDetailMap ->

                if (layoutDetailMap.values.isNotEmpty()) {
                    layoutDetailMap.values.first().let { layoutDetail ->

                        customConfig = CustomPoolConfig(
                            layoutDetail.size.rows,
                            layoutDetail.size.columns,
                            layoutDetail.background
                        )

                    }
                }

                renderOrientation = layoutService.getLayoutRenderOrientation()
            }

        }
    }

    /**
     * 是否有自定义配置
     * @return true则为自定义模版
     */
    fun hasCustomConfig(): Boolean {
        val temp = customConfig
        // A config whose background is null or empty is not treated as a custom template.
        return temp != null && !temp.background.isNullOrEmpty()
    }

    /**
     * 自定义模版检查完成后回调
     */
    open fun afterCheckCustomLayout() {}

    /**
     * Null cached values are skipped, so the ViewPage keeps whatever config and orientation it
     * already had.
     */
    open fun checkCustomConfig(viewPage: ViewPage) {
        customConfig?.let {
            viewPage.setLandscapeCustomPoolConfig(it)
        }
        renderOrientation?.let {
            viewPage.renderOrientation = it
        }
    }

    /**
     * 初始化同步模版事件
     */
    fun initSyncData() {
        // Without a standard custom layout nothing is registered, and syncCallEnable stays false.
        if (!BizService.hasStandardCustomLayout()) {
            return
        }

        LogUtil.i(TAG, "init sync data, add sync change callback")
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] =
                MeetingService::class.java.newInstance()
        }
        ServiceManager.serviceMap[MeetingService::class.java].let {
            val meetingService = it as MeetingService
            //同步模版变更通知
            meetingService.addMeetingCallback(meetingServiceCallback)
        }

        syncCallEnable = true
    }

    /**
     * 资源释放
     */
    fun releaseTemplateSupport() {
        // syncCallEnable is not reset here, so a second call removes the callback again.
        if (syncCallEnable) {
            //移除同步模版变更通知
            if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
                ServiceManager.serviceMap[MeetingService::class.java] =
                    MeetingService::class.java.newInstance()
            }
            ServiceManager.serviceMap[MeetingService::class.java].let {
                (it as MeetingService).removeMeetingCallback(meetingServiceCallback)
            }
        }
    }

    /**
     * 检查同步模版数据
     */
    private val meetingServiceCallback = object : MeetingServiceCallBack {

        override fun onSyncShareChangedNew(syncListInfo: String) {
            if (syncListInfo.isNotEmpty()) {
                val syncModel = gson.fromJson(syncListInfo, SyncModel::class.java)

                // Ignores the notification when Gson yields no object.
                syncModel ?: return

                // For example, with stored layout 4 and id 10, a notification of layout 4 with id
                // 12 updates both fields and calls the hook, while repeating 4 and 10 does
                // nothing.
                if (syncLayout == -1 ||
                    syncLayout != syncModel.layout ||
                    customLayoutId != syncModel.customLayoutId) {
                    syncLayout = syncModel.layout
                    customLayoutId = syncModel.customLayoutId
                    onSyncShareChanged()
                }
            }
        }

    }

    /**
     * 同步模版变更时回调
     */
    open fun onSyncShareChanged() {}

    /**
     * 判断当前同步模版或默认模版是否为自定义模版
     */
    suspend fun checkCustomLayout() {
        LogUtil.i(
            TAG,
            "checkCustomLayout, isSyncOn: ${ConfigService.isSyncOn}, syncLayout: ${ConfigService.syncLayoutType}, customLayout: ${ConfigService.syncCustomLayoutId}"
        )

        if (ConfigService.isSyncOn) {
            // Only sync layout types 4 and 1 with a positive custom id load details; every other
            // sync state falls through and clears the cache.
            if (ConfigService.syncLayoutType == 4 || ConfigService.syncLayoutType == 1) {
                if (ConfigService.syncCustomLayoutId > 0) {
                    getLayoutDetail(ConfigService.syncCustomLayoutId)
                    return
                }
            }
            customConfig = null
            renderOrientation = null
        } else {
            //取默认模版
            if (ConfigService.isMainTeam && BizService.isDefaultStandardCustomLayout()) {
                // Falls back to id 0 when no default layout exists.
                val layoutId = BizService.defaultLayout?.id ?: 0L
                LogUtil.i(TAG, "checkCustomLayout, default Layout: $layoutId")
                getLayoutDetail(layoutId)
            } else {
                customConfig = null
                renderOrientation = null
            }
        }
    }

    /**
     * 判断是否为自定义模版
     */
    suspend fun checkCustomLayout(syncLayout: Int) {
        //为有效的默认自定义模版才获取layout detail
        if (ConfigService.isMainTeam && BizService.checkStandardCustomLayout(syncLayout)) {
            LogUtil.i(TAG, "checkCustomLayout, syncLayout: $syncLayout")
            getLayoutDetail(BizService.defaultLayout?.id ?: 0L)
        } else {
            customConfig = null
            renderOrientation = null
        }
    }

    /**
     * 是否为自定义模版
     */
    suspend fun checkCustomLayout(syncModel: SyncModel) {
        when {
            syncModel.layout == 4 || syncModel.layout == 1 -> {
                if (syncModel.customLayoutId > 0) {
                    LogUtil.i(
                        TAG,
                        "is custom standard layout, custom layout id: ${syncModel.customLayoutId}"
                    )
                    getLayoutDetail(syncModel.customLayoutId)
                } else {
                    customConfig = null
                    renderOrientation = null
                }
            }
            else -> {
                customConfig = null
                renderOrientation = null
            }
        }

        // Runs on every branch, after any detail fetch has finished; the other two overloads do
        // not call this hook.
        afterCheckCustomLayout()
    }

}
