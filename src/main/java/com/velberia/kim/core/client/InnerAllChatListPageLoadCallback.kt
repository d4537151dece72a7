/*
 * Wraps a business callback for a full chat list so that results reach it through
 * KIMThreadManager's diskCallbackExecutor rather than on the reporting thread, with logs of that
 * thread, the start time and how long the business callback took. onSuccess returns at once when
 * no business callback was given. onError always posts its task and lets the safe call inside drop
 * the error. When diskCallbackExecutor is null, neither result is delivered.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.api.callback.IResultCallback
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * 对IResultCallback<List<KIMCoreChat>>的包装，做一些日志打印
 */
class InnerAllChatListPageLoadCallback(
    //业务使用方传入的回调
    private val resultCallback: IResultCallback<List<KIMCoreChat>>?
) :
    IResultCallback<List<KIMCoreChat>?> {

    companion object {
        private const val TAG = "InnerAllChatListPageLoadCallback"
    }


    override fun onSuccess(data: List<KIMCoreChat>?) {
        WLog.info(TAG, "${TAG} onSuccess Thread:" + Thread.currentThread())
        if (resultCallback == null) {
            return
        }
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
            "InnerAllChatListPageLoadCallback#onSuccess"
        ) {
            // be marks when the business call starts. The cast that follows only widens the type
            // argument, so a null list is handed on as null.
            val be = System.currentTimeMillis()
            WLog.info(
                TAG,
                "onSuccess hashCode:" + resultCallback.hashCode() + " be:" + be
            )
            (resultCallback as IResultCallback<List<KIMCoreChat>?>).onSuccess(data)
            // size stays null when data is null, and the log then prints null.
            val size = data?.size
            // cost covers only the business onSuccess: be = 1000 and a return at 1035 give cost
            // 35.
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

    override fun onError(errorCode: ErrorCode) {
        WLog.info(TAG, "${TAG} onError:$errorCode")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
            "InnerAllChatListPageLoadCallback#onError"
        ) {
            resultCallback?.onError(errorCode)
        }
    }
}
