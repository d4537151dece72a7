/*
 * Ignores the received string and always opens the meeting page.
 */
package com.cydelix.ready.vm

internal class JoinStrStringCallback(private val viewModel: ReadyFromInviteViewModel) : (String?) -> Unit {

    override fun invoke(it: String?) {
        viewModel.gotoMeetingPage()
    }
}
