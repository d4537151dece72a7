/*
 * Declares the chat a host supplies to a live room: entering and leaving the room, kicking a user,
 * sending plain and custom messages to the room or to one user, and suspend queries for
 * announcements, queues, goods, history and members. QSLiveCoreSDK.ChatService wraps one of these
 * and sends custom room messages through it with a null block.
 */
package com.sellelor.live

import com.sellelor.live.bean.MessengerInitParam
import com.sellelor.live.bean.QSLiveUserInfo
import com.sellelor.live.bean.QSMessageInfo

/** The chat of a live room as the live module uses it; the host supplies it (LiveProxy). */
interface LiveMessenger {
    /**
     * Takes the chat account and the viewer's details together in one MessengerInitParam.
     */
    fun connectChatRoom(initParam: MessengerInitParam)
    fun disconnectChatRoom()
    /**
     * Answers null when there is no parameter to give.
     */
    fun getLiveParam(): MessengerInitParam?
    fun kickOut(userId: String): Boolean
    fun onTempUserIdChanged(tempUserId: String?)
    /**
     * The only sender that answers a String? instead of a Boolean; block may be null.
     */
    fun sendChatRoomMessage(message: QSMessageInfo, block: (() -> Unit)?): String?
    fun sendChatRoomCustomMessage(message: QSMessageInfo, block: (() -> Unit)?): Boolean
    fun sendPrivateMessage(message: QSMessageInfo, block: (() -> Unit)?): Boolean
    fun sendPrivateCustomMessage(message: QSMessageInfo, block: (() -> Unit)?): Boolean
    suspend fun getAnnouncement(): String?
    suspend fun getAnnouncementList(): List<String>
    /**
     * Answers a Boolean?, so null is a third outcome beside true and false.
     */
    suspend fun setAnnouncement(announcement: String): Boolean?
    suspend fun getChatQueue(key: String, dataType: Int): String?
    suspend fun updateQueue(key: String, userId: String, value: String): Boolean?
    suspend fun getGoodsList(): List<String>
    suspend fun getGoodsOrder(): String?
    suspend fun getGoodsPushing(): String?
    suspend fun getHistoryMessageList(): MutableList<QSMessageInfo>
    suspend fun getMemberById(userId: String): QSLiveUserInfo?
    suspend fun getMemberCount(): Int?
    suspend fun getMemberList(userId: String, pageSize: Int): MutableList<QSLiveUserInfo>?
}
