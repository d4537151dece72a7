package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.DefaultPoolMode
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomLayoutPoolMode
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.live.LivePoolMode
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.wps.WpsDocSharePoolMode
import com.cydelix.meeting.record.RecordUserInfo
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.util.VoiceInspire
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener, IUserExtService.UserExtCallback,
	UserServiceCallBack {


	private var currentViewPage: ViewPage? = null
	internal var poolMode: IPoolMode? = null
	private var recordUserInfo: RecordUserInfo? = null
	private val dataPoolStatus = DataPoolStatus()
	/**
	 * LinkedHashMap keeps streams in insertion order, keyed by stream id.
	 */
	var streamMap: MutableMap<Long, StreamInfo> = LinkedHashMap()
	private val whiteboardCallBack = object : WhiteboardCallBack {
		override fun onWhiteboardStart(senderId: Long, isHistoryData: Boolean, streamInfo: StreamInfo?) {
			onStreamAdd(streamInfo)

			if (isShareOver()) {
				videoService?.mute(false)
			}
		}

		override fun onWhiteboardStop(senderId: Long, isHistoryData: Boolean, streamInfo: StreamInfo?) {
			onStreamRemove(streamInfo)
		}

		override fun onWhiteboardDraw(data: String?) {
		}
	}
	private val desktopServiceCallBack = object : DesktopServiceCallBack {
		override fun onDesktopShare(senderId: Long, isHistoryData: Boolean, streamInfo: StreamInfo?, isVideo: Boolean) {
			onStreamAdd(streamInfo)

			if (isShareOver()) {
				videoService?.mute(false)
			}

			// A video desktop share resets every layout when no page is current, and otherwise
			// resets only the current one.
			if (isVideo) {
				if (currentViewPage == null) {
					notifyMediaListChanged(ResultType.RESET_ALL_LAYOUT)
				} else {
					notifyMediaListChanged(ResultType.RESET)
				}
			}
		}


		override fun onDesktopCancel(senderId: Long, isHistoryData: Boolean, streamInfo: StreamInfo?) {
			onStreamRemove(streamInfo)
		}
	}
	private val documentServiceCallBack = object : DocumentService.DocumentServiceCallBack {
		override fun onDocumentShareInfoSet(senderId: Long, streamInfo: StreamInfo?) {

		}

		override fun onDocumentShare(senderId: Long, streamInfo: StreamInfo?, isNeedAutoSetMediaTab: Boolean) {
			onStreamAdd(streamInfo)

			if (isShareOver()) {
				videoService?.mute(false)
			}

			if (streamInfo == null) {
				return
			}
			if (!ConfigService.canSupportRenderWpsDoc(streamInfo.streamType)) {
				return
			}
			if (streamInfo.isDocumentTemp()) {
				return
			}
			// The media tab is switched only for a renderable, non-temporary document that another
			// user shared.
			if (isNeedAutoSetMediaTab && streamInfo.sourceId != userService?.selfId) {
				notifyMediaListChanged(ResultType.SET_CURRENT_MEDIA_TAB)
			}
		}

		override fun onDocumentCancel(senderId: Long, streamInfo: StreamInfo?, onWindowsCloseFromDocument: Boolean) {
			// Closing the window from the document only drops its view instance and notifies
			// observers; onStreamRemove is not called for the stream.
			if (onWindowsCloseFromDocument) {
				streamInfo?.let { info ->
					poolMode?.removeMedia(info.getViewInstance())?.let { viewPage ->
						mediaListChangeObservable.notifyObservers { observer ->
							observer.onViewInstanceListChanged(currentPoolMode, viewPage)
						}
					}
				}
			} else {
				onStreamRemove(streamInfo)
			}
		}

		override fun onDocumentPageChange(senderId: Long, streamInfo: StreamInfo?) {
			onStreamAdd(streamInfo)
		}

		override fun onDocumentPdfDraw(senderId: Long, streamInfo: StreamInfo?) {
		}

		override fun onDocumentInfoUpdated(senderId: Long, streamInfo: StreamInfo?) {
		}
	}
	private val videoServiceCallBack = object : VideoService.VideoServiceCallBack {
		override fun onOpenVideo(streamInfo: StreamInfo?) {
			//收到开启自己摄像头回调时，初始化本地视频显示参数
			streamManager?.setInitLocalVideoCfg(streamInfo?.mute == 1)

			// Own camera opened muted: when isShareOver() holds, the video service is unmuted and
			// the stream is not added. Opened unmuted: the video service is muted instead, and the
			// stream is added either way.
			if (streamInfo?.mute == 1) {
				streamInfo.getViewInstance().setMute(true)
				if (isShareOver()) {
					videoService?.mute(false)
					return
				}
			} else {
				if (isShareOver()) {
					videoService?.mute(true)
				}
			}

			onStreamAdd(streamInfo)
		}

		override fun onCloseVideo(streamInfo: StreamInfo?) {
			onStreamRemove(streamInfo)
		}

		override fun onAttendeeVideoOpen(streamInfo: StreamInfo?) {
			onStreamAdd(streamInfo)

		}

		override fun onAttendeeVideoClose(streamInfo: StreamInfo?) {
			onStreamRemove(streamInfo)

		}

		override fun onModeratorOpenAttendeeVideo(streamInfo: StreamInfo?) {
		}

		override fun onModeratorCloseAttendeeVideo(streamInfo: StreamInfo?) {
			onStreamRemove(streamInfo)
		}

	}
	private val configSyncCallback = object : ConfigSyncCallback {
		override fun syncConfig(fromActivateMeeting: Boolean) {
		}

	}
	private var currentOrientation: Int = 0
	private val mediaListUpdateHandler = MediaListUpdateHandler()
	private val configChangeCallback = object : ConfigChangeCallback {
		override fun onConfigChange(isMainTeam: Boolean) {

		}
	}
	private val conferenceVipsCallback = object : ConferenceVipsCallback {
		override fun onSetVips(configId: Long, vips: String) {
			// Runs on the IO dispatcher. sourceId is set to the self user's id before the stream
			// is added; if getStreamInfo returns null, onStreamAdd receives null.
			GlobalScope.launch(Dispatchers.IO) {
				ConfigService.getSelf()?.let {
					onStreamAdd(streamManager?.getStreamInfo(StreamInfo::class.java).apply {
						this?.sourceId = it.userId
					})
				}
			}
		}
	}
	private lateinit var viewInstanceInitializer: ViewInstanceInitializer

	interface StreamServiceCallback {
		fun onStreamAdd(user: GNetUser, streamInfo: StreamInfo) {}

		fun onStreamInit() {}

		fun onStreamRemove(user: GNetUser, streamInfo: StreamInfo) {}
	}

	interface StreamServiceFileCallback {
		fun shareScreenCb()
	}

	override fun onUsersRemoved(userList: List<GNetUser>) {
        // MCU equipment entries are dropped first, so their view instances and their VoiceInspire
        // entries are left untouched.
        val validUsers = userList.filter { !it.isMcuEquipment() }
        val newUserList = validUsers.toMutableList()
        VoiceInspire.removeUser(newUserList)
        val serviceManager = ServiceManager
        // Ensures a ZoomForAllService exists in serviceMap before the non-null cast below; a
        // missing entry would make that cast throw.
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
        val zoomedUserId = zoomForAllService.zoomedUserId
        // A zoomedUserId of zero or less means nobody is zoomed. The target is marked as leaving
        // before the zoom state is cleared.
        if (zoomedUserId > 0 && newUserList.any { it.userId == zoomedUserId }) {
            //目标用户断线，变为非上屏，不显示蒙层
            zoomForAllService.markTargetUserLeaving(zoomedUserId)
            zoomForAllService.clearBecauseTargetUserLeft()
        }
		var addCloseInstance = false
        newUserList.forEach { user ->
			//通知ViewInstanceInitializer某用户已移除
			viewInstanceInitializer.onUserRemoved(user)

            // Whether the removed user had video decides which instance type is built, because
            // removeMedia is given a newly built instance rather than one from the pool.
            val newVideoId = userVideoMap[user.userId]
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

			// When a video instance was removed, the avatar instance for the user is removed as
			// well, so neither stays in the layout.
			if (addCloseInstance) {
				poolMode?.removeMedia(ViewInstance.newAvatarViewInstance(user))
			}
        }
    }

	fun onVideoAnnotationStart(streamId: Long, shareUserId: Long) {
		val mode = poolMode ?: return
		// Skipped for live pool mode, when the handler needs no list notification, or when the
		// sharer id is zero or less.
		if (mode is LivePoolMode || !mediaListUpdateHandler.needNotifyViewInstanceListChanged() || shareUserId <= 0) {
			return
		}
		val selfUser = ConfigService.self ?: return
		//只由标注的人处理
		if (shareUserId == selfUser.userId) {
			LogUtil.i("StreamService", "add my video annotation share instance")
			val viewPage = mode.viewPage
			val mediaList = viewPage?.mediaList
			// In data pool mode the annotation instance replaces the whole list. In other modes
			// that do not accept a self desktop it goes to the front, and a custom layout puts the
			// same instance at the front of its landscape list too.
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
			mediaListChangeObservable.notifyObservers { observer ->
				observer.onViewInstanceListChanged(currentPoolMode, viewPage)
			}
		}
	}

	fun onVideoAnnotationStop(streamId: Long) {
		// If the self user is null, an empty GNetUser is used so an instance for this stream id
		// can still be built.
		poolMode?.removeMedia(ViewInstance.newARVideoInstance(ConfigService.self ?: GNetUser(), streamId))
		poolMode?.let { mode ->
			val currentViewPage = mode.viewPage
			mediaListChangeObservable.notifyObservers { observer ->
				observer.onViewInstanceListChanged(currentPoolMode, currentViewPage)
			}
		}
	}

	fun onVideoAnnotationStreamRemoved(annotationStreamId: Long) {
		LogUtil.i("StreamService", "remove video annotation view when annotation stream removed, streamId: $annotationStreamId")
		poolMode?.removeMedia(ViewInstance.newARVideoInstance(ConfigService.self ?: GNetUser(), annotationStreamId))
	}

	override fun onWaitingRoomUsersAdded(userList: List<GNetUser?>) {
		super<UserServiceCallBack>.onWaitingRoomUsersAdded(userList)
	}

	override fun onWaitingRoomUsersRemoved(userIds: List<Long?>?) {
		super<UserServiceCallBack>.onWaitingRoomUsersRemoved(userIds)
	}

	fun rebindWatchingWpsDocShareIfNeeded(pos: Int) {
		val cfg = ConfigService
		if (!cfg.isMainTeam) {
			return
		}
		// Nothing is done when the mode is already active or the local user is sharing; the
		// remaining guards need a renderable WPS document with a positive source id that belongs
		// to another user.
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

		// The stream is stored in streamMap under its streamId before the share mode is switched
		// on.
		streamMap[stream.streamId] = stream
		LogUtil.i("StreamService", "rebindWatchingWpsDocShareIfNeeded::pos=$pos, streamId=${stream.streamId}, sourceId=${stream.sourceId}")
		cfg.setWpsDocShareMode(true, 16)
	}

	fun refresh() {
		// The user-video map is rebuilt first so that the data handed to the initializer is
		// current.
		initUserVideoMap()
		var mode = poolMode ?: return
		val streamList = streamList
		LogUtil.i("StreamService", "streamList size: ${streamList.size}")
		// A forced-active data pool that now has streams gives up the forced state and resets the
		// pool status instead of refreshing.
		if (poolMode is DataPoolMode && dataPoolStatus.isForceActive() && streamList.isNotEmpty()) {
			dataPoolStatus.disableForceActive()
			resetPoolModeStatus(4)
		} else {
			viewInstanceInitializer.setDataSource(getUserList(), getUserList(false), streamList, isShowCloseVideo())
			mode.refresh(viewInstanceInitializer)
		}
	}

	/**
	 * poolMode is set to null, so later calls that read it return early or do nothing. Every
	 * callback registered with the other services is removed so no events arrive after release.
	 */
	override fun release() {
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
		mediaListChangeObservable.deleteObservers()
		callbackList.clear()
	}

	fun removeStreamCallback(streamServiceCallback: StreamServiceCallback) {
		callbackList.remove(streamServiceCallback)
	}
	fun removeStreamFileCallback(streamServiceCallback: StreamServiceFileCallback) {
		fileCallbackList.remove(streamServiceCallback)
	}

	fun restoreMeetingPoolFromPreAlviVan() {
		LogUtil.i("StreamService", "restoreMeetingPoolFromPreAlviVan()")
		val myPoolMode = poolMode
		if (myPoolMode is DefaultPoolMode) {
			myPoolMode.restoreMeetingPoolFromPreAlviVan()
		} else {
			// Observers get a copy flagged for forced refresh; currentViewPage itself is not
			// modified.
			currentViewPage?.let { viewPage ->
				val copyViewPage = ViewPage.copy(viewPage)
				copyViewPage.setForceRefresh(true)
				notifyMediaListChanged(copyViewPage, 11)
			}
		}
	}

	fun sendPoolSyncMessage(pos: Int) {
		LogUtil.i("StreamService", "sendPoolSyncMessage::POS==" + pos)
		poolMode?.sendSyncMessage()
	}

	fun setRecordStatus(isRecord: Boolean) {
		mediaListUpdateHandler.isRecordOn = isRecord
	}

	fun setRecordUserInfo(recordUserInfo: RecordUserInfo) {
		this.recordUserInfo = recordUserInfo
	}

	fun setScreenOrientation(initOrientation: Int) {
		currentOrientation = initOrientation
	}

	fun syncPreAlviVanView() {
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
		if (documentService?.haDocumentShare() == true) {
			val documentStream = documentService?.getDocumentStream(10)
			// Only a positive stream id is looked up in the stream manager.
			if (documentStream != null && documentStream.streamId.toLong() > 0L) {
				onStreamAdd(streamManager?.getStreamInfo(QSStreamType.document, documentStream.streamId.toLong()))
			}
		}
	}

}
