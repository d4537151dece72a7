/*
 * Keeps a layout pool in step with the meeting's streams and users: video, desktop, document and
 * whiteboard events and user-service events become ViewInstance additions, removals and moves on
 * the current IPoolMode. resetPoolModeStatus chooses that mode by walking a priority list of
 * PoolStatus objects and instantiating the class mapped to the first active one; startInitJob then
 * builds it from streamMap and the filtered user list. streamMap, userVideoMap and
 * videoOpenTimeMap are the shared state the handlers read and write. Page changes flow back
 * through mediaListUpdateHandler to MediaListChangeObserver instances, and release() undoes the
 * registrations made in init.
 */
package com.cydelix.service

import android.content.res.Configuration
import android.util.Log
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.data.ZoomForAllInfo
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.AbstractPoolContainer.SingleTapListener
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.DefaultPoolMode
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListChangeObservable
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.SpeakerPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewInstancePriorityHelper
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomLayoutPoolMode
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.live.LivePoolMode
import com.cydelix.meeting.pool.overall.OverallViewPoolMode2
import com.cydelix.meeting.pool.overall.SpeakingInfo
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
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.StreamManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.base.IUserExtService.UserExtCallback
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.bean.VideoResolutionConfig
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.util.VoiceInspire
import com.sellelor.common.utils.LogUtil
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener,
    IUserExtService.UserExtCallback, UserServiceCallBack {

    /**
     * Resolved from BaseChannel on first use. When the channel holds no StreamManager, an
     * EmptyStreamManager is used instead, so stream lookups go to that object rather than to null.
     */
    private val streamManager by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.STREAM_MANAGER) as? StreamManager
                ?: EmptyStreamManager()
    })
    /**
     * The service lookups below resolve lazily from BaseChannel on first access and are null when
     * the channel holds no service of the expected type. Uses go through safe calls, so a missing
     * service turns the related step into a no-op.
     */
    internal val userService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.USER_SERVICE) as? UserService
    })
    private val userExtService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.USER_EXT_SERVICE) as? UserExtService
    })
    val desktopService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.DESKTOP_SERVICE) as? DesktopService
    })
    internal val documentService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.DOC_SERVICE) as? DocumentService
    })
    private val deviceService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.DEVICE_SERVICE) as? DeviceService
    })
    val videoService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.VIDEO_SERVICE) as? VideoService
    })
    internal val whiteboardService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.WHITEBOARD_SERVICE) as? WhiteboardService
    })
    private val meetingService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(Constant.MEETING_SERVICE) as? MeetingService
    })
    private val floatViewService by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock BaseChannel.me().getService(BaseService.FLOAT_VIEW_SERVICE) as? FloatViewService
    })
    /**
     * Registered StreamServiceCallback listeners, notified in registration order by
     * notifyStreamAdd, notifyStreamRemove and notifyStreamInit; release() empties this list.
     */
    private val callbackList by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock ArrayList<StreamServiceCallback>()
    })
    /**
     * Listeners called in registration order by notifyShareScreenCb; added and removed through
     * addStreamFileCallback and removeStreamFileCallback.
     */
    private val fileCallbackList by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock ArrayList<StreamServiceFileCallback>()
    })
    /**
     * Maps a user id to that user's current video stream id. It is filled by onVideoStreamAdded
     * and initUserVideoMap, cleared per user on removal, and read whenever a video instance is
     * rebuilt for a priority move or speaker change.
     */
    internal val userVideoMap by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock UserVideoMapInitializer()
    })
    /**
     * Holds the first time a video stream was seen, per user id. An entry is written only when
     * absent, so re-adding or rebuilding keeps the original time; it is dropped when that user's
     * video stream is removed, and getVideoOpenTime returns 0 for unknown users.
     */
    private val videoOpenTimeMap by lazy(statementCanBeMovedIntoInitBlock@{
        return@statementCanBeMovedIntoInitBlock VideoOpenTimeMapInitializer()
    })

    /**
     * 默认视图状态
     */
    private val defaultPoolStatus = DefaultPoolStatus()

    /**
     * 演讲者视图状态
     */
    private val speakerPoolStatus = SpeakerPoolStatus()

    /**
     * 数据共享状态
     */
    private val dataPoolStatus = DataPoolStatus()

    /**
     * 会议全览模式
     */
    private val overallViewPoolStatus = OverallViewPoolStatus()

    /**
     * 同屏
     */
    private val syncPoolStatus = SyncPoolStatus()

    /**
     * 直播
     */
    private val livePoolStatus = LivePoolStatus()

    /**
     * 自定义布局
     */
    private val customPoolStatus = CustomLayoutPoolStatus()

    /**
     * 会控中的上台逻辑
     */
    private val onStagePoolStatus = OnStagePoolStatus()

    /**
     * WPS 文档
     */
    private val wpsDocSharePoolStatus = WpsDocSharePoolStatus()


    /**
     * Holds all known non-monitor streams keyed by stream id. LinkedHashMap keeps insertion order,
     * so streamList lists streams in the order they were first recorded, and re-putting an
     * existing id keeps its place. Removal handlers also read it as a fallback source id once the
     * stream manager reports 0.
     */
    var streamMap: MutableMap<Long, StreamInfo> = LinkedHashMap()

    /**
     * Copied from ConfigService when the service is built and afterwards changed only by
     * onShowVideoCloseAttendeeChanged; isShowCloseVideo reads this copy.
     */
    private var showVideoCloseAttendee = ConfigService.isShowVideoCloseAttendee()

    /**
     * Fan-out point for MediaListChangeObserver instances. It is created on first use, fed by
     * mediaListUpdateHandler and the share and annotation paths, and emptied by release().
     */
    private val mediaListChangeObservable by lazy { MediaListChangeObservableInitializer() }

    /**
     * 当前屏幕方向
     */
    private var currentOrientation = -1
        set(value) {
            field = value
            // Any orientation change marks the pool as stale. The currentFiltering setter performs
            // that deferred refresh() once filtering switches off.
            needRefresh = true
        }

    /*------------------------------------------Callback---------------------------------------------*/

    private val whiteboardCallBack = object : WhiteboardService.WhiteboardServiceCallBack {
        override fun onWhiteboardShapeInfoUpdated(ulReqShapeID: Long, ulShapeID: Long, usPageID: Int, ulOperatorID: Long, strShapeInfo: String?) {
            LogUtil.i(TAG, "onWhiteboardShapeInfoUpdated--->strShapeInfo length=${strShapeInfo?.length}")
        }

        override fun onWhiteboardShareStarted(streamId: Long, operatorId: Long, pageWidth: Long, pageHeight: Long) {
            LogUtil.i(TAG, "onWhiteboardShareStarted--->streamId=$streamId\t\toperatorId=$operatorId")

            // The whiteboard stream is handed to onStreamAdd when sharing starts; onStreamAdd
            // ignores a null lookup result.
            val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, streamId)

            onStreamAdd(streamInfo)
        }

        override fun onWhiteboardShareStopped(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardShareStopped--->streamId=$streamId")
        }

        override fun onWhiteboardStreamAdded(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardStreamAdded--->streamId=$streamId")
            // In a local live meeting that is showing the forced data pool, the pool's layout is
            // pushed with sendPoolSyncMessage. The number only tags the log line, here and in the
            // other sendPoolSyncMessage calls.
            if (ConfigService.isLive() && meetingService?.isLiveLocal() == true && poolMode is DataPoolMode) {
                if (dataPoolStatus.isForceActive) {
                    sendPoolSyncMessage(1)
                }
            }
        }

        override fun onWhiteboardStreamRemoved(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardStreamRemoved--->streamId=$streamId")
            val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, streamId)
            // The stream manager may report source id 0 for a stream that is being removed, so the
            // id recorded in streamMap at add time is used instead. Example: the manager gives 0
            // and streamMap[streamId].sourceId is 42, so onStreamRemove gets 42; with neither, 0
            // is passed.
            var sourceId = streamInfo?.sourceId ?: 0L
            if (sourceId == 0L) {
                sourceId = streamMap[streamId]?.sourceId ?: 0L
            }
            // When the manager no longer returns the stream at all, nothing is removed from
            // streamMap or from the pool.
            streamInfo?.let { onStreamRemove(it.streamType, streamId, sourceId) }
            if (ConfigService.isLive() && meetingService?.isLiveLocal() == true && poolMode is DataPoolMode) {
                if (dataPoolStatus.isForceActive) {
                    sendPoolSyncMessage(2)
                }
            }
        }
    }

    private val desktopServiceCallBack = object : DesktopService.DesktopServiceCallBack {
        override fun onDesktopShareStarted(uResult: Long, uOperatorID: Long, uGroupID: Long, type: Long) {
            // Only a share of type 8 started by the local user is treated as an RTMP desktop
            // stream. The stream type is forced to desktop_rtmp before the add, so onStreamAdd
            // takes its RTMP branch.
            if (type == 8L && uOperatorID == ConfigService.self?.userId) {
                val streamInfo = streamManager?.getStreamInfo(QSStreamType.desktop_rtmp, uGroupID)
                streamInfo?.streamType = QSStreamType.desktop_rtmp
                onStreamAdd(streamInfo)
            }
        }

        override fun onDesktopShareStopped(uGroupID: Long) {
            // Removal uses the local user's id as the source, or 0 when self is unknown.
            onStreamRemove(QSStreamType.desktop_rtmp, uGroupID, ConfigService.self?.userId ?: 0L)
        }

        override fun onDesktopStreamAdded(streamId: Long) {
            LogUtil.i(TAG, "onDesktopStreamAdded--->streamId=$streamId")
            // Non-positive stream ids are ignored.
            if (streamId > 0) {
                val streamInfo = streamManager?.getStreamInfo(QSStreamType.desktop, streamId)
                streamInfo?.let {
                    if (it.sourceId == userService?.getMyUid()) {
                        //自己是否接收自己的桌面共享流
                        if (poolMode?.acceptSelfDesktop() != true) {
                            // When the current mode does not take the local user's own desktop
                            // stream, the stream stays out of the pool and only the user's share
                            // flag is set. notifyShareChanged below then decides whether to put it
                            // at the head of the page.
                            notifyUserShareChanged(it.sourceId, true, 2)
                            if (ConfigService.isLive() && meetingService?.isLiveLocal() == true && poolMode is DataPoolMode) {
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
                    // This call runs for both own and remote desktop streams; notifyShareChanged
                    // itself acts only on the local user's share.
                    notifyShareChanged(true, it)
                }
            }
        }

        override fun onDesktopStreamRemoved(streamId: Long) {
            LogUtil.i(TAG, "onDesktopStreamRemoved--->streamId=$streamId")
            if (streamId > 0) {
                // Failures during removal are logged and swallowed, so the whiteboard re-add below
                // still runs.
                try {
                    val streamInfo = streamManager?.getStreamInfo(QSStreamType.desktop, streamId)
                    var sourceId = streamInfo?.sourceId ?: 0L
                    if (sourceId == 0L) {
                        sourceId = streamMap[streamId]?.sourceId ?: 0L
                    }
                    streamInfo?.let {
                        onStreamRemove(it.streamType, it.streamId, sourceId)
                        if (ConfigService.isLive() && meetingService?.isLiveLocal() == true && poolMode is DataPoolMode) {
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
                // Re-adding an existing whiteboard stream after the desktop share ends puts the
                // whiteboard back into the pool. onStreamAdd overwrites its streamMap entry.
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
			onStreamAdd(streamManager?.getStreamInfo(QSStreamType.document, uGroupID))
		}

		override fun onDocumentStreamRemoved(uGroupID: Long) {
			LogUtil.i(TAG, "onDocumentStreamRemoved--->streamId=$uGroupID")
			streamManager?.getStreamInfo(QSStreamType.document, uGroupID)?.let {
				// Uses the same source-id fallback as the whiteboard and desktop paths; docExt is
				// passed on as the extend argument.
				val sourceId = if (it.sourceId == 0L) streamMap[uGroupID]?.sourceId ?: 0L else it.sourceId
				onStreamRemove(it.streamType, uGroupID, sourceId, it.docExt)
			}
			if (ConfigService.isLive() && meetingService?.isLiveLocal() == true && poolMode is DataPoolMode) {
				if (dataPoolStatus.isForceActive) {
					sendPoolSyncMessage(5)
				}
			}
		}

		override fun onDocumentShareInfoSet(senderId: Long, streamInfo: StreamInfo?) {

		}

		override fun onDocumentPageChange(senderId: Long, streamInfo: StreamInfo?) {
			// A page change re-runs onStreamAdd, which overwrites the document's streamMap entry
			// and adds the document instance to the pool again.
			onStreamAdd(streamInfo)
		}

		override fun onDocumentPdfDraw(senderId: Long, streamInfo: StreamInfo?) {
		}

		override fun onDocumentInfoUpdated(senderId: Long, streamInfo: StreamInfo?) {
		}
	}

    private val videoServiceCallBack = object : VideoService.VideoServiceCallBack {
        override fun onVideoHiddenChanged(streamId: Long, hidden: Boolean) {
            // The hidden stream is re-added or removed inside a coroutine, not directly in the callback.
            launch {
                VideoServiceHiddenChange(hidden, streamId, this@StreamService).notifyHidden()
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
                    // The user's video stream and first-open time are recorded before the pool
                    // sees the stream, so the priority handlers can find the stream by user id.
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
                    // The fallback source id goes to onStreamRemove, while the per-user maps are
                    // cleared using the manager's own source id.
                    var sourceId = streamInfo?.sourceId ?: 0L
                    if (sourceId == 0L) {
                        sourceId = streamMap[streamId]?.sourceId ?: 0L
                    }
                    streamInfo?.let {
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
            // A change to which attendees may be listed rebuilds the pool's list from scratch.
            startInitJob()
        }

        override fun onShowVideoCloseAttendeeChanged(enable: Boolean) {
            showVideoCloseAttendee = enable
            // Outside the data pool, force restarts the init job even when the mode class stays
            // the same, so the new closed-video setting is applied. In the data pool, the current
            // page is only re-sent unless the mode class changes.
            resetPoolModeStatus(1, poolMode !is DataPoolMode)
        }
    }

    private val mediaListUpdateHandler = object : MediaListUpdateHandler {
        // Mirrors the record state set by setRecordStatus and gates layout pushes in
        // needNotifyViewInstanceListChanged.
        var isRecordOn = false

        override fun needNotifyViewInstanceListChanged(): Boolean {
            // With recording off the result is false. With recording on and self as master, it is
            // true when no record info is set or the record info is inactive. Otherwise it is true
            // only for a master or joint host with active record info of role 4. Example: a joint
            // host with an active role-4 record gets true; with role 3 the result is false.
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
            // The page is stored before notifying, so resetPoolModeStatus can re-send the same
            // page when the mode class does not change.
            currentViewPage = config
            notifyMediaListChanged(config, 1)
        }

        override fun onViewInstanceListChanged(poolModeType: Int, viewPage: ViewPage?) {
            val desktopStream = desktopService?.desktopStream
            // the own desktop share is put at the front of the media list
            if (desktopStream != null && desktopStream.streamType == QSStreamType.desktop
                && desktopStream.sourceId == ConfigService.self?.userId) {
                // The pool's page is edited in place. In the data pool the own desktop replaces
                // all media; in other modes it goes first, and custom layouts also get it at the
                // head of the landscape list.
                val streamId = desktopStream.streamId
                val sourceId = desktopStream.sourceId
                val user = userService?.findUser(sourceId!!)
                val instance = ViewInstance.newDesktopViewInstance(user, streamId!!)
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
            // Observers receive the possibly edited page together with the pool's own mode type.
            mediaListChangeObservable.notifyObservers { onViewInstanceListChanged(poolModeType, viewPage) }
        }
    }

    private val voiceInspireCallBack = object : VoiceInspire.VoiceInspireCallBack {
        override fun onVoiceInspire(userIds: List<Long>) {
            notifyVoiceInspire(userIds)
        }
    }

    private val configChangeCallback = object : ConfigService.ConfigChangeCallback {
        override fun onMeetingMaxChanged(isMax: Boolean) {
            if (isMax) {
                // On entering a max meeting, the SDK filter mode is set to 1, the maps are rebuilt
                // from the stream manager, and the pool refreshes with the filtered stream list.
                // Leaving a max meeting changes nothing here.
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
                        // Only the filtered users are passed, with null for the unfiltered list,
                        // unlike startInitJob and refresh().
                        viewInstanceInitializer.setDataSource(getUserList(), null, list, isShowCloseVideo())
                        mode.refresh(viewInstanceInitializer)
                    }
                }
            }
        }

        override fun onModeChanged(oldMode: SyncMode?, model: SyncMode?) {
            // A sync mode of type 4 turns WPS document sharing off and drops the forced data-pool
            // state; any other mode only deactivates the data pool status. resetPoolModeStatus
            // then picks the mode for the new state.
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
            // The WPS status is set first, so the resetPoolModeStatus call below can pick
            // WpsDocSharePoolMode, which heads poolStatusList.
            if (isWpsDocShareMode) {
                wpsDocSharePoolStatus.active()
            } else {
                wpsDocSharePoolStatus.inActive()
            }
            LogUtil.i(TAG, "[FileSharePlugin] onWpsShareModeChanged::isWpsDocShareMode==$isWpsDocShareMode")
            if (poolMode != null) {
                // Any video or immersive video stream makes the default pool status active and the
                // data pool status inactive.
                if (streamList.any { it.streamType == QSStreamType.video || it.streamType == QSStreamType.Immersive_video }) {
                    defaultPoolStatus.active()
                    dataPoolStatus.inActive()
                } else {
                    defaultPoolStatus.inActive()
                    if (poolStatusList.all { it.isActive }) {
                        dataPoolStatus.active()
                    }
                }
                // Force is used outside the data pool so that an unchanged mode class still
                // reloads its list.
                resetPoolModeStatus(3, poolMode !is DataPoolMode)
            }
        }
    }

    private var conferenceVips = arrayListOf<Long>()
    private val conferenceVipsCallback = object : ConfigService.ConferenceVipsCallback {
        override fun onReceiveVips(vips: List<Long>) {
            Log.d("ZXCVVB", "*********** 300 $vips")
            // The VIP list is replaced, not merged, and passed to the current mode.
            // resetPoolModeStatus and startInitJob hand the same list to new modes and to the
            // initializer.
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
     * Built in the init block. It turns users and streams into view instances for pool
     * initialisation and refreshes, and its completion listener runs initShareState.
     */
    private lateinit var viewInstanceInitializer: ViewInstanceInitializer
    /**
     * Filled in the init block in priority order; resetPoolModeStatus uses the first active entry.
     */
    private lateinit var poolStatusList: MutableList<PoolStatus>

    /**
     * Holds the last page reported through onMediaListChanged. It is cleared when the mode class
     * changes, so an old page is not re-sent for a new mode.
     */
    private var currentViewPage: ViewPage? = null

    /**
     * Maps each status to one pool mode class. Every entry of poolStatusList has an entry here,
     * and the class is instantiated through its no-argument constructor.
     */
    private lateinit var poolStatusClassMap: Map<PoolStatus, Class<out IPoolMode>>
    /**
     * The running layout pool. It is null until the first resetPoolModeStatus and again after
     * release().
     */
    internal var poolMode: IPoolMode? = null

    /**
     * The status that produced the current mode. notifyMediaListChanged, onStreamAdd and
     * onMainSpeakerChanged read it to tell whether the data pool, or the forced data pool, is
     * showing.
     */
    private var activePoolStatus: PoolStatus? = null

    @Volatile
    internal var speakingInfo: SpeakingInfo? = null

    private var currentFiltering = false
        set(value) {
            // The setter acts only on real changes. When filtering turns off and an orientation
            // change arrived in the meantime, the stored refresh runs now. Example: orientation is
            // set while filtering, so needRefresh becomes true; when filtering turns false,
            // needRefresh is reset and refresh() rebuilds the pool once.
            if (value == field) {
                return
            }
            field = value
            if (!value && needRefresh) {
                needRefresh = false
                refresh()
            }
        }

    /**
     * Set by every orientation change and consumed only by the currentFiltering setter.
     */
    private var needRefresh = false

    /** init job **/
    private var initPoolJob: Job? = null

    @Volatile
    var inspireInstance: ViewInstance? = null

    /**
     * 录制过程所需的参数
     */
    private var recordUserInfo: RecordUserInfo? = null

    companion object {
        const val TAG = "StreamService"
    }

    init {
        // Callbacks registered here are removed again in release(). The services are resolved
        // through their lazy properties at this point.
        LogUtil.i(TAG, "init::this==$this;streamMap==$streamList")

        videoService?.addVideoCallback(videoServiceCallBack)
        desktopService?.addDesktopCallback(desktopServiceCallBack)
        documentService?.addDocumentCallBack(documentServiceCallBack)
        userService?.addUserCallback(this)
        whiteboardService?.addWhiteboardCallback(whiteboardCallBack)
        userExtService?.addUserExtCallback(this)
        ConfigService.addSyncConfigCallback(configSyncCallback)
        // When the initializer reports completion, initShareState marks the share flag of every
        // user who has a share stream.
        viewInstanceInitializer = ViewInstanceInitializer().apply {
            initListener = object : ViewInstanceInitializer.ViewInitListener {
                override fun onInitComplete() {
                    initShareState()
                }
            }
        }

        // pool statuses in order of priority
        poolStatusList = ArrayList()
        // Example: with the data status and the default status both active, DataPoolMode wins
        // because dataPoolStatus comes earlier in the list. defaultPoolStatus is last and is the
        // lowest-priority choice.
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
        // The maps are filled from the stream manager before any pool exists, so the first
        // resetPoolModeStatus sees the current streams.
        initUserVideoMap()
        ConfigService.addConfigChangeCallback(configChangeCallback)
        ConfigService.addConferenceVipsCallback(conferenceVipsCallback)

        // look up the zoom-for-all service, creating and registering it when missing
        val manager = ServiceManager
        // After this block the zoom-for-all callback is attached to whatever instance is now in
        // the map. release() removes it with a safe cast on the instance registered at that time.
        if (manager.serviceMap[ZoomForAllService::class.java] == null) {
            // A class other than the user or stream service classes is created with its
            // no-argument constructor. Those two are instead created from ServiceManager's
            // configured classes and stored under both their plain and room keys.
            if (ZoomForAllService::class.java != UserService::class.java
                && ZoomForAllService::class.java != RoomUserService::class.java) {
                if (ZoomForAllService::class.java != StreamService::class.java
                    && ZoomForAllService::class.java != RoomStreamService::class.java) {
                    manager.serviceMap[ZoomForAllService::class.java] = ZoomForAllService::class.java.newInstance()
                } else {
                    LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                    val createdService = manager.streamServiceClz.newInstance() as StreamService
                    manager.serviceMap[StreamService::class.java] = createdService
                    manager.serviceMap[RoomStreamService::class.java] = createdService
                }
            } else {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val createdService = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = createdService
                manager.serviceMap[RoomUserService::class.java] = createdService
            }
        }
        (manager.serviceMap[ZoomForAllService::class.java] as ZoomForAllService).addCallback(zoomForAllCallback)
    }
    /**
     * Default empty bodies let a listener override only the events it needs.
     */
    interface StreamServiceCallback {
        fun onStreamInit(){}
        fun onStreamRemove(user: GNetUser, streamInfo: StreamInfo){}
        fun onStreamAdd(user: GNetUser, streamInfo: StreamInfo){}
    }

    /**
     * Declared as a fun interface, so a lambda can be registered; notifyShareScreenCb calls it for
     * each listener.
     */
    fun interface StreamServiceFileCallback{


        fun shareScreenCb()


    }

    /**
     * Builds an instance for a view type code: 1 gives a normal video instance and 13 an AR video
     * instance. Any other code yields null, which makes changeViewType return without changes. The
     * user is looked up by id and may be null.
     */
    private fun generateViewInstance(type: Int, streamId: Long, userId: Long): ViewInstance? {
        var viewInstance: ViewInstance? = null
        val user = userService?.findUser(userId)
        when (type) {
            1 -> viewInstance = ViewInstance.newVideoInstance(user, streamId)
            13 -> viewInstance = ViewInstance.newARVideoInstance(user, streamId)
            else -> {
            }
        }
        return viewInstance
    }

    /**
     * 获取在线用户列表
     */
    private fun getUserList(needFilter: Boolean = true): List<GNetUser>? {
        // There are two paths. Outside a max meeting, or when self is master or joint host, and
        // with no mode, a mode that ignores the list setting, or show-all on, the result is the
        // online users (filtered when needFilter is true) without non-positive ids and hidden
        // joins. Otherwise only the roles listed below are returned, taken from the default online
        // list and without the id check.
        if (!ConfigService.isMeetingMax() || ConfigService.isSelfMasterOrJoinHost()) {
            val mode = poolMode
            if (mode == null || !mode.needFollowUserListShowSetting() || ConfigService.isShowAllUsers()) {
                return userService?.getOnLineUsers(needFilter)?.filter { user ->
                    user.userId > 0 && !user.isHideJoin()
                }
            }
        }
        // 本人、主持人、联合主持人、主讲人、旁听用户、会议室终端
        return userService?.getOnLineUsers()?.filter { user ->
            !user.isHideJoin()
                    && (user.isMySelf || user.isRoleMaster || user.isJointHost || user.isRoleMainSpeaker || user.isGuest || user.isMtgRoom || user.isTeamsHubRoom)
        }
    }

    /**
     * Runs asynchronously and marks the source user of each desktop, RTMP desktop, whiteboard or
     * document stream in the snapshot as sharing, through userExtService.
     */
    private fun initShareState() {
        launch {
            streamList.forEach { streamInfo ->
                if (streamInfo.streamType == QSStreamType.desktop
                        || streamInfo.streamType == QSStreamType.desktop_rtmp
                        || streamInfo.streamType == QSStreamType.whiteboard
                        || streamInfo.streamType == QSStreamType.document) {
                    notifyUserShareChanged(streamInfo.sourceId, true, 3)
                }
            }
        }
    }

    /**
     * 初始化userVideoMap, 并将流放入到streamMap
     */
    private fun initUserVideoMap() {
        // Both maps are rebuilt from the stream manager; monitor streams are skipped and only
        // plain video fills userVideoMap. videoOpenTimeMap is not cleared, so a user whose video
        // was already open keeps the earlier time. Example: video #10 from user 3 and document #20
        // give streamMap {10, 20} and userVideoMap {3→10}.
        userVideoMap.clear()
        streamMap.clear()
        streamManager?.streamList?.forEach { streamInfo ->
            if (streamInfo.streamType == QSStreamType.screen_monitor || streamInfo.streamType == QSStreamType.video_monitor) {
                // ignore
            } else {
                streamMap[streamInfo.streamId] = streamInfo
                if (streamInfo.streamType == QSStreamType.video) {
                    userVideoMap[streamInfo.sourceId] = streamInfo.streamId
                    if (!videoOpenTimeMap.containsKey(streamInfo.sourceId)) {
                        videoOpenTimeMap[streamInfo.sourceId] = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    /**
     * 是否显示已关闭视频的参会者
     *
     * @return 布局内存池中才允许显示已关闭视频的参会者
     */
    private fun isShowCloseVideo(): Boolean = showVideoCloseAttendee
            && (poolMode is DefaultPoolMode || poolMode is CustomLayoutPoolMode)
            && !streamMap.isEmpty()

    /**
     * 是否需要过滤用户
     */
    private fun needFilterUsers(): Boolean = ConfigService.isMeetingMax()
            || (poolMode != null
            && poolMode!!.needFollowUserListShowSetting())
            && !ConfigService.isShowAllUsers()

    private fun notifyChangeMediaChange(oldInstance: ViewInstance?, newInstance: ViewInstance, needKeepInspire: Boolean = false) {
        // needInterceptMediaChange is an open hook, false here, that lets subclasses veto changes
        // for a user. Otherwise both instances go to the pool's changeMediaPosition.
        if (needInterceptMediaChange(newInstance.user)) return
        poolMode?.changeMediaPosition(oldInstance, newInstance, needKeepInspire)
    }

    /**
     * 媒体数为0时切换到数据内存池，否则通知media列表变更
     */
    private fun notifyMediaListChanged(viewPage: ViewPage?, pos: Int) {
        // Empty-pool rule: if the page does not intercept data-mode changes, the active status is
        // not the data status, and the pool reports zero real media, the data pool is activated
        // and modes are re-resolved instead of notifying. Example: a count of 0 in default mode
        // switches to DataPoolMode; a null count (no mode) or a count of 1 goes straight to the
        // observers.
        val streamCount = poolMode?.getRealMediaCount()
        LogUtil.i("StreamService", "notifyMediaListChanged::pos==$pos; active pool status: $activePoolStatus, media count: $streamCount")
        if (viewPage != null && !viewPage.isInterceptDataModeChange && activePoolStatus !is DataPoolStatus && streamCount == 0) {
            dataPoolStatus.active()
            resetPoolModeStatus(10)
        } else {
            mediaListChangeObservable.notifyObservers(NotifyMediaListChangedAction(viewPage, this))
        }
    }

    private fun notifyUserShareChanged(userId: Long, openShare: Boolean, pos: Int) {
        // pos only tags the log line.
        LogUtil.i("StreamService", "notifyUserShareChanged::pos==$pos;userId==$userId;openShare==$openShare")
        userExtService?.updateUserShare(userId, openShare)
    }

    /**
     * 通知声音激励
     */
    private fun notifyVoiceInspire(userIds: List<Long>) {
        // Speaking user ids become voice instances, dropping unknown users, non-positive ids and
        // users that filterVoiceInspire rejects, and are handed to the pool. Modes other than
        // DefaultPoolMode also queue voiceInspireJob.
        val voiceViewInstanceList = userIds.mapNotNull { userId -> userService?.findUser(userId) }
                .filter { user -> user.userId > 0 }
                .filterNot { user -> filterVoiceInspire(user) }
                .map { user -> ViewInstance.newVoiceViewInstance(user) }
        // 通知声音激励
        poolMode?.addVoiceInspire(voiceViewInstanceList)
        if (poolMode !is DefaultPoolMode) {
            voiceInspireJob(voiceViewInstanceList)
        }
    }

    private fun refreshOnZoomForAllChanged(oldInfo: ZoomForAllInfo?, newInfo: ZoomForAllInfo?) {
        // A state counts as active when it is active or of share type. Example: old active, new
        // null, in DefaultPoolMode runs onZoomForAllCancelled and skips the refresh. Any other
        // transition, or any other mode, refreshes the pool from streamList and, while the meeting
        // is minimised, also runs syncPreAlviVanViewContent.
        val oldActive = oldInfo != null && oldInfo.isActive()
                || (oldInfo != null && oldInfo.isShareType())
        val newActive = newInfo != null && newInfo.isActive()
                || (newInfo != null && newInfo.isShareType())
        if (oldActive && !newActive) {
            if (poolMode is DefaultPoolMode) {
                (poolMode as DefaultPoolMode).onZoomForAllCancelled()
                return
            }
        }
        poolMode?.let { mode ->
            viewInstanceInitializer.setDataSource(getUserList(), null, streamList, isShowCloseVideo())
            mode.refresh(viewInstanceInitializer)

            if (TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimizeStatus.MIN) {
                syncPreAlviVanViewContent()
            }
        }
    }

    private fun resetPoolModeStatus(pos: Int, force: Boolean = false) {
        try {
            LogUtil.i("StreamService", "resetPoolModeStatus::pos==$pos")
            // Walks poolStatusList in priority order and stops at the first active status that has
            // a mapped class; when none is active, nothing changes. If that class is already
            // running, the current page is re-sent, which can switch to the data pool when the
            // pool is empty, and the list is reloaded only when force is true.
            for (poolStatus in poolStatusList) {
                if (poolStatus.isActive()) {
                    activePoolStatus = poolStatus
                    val newClass = poolStatusClassMap[poolStatus]
                    if (newClass != null) {
                        if (poolMode != null) {
                            if (poolMode!!.javaClass == newClass) {
                                LogUtil.i("StreamService", "notifyMediaListChanged() when check pool mode status")
                                currentViewPage?.let {
                                    notifyMediaListChanged(it, 2)
                                }
                                if (force) {
                                    startInitJob()
                                }
                                return
                            } else {
                                currentViewPage = null
                                // A class switch releases the old mode and forgets its page before
                                // the new mode is created.
                                poolMode?.release()
                            }
                        }
                        // Reflective creation. IllegalAccessException and InstantiationException
                        // are caught below and only printed.
                        poolMode = newClass.newInstance()
                        // The priority calculator is set through ViewInstancePriorityHelper: the
                        // data variant for DataPoolMode and a reset for every other mode.
                        if (poolMode is DataPoolMode) {
                            // 是否数据会议内存池
                            ViewInstancePriorityHelper.changeDataPriorityCalculator()
                        } else {
                            ViewInstancePriorityHelper.reset()
                        }

                        // The new mode reports pages and instance lists through
                        // mediaListUpdateHandler and gets the current VIP list before its list is
                        // built.
                        poolMode?.addUpdateHandler(mediaListUpdateHandler)

                        poolMode?.notifyConferenceVips(conferenceVips)
                        LogUtil.i("StreamService", "before launch, mode: $poolMode, showVideoCloseAttendee: $showVideoCloseAttendee")
                        LogUtil.i("StreamService", "before launch, job is running: ${initPoolJob?.isActive}")
                        // Assigning currentFiltering can itself run refresh() through its setter,
                        // when filtering turns off with a refresh pending; startInitJob then
                        // rebuilds the list anyway.
                        currentFiltering = needFilterUsers()
                        LogUtil.i("StreamService", "resetPoolModeStatus::, currentFilter: $currentFiltering")
                        startInitJob()
                        LogUtil.i("StreamService", "after launch")
                        return
                    }
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

    private fun voiceInspireJob(viewInstances: List<ViewInstance>) {
        // Queued on AsyncQueue with argument 1; it re-evaluates filterVoiceInspire for each
        // instance's user on Dispatchers.IO.
        AsyncQueue.addAsyncTask(1) {
            val notify = withContext(Dispatchers.IO) {
                var needUpdate = false
                viewInstances.forEach { instance ->
                    instance.user?.let { user ->
                        needUpdate = filterVoiceInspire(user) || needUpdate
                    }
                }
                needUpdate
            }
        }
    }

    internal fun setFloatViewInstance(instance: ViewInstance?, pos: String) {
        // While the meeting is minimised the float view is not touched; syncPreAlviVanViewContent
        // runs instead.
        if (TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimizeStatus.MIN) {
            LogUtil.i("StreamService", "setFloatViewInstance redirect to pool sync::pos=$pos")
            syncPreAlviVanViewContent()
            return
        }
        floatViewService?.floatViewInstanceObserver?.onFloatViewInstanceChanged(instance)
        LogUtil.i("StreamService", "setFloatViewInstance::pos=$pos;instance==$instance")
    }

    /**
     * Only DefaultPoolMode holds this state; other modes ignore the call.
     */
    fun clearPreAlviVanState() {
        (poolMode as? DefaultPoolMode)?.clearPreAlviVanState()
    }

    fun enableDataPoolMode() {
        // Activating the data status and re-resolving switches to DataPoolMode, unless the WPS
        // document share or on-stage status, both higher in poolStatusList, is active.
        dataPoolStatus.active()
        resetPoolModeStatus(7)
    }

    fun disableDataPoolMode() {
        // Deactivating the data status lets the next active status below it in poolStatusList take
        // over.
        dataPoolStatus.inActive()
        resetPoolModeStatus(8)
    }

    fun changeVideoResolution(videoResolutionConfig: VideoResolutionConfig) {
        // Resolution is set per video instance on the last reported page, so nothing happens
        // before the first page arrives. Box and rooms clients get the box value; other clients
        // get box only in view mode 4 and normal otherwise. Instances that are not video or have
        // no user are skipped.
        currentViewPage?.run {
            LogUtil.i("StreamService", "changeVideoResolution()")
            mediaList.forEach { instance ->
                val groupId = instance?.groupId
                val normal = videoResolutionConfig.normal
                val box = videoResolutionConfig.box
                LogUtil.i("StreamService", "change resolution, $groupId  normal:$normal box:$box")
                if (instance.isVideo && instance.user != null) {
                    val clientType = instance.user.clientType
                    if (clientType == GNetUser.ClientType.box || clientType == GNetUser.ClientType.rooms) {
                        videoService?.changeVideoResolution(instance.groupId, videoResolutionConfig.box)
                    } else {
                        // view mode 4 is shown with the box resolution
                        if (instance.viewMode == 4) {
                            videoService?.changeVideoResolution(instance.groupId, videoResolutionConfig.box)
                        } else {
                            videoService?.changeVideoResolution(instance.groupId, videoResolutionConfig.normal)
                        }
                    }
                }
            }
        }
    }

    fun canLoadPrePage(): Boolean {
        // Without a pool mode there are no pages to move to, so both checks return false.
        return poolMode?.canLoadPrevPage()?: false
    }

    fun canLoadNextPage(): Boolean {
        return poolMode?.canLoadNextPage() ?: false
    }

    fun fetchNextPage() {
         // Both fetch calls are no-ops without a pool mode.
         poolMode?.fetchNextPage()
    }

    fun fetchPrevPage() {
        poolMode?.fetchPrevPage()
    }

    /**
     * Voice-inspire filtering only applies when ConfigService.isMeetingMax() is set. Self, the
     * master, joint hosts and the main speaker are never filtered.
     */
    open fun filterVoiceInspire(user: GNetUser) : Boolean {
        return ConfigService.isMeetingMax() && !user.isMySelf && !user.isRoleMaster && !user.isJointHost
                && !user.isRoleMainSpeaker
    }

    private fun startInitJob() {
        // The previous init job is cancelled before a new one starts. streamList is a fresh
        // snapshot, so later stream changes do not alter this run's input. The initializer gets
        // both the filtered and the unfiltered user lists plus the VIPs, and the mode is built for
        // the current orientation, which is -1 when never set.
        initPoolJob?.cancel()
        initPoolJob = launch {
            val startTime = System.currentTimeMillis()
            val csl = streamList
            viewInstanceInitializer.run {
                setDataSource(getUserList(), getUserList(false), csl, isShowCloseVideo())
                setVips(conferenceVips)
            }
            LogUtil.i("StreamService", "init list")
            poolMode?.initList(viewInstanceInitializer,currentOrientation)
            LogUtil.i("StreamService", "total init time: " + (System.currentTimeMillis() - startTime))
        }
    }

    fun containShareInstance(): Boolean {
        // Returns false without a pool mode.
        return poolMode?.containShareInstance() ?: false
    }

    fun canBreakSync() : Boolean{
      // Sync can be broken only when the live session is not a cloud event, and only in the
      // default mode or in the sync mode with layout type 1.
      return !ConfigService.isLiveFromCloudEvent() && (poolMode is DefaultPoolMode || (poolMode is SyncPoolMode && ConfigService.syncLayoutType == 1))
    }

    fun addStreamCallback(streamServiceCallback: StreamServiceCallback) {
        callbackList.add(streamServiceCallback)
    }

    fun addStreamFileCallback(streamServiceCallback: StreamServiceFileCallback) {
        fileCallbackList.add(streamServiceCallback)
    }

    fun changeLayout(target: ViewInstance) {
        poolMode?.changeLayoutType(target)
    }

    fun changeViewType(streamId: Long, shareUserId: Long, fromType: Int, toType: Int) {
        // Example: stream 50, user 7, fromType 1, toType 13. The old video instance uses user 7's
        // stream from userVideoMap, or 0 when there is none, and is removed. If the current page
        // has no media on stream 50, the old video is stopped at once. An AR instance on stream 50
        // is then added asynchronously. Non-positive ids return immediately.
        if (shareUserId <= 0 || streamId <= 0) {
            return
        }
        val oldInstance = generateViewInstance(fromType, findGroupId(shareUserId), shareUserId)
        val newInstance = generateViewInstance(toType, streamId, shareUserId)
        if (oldInstance == null || newInstance == null) return
        poolMode?.removeMedia(oldInstance, true)
        currentViewPage?.run {
                if (mediaList?.isEmpty() == true || mediaList?.none { media -> media.groupId == streamId } == true) {
                    // 当前页无对应的标注视频 立即停止
                    LogUtil.i("StreamService", "current page does not contains annotation video, stop it right now")
                    videoService?.stopViewVideoNow(oldInstance)
                }
        }
        // The add runs in a coroutine, after the removal above has been issued.
        launch {
            poolMode?.addMedia(newInstance)
        }
    }

    open fun getAllStreamMap(): Map<Long, StreamInfo> {
        // Returns the live map, not a copy; streamList gives a snapshot.
        return streamMap
    }

    fun getUser(userId: Long): GNetUser? {
        return userService?.findUser(userId)
    }

    val self: GNetUser
        get() {
            // Falls back to an empty GNetUser when there is no user service or no self, so this
            // never returns null.
            return userService?.self ?: GNetUser()
        }

    /**
     * Copies streamMap's values into a new list on every read, in insertion order, so callers can
     * iterate while handlers change the map.
     */
    open val streamList: List<StreamInfo>
        get() = streamMap.values.toMutableList()

    val currentPage: ViewPage?
        get() = currentViewPage

    fun getDesktopStreamInfoByGroupId(groupId: Long): StreamInfo? {
        // The result is a new StreamInfo with only type, id and source copied.
        val info = streamManager?.getStreamInfo(QSStreamType.desktop, groupId)
        info?.let {
            return StreamInfo(it.streamType, it.streamId, it.sourceId)
        }
        return null
    }

    val shareType: Int
        get() {
            // Scans the landscape list in custom layouts and the media list otherwise, returning
            // the type of the first share instance. The result is 0 when there is no page or no
            // share.
            var dest: List<ViewInstance>? = null
            dest = if (poolMode is CustomLayoutPoolMode) {
                currentViewPage?.landscapeMediaList
            } else {
                currentViewPage?.mediaList
            }
            val iterator = dest?.iterator()
            iterator?.forEach {
                if (it.isShare) {
                    return it.type
                }
            }
            return 0
        }

    fun getDocumentStreamInfoByGroupId(groupId: Long): StreamInfo? {
        // The copy always carries the document type, whatever the manager reported.
        val info = streamManager?.getStreamInfo(QSStreamType.document, groupId)
        info?.let {
            return StreamInfo(QSStreamType.document, it.streamId, it.sourceId)
        }
        return null
    }

    open fun checkShareBoard(): Long {
        // Open hook that returns 0 here.
        return 0
    }

    /**
     * 获取当前pool mode
     */
    val currentPoolMode: Int
        get() = when (poolMode) {
            is DataPoolMode -> 4
            is DefaultPoolMode -> 0
            is SyncPoolMode -> 5
            is OverallViewPoolMode2 -> 3
            is CustomLayoutPoolMode -> 7
            is OnStagePoolMode -> 9
            else -> 0
        }

    fun findStreamId(userId: Long): Long? {
        // findStreamId returns null for a user without video, while findGroupId returns 0 instead.
        return userVideoMap[userId]
    }

    fun findGroupId(userId: Long): Long {
        return userVideoMap[userId] ?: 0
    }


    private val videoServiceLazy = lazy { ServiceManager.serviceMap[VideoService::class.java] as? VideoService }

    private val whiteboardServiceLazy = lazy { ServiceManager.serviceMap[WhiteboardService::class.java] as? WhiteboardService }

    private val userVideoMapLazy = lazy { ConcurrentHashMap<Long, Long>() }

    fun getVideoOpenTime(userId: Long): Long {
        return videoOpenTimeMap[userId] ?: 0
    }

    /**
     * 根据视图组ID获取视频流
     *
     * @param groupId 视图组ID
     */
    fun getVideoStreamInfoByGroupId(groupId: Long): StreamInfo? {
        // The device id decides the reported type: DivImmersiveView gives Immersive_video and
        // anything else gives plain video. Both copies carry only id and source.
        val streamInfo = streamManager?.getStreamInfo(QSStreamType.video, groupId)
        val deviceId = streamManager?.getStreamDeviceId(QSStreamType.video, groupId)
        LogUtil.i("StreamService", "get deviceId: $deviceId")
        return streamInfo?.let {
            if (deviceId == "DivImmersiveView") {
                StreamInfo(QSStreamType.Immersive_video, it.streamId, it.sourceId)
            } else {
                StreamInfo(QSStreamType.video, it.streamId, it.sourceId)
            }
        }
    }

    /**
     * 获取当前后台控制的页面媒体列表
     *
     * @return 当前页面
     */
    val viewPage: ViewPage?
        get() {
            // Returns the pool's own page object, edited in place. When the local user shares the
            // desktop, the data pool's list is emptied. If the mode does not take the own desktop,
            // a desktop instance for the sharer's stream is put first, and also first in the
            // landscape list for custom layouts. Without a pool mode the result is null.
            val page = poolMode?.viewPage

            val list = page?.mediaList ?: mutableListOf()


            val desktopService = desktopService
            if (desktopService != null && desktopService.isDesktopShareBySelf()) {
                if (poolMode is DataPoolMode){
                    list.clear()
                }


                // DesktopService 未注册时先创建并注册
                val serviceClass: Class<*> = DesktopService::class.java
                // DesktopService is made available in ServiceManager before its desktop stream id
                // and sharing user id are read.
                if (ServiceManager.serviceMap[DesktopService::class.java] == null){
                    if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                        if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                            ServiceFactory.createAndRegister(DesktopService::class.java, "newInstance(...)", ServiceManager.serviceMap, DesktopService::class.java)
                        } else {
                            val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}", ServiceManager) as StreamService
                            StreamServiceRegistry.register(ServiceManager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                        }
                    } else {
                        val service = UserServiceFactory.create("ServiceManager", "user clz: ${ServiceManager.userServiceClz}", ServiceManager) as UserService
                        UserServiceRegistry.register(ServiceManager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                    }
                }
                val mySharedDesktopStreamId = (ServiceManager.serviceMap[DesktopService::class.java] as DesktopService).desktopStreamId
                if (ServiceManager.serviceMap[DesktopService::class.java] == null){
                    if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                        if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                            ServiceFactory.createAndRegister(DesktopService::class.java, "newInstance(...)", ServiceManager.serviceMap, DesktopService::class.java)
                        } else {
                            val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}", ServiceManager) as StreamService
                            StreamServiceRegistry.register(ServiceManager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                        }
                    } else {
                        val service = UserServiceFactory.create("ServiceManager", "user clz: ${ServiceManager.userServiceClz}", ServiceManager) as UserService
                        UserServiceRegistry.register(ServiceManager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                    }
                }
                val mySharedDesktopUserId = (ServiceManager.serviceMap[DesktopService::class.java] as DesktopService).getDesktopShareUserId()
                // 池模式不自带自己的桌面共享时，把桌面共享实例插到首位
                if (poolMode?.acceptSelfDesktop() == false) {
                    val desktopInstance =
                        ViewInstance.newDesktopViewInstance(
                            userService?.findUser(mySharedDesktopUserId),
                            mySharedDesktopStreamId
                        )
                    page?.mediaList?.add(0, desktopInstance)
                    if (poolMode is CustomLayoutPoolMode){
                        page?.landscapeMediaList?.add(0, desktopInstance)
                    }
                }
            }
            return page
        }

    /**
     * 根据视图组ID获取白板流
     *
     * @param groupId 视图组ID
     */
    fun getWhiteboardStreamInfoByGroupId(groupId: Long): StreamInfo? {
        // The copy is labelled QSStreamType.desktop, not whiteboard.
        val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, groupId)
        return streamInfo?.let {
            StreamInfo(QSStreamType.desktop, it.streamId, it.sourceId)
        }
    }

    /**
     * @return 是否有我的视频流
     */
    fun hasMyVideoStream(): Boolean {
        // Checked against userVideoMap, so it reflects video streams seen by the add and rebuild
        // paths; an unknown self id looks up 0.
        return userVideoMap.containsKey(ConfigService.self?.userId ?: 0L)
    }

    /**
     * 是否有共享的实例
     */
    fun hasShareInstance(): Boolean {
        // RTMP desktop streams are not counted here.
        return streamList.any {
            return@any it.streamType == QSStreamType.desktop || it.streamType == QSStreamType.whiteboard || it.streamType == QSStreamType.document
        }
    }

    fun hideVideo(viewInstance: ViewInstance?) {
        poolMode?.hideVideo(viewInstance)
    }

    /**
     * @param force 是否需要强制切换视图布局模式
     */
    fun initPoolModel(pos: Int, force: Boolean = false) {
        LogUtil.i("StreamService", "initPoolModel::pos==$pos")
        // pos 只用于日志，状态固定按 9 重置
        resetPoolModeStatus(9, force)
    }

    val isDesktopShareBySelf: Boolean
        get() {
            return desktopService?.isDesktopShareBySelf() ?: false
        }

    val isLastPage: Boolean
        get() = when (poolMode) {
            is DefaultPoolMode,
            is OverallViewPoolMode2,
            is SpeakerPoolMode,
            is OnStagePoolMode,
            is DataPoolMode,
            is WpsDocSharePoolMode
            -> {
                // In paged modes, the last page is the one with no next page. Sync, live and
                // custom modes, and no mode at all, report false.
                !canLoadNextPage()
            }

            else -> {
                false
            }
        }

    /**
     * 是否是临时池模式
     */
    val isTempDataPoolMode: Boolean
        get() = dataPoolStatus.isForceActive

    fun isVideoShare(): Boolean {
        return userService?.self?.isVideoShare ?: false
    }

    /**
     * 处理是否需要拦截
     */
    open fun needInterceptMediaChange(user: GNetUser): Boolean {
        // Subclasses can return true to keep a user's instance from being moved;
        // notifyChangeMediaChange checks this first.
        return false
    }

    fun notifyShareChanged(isStreamAdd:Boolean,streamInfo: StreamInfo){
        // Nothing is pushed without a mode, in live mode, or when the record rules in
        // mediaListUpdateHandler refuse.
        if(poolMode==null||poolMode is LivePoolMode){
            return
        }

        if(!mediaListUpdateHandler.needNotifyViewInstanceListChanged()){
            return
        }

        var streamList: MutableList<ViewInstance>? = null
        if(isStreamAdd){//有分享流添加
            // Only the local user's own desktop share edits and re-sends the page; remote share
            // additions reach the pool through onStreamAdd.
            if(desktopService?.isDesktopShareBySelf()==true){//是自己分享
                LogUtil.i("StreamService","add my desktop share instance")
                val viewPage= poolMode!!.viewPage
                streamList=viewPage?.mediaList
                if(poolMode is DataPoolMode){
                    streamList?.clear()
                    streamList?.add(ViewInstance.newDesktopViewInstance(ConfigService.self,streamInfo.streamId))
                }else{
                    if(poolMode?.acceptSelfDesktop()==false){
                        val desktopInstance=ViewInstance.newDesktopViewInstance(ConfigService.self,streamInfo.streamId)
                        streamList?.add(0, desktopInstance)
                        if (poolMode is CustomLayoutPoolMode){
                            viewPage?.landscapeMediaList?.add(0, desktopInstance)
                        }
                    }
                }

                mediaListChangeObservable.notifyObservers {
                    onViewInstanceListChanged(currentPoolMode, viewPage)
                }
            }
        }else{//移除分享流
            // Removals are pushed only for streams whose source is the local user, and the page is
            // re-sent as the pool now holds it.
            val isSelf= streamInfo.sourceId==ConfigService.self?.userId
            if(!isSelf){
                return
            }
            val viewPage= poolMode!!.viewPage
            mediaListChangeObservable.notifyObservers {
                onViewInstanceListChanged(currentPoolMode, viewPage)
            }
        }
    }

    fun notifyShareScreenCb(){
        for (callback in fileCallbackList) {
            callback.shareScreenCb()
        }
    }

    fun notifyStreamAdd(user: GNetUser, streamInfo: StreamInfo) {
        // Listeners are called in registration order; the same holds for init and remove below.
        for (callback in callbackList) {
            callback.onStreamAdd(user, streamInfo)
        }

    }

    fun notifyStreamInit() {
        for (callback in callbackList) {
            callback.onStreamInit()
        }
    }

    fun notifyStreamRemove(user: GNetUser, streamInfo: StreamInfo) {
        for (callback in callbackList) {
            callback.onStreamRemove(user, streamInfo)
        }

    }

    fun observerMediaListChange(observer: MediaListChangeObserver?) {
        observer?.let {
            // Runs synchronised on this service. Deleting before adding keeps the same observer
            // from being registered twice.
            synchronized(this) {
                mediaListChangeObservable.deleteObserver(it)
                mediaListChangeObservable.addObserver(it)
            }
        }


    }

    override fun onGuestRoleChanged(user: GNetUser, isGuest: Boolean) {
        // With filtering on, getUserList includes guests by role, so a guest change can add or
        // drop the user; the whole pool is then refreshed from the stream manager's list.
        // Otherwise the user's instance is re-placed with its sequence kept.
        if(needFilterUsers()){
            val poolMode=poolMode?: return
            val streamList=streamManager?.streamList?: return

            viewInstanceInitializer.setDataSource(getUserList(),null,streamList,isShowCloseVideo())

            viewInstanceInitializer.onUserPropertyChanged(user)

            poolMode.refresh(viewInstanceInitializer)
        }else{
            val priority = ViewInstancePriority()
            priority.topIndex = user.topIndex
            priority.sequence = viewInstanceInitializer.sequence(user.userId)//保持优先级不变
            if(user.isVideoShare){
                val streamId=userVideoMap[user.userId]
                val oldUser=viewInstanceInitializer.getUser(user.userId)
                // isShare is taken from the initializer's copy of the user, so the re-placed
                // instance keeps its share flag.
                user.isShare=oldUser?.isShare?:false

                val instance=ViewInstance.newVideoInstance(user,streamId?:0,priority)
                notifyChangeMediaChange(null,instance)
            }else{
                if(poolMode is DataPoolMode){
                    val instance = ViewInstance.newVoiceViewInstance(user)
                    instance.priority = priority //保持优先级不变
                    notifyChangeMediaChange(null, instance)
                }
            }
        }

    }
    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
        // In on-stage mode a speaker change rebuilds the pool from the stream manager's list
        // instead of moving single instances.
        if (poolMode is OnStagePoolMode) {
            LogUtil.i("StreamService", "onMainSpeakerChanged, onStagePoolMode, use init list")
            poolMode?.run {
                val streamInfos = streamManager?.streamList
                LogUtil.i("StreamService", "streamList size: ${streamInfos?.size}")
                streamInfos?.let {
                    viewInstanceInitializer.setDataSource(getUserList(), null, it, isShowCloseVideo())
                    refresh(viewInstanceInitializer)
                }
            }
            return
        }
        if (oldUser == null) {
            LogUtil.i("StreamService", "onMainSpeakerChanged, oldUser is null, newUser: $newUser")
        } else {
            LogUtil.i("StreamService", "onMainSpeakerChanged, oldUser: $oldUser, newUser: $newUser")
        }
        // The same user on both sides is not a change.
        if (oldUser != null && newUser != null) {
            if (oldUser.userId == newUser.userId) {
                return
            }
        }
        var oldSpeakerInstance: ViewInstance? = null
        if (oldUser != null) {
            val videoId = userVideoMap[oldUser.userId]
            ViewInstancePriority().run {
                inviteSpeaking = oldUser.inviteIndex
                topIndex = oldUser.topIndex
                sequence = viewInstanceInitializer.sequence(oldUser.userId)
                joinHost = oldUser.joinHostIndex
                oldUser.isShare = viewInstanceInitializer.getUser(oldUser.userId)?.isShare ?: false
                // isShowCloseVideo needs the setting on, DefaultPoolMode or CustomLayoutPoolMode,
                // and a non-empty streamMap. When it holds, a speaker without video becomes an
                // avatar; otherwise the speaker becomes a video instance, on stream 0 when no
                // video is known.
                oldSpeakerInstance = if (videoId == null && isShowCloseVideo()) {
                    ViewInstance.newAvatarViewInstance(oldUser, this)
                } else {
                    ViewInstance.newVideoInstance(oldUser, videoId
                            ?: 0, this)
                }
            }
            viewInstanceInitializer.onUserPropertyChanged(oldUser)

            // In a max meeting the outgoing speaker's own video leaves the page, since onStreamAdd
            // shows the own video there only for the main speaker.
            if (ConfigService.isMeetingMax() && oldUser.isMySelf) {
                currentViewPage?.mediaList?.firstOrNull { item ->
                    item.isMySelf && item.isVideo()
                }?.let { self ->
                    poolMode?.removeMedia(self)
                }
            }
        }
        if (newUser != null) {
            val videoId = userVideoMap[newUser.userId]
            val newSpeakerInstance = ViewInstancePriority().run {
                inviteSpeaking = newUser.inviteIndex
                topIndex = newUser.topIndex
                sequence = viewInstanceInitializer.sequence(newUser.userId)
                joinHost = newUser.joinHostIndex
                newUser.isShare = viewInstanceInitializer.getUser(newUser.userId)?.isShare ?: false
                if (videoId == null && isShowCloseVideo()) {
                    ViewInstance.newAvatarViewInstance(newUser, this)
                } else {
                    ViewInstance.newVideoInstance(newUser, videoId ?: 0, this)
                }
            }
            viewInstanceInitializer.onUserPropertyChanged(newUser)
            // oldSpeakerInstance is null when there was no previous speaker.
            notifyChangeMediaChange(oldSpeakerInstance, newSpeakerInstance)

            // With filtering on, the own-video filter depends on who speaks, so the stream list is
            // filtered again. If a forced data pool is showing, sync is off and streams remain,
            // the data pool is left; otherwise the mode refreshes with the filtered streams.
            if (needFilterUsers()) {
                TangService.getInstance().setStreamFilterMode(1)
                //自己不是主讲人时，过滤掉自己的视频源
                //切换过滤模式，更新PoolMode数据源
                poolMode?.run {
                    val filterStreams = streamManager?.streamList?.filter {
                        !(it.streamType == QSStreamType.video && it.sourceId == ConfigService.getSelf()?.userId && !ConfigService.isSelfMainSpeaker())
                    }
                    filterStreams?.let { streams ->
                        val emptyDataSpace = streams.isNotEmpty() && !ConfigService.isSyncOn() && activePoolStatus is DataPoolStatus && (activePoolStatus as DataPoolStatus).isForceActive()
                        if (emptyDataSpace) {
                            dataPoolStatus.inActive()
                            resetPoolModeStatus(5)
                        } else {
                            viewInstanceInitializer.setDataSource(getUserList(), null, streams, isShowCloseVideo())
                            refresh(viewInstanceInitializer)
                        }
                    }
                }
            }
        }
    }

    override fun onInviteSpeakChanged(user: GNetUser) {
        LogUtil.i("StreamService", "onInviteSpeakChanged,user: $user")
        //超大会议时不显示举手用户
        if (ConfigService.isMeetingMax()) {
            LogUtil.i("StreamService", "max meeting, don't show invite speaking user")
            return
        }
        when {
            // Cases in order: a user sharing video is moved with needKeepInspire set; with closed
            // video shown in the default mode, an avatar is moved; overall and on-stage modes
            // ignore the change; otherwise an avatar placeholder is added while the hand is
            // raised, if configured, and removed when it is lowered.
            user.isVideoShare -> {
                val videoId = userVideoMap[user.userId]
                val priority = ViewInstancePriority().apply {
                    inviteSpeaking = user.inviteIndex
                    topIndex = user.topIndex
                    sequence = viewInstanceInitializer.sequence(user.userId)
                }
                val videoInstance = ViewInstance.newVideoInstance(user, videoId
                        ?: 0, priority)
                notifyChangeMediaChange(null, videoInstance, true)
            }
            isShowCloseVideo() && poolMode is DefaultPoolMode -> {
                val avatarInstance = ViewInstancePriority().run {
                    inviteSpeaking = user.inviteIndex
                    topIndex = user.topIndex
                    sequence = viewInstanceInitializer.sequence(user.userId)
                    ViewInstance.newAvatarViewInstance(user, this)
                }
                notifyChangeMediaChange(null, avatarInstance, true)
            }
            poolMode is OverallViewPoolMode2 -> {
                //全局模式宫格模式下不展示举手用户头像
            }
            poolMode is OnStagePoolMode -> {
                //焦点模式下不显示举手用户头像
            }
            else -> {
                val avatarInstance = ViewInstancePriority().run {
                    topIndex = user.topIndex
                    sequence = viewInstanceInitializer.sequence(user.userId)
                    ViewInstance.newAvatarViewInstance(user, this)
                }
                if (user.isInviteSpeaking()) {
                    if (ConfigService.isHandUpUserShowPlaceHolder()) {
                        poolMode?.addMedia(avatarInstance)
                    }
                } else {
                    poolMode?.removeMedia(avatarInstance)
                }
            }
        }
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        LogUtil.i("StreamService", "onJointHostChanged, isJointHost: $isJointHost, user: $user")
        // The user's instance is re-placed with joint-host priority: as video when the user shares
        // video, as voice in the data pool, and not at all otherwise.
        ViewInstancePriority().run {
            topIndex = user.topIndex
            joinHost = user.joinHostIndex
            sequence = viewInstanceInitializer.sequence(user.userId)
            if (user.isVideoShare) {
                val videoId = userVideoMap[user.userId]
                val instance = ViewInstance.newVideoInstance(user, videoId
                        ?: 0, this)
                notifyChangeMediaChange(null, instance)
            } else if (poolMode is DataPoolMode) {
                notifyChangeMediaChange(null, ViewInstance.newVoiceViewInstance(user).apply {
                    priority = this@run
                })
            }
        }

        // Joint-host changes alter the roles getUserList returns, so the pool is rebuilt when
        // filtering applies or in DefaultPoolMode. Assigning currentFiltering may first run a
        // pending refresh().
        if (needFilterUsers() || poolMode is DefaultPoolMode) {
            currentFiltering = needFilterUsers()
            poolMode?.run {
                val streams = streamManager?.streamList
                streams?.let {
                    viewInstanceInitializer.setDataSource(getUserList(), null, it, isShowCloseVideo())
                    viewInstanceInitializer.onUserPropertyChanged(user)
                    refresh(viewInstanceInitializer)
                }
            }
        }
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        if (oldUser == null) {
            LogUtil.i("StreamService", "onHostChanged, oldUser is null, newUser: $newUser")
        } else {
            LogUtil.i("StreamService", "onHostChanged, oldUser: $oldUser, newUser: $newUser")
        }
        // needFilterUsers is true in a max meeting, or when the mode follows the list setting and
        // show-all is off, because && binds before ||. A refresh also runs when filtering was on
        // before and is now off; with neither, the change is handled as a speaker change with
        // operator 0.
        val hasHost = needFilterUsers()
        if (hasHost || currentFiltering) {
            currentFiltering = hasHost
            poolMode?.run {
                streamManager?.streamList?.let { streamList ->
                    viewInstanceInitializer.setDataSource(getUserList(), null, streamList, isShowCloseVideo())
                    viewInstanceInitializer.run {
                        onUserPropertyChanged(oldUser)
                        onUserPropertyChanged(newUser)
                    }
                    refresh(viewInstanceInitializer)
                }
            }
        } else {
            onMainSpeakerChanged(oldUser, newUser, 0)
        }
    }

    override fun onRoleLost(lostRoles: List<Long>) {
        // Delegates to the UserServiceCallBack default; the qualified super names which inherited
        // default runs.
        super<UserServiceCallBack>.onRoleLost(lostRoles)
    }

    override fun onMemberCountChanged(oldCount: Int, newCount: Int) {
        super<UserServiceCallBack>.onMemberCountChanged(oldCount, newCount)
    }

    override fun onNewMessageReceived(user: GNetUser) {
        super<UserExtCallback>.onNewMessageReceived(user)
    }

    fun onScreenOrientationChanged(isLandscape: Boolean) {
        //通知poolMode屏幕方向改变
        poolMode?.onScreenOrientationChanged(isLandscape)
    }

    override fun onSingleTap() {
        // 从 ServiceManager 取 ZoomForAllService，没有则先创建并注册
        val manager = ServiceManager
        val zoomClass: Class<*> = ZoomForAllService::class.java
        if (manager.serviceMap[zoomClass] == null) {
            // ZoomForAllService is created and registered in ServiceManager when missing, as in
            // the init block, before its state is read.
            if (zoomClass != UserService::class.java && zoomClass != RoomUserService::class.java) {
                if (zoomClass != StreamService::class.java && zoomClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(zoomClass, "newInstance(...)", manager.serviceMap, zoomClass)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.put(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.put(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        val zoomForAllService = manager.serviceMap[zoomClass] as ZoomForAllService
        // While zoom-for-all is active, a tap does not change the view.
        if (zoomForAllService.isZoomForAllActive()) {
            LogUtil.i("StreamService", "onSingleTap blocked: zoom for all is active")
            return
        }
        poolMode?.switchView()
    }

    open fun onStreamAdd(streamInfo: StreamInfo?) {

        // The stream is written to streamMap before any branch, so even the early returns below
        // leave it recorded for later rebuilds from streamList.
        streamInfo?.also { stream ->
            val configService = ConfigService
            val isWPSShare = configService.isWpsDocType(stream.docExt, 6)
            LogUtil.i("StreamService", "onStreamAdd, type=" + stream.streamType + ", id=" + stream.streamId + ", userId=" + stream.sourceId + ",isWPSShare=="+isWPSShare )

            streamMap[stream.streamId] = stream
            // WPS documents go through the WPS share mode instead of the pool. The local sharer
            // checks the selected file with the feature plugin; a viewer turns WPS share mode on
            // only when share file data exists and rendering is supported.
            if (stream.streamType == QSStreamType.document && isWPSShare) {
                val isSelfShare = stream.sourceId == userService?.selfId
                configService.setWpsDocShareSelfStatus(isSelfShare,1)
                if (isSelfShare) {
                    LogUtil.i("StreamService", "onStreamAdd -> is myself share wps doc")
                    TangInterface.getSelectedShareFileData(1)?.let {
                        LogUtil.i("StreamService", "startShareWpsDoc -> featurePlugin.checkFileShare")
                        TangInterface.featurePlugin?.checkFileShare(it, ShareFileCallback(it, this@StreamService))
                    }

                }else{
                    if(TangInterface.getShareFileData(1)!=null&&configService.canSupportRenderWpsDoc(4)) {
                        configService.setWpsDocShareMode(true, 15)
                    }
                }

            } else {
                // Any other share type ends WPS document share mode.
                if (setOf(QSStreamType.desktop, QSStreamType.desktop_rtmp, QSStreamType.document, QSStreamType.whiteboard).contains(
                        stream.streamType
                    )
                ) {
                    configService.setWpsDocShareMode(false, 13)

                }
                // When sync is off, a new stream ends a forced data pool. The stream is not added
                // directly; the re-resolved mode is built from streamList, which already holds it.
                if (!configService.isSyncOn() && activePoolStatus is DataPoolStatus && (activePoolStatus as DataPoolStatus).isForceActive) {
                    dataPoolStatus.inActive()
                    resetPoolModeStatus(11)
                    return
                }

                // An unknown user gets an empty GNetUser carrying the stream's source id, so
                // instances always have a user id.
                val user = userService?.findUserInAll(stream.sourceId) ?: GNetUser()

                // 若缓存中没有该用户，新建user并补上userId
                if (user.userId <= 0) {
                    user.userId = stream.sourceId
                }
                // isMeetingMax 时，自己不是主讲则不添加自己的视频
                if ((stream.streamType == QSStreamType.video || stream.streamType == QSStreamType.Immersive_video)) {
                    if (stream.streamType == QSStreamType.video && configService.isMeetingMax()) {
                        if (user.isMySelf &&
                            !configService.isSelfMainSpeaker()
                        ) {
                            return
                        }
                    }
                    val ins: ViewInstance
                    // Immersive video gets an immersive instance without priority, while plain
                    // video gets a priority from topIndex and the initializer's sequence. In both
                    // cases the device id is looked up as a video stream.
                    if (stream.streamType == QSStreamType.Immersive_video) {
                        ins = ViewInstance.newImmerseViewInstance(user, stream.streamId)
                    } else {
                        val priority = ViewInstancePriority()
                        priority.topIndex = user.topIndex
                        priority.sequence = viewInstanceInitializer.sequence(user.userId)

                        ins = ViewInstance.newVideoInstance(user, stream.streamId, priority)
                    }
                    ins.deviceId = streamManager?.getStreamDeviceId(QSStreamType.video, stream.streamId)
                    poolMode?.addMedia(ins)
                } else if (stream.streamType == QSStreamType.desktop) {
                    val ins = ViewInstance.newDesktopViewInstance(user, stream.streamId)
                    poolMode?.addMedia(ins)
                    notifyUserShareChanged(user.userId,true,4 )
                } else if (stream.streamType == QSStreamType.whiteboard) {
                    LogUtil.i("StreamService", "on whiteboard addMedia start poolMode=" + poolMode?.toString())
                    poolMode?.let {
                        val ins = ViewInstance.newWhiteBoardViewInstance(user, stream.streamId)
                        it.addMedia(ins)
                    }
                    LogUtil.i("StreamService", "on whiteboard addMedia end poolMode=" + poolMode?.toString())
                    notifyUserShareChanged(user.userId,true,5 )
                } else if (stream.streamType == QSStreamType.desktop_rtmp) {
                    // The RTMP instance belongs to the local user, matching onDesktopShareStarted,
                    // which adds only the user's own type-8 share.
                    configService.self?.let {
                        val ins = ViewInstance.newRtmpInstance(it, stream.streamId)
                        poolMode?.addMedia(ins)
                        notifyUserShareChanged(it.userId,true,6 )
                    }
                } else if (stream.streamType == QSStreamType.document) {
                    LogUtil.i("StreamService", "on document addMedia start poolMode=" + poolMode?.toString())
                    poolMode?.let {
                        val ins = ViewInstance.newDocumentViewInstance(user, stream.streamId,stream,2)
                        it.addMedia(ins)
                    }
                    notifyUserShareChanged(user.userId,true,7 )

                }
            }
        }
    }

    open fun onStreamRemove(streamType: QSStreamType?, streamId: Long, userId: Long, extend: String? = null) {
        // A null type does nothing, not even the streamMap removal.
        streamType?.also {
            LogUtil.i("StreamService", "onStreamRemove, type=$streamType, id=$streamId, userId=$userId")
            streamMap.remove(streamId)
            if (streamType == QSStreamType.video) {
                val user = if (userId > 0) userService?.findUserInAll(userId) ?: GNetUser() else GNetUser()

                // Each branch builds an instance of the same kind and stream id as onStreamAdd did
                // and passes it to removeMedia. User lookups fall back to an empty GNetUser for
                // unknown or non-positive ids.
                val item = ViewInstance.newVideoInstance(user, streamId)
                item.userId = userId

                poolMode?.removeMedia(item)
            } else if (streamType == QSStreamType.desktop) {
                val user = if (userId > 0) userService?.findUserInAll(userId) ?: GNetUser() else GNetUser()
                val item = ViewInstance.newDesktopViewInstance(user, streamId)
                poolMode?.removeMedia(item)

                notifyUserShareChanged(userId,false,8 )

            } else if (streamType == QSStreamType.whiteboard) {
                val user = if (userId > 0) userService?.findUserInAll(userId) ?: GNetUser() else GNetUser()

                poolMode?.let {
                    val ins = ViewInstance.newWhiteBoardViewInstance(user, streamId)
                    it.removeMedia(ins)
                }
                notifyUserShareChanged(userId,false,9 )
            } else if (streamType == QSStreamType.Immersive_video) {
                val user = if (userId > 0) userService?.findUserInAll(userId) ?: GNetUser() else GNetUser()
                poolMode?.let {
                    val ins = ViewInstance.newImmerseViewInstance(user, streamId)
                    it.removeMedia(ins)
                }
            } else if (streamType == QSStreamType.desktop_rtmp) {
                poolMode?.let {
                    // The RTMP removal instance uses an empty user together with the stream id.
                    val ins = ViewInstance.newRtmpInstance(GNetUser(), streamId)
                    it.removeMedia(ins)
                }
                notifyUserShareChanged(userId,false,10 )
            } else if (streamType == QSStreamType.document) {
                val user = if (userId > 0) userService?.findUserInAll(userId) ?: GNetUser() else GNetUser()
                poolMode?.let {
                    val ins = ViewInstance.newDocumentViewInstance(user, streamId,7)
                    it.removeMedia(ins)
                }
                val configService = ConfigService
                // Removing a document also ends WPS document share mode when that mode is on.
                if(configService.isWpsDocShareMode(8)){
                    configService.setWpsDocShareMode(false,7)
                }
                notifyUserShareChanged(userId,false,1 )


            }
        }
    }

    /*
     pool 置顶：
     */
    override fun onUserBringFront(user: GNetUser) {
        LogUtil.i("StreamService", "onUserBringFront, uid=" + user.userId)
        // zoomForAll 的用户只更新属性，不改视图
        val manager = ServiceManager
        val zoomClass: Class<*> = ZoomForAllService::class.java
        if (manager.serviceMap[zoomClass] == null) {
            if (zoomClass != UserService::class.java && zoomClass != RoomUserService::class.java) {
                if (zoomClass != StreamService::class.java && zoomClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(zoomClass, "newInstance(...)", manager.serviceMap, zoomClass)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.put(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.put(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        val zoomForAllService = manager.serviceMap[zoomClass] as ZoomForAllService
        // A user shown to everyone through zoom-for-all only updates the initializer's copy, and
        // the layout is left as it is.
        if (zoomForAllService.isUserZoomedForAll(user.userId)) {
            viewInstanceInitializer.onUserPropertyChanged(user)
            return
        }

        val priority = ViewInstancePriority()
        priority.topIndex = user.topIndex
        priority.sequence = viewInstanceInitializer.sequence(user.userId)

        // The user's instance is re-placed with the new topIndex: as video when the user shares
        // video, as voice in the data pool, and as an avatar when closed video is shown in the
        // default mode; otherwise nothing moves.
        if (user.isVideoShare) {
            val streamId = userVideoMap[user.userId]
            val instanceUser = viewInstanceInitializer.getUser(user.userId)
            user.isShare = instanceUser?.isShare ?: false
            val ins = ViewInstance.newVideoInstance(user, streamId ?: 0L, priority)
            notifyChangeMediaChange(null, ins)
        } else {
            if (poolMode is DataPoolMode) {
                val ins = ViewInstance.newVoiceViewInstance(user)
                ins.priority = priority
                notifyChangeMediaChange(null, ins)
            } else if (isShowCloseVideo() && poolMode is DefaultPoolMode) {
                val ins = ViewInstance.newAvatarViewInstance(user, priority)
                notifyChangeMediaChange(null, ins)
            }
        }
    }

    override fun onUserCameraError(changedUser: GNetUser) {
        // A camera error swaps the user's tile for an avatar with unchanged ordering.
        val priority = ViewInstancePriority()
        priority.topIndex = changedUser.topIndex
        priority.sequence = viewInstanceInitializer.sequence(changedUser.userId)

        val avatarViewInstance = ViewInstance.newAvatarViewInstance(changedUser, priority)
        notifyChangeMediaChange(null, avatarViewInstance!!)
    }

    override fun onUserCancelFront(changedUser: GNetUser) {

        val serviceLocator = ServiceManager
        if (serviceLocator.serviceMap[ZoomForAllService::class.java] == null) {
            if (ZoomForAllService::class.java != UserService::class.java &&
                            ZoomForAllService::class.java != RoomUserService::class.java) {

                if (ZoomForAllService::class.java == StreamService::class.java ||
                                ZoomForAllService::class.java == RoomStreamService::class.java) {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: " + serviceLocator.streamServiceClz, serviceLocator) as StreamService
                    StreamServiceRegistry.register(serviceLocator, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)

                } else {
                    ServiceFactory.putNewInstance(ZoomForAllService::class.java, "newInstance(...)", serviceLocator.serviceMap, ZoomForAllService::class.java)

                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: " + serviceLocator.userServiceClz, serviceLocator) as UserService
                UserServiceRegistry.register(serviceLocator, service, UserService::class.java, service).put(RoomUserService::class.java, service)

            }
        }
        val zoomForAllService = serviceLocator.serviceMap[ZoomForAllService::class.java] as ZoomForAllService

        // Uses the same zoom-for-all check and the same branch rules as onUserBringFront.
        val isZoomed = zoomForAllService.isUserZoomedForAll(changedUser.userId)
        if (isZoomed) {
            viewInstanceInitializer.onUserPropertyChanged(changedUser)            /** 通知 分配器 */
            return
        }

        val priority = ViewInstancePriority()
        priority.topIndex = changedUser.topIndex
        priority.sequence = viewInstanceInitializer.sequence(changedUser.userId)


        // step 1: 判断是否在全员屏显状态，更改view状态，刷新
        // step 2: 判断是否共享，修改并刷新
        if (changedUser.isVideoShare) { // 共享
            val codecId = userVideoMap[changedUser.userId] ?: 0L

            // 把原有的isShare给带过来
            changedUser.isShare = viewInstanceInitializer.getUser(changedUser.userId)?.isShare ?: false

            val videoInstance = ViewInstance.newVideoInstance(changedUser, codecId, priority)
            notifyChangeMediaChange(null, videoInstance!!)
        } else if (poolMode is DataPoolMode) {
            val audioInstance = ViewInstance.newVoiceViewInstance(changedUser)
            audioInstance.priority = priority
            notifyChangeMediaChange(null, audioInstance!!)
        } else if (isShowCloseVideo() && poolMode is DefaultPoolMode) {
            val videoInstance = ViewInstance.newAvatarViewInstance(changedUser, priority)
            notifyChangeMediaChange(null, videoInstance!!)
        }
    }

    override fun onUserNameChanged(changedUser: GNetUser) {
        // The initializer is updated first, so getUser returns the current entry; its isShare is
        // then copied onto the event's user before the pool updates the view.
        viewInstanceInitializer.onUserPropertyChanged(changedUser)
        changedUser.isShare = viewInstanceInitializer.getUser(changedUser.userId)?.isShare ?: false

        poolMode?.updateViewConfig(changedUser)
    }

    override fun onUserOnStageIndexChanged(changedUser: GNetUser, oldStageIndex: Int) {
        viewInstanceInitializer.onUserPropertyChanged(changedUser)

        poolMode?.onUserStageIndexChanged(changedUser, oldStageIndex)
    }

    override fun onUserPropertiesChanged(changedUser: GNetUser) {
        // 无需处理音视频外其他属性
        if (changedUser.propertyChangeType != GNetUser.PropertyChangeType.chgAudioStatus) {
            return
        }
        viewInstanceInitializer.onUserPropertyChanged(changedUser)

        val user = viewInstanceInitializer.getUser(changedUser.userId)
        changedUser.isShare = user?.isShare ?: false
        poolMode?.updateViewConfig(changedUser)
    }

    override fun onUserRoleChanged(user: GNetUser, oldRole: Long) {
        LogUtil.i("StreamService", "onUserRoleChanged, ${user.userId}, oldRole: $oldRole")

        // 从主持人或成员降级为访客: 如果未开启访客可见，这部分用户应该要被隐藏或删除
        if (GNetUser.Role.isCommon(oldRole) || !needFilterUsers()) {
            return
        }

        // The pool is rebuilt only when the user leaves a non-common role while filtering applies,
        // since getUserList may now include or drop the user.
        poolMode ?.let {
            val streamInfoList = streamManager ?.streamList
            if (streamInfoList == null) {
                return
            }

            val originUserList = getUserList()
            viewInstanceInitializer.setDataSource(originUserList, null, streamInfoList, isShowCloseVideo())
            viewInstanceInitializer.onUserPropertyChanged(user)

            it.refresh(viewInstanceInitializer)
        }
    }

    override fun onUserShareChanged(changedUser: GNetUser, isAddShare: Boolean) {
        viewInstanceInitializer.onUserPropertyChanged(changedUser)

        poolMode?.updateViewConfig(changedUser)
    }

    override fun onUserSpeakingChanged(changedUser: GNetUser) {
        // Speaking changes go to VoiceInspire; its results arrive through voiceInspireCallBack.
        VoiceInspire.setSpeakingChangeUser(changedUser)
    }

    override fun onUserVideosChanged(changedUser: GNetUser) {
        viewInstanceInitializer.onUserPropertyChanged(changedUser)

        val user = viewInstanceInitializer.getUser(changedUser.userId)

        changedUser.isShare = user?.isShare ?: false

        poolMode?.updateViewConfig(changedUser)
}

    override fun onUsersInitialed() {
        // Sets the starting filtering state without refreshing; later role events compare against
        // it.
        currentFiltering = needFilterUsers()
        LogUtil.i("StreamService", "init currentFilter: $currentFiltering")
    }

    override fun onUsersAdded(userList: List<GNetUser>) {
        // 过滤到mcu的流
        val newAddUserList = mutableListOf<GNetUser>()
        // MCU devices and users with non-positive ids never enter the pool.
        userList.forEach {
            if (it.isMcuEquipment || it.userId <= 0) return@forEach

            newAddUserList.add(it)
        }

        // Without filtering, every new user goes to the initializer and, in modes that accept
        // manual instances, is added as a voice instance whose priority comes from topIndex, index
        // and joint-host index. With filtering, the master adds every user without a priority;
        // others add only host, joint host, main speaker, guest and room users.
        if (!needFilterUsers()) {
            newAddUserList.forEach { user ->
                viewInstanceInitializer.onUserAdded(user)   // 通知 分配器

                poolMode?.let { poolMode ->
                    if (poolMode.acceptViewInstanceManual()) {
                        val priority = ViewInstancePriority()
                        priority.topIndex = user.topIndex
                        priority.sequence = user.index.toInt()
                        priority.joinHost = user.joinHostIndex

                        val audioInstance = ViewInstance.newVoiceViewInstance(user, priority)
                        poolMode.addViewInstanceManual(audioInstance)
                    }
                }
            }

        } else {
            if (TangService.getInstance().isMaster) {
                newAddUserList.forEach { user ->
                    viewInstanceInitializer.onUserAdded(user)   // 通知 分配器

                    poolMode ?.let {
                        if (it.acceptViewInstanceManual()) {
                            val audioInstance = ViewInstance.newVoiceViewInstance(user)
                            it.addViewInstanceManual(audioInstance)
                        }
                    }
                }

            } else {
                newAddUserList.forEach { user ->
                    if (user.isRoleMasterOrJoinHost
                            || user.isRoleMainSpeaker
                            || user.isGuest
                            || user.isMtgRoom
                            || user.isTeamsHubRoom) {

                        viewInstanceInitializer.onUserAdded(user)   // 通知 分配器

                        poolMode ?.let {
                            if (it.acceptViewInstanceManual()) {
                                val audioInstance = ViewInstance.newVoiceViewInstance(user)
                                it.addViewInstanceManual(audioInstance)
                            }
                        }
                    }
                }
            }
        }

        // 恢复全员屏显
        if (newAddUserList.isNotEmpty()) {

            // ZoomForAllService is fetched or created as in the other handlers, then asked to
            // restore zoom-for-all when its target user is among the new users.
            val serviceLocator = ServiceManager

            if (serviceLocator.serviceMap[ZoomForAllService::class.java] == null) {
                if (ZoomForAllService::class.java != UserService::class.java &&
                        ZoomForAllService::class.java != RoomUserService::class.java) {

                    if (ZoomForAllService::class.java == StreamService::class.java ||
                            ZoomForAllService::class.java == RoomStreamService::class.java) {
                        val service = StreamServiceFactory.create("ServiceManager", "stream clz: " + serviceLocator.streamServiceClz, serviceLocator) as StreamService
                        StreamServiceRegistry.register(serviceLocator, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)

                    } else {
                        ServiceFactory.putNewInstance(ZoomForAllService::class.java, "newInstance(...)", serviceLocator.serviceMap, ZoomForAllService::class.java)

                    }
                } else {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: " + serviceLocator.userServiceClz, serviceLocator) as UserService
                    UserServiceRegistry.register(serviceLocator, service, UserService::class.java, service).put(RoomUserService::class.java, service)

                }
            }

            val zoomForAllService = serviceLocator.serviceMap[ZoomForAllService::class.java] as ZoomForAllService
            zoomForAllService.restoreIfTargetUserRejoined(newAddUserList)
        }
    }

	override fun onUsersRemoved(userList: List<GNetUser>) {
        // MCU devices are skipped, matching onUsersAdded.
        val validUsers = userList.filter { !it.isMcuEquipment }
        val newUserList = validUsers.toMutableList()
        VoiceInspire.removeUser(newUserList)
        val serviceManager = ServiceManager
        if (serviceManager.serviceMap[ZoomForAllService::class.java] == null) {
            if (ZoomForAllService::class.java == UserService::class.java || ZoomForAllService::class.java == RoomUserService::class.java) {
                val sUserService = UserServiceFactory.newUserService("ServiceManager", "user clz: ${serviceManager.userServiceClz}", serviceManager) as UserService
                UserServiceRegistry.registerUserService(serviceManager, sUserService, UserService::class.java, sUserService)
                    .put(RoomUserService::class.java, sUserService)

            } else if (ZoomForAllService::class.java == StreamService::class.java || ZoomForAllService::class.java == RoomStreamService::class.java) {
                val sStreamService = StreamServiceFactory.newStreamService("ServiceManager", "stream clz: ${serviceManager.streamServiceClz}", serviceManager) as StreamService
				StreamServiceRegistry.registerStreamService(serviceManager, sStreamService, StreamService::class.java, sStreamService)
					.put(RoomStreamService::class.java, sStreamService)

            } else {
                ServiceFactory.putNewInstance(ZoomForAllService::class.java, "newInstance(...)", serviceManager.serviceMap, ZoomForAllService::class.java)
            }
        }
        val zoomForAllService = serviceManager.serviceMap[ZoomForAllService::class.java] as ZoomForAllService
        val zoomedUserId = zoomForAllService.getZoomedUserId()
        // When the zoom-for-all target is among the users who left, it is marked as leaving before
        // the state is cleared.
        if (zoomedUserId > 0 && newUserList.any { it.userId == zoomedUserId }) {
            //目标用户断线，变为非上屏，不显示蒙层
            zoomForAllService.markTargetUserLeaving(zoomedUserId)
            zoomForAllService.clearBecauseTargetUserLeft()
        }
		var addCloseInstance = false
        newUserList.forEach { user ->
			//通知ViewInstanceInitializer某用户已移除
			viewInstanceInitializer.onUserRemoved(user)

            val newVideoId = userVideoMap[user.userId]
			// Modes that need overall removal get an avatar instance, or a video instance when the
			// user still has a video stream; other modes get a voice instance. Once a video
			// instance has been used, the avatar instance is removed as well.
			val closeInstance = if (poolMode?.needRemoveOverall() == true) {
				if (newVideoId == null) {
					ViewInstance.newAvatarViewInstance(user)
				} else {
					addCloseInstance = true
					ViewInstance.newVideoInstance(user, newVideoId)
				}
			} else {
				ViewInstance.newVoiceViewInstance(user)
			}
			poolMode?.removeMedia(closeInstance)

			if (addCloseInstance) {
				poolMode?.removeMedia(ViewInstance.newAvatarViewInstance(user))
			}
        }
    }

	fun onVideoAnnotationStart(streamId: Long, shareUserId: Long) {
		val mode = poolMode ?: return
		// Uses the same gates as notifyShareChanged plus a positive sharer id, and only the
		// annotating local user edits the page.
		if (mode is LivePoolMode || !mediaListUpdateHandler.needNotifyViewInstanceListChanged() || shareUserId <= 0) {
			return
		}
		val selfUser = ConfigService.self ?: return
		//只由标注的人处理
		if (shareUserId == selfUser.userId) {
			LogUtil.i("StreamService", "add my video annotation share instance")
			val viewPage = mode.viewPage
			val mediaList = viewPage?.mediaList
			// In the data pool the AR video replaces the page's media; modes that do not take the
			// own desktop get it first, also in the custom landscape list.
			if (mode is DataPoolMode) {
				mediaList?.clear()
				mediaList?.add(ViewInstance.newARVideoInstance(selfUser, streamId))
			} else if (mode?.acceptSelfDesktop() != true) {
				val addVideoIns = ViewInstance.newARVideoInstance(selfUser, streamId)
				mediaList?.add(0, addVideoIns)
				if (poolMode is CustomLayoutPoolMode && viewPage != null) {
					viewPage.landscapeMediaList?.add(0, addVideoIns)
				}
			}
			mediaListChangeObservable.notifyObservers {
				onViewInstanceListChanged(currentPoolMode, viewPage)
			}
		}
	}

	fun onVideoAnnotationStop(streamId: Long) {
		// Removal uses the local user, or an empty user, with the stream id, then re-sends the
		// mode's page.
		poolMode?.removeMedia(ViewInstance.newARVideoInstance(ConfigService.self ?: GNetUser(), streamId))
		poolMode?.let { mode ->
			val currentViewPage = mode.viewPage
			mediaListChangeObservable.notifyObservers {
				onViewInstanceListChanged(currentPoolMode, currentViewPage)
			}
		}
	}

	fun onVideoAnnotationStreamRemoved(annotationStreamId: Long) {
		LogUtil.i("StreamService", "remove video annotation view when annotation stream removed, streamId: $annotationStreamId")
		poolMode?.removeMedia(ViewInstance.newARVideoInstance(ConfigService.self ?: GNetUser(), annotationStreamId))
	}

	override fun onWaitingRoomUsersAdded(userList: List<GNetUser>) {
		super<UserServiceCallBack>.onWaitingRoomUsersAdded(userList)
	}

	override fun onWaitingRoomUsersRemoved(userIds: List<Long>?) {
		super<UserServiceCallBack>.onWaitingRoomUsersRemoved(userIds)
	}

	fun rebindWatchingWpsDocShareIfNeeded(pos: Int) {
		val cfg = ConfigService
		// Guards in order: main team only; WPS mode not already on and self not sharing; rendering
		// supported; a document stream with a positive source that is a WPS type and not from the
		// local user. When all pass, the stream is recorded and WPS share mode is turned on for
		// watching.
		if (!cfg.isMainTeam) {
			return
		}
		if (cfg.isWpsDocShareMode(20) || cfg.wpsDocShareSelfStatus) {
			return
		}
		if (!cfg.canSupportRenderWpsDoc(20)) {
			return
		}

		val stream = documentService?.getDocumentStream(20) ?: return
		if (stream.sourceId.toLong() <= 0L) {
			return
		}
		if (!cfg.isWpsDocType(stream.docExt, 20)) {
			return
		}

		val selfId = userService?.selfId ?: return
		if (stream.sourceId == selfId) {
			return
		}

		streamMap[stream.streamId] = stream
		LogUtil.i("StreamService", "rebindWatchingWpsDocShareIfNeeded::pos=$pos, streamId=${stream.streamId}, sourceId=${stream.sourceId}")
		cfg.setWpsDocShareMode(true, 16)
	}

	fun refresh() {
		// The maps are rebuilt from the stream manager first. A forced data pool with streams
		// present is dropped and modes are re-resolved; otherwise the current mode refreshes from
		// both user lists and the new stream snapshot. With no mode, only the maps are rebuilt.
		initUserVideoMap()
		var mode = poolMode ?: return
		val streamList = streamList
		LogUtil.i("StreamService", "streamList size: ${streamList.size}")
		if (poolMode is DataPoolMode && dataPoolStatus.isForceActive() && streamList.isNotEmpty()) {
			dataPoolStatus.disableForceActive()
			resetPoolModeStatus(4)
		} else {
			viewInstanceInitializer.setDataSource(getUserList(), getUserList(false), streamList, isShowCloseVideo())
			mode.refresh(viewInstanceInitializer)
		}
	}

	override fun release() {
		// The mode is released and cleared before the callbacks are removed. The ZoomForAllService
		// lookup uses a safe cast, so an absent service is skipped. Observers and stream listeners
		// are cleared last.
		super.release()
		LogUtil.i("StreamService", "release()")
		poolMode?.release()
		poolMode = null
		videoService?.removeVideoCallback(videoServiceCallBack)
		desktopService?.removeDesktopCallback(desktopServiceCallBack)
		documentService?.removeDocumentCallBack(documentServiceCallBack)
		whiteboardService?.removeWhiteboardCallback(whiteboardCallBack)
		userService?.removeUserCallback(this)
		userExtService?.removeUserExtCallback(this)

		ConfigService.removeConfigChangeCallback(configChangeCallback)
		ConfigService.removeConferenceVipsCallback(conferenceVipsCallback)
		ConfigService.removeSyncConfigCallback(configSyncCallback)
		VoiceInspire.removeInspireCallBackList(voiceInspireCallBack)
		(ServiceManager.serviceMap[ZoomForAllService::class.java] as? ZoomForAllService)?.removeCallback(zoomForAllCallback)
		mediaListChangeObservable.deleteObservers()
		callbackList.clear()
	}

	fun removeStreamCallback(streamServiceCallback: StreamServiceCallback) {
		callbackList.remove(streamServiceCallback)
	}
	fun removeStreamFileCallback(streamServiceCallback: StreamServiceFileCallback) {
		fileCallbackList.remove(streamServiceCallback)
	}

	/**
	 * DefaultPoolMode restores itself. Other modes get a copy of the current page flagged for
	 * forced refresh, sent through notifyMediaListChanged so the empty-pool rule still applies.
	 */
	fun restoreMeetingPoolFromPreAlviVan() {
		LogUtil.i("StreamService", "restoreMeetingPoolFromPreAlviVan()")
		val myPoolMode = poolMode
		if (myPoolMode is DefaultPoolMode) {
			myPoolMode.restoreMeetingPoolFromPreAlviVan()
		} else {
			currentViewPage?.let { viewPage ->
				val copyViewPage = ViewPage.copy(viewPage)
				copyViewPage.setForceRefresh(true)
				notifyMediaListChanged(copyViewPage, 11)
			}
		}
	}

	/**
	 * pos only tags the log line; the mode sends its own sync message.
	 */
	fun sendPoolSyncMessage(pos: Int) {
		LogUtil.i("StreamService", "sendPoolSyncMessage::POS==" + pos)
		poolMode?.sendSyncMessage()
	}

	fun setRecordStatus(isRecord: Boolean) {
		mediaListUpdateHandler.isRecordOn = isRecord
	}

	/**
	 * Read by the record rules in needNotifyViewInstanceListChanged.
	 */
	fun setRecordUserInfo(recordUserInfo: RecordUserInfo) {
		this.recordUserInfo = recordUserInfo
	}

	var screenOrientation: Int
		get() = currentOrientation
		@JvmName("screenOrientationAssign") set(value) = setScreenOrientation(value)

	fun setScreenOrientation(initOrientation: Int) {
		// Goes through currentOrientation's setter, which marks a refresh as pending.
		currentOrientation = initOrientation
	}

	fun syncPreAlviVanView() {
		// Only DefaultPoolMode and WpsDocSharePoolMode take part in this sync; other modes ignore
		// it, here and in syncPreAlviVanViewContent.
		val myPoolMode = poolMode
		if (myPoolMode is DefaultPoolMode) {
			myPoolMode.syncPreAlviVanView()
		} else if (myPoolMode is WpsDocSharePoolMode) {
			myPoolMode.syncPreAlviVanView()
		}
	}

	fun syncPreAlviVanViewContent() {
		val myPoolMode = poolMode
		if (myPoolMode is DefaultPoolMode) {
			myPoolMode.syncPreAlviVanViewContent()
		} else if (myPoolMode is WpsDocSharePoolMode) {
			myPoolMode.syncPreAlviVanViewContent()
		}
	}

	fun unObserverMediaListChange(observer: MediaListChangeObserver?) {
		observer?.let {
			synchronized(this) {
				mediaListChangeObservable.deleteObserver(observer)
			}
		}
	}

	fun updateDocumentStream() {
		// Re-adds the current document share stream through onStreamAdd when one exists with a
		// positive id.
		if (documentService?.haDocumentShare() == true) {
			val documentStream = documentService?.getDocumentStream(10)
			if (documentStream != null && documentStream.streamId.toLong() > 0L) {
				onStreamAdd(streamManager?.getStreamInfo(QSStreamType.document, documentStream.streamId.toLong()))
			}
		}
	}

    fun updateWhiteboardStream() {
        // Re-adds the current whiteboard stream through onStreamAdd when one exists with a
        // positive id.
        if(whiteboardService?.hasWhiteboard() == true) whiteboardService?.whiteboardStream?.let{ stream ->
            if(stream.streamId > 0) onStreamAdd(streamManager?.getStreamInfo(QSStreamType.whiteboard, stream.streamId))
        }
    }

    // Refreshes the pool when the local user switches between the normal and joint host roles
    override fun onUserCustomStrChanged(user: GNetUser, oldCustomStr: GNetUser.CustomStr?) {
        // Acts only when BizService is enabled and the change belongs to the local user. A refresh
        // happens only when the role switch flips needFilterUsers, and the currentFiltering
        // assignment may first run a pending refresh().
        BizService.run {
            if(this.isEnabled() && user.isMySelf) {
                val oldRole = this.getRoleTypeByRoleId(oldCustomStr?.templateRole?: 0L)
                val newRole = this.getRoleTypeByRoleId(user.customStr?.templateRole?: 0L)
                if((oldRole == ConfRoleType.NORMAL && newRole == ConfRoleType.JOINT_HOST)
                        || (oldRole == ConfRoleType.JOINT_HOST && newRole == ConfRoleType.NORMAL)) {
                    LogUtil.i("StreamService", "my customStr changed, currentFiltering: $currentFiltering")
                    if(currentFiltering != needFilterUsers()) {
                        currentFiltering = needFilterUsers()
                        LogUtil.i("StreamService", "my customStr changed, refresh pool")
                        poolMode?.run {
                            streamManager?.streamList?.let { list ->
                                viewInstanceInitializer.setDataSource(getUserList(), null, list, isShowCloseVideo())
                                viewInstanceInitializer.onUserPropertyChanged(user)
                                refresh(viewInstanceInitializer)
                            }
                        }
                    }
                }
            }
        }
    }
}
