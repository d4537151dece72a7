/*
 * Works out which layout code the meeting should show and keeps ConfigService's sync mode in line
 * with it. initLayout takes the shared sync layout when sync is on. Otherwise it uses the stage
 * config item, the business default layout and team membership. classifyLayoutType then folds that
 * value into a smaller set, notifyLayoutChanged tells listeners and sets the matching SyncMode,
 * and the stream pool is re-initialised. The meeting, sync and custom-layout callbacks registered
 * in init all lead back to initLayout. Incoming sync layout messages pass through an interceptor
 * that may rewrite them, or ask for a mode switch and reject them. initPoolMode separately seeds
 * ConfigService's mode and reports the outcome through its callback.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.data.LayoutInfo
import com.cydelix.meeting.pool.stage.OnStageSender
import com.cydelix.meeting.team.TeamService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

class LayoutService : BaseService() {

    companion object {
        const val TAG = "LayoutService"
    }

    /**
     * These property initializers call obtainService, so the services exist or are created in
     * ServiceManager before the init block at the end of the class registers callbacks on them.
     */
    private val meetingService: MeetingService = obtainService()
    private val syncService: SyncService = obtainService()
    private val streamService: StreamService = obtainService()
    private val teamService: TeamService = obtainService()
    private val customLayoutService: CustomLayoutService = obtainService()

    /**
     * Stays -1 until the first initLayout, so the first notifyLayoutChanged reports -1 as the
     * previous layout.
     */
    private var currentLayout: Int = -1
    /**
     * Listeners are called in list order by notifyLayoutChanged, before the sync mode is updated.
     */
    private val layoutServiceListeners = mutableListOf<LayoutServiceListener>()

    /**
     * Only initLayout uses this shared instance; the other parsing sites create a new Gson each
     * time.
     */
    private val gson: Gson by lazy { Gson() }

    private val meetingServiceCallBack = object : MeetingServiceCallBack {

        // After a reconnect the layout is derived again from the current config and sync state,
        // with pos 1 only used in the log.
        override fun onReconnected() {
            LogUtil.i(TAG, "onReconnected()")
            // 网络恢复时, 恢复布局状态
            initLayout(1)
        }

        override fun onSyncModeChange(syncMode: String) {
            // Only the exact string "0" triggers a reset; every other sync mode value is ignored
            // here.
            if (syncMode == "0") {
                resetPoolMode(3)
            }
        }

        override fun configDataItemChanged(key: Long, oldValue: String?, newValue: String?) {
            // Key 147 is the config item initLayout parses as the stage sender, so a change to it
            // can switch the layout to or from 12.
            if (key == 147L) {
                resetPoolMode(4)
            }
        }

    }

    private val syncServiceCallBack = object : SyncService.SyncServiceCallBack {


        override fun onSyncBreak(changeMode: Int?) {
            LogUtil.i("SyncService", "change mode: $changeMode")
            // A non-null change mode is passed straight to ConfigService as a SyncMode with tag
            // 11; a null one falls back to a full layout re-initialisation.
            if (changeMode != null) {
                ConfigService.onSyncModeChanged(SyncMode(changeMode), 11)

            } else {
                resetPoolMode(2)
            }
        }
    }

    private val customLayoutServiceCallback = object : CustomLayoutService.CustomLayoutServiceCallBack {

        override fun refreshLayout() {
            // A custom layout refresh re-runs the whole layout derivation, not just the custom
            // part.
            resetPoolMode(1)
        }
    }

    //自定义布局拦截器
    private val layoutUpdateInterceptor = object : SyncService.LayoutUpdateInterceptor {

        /**
         * 布局更新拦截器
         *
         * @param syncModel 收到的同步消息
         * @return true代表被拦截, 不继续执行后面的逻辑, false不拦截
         */
        override fun layoutUpdateIntercept(syncModel: SyncModel): Boolean {
            // Starts as "not rejected", so a message that matches no reject case passes on to the
            // rest of the sync handling.
            var isReject = false
            LogUtil.i(TAG, "layoutUpdateIntercept syncModel==$syncModel")
           ConfigService.let {

               // When custom layouts are disabled, a layout 0 message becomes layout 8 and a
               // positive custom id on any other layout is cleared, e.g. layout 0 with id 5
               // becomes layout 8 with id 0, while layout 3 with id 5 becomes layout 3 with id 0.
               if (it.needDisableCustomLayout()) {
                   if (syncModel.layout == 0) {
                       LogUtil.w(TAG, "change layout to live layout")
                       syncModel.layout = 8
                       syncModel.customLayoutId = 0
                   } else if (syncModel.customLayoutId > 0) {
                       syncModel.customLayoutId = 0
                       LogUtil.w(TAG, "change layout to standard layout")
                   }
               }

                // The possibly rewritten values are stored before any rejection, so a later
                // initLayout with sync on reads this layout even when the message itself is
                // rejected.
                it.syncLayoutType = syncModel.layout
                it.syncCustomLayoutId = syncModel.customLayoutId

               // Layouts 0, 6 and 12 skip the stream check; for any other layout, e.g. 3, an empty
               // stream map with no video share rejects the message.
               if (it.syncLayoutType != 0 && it.syncLayoutType != 6 && it.syncLayoutType != 12) {
                   //请求全部共享流，
                   val streamList = streamService.getAllStreamMap()
                   LogUtil.i(TAG, "shareSyncChangeNew stream list size: " + streamList.size)
                   if (streamList.isEmpty() && !streamService.isVideoShare()) {
                       // In the cloud-event live case the mode is set directly and data pool mode
                       // is enabled, without going through onSyncModeChanged.
                       if (it.isLiveFromCloudEvent()) {
                           it.currentMode = SyncMode(6)
                           streamService.enableDataPoolMode()
                       } else {
                           it.onSyncModeChanged(SyncMode(4), 12)
                       }
                       isReject = true
                       return isReject
                   }
               }

               // Loop messages are accepted only when no mode is set or the current mode is the
               // overall mode; otherwise SyncMode(3) is requested and the message is rejected.
               // They also skip the self-in-list check below.
               if (syncModel.isLoop) {
                   if (it.currentMode == null || it.currentMode!!.isOverallMode()) {
                       isReject = false
                   } else {
                       it.onSyncModeChanged(SyncMode(3), 13)
                       isReject = true
                   }
               } else {
                   // Each branch picks a target mode from the layout: 6 to 3, 8 (or 10 in
                   // cloud-event live) to 6, 0 to 7, 12 to 9, anything else to 5. If the current
                   // mode already fits, the message passes; otherwise a switch is requested and
                   // the message is rejected.
                   if (syncModel.layout == 6) {
                       if (it.currentMode == null || it.currentMode!!.isOverallMode()) {
                           isReject = false
                       } else {
                           it.onSyncModeChanged(SyncMode(3), 14)
                           isReject = true
                       }
                   } else if (syncModel.layout == 8 || (it.isLiveFromCloudEvent() && syncModel.layout == 10)) {
                       if (it.currentMode == null || it.currentMode!!.isLiveMode()) {
                           isReject = false
                       } else {
                           it.onSyncModeChanged(SyncMode(6), 15)
                           isReject = true
                       }
                   } else if (syncModel.layout == 0) {
                       if (it.currentMode == null || it.currentMode!!.isCustomMode()) {
                           isReject = false
                       } else {
                           it.onSyncModeChanged(SyncMode(7), 16)
                           isReject = true
                       }
                   } else if (syncModel.layout == 12) {
                       // Unlike the other branches, a null current mode does not let layout 12
                       // through: it requests SyncMode(9) and rejects.
                       if (it.currentMode != null && it.currentMode!!.modeType == 9) {
                           isReject = false
                       } else {
                           it.onSyncModeChanged(SyncMode(9), 17)
                           isReject = true
                       }
                   } else {
                       if (it.currentMode == null || it.currentMode!!.isSyncMode()) {
                           isReject = false
                       } else {
                           it.onSyncModeChanged(SyncMode(5), 18)
                           isReject = true
                       }
                   }
                   // Only an accepted non-loop message with a non-empty sync list reaches this
                   // check.
                   if (!isReject && syncModel.list.isNotEmpty()) {
                       // 自己在同步列表中时不做处理
                       for (syncInfo in syncModel.list) {
                           // If the list holds a type 2 entry with our own user id, the message is
                           // accepted at once and temporary data pool mode is left as it is.
                           if (syncInfo.type == 2 && syncInfo.id == ConfigService.self?.userId) {
                               return isReject
                           }
                       }
                       // Otherwise an active temporary data pool is turned off and the message is
                       // rejected.
                       if (streamService.isTempDataPoolMode) {
                           LogUtil.i(TAG, "current is temporary data pool mode, disable it and reset pool mode")
                           streamService.disableDataPoolMode()
                           return true
                       }
                   }
               }
           }
            return isReject
        }

        // Uses the stored syncLayoutType rather than a message, and only layout 0 is exempt from
        // the empty-stream rejection that requests SyncMode(4).
        override fun layoutUpdateInterceptOld(): Boolean {
            var isReject = false
            ConfigService.let {
                if (it.syncLayoutType != 0) {
                    //请求全部共享流
                    val streamList = streamService.getAllStreamMap()
                    if (streamList.isEmpty() && !streamService.isVideoShare()) {
                        it.onSyncModeChanged(SyncMode(4), 19)
                        isReject = true
                        return isReject
                    }
                }
            }
            return isReject
        }
    }

    /**
     * 从 ServiceManager 取得服务, 不存在时先创建并注册
     */
    private inline fun <reified T : Any> obtainService(): T {
        // Looks the class up in ServiceManager.serviceMap and creates an entry only on a miss, so
        // every caller of the same type shares one instance.
        val manager = ServiceManager
        if (manager.serviceMap[T::class.java] == null) {
            // User and stream services are built from the class configured in ServiceManager, not
            // from T. Each instance is stored under both its base and room key, so asking for
            // either type returns the same object.
            if (T::class.java != UserService::class.java && T::class.java != RoomUserService::class.java) {
                if (T::class.java != StreamService::class.java && T::class.java != RoomStreamService::class.java) {
                    // Any other service must have a public no-argument constructor for newInstance
                    // to succeed.
                    manager.serviceMap[T::class.java] = T::class.java.newInstance()
                } else {
                    LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                    val service = manager.streamServiceClz.newInstance() as StreamService
                    manager.serviceMap[StreamService::class.java] = service
                    manager.serviceMap[RoomStreamService::class.java] = service
                }
            } else {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            }
        }
        return manager.serviceMap[T::class.java] as T
    }

    /**
     * Collapses raw layout codes into the set notifyLayoutChanged handles, e.g. 9, 7, 4, 5 and 2
     * all become 3; 10 stays 10 only in cloud-event live and is otherwise 1; null becomes 1; 8 or
     * 6 pass through unchanged.
     */
    private fun classifyLayoutType(layout: Int?): Int {
        return when (layout) {
            9, 7, 4, 5 -> {
                3
            }
            2 -> 3
            10 -> {
                if (ConfigService.isLiveFromCloudEvent())
                    10 else 1
            }
            12 -> {
                // 舞台
                12
            }
            null -> 1
            else -> layout
        }
    }

    /**
     * The same fallback initLayout uses when no usable default layout exists: 8 in cloud-event
     * live, otherwise 1.
     */
    private fun getDefaultLayout() = if (ConfigService.isLiveFromCloudEvent()) 8 else 1

    /**
     * Listeners see the new value because currentLayout is assigned before this call. Codes with
     * no branch here, such as 10, change no mode.
     */
    private fun notifyLayoutChanged(preLayout: Int) {
        LogUtil.i(TAG, "notifyLayoutChanged, old: $preLayout, new: $currentLayout")
        layoutServiceListeners.forEach {
            it.onLayoutChanged(preLayout, currentLayout)
        }
        when (currentLayout) {
            0 ->
                ConfigService.onSyncModeChanged(SyncMode(7), 1)
            1, 3 ->
                ConfigService.let {
                    // With sync on, layouts 1 and 3 map to SyncMode(5). With sync off, config item
                    // 96 decides: empty means the meeting type picks SyncMode(0) or SyncMode(4),
                    // and a value that fails to parse falls back to SyncMode(0).
                    if (it.isSyncOn) {
                        it.onSyncModeChanged(SyncMode(5), 2)
                    } else {
                        val mode = meetingService.getConfigDataItem(96L)
                        if (mode.isEmpty()) {
                            // 取不到同步模式, 根据会议类型
                            if (it.isVideoMeetingMode)
                                it.onSyncModeChanged(SyncMode(0), 3)
                            else
                                it.onSyncModeChanged(SyncMode(4), 4)
                        } else {
                            // 根据会议模式判断同步模式
                            val syncMode = try {
                                Gson().fromJson(mode, SyncMode::class.java)
                            } catch (e: JsonSyntaxException) {
                                LogUtil.e("MeetingViewModel", "parse sync mode failed, null")
                                null
                            }
                            if (syncMode == null) {
                                ConfigService.onSyncModeChanged(SyncMode(0), 5)
                            } else {
                                ConfigService.onSyncModeChanged(syncMode, 6)
                            }
                        }
                    }
                }
            6 ->
                ConfigService.onSyncModeChanged(SyncMode(3), 8)

            8 -> ConfigService.onSyncModeChanged(SyncMode(6), 7)
            12 -> ConfigService.onSyncModeChanged(SyncMode(9), 10)
            99 -> ConfigService.onSyncModeChanged(SyncMode(8), 9)
        }
    }

    /**
     * 重新初始化布局
     *
     * @param pos 位置, 用于调试
     */
    private fun resetPoolMode(pos: Int) {
        // pos is only logged; the reset always calls initLayout with 2.
        LogUtil.i(TAG, "resetPoolMode::pos==$pos")
        initLayout(2)
    }

    /**
     * Layout source order: the stored sync layout when sync is on. Otherwise it is 12 when item
     * 147 parses to a stage sender with status 1, then the business default layout's realType,
     * then getDefaultLayout. A parse exception counts as "not on stage".
     */
    fun initLayout(pos: Int) {
        LogUtil.i(TAG, "initLayout::pos==$pos")
        val layout: Int? = ConfigService.let {
            if (it.isSyncOn) {
                it.syncLayoutType
            } else {
                // 判断是否进入舞台模式
                val senders = meetingService.getConfigDataItem(147L)
                val onStageSender = try {
                    gson.fromJson(senders, OnStageSender::class.java)
                } catch (e: Exception) {
                    LogUtil.e(TAG, e.message, e)
                    null
                }
                if (onStageSender != null && onStageSender.status == 1) {
                    // 在舞台模式, 不管主会场或分会场, 都以舞台模式显示
                    12
                } else {
                    val defaultLayout: LayoutInfo? = BizService.defaultLayout
                    if (defaultLayout != null) {
                        val layout = defaultLayout.realType
                        // A default layout of type 0 is replaced by the fallback when this client
                        // is not in the main team, e.g. realType 0 outside the main team becomes
                        // 1, or 8 in cloud-event live.
                        if (defaultLayout.type == 0 && !teamService.isInMainTeam())
                            getDefaultLayout() else
                            layout
                    } else {
                        getDefaultLayout()
                    }
                }
            }
        }
        // The old value is kept so listeners receive both previous and new layout codes.
        val preLayout = currentLayout
        currentLayout = classifyLayoutType(layout)
        notifyLayoutChanged(preLayout)
        // The stream pool is re-initialised only after the sync mode for the new layout has been
        // set.
        streamService.initPoolModel(3, true)
    }

    /**
     * 初始化当前会议模式
     *
     * @param callback 返回是否是跟随模式
     */
    fun initPoolMode(callback: ((Boolean, Int, Boolean) -> Unit)?) {
        // The callback receives, in order, whether sync is on, an InitModeResult code and whether
        // item 96 is marked as coming from the admin site.
        var needResetPageIndex = InitModeResult.NORMAL
        if (syncService.isSyncOn()) {
            // 共享模式
            ConfigService.let {
                // The sync layout maps to a mode the same way the interceptor does: 6 to 3, 8 (or
                // 10 in cloud-event live) to 6, 12 to 9, anything else to 5. initMode takes the
                // mode as JSON.
                if (it.syncLayoutType == 6) {
                    val json = Gson().toJson(SyncMode(3))
                    it.initMode(json)
                } else if (it.syncLayoutType == 8 || (it.isLiveFromCloudEvent() && it.syncLayoutType == 10)) {
                    val json = Gson().toJson(SyncMode(6))
                    it.initMode(json)
                } else if (it.syncLayoutType == 12) {
                    val json = Gson().toJson(SyncMode(9))
                    it.initMode(json)
                } else {
                    val json = Gson().toJson(SyncMode(5))
                    it.initMode(json)
                }
                it.isSyncOn = true
                var fromAdminSite = false
                // Item 96 is only read here for the admin-site flag and confMode (1 for data mode,
                // else 0). A parse failure leaves confMode unchanged and the flag false.
                val dataMode = meetingService.getConfigDataItem(96L)
                if (dataMode.isNotEmpty()) {
                    var syncMode: SyncMode? = null
                    try {
                        syncMode = Gson().fromJson(dataMode, SyncMode::class.java)
                        fromAdminSite = syncMode?.isFromAdminSite() ?: false
                        it.confMode = if (syncMode!!.isDataMode()) 1 else 0
                    } catch (e: JsonSyntaxException) {
                        LogUtil.e(TAG, "parse sync mode failed, $syncMode")
                    }

                }
                callback?.invoke(true, needResetPageIndex, fromAdminSite)
            }
        } else {
            ConfigService.let {
                it.isSyncOn = false
                // With sync off and an empty item 96, the local meeting type alone picks the mode
                // and the result is always NORMAL.
                val mode = meetingService.getConfigDataItem(96L)
                if (mode.isEmpty()) {
                    if (it.isVideoMeetingMode) {
                        val json = Gson().toJson(SyncMode(0))
                        it.initMode(json)
                    } else {
                        val json = Gson().toJson(SyncMode(4))
                        it.initMode(json)
                    }
                    callback?.invoke(false, needResetPageIndex, false)
                } else {
                    var syncMode: SyncMode? = null
                    // A parse failure yields false for the admin-site flag and leaves syncMode
                    // null, which keeps the result at NORMAL.
                    val fromAdminSite = try {
                        syncMode = Gson().fromJson(mode, SyncMode::class.java)
                        syncMode?.isFromAdminSite() ?: false
                    } catch (e: JsonSyntaxException) {
                        LogUtil.e("MeetingViewModel", "parse sync mode failed, $syncMode")
                        false
                    }

                    // 根据会议模式判断同步模式
                    if (it.isVideoMeetingMode) {
                        // 本地视频会议模式
                        if (syncMode == null || syncMode!!.modeType != 4) {
                        } else {
                            // 视频会议 -> 数据会议
                            needResetPageIndex = InitModeResult.VIDEO_SWITCHED_TO_DATA
                        }
                    } else {
                        // 本地数据会议模式
                        if (syncMode == null || syncMode!!.modeType == 4) {
                        } else {
                            // 数据会议 -> 视频会议
                            needResetPageIndex = InitModeResult.DATA_SWITCHED_TO_VIDEO
                        }
                    }
                    // 更新同步模式
                    it.initMode(mode)
                    callback?.invoke(false, needResetPageIndex, fromAdminSite)
                }
            }
        }
    }

    /**
     * As the last initializer in the class, this runs after every callback and interceptor
     * property above is set. initSyncData is called only once all four hooks are registered.
     */
    init {
        syncService.addSyncCallback(syncServiceCallBack)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        syncService.addLayoutUpdateInterceptor(layoutUpdateInterceptor)
        customLayoutService.addCustomLayoutServiceCallback(customLayoutServiceCallback)
        syncService.initSyncData()
    }

    /**
     * Int codes passed as the second argument of the initPoolMode callback.
     */
    class InitModeResult {
        companion object {

            // 正常状态
            const val NORMAL: Int = 0
            /**
             * 视频会议切换到数据会议
             */
            const val VIDEO_SWITCHED_TO_DATA: Int = 1

            /**
             * 数据会议切换到视频会议
             */
            const val DATA_SWITCHED_TO_VIDEO: Int = 2
        }
    }

    /**
     * preLayout is -1 on the first notification, before any layout has been derived.
     */
    interface LayoutServiceListener {
        fun onLayoutChanged(preLayout: Int?, currentLayout: Int)
    }
}
