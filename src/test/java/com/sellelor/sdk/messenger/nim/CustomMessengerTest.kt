/*
 * Drives CustomMessenger through one chat-room session inside a single runBlocking test. The
 * status callback is registered before init so that it collects every connect code. init with a
 * MessengerParam logs in and enters the room, and the later calls send messages, read them back,
 * and edit the announcement and a chat queue. release() is called last to end the session.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.MessageInfo
import com.sellelor.sdk.messenger.MessengerParam
import com.sellelor.sdk.messenger.MessengerResultCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The messenger logs in, enters the chat room, sends and reads back messages, queue and announcement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomMessengerTest {
    @Test
    fun entersTheRoomAndReadsBackWhatItSent() = runBlocking {
        val messenger = CustomMessenger(RuntimeEnvironment.getApplication(), false)
        val results = mutableListOf<Int>()
        messenger.registerConnectStatusChanged(object : MessengerResultCallback {
            override fun onConnectResult(code: Int, message: String?, exception: Throwable?) { results += code }
        })
        messenger.init(MessengerParam("key", "token", "u1", 42L, null, "conf1", "Alice", 1))
        // By the time init returns, exactly one status, SUCCESS, has been delivered.
        assertEquals(listOf(ConnectResult.SUCCESS), results)

        assertNotNull(messenger.sendChatRoomMessage(MessageInfo(message = "hello")))
        assertTrue(messenger.sendChatRoomCustomMessage(MessageInfo(message = "{\"k\":1}")))
        val text = messenger.getHistoryMessageList()!!.single()
        // The read-back text message carries the sender fields from the MessengerParam: nick
        // "Alice", session id "u1" and role 1.
        assertEquals(listOf("hello", "Alice", "u1", 1), listOf(text.message, text.nickName, text.fromSessionId, text.role))
        assertEquals("{\"k\":1}", messenger.getCustomHistoryMessageList()!!.single().message)

        assertTrue(messenger.setAnnouncement("notice"))
        assertEquals("notice", messenger.getAnnouncement())
        assertEquals(true, messenger.updateChatQueue("goods_order", "u1", "{\"id\":1}"))
        // Queue entries are kept per user under one queue name. u1 holds an object and u2 an
        // array, and getChatQueue(..., 0) returns both as one flat array, [{"id":1},{"id":2}].
        assertEquals(true, messenger.updateChatQueue("goods_order", "u2", "[{\"id\":2}]"))
        assertEquals("[{\"id\":1},{\"id\":2}]", messenger.getChatQueue("goods_order", 0))
        // Writing an empty value for u2 removes its entry, so getChatQueueList then holds only
        // u1's object.
        assertEquals(true, messenger.updateChatQueue("goods_order", "u2", ""))
        assertEquals(listOf("{\"id\":1}"), messenger.getChatQueueList("goods_order"))
        // Only this messenger's own user is in the room: the count is 1 and the (0, 10) member
        // list holds just Alice.
        assertEquals(1, messenger.getMemberCount())
        assertEquals("Alice", messenger.getMemberList(0, 10)!!.single().userName)
        messenger.release()
    }
}
