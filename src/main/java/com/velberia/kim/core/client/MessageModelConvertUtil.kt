/*
 * Converts network and storage models into the core API types and derives summary values from
 * them. Chat and message lists are wrapped one entry at a time into KIMCoreChat and
 * KIMCoreMessage, and null entries are dropped. Messages also get the caller's assumer id and are
 * sorted before they are returned. The time-range helpers scan a list for its newest and oldest
 * timestamp, and the send-time one also logs the first neighbouring pair whose pos runs against
 * their send times.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.api.KIMCoreDegradeFunc
import com.velberia.kim.core.api.KIMCoreHeartBeat
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.model.KIMChat
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.proto.comet.heartbeat.v3.DegradeFunc
import com.velberia.kim.proto.comet.heartbeat.v3.HeartBeatBody
import com.norvavio.woa.lib.utils.ExceptionUtils
import com.norvavio.woa.lib.wlog.WLog

/**
 * 消息模型转换类
 */
internal object MessageModelConvertUtil {

    @JvmStatic
    fun convertChats(list: List<KIMChat>?): List<KIMCoreChat> {
        // Null or empty input gives a fresh empty list, and null entries are skipped below, so the
        // result can be shorter than the input.
        if (list.isNullOrEmpty()) return ArrayList(0)
        val result = ArrayList<KIMCoreChat>(list.size)
        for (chat in list) {
            if (chat != null) {
                result.add(KIMCoreChat(chat))
            }
        }
        return result
    }

    /**
     * 返回最新和最旧的updateTime
     */
    @JvmStatic
    fun getUpdateTimeRange(list: List<KIMCoreChat>?): Pair<Long, Long> {
        // The result is (newest, oldest), and empty or null input gives (0, 0) instead of the
        // sentinel extremes. For updateTimes 5, 9 and 2 the loop ends with max 9 and min 2, so the
        // result is (9, 2).
        if (list.isNullOrEmpty()) return Pair(0L, 0L)
        var max = Long.MIN_VALUE
        var min = Long.MAX_VALUE
        for (entity in list) {
            val time = entity.updateTime
            if (time > max) {
                max = time
            }
            if (time < min) {
                min = time
            }
        }
        return Pair(max, min)
    }

    /**
     * 返回最新和最旧的sendTime
     */
    @JvmStatic
    fun getSendTimeRange(list: List<KIMCoreMessage>?): Pair<Long, Long> {
        if (list.isNullOrEmpty()) return Pair(0L, 0L)
        var max = Long.MIN_VALUE
        var min = Long.MAX_VALUE
        for (message in list) {
            val time = message.sendTime
            if (time > max) {
                max = time
            }
            if (time < min) {
                min = time
            }
        }
        // This runs only on non-empty input and only writes logs, so the returned range never
        // depends on it.
        checkPosOrder(list)
        return Pair(max, min)
    }

    /**
     * POS需要1.按照sendTime从小到大看过去，POS是否是从大到小 2.按照sendTime从大到小看过去，POS是否是从小到大
     */
    private fun checkPosOrder(list: List<KIMCoreMessage>) {
        try {
            for ((index, one) in list.withIndex()) {
                // The loop stops at the second-to-last element so that index + 1 stays inside the
                // list, and a one-element list checks nothing.
                if (index > list.size - 2) {
                    break
                }
                val two = list[index + 1]
                // Pairs with equal sendTime are never flagged, and only the first anomaly is
                // logged. For example, sendTime 10 then 20 with pos 7 then 7 hits this branch.
                if (one.sendTime < two.sendTime && one.pos >= two.pos) {
                    // 正序
                    logPosAnomaly(one, two)
                    break
                } else if (one.sendTime > two.sendTime && one.pos <= two.pos) {
                    // 倒序
                    logPosAnomaly(one, two)
                    break
                }
            }
        } catch (e: Exception) {
            // An exception thrown while the messages are read is logged and swallowed, so the
            // range is still returned.
            WLog.error("printPosCheck e:${ExceptionUtils.Companion.getStackTraceString(e)}")
        }
    }

    private fun logPosAnomaly(one: KIMCoreMessage, two: KIMCoreMessage) {
        /*
         chatId:msgId:time:pos:local
         */
        WLog.error(
            "POS检查异常：one:[${one.chatId}:${one.msgId}:${one.sendTime}:${one.pos}:${one.isLocal()}] " +
                    "two:[${two.msgId}:${two.sendTime}:${two.pos}:${two.isLocal()}]"
        )
    }

    /**
     * @param assumerId 会话的猜测id，会设置到每条消息上
     */
    @JvmStatic
    fun convertMessages(assumerId: String, list: List<KIMMessage>?): List<KIMCoreMessage> {
        if (list == null) return ArrayList(0)
        val result = ArrayList<KIMCoreMessage>(list.size)
        for (message in list) {
            if (message != null) {
                val coreMessage = KIMCoreMessage(message)
                coreMessage.setChatAssumerId(assumerId)
                result.add(coreMessage)
            }
        }
        // Sorting uses KIMCoreMessage's own natural ordering and happens after every message has
        // received the assumer id.
        result.sort()
        return result
    }

    @JvmStatic
    fun convertHeartBeat(byteArray: HeartBeatBody): KIMCoreHeartBeat {
        val coreHeartBeat = KIMCoreHeartBeat()

        val degradeFuncList = mutableListOf<KIMCoreDegradeFunc>()
        // Degrade functions are converted in body order, and a body with none gives an empty list
        // rather than null.
        for (i in 0 until byteArray.degradeFuncCount) {
            val degradeFunc = byteArray.degradeFuncList[i]
            degradeFuncList.add(convertDegradeFunc(degradeFunc))
        }
        coreHeartBeat.degradeFunc = degradeFuncList
        return coreHeartBeat
    }

    private fun convertDegradeFunc(degradeFunc: DegradeFunc): KIMCoreDegradeFunc {
        val kimCoreDegradeFunc = KIMCoreDegradeFunc()
        kimCoreDegradeFunc.name = degradeFunc.name
        kimCoreDegradeFunc.service = degradeFunc.service
        kimCoreDegradeFunc.endpoit = degradeFunc.endpoint
        return kimCoreDegradeFunc
    }
}
