/*
 * Starts a local UCAS server, sets up IMSDK and registers listeners for the meeting app's network
 * status and messages, plus one for signals. It logs in with a user whose address points at that
 * server's port, starts UCAS and waits for the client to connect. Pushes for the presence app and
 * the meeting app check that only the meeting's reaches its listener. A pushed config_change
 * signal must arrive parsed, and a presence status sent by IMManager must leave as a presence-app
 * frame. tearDown logs out, releases UCAS and then stops the server.
 */
package com.sellelor.imlib

import com.sellelor.imlib.mgr.IMManager
import com.sellelor.imlib.mgr.IMUser
import com.sellelor.imlib.mgr.listener.NetStatus
import com.sellelor.imlib.mgr.listener.SignalData
import com.sellelor.imlib.mgr.listener.SignalType
import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.msg.MessageSerializer
import com.sellelor.imlib.thrift.AppId
import com.sellelor.imlib.thrift.PresenceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.UcasStandIn
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** After login the IM SDK opens its UCAS channel, receives pushed messages and signals and sends presence. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.im"])
class IMSignallingJobTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and port.
     */
    private val ucas = UcasStandIn()

    @After
    fun tearDown() {
        IMSDK.logout()
        IMSDK.releaseUCAS()
        ucas.stop()
    }

    @Test
    fun channelCarriesMessagesBothWays() {
        // These collections are thread-safe, so callbacks on any thread can add to them while the
        // test thread reads and polls with timeouts.
        val statuses = CopyOnWriteArrayList<NetStatus?>()
        val meetingMessages = LinkedBlockingQueue<IMMessage>()
        val signals = LinkedBlockingQueue<Pair<SignalType?, SignalData?>>()
        IMSDK.initContext(RuntimeEnvironment.getApplication())
        IMSDK.registerNetStatusChangeListener(AppId.AppMeeting) { statuses += it }
        IMSDK.registerMsgReceiveListener(AppId.AppMeeting) { meetingMessages += it }
        IMSDK.registerSignalMsgListener { type, data -> signals += type to data }

        IMSDK.login(IMUser(7, 1, "tok", 2, "tcp://127.0.0.1:${ucas.port}", null, "ch", "sess"), "", "", "")
        IMSDK.startUCAS()
        // awaitClient returns false if no client has connected within its timeout, which fails the
        // test before any push.
        assertTrue(ucas.awaitClient(5))

        ucas.pushHead(AppId.AppPresence.value.toShort(), 4) // another app's message: not for this listener
        ucas.pushHead(AppId.AppMeeting.value.toShort(), 5)
        // poll returns null on timeout, and !! turns a missing message into a failure here.
        val msg = meetingMessages.poll(5, TimeUnit.SECONDS)!!
        assertEquals(listOf(AppId.AppMeeting.value.toShort(), 5.toShort()), listOf(msg.appid, msg.seq.toShort()))
        // An empty queue shows that the presence-app push (seq 4) did not reach the meeting
        // listener.
        assertTrue(meetingMessages.isEmpty())
        assertTrue(statuses.contains(NetStatus.Connected))

        ucas.pushSignal(6, "{\"command\":\"config_change\",\"seq\":6,\"data\":{\"k\":\"v\"}}")
        val (type, data) = signals.poll(5, TimeUnit.SECONDS)!!
        // The JSON "seq":6 comes back as the Long 6, and the nested data object keeps its "k"
        // field.
        assertEquals(listOf<Any?>(SignalType.CONFIG_CHANGE, 6L, "v"), listOf(type, data!!.seq, data.data!!.getString("k")))

        IMManager.sendStatusMessage(PresenceType.Online, "in meeting")
        // nextFrame returns the next frame the client wrote to the server; it is decoded to check
        // which app it was sent for.
        val sent = MessageSerializer.deserialize(ucas.nextFrame(5)!!)!!
        assertEquals(AppId.AppPresence.value.toShort(), sent.appid)
    }
}
