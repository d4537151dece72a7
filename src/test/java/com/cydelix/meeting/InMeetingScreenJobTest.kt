package com.cydelix.meeting

import android.view.View
import android.widget.GridView
import com.cydelix.meeting.dialog.HostMoreAdapter
import com.tang.meetingsdk.IUser
import android.widget.TextView
import com.cydelix.data.CmdlineBean
import com.cydelix.meeting.dialog.CountTimeDialog
import com.cydelix.meeting.dialog.HandUpDialog
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowLooper
import standin.CydelixMeetingRoutes
import standin.StandInServer
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.tangmeeting.R_2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 1: the in-meeting screen, its toolbar, the "more" tools and the meeting info; from it, the hand-up of job 7 and the host's live of job 6. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InMeetingScreenJobTest : InMeetingScreenJobBase() {
    @Test
    fun toolbarOpensMoreToolsAndMeetingInfo() {
        val a = startInMeeting()
        assertFalse(a.isFinishing)
        val bar = a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar)
        assertNotNull(bar.getToolItemByKey(1)) // audio
        bar.getToolItemByKey(6)!!.performClick() // more
        idle()
        assertTrue(shownPopup() is ToolMoreDialog)

        a.findViewById<View>(R_2.id.gnetMeetingTitleBarNameV).performClick()
        idle()
        assertTrue(shownPopup() is MeetingInfoDialog)
    }

    @Test
    fun hostMoreToolsOfferRecordingAndTheWaitingRoom() {
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // joins as the meeting's host
        val a = startInMeeting()
        tang.meetingManager.setWaitingRoomStatus(true) // the host opens the waiting room
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(6)!!.performClick() // more
        idle()
        val hostTools = shownPopup()!!.findViewById<GridView>(R_2.id.hostGrid).adapter as HostMoreAdapter
        assertTrue(hostTools.getData().map { it.key }.containsAll(listOf("recording", "waitingRoom")))
    }

}
