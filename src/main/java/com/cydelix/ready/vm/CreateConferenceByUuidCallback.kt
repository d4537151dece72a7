/*
 * Handles the join-by-UUID response. A kCode of 0 publishes the join data to
 * createConferenceResult; any other code reports a failed join and posts an ErrorHandle for
 * display.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.data.JoinData

internal class CreateConferenceByUuidCallback(private val viewModel: ReadyFromInviteViewModel) : (KResponse<JoinData>) -> Unit {

    override fun invoke(it: KResponse<JoinData>) {
        if (it.kCode == 0) {
            viewModel.createConferenceResult.postValue(it.kData)
        } else {
            // The failure callback gets an empty message; the server's kMessage goes only into the
            // ErrorHandle.
            viewModel.onJoinMeetingCallBack(false, it.kCode, "")
            viewModel.joinErrorHandle.postValue(ErrorHandle(it.kCode, it.kData, "${it.kMessage}"))
        }
    }
}
