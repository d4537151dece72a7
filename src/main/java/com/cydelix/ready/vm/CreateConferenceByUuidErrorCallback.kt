/*
 * On a request exception, shows its message as a toast, then calls setCancelJoinErrorCallback on
 * the view model.
 */
package com.cydelix.ready.vm

internal class CreateConferenceByUuidErrorCallback(private val viewModel: ReadyFromInviteViewModel) : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {
        viewModel.showToast(it?.message.toString())
        viewModel.setCancelJoinErrorCallback()
    }
}
