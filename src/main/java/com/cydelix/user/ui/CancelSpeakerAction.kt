/*
 * Callable that, when invoked, asks the fragment's view model to cancel this user's speaker role.
 */
package com.cydelix.user.ui

import com.cydelix.service.bean.GNetUser

class CancelSpeakerAction(
    private val fragment: UserListFragment,
    private val user: GNetUser
) : () -> Unit {
    override fun invoke() {
        fragment.userViewModel.cancelSpeaker(user)
    }
}
