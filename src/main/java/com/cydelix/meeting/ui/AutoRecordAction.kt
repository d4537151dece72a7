/*
 * No-argument callback that passes the auto-record flag given at construction to the activity's
 * handleAutoRecord.
 */
package com.cydelix.meeting.ui

class AutoRecordAction(
    private val activity: InMeetingActivity, private val isAutoRecord: Boolean
) : Function0<Unit> {

    override fun invoke() {
        activity.handleAutoRecord(isAutoRecord)
    }
}
