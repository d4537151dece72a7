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
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.util.VoiceInspire

// Handles user change callbacks and the filtering and pooling of view instances for users.
open class StreamService: BaseService(),
        AbstractPoolContainer.SingleTapListener,
        IUserExtService.UserExtCallback,
        UserServiceCallBack {

    var poolMode: IPoolMode? = null
    private var currentFiltering: Boolean = false

    /** ViewInstance 分配器 */
    private lateinit var viewInstanceInitializer: ViewInstanceInitializer

    override fun onUserCameraError(changedUser: GNetUser) {
        val priority = ViewInstancePriority()
        priority.topIndex = changedUser.topIndex
        priority.sequence = viewInstanceInitializer.sequence(changedUser.userId)

        val avatarViewInstance = ViewInstance.newAvatarViewInstance(changedUser, priority)
        notifyChangeMediaChange(null, avatarViewInstance!!)
    }

    override fun onUserCancelFront(changedUser: GNetUser) {

        // The class ZoomForAllService alone decides which branch runs. The stream and user
        // branches register one instance under both the base class key and the Room class key.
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
        // This relies on the block above having put an entry for ZoomForAllService into the map.
        val zoomForAllService = serviceLocator.serviceMap[ZoomForAllService::class.java] as ZoomForAllService

        val isZoomed = zoomForAllService.isUserZoomedForAll(changedUser.userId)
        // A user zoomed for all only updates the allocator. No media change is sent, so the zoomed
        // view is left as it is.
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
            // 0 is used when no codec is mapped for this user.
            val codecId = userVideoMap[changedUser.userId] ?: 0L

            // 把原有的isShare给带过来
            changedUser.isShare = viewInstanceInitializer.getUser(changedUser.userId)?.isShare ?: false

            val videoInstance = ViewInstance.newVideoInstance(changedUser, codecId, priority)
            notifyChangeMediaChange(null, videoInstance!!)
        } else if (poolMode is DataPoolMode) {
            val audioInstance = ViewInstance.newVoiceViewInstance(changedUser)
            audioInstance.priority = priority
            notifyChangeMediaChange(null, audioInstance!!)
        } else if (isShowCloseVideo && poolMode is DefaultPoolMode) {
            val videoInstance = ViewInstance.newAvatarViewInstance(changedUser, priority)
            notifyChangeMediaChange(null, videoInstance!!)
        }
    }

    override fun onUserNameChanged(changedUser: GNetUser) {
        viewInstanceInitializer.onUserPropertyChanged(changedUser)
        // Read after the allocator is notified, so the copied isShare comes from the allocator's
        // record of this user.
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

        poolMode ?.let {
            val streamInfoList = streamManager ?.streamList
            // With no stream list there is nothing to rebuild, so the pool is not refreshed.
            if (streamInfoList == null) {
                return
            }

            val originUserList = getUserList()
            // The data source is reset from the full user list before the changed user is applied,
            // and then the pool is refreshed from it.
            viewInstanceInitializer.setDataSource(originUserList, null, streamInfoList, isShowCloseVideo)
            viewInstanceInitializer.onUserPropertyChanged(user)

            it.refresh(viewInstanceInitializer)
        }
    }

    override fun onUserShareChanged(changedUser: GNetUser, isAddShare: Boolean) {
        viewInstanceInitializer.onUserPropertyChanged(changedUser)

        poolMode?.updateViewConfig(changedUser)
    }

    override fun onUserSpeakingChanged(changedUser: GNetUser) {
        VoiceInspire.setSpeakingChangeUser(changedUser)
    }

    override fun onUserVideosChanged(changedUser: GNetUser) {
        viewInstanceInitializer.onUserPropertyChanged(changedUser)

        val user = viewInstanceInitializer.getUser(changedUser.userId)

        changedUser.isShare = user?.isShare ?: false

        poolMode?.updateViewConfig(changedUser)
}

    override fun onUsersInitialed() {
        // Filter state is taken once, when the user list is first ready.
        currentFiltering = needFilterUsers()
        LogUtil.i("StreamService", "init currentFilter: $currentFiltering")
    }

    override fun onUsersAdded(userList: MutableList<GNetUser>) {
        // 过滤到mcu的流
        val newAddUserList = mutableListOf<GNetUser>()
        userList.forEach {
            // return@forEach skips just this user. MCU equipment and user ids of 0 or below are
            // never added.
            if (it.isMcuEquipment || it.userId <= 0) return@forEach

            newAddUserList.add(it)
        }

        // Without filtering, every kept user is added, and the voice view gets a priority built
        // from topIndex, index and joinHostIndex.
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
            // With filtering, the master sees every kept user. These voice views are made without
            // an explicit priority.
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
                // Others see only hosts or join hosts, main speakers, guests, meeting rooms and
                // Teams hub rooms. Other users are not given to the allocator.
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
}
