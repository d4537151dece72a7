/*
 * Mirrors the user-list panel's visibility onto the activity: showing reveals the status bar and
 * hiding conceals it, then the new state is reported through isChatDialogShow.
 */
package com.cydelix.meeting.ui

import com.cydelix.user.ui.UserListFragment

class ChatDialogStateListener(private val activity: InMeetingActivity) :
    UserListFragment.StateChangeListener {

    override fun onStateChanged(isShowing: Boolean) {
        if (isShowing) {
            activity.showStatusBar()
        } else {
            activity.hideStatusBar()
        }
        activity.isChatDialogShow(isShowing)
    }

    override fun onSlideChanged(slideOffset: Float) {
    }
}
