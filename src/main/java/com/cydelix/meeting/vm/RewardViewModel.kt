/*
 * Exposes crown-sticker and star updates from the shared user and reward services as LiveData for
 * observers. Both services are fetched lazily from ServiceManager's shared map, and an instance is
 * created and registered first when none is stored. The init block forces both lookups by
 * registering callbacks, and onCleared removes those same callbacks. On a reward update, each
 * affected user's crownShowTime is stamped before the id list is published. On a star change, the
 * changed user is forwarded as is.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.RewardService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack

class RewardViewModel : BaseViewModel(), RewardService.RewardServiceCallback {

    /**
     * Starts as null, so an observer attached before any reward update receives null rather than a
     * list.
     */
    val crownStickerLiveData = MutableLiveData<List<Long>?>(null)
    val starLiveData = MutableLiveData<GNetUser?>(null)

    /**
     * Kotlin's default lazy runs this block once, synchronized, on first access. It checks the
     * shared map first, so an existing service is reused rather than replaced.
     */
    private val userService: UserService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = UserService::class.java
        // 服务未创建时先按类型创建并注册到 ServiceManager
        if (manager.serviceMap[clazz] == null) {
            when (clazz) {
                // With clazz fixed to UserService, this branch runs when nothing is stored yet.
                // The created instance is registered under UserService and also put under
                // RoomUserService, so both keys resolve to one object.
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
        // The cast is to a non-null type, so it throws if the map still has no entry for clazz
        // after the step above.
        manager.serviceMap[clazz] as UserService
    }
    private val rewardService: RewardService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = RewardService::class.java
        // 服务未创建时先按类型创建并注册到 ServiceManager
        if (manager.serviceMap[clazz] == null) {
            // Here clazz is RewardService, which matches neither listed pair, so a missing service
            // is created through ServiceFactory.putNewInstance into the shared map.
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
        manager.serviceMap[clazz] as RewardService
    }

    /**
     * 用户回调
     */
    private val userServiceCallBack = object : UserServiceCallBack {

        // Temporary and regular star changes both publish the user object itself, so the value
        // alone does not tell observers which callback fired.
        override fun onTempStarsChanged(user: GNetUser) {
            starLiveData.value = user
        }

        override fun onStarsChanged(user: GNetUser) {
            starLiveData.value = user
        }

    }

    init {
        // Reading the lazy properties here fetches or creates both services during construction,
        // so the callbacks are attached before any observer can read the LiveData.
        userService.addUserCallback(userServiceCallBack)
        rewardService.addRewardServiceCallback(this)
    }

    public override fun onCleared() {
        userService.removeUserCallback(userServiceCallBack)
        rewardService.removeRewardServiceCallback(this)
    }


    /**
     * Example: for [3, 7], both users get crownShowTime set to the current time, and then
     * observers get [3, 7]. An empty list stamps nobody but still publishes an empty list.
     */
    override fun onUpdateCrownSticker(userIds: List<Long>) {
        // 刷新设置贴纸的用户
        userIds.forEach { userId ->
            userService.findUser(userId).run {
                this.crownShowTime = System.currentTimeMillis()
            }
        }
        // Stamping happens first, so observers that read the users already see the new time.
        // setValue is only allowed on the main thread, so this callback must arrive there.
        crownStickerLiveData.value = userIds
    }

}
