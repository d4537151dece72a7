package com.cydelix.meeting.live

import com.cydelix.meeting.InMeetingJobBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 6, live streaming: the host starts, pauses, resumes and stops the meeting's live broadcast. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class LiveJobTest : InMeetingJobBase() {
    override val selfRoles = 0x04L

    @Test
    fun hostRunsTheLiveBroadcast() {
        val vm = LiveViewModel()
        val changes = mutableListOf<Pair<Long, Long>?>()
        vm.liveStatusResult.observeForever { changes.add(it.data) }

        vm.startLive()
        idle()
        assertTrue(vm.isLiveEnable())
        assertTrue(vm.isSelfLive)
        vm.pauseLive()
        idle()
        assertTrue(vm.isLivePaused())
        vm.resumeLive()
        idle()
        vm.stopLive()
        idle()
        assertFalse(vm.isLiveEnable())
        assertEquals(listOf(0L to 1L, 1L to 5L, 5L to 1L, 1L to 0L), changes.filterNotNull())
    }
}
