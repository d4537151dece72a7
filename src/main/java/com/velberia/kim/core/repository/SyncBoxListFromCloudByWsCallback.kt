/*
 * Processes one page of boxes fetched from the cloud. It optionally reports the page as KIMBoxInfo
 * objects, then advances the caller's cursor in nextPosition[0] and passes the page to
 * ChatListSync.handleBox before opening the latch. A cursor of -1 tells the waiting caller to stop
 * paging. This happens when the server has no more pages, returns the cursor already held, or
 * fails.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMBoxInfo
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.Box
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch

internal class SyncBoxListFromCloudByWsCallback(
    private val boxListCallback: IResultCallback<List<KIMBoxInfo>>?,
    private val nextPosition: LongArray,
    private val latch: CountDownLatch,
    private val sync: ChatListSync,
    private val uid: String,
    private val enableAssumer: Boolean
) : KIMService.InvokeCallback<Box.Boxes> {

    override fun onResult(chat: Box.Boxes) {
        // The page is reported before the cursor check, so even a page with a repeated cursor
        // reaches boxListCallback.
        if (boxListCallback != null) {
            val boxEntities = ChatRepositoryUtil.toBoxEntities(chat)
            val boxInfoList = mutableListOf<KIMBoxInfo>()
            boxEntities.forEach { boxEntity ->
                boxInfoList.add(KIMBoxInfo(boxEntity))
            }
            boxListCallback.onSuccess(boxInfoList)
        }

        when {
            // If the server returns the cursor already held, for example holding 40 and receiving
            // nextSeq 40, asking again would fetch the same page. Paging therefore ends with -1
            // and handleBox is skipped.
            nextPosition[0] == chat.nextSeq -> {
                WLog.log("syncBoxList next seq same error")
                nextPosition[0] = -1
                latch.countDown()
            }
            else -> {
                nextPosition[0] = chat.nextSeq
                // On the last page the cursor is ended, but handleBox still runs for this page's
                // boxes.
                if (!chat.hasMore) nextPosition[0] = -1
                sync.handleBox(uid, chat, enableAssumer)
                latch.countDown()
            }
        }
    }

    override fun onError(error: CommonResult) {
        // Any error ends paging; the latch is still released so the caller resumes.
        nextPosition[0] = -1
        latch.countDown()
    }
}
