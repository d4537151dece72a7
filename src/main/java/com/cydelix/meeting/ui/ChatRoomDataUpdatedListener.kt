/*
 * On each data update, shows the chat room layout, passing the activity's current bar visibility
 * and the value 5.
 */
package com.cydelix.meeting.ui

class ChatRoomDataUpdatedListener(private val activity: InMeetingActivity) :
    InMeetingActivity.OnDataUpdatedListener {
    override fun onDataUpdated() {
        activity.mChatRoomLayout.show(activity.isBarShowing, 5)
    }
}
