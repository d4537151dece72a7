package com.velberia.kim.core.client

import android.app.Application
import android.os.Looper
import com.velberia.kim.core.KIMCoreInitProvider
import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCore
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.api.callback.ISendMessageCallback
import com.velberia.kim.core.api.callback.OnReceiveMessageListener
import com.velberia.kim.core.api.content.KIMCoreTextMessage
import com.norvavio.woa.sdk.entry.EntryConfig
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.KimRoutes
import standin.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Job 2, KIM messaging: the app's KIM core connects its socket to the deployment's kim service with
 * a token, takes a message the server pushes (stored, handed to the listener) and sends one through
 * its send job and the KIM HTTP service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.im.messaging"])
class KimMessagingJobTest {

    private val server = StandInServer(0).start()
    private val socket = KimRoutes.Socket().begin()

    @After
    fun stop() {
        socket.end()
        server.stop()
    }

    private fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun messagesArriveOverTheSocketAndGoOutThroughTheSendJob() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        WpsServiceEntry.init(app, EntryConfig(true, "http://127.0.0.1:${server.port}/drive/wps-private-entry.json", false))
        var ready = false
        WpsServiceEntry.runOnMainThread { ready = true }
        await { ready }
        Robolectric.setupContentProvider(KIMCoreInitProvider::class.java)

        val kim = KIMCore.instance()
        kim.init("kim-app")
        val received = CopyOnWriteArrayList<KIMCoreMessage>()
        kim.addOnReceiveMessageListener(null, object : OnReceiveMessageListener {
            override fun onReceived(message: KIMCoreMessage) {
                received += message
            }
        })
        val connected = CopyOnWriteArrayList<Any>()
        kim.connectWithToken(KimRoutes.issueToken("u1"), object : IResultCallback<Boolean> {
            override fun onSuccess(value: Boolean) { connected += value }
            override fun onError(errorCode: ErrorCode) { connected += errorCode }
        })
        await { connected.isNotEmpty() }
        assertEquals(listOf<Any>(true), connected)
        assertTrue(socket.authed("u1"))

        socket.pushText("u1", 42, "u9", "hello")
        await { received.isNotEmpty() }
        assertEquals("42", received[0].chatId)
        assertEquals("hello", (received[0].content as KIMCoreTextMessage).text)

        val message = KIMCoreMessage().apply {
            chatId = "42"
            content = KIMCoreTextMessage.create("hi")
        }
        val sent = CopyOnWriteArrayList<Any>()
        kim.sendMessage(message, object : ISendMessageCallback {
            override fun onAttached(message: KIMCoreMessage) {}
            override fun onSuss(message: KIMCoreMessage) { sent += message }
            override fun onError(message: KIMCoreMessage?, errorCode: ErrorCode) { sent += errorCode }
        })
        await { sent.isNotEmpty() }
        assertTrue(sent.toString(), sent[0] is KIMCoreMessage)
        assertEquals(42L, KimRoutes.SENT.last().chatId)
        assertEquals("hi", KimRoutes.SENT.last().textMsg.text)
        assertEquals("kim-text", KimRoutes.SENT.last().msgType)
    }
}
