/*
 * Sends host control commands to single participants and pushes shared sync settings, all through
 * MeetingService. Each command is one string made of a command name, a comma and usually a JSON
 * payload. It goes to a list that holds only the target user id. On every access, the
 * meetingService and userService getters look up ServiceManager.serviceMap and create and register
 * the service if it is missing. Payloads that name the sender read self from the user service. The
 * last full SyncModel is kept in currentSyncModel, so a later barrage-only call can resend it with
 * the new flag.
 */
package com.cydelix.message

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import org.json.JSONObject

object CustomMessageService {
    // Creates and registers the service in ServiceManager when it is not there yet
    private val meetingService: MeetingService
        get() {
            val manager = ServiceManager
            if (manager.serviceMap[MeetingService::class.java] == null) {
                if (MeetingService::class.java != UserService::class.java
                    && MeetingService::class.java != RoomUserService::class.java
                ) {
                    if (MeetingService::class.java != StreamService::class.java
                        && MeetingService::class.java != RoomStreamService::class.java
                    ) {
                        ServiceFactory.createAndRegister(
                            MeetingService::class.java,
                            "newInstance(...)",
                            manager.serviceMap,
                            MeetingService::class.java
                        )
                    } else {
                        val clzName = manager.streamServiceClz.toString()
                        val service = StreamServiceFactory.create(
                            "ServiceManager",
                            "stream clz: $clzName",
                            manager
                        ) as StreamService
                        StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                } else {
                    val clzName = manager.userServiceClz.toString()
                    val service = UserServiceFactory.create(
                        "ServiceManager",
                        "user clz: $clzName",
                        manager
                    ) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service)
                        .put(RoomUserService::class.java, service)
                }
            }
            // The cast throws if serviceMap still has no MeetingService entry after the creation
            // step.
            return manager.serviceMap[MeetingService::class.java] as MeetingService
        }

    private const val TAG = "CustomMessage"

    /**
     * Reads through userService on every access, so the first use can create the user service.
     */
    private val self: GNetUser
        get() = userService.self

    // Creates and registers the service in ServiceManager when it is not there yet
    private val userService: UserService
        get() {
            val manager = ServiceManager
            if (manager.serviceMap[UserService::class.java] == null) {
                // UserService equals itself, so this test fails and creation goes through
                // UserServiceFactory. That one instance is then registered under both UserService
                // and RoomUserService.
                if (UserService::class.java != UserService::class.java
                    && UserService::class.java != RoomUserService::class.java
                ) {
                    if (UserService::class.java != StreamService::class.java
                        && UserService::class.java != RoomStreamService::class.java
                    ) {
                        ServiceFactory.createAndRegister(
                            UserService::class.java,
                            "newInstance(...)",
                            manager.serviceMap,
                            UserService::class.java
                        )
                    } else {
                        val clzName = manager.streamServiceClz.toString()
                        val service = StreamServiceFactory.create(
                            "ServiceManager",
                            "stream clz: $clzName",
                            manager
                        ) as StreamService
                        StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                            .put(RoomStreamService::class.java, service)
                    }
                } else {
                    val clzName = manager.userServiceClz.toString()
                    val service = UserServiceFactory.create(
                        "ServiceManager",
                        "user clz: $clzName",
                        manager
                    ) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service)
                        .put(RoomUserService::class.java, service)
                }
            }
            return manager.serviceMap[UserService::class.java] as UserService
        }

    /**
     * The last full model passed to sendSyncMessage; it stays null until one is passed, and
     * barrage-only updates change this same object.
     */
    private var currentSyncModel: SyncModel? = null

    /**
     * One Gson instance, built on first use, serializes both sync models.
     */
    private val gson by lazy { Gson() }

    fun finishVoiceByHost(userId: Long) {
        // The payload is an empty JSON object, so receivers get the usual name-comma-JSON shape.
        meetingService.sendCustomMessage(
            listOf(userId),
            "finishVoiceByHost,{}"
        )
    }

    fun inviteSpeaking(user: GNetUser) {
        // The invite carries no payload, and it is followed by an open-video request with type 1.
        meetingService.sendCustomMessage(
            arrayListOf(user.userId),
            "inviteSpeaking"
        )
        requireOpenVideo(user, 1)
    }

    fun requireCloseVideo(
        user: GNetUser,
        showTips: Boolean = true,
    ) {
        user.isBox
        requireCloseVideo(user.userId, 1, showTips)
    }

    fun requireOpenVideo(
        user: GNetUser,
        type: Int = 0,
    ) {
        user.isBox
        // A user who is already sharing video gets no open-video request.
        if (!user.isVideoShare) {
            requireOpenVideo(user.userId, type)
        }
    }

    fun sendRefuseUnMute(userId: Long) {
        // If the payload or the self lookup fails, the error is only logged, and the caller is not
        // told.
        try {
            val userIds: ArrayList<Long> = ArrayList()
            userIds.add(userId)
            val jsonObject = JSONObject().apply {
                put("userId", userId)
                put("fromUserId", self.userId)
            }
            meetingService.sendCustomMessage(userIds, "refuseUnMute," + jsonObject.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "sendRefuseUnMute error, message: " + e.message, e)
        }
    }

    /**
     * Unlike the other senders, this one has no try/catch, so payload or send errors reach the
     * caller.
     */
    fun sendReplaceShareMessage(userId: Long, replaceType: Int) {
        val userIds: ArrayList<Long> = ArrayList()
        userIds.add(userId)
        val jsonObject = JSONObject().apply {
            // Here userId is the sender's own id, while refuseUnMute puts the target's id under
            // that key.
            put("userId", self.userId)
            put("type", replaceType)
        }
        meetingService.sendCustomMessage(userIds, "replaceYourShare," + jsonObject.toString())
    }

    fun sendSyncMessage(
        isBarrageOn: Int,
        syncModel: SyncModel? = null,
        oldSyncModel: OldSyncModel? = null,
    ) {
        // A null syncModel means only the barrage flag changes. If no model was stored before,
        // this does nothing and item 131 is not written.
        if (syncModel == null) {
            currentSyncModel?.barrage = isBarrageOn
        } else {
            currentSyncModel = syncModel
        }

        // The stored model is written whether it was just replaced or only had its barrage flag
        // changed. For example, sendSyncMessage(0) after an earlier full model resends that model
        // with barrage set to 0.
        currentSyncModel?.let {
            meetingService.setConfigDataItem(131, gson.toJson(it))
        }

        // The old-format model is sent only when given for this call; it is never stored.
        oldSyncModel?.let {
            meetingService.setConfigDataItem(71, gson.toJson(it))
        }
    }

    fun stopSpeaking(userId: Long, msg: String? = "") {
        // The text is appended without JSON wrapping, so a null msg produces "stopUserSpeak,null"
        // and the default produces "stopUserSpeak,".
        meetingService.sendCustomMessage(arrayListOf(userId), "stopUserSpeak," + msg)
    }

    private fun requireCloseVideo(
        userId: Long,
        deviceId: Int? = ConfigService.cameraId,
        showTips: Boolean = true,
    ) {
        try {
            val jsonObject = JSONObject().apply {
                put("userId", userId)
                put("fromUserId", self.userId)
                // The boolean is sent as 1 or 0 rather than true or false.
                put("showTips", if (showTips) 1 else 0)
            }

            val userIds = ArrayList<Long>().apply {
                add(userId)
            }

            // The command goes only to the user being asked to close video; fromUserId tells the
            // receiver who asked.
            meetingService.sendCustomMessage(userIds, "closeVideoForShare," + jsonObject.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "requireCloseVideo parse error, message: " + e.message, e)
        }
    }

    private fun requireOpenVideo(userId: Long, type: Int, deviceId: Int? = ConfigService.cameraId) {
        try {
            val jsonObject = JSONObject().apply {
                put("userId", userId)
                // type is passed through unchanged: 0 by default from the public overload, 1 when
                // it comes from inviteSpeaking.
                put("type", type)
                put("fromUserId", self.userId)
            }

            val userIds = ArrayList<Long>().apply {
                add(userId)
            }

            // Errors from building the payload or reading self are logged here, and the call
            // returns normally.
            meetingService.sendCustomMessage(userIds, "openVideoForShare," + jsonObject.toString())
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "requireOpenVideo parse error, message: " + e.message, e)
        }
    }
}
