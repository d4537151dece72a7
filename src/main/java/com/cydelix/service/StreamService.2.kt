package com.cydelix.service

import android.content.res.Configuration
import android.util.Log
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.ZoomForAllInfo
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.DefaultPoolMode
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.SpeakerPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomLayoutPoolMode
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.live.LivePoolMode
import com.cydelix.meeting.pool.overall.OverallViewPoolMode2
import com.cydelix.meeting.pool.stage.OnStagePoolMode
import com.cydelix.meeting.pool.status.CustomLayoutPoolStatus
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.status.DefaultPoolStatus
import com.cydelix.meeting.pool.status.LivePoolStatus
import com.cydelix.meeting.pool.status.OnStagePoolStatus
import com.cydelix.meeting.pool.status.OverallViewPoolStatus
import com.cydelix.meeting.pool.status.PoolStatus
import com.cydelix.meeting.pool.status.SpeakerPoolStatus
import com.cydelix.meeting.pool.status.SyncPoolStatus
import com.cydelix.meeting.pool.status.WpsDocSharePoolStatus
import com.cydelix.meeting.pool.sync.SyncPoolMode
import com.cydelix.meeting.pool.wps.WpsDocSharePoolMode
import com.cydelix.meeting.record.RecordUserInfo
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.util.VoiceInspire
import com.tang.meetingsdk.QSStreamType
import kotlinx.coroutines.launch

/**
 * Routes stream add and remove events from the whiteboard, desktop, document and video services
 * into the active pool mode. The pool mode is picked from a priority-ordered list of pool
 * statuses.
 */
open class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener,
    IUserExtService.UserExtCallback, UserServiceCallBack {

    companion object {
        const val TAG = "StreamService"
    }

    /**
     * Last page reported by onMediaListChanged.
     */
    private var currentViewPage: ViewPage? = null

    private var poolMode: IPoolMode? = null
    private var recordUserInfo: RecordUserInfo? = null

    private val defaultPoolStatus = DefaultPoolStatus()
    private val speakerPoolStatus = SpeakerPoolStatus()
    private val dataPoolStatus = DataPoolStatus()
    private val overallViewPoolStatus = OverallViewPoolStatus()
    private val syncPoolStatus = SyncPoolStatus()
    private val livePoolStatus = LivePoolStatus()
    private val customPoolStatus = CustomLayoutPoolStatus()
    private val onStagePoolStatus = OnStagePoolStatus()
    private val wpsDocSharePoolStatus = WpsDocSharePoolStatus()

    /**
     * Starts from config and is updated by onShowVideoCloseAttendeeChanged.
     */
    private var showVideoCloseAttendee = ConfigService.isShowVideoCloseAttendee()

    /**
     * Emits the page together with the pool mode type that produced it.
     */
    private val mediaListChangeObservable by lazy { StreamChangeObservable<Pair<ViewPage?, Int>>() }
    private var currentOrientation = Configuration.ORIENTATION_PORTRAIT

    /*------------------------------------------Callback---------------------------------------------*/

    private val whiteboardCallBack = object : WhiteboardService.WhiteboardServiceCallBack {
        override fun onWhiteboardShapeInfoUpdated(ulReqShapeID: Long, ulShapeID: Long, usPageID: Int, ulOperatorID: Long, strShapeInfo: String?) {
            LogUtil.i(TAG, "onWhiteboardShapeInfoUpdated--->strShapeInfo length=${strShapeInfo?.length}")
        }

        override fun onWhiteboardShareStarted(streamId: Long, operatorId: Long, pageWidth: Long, pageHeight: Long) {
            LogUtil.i(TAG, "onWhiteboardShareStarted--->streamId=$streamId\t\toperatorId=$operatorId")

            val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, streamId)

            onStreamAdd(streamInfo)
        }

        override fun onWhiteboardShareStopped(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardShareStopped--->streamId=$streamId")
        }

        override fun onWhiteboardStreamAdded(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardStreamAdded--->streamId=$streamId")
            if (ConfigService.isLive() && meetingService?.isLiveLocal == true && poolMode is DataPoolMode) {
                if (dataPoolStatus.isForceActive) {
                    sendPoolSyncMessage(1)
                }
            }
        }

        override fun onWhiteboardStreamRemoved(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardStreamRemoved--->streamId=$streamId")
            val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, streamId)
            // Stream info may no longer carry the source once the stream is gone. A zero source
            // falls back to the entry kept in streamMap. Removal is still skipped when no stream
            // info is returned.
            var sourceId = streamInfo?.sourceId ?: 0L
            if (sourceId == 0L) {
                sourceId = streamMap[streamId]?.sourceId ?: 0L
            }
            streamInfo?.let { onStreamRemove(it.streamType, streamId, sourceId) }
            if (ConfigService.isLive() && meetingService?.isLiveLocal == true && poolMode is DataPoolMode) {
                if (dataPoolStatus.isForceActive) {
                    sendPoolSyncMessage(2)
                }
            }
        }
    }

    private val desktopServiceCallBack = object : DesktopService.DesktopServiceCallBack {
        override fun onDesktopShareStarted(uResult: Long, uOperatorID: Long, uGroupID: Long, type: Long) {
            // Only a type 8 share started by self is added here. Its stream type is forced to
            // desktop_rtmp so that onDesktopShareStopped, which removes by desktop_rtmp, matches
            // it.
            if (type == 8L && uOperatorID == ConfigService.self?.userId) {
                val streamInfo = streamManager?.getStreamInfo(QSStreamType.desktop_rtmp, uGroupID)
                streamInfo?.streamType = QSStreamType.desktop_rtmp
                onStreamAdd(streamInfo)
            }
        }

        override fun onDesktopShareStopped(uGroupID: Long) {
            // Self is used as the source because only self's RTMP share is ever added.
            onStreamRemove(QSStreamType.desktop_rtmp, uGroupID, ConfigService.self?.userId ?: 0L)
        }

        override fun onDesktopStreamAdded(streamId: Long) {
            LogUtil.i(TAG, "onDesktopStreamAdded--->streamId=$streamId")
            if (streamId > 0) {
                val streamInfo = streamManager?.getStreamInfo(QSStreamType.desktop, streamId)
                streamInfo?.let {
                    // When the pool mode refuses the own desktop stream, it never enters the pool.
                    // Only the user share state is updated, and a live host in forced data mode
                    // pushes a pool sync.
                    if (it.sourceId == userService?.getMyUid()) {
                        //自己是否接收自己的桌面共享流
                        if (poolMode?.acceptSelfDesktop() != true) {
                            notifyUserShareChanged(it.sourceId, true, 2)
                            if (ConfigService.isLive() && meetingService?.isLiveLocal == true && poolMode is DataPoolMode) {
                                if (dataPoolStatus.isForceActive) {
                                    sendPoolSyncMessage(3)
                                }
                            }
                        } else {
                            onStreamAdd(it)
                        }
                    } else {
                        onStreamAdd(it)
                    }
                    // Fires whether or not the stream went into the pool.
                    notifyShareChanged(true, it)
                }
            }
        }

        override fun onDesktopStreamRemoved(streamId: Long) {
            LogUtil.i(TAG, "onDesktopStreamRemoved--->streamId=$streamId")
            if (streamId > 0) {
                // A failure in lookup or removal is only logged, so the whiteboard refresh below
                // still runs.
                try {
                    val streamInfo = streamManager?.getStreamInfo(QSStreamType.desktop, streamId)
                    var sourceId = streamInfo?.sourceId ?: 0L
                    if (sourceId == 0L) {
                        sourceId = streamMap[streamId]?.sourceId ?: 0L
                    }
                    streamInfo?.let {
                        onStreamRemove(it.streamType, it.streamId, sourceId)
                        if (ConfigService.isLive() && meetingService?.isLiveLocal == true && poolMode is DataPoolMode) {
                            if (dataPoolStatus.isForceActive) {
                                sendPoolSyncMessage(4)
                            }
                        }
                        notifyShareChanged(false, it)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    LogUtil.e("---->", "${throwable.stackTrace}")
                }
                // Re-adding the whiteboard stream gives it the layout space the removed desktop
                // share held.
                if (whiteboardService?.hasWhiteboard() == true) {
                    //如果有白板，刷新一下布局
                    val id = whiteboardService?.whiteboardStream?.streamId
                    id?.let {
                        if (it > 0) {
                            LogUtil.i(TAG, "has whiteboard, add stream, id=$it")
                            val whiteboardStream = streamManager?.getStreamInfo(QSStreamType.whiteboard, it)
                            onStreamAdd(whiteboardStream)
                        }
                    }
                }
            }
        }
    }

    private val documentServiceCallBack = object : DocumentService.DocumentServiceCallBack {
        override fun onDocumentStreamAdded(uGroupID: Long) {
            LogUtil.i(TAG, "onDocumentStreamAdded--->streamId=$uGroupID")
            val streamInfo = streamManager?.getStreamInfo(QSStreamType.document, uGroupID)
            onStreamAdd(streamInfo)
        }

        override fun onDocumentStreamRemoved(uGroupID: Long) {
            LogUtil.i(TAG, "onDocumentStreamRemoved--->streamId=$uGroupID")
            val streamInfo = streamManager?.getStreamInfo(QSStreamType.document, uGroupID)
            streamInfo?.let {
                var sourceId: Long? = it.sourceId
                // A zero source falls back to streamMap, as in the other removal paths.
                if (sourceId == 0L) {
                    sourceId = streamMap[uGroupID]?.sourceId ?: 0L
                }
                onStreamRemove(it.streamType, uGroupID, sourceId!!, it.docExt)
            }

            if (ConfigService.isLive() && meetingService?.isLiveLocal == true && poolMode is DataPoolMode) {
                if (dataPoolStatus.isForceActive) {
                    sendPoolSyncMessage(5)
                }
            }
        }

        override fun onStartDocShareSuccess(streamId: Long) {
            LogUtil.i(TAG, "onStartDocShareSuccess--->streamId=$streamId")
        }

        override fun onStopDocShareSuccess(streamId: Long) {
            LogUtil.i(TAG, "onStopDocShareSuccess--->streamId=$streamId")
        }
    }

    private val videoServiceCallBack = object : VideoService.VideoServiceCallBack {
        override fun onVideoHiddenChanged(streamId: Long, hidden: Boolean) {
            // The pool mode is updated inside a coroutine, not directly in the callback.
            launch {
                poolMode?.onVideoHiddenChanged(streamId, hidden)
            }
        }

        override fun onVideoStreamAdded(streamType: QSStreamType, streamId: Long) {
            LogUtil.i(TAG, "onVideoStreamAdded--->streamId=$streamId")
            if (streamId > 0) {
                val streamInfo = streamManager?.getStreamInfo(streamType, streamId)
                // streams carrying incoming data are not shown
                if (streamInfo?.deviceId == "INCOMING_DATA") {
                    return
                }
                streamInfo?.let {
                    val sourceId = it.sourceId
                    // Maps the user to its latest video stream id. The open time below is kept
                    // from the first stream, and a later stream for the same user does not reset
                    // it.
                    userVideoMap[sourceId!!] = it.streamId
                    if (!videoOpenTimeMap.containsKey(sourceId)) {
                        videoOpenTimeMap[sourceId] = System.currentTimeMillis()
                    }
                    onStreamAdd(it)
                }
            }
        }

        override fun onVideoStreamRemoved(streamType: QSStreamType, streamId: Long) {
            LogUtil.i(TAG, "onVideoStreamRemoved--->streamId=$streamId")
            if (streamId > 0) {
                try {
                    val streamInfo = streamManager?.getStreamInfo(streamType, streamId)
                    var sourceId = streamInfo?.sourceId ?: 0L
                    if (sourceId == 0L) {
                        sourceId = streamMap[streamId]?.sourceId ?: 0L
                    }
                    streamInfo?.let {
                        // The maps are cleared by the source in the stream info. The pool removal
                        // uses the source that may have come from streamMap.
                        val removedSourceId = it.sourceId
                        userVideoMap.remove(removedSourceId)
                        videoOpenTimeMap.remove(removedSourceId)
                        onStreamRemove(it.streamType, streamId, sourceId)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    LogUtil.e("---->", "${throwable.stackTrace}")
                }
            }
        }
    }

    private val configSyncCallback = object : ConfigService.ConfigSyncCallBack {
        override fun onShowAttendListChanged() {
            startInitJob()
        }

        override fun onShowVideoCloseAttendeeChanged(enable: Boolean) {
            showVideoCloseAttendee = enable
            resetPoolModeStatus(1, poolMode !is DataPoolMode)
        }
    }

    private val mediaListUpdateHandler = object : MediaListUpdateHandler {
        // Starts false, so no view instance list push happens until recording is marked on.
        var isRecordOn = false

        // Record off means never. A master gets true when there is no record user or it is
        // inactive. Otherwise, master or join host gets true only with an active record user of
        // role 4.
        override fun needNotifyViewInstanceListChanged(): Boolean {
            if (isRecordOn) {
                if (ConfigService.self?.isRoleMaster == true) {
                    if (recordUserInfo == null) {
                        LogUtil.i(TAG, "needNotifyViewInstanceListChanged: true (record is on, master)")
                        return true
                    }
                    if (recordUserInfo?.isActive == false) {
                        LogUtil.i(TAG, "needNotifyViewInstanceListChanged: true (record is on, master)")
                        return true
                    }
                }
                val result = ConfigService.self?.isRoleMasterOrJoinHost == true
                        && recordUserInfo?.role == 4
                        && recordUserInfo?.isActive == true
                LogUtil.i(TAG, "needNotifyViewInstanceListChanged: $result (record is on, check role)")
                return result
            }
            LogUtil.i(TAG, "needNotifyViewInstanceListChanged: false (record is off, streamMonitor will not trigger layout push)")
            return false
        }

        override fun onMediaListChanged(config: ViewPage) {
            // Stored before notifying, so observers reading the current page see the new one.
            currentViewPage = config
            notifyMediaListChanged(config, 1)
        }

        override fun onViewInstanceListChanged(poolModeType: Int, viewPage: ViewPage?) {
            val desktopStream = desktopService?.desktopStream
            // the own desktop share is put at the front of the media list
            if (desktopStream != null && desktopStream.streamType == QSStreamType.desktop
                && desktopStream.sourceId == ConfigService.self?.userId) {
                val streamId = desktopStream.streamId
                val sourceId = desktopStream.sourceId
                val user = userService?.findUser(sourceId!!)
                val instance = ViewInstance.newDesktopViewInstance(user, streamId!!)
                // In data mode the own desktop share replaces every entry. In other modes it is
                // put first, and custom layout also puts it first in the landscape list.
                if (poolMode is DataPoolMode) {
                    viewPage?.mediaList?.clear()
                    viewPage?.mediaList?.add(instance)
                } else {
                    viewPage?.mediaList?.add(0, instance)
                    if (poolMode is CustomLayoutPoolMode) {
                        viewPage?.landscapeMediaList?.add(0, instance)
                    }
                }
            }
            mediaListChangeObservable.notifyObservers { Pair(viewPage, poolModeType) }
        }
    }

    private val voiceInspireCallBack = object : VoiceInspire.VoiceInspireCallBack {
        override fun onVoiceInspire(userIds: List<Long>) {
            notifyVoiceInspire(userIds)
        }
    }

    private val configChangeCallback = object : ConfigService.ConfigChangeCallback {
        override fun onMeetingMaxChanged(isMax: Boolean) {
            // Only entering the maximized state triggers work; leaving it does nothing here. The
            // user-video map is rebuilt and the mode is refreshed from the current streams.
            if (isMax) {
                TangService.getInstance().setStreamFilterMode(1)
                initUserVideoMap()
                poolMode?.let { mode ->
                    val streams = streamManager?.streamList
                    if (streams != null) {
                        // own video is left out unless self is the main speaker
                        val list = streams.filter {
                            !(it.streamType == QSStreamType.video
                                    && it.sourceId == ConfigService.self?.userId
                                    && !ConfigService.isSelfMainSpeaker())
                        }
                        viewInstanceInitializer.setDataSource(getUserList(), null, list, isShowCloseVideo())
                        mode.refresh(viewInstanceInitializer)
                    }
                }
            }
        }

        override fun onModeChanged(oldMode: SyncMode?, model: SyncMode?) {
            // Mode type 4 also turns off WPS doc share mode and drops the forced data state. Any
            // other mode only deactivates the data status.
            if (model != null && model.modeType == 4) {
                LogUtil.i(TAG, "disableForceActive()")
                ConfigService.setWpsDocShareMode(false, 14)
                dataPoolStatus.disableForceActive()
            } else {
                dataPoolStatus.inActive()
            }
            resetPoolModeStatus(2)
        }

        override fun onWpsShareModeChanged(isWpsDocShareMode: Boolean) {
            if (isWpsDocShareMode) {
                wpsDocSharePoolStatus.active()
            } else {
                wpsDocSharePoolStatus.inActive()
            }
            LogUtil.i(TAG, "[FileSharePlugin] onWpsShareModeChanged::isWpsDocShareMode==$isWpsDocShareMode")
            if (poolMode != null) {
                // Any video or immersive video stream makes the default status win over data.
                if (streamList.any { it.streamType == QSStreamType.video || it.streamType == QSStreamType.Immersive_video }) {
                    defaultPoolStatus.active()
                    dataPoolStatus.inActive()
                } else {
                    defaultPoolStatus.inActive()
                    if (poolStatusList.all { it.isActive }) {
                        dataPoolStatus.active()
                    }
                }
                resetPoolModeStatus(3, poolMode !is DataPoolMode)
            }
        }
    }

    /**
     * Cleared and refilled in place, so the pool mode keeps receiving the same list instance.
     */
    private var conferenceVips = arrayListOf<Long>()

    private val conferenceVipsCallback = object : ConfigService.ConferenceVipsCallback {
        override fun onReceiveVips(vips: List<Long>) {
            Log.d("ZXCVVB", "*********** 300 $vips")
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            poolMode?.notifyConferenceVips(conferenceVips)
        }
    }

    private val zoomForAllCallback = object : ZoomForAllService.ZoomForAllCallback {
        override fun onZoomForAllChanged(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo?) {
            LogUtil.i(TAG, "onZoomForAllChanged: $oldInfo => $newInfo")
            refreshOnZoomForAllChanged(oldInfo, newInfo)
        }
    }

    /**
     * Both are assigned in init before any pool logic reads them.
     */
    private lateinit var viewInstanceInitializer: ViewInstanceInitializer
    private lateinit var poolStatusList: MutableList<PoolStatus>
    private val poolStatusClassMap: Map<PoolStatus, Class<out IPoolMode>>

    init {
        LogUtil.i(TAG, "init::this==$this;streamMap==$streamList")

        videoService?.addVideoCallback(videoServiceCallBack)
        desktopService?.addDesktopCallback(desktopServiceCallBack)
        documentService?.addDocumentCallBack(documentServiceCallBack)
        userService?.addUserCallback(this)
        whiteboardService?.addWhiteboardCallback(whiteboardCallBack)
        userExtService?.addUserExtCallback(this)
        ConfigService.addSyncConfigCallback(configSyncCallback)
        // Share state is set up only once view instances finish initializing.
        viewInstanceInitializer = ViewInstanceInitializer().apply {
            setInitListener(object : ViewInstanceInitializer.ViewInitListener {
                override fun onInitComplete() {
                    initShareState()
                }
            })
        }

        // pool statuses in order of priority
        poolStatusList = ArrayList()
        // Every status added here also has a mode class in poolStatusClassMap below; keep the two
        // in step.
        poolStatusList.add(wpsDocSharePoolStatus)
        poolStatusList.add(onStagePoolStatus)
        poolStatusList.add(dataPoolStatus)
        poolStatusList.add(overallViewPoolStatus)
        poolStatusList.add(customPoolStatus)
        poolStatusList.add(syncPoolStatus)
        poolStatusList.add(livePoolStatus)
        poolStatusList.add(speakerPoolStatus)
        poolStatusList.add(defaultPoolStatus)

        poolStatusClassMap = HashMap<PoolStatus, Class<out IPoolMode>>().apply {
            put(wpsDocSharePoolStatus, WpsDocSharePoolMode::class.java)
            put(onStagePoolStatus, OnStagePoolMode::class.java)
            put(defaultPoolStatus, DefaultPoolMode::class.java)
            put(speakerPoolStatus, SpeakerPoolMode::class.java)
            put(dataPoolStatus, DataPoolMode::class.java)
            put(overallViewPoolStatus, OverallViewPoolMode2::class.java)
            put(syncPoolStatus, SyncPoolMode::class.java)
            put(livePoolStatus, LivePoolMode::class.java)
            put(customPoolStatus, CustomLayoutPoolMode::class.java)
        }

        VoiceInspire.addInspireCallBackList(voiceInspireCallBack)
        // Built before the config callbacks are registered, so onMeetingMaxChanged finds it
        // filled.
        initUserVideoMap()
        ConfigService.addConfigChangeCallback(configChangeCallback)
        ConfigService.addConferenceVipsCallback(conferenceVipsCallback)

        // look up the zoom-for-all service, creating and registering it when missing
        val manager = ServiceManager
        if (manager.serviceMap[ZoomForAllService::class.java] == null) {
            if (ZoomForAllService::class.java != UserService::class.java
                && ZoomForAllService::class.java != RoomUserService::class.java) {
                if (ZoomForAllService::class.java != StreamService::class.java
                    && ZoomForAllService::class.java != RoomStreamService::class.java) {
                    manager.serviceMap[ZoomForAllService::class.java] = ZoomForAllService::class.java.newInstance()
                } else {
                    LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                    // The same instance is stored under both the StreamService and
                    // RoomStreamService keys, so either lookup returns one service.
                    val createdService = manager.streamServiceClz.newInstance() as StreamService
                    manager.serviceMap[StreamService::class.java] = createdService
                    manager.serviceMap[RoomStreamService::class.java] = createdService
                }
            } else {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                // The same instance is stored under both the UserService and RoomUserService keys.
                val createdService = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = createdService
                manager.serviceMap[RoomUserService::class.java] = createdService
            }
        }
        (manager.serviceMap[ZoomForAllService::class.java] as ZoomForAllService).addCallback(zoomForAllCallback)
    }
}
