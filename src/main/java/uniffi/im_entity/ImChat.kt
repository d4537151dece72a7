/*
 * Holds one chat as a mutable data value: identity, integer type codes, display name, settings,
 * unread count and sequence positions, latest message, and optional attributes, notices, teamspace
 * and chat box. Equality and copy cover every constructor field.
 */
package uniffi.im_entity

// 聊天
data class ImChat (
    var `id`: kotlin.String,
    var `chatType`: kotlin.Int,
    var `bizType`: kotlin.Int,
    // 关联的会话盒子Id
    var `chatBoxId`: kotlin.String,
    // 用于展示的名称
    var `name`: kotlin.String,
    var `deleted`: kotlin.Boolean,
    var `chatState`: kotlin.String,
    var `createTime`: kotlin.Long,
    var `settings`: ImChatSettings,
    var `settingValue`: kotlin.UInt,
    var `targetUserId`: kotlin.String?,
    var `unreadCount`: kotlin.Int,
    var `latestSeq`: kotlin.Long,
    var `latestReadSeq`: kotlin.Long,
    var `localReadSeq`: kotlin.Long,
    var `latestMsg`: ImMessage?,
    var `customData`: kotlin.String?,
    var `bizData`: kotlin.String?,
    var `assumerId`: kotlin.String?,
    var `chatMsgAttrs`: ImChatMsgAttrs?,
    var `recvPosRange`: List<ImPosRange>,
    var `msgNotice`: ImChatMsgNotice?,
    var `teamspace`: ImTeamspace?,
    var `chatBox`: ImChatBoxInfo?
) {
    /**
     * Empty, but gives other code a target for companion extension functions.
     */
    companion object
}
