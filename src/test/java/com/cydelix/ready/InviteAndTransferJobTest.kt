/*
 * Covers invite joins as guest and as host, and call transfers into a meeting, each checked
 * through the screen the SDK starts next and the joined meeting's id. inviteJoin is the shared
 * invite path: the call starts ReadyFromInviteActivity, the test builds it from that intent, waits
 * for it to finish and expects InMeetingActivity next. Transfers go through
 * JoinService.transferMeeting from a bare call screen, build TransferMeetingActivity from its
 * started intent and record the success and failure lambdas into a list. The last test stops the
 * server first to reach the failure path.
 */
package com.cydelix.ready

import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.ui.ReadyFromInviteActivity
import com.cydelix.ready.ui.TransferMeetingActivity
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.JoinService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.TangReadyRoutes

/** Join after an invite (as guest, and as host, who makes the meeting) and transfer a call into a meeting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class InviteAndTransferJobTest : ReadyJobBase() {

    /**
     * A meeting id above zero from meetingManager is what shows the join completed; !! fails the
     * test when the invite started no screen.
     */
    private fun inviteJoin(isHost: Boolean, req: MeetingReq) {
        TangInterface.joinConferenceByInvite(app, isHost, req, callback)
        val intent = nextStarted()!!
        assertEquals(ReadyFromInviteActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(ReadyFromInviteActivity::class.java, intent).setup().get()
        idleUntil { page.isFinishing }
        assertEquals(InMeetingActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(TangService.getInstance().meetingManager.id() > 0)
    }

    @Test
    fun inviteeJoinsTheMeeting() {
        val m = TangReadyRoutes.addMeeting("723456789", "507")
        inviteJoin(false, MeetingReq().apply { pcode = m.pcode; name = "Ann"; userId = "77"; isShowPreview = false })
        // Joining with the registered meeting's pcode leaves that meeting's confId in the command
        // line.
        assertEquals(m.confId, ConfigService.cmdline?.confId)
    }

    @Test
    fun invitingHostMakesTheMeetingAndJoins() {
        // With no pcode the host path creates the meeting, so its userId 508 becomes the command
        // line's huid and the joinconferencebyuuid route is called.
        inviteJoin(true, MeetingReq().apply { name = "Ann"; userId = "508"; isShowPreview = false })
        assertEquals("508", ConfigService.cmdline?.huid)
        assertTrue(TangReadyRoutes.CALLS.contains("/rest/confnew/conference/joinconferencebyuuid"))
    }

    @Test
    fun aCallIsTransferredIntoAMeeting() {
        val outcome = mutableListOf<String>()
        val callScreen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get() // the call's screen starts it
        // 509 is passed twice among the arguments, and after the join the command line's huid
        // reads "509".
        JoinService().transferMeeting(callScreen, "call-42", true, 509L, "Host", 509L, "Host", arrayListOf(), false, true, true,
            { outcome += "ok" }, { code, _ -> outcome += "failed $code" })
        val intent = org.robolectric.Shadows.shadowOf(callScreen).nextStartedActivity!!
        assertEquals(TransferMeetingActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(TransferMeetingActivity::class.java, intent).setup().get()
        idleUntil { page.isFinishing }
        assertEquals(InMeetingActivity::class.java.name, nextStarted()?.component?.className)
        assertEquals("509", ConfigService.cmdline?.huid)
        // A list of exactly one "ok" shows the success lambda ran once and the failure lambda
        // never ran.
        assertEquals(listOf("ok"), outcome)
        assertTrue(TangService.getInstance().meetingManager.id() > 0)
    }

    @Test
    fun aTransferTheServiceDoesNotAnswerReportsItsFailure() {
        server.stop() // the conference service does not answer
        val outcome = mutableListOf<String>()
        val callScreen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        JoinService().transferMeeting(callScreen, "call-43", true, 510L, "Host", 510L, "Host", arrayListOf(), false, true, true,
            { outcome += "ok" }, { code, _ -> outcome += "failed $code" })
        val intent = org.robolectric.Shadows.shadowOf(callScreen).nextStartedActivity!!
        val page = Robolectric.buildActivity(TransferMeetingActivity::class.java, intent).setup().get()
        idleUntil { page.isFinishing }
        // With no answer the page still finishes, and only the failure lambda runs, with code -1.
        assertEquals(listOf("failed -1"), outcome)
    }
}
