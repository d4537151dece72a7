/*
 * Reads custom history messages and converts the matching ones into meeting broadcast beans passed
 * to the callback. An entry is kept only when its JSON has type 1 and a data object with bizType
 * 18 and action 144.
 */
package com.cydelix.messenger

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.broadcast.MeetingBroadcastBean

import org.json.JSONObject

internal suspend fun loadCustomHistory(callback: (List<MeetingBroadcastBean>) -> Unit) {
    MessageService.messenger?.getCustomHistoryMessages()?.let { messages ->
        LogUtil.e("MessageService", "getCustomHistoryMessages result, ${messages.size}")
        val payloads = mutableListOf<MeetingBroadcastBean>()
        messages.forEach { data ->
            try {
                val jsonObject = JSONObject(data.message.toString())
                if (jsonObject.has("type") && 1 == jsonObject.getInt("type")
                    && jsonObject.has("data")
                ) {
                    val content = jsonObject.getJSONObject("data")
                    // getInt and getString throw if bizType, action or content is missing, so such
                    // entries fall into the catch and are dropped.
                    val bizType = content.getInt("bizType")
                    val action = content.getInt("action")
                    if (18 == bizType && 144 == action) {
                        payloads.add(
                            MeetingBroadcastBean(
                                role = data.role,
                                name = data.nickName ?: "",
                                message = MessageService.messageParser.parseMessage(
                                    0L,
                                    data.time,
                                    content.getString("content")
                                )
                            )
                        )
                    }
                }
            } catch (throwable: Throwable) {
                LogUtil.e("MessageService", "getCustomHistoryMessages error, ${throwable.message}")
            }
        }
        // Runs even when nothing matched, with an empty list; skipped only if the messenger or its
        // history result is null.
        callback(payloads)
    }
}
