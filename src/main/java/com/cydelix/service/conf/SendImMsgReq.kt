package com.cydelix.service.conf

/** An IM notice of a meeting invitation: sent by the conference service to the invitees' chats. */
data class SendImMsgReq(
    val confId: String,
    val fromUserId: Long,
    val toUserIds: List<Long>,
    /** [ImMsgContent] as JSON. */
    val content: String? = null
) {
    data class ImMsgContent(
        val pcode: String,
        val fromUserId: Long,
        val toUserIds: List<Long>,
        val fromUserName: String?,
        val fromUserAvatarUrl: String?
    )
}
