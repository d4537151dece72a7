/*
 * Mutable data holder for one chat box, combining required id, type, name, avatar, sequence and
 * state with nullable abstract text, translations, activity, unread chats, setting, config and
 * notice.
 */
package uniffi.im_entity

data class ImChatBoxInfo (
    var id: String,
    var boxType: Int,
    var name: String,
    var avatar: String,
    var bizData: String?,
    var abstractText: String?,
    var abstractI18n: Map<String, String>?,
    var abstractSeq: Long,
    var state: ImChatBoxState,
    var activity: ImChatBoxActivity?,
    var unreadChats: List<ImChatBoxUnreadChat>?,
    var setting: ImChatBoxSetting?,
    var config: ImChatBoxConfig?,
    var msgNotice: ImChatMsgNotice?
) {
    companion object
}
