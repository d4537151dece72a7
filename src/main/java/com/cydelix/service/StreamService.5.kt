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
import com.cydelix.meeting.pool.SpeakerPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomLayoutPoolMode
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.live.LivePoolMode
import com.cydelix.meeting.pool.overall.OverallViewPoolMode2
import com.cydelix.meeting.pool.stage.OnStagePoolMode
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.wps.WpsDocSharePoolMode
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo

import java.util.concurrent.ConcurrentHashMap

open class StreamService : BaseService(), AbstractPoolContainer.SingleTapListener, IUserExtService.UserExtCallback ,
    UserServiceCallBack{

    /**
     * Kotlin's lazy caches whatever the first access returns, including null, so if VideoService
     * is not yet in serviceMap then, this stays null for the life of this service.
     */
    private val videoServiceLazy = lazy { ServiceManager.serviceMap[VideoService::class.java] as? VideoService }

    /**
     * Same caching rule as videoServiceLazy: a null result from the first access is kept.
     */
    private val whiteboardServiceLazy = lazy { ServiceManager.serviceMap[WhiteboardService::class.java] as? WhiteboardService }

    /**
     * Keyed by user ID, with the video stream ID as the value; onGuestRoleChanged reads it that
     * way.
     */
    private val userVideoMapLazy = lazy { ConcurrentHashMap<Long, Long>() }


    var poolMode: IPoolMode? = null

    private val dataPoolStatus = DataPoolStatus()

    private val mediaListUpdateHandler: MediaListUpdateHandler

    private lateinit var viewInstanceInitializer: ViewInstanceInitializer


    interface StreamServiceCallback {
        /**
         * 通知主页面初始化
         */
        fun onStreamInit() {
        }

        fun onStreamAdd(user: GNetUser, streamInfo: StreamInfo) {
        }

        fun onStreamRemove(user: GNetUser, streamInfo: StreamInfo) {
        }
    }

    interface StreamServiceFileCallback{


        fun shareScreenCb()


    }


    val userVideoMap: ConcurrentHashMap<Long, Long>
        get() = userVideoMapLazy.value

    fun getVideoOpenTime(userId: Long): Long {
        // A user with no recorded open time yields 0.
        return videoOpenTimeMap[userId] ?: 0
    }

    val videoService: VideoService?
        get() = videoServiceLazy.value

    /**
     * 根据视图组ID获取视频流
     *
     * @param groupId 视图组ID
     */
    fun getVideoStreamInfoByGroupId(groupId: Long): StreamInfo? {
        val streamInfo = streamManager?.getStreamInfo(QSStreamType.video, groupId)
        val deviceId = streamManager?.getStreamDeviceId(QSStreamType.video, groupId)
        LogUtil.i("StreamService", "get deviceId: $deviceId")
        return streamInfo?.let {
            // A stream whose device ID is "DivImmersiveView" is reported as Immersive_video, and
            // any other as plain video; stream and source IDs are kept as they are.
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
            val page = poolMode?.viewPage

            // With no page this is a new empty list, so clearing it changes nothing; with a page
            // it is the page's own mediaList, and clearing empties the page.
            val list = page?.mediaList ?: mutableListOf()


            val desktopService = desktopService
            if (desktopService != null && desktopService.isDesktopShareBySelf) {
                if (poolMode is DataPoolMode){
                    list.clear()
                }


                // DesktopService 未注册时先创建并注册
                val serviceClass: Class<*> = DesktopService::class.java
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
                // The cast requires serviceMap to hold a DesktopService at this point, which is
                // why registration runs first.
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
                val mySharedDesktopUserId = (ServiceManager.serviceMap[DesktopService::class.java] as DesktopService).desktopShareUserId
                // 池模式不自带自己的桌面共享时，把桌面共享实例插到首位
                if (poolMode?.acceptSelfDesktop() == false) {
                    val desktopInstance =
                        ViewInstance.newDesktopViewInstance(
                            userService?.findUser(mySharedDesktopUserId),
                            mySharedDesktopStreamId
                        )
                    page?.mediaList?.add(0, desktopInstance)
                    // CustomLayoutPoolMode keeps a separate landscape list, and it gets the same
                    // instance so both orientations match.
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
        val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, groupId)
        return streamInfo?.let {
            // A whiteboard stream is reported with the desktop type, keeping its stream and source
            // IDs.
            StreamInfo(QSStreamType.desktop, it.streamId, it.sourceId)
        }
    }

    val whiteboardService: WhiteboardService?
        get() = whiteboardServiceLazy.value

    /**
     * @return 是否有我的视频流
     */
    fun hasMyVideoStream(): Boolean {
        // With no self user, 0L is looked up instead.
        return userVideoMap.containsKey(ConfigService.self?.userId ?: 0L)
    }

    /**
     * 是否有共享的实例
     */
    fun hasShareInstance(): Boolean {
        return streamList.any {
            // Only desktop, whiteboard and document streams count as shares.
            return@any it.streamType == QSStreamType.desktop || it.streamType == QSStreamType.whiteboard || it.streamType == QSStreamType.document
        }
    }

    fun hideVideo(viewInstance: ViewInstance?) {
        poolMode?.hideVideo(viewInstance)
    }

    /**
     * @param force 是否需要强制切换视图布局模式
     */
    fun initPoolModel(pos: Int, force: Boolean) {
        LogUtil.i("StreamService", "initPoolModel::pos==$pos")
        // pos 只用于日志，状态固定按 9 重置
        resetPoolModeStatus(9, force)
    }

    val isDesktopShareBySelf: Boolean
        get() {
            return desktopService?.isDesktopShareBySelf ?: false
        }

    /**
     * Only these pool modes page; any other mode never reports a last page.
     */
    val isLastPage: Boolean
        get() = when (poolMode) {
            is DefaultPoolMode,
            is OverallViewPoolMode2,
            is SpeakerPoolMode,
            is OnStagePoolMode,
            is DataPoolMode,
            is WpsDocSharePoolMode
            -> {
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
        // By default no media change is intercepted; subclasses override this to filter users.
        return false
    }

    fun notifyShareChanged(isStreamAdd:Boolean,streamInfo: StreamInfo){
        // Live mode and an unset pool mode have no share layout to update.
        if(poolMode==null||poolMode is LivePoolMode){
            return
        }

        if(!mediaListUpdateHandler.needNotifyViewInstanceListChanged()){
            return
        }

        var streamList: MutableList<ViewInstance>? = null
        // Only the user's own added desktop share changes the list here; added shares from others
        // notify nobody.
        if(isStreamAdd){//有分享流添加
            if(desktopService?.isDesktopShareBySelf==true){//是自己分享
                LogUtil.i("StreamService","add my desktop share instance")
                val viewPage= poolMode!!.viewPage
                streamList=viewPage?.mediaList
                // DataPoolMode shows just the user's own share, so the list is replaced by that
                // single instance.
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
            // Removal is handled only when the removed stream's source is the user; observers then
            // get the current page as rebuilt by the pool mode.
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
            // Removing the observer before adding it keeps each observer registered once, even if
            // this is called repeatedly.
            synchronized(this) {
                mediaListChangeObservable.deleteObserver(it)
                mediaListChangeObservable.addObserver(it)
            }
        }


    }

    override fun onGuestRoleChanged(user: GNetUser, isGuest: Boolean) {
        // With user filtering on, the whole data source is reloaded and the pool mode refreshed,
        // rather than one instance being patched.
        if(needFilterUsers()){
            val poolMode=poolMode?: return
            val streamList=streamManager?.streamList?: return

            viewInstanceInitializer.setDataSource(getUserList(),null,streamList,isShowCloseVideo)

            viewInstanceInitializer.onUserPropertyChanged(user)

            poolMode.refresh(viewInstanceInitializer)
        }else{
            val priority = ViewInstancePriority()
            priority.topIndex = user.topIndex
            // The user's existing sequence is reused so a role change does not move them in the
            // layout.
            priority.sequence = viewInstanceInitializer.sequence(user.userId)//保持优先级不变
            if(user.isVideoShare){
                val streamId=userVideoMap[user.userId]
                val oldUser=viewInstanceInitializer.getUser(user.userId)
                // The share flag is carried over from the user already known to the initializer,
                // because the incoming user object may not hold it.
                user.isShare=oldUser?.isShare?:false

                // A user with no mapped video stream gets stream ID 0.
                val instance=ViewInstance.newVideoInstance(user,streamId?:0,priority)
                notifyChangeMediaChange(null,instance)
            }else{
                // A user without video is re-added as a voice instance only in DataPoolMode; other
                // modes are left unchanged.
                if(poolMode is DataPoolMode){
                    val instance = ViewInstance.newVoiceViewInstance(user)
                    instance.priority = priority //保持优先级不变
                    notifyChangeMediaChange(null, instance)
                }
            }
        }

    }


}
