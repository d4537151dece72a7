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
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.status.PoolStatus
import com.cydelix.sdk.TangInterface
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo

/*
 * Live conference media / pool integration service.
 */
class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener, IUserExtService.UserExtCallback,
    UserServiceCallBack {

    /**
     * Keyed by streamId. LinkedHashMap keeps streams in the order they were added.
     */
    var streamMap: MutableMap<Long, StreamInfo> = LinkedHashMap()

    internal var poolMode: IPoolMode? = null
    private var activePoolStatus: PoolStatus? = null
    private val dataPoolStatus = DataPoolStatus()
    private lateinit var viewInstanceInitializer: ViewInstanceInitializer

    override fun onSingleTap() {
        // 从 ServiceManager 取 ZoomForAllService，没有则先创建并注册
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
        // The cast assumes a ZoomForAllService is registered under this key once the block above
        // has run. A missing or different entry throws here.
        val zoomForAllService = manager.serviceMap[zoomClass] as ZoomForAllService
        // While zoom for all is active, a single tap never switches the view.
        if (zoomForAllService.isZoomForAllActive()) {
            LogUtil.i("StreamService", "onSingleTap blocked: zoom for all is active")
            return
        }
        poolMode?.switchView()
    }

    fun onStreamAdd(streamInfo: StreamInfo?) {

        streamInfo?.let { stream ->
            val configService = ConfigService
            val isWPSShare = configService.isWpsDocType(stream.docExt, 6)
            LogUtil.i("StreamService", "onStreamAdd, type=" + stream.streamType + ", id=" + stream.streamId + ", userId=" + stream.sourceId + ",isWPSShare=="+isWPSShare )

            // The stream is recorded before any filtering, so streams skipped further down (self
            // video in meeting max, the forced data pool case) still stay in this map until
            // onStreamRemove.
            streamMap[stream.streamId] = stream
            // A WPS document share never reaches the pool. No ViewInstance is created for it, only
            // the WPS share state changes.
            if (stream.streamType == QSStreamType.document && isWPSShare) {
                // When userService is null, sourceId is compared with null and the share is
                // treated as someone else's.
                val isSelfShare = stream.sourceId == userService?.selfId
                configService.setWpsDocShareSelfStatus(isSelfShare,1)
                if (isSelfShare) {
                    LogUtil.i("StreamService", "onStreamAdd -> is myself share wps doc")
                    TangInterface.getSelectedShareFileData(1)?.let {
                        LogUtil.i("StreamService", "startShareWpsDoc -> featurePlugin.checkFileShare")
                        TangInterface.featurePlugin?.checkFileShare(it, ShareFileCallback(it, this@StreamService))
                    }

                }else{
                    // A remote WPS share switches to WPS render mode only when share file data
                    // exists and rendering is supported.
                    if(TangInterface.getShareFileData(1)!=null&&configService.canSupportRenderWpsDoc(4)) {
                        configService.setWpsDocShareMode(true, 15)
                    }
                }

            } else {
                // Any non-WPS share stream turns WPS share mode off before its media is added.
                if (setOf(QSStreamType.desktop, QSStreamType.desktop_rtmp, QSStreamType.document, QSStreamType.whiteboard).contains(
                        stream.streamType
                    )
                ) {
                    configService.setWpsDocShareMode(false, 13)

                }
                // With sync off and the data pool forced active, the stream is not added to the
                // pool. The data pool is deactivated and the mode reset instead, and the entry in
                // streamMap is kept.
                if (!configService.isSyncOn() && activePoolStatus is DataPoolStatus && (activePoolStatus as DataPoolStatus).isForceActive) {
                    dataPoolStatus.inActive()
                    resetPoolModeStatus(11)
                    return
                }

                // A user missing from the cache becomes an empty GNetUser, and the next step gives
                // it the stream's source id.
                val user = userService?.findUserInAll(stream.sourceId) ?: GNetUser()

                // 若缓存中没有该用户，新建user并补上userId
                if (user.userId <= 0) {
                    user.userId = stream.sourceId
                }
                // isMeetingMax 时，自己不是主讲则不添加自己的视频
                if ((stream.streamType == QSStreamType.video || stream.streamType == QSStreamType.Immersive_video)) {
                    // Only plain video is filtered in meeting max. Self immersive video is still
                    // added.
                    if (stream.streamType == QSStreamType.video && configService.isMeetingMax) {
                        if (user.isMySelf &&
                            !configService.isSelfMainSpeaker()
                        ) {
                            return
                        }
                    }
                    val ins: ViewInstance
                    // Immersive instances carry no priority. Plain video gets topIndex and
                    // sequence so the pool can order it.
                    if (stream.streamType == QSStreamType.Immersive_video) {
                        ins = ViewInstance.newImmerseViewInstance(user, stream.streamId)
                    } else {
                        val priority = ViewInstancePriority()
                        priority.topIndex = user.topIndex
                        priority.sequence = viewInstanceInitializer.sequence(user.userId)

                        ins = ViewInstance.newVideoInstance(user, stream.streamId, priority)
                    }
                    // The device id is looked up as a video stream even for immersive video.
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
                    // The RTMP instance is built for the local self user, not for the stream's
                    // source user. If self is null, nothing is added and no share change is sent.
                    configService.self?.let {
                        val ins = ViewInstance.newRtmpInstance(it, stream.streamId)
                        poolMode?.addMedia(ins)
                        notifyUserShareChanged(it.userId,true,6 )
                    }
                } else if (stream.streamType == QSStreamType.document) {
                    LogUtil.i("StreamService", "on document addMedia start poolMode=" + poolMode?.toString())
                    // When poolMode is null, the share change is still sent.
                    poolMode?.let {
                        val ins = ViewInstance.newDocumentViewInstance(user, stream.streamId,stream,2)
                        it.addMedia(ins)
                    }
                    notifyUserShareChanged(user.userId,true,7 )

                }
            }
        }
    }

    fun onStreamRemove(streamType: QSStreamType?, streamId: Long, userId: Long, extend: String?) {
        // A null type is ignored entirely, and streamMap is left untouched.
        streamType?.let {
            LogUtil.i("StreamService", "onStreamRemove, type=$streamType, id=$streamId, userId=$userId")
            streamMap.remove(streamId)
            if (streamType == QSStreamType.video) {
                // The user lookup is skipped for userId <= 0 and falls back to an empty GNetUser.
                val user = if (userId > 0) userService?.findUserInAll(userId) ?: GNetUser() else GNetUser()

                val item = ViewInstance.newVideoInstance(user, streamId)
                // Set explicitly so the instance keeps the caller's id even when the lookup fell
                // back to an empty user.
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
                    // Removal uses an empty GNetUser here, while adding used self.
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
                // Document removal only clears WPS share mode if it was on.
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
        // A user under zoom for all only gets a property update. The pool priority and view stay
        // as they are.
        if (zoomForAllService.isUserZoomedForAll(user.userId)) {
            viewInstanceInitializer.onUserPropertyChanged(user)
            return
        }

        val priority = ViewInstancePriority()
        priority.topIndex = user.topIndex
        priority.sequence = viewInstanceInitializer.sequence(user.userId)

        if (user.isVideoShare) {
            // If the user has no entry in userVideoMap, the instance uses stream id 0.
            val streamId = userVideoMap[user.userId]
            val instanceUser = viewInstanceInitializer.getUser(user.userId)
            // This mutates the caller's user object. isShare falls back to false when the
            // initializer holds no such user.
            user.isShare = instanceUser?.isShare ?: false
            val ins = ViewInstance.newVideoInstance(user, streamId ?: 0L, priority)
            notifyChangeMediaChange(null, ins)
        } else {
            // A user without video gets a voice instance in the data pool. In the default pool the
            // user gets an avatar only if isShowCloseVideo is set. Any other pool gets nothing.
            if (poolMode is DataPoolMode) {
                val ins = ViewInstance.newVoiceViewInstance(user)
                ins.priority = priority
                notifyChangeMediaChange(null, ins)
            } else if (isShowCloseVideo && poolMode is DefaultPoolMode) {
                val ins = ViewInstance.newAvatarViewInstance(user, priority)
                notifyChangeMediaChange(null, ins)
            }
        }
    }

}
