/*
 * Handles a third-party join response by branching on its result code.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.data.JoinData

internal class ThirdJoinSuccess(
    private val model: ReadyFromInviteViewModel
) : (KResponse<JoinData>) -> Unit {
    override fun invoke(it: KResponse<JoinData>) {
        if (it.kCode == 0) {
            // On code 0 only the join URL is passed on, or an empty string when kData or joinurl
            // is null; other codes post an ErrorHandle.
            model.handleJoinConference(it.kData?.joinurl ?: "")
        } else {
            model.joinErrorHandle.postValue(
                ErrorHandle(
                    it.kCode,
                    it.kData,
                    it.kMessage.toString()
                )
            )
        }
    }
}
