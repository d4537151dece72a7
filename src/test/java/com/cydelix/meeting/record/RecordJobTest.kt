/*
 * Checks the recording flow of RecordViewModel and the smart-summary trial offer on the in-meeting
 * harness from InMeetingJobBase, whose selfRoles this class overrides. The first test calls start
 * record, start smart summary and stop record in that order, and runs idle() after each call
 * before it reads LiveData. The second test reads the trial minutes through
 * MeetingControlViewModel's join data. It then passes that detail into the promotion dialog, shows
 * the dialog in a bare activity and taps its start button.
 */
package com.cydelix.meeting.record

import com.cydelix.data.RecordResultData
import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.vm.RecordViewModel
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cydelix.data.ToolsDetail
import com.cydelix.meeting.dialog.SmartSummaryPromotionDialog
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.tangmeeting.AppResources
import com.sellelor.common.popup.GNetPopup
import org.robolectric.Robolectric
import standin.CydelixMeetingRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Recording: the host records the meeting to the cloud and stops it; the smart summary follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting.record"]) // its screen of its own
class RecordJobTest : InMeetingJobBase() {
    /**
     * Overrides the roles value that the base harness gives the local user, so checks such as
     * isSelfRecordUser run under this value.
     */
    override val selfRoles = 0x04L

    @Test
    fun hostRecordsTheMeeting() {
        val vm = RecordViewModel()
        val cloud = mutableListOf<Boolean>()
        // observeForever needs no lifecycle owner, so every cloud-record value lands in the list,
        // and only the latest one is checked.
        vm.cloudRecordChange.observeForever { cloud.add(it) }

        // With both flags false, the tip that follows must carry true and name selfId as the
        // recorder.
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

    @Test
    fun unpaidHostSeesTheSmartSummaryTrialLeft() {
        // Sets 20 trial minutes used for "3001", so the detail read back below must report used =
        // 20.
        CydelixMeetingRoutes.useTrialMinutes("3001", 20)
        val answers = mutableListOf<Pair<Boolean, ToolsDetail?>>()
        MeetingControlViewModel().getJoinSecondaryData { vip, detail -> answers.add(vip to detail) }
        // await polls until the callback has added an answer, and single() then fails if it
        // answered more than once.
        await { answers.isNotEmpty() }
        val (vip, detail) = answers.single()
        assertFalse(vip) // the conference is unpaid
        assertEquals(20, detail!!.freetry!!.tryRecord!!.used)

        // The in-meeting screen then offers the trial in the promotion dialog.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var started = false
        // The dialog is built from the join detail and false, and onStart is the only callback
        // whose call the test records.
        val dialog = SmartSummaryPromotionDialog(activity, detail, false, object : SmartSummaryPromotionDialog.SmartSummaryPromotionDialogCallback {
            override fun onUpgradeVip() {}
            override fun onStart() { started = true }
        })
        // The dialog is shown through the popup builder, and idle lets the show finish before the
        // start button is looked up.
        GNetPopup.Builder(activity).isDestroyOnDismiss(true).asCustom(dialog).show()
        idle()
        val start = dialog.findViewById<View>(AppResources.id.gnet_btn_promo_start)
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        assertTrue(started)
    }
}
