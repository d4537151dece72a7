/*
 * Filters a history message list by send time against a fixed position, logs the sizes before and
 * after, and hands the filtered list to an optional callback; errors pass straight through.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class GetHistoryMessagesPosCheckByFilterSuccessCallback(
    private val pos: Long,
    private val callback: IResultCallback<List<KIMCoreMessage>>?
): IResultCallback<List<KIMCoreMessage>> {
    override fun onSuccess(list: List<KIMCoreMessage>?) {
        val filtered = MsgFilterUtil.filterBySendTime(pos, list)
        // When list is null, the old size is logged as null.
        WLog.info("MsgFilterUtil", "getHistoryMessagesPosCheckByFilter, filtered size:${filtered.size} old size:${list?.size}")
        callback?.onSuccess(filtered)
    }

    override fun onError(result: CommonResult?) {
        callback?.onError(result)
    }
}
