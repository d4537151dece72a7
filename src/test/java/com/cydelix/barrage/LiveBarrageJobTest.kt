/*
 * Tests the live barrage service against a chat room fed by a second messenger that plays the
 * host. It covers history the host sent before the audience joined, the host's mute-all, and
 * sensitive words fetched from the live server for a customer code. In each test the host
 * messenger is inited on a room id, then MessageService is inited on the same room with isLive
 * true, and LiveBarrageService is taken from ServiceManager. Each test uses its own room id, 42,
 * 43 or 44, so messages and mute state do not cross between tests.
 */
package com.cydelix.barrage

import com.cydelix.FeatureJobBase
import com.cydelix.data.CmdlineBean
import com.cydelix.messenger.InitParam
import com.cydelix.messenger.MessageService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.sellelor.component.model.QSBarrageMessage
import com.sellelor.sdk.messenger.MessageInfo
import com.sellelor.sdk.messenger.MessengerParam
import com.sellelor.sdk.messenger.nim.CustomMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.barrage.view.LiveBarrageLayout
import com.cydelix.tangmeeting.R_2
import org.robolectric.Robolectric
import org.junit.Test
import kotlinx.coroutines.launch
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HostRoutes

/** In a live meeting the barrage list loads what the live room has said. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixbarrage"]) // a sandbox of its own: the SDK singletons
class LiveBarrageJobTest : FeatureJobBase() {
    @Test
    fun barrageHistoryComesFromTheLiveRoom() {
        val host = CustomMessenger(app, false)
        host.init(MessengerParam("key", "token", "h1", 42L, null, "c1", "Host", 1))
        // Both messages are sent before the audience joins, so they can only reach it as history.
        host.sendChatRoomMessage(MessageInfo(message = "welcome"))
        host.sendChatRoomMessage(MessageInfo(message = "agenda"))
        MessageService.init(InitParam(isLive = true, appKey = "key", token = "token", accId = "a11", roomId = 42L, tempConfId = "c1", selfName = "Ann"), ServiceManager.userService())

        var barrage: List<QSBarrageMessage>? = null
        // The list arrives through a callback, so the test idles the main looper until it is set.
        ServiceManager.getService(LiveBarrageService::class.java).getHistoryMessages { barrage = it }
        idleUntil { barrage != null }
        assertEquals(listOf("Host: welcome", "Host: agenda"), barrage!!.map { "${it.nickName}: ${it.message}" })
        // the barrage list shows them as the chat room hands them on: light words on the dark meeting
        val list = LiveBarrageLayout(Robolectric.buildActivity(android.app.Activity::class.java).setup().get()).apply { initChatRoomMessages(barrage!!) }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 720, 600)
        val rows = (list.getChildAt(0) as RecyclerView).let { rv -> (0 until 2).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R_2.id.gnet_barrage_chat_content) } }
        // Luminance above 0.7 means a light text colour.
        assertTrue(rows.all { Color.luminance(it.currentTextColor) > 0.7f }) // the words had no colour: dark on the dark meeting
        host.release()
    }
    @Test
    fun theHostsMuteAllStopsTheAudiencesBarrage() {
        val host = CustomMessenger(app, false)
        host.init(MessengerParam("key", "token", "h1", 43L, null, "c1", "Host", 1))
        MessageService.init(InitParam(isLive = true, appKey = "key", token = "token", accId = "a11", roomId = 43L, tempConfId = "c1", selfName = "Ann"), ServiceManager.userService())
        var done = false
        // done is set only after updateChatQueue has returned inside the coroutine.
        kotlinx.coroutines.GlobalScope.launch { host.updateChatQueue(LiveBarrageService.CHAT_MUTE_ALL, "", "1"); done = true } // the host mutes everyone
        idleUntil { done }

        var muted: Boolean? = null
        // null means isAllMuted has not answered yet.
        kotlinx.coroutines.GlobalScope.launch { muted = ServiceManager.getService(LiveBarrageService::class.java).isAllMuted() }
        idleUntil { muted != null }
        assertEquals(true, muted)
        host.release()
    }
    @Test
    fun theCustomersSensitiveWordsFromTheLiveServerStopABarrage() {
        HostRoutes.listen(server) // live.example, LiveAPI's live server
        HostRoutes.of(server).sensitiveWords("cc7", "lottery")
        // Parsed again with customerCode so the service asks for cc7's words, the ones registered
        // just above.
        ConfigService.cmdline = CmdlineBean.parse("confId=c1&cid=5&huid=11&userId=11&puid=11&customerCode=cc7")
        val host = CustomMessenger(app, false)
        host.init(MessengerParam("key", "token", "h1", 44L, null, "c1", "Host", 1))
        MessageService.init(InitParam(isLive = true, appKey = "key", token = "token", accId = "a11", roomId = 44L, tempConfId = "c1", selfName = "Ann"), ServiceManager.userService())

        val barrage = ServiceManager.getService(LiveBarrageService::class.java)
        // The words load after init, so the check is polled; upper-case LOTTERY must match the
        // word registered in lower case.
        idleUntil { barrage.isMessageSensitive("Win the LOTTERY now") }
        // Checked only after the list has loaded, so false here is not just an empty list.
        assertFalse(barrage.isMessageSensitive("Budget is approved"))
        host.release()
    }
}
