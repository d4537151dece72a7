package com.cydelix.meeting.waiting

import android.app.Activity
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.ReadyJobBase
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.join.JoinConferenceCallback
import com.cydelix.sdk.manager.TangService
import com.tang.meetingsdk.VariantValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.TangReadyRoutes

/** Job 5: a joiner who sits in the waiting room sees its page and enters the meeting once let out of it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class WaitingRoomJobTest : ReadyJobBase() {
    @Test
    fun waitingRoomLetsTheJoinerIntoTheMeeting() {
        TangReadyRoutes.addMeeting("823456789", "510").useWaitingRoom = 1
        var joined = false
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { pcode = "823456789"; name = "Ann"; userId = "77" },
            object : JoinConferenceCallback {
                override fun onJoinSuccess() { joined = true }
                override fun onJoinFailed(code: Int, msg: String) {}
            })
        idleUntil { joined }
        val tang = TangService.getInstance()
        val waiting = com.cydelix.service.ServiceManager.get(WaitingRoomService::class.java) as WaitingRoomService
        // the meeting holds the joiner in its waiting room
        tang.self.SetProperty("inWaitingRoom", VariantValue().apply { setM_bVal(true) })
        tang.userManager.onWaitingRoomUserAdded(tang.self)

        val joinScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        JoinMeetingViewModel().goInMeeting(joinScreen, false, true)
        val page = Robolectric.buildActivity(WaitingRoomActivity::class.java, shadowOf(joinScreen).nextStartedActivity).setup().get()
        assertFalse(page.isFinishing)
        assertEquals(true, waiting.inWaitingRoom)

        tang.self.SetProperty("inWaitingRoom", VariantValue().apply { setM_bVal(false) })
        tang.userManager.kickout(tang.self.ID())             // the host lets the joiner out: the stand-in's leave-the-waiting-room event
        idleUntil { page.isFinishing }
        assertFalse(waiting.inWaitingRoom)
        assertEquals(InMeetingActivity::class.java.name, shadowOf(page).nextStartedActivity?.component?.className)
    }
}
