/*
 * Releases a shared latch once for each completion, whether it succeeds or fails, so a thread
 * blocked on it can continue; the messages and the error are ignored.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import java.util.concurrent.CountDownLatch

class FetchFirstPageMsgCallback(
    private val latch: CountDownLatch
) : IResultCallback<List<KIMMessage>> {
    override fun onSuccess(result: List<KIMMessage>) {
        latch.countDown()
    }

    override fun onError(errorCode: CommonResult) {
        latch.countDown()
    }
}
