package com.cydelix.meeting.pool

import com.cydelix.meeting.InMeetingScreenJobBase
import com.cydelix.meeting.bizeditor.BizService
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
import com.cydelix.meeting.pool.video.VideoView
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 2: a member's camera reaches the video pool's page, the pool's layout changes with it, and it leaves with the camera. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoPoolJobTest : InMeetingScreenJobBase() {
    @Test
    fun aMembersVideoReachesThePool() {
        // as the ready screen's extra-info answer leaves it (ReadyFromInviteViewModel.handleExtraInfo): no template
        BizService.initData(null, null, null)
        tang.onUserJoined(IUser(2002, "Bob"))
        val a = startInMeeting()
        val pages = a.poolViewModel.mediaViewListLiveData
        val before = pages.value!!.layout
        tang.videoManager.onVideoStreamAdded(StreamInfo(QSStreamType.video, 51, 2002)) // Bob's camera
        val end = System.currentTimeMillis() + 3000
        while (pages.value?.mediaList.isNullOrEmpty() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        val shown = pages.value!!.mediaList.single()
        assertEquals(2002L, shown.userId)
        assertEquals(51L, shown.groupId)
        assertNotEquals(before, pages.value!!.layout)
        idle()
        assertTrue(a.window.decorView.videoViews().any { it.viewInstance?.userId == 2002L }) // Bob's tile is shown
        tang.videoManager.onVideoStreamRemoved(51) // the camera goes off: its video leaves the pool
        val end2 = System.currentTimeMillis() + 3000
        while (pages.value!!.mediaList.any { it.type == ViewType.VIDEO } && System.currentTimeMillis() < end2) { Thread.sleep(20); idle() }
        assertTrue(pages.value!!.mediaList.none { it.type == ViewType.VIDEO })
    }
}

private fun View.videoViews(): List<VideoView> =
    (if (this is VideoView) listOf(this) else emptyList()) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).videoViews() } } ?: emptyList())
