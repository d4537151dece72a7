/*
 * Handles one page of a personal event query in the same way as DeltaSyncChatEventCallback.
 * hasNext and offset go back to the caller through one-slot arrays, and events go to
 * KIMEventStreamManager under an identity built from uid. The latch is opened on every path. On
 * error it also sets exceed[0] when the CommonResult reports isExceedLimited, so the caller can
 * tell that failure apart from others.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.ws.event.KIMEventStreamManager
import com.velberia.kim.proto.event.v3.QueryEventsReply
import com.velberia.kim.proto.kim.user.v3.Identity
import com.velberia.kim.proto.kim.user.v3.IdentityType
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch

internal class DeltaSyncPersonalEventCallback(
    private val hasNext: BooleanArray,
    private val offset: LongArray,
    private val uid: String,
    private val cdl: CountDownLatch,
    private val exceed: BooleanArray
) : KIMService.InvokeCallback<QueryEventsReply> {

    override fun onResult(result: QueryEventsReply) {
        try {
            hasNext[0] = result.getHasNext()
            offset[0] = result.getNextOffset()
            WLog.info(
                "ChatListSync", "deltaFetchPersonal : nextOffset: "
                        + result.getNextOffset().toString() + " hasNext: "
                        + result.getHasNext().toString() + " size:"
                        + result.getEventsList().size
            )
            // A non-empty uid gives a virtual-user identity; an empty uid gives the unspecified
            // type.
            val type =
                if (uid.length > 0) IdentityType.IDENTITY_TYPE_VIRTUAL_USER else IdentityType.IDENTITY_TYPE_UNKNOWN_UNSPECIFIED
            KIMEventStreamManager.getInstance().processEvents(
                Identity.newBuilder().setBizUid(uid).setType(type).setAssumerBizUid("").build(),
                result.getEventsList(), true
            )
        } finally {
            // Done in finally so the waiting caller is released even if processEvents throws.
            cdl.countDown()
        }
    }

    override fun onError(error: CommonResult) {
        hasNext[0] = false
        // exceed is only ever set to true here and never cleared by this class, so a true value
        // from an earlier page stays set.
        if (error.isExceedLimited) {
            exceed[0] = true
        }
        cdl.countDown()
    }
}
