package com.cydelix.meeting.record

import com.cydelix.data.RecordResultData
import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.vm.RecordViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 8, recording: the host records the meeting to the cloud and stops it; the smart summary follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class RecordJobTest : InMeetingJobBase() {
    override val selfRoles = 0x04L

    @Test
    fun hostRecordsTheMeeting() {
        val vm = RecordViewModel()
        val cloud = mutableListOf<Boolean>()
        vm.cloudRecordChange.observeForever { cloud.add(it) }

        vm.startRecord(false, false)
        idle()
        assertEquals(true, cloud.last())
        assertTrue(vm.isSelfRecordUser())
        assertEquals(RecordResultData(true, selfId), vm.recordTipChange.value)

        vm.startSmartSummary()
        idle()
        assertEquals(true, vm.smartSummaryStatusChange.value)

        vm.stopRecord()
        idle()
        assertEquals(false, cloud.last())
        assertFalse(vm.isRecording())
    }
}
