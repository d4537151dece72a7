/*
 * Tracks which users are currently speaking and decides whether a speaking tip may be shown.
 * VoiceInspire delivers voice-activity user ids, which are resolved through the user service,
 * filtered and posted to speakingList. The callback is added in init and removed in onCleared. The
 * tip check reads the stream service's current pool mode and current page media list. Both
 * services come from ServiceManager's shared map, and an instance is created and registered there
 * first when absent.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.VoiceInspire

class SpeakingViewModel : BaseViewModel() {

    /**
     * Fetched once on first use. When the map lacks UserService, the first when branch creates one
     * and registers it under both UserService and RoomUserService.
     */
    private val userService: UserService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = UserService::class.java
        // 服务未创建时先按类型创建并注册到 ServiceManager
        if (manager.serviceMap[clazz] == null) {
            when (clazz) {
                UserService::class.java, RoomUserService::class.java -> {
                    val service = UserServiceFactory.create(
                        "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                    ) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service)
                        .put(RoomUserService::class.java, service)
                }
                StreamService::class.java, RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.putNewInstance(clazz, "newInstance(...)", manager.serviceMap, clazz)
            }
        }
        // The cast is to a non-null type, so it throws if no entry exists for clazz after the
        // creation step.
        manager.serviceMap[clazz] as UserService
    }
    private val streamService: StreamService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = StreamService::class.java
        // 服务未创建时先按类型创建并注册到 ServiceManager
        if (manager.serviceMap[clazz] == null) {
            when (clazz) {
                UserService::class.java, RoomUserService::class.java -> {
                    val service = UserServiceFactory.create(
                        "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                    ) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service)
                        .put(RoomUserService::class.java, service)
                }
                // clazz is StreamService here, so this branch creates the service when it is
                // missing and puts the same instance under RoomStreamService as well.
                StreamService::class.java, RoomStreamService::class.java -> {
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
                else -> ServiceFactory.putNewInstance(clazz, "newInstance(...)", manager.serviceMap, clazz)
            }
        }
        manager.serviceMap[clazz] as StreamService
    }

    /**
     * Has no initial value, so observers receive nothing until the first voice callback posts a
     * list.
     */
    val speakingList = MutableLiveData<MutableList<GNetUser>>()

    private val inspireCallBack = object : VoiceInspire.VoiceInspireCallBack {
        override fun onVoiceInspire(userIds: List<Long>) {
            launchUI({
                // Ids are looked up one by one, and the resulting list keeps the order of the
                // callback's ids.
                val users = userIds.map {
                    userService.findUser(it)
                }

                // Users whose userId is not positive are dropped. Example: for ids [5, 9], where
                // the lookup for 9 yields a user with userId 0, the result holds only user 5.
                val speakingUsers: MutableList<GNetUser> = users.filter {
                    it.userId > 0
                }.toMutableList()

                // postValue may be called from any thread. If several posts arrive before the main
                // thread handles them, observers see only the last list.
                speakingList.postValue(speakingUsers)
            })
        }
    }

    init {
        // Registered at construction so voice updates start arriving immediately; onCleared
        // removes the same object.
        VoiceInspire.addInspireCallBackList(inspireCallBack)
    }

    /**
     * Returns true for every pool mode other than 4. In mode 4, it returns true only when the
     * media list has at least one shared item and no self-desktop item.
     */
    fun canShowSpeakingTip(): Boolean {
        var canShow = true

        when (streamService.currentPoolMode) {
            4 -> {
                // A null page or a null list leaves both flags false, so the result is false.
                val mediaList = streamService.currentPage?.currentOrientationMediaList
                var hasShare = false
                var hasSelf = false
                // The two flags are checked independently for each item, so a single item can set
                // both.
                mediaList?.forEach {
                    if (it.isShare) {
                        hasShare = true
                    }
                    if (it.isSelfDesktop) {
                        hasSelf = true
                    }
                }

                // Example: a shared item plus a plain item gives true. A shared item plus a
                // self-desktop item gives false, and a list with only plain items also gives
                // false.
                if (!hasShare || hasSelf) {
                    canShow = false
                }

            }
        }

        return canShow
    }

    public override fun onCleared() {
        // Removes the callback added in init, so voice updates stop reaching this view model once
        // it is cleared.
        VoiceInspire.removeInspireCallBackList(inspireCallBack)
    }
}
