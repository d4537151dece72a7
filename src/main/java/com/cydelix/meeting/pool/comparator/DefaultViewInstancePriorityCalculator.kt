/*
 * Scores view instances for the default layout, where a lower score means a higher priority. Share
 * types score 1. User-backed types -1, 7, 1 and 5 first ask the ZoomForAllService held by
 * ServiceManager, creating it when it is absent from serviceMap. They then fall through a role and
 * priority ladder. All remaining cases score Int.MAX_VALUE.
 */
package com.cydelix.meeting.pool.comparator

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

class DefaultViewInstancePriorityCalculator : IViewInstancePriorityCalculator {
    companion object {
        private const val COMMON = 11.0
        private const val H323 = 7.0
        private const val JOINT_MASTER = 9.0
        private const val MASTER = 8.0
        private const val MYSELF = 4.0
        private const val SHARE = 1.0
        private const val SPEAKER = 2.0
        private const val TOP = 5.0
        private const val SPEAKING = 3.0
        private const val VIDEO_USER = 10.0
        private const val VIP = 6.0
        private const val ZOOM_FOR_ALL = 0.5
    }

    // Lower score means higher priority.
    override fun calculateScore(viewInstance: ViewInstance): Double {
        val user = viewInstance.user
        val priority = viewInstance.priority
        if (user != null) {
            val type = viewInstance.type
            when {
                type == 20 || type == 13
                        || type == 14
                        || type == 2
                        || type == 3
                        || type == 4 -> return SHARE
                type == -1
                        || type == 7
                        || type == 1
                        || type == 5 -> {
                    // Look up the zoom-for-all service, creating and registering it when missing
                    val manager = ServiceManager
                    val serviceClass: Class<*> = ZoomForAllService::class.java
                    if (manager.serviceMap[serviceClass] == null) {
                        if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                            if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                                ServiceFactory.createAndPut(serviceClass, "newInstance(...)", manager.serviceMap, serviceClass)
                            } else {
                                val streamClz = manager.streamServiceClz.toString()
                                val streamService = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                                StreamServiceRegistry.register(manager, streamService, StreamService::class.java, streamService)
                                        .put(RoomStreamService::class.java, streamService)
                            }
                        } else {
                            val userClz = manager.userServiceClz.toString()
                            val userService = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
                            UserServiceRegistry.register(manager, userService, UserService::class.java, userService)
                                    .put(RoomUserService::class.java, userService)
                        }
                    }
                    // The cast has no null check, so this relies on the block above having placed
                    // a ZoomForAllService entry into serviceMap.
                    val zoomForAllService = manager.serviceMap[serviceClass] as ZoomForAllService
                    if (zoomForAllService.isUserZoomedForAll(user.userId)) {
                        // A score of 0.5 puts a user zoomed for all ahead even of shares, which
                        // score 1.
                        return ZOOM_FOR_ALL
                    }
                    when {
                        user.isRoleMainSpeaker -> return SPEAKER
                        // inviteIndex 1 scores 4.0, which ties MYSELF, and inviteIndex 2 scores
                        // 3.5. A larger invite index therefore ranks earlier.
                        user.isInviteSpeaking() && user.inviteIndex > 0 -> return SPEAKING + 1.0 / user.inviteIndex
                        user.isMySelf -> return MYSELF
                        // topIndex 1 scores 6.0, which ties the VIP base, and topIndex 4 scores
                        // 5.25.
                        priority.topIndex > 0 -> return TOP + 1.0 / priority.topIndex
                        priority.weights > 0 -> return VIP + priority.weights / 10000.0
                        user.isOldMcuRoom -> return H323
                        user.isRoleMaster -> return MASTER
                        // Unlike the data calculator, which adds 1.0 / joinHost, this adds
                        // joinHost / 1000. Smaller joinHost values therefore rank first here, for
                        // example 30 gives 9.03.
                        user.isJointHost -> return JOINT_MASTER + priority.joinHost / 1000.0
                        // Dividing by Long.MAX_VALUE keeps the added fraction below 1 for any
                        // positive Long. An earlier (smaller) videoOpenTime therefore ranks first,
                        // and every such user stays between 10 and 11.
                        user.isVideoShare && priority.videoOpenTime > 0 -> return VIDEO_USER + priority.videoOpenTime / Long.MAX_VALUE.toDouble()
                        else -> return COMMON + priority.sequence / 1000000.0
                    }
                }
            }
        } else {
            val type = viewInstance.type
            // Without a user, only types 2, 4 and 20 are shares here. Types 3, 13 and 14 are not.
            val isShare = type == 2
                    || type == 4
                    || type == 20
            if (isShare) return SHARE
        }
        return Int.MAX_VALUE.toDouble()
    }
}
