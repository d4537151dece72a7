/*
 * Bundles a role-change flag with a list of meeting info view fields.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.MeetingInfoViewField

data class MiscConfig(
    val canChangeRole: Boolean,
    val meetingViewFields: List<MeetingInfoViewField>
)
