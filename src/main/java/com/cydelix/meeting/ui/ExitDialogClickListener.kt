/*
 * Writes the user's choice from the exit-meeting dialog into the activity's flags and into a
 * boolean box shared with the caller.
 */
package com.cydelix.meeting.ui

import com.cydelix.meeting.dialog.CustomExitMeetingDialog
import kotlin.jvm.internal.Ref

internal class ExitDialogClickListener(
    private val needStopRecord: Ref.BooleanRef,
    private val activity: InMeetingActivity
) : CustomExitMeetingDialog.ClickListener {

    override fun onDismiss() {
        // Lets the activity know the exit dialog is no longer on screen.
        activity.isDialogExitShowing = false
    }

    /**
     * Ending the meeting sets needStopRecord and isEndMeeting to true, and only leaving sets both
     * to false. isQuit becomes true either way. The caller holding the same BooleanRef reads the
     * new value afterwards.
     */
    override fun onEndOrLeaveMeeting(isFinishMeeting: Boolean) {
        needStopRecord.element = isFinishMeeting
        activity.isEndMeeting = isFinishMeeting
        activity.isQuit = true
    }
}
