/*
 * Copies meeting info to the clipboard and confirms with a toast. Because it is a (String) -> Unit
 * function object, it can be passed wherever a lambda taking text is expected.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.utils.SystemUtils
import com.cydelix.components.QsToast
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources

internal class CopyInfoClickedHandler(
    private val activity: InMeetingActivity
) : (String) -> Unit {
    override fun invoke(infoText: String) {
        // In training mode the host join link is copied instead of the given text. The toast
        // appears in both cases.
        SystemUtils.copyText(
            activity,
            if (ConfigService.isTraining()) ConfigService.getJoinHostLink() else infoText
        )
        QsToast.show(
            activity,
            activity.getString(AppResources.string.gnet_meeting_conf_info_copied)
        )
    }
}
