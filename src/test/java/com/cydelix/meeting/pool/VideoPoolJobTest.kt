package com.cydelix.meeting.pool

import com.cydelix.meeting.InMeetingScreenJobBase
import com.cydelix.meeting.bizeditor.BizService
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.StreamInfo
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
        tang.videoManager.onVideoStreamRemoved(51) // the camera goes off: its video leaves the pool
        val end2 = System.currentTimeMillis() + 3000
        while (pages.value!!.mediaList.any { it.type == ViewType.VIDEO } && System.currentTimeMillis() < end2) { Thread.sleep(20); idle() }
        assertTrue(pages.value!!.mediaList.none { it.type == ViewType.VIDEO })
    }
}
