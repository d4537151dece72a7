/*
 * Shows a toast from the unmute-refused string resource with the share name filled in, and shows
 * nothing when the name is empty or only whitespace.
 */
package com.cydelix.meeting.ui

import com.cydelix.tangmeeting.AppResources

class RefuseUnMuteAction(
    private val activity: InMeetingActivity, private val shareName: String
) {

    operator fun invoke() {
        if (shareName.isNotBlank()) {
            val toastText = activity.getString(
                AppResources.string.gnet_setting_meeting_audio_unmute_refused,
                shareName
            )
            activity.showToast(toastText)
        }
    }
}
