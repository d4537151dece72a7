/*
 * Turns an exception from the key join into view model updates: it cancels the join error
 * callback, shows a toast, then posts a null error.
 */
package com.cydelix.ready.vm

internal class KeyJoinException(
    private val model: ReadyFromInviteViewModel
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        model.setCancelJoinErrorCallback()
        model.showToast(
            e?.message.toString()
        )
        model.joinErrorHandle.postValue(null)
    }
}
