/*
 * On a request exception, ignores the throwable, shows the network error toast and still moves on
 * to the meeting page.
 */
package com.cydelix.ready.vm

import com.cydelix.tangmeeting.AppResources

internal class JoinStrErrorCallback(private val viewModel: ReadyFromInviteViewModel) : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {
        viewModel.showToast(ReadyFromInviteViewModel.getString(AppResources.string.gnet_join_network_error))
        viewModel.gotoMeetingPage()
    }
}
