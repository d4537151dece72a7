/*
 * Builds the sender line shown in the team message list, either from a localized string template
 * or, in right-to-left layouts, by joining the parts by hand. Both public methods check the
 * direction first. On the RTL path they swap the template for a separate send-to-all string and
 * pass the name, role and trailing text to buildRtlLine, which uses wrapLtr and wrapTail to add
 * the isolate marks.
 */
package com.cydelix.meeting.util

import android.content.Context
import com.cydelix.tangmeeting.AppResources

/**
 * 团队消息列表里固定拼接的文案，在 RTL 下、当昵称含有左向右（LTR）字符时，
 * BiDi 会把整行重排导致顺序错乱。这里：
 *  - 非 RTL：直接用原来的 string 模板。
 *  - RTL：对昵称包 LRI/PDI 隔离符，再在开头加 RLM 锚点，
 *    末尾不含阿拉伯字的片段（时间、消息）同样做 LTR 隔离。
 */
object TeamMessageFormatUtil {

    private const val LRI = "\u2066"
    private const val PDI = "\u2069"
    private const val RLM = "\u200F"

    fun formatMsgFrom(context: Context, userName: String, role: String, time: String): String {
        if (!PopupRtlUtil.isRtl(context)) {
            return context.getString(AppResources.string.gnet_team_msg_from, userName, role, time)
        }
        val sendToAll = context.getString(AppResources.string.gnet_team_msg_send_to_all)
        return buildRtlLine(userName, role, sendToAll, time)
    }

    fun formatBroadcast(
        context: Context,
        userName: String,
        role: String,
        message: String
    ): String {
        if (!PopupRtlUtil.isRtl(context)) {
            return context.getString(
                AppResources.string.gnet_team_broadcast_formatter,
                userName,
                role,
                message
            )
        }
        val sendToAll = context.getString(AppResources.string.gnet_team_broadcast_send_to_all)
        return buildRtlLine(userName, role, sendToAll, message)
    }

    private fun buildRtlLine(
        userName: String,
        role: String,
        sendToAll: String,
        tail: String
    ): String {
        // Example: name "Tom", role "Host" and tail "10:30" give RLM, then LRI Tom PDI, a space,
        // Host, a space, the trimmed send-to-all text, a space, and finally LRI 10:30 PDI, because
        // the tail has no Arabic letter.
        return buildString {
            append(RLM)
            append(wrapLtr(userName))
            // An empty role or tail adds no separator, so no doubled spaces appear in the line.
            if (role.isNotEmpty()) {
                append(' ')
                append(role.trim())
            }
            append(' ')
            append(sendToAll.trim())
            if (tail.isNotEmpty()) {
                append(' ')
                append(wrapTail(tail))
            }
        }
    }

    private fun wrapLtr(text: String): String {
        if (text.isEmpty()) return text
        return LRI + text + PDI
    }

    /**
     * 末尾片段的保护逻辑：如果文本包含阿拉伯字，直接往后面拼接；要不然就做 ltr 保护保证准确显示
     */
    private fun wrapTail(text: String): String {
        if (text.isEmpty()) return text
        for (i in text.indices) {
            val block = Character.UnicodeBlock.of(text[i])
            if (block == Character.UnicodeBlock.ARABIC) {
                return text
            }
        }
        return wrapLtr(text)
    }
}
