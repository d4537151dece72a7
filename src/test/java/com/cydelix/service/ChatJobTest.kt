/*
 * Follows chat from the engine's chat manager through MessageService's messenger into ChatService
 * callbacks, and sends custom room messages to MeetingBroadcastService. Each chat test first calls
 * startChat, which initialises MessageService and collects room messages in a list. Incoming
 * messages are awaited with until, which idles the main looper between checks. The broadcast test
 * instead sets room-based service classes in ServiceManager before obtaining the broadcast
 * service, and it asserts right after each delivery without waiting.
 */
package com.cydelix.service

import com.cydelix.meeting.broadcast.MeetingBroadcastBean
import com.cydelix.messenger.InitParam
import com.cydelix.messenger.MessageData
import com.cydelix.messenger.MessageService
import com.cydelix.messenger.TangMessenger
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.bean.GNetChatMessage
import com.tang.meetingsdk.IChatMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Chat through the engine's messenger (TangMessenger, ChatService) and broadcast messages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelix.chat"])
class ChatJobTest : CydelixJobBase() {

    /**
     * Returns the chat service paired with a list that its room callback fills; that list is the
     * only way the tests see incoming room messages.
     */
    private fun startChat(): Pair<ChatService, MutableList<GNetChatMessage>> {
        MessageService.init(InitParam(selfName = "Me"), ServiceManager.userService()) // as UserService does once users are in
        val chat = ServiceManager.getService(ChatService::class.java)
        val room = mutableListOf<GNetChatMessage>()
        chat.addChatCallback(object : ChatService.ChatServiceCallBack {
            override fun onChatRoomMessageReceived(chatMessage: GNetChatMessage) { room.add(chatMessage) }
        })
        return chat to room
    }

    @Test
    fun roomChatArrivesAndIsSentThroughTheEngine() {
        val (chat, room) = startChat()
        // Sender id 4242 and the content must come through unchanged, as senderId 4242L and
        // msgContent.
        TangService.getInstance().chatManager.onRecvChatMessage(IChatMessage(1, 4242, "Ann", 0, "", "hello all", 1L))
        until { room.isNotEmpty() }
        assertEquals("hello all", room[0].msgContent)
        assertEquals(4242L, room[0].senderId)
        // Receiver id "0" is the same id the history query below reads.
        assertTrue(chat.sendMessage("0", "hi", true))
        // both are kept in the meeting's chat history (the chat_message table)
        var history: List<String> = emptyList()
        // The history arrives through a callback, so each retry asks again and checks the latest
        // list. Only the presence of both texts is asserted, not their order.
        until {
            chat.getHistoryTextMessage("0") { list -> history = list.map { it.msgContent.toString() } }
            history.containsAll(listOf("hello all", "hi"))
        }
    }

    @Test
    fun aBlankRoomMessageArrivesLikeAnyOther() {
        val (_, room) = startChat()
        // Content of a single space is not filtered out: the callback still fires and carries the
        // sender's id.
        TangService.getInstance().chatManager.onRecvChatMessage(IChatMessage(2, 4242, "Ann", 0, "", " ", 1L))
        until { room.isNotEmpty() }
        assertEquals(4242L, room[0].senderId)
    }

    @Test
    fun extendedCopyFirstDropsThePlainCopyOfTheSameMessage() {
        val (_, room) = startChat()
        val messenger = MessageService.chatMessenger as TangMessenger
        val m = IChatMessage(7, 4242, "Ann", 0, "", "once", 1L)
        // The same message goes in twice, flagged true and then false, and only one "once" may
        // reach the room. With message n the order is reversed and both copies count, so the room
        // reads ["once", "twice", "twice"].
        messenger.onRecvChatMessage(m, true)
        messenger.onRecvChatMessage(m, false)
        // the plain copy first: both copies count
        val n = IChatMessage(8, 4242, "Ann", 0, "", "twice", 2L)
        messenger.onRecvChatMessage(n, false)
        messenger.onRecvChatMessage(n, true)
        until { room.size >= 3 }
        assertEquals(listOf("once", "twice", "twice"), room.map { it.msgContent })
    }

    @Test
    fun broadcastOfTheRoomChannelIsKeptNewestFirstAndOthersAreIgnored() {
        ServiceManager.userServiceClz = com.cydelix.service.user.RoomUserService::class.java // a training meeting's rooms
        ServiceManager.streamServiceClz = com.cydelix.service.room.RoomStreamService::class.java
        val broadcast = ServiceManager.getService(MeetingBroadcastService::class.java)
        broadcast.initBroadcastChannel(BroadcastChannel.NETEASE)
        val got = mutableListOf<MeetingBroadcastBean>()
        broadcast.addCallback(object : MeetingBroadcastService.MeetingBroadcastCallBack {
            override fun onReceiveBroadcastMessage(message: MeetingBroadcastBean) { got.add(message) }
        })
        fun custom(json: String, time: Long) = MessageService.onChatRoomCustomMessageReceived(
            MessageData("", 0, "77", "Host", 1, json, time = time), "77", json)
        // Of the four messages, at times 100, 150, 160 and 200, only the two with action 144 reach
        // the callback, in arrival order; action 145 and the message without an action are not
        // delivered.
        custom("{\"type\":1,\"data\":{\"bizType\":18,\"action\":144,\"content\":\"first\"}}", 100)
        custom("{\"type\":1,\"data\":{\"bizType\":18,\"action\":145,\"content\":\"other action\"}}", 150)
        custom("{\"type\":1,\"data\":{\"bizType\":18}}", 160) // no action: dropped
        custom("{\"type\":1,\"data\":{\"bizType\":18,\"action\":144,\"content\":\"second\"}}", 200)
        assertEquals(listOf("first", "second"), got.map { it.message.data })
        // messages keeps the delivered ones newest first, the reverse of the callback order.
        assertEquals(listOf("second", "first"), broadcast.messages.map { it.message.data })
        // With lastReadTime 150 the message at 200 is still unread; at 200 both kept messages are
        // at or before it, so all count as read.
        broadcast.lastReadTime = 150
        assertTrue(!broadcast.isBroadcastMessageAllRead())
        broadcast.lastReadTime = 200
        assertTrue(broadcast.isBroadcastMessageAllRead())
    }
}
