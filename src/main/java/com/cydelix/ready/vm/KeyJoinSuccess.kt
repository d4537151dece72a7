/*
 * Handles a key-join response by branching on its result code.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.common.bean.ErrorHandle

internal class KeyJoinSuccess(
    private val model: ReadyFromInviteViewModel
) : (KResponse<Any>) -> Unit {
    override fun invoke(it: KResponse<Any>) {
        // Code 0 means success, and kData converted to a string goes to the join handler; any
        // other code posts an ErrorHandle built from the code, data and message.
        if (it.kCode == 0) {
            model.handleJoinConference(it.kData.toString())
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
