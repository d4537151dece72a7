package com.cydelix.meeting

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cydelix.meeting.dialog.CustomExitMeetingDialog
import com.cydelix.meeting.dialog.FinalExitMeetingDialog
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.tangmeeting.R_2
import com.tang.meetingsdk.IUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Leaving and the end of the meeting, with the status the host hears. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExitMeetingJobTest : InMeetingScreenJobBase() {
    private val statuses = mutableListOf<TangInterface.MeetingStatus>()
    private val hostListener = TangCallback<TangInterface.MeetingStatus> { statuses += it.data!! }
    private val ids = mutableListOf<String>() // the meeting's and user's ids the host app's info listener heard
    private val infoListener = object : TangInterface.MeetingStatusInfoCallback {
        override fun onMeetingStatusChanged(meetingStatus: TangInterface.MeetingStatus, tempConfId: String, tempUserId: String) { ids += "$tempConfId $tempUserId" }
    }

    @After
    fun removeListener() {
        TangInterface.removeMeetingStatusListener(hostListener)
        TangInterface.removeMeetingStatusInfoListener(infoListener)
        com.cydelix.service.ConfigService.cmdline = null
        TangInterface.meetingOptions().showLeaveMeetingTransferHostTips = false
    }

    @Test
    fun leavingThroughTheExitDialogTellsTheHost() {
        val a = startInMeeting(settings = """{"shareNotes":1}""") // attendees may annotate in this meeting
        TangInterface.addMeetingStatusListener(hostListener)
        a.findViewById<View>(R_2.id.gnetMeetingTitleBarExit).performClick()
        idle()
        val dialog = shownPopup() as CustomExitMeetingDialog
        Thread.sleep(600) // taps within 500 ms of each other are dropped as double taps (wall clock)
        assertEquals(listOf("离开会议", "取消"), shownWords(dialog)) // a guest may only leave
        tap(dialog.findViewById(R_2.id.gnetTvLeaveMeeting1)) // was piled at the top-left under a full-screen close
        assertEquals(listOf(TangInterface.MeetingStatus.LEAVE), statuses)
        assertEquals(0, tang.meetingManager.id())
        assertTrue(a.isFinishing)
        assertFalse(TangInterface.isConferenceCreated) // the app no longer counts a conference after leaving (InviteProxy, MarketProxy read it)
        assertFalse(com.cydelix.service.ConfigService.canDrawComment()) // its settings leave with it: the next meeting starts from its own
    }

    @Test
    fun theHostEndsTheMeetingThroughTheExitDialog() {
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // joins as the meeting's host
        val a = startInMeeting()
        TangInterface.addMeetingStatusListener(hostListener)
        a.findViewById<View>(R_2.id.gnetMeetingTitleBarExit).performClick()
        idle()
        val dialog = shownPopup()!!
        Thread.sleep(600)
        assertEquals(listOf("结束会议", "离开会议", "取消"), shownWords(dialog)) // the host saw only grey
        tap(dialog.findViewById(R_2.id.gnetTvLeaveMeeting1))
        assertEquals(0, tang.meetingManager.id()) // the meeting is ended for everyone (the tap only closed the dialog)
        assertTrue(a.isFinishing)
        confirmTheNoticeAfterTheScreen()
        assertEquals(listOf(TangInterface.MeetingStatus.HOST_END_MEETING), statuses)
    }

    /** The host's screen comes back and the system destroys the finished meeting screen; the meeting-ended notice is there, and its 确定 is tapped. */
    private fun confirmTheNoticeAfterTheScreen() {
        controller!!.pause()
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller!!.stop().destroy()
        idle()
        assertTrue(statuses.isEmpty()) // the notice waits for its 确定 (destroyed with the screen before: never heard)
        shownPopup()!!.findViewById<View>(R_2.id.tv_confirm).performClick()
        idle()
    }

    /** The words of the dialog's shown, sized texts, top to bottom. */
    private fun shownWords(v: View): List<String> = if (v is TextView) listOfNotNull(v.text.toString().takeIf { v.isShown && v.width > 0 && it.isNotEmpty() })
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownWords(g.getChildAt(it)) } } ?: emptyList()

    /** A finger's tap at the middle of [v], sent to its window as the screen sends it: whatever lies on top there takes it. */
    private fun tap(v: View) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, y, 0)) }
        idle()
    }

    @Test
    fun theHostEndingTheMeetingAsksBeforeTheScreenCloses() {
        com.cydelix.service.ConfigService.cmdline = com.cydelix.data.CmdlineBean.parse("confId=70001&cid=8001&huid=1&userId=1") // the join key, as the ready screen leaves it
        val a = startInMeeting(settings = """{"shareNotes":1}""")
        TangInterface.addMeetingStatusListener(hostListener)
        TangInterface.addMeetingStatusInfoListener(infoListener)
        tang.meetingManager.terminate() // the SDK reports that the host ended the meeting
        idle()
        assertTrue(a.isFinishing)
        confirmTheNoticeAfterTheScreen()
        assertEquals(listOf(TangInterface.MeetingStatus.HOST_END_MEETING), statuses)
        assertEquals(listOf("70001 1"), ids) // heard empty ids: the closing screen's failed leave released the join key before 确定
        assertFalse(com.cydelix.service.ConfigService.canDrawComment()) // and the next meeting still starts without this one's settings
    }

    @Test
    fun theHostLeavingIsAskedToTransferTheHostFirst() {
        TangInterface.meetingOptions().showLeaveMeetingTransferHostTips = true // the host app's option
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // joins as the meeting's host
        val a = startInMeeting()
        TangInterface.addMeetingStatusListener(hostListener)
        a.findViewById<View>(R_2.id.gnetMeetingTitleBarExit).performClick()
        idle()
        Thread.sleep(600)
        shownPopup()!!.findViewById<View>(R_2.id.gnetTvLeaveMeeting2).performClick()
        idle()
        val finalDialog = shownPopup() as FinalExitMeetingDialog
        assertTrue(statuses.isEmpty()) // still in the meeting while the host decides
        val labels = listOf(R_2.id.gnet_transform_host, R_2.id.gnet_exit_meeting).map { finalDialog.findViewById<TextView>(it) }
        assertTrue(labels.all { it.isShown && it.width > 0 && it.height > 0 }) // both choices show, one above the other
        assertEquals(listOf(R_2.string.gnet_leave_meeting_transform_host, R_2.string.gnet_meeting_leave).map { a.getString(it) }, labels.map { it.text.toString() })
        assertTrue(labels[0].bottom <= labels[1].top)
        finalDialog.findViewById<View>(R_2.id.gnet_exit_meeting).performClick()
        idle()
        assertEquals(listOf(TangInterface.MeetingStatus.LEAVE), statuses)
        assertTrue(a.isFinishing)
    }
}
