/*
 * Mirrors the user list's visibility: the status bar is shown while the list is open and hidden
 * when it closes. After that, the chat-dialog flag and the user view delegate are told the new
 * state.
 */
package com.cydelix.meeting.ui

import com.cydelix.user.ui.UserListFragment

internal class UserListStateChangeListener(private val activity: InMeetingActivity) :
    UserListFragment.StateChangeListener {
    /**
     * Slide progress is ignored, and only the final open or closed state is acted on.
     */
    override fun onSlideChanged(slideOffset: Float) {
    }

    override fun onStateChanged(isShowing: Boolean) {
        if (isShowing) {
            activity.showStatusBar()
        } else {
            activity.hideStatusBar()
        }
        activity.isChatDialogShow(isShowing)
        // Skipped when the activity has no user view delegate.
        activity.userViewDelegate?.onUserListStateChanged(isShowing)
    }
}
