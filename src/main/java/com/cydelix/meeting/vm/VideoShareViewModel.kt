/*
 * Drives camera preview and video sharing, and reports a failed share to another meeting user. The
 * device and video services are resolved lazily from the shared ServiceManager map. Preview start
 * and stop go through the device service, while startVideoShare asks the video service to share
 * the configured camera. When that share returns false, it resolves the user and meeting services
 * the same way and sends a custom cameraError message. The message goes to the user set through
 * setFromUser, or to the master user when no positive id was set, so setFromUser has to run before
 * startVideoShare to aim the report at a specific user.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import org.json.JSONObject

class VideoShareViewModel : BaseViewModel() {

    // Looks the service up, creating and registering it on first use
    private val deviceService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[DeviceService::class.java] == null) {
            // DeviceService is not a user or stream type, so only the generic putNewInstance path
            // below runs for it.
            if (DeviceService::class.java != UserService::class.java
                    && DeviceService::class.java != RoomUserService::class.java) {
                if (DeviceService::class.java != StreamService::class.java
                        && DeviceService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(DeviceService::class.java, "newInstance(...)", manager.serviceMap,
                            DeviceService::class.java)
                } else {
                    val createdStreamService = StreamServiceFactory.newStreamService("ServiceManager",
                            "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, createdStreamService, StreamService::class.java,
                            createdStreamService).put(RoomStreamService::class.java, createdStreamService)
                }
            } else {
                val createdUserService = UserServiceFactory.newUserService("ServiceManager",
                        "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, createdUserService, UserService::class.java,
                        createdUserService).put(RoomUserService::class.java, createdUserService)
            }
        }
        // The cast throws if no instance ended up in the map, rather than caching null.
        manager.serviceMap[DeviceService::class.java] as DeviceService
    }

    // Looks the service up, creating and registering it on first use
    private val videoService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[VideoService::class.java] == null) {
            // As with the device service, VideoService takes only the generic factory path.
            if (VideoService::class.java != UserService::class.java
                    && VideoService::class.java != RoomUserService::class.java) {
                if (VideoService::class.java != StreamService::class.java
                        && VideoService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(VideoService::class.java, "newInstance(...)", manager.serviceMap,
                            VideoService::class.java)
                } else {
                    val createdStreamService = StreamServiceFactory.newStreamService("ServiceManager",
                            "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, createdStreamService, StreamService::class.java,
                            createdStreamService).put(RoomStreamService::class.java, createdStreamService)
                }
            } else {
                val createdUserService = UserServiceFactory.newUserService("ServiceManager",
                        "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, createdUserService, UserService::class.java,
                        createdUserService).put(RoomUserService::class.java, createdUserService)
            }
        }
        manager.serviceMap[VideoService::class.java] as VideoService
    }

    /**
     * Target user for error reports. The default of -1, and any value not above zero, means there
     * is no explicit target, so the master user is used instead.
     */
    private var fromUser = -1L

    fun setFromUser(fromUser: Long) {
        this.fromUser = fromUser
    }

    /**
     * Hands the device service's Boolean result straight to callBack; this method keeps no state
     * of its own.
     */
    fun startPreView(surfaceView: TangGLSurfaceView, callBack: (Boolean) -> Unit) {
        deviceService.startPreView(surfaceView) {
            callBack.invoke(it)
        }
    }

    fun startVideoShare() {
        // Only a false result from startShare leads to the error report; a successful share does
        // nothing more here.
        if (videoService.startShare(ConfigService.cameraId).not()) {
            val manager = ServiceManager
            if (manager.serviceMap[UserService::class.java] == null) {
                // A class always equals itself, so this condition is false and the user-service
                // branch runs. That branch builds one user service and registers it under both
                // UserService and RoomUserService.
                if (UserService::class.java != UserService::class.java
                        && UserService::class.java != RoomUserService::class.java) {
                    if (UserService::class.java != StreamService::class.java
                            && UserService::class.java != RoomStreamService::class.java) {
                        ServiceFactory.putNewInstance(UserService::class.java, "newInstance(...)", manager.serviceMap,
                                UserService::class.java)
                    } else {
                        val createdStreamService = StreamServiceFactory.newStreamService("ServiceManager",
                                "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                        StreamServiceRegistry.register(manager, createdStreamService, StreamService::class.java,
                                createdStreamService).put(RoomStreamService::class.java, createdStreamService)
                    }
                } else {
                    val createdUserService = UserServiceFactory.newUserService("ServiceManager",
                            "user clz: ${manager.userServiceClz}", manager) as UserService
                    UserServiceRegistry.register(manager, createdUserService, UserService::class.java,
                            createdUserService).put(RoomUserService::class.java, createdUserService)
                }
            }
            // The cast throws if the lookup above left no entry for UserService.
            val userService = manager.serviceMap[UserService::class.java] as UserService
            if (manager.serviceMap[MeetingService::class.java] == null) {
                // MeetingService differs from the user and stream types, so it is created through
                // the generic factory, as in SyncViewModel.
                if (MeetingService::class.java != UserService::class.java
                        && MeetingService::class.java != RoomUserService::class.java) {
                    if (MeetingService::class.java != StreamService::class.java
                            && MeetingService::class.java != RoomStreamService::class.java) {
                        ServiceFactory.putNewInstance(MeetingService::class.java, "newInstance(...)",
                                manager.serviceMap, MeetingService::class.java)
                    } else {
                        val createdStreamService = StreamServiceFactory.newStreamService("ServiceManager",
                                "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                        StreamServiceRegistry.register(manager, createdStreamService, StreamService::class.java,
                                createdStreamService).put(RoomStreamService::class.java, createdStreamService)
                    }
                } else {
                    val createdUserService = UserServiceFactory.newUserService("ServiceManager",
                            "user clz: ${manager.userServiceClz}", manager) as UserService
                    UserServiceRegistry.register(manager, createdUserService, UserService::class.java,
                            createdUserService).put(RoomUserService::class.java, createdUserService)
                }
            }
            val meetingService = manager.serviceMap[MeetingService::class.java] as MeetingService

            // Example: with fromUser left at -1 and a master whose userId is 42, the message goes
            // to user 42. With fromUser set to 7, it goes to 7 whatever the master is.
            var userId = fromUser
            if (userId <= 0) {
                // With no positive target and no master, the method returns silently and sends
                // nothing.
                userId = userService.master?.userId ?: return
            }
            // The JSON carries the local user's own id, not the recipient's, with the camera id
            // that was shared and a fixed errorStatus of 4.
            val userInfo = JSONObject().also {
                it.put("userId", userService.self.userId)
                it.put("deviceid", ConfigService.cameraId)
                it.put("errorStatus", 4)
            }
            // The text sent is the word cameraError, a single comma, then the JSON object's string
            // form.
            val content = "cameraError," + userInfo.toString()
            // The recipient list always holds exactly one id, chosen above.
            meetingService.sendCustomMessage(arrayListOf(userId), content)
        }
    }

    /**
     * Stopping uses the same lazily resolved device service as startPreView; if no preview was
     * started, this call creates that service first.
     */
    fun stopPreview() {
        deviceService.stopPreView()
    }
}
