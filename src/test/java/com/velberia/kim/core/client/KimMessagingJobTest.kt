/*
 * Runs the KIM core through a whole message round trip. A receive listener is registered before
 * connecting, so the first pushed text is caught. An outgoing text is then checked twice: through
 * its send callback, and through the last request recorded in KimRoutes.SENT. The second test
 * calls InnerChatListCallback.onSuccess with null directly and checks what its wrapped callback
 * gets. Results go into CopyOnWriteArrayList because the callbacks can run on another thread while
 * await polls from the test thread.
 */
package com.velberia.kim.core.client

import android.app.Application
import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCore
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.api.callback.ISendMessageCallback
import com.velberia.kim.core.api.callback.OnReceiveMessageListener
import com.velberia.kim.core.api.content.KIMCoreTextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.KimRoutes
import java.util.concurrent.CopyOnWriteArrayList

/**
 * KIM messaging: the KIM core authenticates its socket with a token, takes a message the
 * server pushes (stored, handed to the listener) and sends one through its send job and the KIM
 * HTTP service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.im.messaging"])
class KimMessagingJobTest : KimJobBase() {

    @Test
    fun messagesArriveOverTheSocketAndGoOutThroughTheSendJob() {
        val kim = KIMCore.instance()
        val received = CopyOnWriteArrayList<KIMCoreMessage>()
        // The listener is added before connect, so a push that comes right after authentication
        // still reaches it; the first argument is passed as null.
        kim.addOnReceiveMessageListener(null, object : OnReceiveMessageListener {
            override fun onReceived(message: KIMCoreMessage) {
                received += message
            }
        })
        connect("u1")
        assertTrue(socket.authed("u1"))

        // The chat id is pushed as the number 42 and read back on the message as the string "42".
        socket.pushText("u1", 42, "u9", "hello")
        await { received.isNotEmpty() }
        assertEquals("42", received[0].chatId)
        assertEquals("hello", (received[0].content as KIMCoreTextMessage).text)

        val message = KIMCoreMessage().apply {
            chatId = "42"
            content = KIMCoreTextMessage.create("hi")
        }
        val sent = CopyOnWriteArrayList<Any>()
        // Both onSuss and onError append to sent, so the wait ends on either outcome. The
        // assertion below then prints the list if an ErrorCode came first.
        kim.sendMessage(message, object : ISendMessageCallback {
            override fun onAttached(message: KIMCoreMessage) {}
            override fun onSuss(message: KIMCoreMessage) { sent += message }
            override fun onError(message: KIMCoreMessage?, errorCode: ErrorCode) { sent += errorCode }
        })
        await { sent.isNotEmpty() }
        assertTrue(sent.toString(), sent[0] is KIMCoreMessage)
        // On the send route the chat id is the long 42 and the text goes out with type "kim-text".
        assertEquals(42L, KimRoutes.SENT.last().chatId)
        assertEquals("hi", KimRoutes.SENT.last().textMsg.text)
        assertEquals("kim-text", KimRoutes.SENT.last().msgType)
    }

    /** A chat list the repository reports as null reaches the caller as an empty list. */
    @Test
    fun aNullChatListArrivesAsAnEmptyList() {
        val got = CopyOnWriteArrayList<Any>()
        InnerChatListCallback(object : IResultCallback<List<KIMCoreChat>> {
            override fun onSuccess(result: List<KIMCoreChat>) { got.add(result) }
            override fun onError(errorCode: ErrorCode) { got += errorCode }
        }).onSuccess(null)
        // The wait covers a callback invoked off the test thread. The single element must be an
        // empty list, not null and not an ErrorCode.
        await { got.isNotEmpty() }
        assertEquals(listOf<Any>(emptyList<KIMCoreChat>()), got)
    }
}
