/*
 * Three privilege values; the empty companion object lets companion extension functions attach.
 */
package uniffi.im_entity

/**
 * 对外消息发送权限控制，设置对外聊天室中的成员有谁能够发消息
 */
enum class ImExternalMsgPrivilege {
    UNSPECIFIED,
    DEFAULT_PRIVILEGE,
    ALL_MEMBERS;
    companion object
}
