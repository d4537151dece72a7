package com.cydelix.join

import android.Manifest
import android.view.View
import android.widget.TextView
import com.cydelix.join.ui.JoinMeetingActivity
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.ReadyJobBase
import com.cydelix.ready.ui.ReadyMeetingActivity
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.tangmeeting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.TangReadyRoutes

/** Job 3: the ready page opens the pre-join preview, which joins the meeting when the user confirms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.rdy.join"])
class PreJoinPreviewJobTest : ReadyJobBase() {
    @Test
    fun previewJoinsOnConfirm() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        TangReadyRoutes.addMeeting("523456789", "505")
        TangInterface.joinConference(app, MeetingReq().apply { pcode = "523456789"; name = "Ann"; userId = "77" }, callback)
        val ready = Robolectric.buildActivity(ReadyMeetingActivity::class.java, nextStarted()).setup().get()
        idleUntil { ready.isFinishing }
        val previewIntent = nextStarted()!!
        assertEquals(JoinMeetingActivity::class.java.name, previewIntent.component?.className)
        assertEquals(0L, TangService.getInstance().meetingManager.id()) // not joined before the user confirms

        val screen = Robolectric.buildActivity(JoinMeetingActivity::class.java, previewIntent).setup()
        val preview = screen.get()
        val confirm = preview.findViewById<TextView>(R.id.gnetJoinBtnConfirm)
        assertTrue(confirm.isShown && confirm.width > 0 && confirm.height > 0 && confirm.text.isNotEmpty()) // was 0 px and without a word
        confirm.performClick()
        idleUntil { preview.isFinishing }
        screen.pause().stop().destroy()   // the finished preview goes away, and with it its "entering" mark
        assertEquals(false, TangInterface.isEntering)
        assertEquals(InMeetingActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(TangService.getInstance().meetingManager.id() > 0)
    }
}
