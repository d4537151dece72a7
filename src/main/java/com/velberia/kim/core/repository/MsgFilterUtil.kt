/*
 * Filters chat messages against a member's history-visibility start point. filterMessages calls
 * checkNeedFilter, which looks up the chat member through the KIMDependencies provider and returns
 * a positive start time through onSuccess. Lookup failures and the no-filter case both come back
 * through onError. The list is then trimmed by filterRecentMessages or passed through unchanged,
 * and msgCallback delivers it; filterBySendTime is a separate synchronous filter.
 */
package com.velberia.kim.core.repository

import android.annotation.SuppressLint
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.model.KIMChatMember
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

@SuppressLint("WlogSensitiveDetectorError")
object MsgFilterUtil {
    /**
     * Keeps a message when its msgId is at least startId or it is revoked; with startId 100, an
     * unrevoked msgId 90 is dropped, while a revoked msgId 90 and msgId 100 are kept.
     */
    private fun filterRecentMessages(startId: Long, kIMMessages: List<KIMMessage>?): List<KIMMessage> {
        val filteredList = mutableListOf<KIMMessage>()
        if (kIMMessages.isNullOrEmpty()) {
            return filteredList
        }
        for (message in kIMMessages) {
            // 以开始时间为分割，如果开始时间大于msgId，且msgId为带意义的消息时，丢弃，其他情况下可保留保存
            val needAdd = !(message.msgId < startId && !message.isRevoked)
            if (needAdd) {
                filteredList.add(message)
            }
        }
        return filteredList
    }

    /**
     * Drops only non-local messages sent before startId, so local messages survive whatever their
     * sendTime; null or empty input gives an empty list.
     */
    fun filterBySendTime(startId: Long, kIMMessages: List<KIMCoreMessage>?): List<KIMCoreMessage> {
        val filteredList = mutableListOf<KIMCoreMessage>()
        if (kIMMessages.isNullOrEmpty()) {
            return filteredList
        }
        for (message in kIMMessages) {
            // 以开始时间为分割，如果开始时间大于sendTime，且不是本地消息时，丢弃，其他情况下可保留保存
            val needFilter = message.sendTime < startId && !message.isLocal()
            if (!needFilter) {
                filteredList.add(message)
            }
        }
        return filteredList
    }

    fun checkNeedFilter(assumerId: String, userId: String, chatId: String, callback: IResultCallback<Long>) {
        KIMDependencies.getProvider().getChatMemberByUser(assumerId, chatId, userId, object : IResultCallback<KIMChatMember> {
            override fun onSuccess(result: KIMChatMember?) {
                val disableHistoryMsgs: Boolean? = result?.attr?.getHistoryMsgAttr()?.isDisableHistoryMsgs()
                val startTime = result?.attr?.getHistoryMsgAttr()?.getStartTime() ?: 0L
                //startTime>0且disableHistoryMsgs不为false时，过滤开始时间之前的消息
                val needFilter = (disableHistoryMsgs != false) && (startTime > 0)
                if (needFilter) {
                    callback.onSuccess(startTime)
                } else {
                    WLog.info(
                        "MsgFilterUtil",
                        "checkNeedFilter:$chatId disableHistoryMsgs:$disableHistoryMsgs startTime:$startTime return"
                    )
                    // The no-filter case is reported as an error, so callers must read onError as
                    // "deliver unfiltered", not only as failure.
                    callback.onError(CommonResult("no need filter", "no need filter"))
                }
            }

            override fun onError(result: CommonResult?) {
                callback.onError(result)
            }
        })
    }

    fun filterMessages(
            assumerId: String, userId: String, chatId: String, callback: IResultCallback<List<KIMMessage>>?,
            messageList: List<KIMMessage>, targetBaseline: Long
    ) {
        checkNeedFilter(assumerId, userId, chatId, object : IResultCallback<Long> {
            override fun onSuccess(result: Long) {
                messagesFilterDo(result)
            }

            // Both a failed member lookup and the no-filter case land here, so the original
            // messageList is delivered unchanged.
            override fun onError(result: CommonResult?) {
                //当且仅当被命中时才执行过滤操作
                msgCallback(messageList, callback, targetBaseline)
            }

            fun messagesFilterDo(startTime: Long) {
                val filterMessages = filterRecentMessages(startTime, messageList)
                WLog.info(
                    "MsgFilterUtil",
                    "messagesFilterDo, filtered size:${filterMessages.size} old size:${messageList.size}"
                )
                msgCallback(filterMessages, callback, targetBaseline)
            }
        })
    }

    private fun msgCallback(messages: List<KIMMessage>, callback: IResultCallback<List<KIMMessage>>?, targetBaseline: Long) {
        // A null callback makes this a no-op; targetBaseline is only logged, and the logged cost
        // is how long the caller's onSuccess took.
        callback?.apply {
            val be = System.currentTimeMillis()
            onSuccess(messages)
            WLog.info("MsgFilterUtil", "msgCallback, cost: ${System.currentTimeMillis() - be} be:${targetBaseline}")
        }
    }
}
