/*
 * Reorders and filters a recording's media tiles around one user, but only when ZoomForAllService
 * reports info of type 1 with a positive userId. applyZoomForAllRecordOrder first runs
 * excludeZoomAvatarWhenMixOff. That step drops the user's avatar and data-avatar tiles unless the
 * config shows attendees whose video is off. It then moves the user's first non-share tile to
 * index 0 and the first share tile to index 1. isZoomForAllType1Main checks whether the list head
 * is that user's non-share tile. Each method fetches the service from ServiceManager.serviceMap,
 * creating it on first use, and reads zoomForAllInfo anew on every call.
 */
package com.cydelix.meeting.record

import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.ZoomForAllService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

object RecordViewPageHelper {

    /**
     * 未开启展示关闭视频的参会人时，从列表中去除 Zoom 全员展示类型 1 指定用户的头像画面。
     */
    private fun excludeZoomAvatarWhenMixOff(mediaList: List<ViewInstance>): List<ViewInstance> {
        // When the config shows attendees whose video is off, nothing is filtered and the caller's
        // own list instance comes back.
        if (ConfigService.isShowVideoCloseAttendee()) return mediaList
        val manager = ServiceManager
        val serviceClass: Class<*> = ZoomForAllService::class.java
        // 服务尚未注册时先创建并注册
        if (manager.serviceMap[serviceClass] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(
                        ZoomForAllService::class.java, "newInstance(...)", manager.serviceMap, ZoomForAllService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
            }
        }
        // The cast expects the block above to have left an instance under this key; a null entry
        // here would throw instead of returning.
        val zoomForAllService = manager.serviceMap[ZoomForAllService::class.java] as ZoomForAllService
        // Each guard returns the input unchanged: null info, a type other than 1, a null userId,
        // or a userId of 0 or below.
        val zoomForAllInfo = zoomForAllService.zoomForAllInfo ?: return mediaList
        if (zoomForAllInfo.type != 1) return mediaList
        val zoomForAllUserId = zoomForAllInfo.userId ?: return mediaList
        if (zoomForAllUserId <= 0) return mediaList

        // Share tiles are always kept. A non-share tile is dropped only when it belongs to the
        // user and is an avatar or data avatar. For user 7, the avatar of user 7 is removed, the
        // live video of user 7 stays, and the avatar of user 8 stays.
        val filtered = mediaList.filter {
            if (it.isShare) {
                true
            } else {
                it.userId != zoomForAllUserId || (!it.isAvatar && !it.isDataAvatar)
            }
        }
        // If nothing was removed, the original instance is returned; otherwise the result is a
        // mutable copy of the filtered tiles.
        return if (filtered.size == mediaList.size) mediaList else filtered.toMutableList()
    }

    /**
     * Zoom 全员展示类型 1 时：将指定用户的非共享画面移至 index 0，首个共享画面移至 index 1，其余保持原相对顺序。
     *
     * @param mediaList 待排序的媒体列表
     */
    fun applyZoomForAllRecordOrder(mediaList: List<ViewInstance>): List<ViewInstance> {
        // Filtering happens first, so the ordering below sees the list without the user's avatar
        // tiles. Every early return yields this filtered list rather than the caller's input.
        val source = excludeZoomAvatarWhenMixOff(mediaList)
        val manager = ServiceManager
        val serviceClass: Class<*> = ZoomForAllService::class.java
        // 服务尚未注册时先创建并注册
        if (manager.serviceMap[serviceClass] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(
                        ZoomForAllService::class.java, "newInstance(...)", manager.serviceMap, ZoomForAllService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
            }
        }
        // The info is read again here rather than reused from the filtering step.
        val zoomForAllService = manager.serviceMap[ZoomForAllService::class.java] as ZoomForAllService
        val zoomForAllInfo = zoomForAllService.zoomForAllInfo ?: return source
        if (zoomForAllInfo.type != 1) return source
        val zoomForAllUserId = zoomForAllInfo.userId ?: return source
        if (zoomForAllUserId <= 0) return source

        // A reorder needs both a share tile and a non-share tile of the user; if either is
        // missing, the filtered list comes back as is.
        val shareIndex = source.indexOfFirst { it.isShare }
        if (shareIndex < 0) return source

        val actIndex = source.indexOfFirst { !it.isShare && it.userId == zoomForAllUserId }
        if (actIndex < 0) return source
        // When the tiles are already in place, the list is returned without being copied.
        if (actIndex == 0 && shareIndex == 1) return source

        // Trace with source [A, S, U, B], where U belongs to the user and S is a share. actIndex
        // is 2. Removing U gives [A, S, B]. S is then found at 1 and removed, giving [A, B].
        // Inserting U at 0 gives [U, A, B], and inserting S at 1 gives [U, S, A, B].
        val result = source.toMutableList()
        val act = result.removeAt(actIndex)
        // The share index is looked up again because removing act first can shift it. If act sat
        // before the share, the share moves down by one.
        val remainingShareIndex = result.indexOfFirst { it.isShare }
        if (remainingShareIndex < 0) return source
        val share = result.removeAt(remainingShareIndex)
        result.add(0, act)
        result.add(1, share)
        // A new list is returned; the input list is left untouched.
        return result
    }

    /**
     * Zoom 全员展示类型 1 时，列表首项是否为指定用户的非共享画面。
     */
    fun isZoomForAllType1Main(mediaList: List<ViewInstance>): Boolean {
        // Unlike the ordering method, this check applies no avatar filtering and inspects the list
        // exactly as passed in.
        val manager = ServiceManager
        val serviceClass: Class<*> = ZoomForAllService::class.java
        // 服务尚未注册时先创建并注册
        if (manager.serviceMap[serviceClass] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(
                        ZoomForAllService::class.java, "newInstance(...)", manager.serviceMap, ZoomForAllService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)[RoomStreamService::class.java] = service
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)[RoomUserService::class.java] = service
            }
        }
        val zoomForAllService = manager.serviceMap[ZoomForAllService::class.java] as ZoomForAllService
        val zoomForAllInfo = zoomForAllService.zoomForAllInfo ?: return false
        if (zoomForAllInfo.type != 1) return false
        val zoomForAllUserId = zoomForAllInfo.userId ?: return false
        if (zoomForAllUserId <= 0) return false
        // An empty list gives false, and so does a head that is a share tile, even when that
        // share's userId matches.
        if (mediaList.isEmpty()) return false
        val first = mediaList[0]
        if (first.isShare) return false
        return first.userId == zoomForAllUserId
    }
}
