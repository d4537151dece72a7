/*
 * On an exception during the third-party join, cancels the join error callback, shows a fixed
 * network error message and posts a null error.
 */
package com.cydelix.ready.vm

import com.cydelix.tangmeeting.AppResources

internal class ThirdJoinException(
    private val model: ReadyFromInviteViewModel
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        model.setCancelJoinErrorCallback()
        model.showToast(
            ReadyFromInviteViewModel.getString(AppResources.string.gnet_join_network_error)
        )
        model.joinErrorHandle.postValue(null)
    }
}
