/*
 * Tests TangInterface.joinConferenceWithoutView from start to finish. Each test may register a
 * meeting through TangReadyRoutes, then joins with a MeetingReq and the shared callback. It runs
 * the looper with idleUntil until the callback has written to outcome, and because outcome records
 * callbacks in arrival order, a list assertion pins both which results came and in which order.
 * After a join, the tests read the state it leaves behind: ConfigService.cmdline, the meeting
 * manager's id, the activity queue and the chat service.
 */
package com.cydelix.sdk.join

import com.cydelix.ready.ReadyJobBase
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.TangReadyRoutes

/** Joining without any screen reports through the given callback; a second join while one runs is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class JoinWithoutViewJobTest : ReadyJobBase() {
    /**
     * Written only by the callback below, as "joined" or "failed <code>", so comparing the whole
     * list checks the count, the codes and the order at once.
     */
    private val outcome = mutableListOf<String>()
    private val joined = object : JoinConferenceCallback {
        override fun onJoinSuccess() { outcome += "joined" }
        override fun onJoinFailed(code: Int, msg: String) { outcome += "failed $code" }
    }

    @Test
    fun joinsWithoutAScreen() {
        val m = TangReadyRoutes.addMeeting("623456789", "506")
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { pcode = "623-456-789"; name = "Ann"; userId = "77" }, joined)
        // Issued before the first join has finished, so this one is expected to be refused with
        // -1; its failure is recorded before the first join's success, giving ["failed -1",
        // "joined"].
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { pcode = "623456789"; name = "Bob" }, joined)
        idleUntil { "joined" in outcome }
        assertEquals(listOf("failed -1", "joined"), outcome)
        assertEquals(m.confId, ConfigService.cmdline?.confId)
        assertTrue(TangService.getInstance().meetingManager.id() > 0)
        // No activity may be started, since this join runs without any screen.
        assertNull(nextStarted())
        // the joined meeting's chat takes a message at once, as after the ready screen's join
        val chat = com.cydelix.service.ServiceManager.getService(com.cydelix.service.ChatService::class.java)
        assertTrue(chat.sendMessage("0", "hi all", false))
    }

    @Test
    fun aWrongCodeFailsWithTheServersCode() {
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { pcode = "999000222"; name = "Ann" }, joined)
        idleUntil { outcome.isNotEmpty() }
        assertEquals(listOf("failed 50701"), outcome)
        // A failed join leaves the meeting manager's id at 0, unlike the positive id after a
        // success.
        assertEquals(0L, TangService.getInstance().meetingManager.id())
    }

    @Test
    fun aCancelledJoinLeavesTheNextJoinFree() {
        val m = TangReadyRoutes.addMeeting("623456780", "506")
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { pcode = m.pcode; name = "Ann"; userId = "77" }, joined)
        // The pending join is cancelled, so it reports 15007. The second join, with the same
        // arguments, must then succeed instead of being refused as a join already running.
        JoinConferenceService.cancelJoinConference()
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { pcode = m.pcode; name = "Ann"; userId = "77" }, joined)
        idleUntil { "joined" in outcome }
        assertEquals(listOf("failed 15007", "joined"), outcome)
        assertEquals(m.confId, ConfigService.cmdline?.confId)
    }
}
