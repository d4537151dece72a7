/*
 * Supplies MeetingBroadcastViewModel as a no-argument function, fetching it from
 * ApplicationViewModelScope each time invoke is called.
 */
package com.cydelix.chat.dialog

import com.cydelix.common.ApplicationViewModelScope
import com.cydelix.meeting.vm.MeetingBroadcastViewModel

internal object ChatDialogMeetingBroadcastViewModel2 : Function0<MeetingBroadcastViewModel> {
    override fun invoke(): MeetingBroadcastViewModel {
        return ApplicationViewModelScope.getViewModel(MeetingBroadcastViewModel::class.java)
    }
}
