package com.cydelix.meeting.team

import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.team.bean.TeamJoinType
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 10, breakout rooms: teams start, the attendee picks a room, joins it and returns to the main meeting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class BreakoutRoomJobTest : InMeetingJobBase() {

    @Test
    fun attendeeJoinsABreakoutRoomAndLeavesIt() {
        val vm = MeetingTeamViewModel()
        val states = mutableListOf<TeamsState>()
        vm.teamStateLiveData.observeForever { states.add(it) }

        tang.teamManager.onTeamsStarted(TeamsProperty(TeamsType.custom, TeamsSetting().apply { allowReturnToMainMeeting = 1 }),
            linkedMapOf("0" to "Main", "1" to "Room 1"))
        idle()
        assertEquals(TeamsState.open, states.last())

        vm.clickJoinTeam() // custom teams: the attendee chooses
        idle()
        assertEquals(TeamJoinType.JOIN_SELECT, vm.teamJoinLiveData.value!!.type)

        vm.joinTeam("1")
        idle()
        assertEquals("1", tang.teamManager.currentTeamInfo.m_strTeamID)
        assertFalse(MeetingTeamViewModel().isMainTeam())

        MeetingTeamViewModel().leaveTeam()
        idle()
        assertTrue(MeetingTeamViewModel().isMainTeam())
    }

    @Test
    fun joiningBeforeTeamsStartAndLeavingTheMainMeetingFail() {
        val vm = MeetingTeamViewModel()
        val results = mutableListOf<String>()
        vm.teamListener = object : OnTeamListener {
            override fun onMustJoin(teamId: String) { results.add("must:$teamId") }
            override fun onMustLeave() { results.add("mustLeave") }
            override fun onJoinResult(result: Boolean) { results.add("join:$result") }
            override fun onLeaveResult(result: Boolean) { results.add("leave:$result") }
            override fun onReadyEnd() { results.add("end") }
        }
        vm.clickJoinTeam() // no teams: nothing happens
        vm.joinTeam("1")
        vm.leaveTeam()
        idle()
        assertEquals(listOf("join:false", "leave:false"), results)
        assertTrue(vm.isMainTeam())
    }
}
