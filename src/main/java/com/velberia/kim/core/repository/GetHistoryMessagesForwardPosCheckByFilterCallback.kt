/*
 * Picks the start position for a forward history query. The position returned by a lookup is
 * compared with initialPos and the larger one is used; a failed lookup falls back to initialPos.
 * Either path then queries MsgRepository with the stored arguments and the final callback.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import kotlin.math.max

class GetHistoryMessagesForwardPosCheckByFilterCallback(
    private val initialPos: Long,
    private val repository: MsgRepository,
    private val appId: String,
    private val chatId: String,
    private val userId: String,
    private val limit: Int,
    private val mode: Int,
    private val callback: IResultCallback<List<KIMCoreMessage>>?
): IResultCallback<Any?> {
    override fun onSuccess(o: Any?) {
        // The result must be a non-null Number. For example, an Int 250 becomes 250L.
        val pos = (o as Number).toLong()
        queryWithMaxPos(pos)
    }

    override fun onError(result: CommonResult?) {
        queryWithMaxPos(initialPos)
    }

    fun queryWithMaxPos(pos: Long) {
        // With initialPos 100, a pos of 250 gives 250 and a pos of 40 gives 100, so the position
        // never drops below initialPos.
        val maxPos = max(initialPos, pos)
        repository.getHistoryMessagesForwardPosCheck(appId, chatId, userId, limit, maxPos, mode,
            callback
        )
    }

}
