/*
 * Adapts a repository callback for a chat list to the API callback. It sorts the list, then posts
 * delivery to diskCallbackExecutor with timing logs around the business onSuccess. Errors are
 * converted from CommonResult with ErrorCode.create on the executor. Without a business callback,
 * success returns before sorting, so the list passed in keeps its order.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog
import java.util.Collections

/**
 * 对IResultCallback<List<KIMCoreChat>>的包装，做一些日志打印
 */
class InnerChatListCallback(
    //业务使用方传入的回调
    private val resultCallback: com.velberia.kim.core.api.callback.IResultCallback<List<KIMCoreChat>>?
) :
    IResultCallback<List<KIMCoreChat>> {

    companion object {
        private const val TAG = "InnerChatListCallback"
    }


    override fun onSuccess(data: List<KIMCoreChat>?) {
        WLog.info(TAG, "${TAG} onSuccess Thread:" + Thread.currentThread())
        if (resultCallback == null) {
            return
        }
        // The list is sorted in place on the calling thread before the hand-off, so the business
        // callback receives it in KIMCoreChat's natural order. This reorders the list object that
        // was passed in. A null list is delivered as an empty one.
        val safeData = data ?: emptyList()
        // Collections.sort needs a list whose iterator can set elements once there is anything to
        // place. The empty list used for null has nothing to move.
        Collections.sort(safeData)
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
            "InnerChatListCallback#onSuccess"
        ) {
            val be = System.currentTimeMillis()
            WLog.info(
                TAG,
                "onSuccess hashCode:" + resultCallback.hashCode() + " be:" + be
            )
            // Only safeData reaches the business callback. The size and range logged below still
            // come from data, so size logs null when an empty list was delivered for null.
            resultCallback.onSuccess(safeData)
            val size = data?.size
            // cost times only the business onSuccess: be = 2000 and a return at 2012 give cost 12.
            val cost = System.currentTimeMillis() - be
            WLog.info(
                TAG,
                StringBuilder()
                    .append("onSuccess hashCode:").append(resultCallback.hashCode())
                    .append(" size:").append(size)
                    .append(" cost:").append(cost)
                    .append(" be:").append(be)
                    .append(" reMaxMinSeq:").append(MessageModelConvertUtil.getUpdateTimeRange(data))
                    .toString()
            )
        }
    }

    /**
     * Errors are posted even when no business callback exists; the safe call inside then ignores
     * them.
     */
    override fun onError(errorCode: CommonResult?) {
        WLog.info(TAG, "${TAG} onError:$errorCode")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
            "InnerChatListCallback#onError"
        ) {
            resultCallback?.onError(ErrorCode.create(errorCode))
        }
    }
}
