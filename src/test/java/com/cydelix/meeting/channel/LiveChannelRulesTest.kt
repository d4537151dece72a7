package com.cydelix.meeting.channel

import com.google.gson.Gson
import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.LiveChannelRoutes

/** The host's switch to the parent channel goes by the parent live's status and push status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class LiveChannelRulesTest : InMeetingJobBase() {
    /**
     * These are the same role bits as the self in LiveChannelJobTest, whose setup marks 0x06 as
     * host and speaker.
     */
    override val selfRoles = 0x06L

    @After
    fun clear() {
        // Both values are set on the type, not on an instance, so leaving them set would carry
        // into later tests of the same sandbox.
        ConfigService.meetingInfo = null
        LiveChannelRoutes.clear()
    }

    @Test
    fun onlyAPushingStartedParentLiveIsSwitchedTo() {
        ConfigService.meetingInfo = Gson().fromJson(LiveChannelJobTest.CHILD_MEETING, MeetingInfoResp::class.java)
        val vm = LiveChannelViewModel()
        val toasts = mutableListOf<Int>()
        vm.sharedData.observeForever { toasts += it.strRes }
        // Each case pairs a seeded parent live, or none, with the string the view model must
        // report. Every listed pushStatus is 0, and status 2 expects the "ended" string instead of
        // "not started".
        val cases = listOf( // (status, pushStatus) of the parent's live, or none, and what the host is told
            null to AppResources.string.gnet_live_channel_get_parent_live_info_failed,
            (0 to 0) to AppResources.string.gnet_live_channel_parent_live_not_start,
            (1 to 0) to AppResources.string.gnet_live_channel_parent_live_not_start,
            (2 to 0) to AppResources.string.gnet_live_channel_parent_live_end,
        )
        for ((live, told) in cases) {
            LiveChannelRoutes.clear()
            // With no case value, no live is registered for P1/5001. That is the case expected to
            // give the info-failed string.
            live?.let { LiveChannelRoutes.setLive("P1", 5001, 0, it.first, it.second) }
            // Toasts are counted from here so the assertion sees only this attempt's reports, and
            // exactly one is expected for each case.
            val before = toasts.size
            vm.requestChangeToChannelParent(LiveChannelInfo(LiveChannelService.CHANNEL_PARENT, type = LiveBroadcastType.LIVE))
            await { toasts.size > before }
            assertEquals(listOf(told), toasts.drop(before))
        }
        // After all four refusals the channel must still be CHANNEL_MY, and no desktop stream may
        // have been started.
        assertEquals(LiveChannelService.CHANNEL_MY, vm.getCurrentChannel())
        assertEquals(0L, tang.desktopManager.desktopStreamId)
    }
}
