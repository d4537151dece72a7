/*
 * Defines the contract for a meeting messenger: set up once from an InitParam, query live users,
 * members, chat queues and history through suspend calls, send direct, custom, chat room and
 * waiting room messages, and react to role, room and name changes. Several members have empty or
 * constant defaults, so an implementation only overrides what it needs.
 */
package com.cydelix.messenger

import android.content.Context
import com.cydelix.barrage.model.CustomMessageModel
import com.cydelix.barrage.model.LiveBarrageModel

interface IMeetingMessenger {

    fun init(context: Context, param: InitParam)

    /**
     * Defaults to null, so an implementation that does not override this exposes no init
     * parameters.
     */
    val initParam: InitParam?
        get() = null

    suspend fun getLiveUsers(idList: List<String>): List<LiveUserInfo>?

    suspend fun getLiveUser(accid: String): LiveUserInfo?

    suspend fun getChatQueue(key: String, dataType: Int = 0): String?

    suspend fun getMemberList(enterTime: Long, pageSize: Int): List<LiveUserInfo>?

    suspend fun getMemberList(userId: String, pageSize: Int): List<LiveUserInfo>?

    suspend fun getMemberCount(): Int?

    suspend fun getHistoryMessages(): List<LiveBarrageModel>?

    suspend fun getCustomHistoryMessages(): List<CustomMessageModel>?

    fun sendMessage(sessionId: String, message: String): Boolean

    /**
     * Default ignores incoming messages.
     */
    fun onMessageReceived(from: String, message: String) {}

    fun sendCustomMessage(sessionId: String, message: String): Boolean

    fun onCustomMessageReceived(from: String, message: String) {}

    /**
     * 发送聊天室消息
     */
    fun sendChatRoomMessage(sessionId: String, message: String): String?
    fun sendChatRoomCustomMessage(sessionId: String, message: String): Boolean

    fun release()


    fun onRoleChanged(newRole: Int)

    fun onQSUserRoomIdChanged(roomId: Long)

    fun onSelfNameChanged(userName: String?)

    fun addMessageListener(messageListener: MessageListener){}

    fun removeMessageListener(messageListener: MessageListener){}

    /**
     * 待审片区消息发送
     */
    fun sendWaitingRoomMessage(sessionId: String, message: String): Boolean {
        // Default reports every waiting room message as not sent.
        return false
    }
}
