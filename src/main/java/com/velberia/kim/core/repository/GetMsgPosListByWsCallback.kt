/*
 * Lets a waiting thread collect one Messages result for a position. The result goes into slot 0 of
 * a shared array before the latch is released; an error only logs and releases the latch, leaving
 * the slot as it was.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.Messages
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch

class GetMsgPosListByWsCallback(
    private val pos: Long,
    private val result: Array<Messages?>,
    private val latch: CountDownLatch
): KIMService.InvokeCallback<Messages> {
    override fun onResult(messages: Messages) {
        WLog.log("getMsgPosList sus:$pos")
        // The write happens before countDown, so a thread returning from await sees the stored
        // messages.
        result[0] = messages
        latch.countDown()
    }

    override fun onError(error: CommonResult) {
        WLog.error("getMsgPosList error:$error")
        latch.countDown()
    }
}
