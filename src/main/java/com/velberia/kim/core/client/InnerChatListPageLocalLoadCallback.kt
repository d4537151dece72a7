/*
 * Wraps an API callback for a page of chats in another of the same interface, so nothing is
 * converted. The page and the ErrorCode pass through as they arrive, moved onto
 * diskCallbackExecutor and bracketed by logs. Those logs cover the reporting thread, the start
 * time, the chatList size, the business call's cost and the update-time range of chatList. A null
 * executor leaves either result undelivered.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMoreChats
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * 对IResultCallback<KIMCoreMoreChats>的包装，做一些日志打印
 */
class InnerChatListPageLocalLoadCallback(
    //业务使用方传入的回调
        private val resultCallback: IResultCallback<KIMCoreMoreChats>?
) :
        IResultCallback<KIMCoreMoreChats> {

    companion object {
        private const val TAG = "InnerChatListPageLocalLoadCallback"
    }


    /**
     * data is declared non-null, so the wrapper adds no null handling of its own. A null chatList
     * still logs a null size.
     */
    override fun onSuccess(data: KIMCoreMoreChats) {
        WLog.info(TAG, "${TAG} onSuccess Thread:" + Thread.currentThread())
        if (resultCallback == null) {
            return
        }
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
                "InnerChatListPageLocalLoadCallback#onSuccess"
        ) {
            val be = System.currentTimeMillis()
            WLog.info(
                TAG,
                "onSuccess hashCode:" + resultCallback.hashCode() + " be:" + be
            )
            resultCallback.onSuccess(data)
            val size = data?.chatList?.size
            // cost measures only the business onSuccess: be = 3000 and a return at 3007 give cost
            // 7.
            val cost = System.currentTimeMillis() - be
            WLog.info(
                TAG,
                StringBuilder()
                        .append("onSuccess hashCode:").append(resultCallback.hashCode())
                        .append(" size:").append(size)
                        .append(" cost:").append(cost)
                        .append(" be:").append(be)
                        .append(" reMaxMinSeq:")
                        .append(MessageModelConvertUtil.getUpdateTimeRange(data?.chatList))
                        .toString()
            )
        }
    }

    /**
     * The ErrorCode is forwarded unchanged, with no ErrorCode.create step. It is posted even when
     * no business callback exists.
     */
    override fun onError(errorCode: ErrorCode) {
        WLog.info(TAG, "${TAG} onError:$errorCode")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
                "InnerChatListPageLocalLoadCallback#onError"
        ) {
            resultCallback?.onError(errorCode)
        }
    }
}
