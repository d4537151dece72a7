/*
 * Checks breakout rooms through MeetingTeamViewModel, driven by tang's team manager, and two
 * views: the host-messages dialog and the room countdown. Team events are pushed with
 * onTeamsStarted and stopTeams, and idle() runs queued posts before LiveData or the current team
 * is read. New MeetingTeamViewModel instances see the team that another instance joined, so the
 * main-team check reads shared state rather than per-instance state. The listen helper records
 * listener callbacks as strings, so a test can compare the whole order of join and leave results.
 */
package com.cydelix.meeting.team

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.broadcast.BroadcastImageData
import com.cydelix.meeting.broadcast.BroadcastMessageContentType
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.broadcast.BroadcastUser
import com.cydelix.meeting.broadcast.MeetingBroadcastMessage
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.tangmeeting.R
import com.cydelix.meeting.team.bean.TeamJoinType
import com.cydelix.meeting.team.bean.TeamTimeParam
import com.cydelix.meeting.team.view.TeamCountDownView
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.team.vm.OnTeamListener
import com.tang.meetingsdk.TeamsProperty
import com.tang.meetingsdk.TeamsSetting
import com.tang.meetingsdk.TeamsState
import com.tang.meetingsdk.TeamsType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Breakout rooms: teams start, the attendee picks a room, joins it and returns to the main meeting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class BreakoutRoomJobTest : InMeetingJobBase() {

    @Test
    fun attendeeJoinsABreakoutRoomAndLeavesIt() {
        val vm = MeetingTeamViewModel()
        val states = mutableListOf<TeamsState>()
        vm.teamStateLiveData.observeForever { states.add(it) }

        // Custom teams with return to the main meeting allowed: room "0" is Main and "1" is Room
        // 1, kept in insertion order by linkedMapOf.
        tang.teamManager.onTeamsStarted(TeamsProperty(TeamsType.custom, TeamsSetting().apply { allowReturnToMainMeeting = 1 }),
            linkedMapOf("0" to "Main", "1" to "Room 1"))
        idle()
        assertEquals(TeamsState.open, states.last())

        vm.clickJoinTeam() // custom teams: the attendee chooses
        idle()
        // For custom teams the click asks the user to choose (JOIN_SELECT) instead of joining.
        assertEquals(TeamJoinType.JOIN_SELECT, vm.teamJoinLiveData.value!!.type)

        vm.joinTeam("1")
        idle()
        assertEquals("1", tang.teamManager.currentTeamInfo.m_strTeamID)
        assertFalse(MeetingTeamViewModel().isMainTeam())

        // Leaving goes through a separate instance, and the check after it uses yet another
        // instance.
        MeetingTeamViewModel().leaveTeam()
        idle()
        assertTrue(MeetingTeamViewModel().isMainTeam())
    }

    @Test
    fun theHostsMessagesAreRead() { // the banner's tap: show the dialog, then hand it every message, as MeetingTeamViewDelegate does
        val screen = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val dialog = TeamMessagesDialog()
        dialog.show(screen.supportFragmentManager, "msgs")
        val host = BroadcastUser(7, "Host", true, false)
        // Three messages from one host, with times 1000, 1001 and 1002: a text, a 40x20 image, and
        // an unknown type with no data.
        dialog.setMessages(listOf(BroadcastMessageContentType.TEXT to "hello", BroadcastMessageContentType.IMAGE to BroadcastImageData("a", null, "http://x/a.png", 40, 20),
            BroadcastMessageContentType.UNKNOWN to null).mapIndexed { i, (type, data) -> BroadcastUIMessage(MeetingBroadcastMessage(7, 1000L + i, type, data), host) })
        idle() // threw a ClassCastException: tv_text and iv_image were plain Views
        val rv = dialog.requireView().findViewById<RecyclerView>(R.id.rv)
        // Measured and laid out by hand so that view holders exist for positions 0 to 2.
        rv.measure(0, 0); rv.layout(0, 0, 720, 1600)
        val rows = (0..2).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals("hello", rows[0].findViewById<TextView>(R.id.tv_text).text.toString())
        // The image row must have height, and the text row's content must sit below its sender
        // line.
        assertTrue(rows[1].findViewById<View>(R.id.iv_image).height > 0 && rows[0].findViewById<View>(R.id.fl_content).top >= rows[0].findViewById<View>(R.id.tv_from).bottom)
    }

    @Test
    fun joiningBeforeTeamsStartAndLeavingTheMainMeetingFail() {
        val vm = MeetingTeamViewModel()
        val results = listen(vm)
        // Three calls give two results: clickJoinTeam with no teams posts nothing, while joinTeam
        // and leaveTeam each report false.
        vm.clickJoinTeam() // no teams: nothing happens
        vm.joinTeam("1")
        vm.leaveTeam()
        idle()
        assertEquals(listOf("join:false", "leave:false"), results)
        assertTrue(vm.isMainTeam())
    }

    @Test
    fun theRoomsCountdownGivesItsEndNoticeOnce() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val countDown = TeamCountDownView(screen)
        // Worked example: start 0, duration 2 and notifyTime 1 put the notice one minute in. The
        // looper then runs 100 seconds, which is past that point but short of the end at 120
        // seconds.
        countDown.setTimeSetting(TeamTimeParam(teamStartTime = 0, currentTime = 0, duration = 2, notifyTime = 1)) // two minutes, a notice one minute before the end
        var notices = 0
        countDown.setTimerPointCallback(object : TeamCountDownView.OnTimePointCallback {
            override fun onNotifyEnd() { notices++ }
            override fun onFinish(isAfterEnd: Boolean) {}
        })
        // The view goes on screen before the main looper is advanced.
        screen.setContentView(countDown)
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS)
        assertEquals(1, notices) // once, not on every second of that minute
    }

    @Test
    fun teamsStartedAgainOfferOnlyTheirOwnRooms() {
        val property = TeamsProperty(TeamsType.custom, TeamsSetting().apply { allowReturnToMainMeeting = 1 })
        tang.teamManager.onTeamsStarted(property, linkedMapOf("0" to "Main", "1" to "Room 1"))
        // Stopping and starting again replaces the room map, so "1" belongs only to the teams that
        // were stopped.
        tang.teamManager.stopTeams()
        tang.teamManager.onTeamsStarted(property, linkedMapOf("0" to "Main", "2" to "Room 2"))
        idle()
        val vm = MeetingTeamViewModel()
        val results = listen(vm)
        vm.joinTeam("1") // the room of the teams that were stopped
        idle()
        assertEquals(listOf("join:false"), results)
        assertTrue(vm.isMainTeam())
    }

    /** The team results that vm hands its listener, in order. */
    private fun listen(vm: MeetingTeamViewModel): MutableList<String> {
        val results = mutableListOf<String>()
        // Replaces any listener vm already had, and each callback appends a tag with its argument.
        vm.teamListener = object : OnTeamListener {
            override fun onMustJoin(teamId: String) { results.add("must:$teamId") }
            override fun onMustLeave() { results.add("mustLeave") }
            override fun onJoinResult(result: Boolean) { results.add("join:$result") }
            override fun onLeaveResult(result: Boolean) { results.add("leave:$result") }
            override fun onReadyEnd() { results.add("end") }
        }
        return results
    }
}
