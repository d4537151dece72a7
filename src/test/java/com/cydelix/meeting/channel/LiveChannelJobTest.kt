package com.cydelix.meeting.channel

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.cydelix.meeting.InMeetingScreenJobBase
import com.cydelix.meeting.dialog.ToolModel
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.callback.RtmpCallback
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R_2
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.QSStreamType
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.LiveChannelRoutes
import standin.StandInServer

/** Live channels: the host of a child meeting puts the parent meeting's live on its stream, then its own again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting.channel"]) // its own: the host self and the server address stay in the SDK
class LiveChannelJobTest : InMeetingScreenJobBase() {
    private lateinit var server: StandInServer
    private val playStatuses = mutableListOf<Int>()
    private val player = object : RtmpCallback {
        override fun onRtmpPlayStatusReport(nStatus: Int) { playStatuses += nStatus }
    }

    @Before
    fun childMeetingOfALiveParent() {
        server = StandInServer(0).start()
        val url = "http://127.0.0.1:${server.port}/"
        TangInterface.setUniformDomain(ServiceHosts(url, url, url)) // the app's custom environment
        LiveChannelRoutes.startLive("P1", 5001, System.currentTimeMillis() / 1000)
        // the child meeting's info as the ready screen leaves it: a rebroadcast panel of the parent's live
        ConfigService.meetingInfo = Gson().fromJson(CHILD_MEETING, MeetingInfoResp::class.java)
        tang.setSelf(IUser(1001, "Ann").apply { setRoles(0x06) }) // host and speaker
        tang.rtmpManager.addRtmpCallBackList(player)
    }

    @After
    fun stopServer() {
        tang.rtmpManager.removeRtmpCallBackList(player)
        ConfigService.meetingInfo = null
        LiveChannelRoutes.clear()
        server.stop()
    }

    @Test
    fun hostPutsTheParentLiveOnAndGoesBack() {
        val a = startInMeeting()
        val service = ServiceManager.serviceMap[LiveChannelService::class.java] as LiveChannelService
        await { service.needShowLiveChannelRedDot() } // the parent is live: the host is told
        assertNotNull(findText(a.window.decorView, a.getString(R_2.string.gnet_live_channel_is_ready_start)))

        val list = openChannels(a)
        await { list.adapter!!.itemCount == 1 } // the parent's channel, once its pull address came
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { tang.desktopManager.desktopStreamId != 0L }
        assertEquals(ChannelInfo(2, 1001, "P1", 5001, ""), service.getCurrentChannelInfo())
        assertEquals("rtmp://127.0.0.1/live/P1_5001", service.currentPlayUrl)
        assertEquals(listOf(1), playStatuses)
        val share = tang.desktopManager.desktopStreamId
        assertNotNull(tang.streamManager.getStreamInfo(QSStreamType.desktop_rtmp, share)) // the type 8 share

        val row = openChannels(a).also { l -> await { l.childCount == 1 } }.getChildAt(0) // the parent's, now the current one
        val cover = row.findViewById<View>(R_2.id.live_channel_item_img)
        assertTrue(row.findViewById<View>(R_2.id.live_channel_item_txt).left >= cover.right && row.findViewById<View>(R_2.id.live_channel_item_check_img).width > 0)
        val current = (row.findViewById<View>(R_2.id.live_channel_item_ctn).background as? android.graphics.drawable.GradientDrawable)?.color?.defaultColor ?: 0
        assertTrue(android.graphics.Color.luminance(current) > 0.8f) // a pink placeholder under its dark words
        shownPopup()!!.findViewById<View>(R_2.id.gnet_dialog_live_channel_1).performClick()
        idle()
        shownPopup()!!.findViewById<View>(R_2.id.tv_confirm).performClick() // "switch to this meeting's channel?"
        idle()
        assertEquals(LiveChannelService.CHANNEL_MY, service.getCurrentChannel())
        assertEquals(listOf(1, 0), playStatuses)
        assertNull(tang.streamManager.getStreamInfo(QSStreamType.desktop_rtmp, share))
        assertTrue(tang.desktopManager.desktopStreamId == 0L)
    }

    @Test
    fun theHostsOwnScreenShareEndsAndTheParentsLiveComes() {
        val a = startInMeeting()
        val service = ServiceManager.serviceMap[LiveChannelService::class.java] as LiveChannelService
        await { service.needShowLiveChannelRedDot() }
        tang.desktopManager.startShare(1) // the host shares its screen
        idle()
        val list = openChannels(a)
        await { list.adapter!!.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // the parent's channel
        await { service.getCurrentChannel() == LiveChannelService.CHANNEL_PARENT }
        assertEquals(ChannelInfo(2, 1001, "P1", 5001, ""), service.getCurrentChannelInfo()) // the share stopped, the switch never came
    }

    /** More → live channel: the channel list. */
    private fun openChannels(a: android.app.Activity): RecyclerView {
        Thread.sleep(600) // taps within 500 ms of each other are dropped
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(6)!!.performClick()
        idle()
        val grid = shownPopup()!!.findViewById<GridView>(R_2.id.toolbarMoreGv)
        val at = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as ToolModel).key == ToolModel.LIVE_CHANNEL }
        grid.performItemClick(null, at, at.toLong())
        idle()
        return shownPopup()!!.findViewById(R_2.id.gnet_dialog_live_channel_list)
    }

    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    /** Runs the main looper, its clock going on, until [done] holds (server answers come back on it). */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        idle()
    }

    companion object {
        const val CHILD_MEETING = """{"conferenceTitle":"Branch","rebroadcast":2,"parentConferenceId":"P1","parentUserId":5001,
            "pannelList":[{"rebroadcastform":0,"parentConferenceId":"P1","parentUserId":5001,"parentTitle":"Main%20hall"}]}"""
    }
}
