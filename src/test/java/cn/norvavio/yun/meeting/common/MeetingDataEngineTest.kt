package cn.norvavio.yun.meeting.common

import android.app.Application
import android.os.Looper
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.util.AppUtil
import com.dalralia.annotationmanager.service.MServiceLoader
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
// Its own sandbox: DataEngine loads the registered plugins once, when it is first used.
@Config(application = Application::class, instrumentedPackages = ["cn.norvavio.yun.meeting.common.data.engine"])
class MeetingDataEngineTest {

    private var server: WebSocketServer? = null
    private var manager: MeetingWebSocketManager? = null

    @Before
    fun init() {
        // The plugins come from the registry: its first load runs the generated ServiceLoaderInit.
        AppUtil.init(RuntimeEnvironment.getApplication())
        MeetingCommonHttpManager.getInstance().init()
    }

    @After
    fun stop() {
        manager?.forceCloseWebSocket()
        server?.stop(100)
    }

    /** Stand-in signalling server that pushes [push] once the client is connected; runs until [done]. */
    private fun connect(push: String, callback: MeetingSocketCallBackAdapter, done: () -> Boolean) {
        server = object : WebSocketServer(InetSocketAddress("127.0.0.1", 0)) {
            override fun onOpen(conn: WebSocket, handshake: ClientHandshake) = conn.send(push)
            override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}
            override fun onMessage(conn: WebSocket, message: String?) {}
            override fun onError(conn: WebSocket?, ex: Exception?) {}
            override fun onStart() {}
        }.also { it.start() }
        repeat(200) { if (server!!.port == 0) Thread.sleep(10) }
        manager = MeetingWebSocketManager().also {
            it.createWebSocket("ws://127.0.0.1:${server!!.port}/meeting", callback)
        }
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** A lock notification goes through DataEngine to MeetingInfoPlugin and into DataHelper's state. */
    @Test
    fun lockNotificationUpdatesTheMeetingState() {
        connect(
            "{\"type\":\"notification\",\"event\":\"meeting.lock.changed\",\"data\":{\"lock\":true}}",
            DataEngine.meetingSocketCallBack
        ) { DataEngine.dataHelper.meetingControlSate?.data?.locked == true }
        assertEquals(true, DataEngine.dataHelper.meetingControlSate?.data?.locked)
        // All 13 plugins of ServiceLoaderInit were created (a plugin that fails to create is dropped).
        assertEquals(13, MServiceLoader.load(ICommonLifeCycle::class.java).allImpInstance.size)
    }

    /** A participant-code setting change is stored and goes out under its own event, not the document-preview one. */
    @Test
    fun participantCodeSettingChangeGoesOutUnderItsOwnEvent() {
        connect(
            "{\"type\":\"notification\",\"event\":\"meeting.pcode.alwaysshow.changed\",\"data\":{\"show\":2}}",
            DataEngine.meetingSocketCallBack
        ) { DataEngine.dataHelper.meetingControlSate?.data?.pcode_always_show == 2 }
        assertEquals(2, DataEngine.dataHelper.meetingControlSate?.data?.pcode_always_show)
        assertEquals(MeetingControlStateBus.PCODE_ALWAY_SHOW, DataEngine.dataHelper.meetingControlSate?.event)
    }

    /** The chat-call gateway's connect answer sets the local ids and the limited scene. */
    @Test
    fun chatCallConnectSuccessSetsTheLocalUser() {
        connect(
            "{\"type\":\"response\",\"command\":\"ws.connect.success\",\"data\":{\"user_id\":\"u7\"," +
                    "\"unique_id\":\"q7\",\"limited_scene\":{\"scene\":\"CompanyRightsNotMatched\",\"msg\":\"limited\"}}}",
            DataEngine.chatCallSocketCallBack
        ) { DataEngine.dataHelper.getLocalUserId() == "u7" }
        assertEquals("u7", DataEngine.dataHelper.getLocalUserId())
        assertEquals("q7", DataEngine.dataHelper.getLocalUniqueId())
        assertEquals("limited", DataEngine.dataHelper.getLimitedSceneBus().tips)
    }
}
