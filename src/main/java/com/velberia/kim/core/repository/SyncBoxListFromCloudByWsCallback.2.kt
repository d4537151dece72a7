package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMBoxInfo
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.Box
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch

/**
 * lastSeqs[0] passes the next sequence back to the waiting caller, and -1 means stop paging. Every
 * path counts the latch down exactly once, so the waiter is always released.
 */
internal class SyncBoxListFromCloudByWsCallback(
    private val callback: IResultCallback<List<KIMBoxInfo>?>?,
    private val lastSeqs: IntArray,
    private val latch: CountDownLatch,
    private val repository: ChatRepository,
    private val assumerId: String,
    private val flag: Boolean) : KIMService.InvokeCallback<Box.Boxes> {

    override fun onResult(chat: Box.Boxes) {
        callback?.onSuccess(ChatRepositoryUtil.toBoxEntities(chat).map {
            KIMBoxInfo(it)
        })
        // If a page repeats the previous nextSeq, paging would loop forever, so it stops here. The
        // page was still reported to callback but is not stored.
        if (lastSeqs[0] == chat.nextSeq) {
            WLog.log("syncBoxList next seq same error")
            lastSeqs[0] = -1
            latch.countDown()
            return
        }
        lastSeqs[0] = chat.nextSeq
        if (!chat.hasMore) {
            lastSeqs[0] = -1
        }
        repository.handleBox(assumerId, chat, flag)
        latch.countDown()
    }

    override fun onError(error: CommonResult) {
        lastSeqs[0] = -1
        latch.countDown()
    }

}
