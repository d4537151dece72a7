/*
 * Formats one ExtraInfo as its propertyName, a colon and its propertyValue, with no spacing.
 */
package com.cydelix.meeting.vm

import com.cydelix.sdk.ExtraInfo

internal object MeetingInviteLinkFormatter : (ExtraInfo) -> CharSequence {

    override fun invoke(it: ExtraInfo): CharSequence = it.propertyName + ":" + it.propertyValue
}
