/*
 * Filters incoming reward messages by room before passing them to InteractionHelper. A listener
 * registered with CustomizedMessageManager at construction parses each message into Rewards. It
 * then compares the room of the targeted user, or the targeted room list, with the local user's
 * current room, taken from a user service looked up lazily through ServiceManager. release
 * unregisters the listener, and callers can register reward callbacks, which are kept without
 * duplicates.
 */
package com.cydelix.service

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.data.Rewards
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.edu.RoomState
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.service.base.BaseService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

class RewardService : BaseService() {

    /**
     * Holds each callback at most once; add and remove check membership first.
     */
    private val rewardCallBackList = mutableListOf<RewardServiceCallback>()

    // Looks up the user service, creating and registering it on first use
    private val userService: UserService by lazy {
        val manager = ServiceManager
        val clz: Class<*> = UserService::class.java
        // Creation happens only when ServiceManager has no UserService entry yet; otherwise the
        // existing entry is read back and cast below.
        if (manager.serviceMap[UserService::class.java] == null) {
            if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                // The same instance is also stored under RoomUserService, so lookups by either
                // class return one shared user service.
                UserServiceRegistry.registerUserService(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                val service = StreamServiceFactory.create(
                    "ServiceManager",
                    "stream clz: ${manager.streamServiceClz}",
                    manager
                ) as StreamService
                StreamServiceRegistry.registerStreamService(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            } else {
                ServiceFactory.createAndRegister(
                    UserService::class.java,
                    "newInstance(...)",
                    manager.serviceMap,
                    UserService::class.java
                )
            }
        }
        manager.serviceMap[UserService::class.java] as UserService
    }

    private val customizedMessageListener = object : CustomizedMessageListener {

        override fun onReceiveRewards(from: Long, data: String) {
            // The payload is parsed from JSON, and targeted users take priority over targeted
            // rooms.
            val rewards = Rewards.fromJson(data)
            // Only the first listed user is checked. For example, a reward for users [7, 9] is
            // dropped when user 7's current room differs from the local user's, whatever room user
            // 9 is in.
            if (rewards.userIds.isNotEmpty()) {
                rewards.userIds.firstOrNull()?.let {
                    if (userService.findUser(it).currentRoomId != userService.self.currentRoomId) {
                        return
                    }
                }
            } else if (rewards.roomIds.isNotEmpty() && !rewards.roomIds.contains(userService.self.currentRoomId)) {
                //分组讨论中只接受自己小组的奖励消息
                if (RoomState.roomState?.isGroupDiscussionStart == true) {
                    // Outside a group discussion, a reward aimed at other rooms is still
                    // delivered; it is dropped only while the discussion has started.
                    return
                }
            }
            // Reached when the first targeted user shares the local room, when no users or rooms
            // are listed, or when the room check lets the message through.
            InteractionHelper.onReceiveRewards(from, rewards)
        }
    }

    init {
        // Stays registered for the service's whole lifetime until release removes it by this same
        // listener instance.
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)
    }

    override fun release() {
        super.release()
        CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
    }

    fun addRewardServiceCallback(callback: RewardServiceCallback) {
        if (!rewardCallBackList.contains(callback)) {
            rewardCallBackList.add(callback)
        }
    }

    fun removeRewardServiceCallback(callback: RewardServiceCallback) {
        if (rewardCallBackList.contains(callback)) {
            rewardCallBackList.remove(callback)
        }
    }

    interface RewardServiceCallback {

        /**
         * Has an empty default body, so implementers override it only when they need crown sticker
         * updates.
         */
        fun onUpdateCrownSticker(userIds: List<Long>) {}
    }
}
