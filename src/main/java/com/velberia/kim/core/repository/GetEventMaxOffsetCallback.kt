/*
 * Fetches the highest event offset for one uid and event type and hands it to a waiting thread
 * through offset[0] and the latch. The reply is untyped, so onResult casts it to Number and widens
 * it to Long. An error stores -1 instead.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.proto.event.v3.EventType
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch

internal class GetEventMaxOffsetCallback(
    private val uid: String,
    private val eventType: EventType,
    private val offset: LongArray,
    private val cdl: CountDownLatch
) : KIMService.InvokeCallback<Any> {

    override fun onResult(result: Any) {
        onMaxOffset((result as Number).toLong())
    }

    fun onMaxOffset(maxOffset: Long) {
        WLog.info(
            "ChatListSync", "getEventMaxOffset maxOffset:"
                    + maxOffset.toString() + " cid:" + uid + " et:" + eventType.toString()
        )
        // Written before countDown, so a thread returning from await on the latch sees this value.
        offset[0] = maxOffset
        cdl.countDown()
    }

    override fun onError(error: CommonResult) {
        WLog.info(
            "ChatListSync",
            "getEventMaxOffset maxOffset cid:" + uid + " et:" + eventType.toString() + " error:" + error
        )
        // -1 marks failure to the caller reading offset[0].
        offset[0] = -1
        cdl.countDown()
    }
}
