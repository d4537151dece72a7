/*
 * Hands one page of recent chats from a KIMService call to ChatListSync and reports back to a
 * waiting thread through a one-slot seq array and a CountDownLatch. After the latch opens, the
 * waiter reads seq[0]: the next sequence on success, or -1 if the call failed or processing threw.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.model.RecentChat
import com.velberia.kim.core.utils.KIMExpUtil
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class DeltaLoadChatsByWsCallback(
    private val seq: Ref.ObjectRef<LongArray>,
    private val sync: ChatListSync,
    private val uid: String,
    private val cid: String,
    private val isAssumer: Boolean,
    private val finalWaitPublish: Boolean,
    private val isFullSync: Boolean,
    private val begin: Long,
    private val cdl: CountDownLatch
) : KIMService.InvokeCallback<RecentChat.Chats> {

    override fun onResult(chat: RecentChat.Chats) {
        try {
            // Stored before processing, so if doOnDeltaLoadChatsResult throws, the catch replaces
            // it with -1.
            seq.element[0] = chat.nextSeq
            sync.doOnDeltaLoadChatsResult(uid, cid, isAssumer, chat, finalWaitPublish, isFullSync)
            WLog.info("ChatListSync", "deltaLoadChatsByWS onSuccess, time: " + (System.currentTimeMillis() - begin))
        } catch (e: Exception) {
            seq.element[0] = -1L
            WLog.error("ChatListSync", "deltaLoadChatsByWS failed: " + KIMExpUtil.toStackTraceString(e))
            sync.notifySyncCallback3(isAssumer, -1L)
        } finally {
            // Done in finally so the latch is released whether processing succeeds or throws.
            cdl.countDown()
        }
    }

    override fun onError(error: CommonResult) {
        seq.element[0] = -1L
        cdl.countDown()
        WLog.info("ChatListSync", "deltaLoadByWS failed:$error")
    }
}
