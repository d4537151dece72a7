/*
 * Adapts a repository callback for one page of chats, a KIMCoreMoreChats, to the API callback. It
 * delivers through diskCallbackExecutor and logs the page's chatList size, the business call's
 * duration and that list's update-time range. Unlike the list wrappers, it passes the page object
 * through untouched, with no sorting and no null replacement. Repository errors become ErrorCode
 * through ErrorCode.create.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMoreChats
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * 对IResultCallback<KIMCoreMoreChats>的包装，做一些日志打印
 */
class InnerChatListPageLoadCallback(
    //业务使用方传入的回调
        private val resultCallback: com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMoreChats>?
) :
        IResultCallback<KIMCoreMoreChats> {

    companion object {
        private const val TAG = "InnerChatListPageLoadCallback"
    }


    override fun onSuccess(data: KIMCoreMoreChats?) {
        WLog.info(TAG, "${TAG} onSuccess Thread:" + Thread.currentThread())
        if (resultCallback == null) {
            return
        }
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
                "InnerChatListPageLoadCallback#onSuccess"
        ) {
            // The cast after this log only widens the type argument, so a null page is delivered
            // to the business callback as null.
            val be = System.currentTimeMillis()
            WLog.info(
                TAG,
                "onSuccess hashCode:" + resultCallback.hashCode() + " be:" + be
            )
            (resultCallback as com.velberia.kim.core.api.callback.IResultCallback<KIMCoreMoreChats?>).onSuccess(data)
            // size is null when either the page or its chatList is null; an empty chatList logs 0.
            val size = data?.chatList?.size
            // Starting at be = 500 and returning at 540 gives cost 40.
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
     * The error task is posted even without a business callback and then does nothing.
     */
    override fun onError(errorCode: CommonResult?) {
        WLog.info(TAG, "${TAG} onError:$errorCode")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
                "InnerChatListPageLoadCallback#onError"
        ) {
            resultCallback?.onError(ErrorCode.create(errorCode))
        }
    }
}
