/*
 * Handles one page of a chat event query. It writes whether more pages exist and where the next
 * page starts into the caller's one-slot arrays, passes the events to KIMEventStreamManager and
 * then opens the latch. The caller owns hasNext, offset and cdl and reads them after the latch
 * opens. On error hasNext is cleared so paging stops, and offset keeps its previous value.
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

internal class DeltaSyncChatEventCallback(
    private val hasNext: BooleanArray,
    private val offset: LongArray,
    private val uid: String,
    private val cdl: CountDownLatch
) : KIMService.InvokeCallback<QueryEventsReply> {

    override fun onResult(result: QueryEventsReply) {
        try {
            hasNext[0] = result.getHasNext()
            offset[0] = result.getNextOffset()
            WLog.info(
                "ChatListSync",
                "deltaSyncChatEvent hasNext: " + result.getHasNext()
                    .toString() + " getNextOffset: " + result.getNextOffset()
                    .toString() + " size:" + result.getEventsList()?.size
            )
            // A non-empty uid marks the identity as a virtual user; an empty uid falls back to the
            // unspecified type.
            val type =
                if (uid.length > 0) IdentityType.IDENTITY_TYPE_VIRTUAL_USER else IdentityType.IDENTITY_TYPE_UNKNOWN_UNSPECIFIED
            KIMEventStreamManager.getInstance().processEvents(
                Identity.newBuilder().setBizUid(uid).setType(type).setAssumerBizUid("").build(),
                result.getEventsList(), true
            )
        } finally {
            // The latch opens even if processEvents throws; the exception still propagates after
            // countDown.
            cdl.countDown()
        }
    }

    override fun onError(error: CommonResult) {
        hasNext[0] = false
        cdl.countDown()
        WLog.info("ChatListSync", "deltaSyncChatEvent onError: $error")
    }
}
