/*
 * Collects meeting broadcast messages from one of two sources, keeps them newest-first in a shared
 * list and passes each one to every registered callback. initBroadcastChannel picks the source.
 * MEETING registers a team callback with the SDK team manager. NETEASE registers a message
 * listener with MessageService and a discussion callback with the room service. Both paths parse
 * the text with the same TeamMessageParser, insert the result at index 0 of messages and then
 * notify callbackList. lastReadTime, checked against the newest timestamp, decides whether
 * anything is unread.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.broadcast.MeetingBroadcastBean
import com.cydelix.meeting.team.TeamMessageParser
import com.cydelix.messenger.MessageData
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.sdk.callback.TeamCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.TeamManager
import com.cydelix.service.base.BaseService
import com.cydelix.service.room.RoomService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.TeamsState
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class MeetingBroadcastService : BaseService() {
    companion object {
        private const val TAG = "Broadcast"
    }

    /**
     * Only onReceiveBroadcastMessage must be implemented; the enable and loaded hooks default to
     * doing nothing.
     */
    interface MeetingBroadcastCallBack {
        fun onReceiveBroadcastMessage(message: MeetingBroadcastBean)

        fun onBroadcastEnableChanged(enable: Boolean) = Unit

        fun onMessageLoaded() = Unit
    }

    /**
     * Volatile, so a write from one thread is seen by readers on another; 0 means nothing has been
     * read yet, and isBroadcastMessageAllRead then reports true.
     */
    @Volatile
    var lastReadTime = 0L

    private val teamManager: TeamManager by lazy {
        TangService.getInstance().teamManager
    }

    /**
     * Looks up the RoomService in ServiceManager.serviceMap and creates and registers one first
     * when it is absent; the final cast throws if the map still holds no RoomService.
     */
    private val roomService: RoomService by lazy {
        val manager = ServiceManager
        val clazz: Class<*> = RoomService::class.java
        if (manager.serviceMap[clazz] == null) {
            // user and stream services are also registered under their room variants
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.create(RoomService::class.java, "newInstance(...)", manager.serviceMap, RoomService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[RoomService::class.java] as RoomService
    }

    internal val messageParser: TeamMessageParser by lazy {
        TeamMessageParser()
    }

    //消息列表, 消息顺序：0为最新的消息
    val messages: CopyOnWriteArrayList<MeetingBroadcastBean> = CopyOnWriteArrayList()

    /**
     * CopyOnWriteArrayList lets callbacks be added or removed while a message thread is iterating
     * over them, without a ConcurrentModificationException.
     */
    internal val callbackList: MutableList<MeetingBroadcastCallBack> = CopyOnWriteArrayList()

    private val teamCallback: TeamCallBack by lazy {
        object : TeamCallBack {
            override fun onTeamChatMessageReceived(userId: Long, message: String?) {
                LogUtil.i(TAG, "teamMessage userId: $userId message: $message")
                // A null message is parsed as an empty string, and the local receive time becomes
                // the message timestamp.
                val parsedMessage = messageParser.parseMessage(userId, System.currentTimeMillis(), message.orEmpty())
                LogUtil.i(TAG, "parsed msg: $parsedMessage")
                MeetingBroadcastBean(userId, message = parsedMessage).apply {
                    // Inserting at index 0 keeps the newest-first order; callbacks run afterwards,
                    // so they already find the new item in messages.
                    messages.add(0, this)
                    callbackList.forEach { callback -> callback.onReceiveBroadcastMessage(this) }
                }
            }

            override fun onTeamsStatusChanged(state: TeamsState?) {
                LogUtil.i(TAG, "team status: $state")
                // Only open and closeWait enable broadcasting; close, null and any other state
                // disable it.
                val enable = when (state) {
                    TeamsState.open, TeamsState.closeWait -> true
                    TeamsState.close -> false
                    else -> false
                }
                callbackList.forEach { callback -> callback.onBroadcastEnableChanged(enable) }
            }
        }
    }

    private val roomServiceCallBack: RoomService.RoomServiceCallback by lazy {
        object : RoomService.RoomServiceCallback {

            override fun onRoomDiscussionStarted(operatorId: Long, timestamp: Long) {
                LogUtil.i(TAG, "onRoomDiscussionStarted()")
                callbackList.forEach { callback -> callback.onBroadcastEnableChanged(true) }
            }

            override fun onRoomDiscussionStopped(operatorId: Long, timestamp: Long) {
                LogUtil.i(TAG, "onRoomDiscussionStopped(), timestamp:$timestamp")
                // Only a stop event with timestamp 0 disables broadcasting; for example, a stop
                // with timestamp 1700 is logged and sends no callback.
                if (timestamp == 0L) {
                    callbackList.forEach { callback -> callback.onBroadcastEnableChanged(false) }
                }
            }
        }
    }

    private val messageListener: MessageListener by lazy {
        object : MessageListener {
            override fun onConnectSuccess() {
                // On each successful connect the history replaces the whole list rather than
                // merging with it, and callbacks are told that loading is finished.
                MessageService.getCustomHistoryMessages { list ->
                    messages.clear()
                    messages.addAll(list)
                    callbackList.forEach { it.onMessageLoaded() }
                }
            }

            override fun onChatCustomMessageReceived(messageData: MessageData, from: String, message: String) {
                try {
                    val jsonObject = JSONObject(message)
                    // Only type 1 payloads that carry data are examined; for example,
                    // {"type":1,"data":{"bizType":18,"action":144,"content":"hi"}} becomes a
                    // broadcast, while any other bizType or action is ignored.
                    if (jsonObject.has("type") && jsonObject.getInt("type") == 1 && jsonObject.has("data")) {
                        val dataJson = jsonObject.getJSONObject("data")
                        // getInt and getJSONObject throw when a key is missing or has the wrong
                        // type; the catch below logs this, so a malformed payload reaches neither
                        // messages nor callbacks.
                        val bizType = dataJson.getInt("bizType")
                        val action = dataJson.getInt("action")
                        if (bizType == 18 && action == 144) {
                            // 会控-广播消息
                            val content = dataJson.getString("content")
                            LogUtil.i(TAG, "onRoomBroadcastReceived, role=${messageData.role} nickName=${messageData.nickName} content=${content}")
                            // These messages carry no numeric sender, so user id 0 is used, and
                            // the timestamp comes from messageData.time instead of the local
                            // clock.
                            val parsedMessage = messageParser.parseMessage(0, messageData.time, content)
                            MeetingBroadcastBean(0L, messageData.role, messageData.nickName, parsedMessage).apply {
                                messages.add(0, this)
                                callbackList.forEach {
                                    it.onReceiveBroadcastMessage(this)
                                }
                            }
                        }
                    }
                } catch (throwable: Throwable) {
                    LogUtil.e(TAG, "onChatCustomMessageReceived error, ${throwable.message}")
                }
            }
        }
    }

    fun addCallback(callBack: MeetingBroadcastCallBack) {
        callbackList += callBack
    }

    fun removeCallback(callBack: MeetingBroadcastCallBack) {
        callbackList -= callBack
    }

    /**
     * Runs the base release first, then drops every callback so later events notify nobody.
     */
    override fun release() {
        super.release()
        callbackList.clear()
    }

    /**
     * Any channel other than MEETING and NETEASE is only logged and registers nothing.
     */
    fun initBroadcastChannel(channel: BroadcastChannel) {
        LogUtil.i(TAG, "init broadcast channel: $channel")
        when (channel) {
            BroadcastChannel.MEETING -> {
                teamManager.addUserCallBackList(teamCallback)
            }
            BroadcastChannel.NETEASE -> {
                MessageService.addMessageListener(messageListener)
                roomService.addCallback(roomServiceCallBack)
            }
            else -> {
            }
        }
    }

    fun isBroadcastMessageAllRead(): Boolean {
        if (lastReadTime == 0L || messages.isEmpty()) {
            return true
        } else {
            // Compares against the largest timestamp rather than the first element, so the order
            // of loaded history does not matter; with lastReadTime 500 and timestamps 300 and 700,
            // 500 < 700 gives false.
            val lastTime = messages.maxOf { it.message.timestamp }
            return lastReadTime >= lastTime
        }
    }
}
