/*
 * Checks roll call through MeetingControlViewModel, which is fed by config item 30 on the meeting
 * manager as a "|"-separated string. Each test adds a user named Host with roles 0x04L and
 * observes rollCallData and rollCallResult forever. It then sets the item and runs idle() so the
 * posts reach the lists. A well-formed item becomes RollCallData. The checkIn result is awaited,
 * compared with RollCallService.RollCallResult, and the sign is looked up by the item's first
 * field.
 */
package com.cydelix.meeting.rollcall

import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.tang.meetingsdk.IUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.CydelixMeetingRoutes

/** Roll call and check-in: the host opens a roll call, the attendee checks in, the host closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class RollCallJobTest : InMeetingJobBase() {

    @Test
    fun attendeeChecksInToTheHostsRollCall() {
        tang.onUserJoined(IUser(2002L, "Host").apply { setRoles(0x04L) })
        val vm = MeetingControlViewModel()
        val calls = mutableListOf<RollCallData>()
        vm.rollCallData.observeForever { calls.add(it) }
        val results = mutableListOf<Int>()
        vm.rollCallResult.observeForever { results.add(it) }

        // Worked example: the fields 1700000000, 300 and 1 read back as statusOn true and duration
        // 300L.
        tang.meetingManager.setConfigDataItem(30L, "1700000000|300|1") // the host opens it
        idle()
        assertTrue(calls.last().rollCallInfo.statusOn)
        assertEquals(300L, calls.last().rollCallInfo.duration)
        // The same first field with a new duration is marked as an update, with duration 600L.
        tang.meetingManager.setConfigDataItem(30L, "1700000000|600|1") // the host extends it: an update
        idle()
        assertTrue(calls.last().isUpdate)
        assertEquals(600L, calls.last().rollCallInfo.duration)

        vm.checkIn()
        await { results.isNotEmpty() }
        assertEquals(RollCallService.RollCallResult.SUCCESS, results.last())
        // The sign is recorded under the item's first field, the same 1700000000.
        assertTrue(CydelixMeetingRoutes.hasSigned("1700000000", "1001"))

        // A third field of 2 reads back as statusOn false.
        tang.meetingManager.setConfigDataItem(30L, "1700000000|300|2") // the host closes it
        idle()
        assertFalse(calls.last().rollCallInfo.statusOn)
    }

    @Test
    fun checkInOutsideAnOpenRollCallFailsAndMalformedRollCallsAreIgnored() {
        tang.onUserJoined(IUser(2002L, "Host").apply { setRoles(0x04L) })
        val vm = MeetingControlViewModel()
        val calls = mutableListOf<RollCallData>()
        vm.rollCallData.observeForever { calls.add(it) }
        val results = mutableListOf<Int>()
        vm.rollCallResult.observeForever { results.add(it) }

        // Two fields, a non-numeric first field and an empty string: none of these produces
        // RollCallData.
        for (info in listOf("1700000000|300", "x|300|1", "")) tang.meetingManager.setConfigDataItem(30L, info)
        idle()
        assertTrue(calls.isEmpty())

        vm.checkIn() // no roll call open: the server refuses the sign
        await { results.isNotEmpty() }
        // single() also shows that only one result was posted.
        assertEquals(RollCallService.RollCallResult.FAILED, results.single())
    }
}
