/*
 * Converts a repository callback carrying a flat chat list into an API callback that receives the
 * chats grouped by boxType, each group sorted in KIMCoreChat's natural order. Grouping and sorting
 * run on the reporting thread. Only delivery of the finished map, or of an error turned into an
 * ErrorCode, is handed to diskCallbackExecutor.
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
 * 对IResultCallback<Map<Int, List<KIMCoreChat>?>>的包装，做一些日志打印
 */
class InnerBoxListCallback(
    //业务使用方传入的回调
    private val resultCallback: com.velberia.kim.core.api.callback.IResultCallback<Map<Int, List<KIMCoreChat>>>?
) :
    IResultCallback<List<KIMCoreChat>> {

    companion object {
        private const val TAG = "InnerBoxListCallback"
    }


    override fun onSuccess(data: List<KIMCoreChat>?) {
        WLog.info(TAG, "getBoxList onSuccess Thread:" + Thread.currentThread())
        if (resultCallback == null) {
            return
        }
        // A null list yields an empty map, which is still delivered. Null entries are skipped by
        // the continue below.
        val safeData = data ?: emptyList()
        val resultMap = HashMap<Int, MutableList<KIMCoreChat>>()
        //按盒子类型分组
        val size = safeData.size
        // Chats a, b and c with boxType 0, 1 and 0 become {0=[a, c], 1=[b]}. The first chat of a
        // type creates its list.
        for (index in 0 until size) {
            val kimCoreChat = safeData?.get(index) ?: continue
            val boxType = kimCoreChat.boxType
            if (resultMap.containsKey(boxType)) {
                resultMap[boxType]!!.add(kimCoreChat)
            } else {
                resultMap[boxType] = ArrayList<KIMCoreChat>().apply {
                    add(kimCoreChat)
                }
            }
        }
        //盒子内部排序
        for (boxType in resultMap.keys) {
            // HashMap gives the keys no set order; only the order inside each list is fixed.
            Collections.sort(resultMap[boxType])
        }

        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
            "InnerBoxListCallback#onSuccess"
        ) {
            resultCallback.onSuccess(resultMap)
        }
    }

    /**
     * CommonResult is converted with ErrorCode.create inside the posted task. Without a business
     * callback the task does nothing.
     */
    override fun onError(errorCode: CommonResult?) {
        WLog.info(TAG, "getBoxList onError:$errorCode")
        KIMThreadManager.getInstance().diskCallbackExecutor?.execute(
            "InnerBoxListCallback#onError"
        ) {
            resultCallback?.onError(ErrorCode.create(errorCode))
        }
    }
}
